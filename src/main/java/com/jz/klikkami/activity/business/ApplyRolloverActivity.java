/*
 * Shows the rollover terms of one order and lets the user pick a repayment channel. onRefresh
 * loads the figures for order_no on creation and again on every resume, filling the items. The
 * next button requests the bank list for the checked channel (1 for ATM, 2 for minimarket).
 * Picking an entry in RepayPop opens RepaymentActivity with the order, the channel and the fetched
 * service total. reduce_amount is the state shared between refresh and hand-off, so the value
 * passed on is whatever the last refresh returned.
 */
package com.jz.klikkami.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.pop.RepayPop;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRolloverActivity extends BaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_interest)
    AuthItem tv_interest;
    @BindView(R2.id.tv_rollover_service_fee)
    AuthItem tv_rollover_service_fee;
    @BindView(R2.id.tv_rollover_interest)
    AuthItem tv_rollover_interest;
    @BindView(R2.id.tv_service_total)
    TextView tv_service_total;
    @BindView(R2.id.tv_period)
    AuthItem tv_period;
    @BindView(R2.id.tv_end_date)
    AuthItem tv_end_date;
    @BindView(R2.id.tv_amount)
    AuthItem tv_amount;
    /**
     * Service total from the last refresh, parsed with getInt. It stays 0 when the key is absent
     * and is passed on as reduce_amount.
     */
    int reduce_amount;
    /**
     * Order number from the launching intent. It is null if the extra is missing, and it is sent
     * as it is to the refresh request and to the next screen.
     */
    String order_no;
    @BindView(R2.id.checkbox_atm)
    RadioButton checkbox_atm;//ATM
    @BindView(R2.id.radiobutton_minimarket)
    RadioButton radiobutton_minimarket;//便利店
    /**
     * A new popup is made on each next tap; it receives banks only when the bank list returns.
     */
    RepayPop repayPop;
    @BindView(R2.id.tv_tips)
    TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_rollover);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        if (getIntent() != null) {
            order_no = getIntent().getStringExtra("order_no");
        }
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The figures are reloaded every time the screen comes back to the foreground, for example
        // on returning from RepaymentActivity.
        onRefresh();
    }

    public void onRefresh() {
        SubmitLoadingViewProxy.getProxy(this).show();
        //获取展期信息：
        Network.getRollover(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String result, Object obj) {
                SubmitLoadingViewProxy.getProxy(ApplyRolloverActivity.this).hide();
                super.onResult(result, obj);
                // A non-empty result is an error message; only an empty one leads to reading ret.
                if (!TextUtils.isEmpty(result)) {
                    ToastHint.showSystemToastSingle(result);
                } else {
                    if (obj != null) {
                        try {
                            JSONObject res = (JSONObject) obj;
                            if (!res.isNull("ret")) {
                                JSONObject jsonObject = res.getJSONObject("ret");
                                //服务费
                                reduce_amount = jsonObject.has("service_total") ? jsonObject.getInt("service_total") : 0;
                                tv_service_total.setText(JZUtil.formatString(reduce_amount));
                                tv_interest.setItemValue(jsonObject.has("interest") ? JZUtil.subZeroAndDot(jsonObject.getString("interest")) : "0");//利息
                                tv_rollover_service_fee.setItemValue(jsonObject.has("service_fee") ? JZUtil.subZeroAndDot(jsonObject.getString("service_fee")) : "0");//服务费
                                tv_rollover_interest.setItemValue(jsonObject.has("rollover_interest") ? JZUtil.formatString(jsonObject.getInt("rollover_interest")) : "0");
                                // period fills both the days item and the overdue tip, each
                                // formatted into its own string resource; a missing period shows 0
                                // in both.
                                tv_period.setItemValue(getString(R.string.str_days, jsonObject.has("period") ? jsonObject.getInt("period") : 0));//展期时间
                                tv_tips.setText(getString(R.string.exceeding_tips, jsonObject.has("period") ? jsonObject.getInt("period") : 0));//逾期提示
                                tv_end_date.setItemValue(jsonObject.has("end_date") ? jsonObject.getString("end_date") : "");
                                tv_amount.setItemValue(jsonObject.has("amount") ? JZUtil.formatString(jsonObject.getInt("amount")) : "0");
                            }
                        } catch (JSONException e) {
                            ToastHint.showSystemToastSingle(getString(R.string.apply_failure_tip));
                        }
                    }
                }
            }
        });
    }

    @OnClick(R2.id.next)
    void gotoLoan() {
        repayPop = new RepayPop(this, listListener);
        // The two radio buttons pick the channel. When neither is checked, no request is made and
        // nothing appears.
        if (checkbox_atm.isChecked()) {
            //先获取atm银行
            getRepayBankList(1);
        } else if (radiobutton_minimarket.isChecked()) {
            //获取便利店银行
            getRepayBankList(2);
        }
    }

    /**
     * Runs when an entry is chosen in RepayPop. repay_type is read from the radio buttons at that
     * moment, so it follows the current selection rather than the one used to fetch the list. When
     * neither button is checked, no repay_type extra is added.
     */
    private RepayPop.PopListListener listListener = new RepayPop.PopListListener() {
        @Override
        public void onclick(String content) {
            //跳转还款界面
            Intent intent = new Intent(ApplyRolloverActivity.this, RepaymentActivity.class);
            if (checkbox_atm.isChecked()) {
                //atm
                intent.putExtra("repay_type", 1);
            } else if (radiobutton_minimarket.isChecked()) {
                //便利店
                intent.putExtra("repay_type", 2);
            }
            intent.putExtra("order_no", order_no);
            // type 1 is sent together with the chosen bank name and reduce_amount.
            intent.putExtra("type", 1);
            //还款渠道
            intent.putExtra("repay_bank", content);
            intent.putExtra("reduce_amount", reduce_amount);
            startActivity(intent);
        }
    };

    /**
     * flag picks the channel the bank list is for. The popup is filled and shown at the bottom
     * only when ret is a non-empty array, so an empty list shows nothing and gives no message.
     */
    private void getRepayBankList(int flag) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getRepayBankList(flag, new NetWorkHandler() {
            @Override
            public void onResult(String result, Object obj) {
                SubmitLoadingViewProxy.getProxy(ApplyRolloverActivity.this).hide();
                super.onResult(result, obj);
                if (!TextUtils.isEmpty(result)) {
                    ToastHint.showSystemToastSingle(result);
                } else {
                    if (obj != null) {
                        try {
                            JSONObject res = (JSONObject) obj;
                            if (!res.isNull("ret")) {
                                JSONArray array = res.getJSONArray("ret");
                                if (array.length() > 0) {
                                    ArrayList<String> temp = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each entry is read as a string, and this list is what
                                        // the popup offers and later hands back as content.
                                        temp.add(array.getString(i));
                                    }
                                    repayPop.setValues(temp);
                                    repayPop.showAtLocation(contentView, Gravity.BOTTOM);
                                }
                            }
                        } catch (Exception e) {
                            ToastHint.showSystemToastSingle(getString(R.string.apply_failure_tip));
                        }
                    }
                }
            }
        });
    }
}
