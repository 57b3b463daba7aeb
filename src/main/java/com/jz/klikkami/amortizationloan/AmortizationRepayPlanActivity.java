/*
 * Shows the repayment details for one instalment of an amortization loan and lets the user act on
 * them. onCreate reads the order and payment options from the launching Intent and sets up the
 * parts of the screen that do not depend on the server: the hotline, the early-settlement link and
 * the period count. initView then picks VA or convenience-store labels, and getData asks
 * Network.getVa for the payment details and fills the fields from the reply's "ret" object. The
 * Intent-derived fields feed both that request and the screens opened next, so they must be set
 * before getData or goPrepaymentActivity runs.
 */
package com.jz.klikkami.amortizationloan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.utils.JZUtil;

import org.json.JSONObject;

public class AmortizationRepayPlanActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.repay_amount)
    TextView repay_amount; // 应还金额
    @BindView(R.id.repay_end_time)
    TextView repay_end_time; // 应还日期
    @BindView(R.id.tv_repay_bank)
    TextView tv_repay_bank;
    @BindView(R.id.repay_bank)
    TextView repay_bank1;
    @BindView(R.id.va_code)
    TextView va_code;
    @BindView(R.id.tv_va_expire_time)
    TextView tv_va_expire_time; // 有效期
    @BindView(R.id.tv_pay_channel)
    TextView tv_pay_channel;
    @BindView(R.id.pay_channel)
    TextView pay_channel; // 通道
    @BindView(R.id.tv_receive_account_name)
    TextView tv_receive_account_name; // 账户名
    @BindView(R.id.receive_account_name)
    TextView receive_account_name; // 账户
    @BindView(R.id.hot_line)
    TextView hot_line;
    @BindView(R.id.tv_repay_des)
    TextView tv_repay_des; // 提前结清说明
    @BindView(R.id.install_period)
    TextView install_period;
    @BindView(R.id.vat_nominal)
    TextView tv_vatNominal;
    @BindView(R.id.vat_lay)
    View vat_lay;
    @BindView(R.id.va_warning_tips)
    TextView text_va_warning_tips;
    @BindView(R.id.warning_lay)
    View lay_warning_lay;

    String order_no; // 订单号
    String repay_bank;
    /**
     * Defaults to 1 when the Intent lacks the extra, so a missing value gives the VA layout.
     */
    int repay_type; // 还款方式  1:VA  其他：便利店
    private int type;
    @BindView(R.id.tv_gift_note)
    TextView tvGiftNote;
    /**
     * Sent unchanged to Network.getVa; it is 0 when the Intent has no such extra.
     */
    private int reduce_amount;
    @BindView(R.id.cl_repay_advance)
    View cl_repay_advance;
    /**
     * Overwritten only when a reply's coupon_info contains "reduction", so otherwise it keeps the
     * value from an earlier reply.
     */
    private String reduction = ""; // 优惠金额
    /**
     * Read from the Intent and sent to getVa as is, so it is null when the extra is absent.
     */
    private String term = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amortization_repay_plan);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            repay_type = activityIntent.getIntExtra("repay_type", 1);
            order_no = activityIntent.getStringExtra("order_no");
            repay_bank = activityIntent.getStringExtra("repay_bank");
            type = activityIntent.getIntExtra("type", 1);
            reduce_amount = activityIntent.getIntExtra("reduce_amount", 0);

            term = activityIntent.getStringExtra("term"); // 分期期数
        }

        if (!TextUtils.isEmpty(PublicData.guestPhone)) {
            hot_line.setVisibility(View.VISIBLE);
            hot_line.setText(PublicData.guestPhone);
        }

        // Reads static fields of AmortizationMainActivity rather than this screen's Intent. When
        // the current term equals the plan length, the whole early-settlement area is hidden,
        // including its clickable description.
        if (AmortizationMainActivity.current_term == AmortizationMainActivity.plan_length) {
            cl_repay_advance.setVisibility(View.GONE); // 最后一期不显示提前结清的按钮
        } else {
            cl_repay_advance.setVisibility(View.VISIBLE);
            tv_repay_des.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text1 = getResources().getString(R.string.advance_repay_des);
        String text2 = getResources().getString(R.string.select_advance_repay);

        // The link text sits on its own line after text1. For example, text1 "ab" and text2 "cd"
        // give "ab\ncd" and start 3, so the spans cover characters 3 to 5.
        String text = text1 + "\n" + text2;
        int start = text.indexOf(text2);
        builder.append(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) { // 提前还款按钮
                goPrepaymentActivity();
            }
        };
        Log.d("klikkami", start + "**" + (text.length() - 1));
        // The end bound is exclusive, so the span runs to the last character of text2.
        builder.setSpan(clickableSpan, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_repay_des.setText(builder);

        // The colour span is added to the same builder, and the second setText shows both spans.
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc22f")), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_repay_des.setMovementMethod(LinkMovementMethod.getInstance());
        tv_repay_des.setText(builder);

        try {
            // A non-numeric term makes parseInt throw. The empty catch absorbs it, so
            // install_period keeps its layout text.
            if (term != null && term.length() > 0) {
                int term_num = Integer.parseInt(term);
                // 分期期数
                install_period.setText(getResources().getString(R.string.period, term_num));
            }
        } catch (Exception e) {

        }

        // Labels are set before the request starts, so they are already right while the loading
        // overlay shows.
        initView();

        getData();
    }

    @OnClick(R.id.cl_repay_advance)
    void goPrepaymentActivity() { // 跳转提前还款
        Intent intent = new Intent(this, AmortizationPrepaymentActivity.class);
        intent.putExtra("repay_type", repay_type);
        intent.putExtra("order_no", order_no);
        intent.putExtra("type", type);
        intent.putExtra("repay_bank", repay_bank);
        intent.putExtra("term", term);
        startActivity(intent);
        finish();
    }

    private void initView() {
        // Only value 1 gives the VA layout, which hides the channel and account-name rows. Every
        // other value shows those rows under the convenience-store label.
        if (repay_type == 1) {
            tv_repay_bank.setText(R.string.repayment_bank);
            // va
            tv_pay_channel.setVisibility(View.GONE);
            pay_channel.setVisibility(View.GONE);
            tv_receive_account_name.setVisibility(View.GONE);
            receive_account_name.setVisibility(View.GONE);
        } else {
            tv_repay_bank.setText(R.string.convenient_store);
            // 便利店
            tv_pay_channel.setVisibility(View.VISIBLE);
            pay_channel.setVisibility(View.VISIBLE);
            tv_receive_account_name.setVisibility(View.VISIBLE);
            receive_account_name.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(TabVersionConstant.vaTips)) {
            lay_warning_lay.setVisibility(View.VISIBLE);
            text_va_warning_tips.setText(TabVersionConstant.vaTips);
        } else {
            // INVISIBLE rather than GONE keeps the warning area's space in the layout.
            lay_warning_lay.setVisibility(View.INVISIBLE);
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
        Intent intent = new Intent(this, AmortizationRepaymentHelp.class);
        startActivity(intent);
    }

    private void getData() {
        // The overlay is hidden at the start of onResult on every outcome, before any result code
        // is checked.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getVa(order_no, repay_type, repay_bank, type, reduce_amount, term, 0, new NetWorkHandler() {
            @Override
            public void onResult(String resultCode, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationRepayPlanActivity.this).hide();
                if (!TextUtils.isEmpty(resultCode)) {
                    // Code "10000" means the repayment is already done: a success toast shows and
                    // the screen closes without reading data. Any other non-empty code is shown
                    // raw as a toast, and the data is still processed.
                    if (resultCode.equals("10000")) { // 还款成功
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        finish();
                        return;
                    } else {
                        ToastHint.showSystemToastSingle(resultCode);
                    }
                }

                if (data != null) {
                    try {
                        // Any non-JSONObject data throws ClassCastException, which the catch below
                        // logs.
                        JSONObject dataObject = (JSONObject) data;
                        // Each field is written only when its key is present and non-null. A
                        // refresh whose reply lacks a key leaves that view showing the earlier
                        // value.
                        if (!dataObject.isNull("ret")) {
                            JSONObject retObject = dataObject.getJSONObject("ret");
                            if (!retObject.isNull("repay_end_time")) {
                                repay_end_time.setText(JZUtil.convertDate(retObject.getString("repay_end_time")));
                            }

                            if (!retObject.isNull("repay_amount")) {
                                // The text is "Rp. " plus the amount formatted by
                                // JZUtil.fmtMicrometer; the same pattern is used for vat.
                                repay_amount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(retObject.getString("repay_amount"))));
                            }
                            if (!retObject.isNull("va_code")) {
                                va_code.setText(retObject.getString("va_code"));
                            }

                            if (!retObject.isNull("repay_bank")) {
                                // 名称
                                repay_bank1.setText(retObject.getString("repay_bank"));
                            }

                            if (!retObject.isNull("va_expire_time")) {
                                // 有效期日期
                                tv_va_expire_time.setText(String.format("*%s", retObject.getString("va_expire_time")));
                            }
                            // account_name
                            if (!retObject.isNull("account_name")) {
                                // 账户名
                                receive_account_name.setText(retObject.getString("account_name"));
                            }

                            // payment_channel
                            if (!retObject.isNull("payment_channel")) {
                                // 支付通道名称
                                pay_channel.setText(retObject.getString("payment_channel"));

                                String payment_channel = retObject.getString("payment_channel");
                                // Only an exact all-upper or all-lower "instamoney" selects the
                                // alternate account-name label.
                                if (payment_channel != null && (payment_channel.equals("INSTAMONEY") || payment_channel.equals("instamoney"))) {
                                    tv_receive_account_name.setText(R.string.receive_account_name_instamoney);
                                } else {
                                    tv_receive_account_name.setText(R.string.receive_account_name);
                                }
                            }

                            // This row is hidden when the reply has no vat and shown again when
                            // it has one.
                            if (retObject.isNull("vat")) {
                                vat_lay.setVisibility(View.GONE);
                            }

                            if (!retObject.isNull("vat")) {
                                vat_lay.setVisibility(View.VISIBLE);
                                tv_vatNominal.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(retObject.getString("vat"))));
                            }

                            if (retObject.has("coupon_info")) { // 优惠券信息
                                JSONObject couponObject = retObject.optJSONObject("coupon_info");
                                if (couponObject != null) {
                                    if (couponObject.has("reduction")) // 优惠额度
                                        reduction = couponObject.getString("reduction");

                                    // getString("tips") throws when tips is missing. The catch
                                    // below then absorbs it, after the earlier fields were already
                                    // filled.
                                    String fmtstr = couponObject.getString("tips") + String.format("Rp. %s", JZUtil.fmtMicrometer(reduction));
                                    SpannableString spannableString = new SpannableString(fmtstr);
                                    // Fixed offsets: for a 30-character string the coloured range
                                    // is characters 9 to 25, since the end index 26 is exclusive.
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#A2003B")), 9, fmtstr.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvGiftNote.setText(spannableString);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick(R.id.plan_list_tv)
    void click_plan_list(View view) {
        // Only order_no is passed to the plan list.
        Intent intent = new Intent(this, AmortizationRepayPlanListActivity.class);
        intent.putExtra("order_no", order_no);
        startActivity(intent);
    }

    @OnClick(R.id.repay_amount_lay)
    void onClickCopyAmount() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the displayed text, so it includes the "Rp. " prefix and the formatting.
        ClipData myClip = ClipData.newPlainText("amount", repay_amount.getText());
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "Amount Has Been Copied to Clipboard", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.va_code_lay)
    void onClickCopyVA() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever va_code currently shows, which is the layout's text until a reply sets
        // it.
        ClipData myClip = ClipData.newPlainText("va_code", va_code.getText());
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "VA Has Been Copied to Clipboard", Toast.LENGTH_LONG).show();
    }
}
