/*
 * The loan-day grid of the old home: one cell per CheckedItemInfo, the checked one highlighted.
 * setSelected moves the single selection.
 */
package com.jz.klikkami.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.model.CheckedItemInfo;

import java.util.ArrayList;

public class LoanDaysAdapter extends BaseAdapter {
    private ArrayList<CheckedItemInfo> datas;
    private final Context context;

    public LoanDaysAdapter(ArrayList<CheckedItemInfo> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setDatas(ArrayList<CheckedItemInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isChecked = i == position;
        }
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
        TextView text = convertView.findViewById(R.id.tv_option_period);
        text.setText(context.getString(R.string.str_days, datas.get(position).value));
        text.setSelected(datas.get(position).isChecked);
        return convertView;
    }
}
