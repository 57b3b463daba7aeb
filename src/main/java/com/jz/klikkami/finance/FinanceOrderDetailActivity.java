/*
 * Shows one finance product from the intent extras that FinanceMainActivity sets, and lets the
 * user pick an amount on a seek bar between the product's minimum and maximum loan limits in steps
 * of stepValue. onCreate calls initData, which stores the extras and then calls initView and
 * initBuyAmount; these rely on that order because they read the strings initData sets. Tapping
 * next fetches the account status through FinanceNet.getMyFinance. If is_rdl_user is 0, a dialog
 * offers RdlAccountRegisterActivity; otherwise next() shows either a top-up dialog or a purchase
 * dialog.
 */
package com.jz.klikkami.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.FinanceNet;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CommonDialog;

import org.json.JSONObject;

public class FinanceOrderDetailActivity extends BaseActivity {
    /**
     * Names the intent extra that onCreate reads into current_product_id.
     */
    public static String product_id_key = "product_id_key";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rate_value)
    TextView tv_rate;
    @BindView(R.id.desc)
    TextView tv_desc;
    @BindView(R.id.due_date)
    TextView tv_due_date;
    @BindView(R.id.surplus_amount)
    TextView tv_surplus_amount;
    @BindView(R.id.seek_slide)
    SeekBar seek_slide;
    @BindView(R.id.tv_selectAmount)
    TextView tv_selectAmount;
    private String rate = "";
    private String desc = "";
    private String due_date = "";
    private String surplus_amount = "0";
    private String min_value = "0";
    private String protocol = "";
    private String insurance = "";

    /**
     * The amount that one unit of the seek bar stands for.
     */
    int stepValue = 100000;

    public int beishuValue = 1000;

    private String current_product_id = "2";

    private int cal_maxvalue = 0;
    private int cal_minvalue = 0;

    private Boolean needRegister = true;
    /**
     * This copies needRegister's value when the object is built; later changes to needRegister
     * would not affect it. next() uses it to choose which dialog to show.
     */
    private Boolean needDeposit = needRegister;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_order_detail_layout);
        // getStringExtra returns null when the sender did not set this key.
        current_product_id = getIntent().getStringExtra(product_id_key);
        initData();
    }

    private void initData() {
        // The toolbar title comes from the product_number extra.
        toolbar.setTitle(getIntent().getStringExtra("product_number"));
        Intent intent = getIntent();
        rate = intent.getStringExtra("service_fee_rate");
        desc = intent.getStringExtra("desc");
        due_date = intent.getStringExtra("day");
        surplus_amount = intent.getStringExtra("loan_limit_max_value");
        // Keeps only the part before the first dot so that Integer.parseInt can read it:
        // "5000000.00" becomes "5000000". A missing extra would be null here and throw.
        surplus_amount = surplus_amount.split("\\.")[0];
        min_value = intent.getStringExtra("loan_limit_min_value");
        min_value = min_value.split("\\.")[0];
        initView();
        initBuyAmount();
    }

    private void initView() {
        tv_rate.setText(rate);
        tv_desc.setText(desc);
        tv_due_date.setText(due_date);
        // The label shows the maximum loan limit with its fractional part already removed.
        tv_surplus_amount.setText(surplus_amount);
    }

    @OnClick(R.id.next)
    void click_next(View v) {
        // Bound to the next button. Each tap starts a new status request.
        getRdlRegisteredStatus();
    }

    /**
     * Only a readable is_rdl_user equal to 0 stops the flow at the registration dialog. A network
     * error shows a toast and also stops, without calling next().
     */
    private void getRdlRegisteredStatus() {
        FinanceNet.getMyFinance(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                if (result != null) {
                    try {
                        JSONObject result_jsonObject = (JSONObject) result;
                        if (result_jsonObject.has("ret")) {
                            JSONObject ret_jsonObject = result_jsonObject.getJSONObject("ret");
                            int is_rdl_user = ret_jsonObject.getInt("is_rdl_user");
                            if (is_rdl_user == 0) {
                                CommonDialog.getDialog(FinanceOrderDetailActivity.this, true)
                                        .setDialogCallback((selectIndex, msg) -> {
                                            // Only selectIndex 0 opens the registration screen;
                                            // any other index does nothing here.
                                            if (selectIndex == 0) {
                                                startActivity(new Intent(FinanceOrderDetailActivity.this, RdlAccountRegisterActivity.class));
                                            }
                                        })
                                        .smallSize()
                                        .setLayout(new CommonDialog.DialogTitle("hint"), "You have not registered rdl account，Please register first", new CommonDialog.DialogButton(getString(R.string.confirm_title)), new CommonDialog.DialogButton(getString(R.string.cancel)))
                                        .show();
                                // Returning here keeps next() from running while the user has no
                                // rdl account.
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Missing or unreadable status is treated as already registered
                next();
            }
        });
    }

    /**
     * With needDeposit set, the dialog leads to FinanceDepositActivity; otherwise confirming it
     * calls buy().
     */
    private void next() {
        if (needDeposit) {
            CommonDialog.getDialog(this, true)
                    .setDialogCallback((selectIndex, msg) -> {
                        if (selectIndex == 0) {
                            startActivity(new Intent(FinanceOrderDetailActivity.this, FinanceDepositActivity.class));
                        }
                    })
                    .smallSize()
                    .setLayout(new CommonDialog.DialogTitle("Guide"), "Insufficient Balance, Please Top Up", new CommonDialog.DialogButton(getString(R.string.confirm_title)), new CommonDialog.DialogButton(getString(R.string.cancel)))
                    .show();
        } else {
            CommonDialog.getDialog(this, true)
                    .setDialogCallback((selectIndex, msg) -> {
                        if (selectIndex == 0) {
                            buy();
                        }
                    })
                    .smallSize()
                    .setLayout(new CommonDialog.DialogTitle("ProductXXX"), "Buy Product XXXXXXXXX", new CommonDialog.DialogButton(getString(R.string.confirm_title)), new CommonDialog.DialogButton(getString(R.string.cancel)))
                    .show();
        }
    }


    private void initBuyAmount() {
        // Both limits must fit in an int. parseInt throws NumberFormatException for larger values,
        // and only the label line below is inside a try.
        int minValue = Integer.parseInt(min_value) / stepValue;
        // The seek bar's range in steps. Integer division drops any remainder: with a minimum of
        // 1000000, a maximum of 5050000 and a step of 100000, diffValue is 40, so the highest
        // reachable amount is 5000000.
        int diffValue = (Integer.parseInt(surplus_amount) - Integer.parseInt(min_value)) / stepValue;
        int surplusValue = Integer.parseInt(surplus_amount) / stepValue;

        seek_slide.setMax(diffValue);
        // The bar starts in the middle. With a minimum of 1000000 and a maximum of 5000000,
        // diffValue is 40, the progress is 20, and the first label reads 1000000 + 20 × 100000 =
        // 3000000, passed through JZUtil.fmtMicrometer.
        seek_slide.setProgress(diffValue / 2);
        try {
            tv_selectAmount.setText(JZUtil.fmtMicrometer(String.valueOf(Integer.parseInt(min_value) + (diffValue / 2) * stepValue)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached after setProgress, so the starting label comes from the
        // fmtMicrometer line above and not from this callback.
        seek_slide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Turns bar progress i back into an amount, min_value + i × stepValue, and shows
                // it as a plain decimal string.
                int value = Integer.parseInt(min_value) + i * stepValue;
                tv_selectAmount.setText(String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // When the two limits are equal, diffValue is 0 and the bar has nothing to choose from, so
        // it is hidden and the label shows the minimum.
        if (Integer.parseInt(surplus_amount) == Integer.parseInt(min_value)) {
            seek_slide.setVisibility(View.GONE);
        }
    }

    private void buy() {

    }


    private void judgeCanbuy() {
    }
}
