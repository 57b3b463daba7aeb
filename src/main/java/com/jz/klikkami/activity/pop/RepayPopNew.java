/*
 * Bank picker of the my-loans tab: like RepayPop, but setValues also takes the order, its current
 * term and the repay type, and the listener gets them back with the bank picked.
 */
package com.jz.klikkami.activity.pop;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrovia.publiclib.R;
import com.zalrovia.publiclib.pop.BasePopupView;

import java.util.ArrayList;

public class RepayPopNew extends BasePopupView {

    public interface PopListListener {
        void onclick(String selectedBank, String order_no, int currentTerm, int repay_type);
    }

    private final ArrayList<String> banks = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private String order_no;
    private int currentTerm;
    private int repay_type;

    public RepayPopNew(Activity context, PopListListener listener) {
        super(context);
        init(R.layout.jz_pop_listview, 4709);
        adapter = new ArrayAdapter<>(context, R.layout.item_pop_list, R.id.text_value, banks);
        ListView listView = contentView.findViewById(R.id.pop_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            hide();
            listener.onclick(banks.get(position), order_no, currentTerm, repay_type);
        });
        contentView.setOnClickListener(v -> hide());
    }

    public void setValues(ArrayList<String> values, String order_no, int currentTerm, int repay_type) {
        banks.clear();
        banks.addAll(values);
        this.order_no = order_no;
        this.currentTerm = currentTerm;
        this.repay_type = repay_type;
        adapter.notifyDataSetChanged();
    }
}
