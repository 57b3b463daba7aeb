/*
 * Shows the application-success screen and returns the user to AmortizationMainActivity from
 * either the toolbar's up arrow or the R.id.next button, both of which call goBack.
 */
package com.jz.klikkami.businessloan.business;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;

public class ApplySuccessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The navigation listener is set only when setSupportActionBar produced an action bar.
            toolbar.setNavigationOnClickListener(view -> goBack());
        }
    }

    @OnClick(R.id.next)
    void goBack() {
        Intent intent = new Intent(this, AmortizationMainActivity.class);
        // When an AmortizationMainActivity is already in the task, CLEAR_TOP with SINGLE_TOP
        // finishes the screens above it, this one included, and reuses that instance instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
