/*
 * Shows a two-level job picker in a popup, with job categories in the left list and the sub-jobs
 * of the last tapped category in the right list. Callers build it, register a ClickListener with
 * setListener and pass the categories to setData, which feeds only the first adapter. The second
 * adapter is filled from inside the first adapter's row click handler. A final pick reports the
 * job's name and job_id to the listener and then hides the popup; a final pick is either a
 * category with no sub-jobs or any sub-job. Both adapters are inner classes, so they share the
 * outer adapter2, clickListener and hide().
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;
import com.jz.klikkami.amortizationloan.model.JobDetailInfo;
import com.jz.klikkami.amortizationloan.model.JobInfo;

import java.util.ArrayList;

public class PopJobCat extends BasePopupView {
    private ListView listView1 = null;
    private ListView listView2 = null;
    private Adapter1 adapter1 = null;
    private Adapter2 adapter2 = null;
    /**
     * Set through setListener and read only when a row is tapped, so it may be registered before
     * or after setData. While it is null, final picks do nothing and the popup stays open.
     */
    private ClickListener clickListener = null;

    public PopJobCat(Context c) {
        super(c);
        init(R.layout.pop_job_layout, 4709);
        initView();
    }

    /**
     * Replaces only the category list on the left. The right list keeps whatever sub-jobs it
     * already shows until another category row is tapped.
     */
    public void setData(ArrayList<JobInfo> datas) {
        initData(datas, context);
    }

    /**
     * Runs in the constructor after init, and both lists are looked up in contentView. The item
     * listeners below only swap in the selector drawable; picking a job is handled by the per-row
     * click listeners set in each adapter's getView.
     */
    private void initView() {
        listView1 = contentView.findViewById(R.id.listview_job);
        listView2 = contentView.findViewById(R.id.listview_job_detail);
        adapter1 = new Adapter1(context);
        adapter2 = new Adapter2(context);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView1.setSelector(R.drawable.list_selector_background);
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView2.setSelector(R.drawable.list_selector_background);
            }
        });
    }

    private void initData(ArrayList<JobInfo> datas, Context context) {
        adapter1.setData(datas);
    }

    public interface ClickListener {
        void click(String job, String jobId);
    }

    public void setListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Feeds the category list. It holds the caller's list by reference, so edits to that list show
     * only after the next setData call, and a null list counts as empty.
     */
    class Adapter1 extends BaseAdapter {

        private Context mContext;
        private ArrayList<JobInfo> datas;
        private int selectedPosition = -1;

        public Adapter1(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(ArrayList<JobInfo> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public JobInfo getItem(int position) {
            // A position past the end yields null instead of throwing.
            if (position >= getCount()) {
                return null;
            }
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(com.zalrovia.publiclib.R.layout.item_pop_list, null);
                holder = new ViewHolder();
                holder.itemValue = convertView.findViewById(com.zalrovia.publiclib.R.id.text_value);
                holder.defaultBackground = convertView.getBackground();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JobInfo info = getItem(position);
            holder.itemValue.setText(info.getName());
            if (position == selectedPosition) {
                convertView.setBackgroundColor(context.getColor(R.color.common_regular_gray));
            } else {
                convertView.setBackground(holder.defaultBackground);
            }
            // The listener is bound again on every getView call, so a recycled row always acts on
            // the JobInfo it now shows, not the one it was inflated for.
            convertView.setOnClickListener(v -> {
                Log.d("popdebug", "getView: 11");
                // Jobs with sub-categories fill the second list; others are picked directly
                if (info.getDetail() != null && info.getDetail().size() > 0) {
                    // For example, a category with three sub-jobs fills the right list with those
                    // three rows and turns the tapped row gray.
                    ArrayList<JobDetailInfo> detail = info.getDetail();
                    adapter2.setData(detail);
                    selectedPosition = position;
                    notifyDataSetChanged();
                } else {
                    // Clearing the right list first means a leaf category never leaves an earlier
                    // category's sub-jobs on screen.
                    adapter2.setData(null);
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.click(info.getName(), info.getJob_id());
                        hide();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView itemValue;
            Drawable defaultBackground;
        }
    }

    /**
     * Feeds the sub-job list. Every row here is a final pick, so no further level is consulted.
     */
    class Adapter2 extends BaseAdapter {

        private Context mContext;
        private ArrayList<JobDetailInfo> datas;

        public void setData(ArrayList<JobDetailInfo> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public Adapter2(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public JobDetailInfo getItem(int position) {
            if (position >= getCount()) {
                return null;
            }
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_list, null);
                holder = new ViewHolder();
                holder.itemValue = convertView.findViewById(com.zalrovia.publiclib.R.id.text_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JobDetailInfo info = getItem(position);
            holder.itemValue.setText(info.getName());
            convertView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.click(info.getName(), info.getJob_id());
                    hide();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView itemValue;
        }
    }

}
