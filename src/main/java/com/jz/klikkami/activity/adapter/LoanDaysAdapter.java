/*
 * The loan-day grid of the old home: one cell per CheckedItemInfo, the checked one highlighted.
 * setSelected moves the single selection.
 */
package com.jz.klikkami.activity.adapter;

import android.content.Context;

import com.jz.klikkami.R;
import com.jz.klikkami.model.CheckedItemInfo;

import java.util.ArrayList;

public class LoanDaysAdapter extends OptionGridAdapter<CheckedItemInfo> {

    public LoanDaysAdapter(ArrayList<CheckedItemInfo> datas, Context context) {
        super(datas, context);
    }

    public void setSelected(int position) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isChecked = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    protected String label(CheckedItemInfo option) {
        return context.getString(R.string.str_days, option.value);
    }

    @Override
    protected boolean isSelected(CheckedItemInfo option) {
        return option.isChecked;
    }
}
