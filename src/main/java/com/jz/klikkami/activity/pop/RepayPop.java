/*
 * Bank picker of the repayment flow: the bank names set by setValues in a list; a tap closes the
 * pop and reports the bank to PopListListener.
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrovia.publiclib.R;
import com.zalrovia.publiclib.pop.BasePopupView;

import java.util.ArrayList;

public class RepayPop extends BasePopupView {

    public interface PopListListener {
        void onclick(String bank);
    }

    private final ArrayList<String> banks = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final PopListListener listener;

    public RepayPop(Context context, PopListListener listener) {
        super(context);
        this.listener = listener;
        init(R.layout.jz_pop_listview, 4709);
        adapter = new ArrayAdapter<>(context, R.layout.item_pop_list, R.id.text_value, banks);
        ListView listView = contentView.findViewById(R.id.pop_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            hide();
            picked(banks.get(position));
        });
        contentView.setOnClickListener(v -> hide());
    }

    /** Reports the bank picked; RepayPopNew adds its order to it. */
    protected void picked(String bank) {
        listener.onclick(bank);
    }

    public void setValues(ArrayList<String> values) {
        banks.clear();
        banks.addAll(values);
        adapter.notifyDataSetChanged();
    }
}
