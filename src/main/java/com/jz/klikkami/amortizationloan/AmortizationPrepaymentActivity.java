/*
 * Shows the payment details for paying off an amortization loan early, through a bank virtual
 * account or a store channel, and lets the user copy the amount or account code, call the hotline,
 * or switch to an installment plan. onCreate reads the order and payment choices from the intent
 * and prepares the static views. getData then asks Network.getVa for the payment details and fills
 * the labels from the "ret" object of the response. The coupon reduction parsed there is kept in a
 * field and later decides whether choosing installments first shows a dialog about giving up the
 * discount. Views are injected through the ViewBinding class, whose listeners call the annotated
 * methods here.
 */
package com.jz.klikkami.amortizationloan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.utils.JZUtil;

import org.json.JSONObject;

public class AmortizationPrepaymentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    // 1虚拟账号还款 2便利店还款
    int repay_type;

    //订单编号
    String order_no;
    //虚拟账号还款-虚拟账号银行
    String repay_bank;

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

    @BindView(R.id.tv_repay_des)
    TextView tv_repay_des;

    @BindView(R.id.advance_repayment_des)
    View advance_repay_lay;

    /**
     * Like repay_type, type comes from the intent with default 1 and is only passed on, to
     * Network.getVa and to the installment screen.
     */
    private int type;
    private String amount = "";
    /**
     * Holds the reduction text from coupon_info in the response. It stays empty until a response
     * carries it, and while it is empty the installment click skips the discount dialog.
     */
    private String reduction = "";
    /**
     * Overwritten from the intent in onCreate, so it becomes null if the extra is missing, despite
     * the empty-string start.
     */
    private String term = "";
    private String paymentDate = "";
    //调整费用
    private int reduce_amount;
    @BindView(R.id.vat_nominal)
    TextView tv_vatNominal;

    @BindView(R.id.vat_lay)
    View vat_lay;

    @BindView(R.id.repay_amount_lay)
    View repayAmountLay;
    @BindView(R.id.tv_gift)
    TextView tvGift;

    @BindView(R.id.va_warning_tips)
    TextView text_va_warning_tips;
    @BindView(R.id.warning_lay)
    View lay_warning_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first because every bound view used below belongs to this layout.
        setContentView(R.layout.activity_amortization_advance_payment_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's back arrow just finishes the activity, without any request.
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to repay_type 1, type 1 and reduce_amount 0. Missing
            // strings such as order_no stay null and are still sent by getData.
            repay_type = intent.getIntExtra("repay_type", 1);
            order_no = intent.getStringExtra("order_no");
            repay_bank = intent.getStringExtra("repay_bank");
            type = intent.getIntExtra("type", 1);
            reduce_amount = intent.getIntExtra("reduce_amount",0);
            term = intent.getStringExtra("term");
        }
        // The hotline row keeps the visibility the layout gives it unless a guest phone number is
        // known. hotLine dials this same number.
        if (!TextUtils.isEmpty(PublicData.guestPhone)) {
            hot_line.setVisibility(View.VISIBLE);
            hot_line.setText(PublicData.guestPhone);
        }
        //提前还款的提示文字
        advance_repay_lay.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = getResources().getString(R.string.advance_repay_des);
        builder.append(text);
        tv_repay_des.setText(text);
        // LinkMovementMethod lets any link spans in the description text respond to taps.
        tv_repay_des.setMovementMethod(LinkMovementMethod.getInstance());
        tv_repay_des.setText(builder);
        // initView runs before getData, so the labels and row visibility already match the payment
        // kind while the request is in flight.
        initView();
        getData();
    }


    /**
     * Only repay_type 1 takes the virtual-account branch, which hides the channel and account-name
     * rows. Every other value shows them so getData can fill them.
     */
    private void initView() {
        if (repay_type == 1) {
            tv_repay_bank.setText(R.string.repayment_bank);
            tv_pay_channel.setVisibility(View.GONE);
            pay_channel.setVisibility(View.GONE);
            tv_receive_account_name.setVisibility(View.GONE);
            receive_account_name.setVisibility(View.GONE);
        } else {
            tv_repay_bank.setText(R.string.convenient_store);
            tv_pay_channel.setVisibility(View.VISIBLE);
            pay_channel.setVisibility(View.VISIBLE);
            tv_receive_account_name.setVisibility(View.VISIBLE);
            receive_account_name.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(TabVersionConstant.vaTips)){
            lay_warning_lay.setVisibility(View.VISIBLE);
            text_va_warning_tips.setText(TabVersionConstant.vaTips);
        }else{
            // INVISIBLE rather than GONE keeps the warning area's space in the layout when there
            // are no tips.
            lay_warning_lay.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.hot_line)
    void hotLine() {
        JZUtil.call(AmortizationPrepaymentActivity.this, PublicData.guestPhone);
    }
    @OnClick(R.id.btn_refresh)
    void refresh() {
        // Repeats the full request. Fields absent from the new response keep their earlier text.
        getData();
    }
    @OnClick(R.id.tv_repayment_help_title)
    void goHelp() {
        Intent intent = new Intent(this, AmortizationRepaymentHelp.class);
        startActivity(intent);
    }

    /**
     * Shows a loading overlay, sends the request with the literal 1 and the other values passed
     * through unchanged, and hides the overlay as the first step of onResult.
     */
    private void getData() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getVa(order_no, repay_type, repay_bank, type,reduce_amount, term,1, new NetWorkHandler() {
            @Override
            public void onResult(String s, Object o) {
                SubmitLoadingViewProxy.getProxy(AmortizationPrepaymentActivity.this).hide();
                if (!TextUtils.isEmpty(s)) {
                    // The code "10000" is handled apart from other messages: it shows a success
                    // toast and finishes the activity, without parsing o.
                    if (s.equals("10000")){
                        ToastHint.showSystemToastSingle(AmortizationPrepaymentActivity.this.getString(R.string.repay_success_tip));
                        AmortizationPrepaymentActivity.this.finish();
                        return;
                    }
                    // Any other non-empty message is shown as a toast, but parsing of o still
                    // continues below.
                    ToastHint.showSystemToastSingle(s);

                }
                if (o != null) {
                    try {

                        JSONObject ob1 = (JSONObject) o;
                        // Every field is optional. A null or absent key leaves the matching label
                        // as it was.
                        if (!ob1.isNull("ret")) {
                            JSONObject rootOb = ob1.getJSONObject("ret");
                            if (!rootOb.isNull("repay_end_time")) {
                                repay_end_time.setText(rootOb.getString("repay_end_time"));
                            }
                            if (!rootOb.isNull("repay_amount")) {
                                // The repay_amount string goes through JZUtil.fmtMicrometer and is
                                // shown after "Rp. ". onClickCopyAmount later copies this whole
                                // text, prefix included.
                                repay_amount.setText(String.format("Rp. %s",JZUtil.fmtMicrometer(rootOb.getString("repay_amount"))));
                            }
                            if (!rootOb.isNull("va_code")) {
                                va_code.setText(rootOb.getString("va_code"));
                            }
                            if (!rootOb.isNull("repay_bank")) {
                                repay_bank1.setText(rootOb.getString("repay_bank"));
                            }
                            if (!rootOb.isNull("va_expire_time")) {
                                // The expiry text gets a leading asterisk.
                                tv_va_expire_time.setText(String.format("*%s",rootOb.getString("va_expire_time")));
                            }
                            if (!rootOb.isNull("account_name")) {
                                receive_account_name.setText(rootOb.getString("account_name"));
                            }

                            if (!rootOb.isNull("payment_channel")) {
                                pay_channel.setText(rootOb.getString("payment_channel"));
                                String payementName = rootOb.getString("payment_channel");
                                // Only these two exact spellings pick the alternate account-name
                                // label. Any other casing gets the default label.
                                if (payementName != null && (payementName.equals("INSTAMONEY") || payementName.equals("instamoney"))) {
                                    tv_receive_account_name.setText(R.string.receive_account_name_instamoney);
                                } else {
                                    tv_receive_account_name.setText(R.string.receive_account_name);
                                }
                            }
                            // A null vat hides the row. A present vat shows the row again and
                            // fills the amount.
                            if(rootOb.isNull("vat")){
                                vat_lay.setVisibility(View.GONE);
                            }
                            if(!rootOb.isNull("vat")){
                                vat_lay.setVisibility(View.VISIBLE);
                                tv_vatNominal.setText(String.format("Rp. %s",JZUtil.fmtMicrometer(rootOb.getString("vat"))));
                            }

                            if(rootOb.has("coupon_info")){
                                JSONObject couponInfo = rootOb.optJSONObject("coupon_info");
                                if(couponInfo != null){
                                    if(couponInfo.has("amount")){
                                        amount = couponInfo.getString("amount");
                                    }
                                    if(couponInfo.has("reduction")){
                                        reduction = couponInfo.getString("reduction");
                                    }
                                    // tips is read with getString, so a coupon without it throws.
                                    // The catch below then skips the remaining lines and leaves
                                    // tvGift unchanged.
                                    String tips = couponInfo.getString("tips");
                                    tvGift.setText(tips+String.format("Rp. %s", JZUtil.fmtMicrometer(reduction)));
                                }
                            }

                        }
                    } catch (Exception x) {
                        // Any JSON or cast error ends parsing quietly. Labels filled before the
                        // error stay set.
                        x.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the repayment plan screen with the order and payment values read in onCreate.
     */
    public void click_instalment(){
        Intent intent = new Intent(AmortizationPrepaymentActivity.this, AmortizationRepayPlanActivity.class);
        intent.putExtra("repay_type",repay_type);
        intent.putExtra("order_no",order_no);
        intent.putExtra("type",type);
        intent.putExtra("repay_bank",repay_bank);
        intent.putExtra("term",term);
        startActivity(intent);
    }

    @OnClick(R.id.tv_select_installment)
    void onClickSelectInstallment() {
        // This holds 0 unless the dialog's checkbox was ticked. In that case it holds the tick
        // time in milliseconds.
        long lastCloseTip = PublicData.lastCloseGiftTip;

        // Example: if the box was ticked at T, a click at T + 3,600,000 ms gives a difference
        // below 86,400,000, so the dialog is skipped. With the stored 0, the difference is the
        // whole current time, so the dialog is not skipped.
        long now = System.currentTimeMillis();
        // 24小时内已选择不再提示：跳过弹窗直接进入分期
        if ((now - lastCloseTip < 24 * 60 * 60 * 1000)) {
            click_instalment();
            return;
        }
        // Without a coupon reduction there is no discount to give up, so no dialog is shown.
        if (TextUtils.isEmpty(reduction)){
            click_instalment();
            return;
        }

        Dialog dialog = new Dialog(AmortizationPrepaymentActivity.this, R.style.CommonDialog);
        View dialogView = LayoutInflater.from(AmortizationPrepaymentActivity.this).inflate(R.layout.dialog_abandon_discount, null);
        dialog.setContentView(dialogView);
        dialog.show();
        Window window = dialog.getWindow();

        DisplayMetrics metrics = DeviceUtils.getScreenMetrics(AmortizationPrepaymentActivity.this);

        // The width is 80% of the screen, for example 864 px on a 1080 px wide screen. The height
        // wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        TextView content2 = dialogView.findViewById(R.id.tv_content_2);
        // The reduction appears as a negative amount, the sum the user gives up by switching.
        content2.setText(String.format("-Rp. %s", JZUtil.fmtMicrometer(reduction)));
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v->{
            if(dialog!=null){
                dialog.dismiss();
            }
            // Confirm closes the dialog and proceeds. Cancel only closes it and stays on this
            // screen.
            click_instalment();
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkbox);
        // Ticking stores the current time, which starts the 24-hour skip window. Unticking resets
        // it to 0, so the dialog shows again on the next click.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> PublicData.lastCloseGiftTip = isChecked ? System.currentTimeMillis() : 0);
    }

    @OnClick(R.id.repay_amount_lay)
    void onClickCopyAmount() {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the label text as displayed, including the "Rp. " prefix and the formatting
        // applied in getData.
        ClipData clip = ClipData.newPlainText("amount",repay_amount.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(AmortizationPrepaymentActivity.this,"Amount Has Been Copied to Clipboard", Toast.LENGTH_LONG).show();

    }

    @OnClick(R.id.va_code_lay)
    void onClickCopyVA() {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the code exactly as shown. Before the first successful response this is whatever
        // text the layout holds.
        ClipData clip = ClipData.newPlainText("va_code",va_code.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(AmortizationPrepaymentActivity.this,"VA Has Been Copied to Clipboard", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.tv_repay_amount)
    void onClickShowDetail() {
    }
}
