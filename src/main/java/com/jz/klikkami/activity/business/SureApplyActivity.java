/*
 * Loan confirmation screen. Each time it resumes, it fetches a quote for the option, amount and
 * period passed in the intent and fills the summary rows. When the user confirms, it polls the upload
 * status every five seconds until a response carries ret or five responses arrive without one.
 * Success leads, possibly through a code dialog, to the loan application and the success screen;
 * running out of polls opens the failure screen. A Timer thread drives the polling but hands each
 * step to mHandler, while count, isStop, codeId and new_guest carry state between the steps.
 */
package com.jz.klikkami.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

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
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CodeDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SureApplyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;
    @BindView(R.id.user_name)
    AuthItem v_user_name;
    @BindView(R.id.id_no)
    AuthItem v_id_no;
    @BindView(R.id.apply_amount)
    AuthItem v_apply_amount;
    @BindView(R.id.loan_days)
    AuthItem v_loan_days;
    @BindView(R.id.loan_real_amount)
    AuthItem v_loan_real_amount;
    @BindView(R.id.loan_reason)
    AuthItem loan_reason;
    @BindView(R.id.service_fee)
    AuthItem v_service_fee;
    @BindView(R.id.interest)
    AuthItem v_interest;
    @BindView(R.id.repay_amount)
    AuthItem v_repay_amount;
    @BindView(R.id.repayment_day)
    AuthItem v_repayment_day;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement_lay)
    View agreement_lay;
    /**
     * Protocol URL from the quote response. When it is empty or null, the agreement row is hidden
     * and the protocol click does nothing.
     */
    private String loan_protocol;
    /**
     * These request parameters come from the intent and default to 0 or null when extras are
     * missing. They are sent unchanged with both the quote request and the apply request.
     */
    private int loan_option_id;
    private double apply_amount;
    private int period;
    private String imei;
    private String imsi;

    /**
     * Flag from the quote response, 0 when absent, passed on to ApplySuccessActivity.
     */
    private int new_guest;

    Timer timer = new Timer();
    TimerTask timerTask;
    /**
     * Number of status responses received since the last confirm. Task compares it with 5 on every
     * tick.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_apply);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        final Intent intent = getIntent();
        // When there is no intent, the fields keep their defaults of 0 and null.
        if (intent != null) {
            loan_option_id = intent.getIntExtra("loan_option_id", 0);
            apply_amount = intent.getDoubleExtra("apply_amount", 0);
            period = intent.getIntExtra("period", 0);
            imei = intent.getStringExtra("imei");
            imsi = intent.getStringExtra("imsi");
        }
    }

    @OnClick({R.id.next, R.id.tv_loan_protocol})
    void click(View view) {
        // The view binding wires both ids to this one method. The protocol link opens only after a
        // quote has supplied a URL.
        switch (view.getId()) {
            case R.id.next:
                goNext();
                break;
            case R.id.tv_loan_protocol:
                if (!TextUtils.isEmpty(loan_protocol)) {
                    WebActivity.loadUrl(this, getString(R.string.protocol_blue), loan_protocol);
                }
                break;
            default:
                break;
        }
    }

    private void goNext() {
        // getData ticks this box after each quote response that has no error message. It is
        // therefore unticked here only by the user or before that response arrives.
        if (!checkbox.isChecked()) {
            ToastHint.showSystemToastSingle(getString(R.string.please_read_protocol));
        } else {
            SubmitLoadingViewProxy.getProxy(this).show();
            // Resetting count gives a new confirm a full five polls. The first poll fires at once,
            // then again every 5000 ms.
            count = 0;
            timerTask = new Task();
            timer.schedule(timerTask, 0, 5000);
        }
    }

    class Task extends TimerTask {
        /**
         * Runs on the Timer thread, so it only posts messages: what 1 asks mHandler to poll and
         * what 0 reports failure. count rises per response, not per tick. For example, with fast
         * replies lacking ret, the ticks at 0, 5, 10, 15 and 20 s each poll, the fifth reply makes
         * count 5, and the tick at 25 s cancels the task and sends 0; slow replies may take count
         * past 5 between ticks.
         */
        public void run() {
            if (count >= 5) {
                cancel();
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void checkStatus() {
        Network.check_upload_status(new NetWorkHandler() {
            @Override
            public void onResult(String message, Object data) {
                // Every response counts toward the limit, including error messages, which are
                // shown as toasts while polling continues.
                count++;
                Trace.d("info", "count: " + count);
                super.onResult(message, data);
                if (!TextUtils.isEmpty(message)) {
                    ToastHint.showSystemToastSingle(message);
                } else {
                    Trace.d("info", "content: " + data);
                    try {
                        // Only a non-null ret ends polling. If ret is not an object, getJSONObject
                        // throws, the success steps are skipped and polling carries on.
                        if (data != null && ((JSONObject) data).has("ret") && !((JSONObject) data).isNull("ret")) {
                            ((JSONObject) data).getJSONObject("ret");
                            // Cancelling before count reaches 5 keeps Task from posting the
                            // failure message.
                            if (timerTask != null) {
                                timerTask.cancel();
                            }
                            PublicData.suc_pushContacts = true;
                            SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).hide();
                            checkCaptchCodeStatus();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    private CodeDialog dialog = null;
    private Boolean isShowCodePop = false;
    private String codeId = "";

    /**
     * In the code branch, the server is asked to send a code for codeId. A response containing
     * success opens the dialog, an errors string is shown as a toast, and any other response is
     * shown as raw JSON. Otherwise the application is submitted at once.
     */
    private void checkCaptchCodeStatus() {
        if (isShowCodePop) {
            //请求验证码是否发送成功
            SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).show();
            Network.sendPurCode("", codeId, new NetWorkHandler() {
                @Override
                public void onResult(String message, Object data) {
                    super.onResult(message, data);
                    SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).hide();
                    // This handler tests for null rather than emptiness, so an empty message falls
                    // through to the data checks.
                    if (message != null) {
                        ToastHint.showSystemToastSingle(message);
                    } else {
                        try {
                            if (data != null) {
                                if (((JSONObject) data).has("success")) {
                                    showCodePop(codeId);
                                } else if (((JSONObject) data).has("errors")) {
                                    String errors = ((JSONObject) data).getString("errors");
                                    ToastHint.showSystemToastSingle(errors);
                                } else {
                                    ToastHint.showSystemToastSingle(data.toString());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            loanApply();
        }
    }

    private void showCodePop(String codeId) {
        // The dialog is built once, with the codeId of the first call, and reused afterwards. Its
        // success callback hides it and submits the application.
        if (dialog == null) {
            dialog = CodeDialog.getDialog(SureApplyActivity.this, codeId).normalSize();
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

    private boolean isStop;
    /**
     * Created during construction on the main thread, so handleMessage runs there and checkStatus
     * and the screen changes happen off the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isStop makes the failure path run at most once. loanApply checks the same
                    // flag, so no application is sent after the failure screen opens.
                    if (isStop) {
                        return;
                    }
                    isStop = true;
                    SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).hide();
                    startActivity(new Intent(SureApplyActivity.this, ApplyFailureActivity.class));
                    finish();
                    break;
                case 1:
                    checkStatus();
                    break;
            }
        }
    };

    private void loanApply() {
        if (isStop) {
            return;
        }
        isStop = true;
        SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).show();
        // Same parameters as the quote request, minus loan_use_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loan_option_id", loan_option_id);
            jsonObject.put("apply_amount", apply_amount);
            jsonObject.put("period", period);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Network.applyLoan(jsonObject, new NetWorkHandler() {
            @Override
            public void onResult(String message, Object data) {
                // The spinner is hidden before the result is checked. An error message leaves the
                // user on this screen, where they can confirm again.
                SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).hide();
                super.onResult(message, data);
                if (!TextUtils.isEmpty(message)) {
                    isStop = false;
                    ToastHint.showSystemToastSingle(message);
                } else {
                    Intent intent = new Intent(SureApplyActivity.this, ApplySuccessActivity.class);
                    intent.putExtra("new_guest", new_guest);
                    intent.putExtra("order_no", ((JSONObject) data).optJSONObject("ret") == null ? null : ((JSONObject) data).optJSONObject("ret").optString("order_no", null));
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the quote, for example after returning from the
        // protocol page.
        getData();
    }

    private void getData() {
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loan_option_id", loan_option_id);
            jsonObject.put("apply_amount", apply_amount);
            jsonObject.put("period", period);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            // loan_use_id is read from a static field of AmortizationMainActivity and sent only
            // when it is non-empty.
            if (!TextUtils.isEmpty(AmortizationMainActivity.currentLoanUseNameId)) {
                jsonObject.put("loan_use_id", AmortizationMainActivity.currentLoanUseNameId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Network.getApplyPageData(jsonObject, new NetWorkHandler() {
            @Override
            public void onResult(String message, Object data) {
                SubmitLoadingViewProxy.getProxy(SureApplyActivity.this).hide();
                super.onResult(message, data);
                if (!TextUtils.isEmpty(message)) {
                    ToastHint.showSystemToastSingle(message);
                    return;
                } else {
                    try {
                        if (data != null && ((JSONObject) data).has("ret") && !((JSONObject) data).isNull("ret")) {
                            JSONObject jsonRet = ((JSONObject) data).getJSONObject("ret");
                            // Missing keys show an empty value, and amounts get an "Rp. " prefix
                            // plus fmtMicrometer formatting. An exception anywhere below stops
                            // filling partway, so later rows keep their previous values.
                            v_user_name.setItemValue(jsonRet.has("real_name") ? jsonRet.getString("real_name") : "");
                            v_id_no.setItemValue(jsonRet.has("id_no") ? jsonRet.getString("id_no") : "");
                            v_apply_amount.setItemValue(jsonRet.has("apply_amount") ? "Rp. " + JZUtil.fmtMicrometer(jsonRet.getString("apply_amount")) : "");
                            v_loan_days.setItemValue(jsonRet.has("loan_days") ? jsonRet.getString("loan_days") : "");
                            v_loan_real_amount.setItemValue(jsonRet.has("loan_real_amount") ? "Rp. " + JZUtil.fmtMicrometer(jsonRet.getString("loan_real_amount")) : "");
                            v_repay_amount.setItemValue(jsonRet.has("repay_amount") ? "Rp. " + JZUtil.fmtMicrometer(jsonRet.getString("repay_amount")) : "");
                            v_repayment_day.setItemValue(jsonRet.has("expect_repay_end_time") ? jsonRet.getString("expect_repay_end_time") : "");
                            loan_protocol = jsonRet.has("loan_protocol") ? jsonRet.getString("loan_protocol") : "";

                            new_guest = jsonRet.has("new_guest") ? jsonRet.getInt("new_guest") : 0;

                            if (jsonRet.has("loan_use")) {
                                loan_reason.setVisibility(View.VISIBLE);
                                loan_reason.setItemValue(jsonRet.getString("loan_use"));
                            } else {
                                loan_reason.setVisibility(View.GONE);
                            }
                            // codeId comes from peruri_signing.order_id, or is empty when order_id
                            // is absent. Without peruri_signing, codeId keeps its previous value.
                            if (jsonRet.has("peruri_signing")) {
                                JSONObject jsonPeruri = jsonRet.getJSONObject("peruri_signing");
                                isShowCodePop = false;
                                codeId = jsonPeruri.has("order_id") ? jsonPeruri.getString("order_id") : "";
                            }
                            if (jsonRet.has("extends")) {
                                // Only items with is_show true and a key of service_fee or
                                // interest change a row; each match sets the amount and makes that
                                // row visible. Other keys are ignored, and an item missing
                                // is_show, key or value throws and ends the loop.
                                JSONArray jsonServiceFee = jsonRet.getJSONArray("extends");
                                for (int i = 0; i < jsonServiceFee.length(); i++) {
                                    JSONObject item = jsonServiceFee.getJSONObject(i);
                                    if (item.getBoolean("is_show")) {
                                        String key = item.getString("key");
                                        String value = item.getString("value");
                                        if ("service_fee".equals(key)) {
                                            v_service_fee.setItemValue("Rp. " + JZUtil.fmtMicrometer(value));
                                            v_service_fee.setVisibility(View.VISIBLE);
                                        }
                                        if ("interest".equals(key)) {
                                            v_interest.setItemValue("Rp. " + JZUtil.fmtMicrometer(value));
                                            v_interest.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached whenever no error message came back, even if parsing failed. The box is
                // always ticked, and the agreement row is hidden when no protocol URL was loaded.
                if (TextUtils.isEmpty(loan_protocol)) {
                    checkbox.setChecked(true);
                    agreement_lay.setVisibility(View.GONE);
                } else {
                    checkbox.setChecked(true);
                    agreement_lay.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
