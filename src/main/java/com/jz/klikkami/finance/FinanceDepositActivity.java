/*
 * Top-up screen of the finance area, opened from "my finance" and from a product's detail when the
 * balance is too low. The code names no top-up request, so it shows the screen with its title, and
 * the back key to leave.
 */
package com.jz.klikkami.finance;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;

public class FinanceDepositActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_desposit_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleText());
    }

    protected String getTitleText() {
        return "Deposit";
    }
}
