/*
 * Repayment help screen built from collapsible sections: five text views act as headers, and
 * tapping one toggles its ExpandableLayout while collapsing the sections it must not be open
 * alongside. Bank transfer and the alfamart section exclude each other, and the bca, mandiri and
 * bni sections exclude each other. Closing the bank transfer section also closes those three, and
 * opening the alfamart section closes all four others. The activity itself is the click listener
 * for every header, registered in initClickListener once the toolbar is set up.
 */
package com.jz.klikkami.amortizationloan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalrovia.publiclib.util.PermissionUtils;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AmortizationRepaymentHelp extends BaseActivity implements View.OnClickListener, PermissionUtils.OnPermissionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bank_trf_expandable)
    ExpandableLayout bankTrfExpandable;

    @BindView(R.id.expandable_alfamart)
    ExpandableLayout alfamartExpandable;

    @BindView(R.id.expandable_bca)
    ExpandableLayout bcaTrfExpandable;

    @BindView(R.id.expandable_mandiri)
    ExpandableLayout mandiriTrfExpandable;

    @BindView(R.id.expandable_bni)
    ExpandableLayout bniTrfExpandable;


    @BindView(R.id.tv_repayment_help_banktrf)
    TextView bankTrf;
    @BindView(R.id.tv_repayment_help_bcatrf)
    TextView bca;
    @BindView(R.id.tv_repayment_help_mandiritrf)
    TextView mandiri;
    @BindView(R.id.tv_repayment_help_bnitrf)
    TextView bni;
    @BindView(R.id.tv_repayment_help_minimarket)
    TextView alfamart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amortization_repayment_help);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> AmortizationRepaymentHelp.this.finish());
        }
        toolbar.setTitle(getResources().getString(R.string.repayment_help_title));
        bankTrfExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
            }
        });

        // Without this call none of the headers respond to taps, since onClick is the only handler
        // wired to them.
        initClickListener();

    }

    private void initClickListener() {
        bankTrf.setOnClickListener(this);
        bca.setOnClickListener(this);
        mandiri.setOnClickListener(this);
        bni.setOnClickListener(this);
        alfamart.setOnClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);

    }

    @Override
    public void onPermissionResult(int requestCode, String result) {

    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity with the bound header fields; a click from any other view
        // does nothing.
        if (view == bankTrf) {
            if (bankTrfExpandable.isExpanded()) {
                // Collapsing bank transfer also collapses bca, mandiri and bni, so reopening it
                // later shows all three closed.
                bankTrfExpandable.collapse();
                bcaTrfExpandable.collapse();
                mandiriTrfExpandable.collapse();
                bniTrfExpandable.collapse();
            } else {
                bankTrfExpandable.expand();
                // Opening bank transfer leaves whichever of bca, mandiri and bni was open as it
                // was, and only closes the alfamart section.
                alfamartExpandable.collapse();
            }
        } else if (view == alfamart) {
            if (alfamartExpandable.isExpanded()) {
                // Both branches collapse the four bank sections, so after any tap on alfamart none
                // of them is open.
                bankTrfExpandable.collapse();
                bcaTrfExpandable.collapse();
                mandiriTrfExpandable.collapse();
                bniTrfExpandable.collapse();
                alfamartExpandable.collapse();
            } else {
                bankTrfExpandable.collapse();
                bcaTrfExpandable.collapse();
                mandiriTrfExpandable.collapse();
                bniTrfExpandable.collapse();
                alfamartExpandable.expand();
            }
        } else if (view == bca) {
            if (bcaTrfExpandable.isExpanded()) {
                bcaTrfExpandable.collapse();
            } else {
                // For example, tapping bca while mandiri is open expands bca and collapses
                // mandiri; bni is collapsed too, so at most one of the three stays open.
                bcaTrfExpandable.expand();
                mandiriTrfExpandable.collapse();
                bniTrfExpandable.collapse();
            }
        } else if (view == mandiri) {
            if (mandiriTrfExpandable.isExpanded()) {
                mandiriTrfExpandable.collapse();
            } else {
                bcaTrfExpandable.collapse();
                mandiriTrfExpandable.expand();
                bniTrfExpandable.collapse();
            }
        } else if (view == bni) {
            if (bniTrfExpandable.isExpanded()) {
                bniTrfExpandable.collapse();
            } else {
                bcaTrfExpandable.collapse();
                mandiriTrfExpandable.collapse();
                bniTrfExpandable.expand();
            }
        }
    }

}
