/*
 * The option grid of the apply screens: one cell per ApplyLoanOption (its term for instalment
 * options, else its period in days), the option with is_select highlighted.
 */
package com.jz.klikkami.activity.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.jz.klikkami.R;
import com.jz.klikkami.model.ApplyLoanOption;

import java.util.ArrayList;

public class ApplyLoanDaysAdapter extends OptionGridAdapter<ApplyLoanOption> {

    public ApplyLoanDaysAdapter(ArrayList<ApplyLoanOption> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected String label(ApplyLoanOption option) {
        return TextUtils.isEmpty(option.getOption_term())
                ? context.getString(R.string.str_days, option.getOption_period()) : option.getOption_term();
    }

    @Override
    protected boolean isSelected(ApplyLoanOption option) {
        return option.isIs_select();
    }
}
