/*
 * Amount and term screen of the tab flow. It is AmortizationApplyLoanActivity's screen (options
 * grid, amount slider, fee rows) plus a loan-purpose row: with a product id the options come from
 * that product, without one (as after the bank step) from the general loan options. The purpose
 * is picked from the server's list and kept in TabVersionConstant.currentLoanUseNameId, which the
 * confirm page and the apply request send. Next goes to LoanPageActivityNew with the chosen
 * option id and amount.
 */
package com.jz.klikkami.tabversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.amortizationloan.AmortizationApplyLoanActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.net.TabVersionNet;
import com.jz.klikkami.tracker.TrackerSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLoanActivity extends AmortizationApplyLoanActivity {

    TextView loan_purpose_value;

    private String productId;
    private ListviewPop purposePop;
    private ArrayList<PopItemInfo> purposes = new ArrayList<>();

    /**
     * productId may be empty; the screen then shows the general loan options.
     */
    public static void startActivity(Activity ctx, String productId) {
        Intent intent = new Intent(ctx, ApplyLoanActivity.class);
        intent.putExtra("product_id", productId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("product_id");
        // A purpose picked for an earlier application is not carried over.
        TabVersionConstant.currentLoanUseNameId = "";
        super.onCreate(savedInstanceState);
        purposePop = new ListviewPop(this, (key, value, type) -> {
            loan_purpose_value.setText(value);
            TabVersionConstant.currentLoanUseNameId = key;
            TrackerSDK.getInstance().trackPurposeEvent(value);
        });
        getLoanUseList();
    }

    @Override
    protected void loadOptions(NetWorkHandler handler) {
        if (TextUtils.isEmpty(productId)) {
            super.loadOptions(handler);
        } else {
            TabVersionNet.getLoanOption(productId, handler);
        }
    }

    private void getLoanUseList() {
        Network.getLoanUseList(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                try {
                    JSONArray list = ((JSONObject) data).getJSONArray("ret");
                    purposes.clear();
                    for (int i = 0; i < list.length(); i++) {
                        PopItemInfo item = new PopItemInfo();
                        item.key = list.getJSONObject(i).optString("id");
                        item.value = list.getJSONObject(i).optString("name");
                        purposes.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void clickLoanType(View view) {
        if (purposes.isEmpty()) {
            ToastHint.showSystemToastSingle("loading...");
            getLoanUseList();
            return;
        }
        purposePop.setValues(purposes, "loan_use");
        purposePop.showAtLocation(contentView, Gravity.CENTER);
    }

    void gotoLoan() {
        if (select_option == null) {
            return;
        }
        if (TextUtils.isEmpty(TabVersionConstant.currentLoanUseNameId)) {
            ToastHint.showSystemToastSingle(getString(R.string.select_loan_purpose));
            return;
        }
        if (select_option.isUnreachable()) {
            ToastHint.showSystemToastSingle(select_option.getWarning(), 1);
            return;
        }
        Intent intent = new Intent(this, LoanPageActivityNew.class);
        intent.putExtra("loan_option_id", select_option.getLoan_option_id());
        intent.putExtra("apply_amount", amount);
        startActivity(intent);
    }
}
