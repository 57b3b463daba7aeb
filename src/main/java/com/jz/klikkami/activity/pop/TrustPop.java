/*
 * Shows a fixed notice popup from pop_trust_layout whose sure button only hides it. Its
 * showAtLocation override just forwards to the base class.
 */
package com.jz.klikkami.activity.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.pop.BasePopupView;
import com.jz.klikkami.R;

public class TrustPop extends BasePopupView {


    public TrustPop(Context c) {
        super(c);
        init(R.layout.pop_trust_layout, 4709);
        initView();
    }

    @Override
    public void showAtLocation(View parent, int gravity) {
        super.showAtLocation(parent, gravity);
    }

    private void initView() {
        TextView textView = contentView.findViewById(R.id.sure);
        textView.setOnClickListener((v) -> {
            this.hide();
        });
    }
}
