/*
 * Picker popup: a list of PopItemInfo options. setValues refills it before each showing and keeps
 * the caller's tag; a tap on an option closes the popup and reports the option's key, its text and
 * that tag to the PopListListener.
 */
package com.zalrovia.publiclib.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovia.publiclib.R;
import com.zalrovia.publiclib.pop.BasePopupView;

import java.util.ArrayList;

public class ListviewPop extends BasePopupView {

    public interface PopListListener {
        void onclick(String key, String value, String tag);
    }

    private final PopListListener listener;
    private final ArrayList<PopItemInfo> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private String tag;

    public ListviewPop(Context context, PopListListener listener) {
        super(context);
        this.listener = listener;
        init(R.layout.jz_pop_listview, 4709);
        ListView listView = contentView.findViewById(R.id.pop_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PopItemInfo info = items.get(position);
            hide();
            listener.onclick(info.key, info.value, tag);
        });
        // A tap on the dimmed area around the list closes the picker without a pick.
        contentView.setOnClickListener(v -> hide());
    }

    public void setValues(ArrayList<PopItemInfo> values, String tag) {
        this.tag = tag;
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PopItemInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text_value)).setText(getItem(position).value);
            return convertView;
        }
    }
}
