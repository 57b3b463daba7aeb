/*
 * The option grid of the apply screens: one cell per ApplyLoanOption (its term for instalment
 * options, else its period in days), the option with is_select highlighted.
 */
package com.jz.klikkami.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.model.ApplyLoanOption;

import java.util.ArrayList;

public class ApplyLoanDaysAdapter extends BaseAdapter {
    private ArrayList<ApplyLoanOption> datas;
    private final Context context;

    public ApplyLoanDaysAdapter(ArrayList<ApplyLoanOption> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setDatas(ArrayList<ApplyLoanOption> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_day, parent, false);
        }
        ApplyLoanOption option = datas.get(position);
        TextView text = convertView.findViewById(R.id.tv_option_period);
        text.setText(TextUtils.isEmpty(option.getOption_term())
                ? context.getString(R.string.str_days, option.getOption_period()) : option.getOption_term());
        text.setSelected(option.isIs_select());
        return convertView;
    }
}
