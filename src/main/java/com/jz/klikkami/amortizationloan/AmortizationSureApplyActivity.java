/*
 * Shows the loan confirmation screen, fills it from the apply-page request, and submits the
 * application once the user confirms. onResume fetches the page data, which sets the displayed
 * amounts, the protocol link, the instalment table and the flags showSign and isShowCodePop.
 * Pressing next runs goNext. It takes an optional custom signing step first, then a Timer that
 * polls check_upload_status through mHandler on the main thread, then an optional code dialog,
 * then applyLoan. The flow ends by opening ApplySuccessActivity or ApplyFailureActivity and
 * finishing, and isStop keeps an application from being submitted after the failure screen has
 * opened.
 */
package com.jz.klikkami.amortizationloan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.util.Trace;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.business.ApplyFailureActivity;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.amortizationloan.model.InstalmentInfo;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tracker.TrackerSDK;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.CustomSignDialog;
import com.jz.klikkami.view.dialog.CustomSignDialog1;
import com.jz.klikkami.view.dialog.LoanPrivacyDialog;
import com.jz.klikkami.view.dialog.SignDisclaimer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmortizationSureApplyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_no)
    AuthItem v_id_no;
    @BindView(R.id.repayment_day)
    TextView v_repayment_day;
    @BindView(R.id.loan_days)
    AuthItem v_loan_days;
    @BindView(R.id.loan_real_amount)
    AuthItem v_loan_real_amount;
    @BindView(R.id.user_name)
    AuthItem v_user_name;
    @BindView(R.id.apply_amount)
    AuthItem v_apply_amount;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.loan_reason)
    AuthItem loan_reason;
    @BindView(R.id.loan_vat)
    AuthItem v_loan_vat;
    @BindView(R.id.service_fee)
    AuthItem v_service_fee;
    /**
     * Protocol address taken from page data. While it is null or empty, the protocol link does
     * nothing and the agreement area is hidden.
     */
    private String loan_protocol;

    @BindView(R.id.repay_amount)
    AuthItem v_repay_amount;

    /**
     * Copied from page data and passed unchanged to ApplySuccessActivity; it is 0 when the key is
     * absent.
     */
    private int new_guest;

    /**
     * Both values come from the launching Intent and default to 0. They are sent with both the
     * page-data request and the loan application.
     */
    private double apply_amount;
    private int loan_option_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_apply_new_layout);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // Read here, before onResume runs getData, so the first page-data request already carries
        // the chosen option and amount.
        Intent intent = getIntent();
        if (intent != null) {
            loan_option_id = intent.getIntExtra("loan_option_id", 0);
            apply_amount = intent.getDoubleExtra("apply_amount", 0);
        }

        // Paired with the leave event sent in onDestroy.
        TrackerSDK.getInstance().trackPageInitEvent("sure_apply");
    }

    @OnClick({R.id.help_tip})
    void clickHelp(View view) {
        // Opens the help page in WebActivity. The Log line records a separately built address and
        // does not change what is loaded.
        WebActivity.loadUrl(AmortizationSureApplyActivity.this, "help", ConfigConsts.urlBasicDomain + "client/loan_detail.html");
        Log.d("cja2y help url", ConfigConsts.urlAppDomain + "/client/loan_detail.html");
    }

    @OnClick({R.id.next_confirm_apply, R.id.tv_loan_protocol
    })
    void click(View view) {
        switch (view.getId()) {
            case R.id.next_confirm_apply:
                goNext();
                break;
            case R.id.tv_loan_protocol:
                // loan_protocol is null until the first page-data response arrives and empty when
                // the response lacks it, so taps before then do nothing.
                if (TextUtils.isEmpty(loan_protocol)) {
                    return;
                }
                // A protocol address containing and_borrower opens the site's privacy PDF in a
                // dialog instead of the protocol address itself.
                if (loan_protocol.contains("and_borrower")) {
                    LoanPrivacyDialog.getDialog(this, ConfigConsts.urlBasicDomain + "client/loan_privacy.pdf").normalSize().show();
                } else {
                    WebActivity.loadUrl(this, getString(R.string.protocol_blue), loan_protocol);
                }

                break;
        }
    }

    private void goNext() {
        // The agreement checkbox gates the whole submission; when it is unchecked, only a toast is
        // shown.
        if (checkbox.isChecked()) {
            // With showSign set, the first pass only fetches the signing state and returns. The
            // sign dialog or onActivityResult then clears showSign and calls goNext again, so the
            // second pass falls through to polling.
            if (showSign) {
                getCustomSignState();
                return;
            }
            SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).show();
            // count is reset and a fresh Task is created because a cancelled TimerTask cannot be
            // scheduled again; the shared Timer itself is reused.
            count = 0;
            statusDone = false;
            timerTask = new Task();
            // poll the upload status right away, then every 5 s
            timer.schedule(timerTask, 0, 5000);
        } else {
            ToastHint.showSystemToastSingle("Silakan konfirmasi terlebih dahulu mengenai draft kontrak.");
        }
    }

    /**
     * One Timer thread serves the whole activity. Tasks run there and never on the UI thread,
     * which is why they hand off to mHandler.
     */
    Timer timer = new Timer();
    TimerTask timerTask;
    /**
     * Counts completed status responses, not ticks. It is incremented in checkStatus's callback
     * and read by Task on the timer thread.
     */
    volatile int count = 0;
    /**
     * Set once a status response with ret has moved the flow on; later responses are ignored.
     */
    private boolean statusDone = false;

    // gives up after five status checks
    class Task extends TimerTask {
        /**
         * Runs on the timer thread and touches no views. It posts message 1 to poll again, or,
         * once count reaches 5, cancels itself and posts message 0. Example: ticks at 0, 5, 10, 15
         * and 20 s each post 1; if all five responses return without ret, the tick at 25 s sees
         * count 5 and posts the failure.
         */
        @Override
        public void run() {
            if (count >= 5) {
                timerTask.cancel();
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created on the UI thread with no Looper argument, so it binds to the main Looper and
     * handleMessage runs where views can change and activities can start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isStop makes the failure path run at most once, and it also makes any later
                    // loanApply return without submitting.
                    if (isStop) {
                        return;
                    }
                    isStop = true;
                    SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).hide();
                    startActivity(new Intent(AmortizationSureApplyActivity.this, ApplyFailureActivity.class));
                    finish();
                    break;
                case 1:
                    checkStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each poll sends one check_upload_status request. A non-null ret ends polling and moves on to
     * the code check, while an error or an empty ret leaves the timer running.
     */
    private void checkStatus() {
        Network.check_upload_status(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                // Incremented before any checks, so error responses also count toward the
                // five-response limit.
                count++;
                Trace.d("info", "count: " + count);
                super.onResult(error, content);

                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                Trace.d("info", "content: " + content);
                try {
                    if (content != null) {
                        JSONObject object = (JSONObject) content;
                        if (object.has("ret")) {
                            if (!object.isNull("ret")) {
                                if (statusDone) {
                                    return;
                                }
                                statusDone = true;
                                JSONObject value = object.getJSONObject("ret");
                                // Cancelling the task stops further ticks before the flow moves
                                // on.
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                // Sets the shared PublicData flag before hiding the loading view.
                                PublicData.suc_pushContacts = true;
                                SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).hide();
                                checkCaptchCodeStatus();
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped and the references dropped. The sign dialogs are dismissed so they
        // do not outlive the activity window.
        timer.cancel();
        timer = null;
        timerTask = null;
        if (customSignDialog != null) {
            customSignDialog.dismiss();
        }
        if (customSignDialog1 != null) {
            customSignDialog1.dismiss();
        }
        TrackerSDK.getInstance().trackPageLeaveEvent("sure_apply");
    }

    private void checkCaptchCodeStatus() {
        // getData sets isShowCodePop to false whenever the signing object is present, and in that
        // case this goes straight to loanApply. When the flag is true, a code is requested for
        // codeId and the code dialog follows.
        if (isShowCodePop) {
            SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).show();
            // The first argument is passed empty; codeId is the order_id taken from the signing
            // object in page data.
            Network.sendPurCode("", codeId, new NetWorkHandler() {
                @Override
                public void onResult(String error, Object content) {
                    super.onResult(error, content);
                    SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).hide();
                    if (error != null) {
                        ToastHint.showSystemToastSingle(error);
                        return;
                    }
                    try {
                        if (content != null) {
                            JSONObject result = (JSONObject) content;
                            // A success key opens the code dialog and an errors key shows its
                            // string. Any other body is shown raw as a toast, and in both of those
                            // cases the flow stops here.
                            if (result.has("success")) {
                                showCodePop(codeId);
                            } else if (result.has("errors")) {
                                ToastHint.showSystemToastSingle(result.getString("errors"));
                            } else {
                                ToastHint.showSystemToastSingle(((JSONObject) content).toString());
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            loanApply();
        }
    }

    /**
     * Any outcome other than an http-prefixed url in ret falls through to the plain
     * CustomSignDialog. That includes a network error, null content and a parse exception.
     */
    private void getCustomSignState() {
        Network.getCustomSignState(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                super.onResult(error, content);
                try {
                    if (content != null) {
                        JSONObject result = (JSONObject) content;
                        if (result.has("ret")) {
                            JSONObject ret = result.getJSONObject("ret");
                            if (ret.has("url")) {
                                String url = ret.getString("url");
                                if (url != null && (url.startsWith("http"))) {
                                    if (url.startsWith("http:")) {
                                        url = "https" + url.substring(4);
                                    }

                                    showCustomSignPop1(url);
                                    return;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }
                showCustomSignPop();
            }
        });
    }

    /**
     * Set from can_custom_sign in page data and cleared by the sign flow. It decides whether
     * goNext detours through signing first.
     */
    private Boolean showSign = false;
    private Boolean canUpdateDataPac = false;

    /**
     * Each dialog is created lazily and reused for the activity's lifetime.
     */
    private CodeDialog dialog = null;
    private CustomSignDialog customSignDialog = null;
    private CustomSignDialog1 customSignDialog1 = null;
    private SignDisclaimer signDisclaimer = null;

    /**
     * Shows the fallback sign dialog, which is created on first use.
     */
    private void showCustomSignPop() {
        if (customSignDialog == null) {
            customSignDialog = CustomSignDialog.getDialog(this).normalSize();
        }
        customSignDialog.show();

    }

    private void showSignDisclaimer() {
    }

    private Boolean getSignState = false;

    /**
     * The dialog is built once with the first url; later calls show that same instance again.
     */
    private void showCustomSignPop1(String url) {
        if (customSignDialog1 == null) {
            (customSignDialog1 = CustomSignDialog1.getDialog(this, url).normalSize()).setListener(new CustomSignDialog1.DialogListener() {
                @Override
                public void submit() {
                    // Clearing showSign before goNext stops the second pass from fetching the sign
                    // state again.
                    showSign = false;
                    customSignDialog1.hide();
                    goNext();
                }
            });


        }
        customSignDialog1.show();
    }

    private Boolean isShowCodePop = false;
    /**
     * order_id from the signing object in page data; it stays empty when that key is absent.
     */
    private String codeId = "";

    /**
     * code is used only when the dialog is first created. A successful entry hides the dialog and
     * submits the application.
     */
    private void showCodePop(String code) {
        if (dialog == null) {
            dialog = CodeDialog.getDialog(this, code).normalSize();

            dialog.setListener(new CodeDialog.CodeListener() {
                @Override
                public void success() {
                    if (dialog != null) {
                        dialog.hide();
                    }
                    loanApply();
                }
            });
        }
        dialog.show();
    }


    /**
     * Returns without doing anything once the failure screen has been opened.
     */
    private void loanApply() {
        if (isStop) {
            return;
        }
        isStop = false;
        SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).show();
        // Carries the same option and amount as the page-data request.
        JSONObject object = new JSONObject();
        try {
            object.put("loan_option_id", loan_option_id);
            object.put("apply_amount", apply_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Network.applyLoan(object, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }

                // Defaults to empty, so the success screen still opens when the response lacks
                // order_no or fails to parse.
                String order_no = "";

                try {
                    if (content != null) {
                        JSONObject result = (JSONObject) content;
                        if (result.has("ret")) {
                            JSONObject object1 = result.getJSONObject("ret");
                            if (object1.has("order_no")) {
                                order_no = object1.getString("order_no");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(AmortizationSureApplyActivity.this, ApplySuccessActivity.class);
                intent.putExtra("new_guest", new_guest);
                intent.putExtra("order_no", order_no);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after WebActivity or a signing page. The
        // displayed values and the showSign and code flags are refreshed from the server each
        // time.
        getData();
    }

    private void getData() {
        SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).show();
        JSONObject object = new JSONObject();
        try {
            object.put("loan_option_id", loan_option_id);
            object.put("apply_amount", apply_amount);
            // The loan use chosen on the previous screen is read from a static field of
            // AmortizationMainActivity and sent only when non-empty.
            if (!TextUtils.isEmpty(AmortizationMainActivity.currentLoanUseNameId)) {
                object.put("loan_use_id", AmortizationMainActivity.currentLoanUseNameId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Network.getApplyPageData(object, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(AmortizationSureApplyActivity.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                try {
                    if (content != null) {
                        JSONObject result = (JSONObject) content;
                        if (result.has("ret")) {
                            if (!result.isNull("ret")) {
                                JSONObject object1 = result.getJSONObject("ret");
                                // Each field falls back to an empty string when its key is
                                // missing. Money fields get an Rp. prefix around
                                // JZUtil.fmtMicrometer, and loan_days gets a days suffix.
                                v_user_name.setItemValue(object1.has("real_name") ? object1.getString("real_name") : "");
                                v_id_no.setItemValue(object1.has("id_no") ? object1.getString("id_no") : "");
                                v_apply_amount.setItemValue(object1.has("apply_amount") ? "Rp. " + JZUtil.fmtMicrometer(object1.getString("apply_amount")) : "");
                                v_loan_days.setItemValue(object1.has("loan_days") ? object1.getString("loan_days") + " days" : "");
                                v_loan_real_amount.setItemValue(object1.has("loan_real_amount") ? "Rp. " + JZUtil.fmtMicrometer(object1.getString("loan_real_amount")) : "");
                                v_repay_amount.setItemValue(object1.has("repay_amount") ? "Rp. " + JZUtil.fmtMicrometer(object1.getString("repay_amount")) : "");
                                v_repayment_day.setText(object1.has("expect_repay_end_time") ? object1.getString("expect_repay_end_time") : "");
                                loan_protocol = object1.has("loan_protocol") ? object1.getString("loan_protocol") : "";
                                new_guest = object1.has("new_guest") ? object1.getInt("new_guest") : 0;
                                v_loan_vat.setItemValue(object1.has("vat") ? "Rp. " + JZUtil.fmtMicrometer(object1.getString("vat")) : "");

                                // loan_reason is hidden, rather than left blank, when loan_use is
                                // absent.
                                if (object1.has("loan_use")) {
                                    loan_reason.setVisibility(View.VISIBLE);
                                    loan_reason.setItemValue(object1.getString("loan_use"));
                                } else {
                                    loan_reason.setVisibility(View.GONE);
                                }
                                // Absent flags keep their previous values, so showSign changes
                                // only when the server sends can_custom_sign.
                                if (object1.has("can_custom_sign")) {
                                    showSign = object1.getBoolean("can_custom_sign");
                                }
                                if (object1.has("peruri_signing")) {
                                    JSONObject object2 = object1.getJSONObject("peruri_signing");
                                    isShowCodePop = false;
                                    codeId = object2.has("order_id") ? object2.getString("order_id") : "";
                                }
                                if (object1.has("can_update_data_pac")) {
                                    canUpdateDataPac = object1.getBoolean("can_update_data_pac");
                                }
                                // The list is cleared only when instalment is present; if the key
                                // is missing, showInstalmentInfo redraws the previous entries.
                                // Missing item fields show as --.
                                if (object1.has("instalment")) {
                                    JSONArray list = object1.getJSONArray("instalment");
                                    instalmentInfos.clear();
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject contactJsonObject = list.getJSONObject(i);
                                        InstalmentInfo bean = new InstalmentInfo();

                                        bean.setRepay_amount(contactJsonObject.has("repay_amount") ? contactJsonObject.getString("repay_amount") : "--");
                                        bean.setTerm(contactJsonObject.has("term") ? contactJsonObject.getString("term") : "--");
                                        bean.setRepay_end_time(contactJsonObject.has("repay_end_time") ? contactJsonObject.getString("repay_end_time") : "--");
                                        instalmentInfos.add(bean);
                                    }
                                }
                                showInstalmentInfo();

                                // Entries with is_show false are skipped. Each visible entry sets
                                // v_service_fee to service_fee plus interest, both parsed as ints:
                                // 15000 and 5000 give 20000, shown as Rp. plus its formatted form.
                                // A value that is not a whole number makes parseInt throw, which
                                // ends parsing in the outer catch.
                                if (object1.has("extends")) {
                                    JSONArray list = object1.getJSONArray("extends");
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject bean = list.getJSONObject(i);
                                        Boolean is_show = bean.getBoolean("is_show");
                                        if (!is_show) {
                                            continue;
                                        }
                                        String key = bean.getString("key");
                                        String value = bean.getString("value");
                                        int amount_int = object1.has("service_fee") ? Integer.parseInt(object1.getString("service_fee")) : 0;
                                        int amount_int2 = object1.has("interest") ? Integer.parseInt(object1.getString("interest")) : 0;
                                        int amount_int3 = amount_int + amount_int2;
                                        String amount = "Rp. " + JZUtil.fmtMicrometer(String.valueOf(amount_int3));

                                        v_service_fee.setItemValue(amount);
                                        v_service_fee.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // A parse failure keeps the fields already set and still reaches the protocol
                    // check below.
                    e.printStackTrace();
                }
                // Runs even after a parse failure. With no protocol, the checkbox is disabled and
                // the agreement area is hidden.
                if (TextUtils.isEmpty(loan_protocol)) {
                    checkbox.setEnabled(false);
                    agreement_lay.setVisibility(View.GONE);
                } else {
                    checkbox.setEnabled(true);
                    agreement_lay.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @BindView(R.id.instalment_lay)
    LinearLayout instalment_lay;
    /**
     * Filled by getData and read only by showInstalmentInfo.
     */
    private ArrayList<InstalmentInfo> instalmentInfos = new ArrayList<>();

    @BindView(R.id.agreement_lay)
    View agreement_lay;

    /**
     * Converts dp to pixels, rounding to the nearest pixel. 10 dp at density 1.5 gives 15 + 0.5,
     * truncated to 15; 3 dp at 2.75 gives 8.25 + 0.5, truncated to 8.
     */
    public int dp2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Starts false and is set true only by the failure message.
     */
    private boolean isStop;

    /**
     * Rebuilds the table from scratch on each call. removeAllViews keeps rows from piling up
     * across repeated getData calls; a header row and then one row per instalment are added, all
     * from the same item layout.
     */
    private void showInstalmentInfo() {
        if (instalmentInfos == null || instalmentInfos.size() == 0) {
            instalment_lay.setVisibility(View.GONE);
            return;
        }
        instalment_lay.setVisibility(View.VISIBLE);
        instalment_lay.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);
        TextView item_left = view.findViewById(R.id.item_left);
        TextView item_mid = view.findViewById(R.id.item_mid);
        TextView item_right = view.findViewById(R.id.item_right);

        item_left.setText("Cicilan");
        item_mid.setText("Waktu Pembayaran");
        item_right.setText("Nominal");
        instalment_lay.addView(view);

        for (InstalmentInfo contactJsonObject : instalmentInfos
        ) {
            View view2 = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);

            TextView item_left2 = view2.findViewById(R.id.item_left);
            TextView item_mid2 = view2.findViewById(R.id.item_mid);
            TextView item_right2 = view2.findViewById(R.id.item_right);

            // Each row shows the term after a Ke- prefix, the repayment date, and the amount
            // formatted like the page's other sums.
            item_left2.setText("Ke-" + contactJsonObject.getTerm());
            item_mid2.setText(contactJsonObject.getRepay_end_time());
            item_right2.setText("Rp " + JZUtil.fmtMicrometer(contactJsonObject.getRepay_amount()));
            instalment_lay.addView(view2);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result carrying WebActivity.custom_sign_tag marks signing as done in the web page, so
        // showSign is cleared and goNext restarts submission. Android calls this before onResume,
        // so polling starts before getData refreshes the page.
        if (resultCode == WebActivity.custom_sign_tag) {
            String pin = data.getStringExtra("msg");
            showSign = false;
            goNext();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
