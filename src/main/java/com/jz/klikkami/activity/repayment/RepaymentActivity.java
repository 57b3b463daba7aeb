/*
 * Shows the payment details for a loan repayment, either a bank transfer or a convenience-store
 * payment, chosen by an int passed in the launching intent. onCreate reads the intent extras, sets
 * which label rows are visible, then requests the details from the server. Each request shows a
 * loading overlay, and the callback hides it before it fills the text views from the "ret" object
 * of the JSON reply. If the server returns the status "10000", the screen shows a success toast
 * and closes instead. The refresh button repeats the same request, and the hotline and help views
 * open a dialer and a help page.
 */
package com.jz.klikkami.activity.repayment;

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
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.repay_amount)
    TextView repay_amount;
    @BindView(R.id.repay_end_time)
    TextView repay_end_time;
    @BindView(R.id.tv_repay_bank)
    TextView tv_repay_bank;
    @BindView(R.id.repay_bank)
    TextView repay_bank1;
    @BindView(R.id.va_code)
    TextView va_code;
    @BindView(R.id.tv_va_expire_time)
    TextView tv_va_expire_time;
    @BindView(R.id.tv_pay_channel)
    TextView tv_pay_channel;
    @BindView(R.id.pay_channel)
    TextView pay_channel;
    @BindView(R.id.tv_receive_account_name)
    TextView tv_receive_account_name;
    @BindView(R.id.receive_account_name)
    TextView receive_account_name;
    @BindView(R.id.hot_line)
    TextView hot_line;


    /**
     * These are sent unchanged as the parameters of every getRepaymentData request, including each
     * refresh.
     */
    String order_no, repay_bank;
    /**
     * repay_type 1 selects the bank layout; any other value selects the convenience-store layout.
     */
    int repay_type, type;
    private int reduce_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        setSupportActionBar(toolbar);
        // The up arrow and its finish handler are set only when setSupportActionBar above produced
        // an action bar.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        Intent intent = getIntent();
        if (intent != null) {
            // If an extra is missing, the defaults apply: repay_type and type become 1, which
            // means the bank layout, and reduce_amount becomes 0. If there is no intent at all,
            // the strings stay null.
            repay_type = intent.getIntExtra("repay_type",1);
            order_no = intent.getStringExtra("order_no");
            repay_bank = intent.getStringExtra("repay_bank");
            type = intent.getIntExtra("type",1);
            reduce_amount = intent.getIntExtra("reduce_amount",0);
        }

        // The hotline row keeps its layout visibility unless a guest phone number is known; the
        // same number is dialled by hotLine.
        if(!TextUtils.isEmpty(PublicData.guestPhone)) {
            hot_line.setVisibility(View.VISIBLE);
            hot_line.setText(PublicData.guestPhone);
        }

        // initView runs first so the labels and visibility match repay_type before any server data
        // fills the values.
        initView();
        getData();
    }

    private void initView() {
        // The bank case hides the payment-channel and receiver-name rows, and the store case shows
        // them. Both branches set all four rows explicitly.
        if (repay_type == 1) {//银行还款详情
            tv_repay_bank.setText(R.string.repayment_bank);
            tv_pay_channel.setVisibility(View.GONE);
            pay_channel.setVisibility(View.GONE);
            tv_receive_account_name.setVisibility(View.GONE);
            receive_account_name.setVisibility(View.GONE);

        } else {//便利店还款详情
            tv_repay_bank.setText(R.string.convenient_store);
            tv_pay_channel.setVisibility(View.VISIBLE);
            pay_channel.setVisibility(View.VISIBLE);
            tv_receive_account_name.setVisibility(View.VISIBLE);
            receive_account_name.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.hot_line)
    void hotLine() {
        JZUtil.call(this, PublicData.guestPhone);
    }

    @OnClick(R.id.btn_refresh)
    void refresh() {
        getData();
    }

    @OnClick(R.id.tv_repayment_help_title)
    void goHelp() {
        WebActivity.loadUrl(this, getString(R.string.help_center), PublicData.repay_help_url + "?language=" + PublicData.language);
    }


    /**
     * This runs once from onCreate and again on each refresh. Every call shows the overlay, and
     * the callback hides it whatever the outcome.
     */
    private void getData() {
        SubmitLoadingViewProxy.getProxy(RepaymentActivity.this).show();
        Network.getRepaymentData(order_no, repay_type, repay_bank,type,reduce_amount, new NetWorkHandler() {
            @Override
            public void onResult(String suc, Object result) {
                SubmitLoadingViewProxy.getProxy(RepaymentActivity.this).hide();

                // The status "10000" closes the screen without parsing the result. Any other
                // non-empty status is shown as a toast, and the result is still parsed below.
                if (!TextUtils.isEmpty(suc)) {
                    if(suc.equals("10000")) {
                        ToastHint.showSystemToastSingle(RepaymentActivity.this.getString(R.string.repay_success_tip));
                        finish();
                        return;
                    }
                    ToastHint.showSystemToastSingle(suc);
                }

                try {
                    if (result != null){
                        JSONObject jo = (JSONObject) result;
                        // Each field is set only when its key is present and not JSON null, so a
                        // refresh that lacks a key leaves the previous text in place.
                        if(!jo.isNull("ret")) {
                            JSONObject ret = jo.getJSONObject("ret");

                            if(!ret.isNull("repay_end_time")) {
                                repay_end_time.setText(ret.getString("repay_end_time"));
                            }

                            if(!ret.isNull("repay_amount")) {
                                // The amount is read as an int, passed to fmtMicrometer as a
                                // decimal string, and prefixed: a value of 150000 becomes "Rp "
                                // followed by whatever fmtMicrometer returns for "150000".
                                repay_amount.setText(String.format("Rp %s", JZUtil.fmtMicrometer(Integer.toString(ret.getInt("repay_amount")))));
                            }

                            if(!ret.isNull("va_code")) {
                                va_code.setText(ret.getString("va_code"));
                            }


                            if(!ret.isNull("repay_bank")) {
                                repay_bank1.setText(ret.getString("repay_bank"));
                            }

                            if(!ret.isNull("va_expire_time")) {
                                // The expiry text is prefixed with an asterisk, so "X" is shown as
                                // "*X".
                                tv_va_expire_time.setText(String.format("*%s", ret.getString("va_expire_time")));
                            }

                            if(!ret.isNull("account_name")) {
                                receive_account_name.setText(ret.getString("account_name"));
                            }

                            if(!ret.isNull("payment_channel")) {
                                pay_channel.setText(ret.getString("payment_channel"));

                                String payment_channel = ret.getString("payment_channel");

                                // Only the exact spellings "INSTAMONEY" and "instamoney" get the
                                // special receiver label; any other case mix falls to the default
                                // label.
                                if (payment_channel != null && (payment_channel.equals("INSTAMONEY") || payment_channel.equals("instamoney"))) {
                                    tv_receive_account_name.setText(R.string.receive_account_name_instamoney);
                                }else{
                                    tv_receive_account_name.setText(R.string.receive_account_name);
                                }
                            }
                        }
                    }


                } catch(Exception e) {
                    // A cast or JSON error stops filling at the failing field. Fields set before
                    // it keep their new text, and the overlay is already hidden.
                    e.printStackTrace();
                }
            }
        });
    }
}
