/*
 * Withdrawal screen of the finance area, opened from "my finance". Like the top-up screen, the code
 * names no request for it, so it is that screen under its own title.
 */
package com.jz.klikkami.finance;

public class FinanceDisburseActivity extends FinanceDepositActivity {

    @Override
    protected String getTitleText() {
        return "Disburse";
    }
}
