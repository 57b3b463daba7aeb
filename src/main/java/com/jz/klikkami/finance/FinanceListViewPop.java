/*
 * The option picker of the RDL account form. It shows the options given to setValues in the
 * shared list popup; a pick closes it and reports the option's key and text together with the tag
 * given to setValues, which names the row that opened it.
 */
package com.jz.klikkami.finance;

import android.app.Activity;
import android.view.View;

import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;

import java.util.ArrayList;

public class FinanceListViewPop {

    public interface PopListListener {
        void onclick(String keyValue, String itemValue, String tagKey, String countryCode);
    }

    private final ListviewPop pop;
    private PopListListener listListener;

    public FinanceListViewPop(Activity activity) {
        // These option lists carry no country code.
        pop = new ListviewPop(activity, (key, value, tag) -> {
            if (listListener != null) {
                listListener.onclick(key, value, tag, null);
            }
        });
    }

    public void setValues(ArrayList<PopItemInfo> values, String tag) {
        pop.setValues(values, tag);
    }

    public void showAtLocation(View parent, int gravity) {
        pop.showAtLocation(parent, gravity);
    }

    /**
     * One listener serves every row: the row a pick belongs to is the tag given to setValues,
     * so the tag of the row registering the listener is not kept.
     */
    public void setListListener(PopListListener listener, String tag) {
        this.listListener = listener;
    }
}
