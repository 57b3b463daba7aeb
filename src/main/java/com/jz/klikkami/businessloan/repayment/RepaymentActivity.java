/*
 * Shows the payment instructions for one loan repayment. onCreate reads the order and repayment
 * options from the launching intent and shapes the layout for the chosen repayment method. It then
 * requests data from Network and fills in the amount, deadline, bank, virtual-account code, payee
 * and channel from the reply. The refresh button repeats the same request, the hotline text dials
 * the customer phone in PublicData, and the help title opens the help page in WebActivity. A
 * server state of "10000" closes the screen with a success toast.
 */
package com.jz.klikkami.businessloan.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;

import org.json.JSONObject;

public class RepaymentActivity extends BaseActivity {
    /**
     * These intent extras are sent unchanged as request parameters in getData. repay_bank here is
     * the request value, while the repay_bank1 view shows the bank name returned by the server.
     */
    int repay_type;
    String order_no;
    String repay_bank;
    /**
     * Without the extras, type defaults to 1 and reduce_amount to 0 before being sent in every
     * request.
     */
    private int type;
    private int reduce_amount;

    @BindView(2601)
    TextView hot_line;
    @BindView(3114)
    Toolbar toolbar;
    @BindView(2913)
    TextView repay_amount;//还款金额
    @BindView(2916)
    TextView repay_end_time;//还款截止时间
    @BindView(3178)
    TextView tv_pay_channel;//支付渠道标题
    @BindView(2875)
    TextView pay_channel;//支付渠道
    @BindView(3185)
    TextView tv_receive_account_name;//收款人标题
    @BindView(2909)
    TextView receive_account_name;//收款人
    @BindView(3188)
    TextView tv_repay_bank;//收款银行标题
    @BindView(2915)
    TextView repay_bank1;//收款银行名称
    @BindView(3238)
    TextView va_code;
    @BindView(3211)
    TextView tv_va_expire_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        // The toolbar's navigation arrow simply finishes the activity; it is wired only when an
        // action bar was installed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        Intent intent = getIntent();
        // If repay_type is missing it defaults to 1, which selects the virtual-account layout in
        // initView.
        if (intent != null) {
            repay_type = intent.getIntExtra("repay_type", 1);
            order_no = intent.getStringExtra("order_no");
            repay_bank = intent.getStringExtra("repay_bank");
            type = intent.getIntExtra("type",1);
            reduce_amount = intent.getIntExtra("reduce_amount",0);
        }
        // The hotline is made visible only when a customer phone is known; otherwise its
        // visibility stays as the layout declares it.
        if (!TextUtils.isEmpty(PublicData.guestPhone)) {
            hot_line.setVisibility(View.VISIBLE);
            hot_line.setText(PublicData.guestPhone);
        }
        // initView must run after the extras are read, because it branches on repay_type.
        initView();
        getData();
    }

    private void initView() {
        // Only repay_type 1 hides the channel and payee rows. Any other value, such as 2 or 0,
        // gets the convenience-store title with those rows shown.
        if (repay_type == 1) {//虚拟账户号
            tv_repay_bank.setText(R.string.repayment_bank);
            tv_pay_channel.setVisibility(View.GONE);
            pay_channel.setVisibility(View.GONE);
            tv_receive_account_name.setVisibility(View.GONE);
            receive_account_name.setVisibility(View.GONE);
        } else {//便利店
            tv_repay_bank.setText(R.string.convenient_store);
            tv_pay_channel.setVisibility(View.VISIBLE);
            pay_channel.setVisibility(View.VISIBLE);
            tv_receive_account_name.setVisibility(View.VISIBLE);
            receive_account_name.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(2601)
    void hotLine() {
        JZUtil.call(this, PublicData.guestPhone);
    }

    @OnClick({2348})
    void refresh() {
        getData();
    }
    @OnClick({3197})
    void goHelp(){
        WebActivity.loadUrl(this, getString(R.string.help_center),
                PublicData.repay_help_url + "?language=" + PublicData.language);
    }

    private void getData() {
        // The loading overlay is hidden at the start of every result, before any branch, so
        // neither success nor error leaves it on screen.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getRepaymentData(order_no, repay_type, repay_bank, type, reduce_amount, new NetWorkHandler() {
            @Override
            public void onResult(String state, Object data) {
                SubmitLoadingViewProxy.getProxy(RepaymentActivity.this).hide();
                // A non-empty state other than "10000" is shown as a toast but does not stop the
                // parsing below, so one reply can carry both a message and data.
                if (!TextUtils.isEmpty(state)) {
                    if (state.equals("10000")) {
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        finish();
                        return;
                    } else {
                        ToastHint.showSystemToastSingle(state);
                    }
                }
                if (data != null) {
                    try {
                        // The cast and all JSON reads sit inside the try. A payload that is not a
                        // JSONObject, or a failing read, stops filling at that point and keeps
                        // whatever text was already set.
                        JSONObject json = (JSONObject) data;
                        if (!json.isNull("ret")) {
                            JSONObject object = json.getJSONObject("ret");
                            // Each field is set only when its key is present and not JSON null, so
                            // a refresh that omits a key leaves the previous text in place.
                            if (!object.isNull("repay_end_time")) {
                                repay_end_time.setText(object.getString("repay_end_time"));
                            }
                            if (!object.isNull("repay_amount")) {
                                // An amount string such as "500000" is passed through
                                // JZUtil.fmtMicrometer, and the result is shown after the prefix
                                // "Rp ".
                                repay_amount.setText(String.format("Rp %s", JZUtil.fmtMicrometer(object.getString("repay_amount"))));
                            }
                            if (!object.isNull("va_code")) {
                                va_code.setText(object.getString("va_code"));
                            }
                            if (!object.isNull("repay_bank")) {
                                repay_bank1.setText(object.getString("repay_bank"));
                            }
                            if (!object.isNull("va_expire_time")) {
                                // The expiry text gets a leading asterisk: for example "2 hours"
                                // is shown as "*2 hours".
                                tv_va_expire_time.setText(String.format("*%s", object.getString("va_expire_time")));
                            }
                            if (!object.isNull("account_name")) {
                                receive_account_name.setText(object.getString("account_name"));
                            }
                            if (!object.isNull("payment_channel")) {
                                pay_channel.setText(object.getString("payment_channel"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
