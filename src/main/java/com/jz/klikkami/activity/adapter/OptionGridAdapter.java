/*
 * The loan-term grids' common part: one item_loan_day cell per option, its label from label(),
 * highlighted when isSelected() says so.
 */
package com.jz.klikkami.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.klikkami.R;

import java.util.ArrayList;

public abstract class OptionGridAdapter<T> extends BaseAdapter {
    /**
     * This field is not final, because setDatas swaps the list. Subclasses such as LoanDaysAdapter
     * change its elements in place and then call notifyDataSetChanged.
     */
    protected ArrayList<T> datas;
    protected final Context context;

    protected OptionGridAdapter(ArrayList<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * The adapter keeps the list it is given, not a copy, and redraws the grid from it.
     */
    public void setDatas(ArrayList<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    protected abstract String label(T option);

    protected abstract boolean isSelected(T option);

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
        // The id is just the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell comes back with the previous option's text and selection. Both are
        // rewritten below, so a stale highlight never survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_day, parent, false);
        }
        TextView text = convertView.findViewById(R.id.tv_option_period);
        text.setText(label(datas.get(position)));
        // The TextView's selected state is what marks the chosen option. It is set true or false
        // on every bind, not only when selected.
        text.setSelected(isSelected(datas.get(position)));
        return convertView;
    }
}
