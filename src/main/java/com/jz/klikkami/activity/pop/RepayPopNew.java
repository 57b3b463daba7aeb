/*
 * Bank picker of the my-loans tab: like RepayPop, but setValues also takes the order, its current
 * term and the repay type, and the listener gets them back with the bank picked.
 */
package com.jz.klikkami.activity.pop;

import android.app.Activity;

import java.util.ArrayList;

public class RepayPopNew extends RepayPop {

    public interface PopListListener {
        void onclick(String selectedBank, String order_no, int currentTerm, int repay_type);
    }

    private final PopListListener listener;
    private String order_no;
    private int currentTerm;
    private int repay_type;

    public RepayPopNew(Activity context, PopListListener listener) {
        super(context, null);
        this.listener = listener;
    }

    @Override
    protected void picked(String bank) {
        listener.onclick(bank, order_no, currentTerm, repay_type);
    }

    public void setValues(ArrayList<String> values, String order_no, int currentTerm, int repay_type) {
        this.order_no = order_no;
        this.currentTerm = currentTerm;
        this.repay_type = repay_type;
        setValues(values);
    }
}
