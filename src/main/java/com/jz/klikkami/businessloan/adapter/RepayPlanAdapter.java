/*
 * Binds a list of RepayPlan rows to list item views, one row per instalment, showing its period,
 * end date, amount and status text. getView reuses row views through a ViewHolder kept in each
 * view's tag. setDatas swaps the backing list and asks the list to redraw. A header view is
 * inflated once at construction and only handed out through getHeaderView, so the caller decides
 * where to attach it.
 */
package com.jz.klikkami.businessloan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.model.RepayPlan;

import java.util.ArrayList;

public class RepayPlanAdapter extends BaseAdapter {
    private ArrayList<RepayPlan> datas;

    private Context context;

    private View headerView;

    private boolean useHeader = true;

    /**
     * datas must not be null, because getCount and getItem use it without any check.
     */
    public RepayPlanAdapter(ArrayList<RepayPlan> datas, Context context) {
        this.datas = datas;
        this.context = context;
        initHeaderView();
    }

    private void initHeaderView() {
        // Inflated with a null parent, so no list layout params apply to it until the caller adds
        // it to a view.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_repay_plan, null);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void setDatas(ArrayList<RepayPlan> datas) {
        // Keeps the caller's list reference, so later changes the caller makes to that list also
        // show up here after the next notify.
        this.datas = datas;

        notifyDataSetChanged();
    }

    @Override
    public RepayPlan getItem(int position) {

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay stable across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the view lookups run once per new
        // row and not on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_loan_issue, null);
            holder = new ViewHolder();
            holder.ll_bg = convertView.findViewById(R.id.ll_bg);
            holder.tv_plan_period = (TextView) convertView.findViewById(R.id.tv_plan_period);
            holder.tv_plan_date = (TextView) convertView.findViewById(R.id.tv_plan_date);
            holder.tv_plan_amount = (TextView) convertView.findViewById(R.id.tv_plan_amount);
            holder.repay_status = (TextView) convertView.findViewById(R.id.repay_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RepayPlan item = getItem(position);
        // Joining with an empty string turns the period into a String, so setText gets a
        // CharSequence and never the overload that takes a resource id.
        holder.tv_plan_period.setText("" + item.getPeriod());
        holder.tv_plan_date.setText(item.getRepay_end_time());
        holder.tv_plan_amount.setText(item.getAmount());

        holder.repay_status.setText(item.getRepay_status());

        // A null status would throw here. "clear" and "repay" share the first color, and every
        // other status, including an unknown one, gets the second.
        if (item.getRepay_status().equals("clear") || item.getRepay_status().equals("repay")) {
            holder.repay_status.setTextColor(Color.parseColor("#27c69e"));
        } else {
            holder.repay_status.setTextColor(Color.parseColor("#FF9800"));
        }

        return convertView;
    }

    private class ViewHolder {
        View ll_bg;
        TextView tv_plan_period;
        TextView tv_plan_date;
        TextView tv_plan_amount;
        TextView repay_status;
    }
}
