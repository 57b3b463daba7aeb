/*
 * Shows a loan confirmation screen and drives its submit flow. onResume calls getData, which
 * fetches the page through TabVersionNet, fills the user, loan and instalment rows, and stores
 * flags and texts from the "patch" object in fields. Pressing confirm runs goNext: once all three
 * checkboxes are ticked, either the custom-sign flow runs (getCustomSignState, then a dialog, then
 * goNext again with showSign cleared) or a Timer polls upload status every five seconds through
 * mHandler. A successful poll goes through checkCaptchCodeStatus, an optional code dialog and then
 * loanApply, which opens the success screen; five polls without a result open the failure screen.
 */
package com.jz.klikkami.tabversion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.util.Trace;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.business.ApplyFailureActivity;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.amortizationloan.model.InstalmentInfo;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.net.TabVersionNet;
import com.jz.klikkami.tracker.TrackerSDK;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.CustomSignDialog;
import com.jz.klikkami.view.dialog.CustomSignDialog1;
import com.jz.klikkami.view.dialog.LoanPrivacyDialog;
import com.jz.klikkami.view.dialog.SignDisclaimer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry loan_option_id (int) and apply_amount (double). Both
 * default to 0 when absent, and every request this screen sends includes them.
 */
public class LoanPageActivityNew extends BaseActivity {

    @BindView(R.id.userinfo_lay)
    LinearLayout userinfo_lay;
    @BindView(R.id.loaninfo_lay)
    LinearLayout loaninfo_lay;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.checkbox1)
    CheckBox checkbox1;
    @BindView(R.id.checkbox_term)
    CheckBox checkboxTerm;
    @BindView(R.id.instalment_lay)
    LinearLayout instalment_lay;
    @BindView(R.id.installment_tip)
    TextView install_tip_tv;

    @BindView(R.id.user_info_tip)
    TextView user_info_tip_tv;

    @BindView(R.id.apply_info_tip)
    TextView loan_info_tip_tv;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.agreement_lay)
    View agreement_lay;

    /**
     * Set from patch.can_custom_sign by getData. While it is true, goNext takes the custom-sign
     * path instead of polling. It is cleared after a sign dialog submit or a sign result in
     * onActivityResult, but the next onResume refetch can set it again.
     */
    private Boolean showSign = false;
    private Boolean canUpdateDataPac = false;
    private Boolean getSignState = false;

    /**
     * One Timer serves the activity's whole life. Each confirm schedules a new Task on it, and
     * onDestroy cancels it and drops the reference.
     */
    Timer timer = new Timer();
    TimerTask timerTask;
    private ArrayList<InstalmentInfo> instalmentInfos = new ArrayList<>();
    /**
     * Counts upload-status responses, not ticks. checkStatus increments it in its callback, Task
     * compares it with 5, and goNext resets it to 0 for each new attempt.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_page_layout_new);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Back navigation just finishes. The listener is attached only when an action bar
            // exists.
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0. The values are read once here and reused by getData and
            // loanApply.
            loan_option_id = intent.getIntExtra("loan_option_id", 0);
            apply_amount = intent.getDoubleExtra("apply_amount", 0);
        }
        initExpandableLayouts();
        TrackerSDK.getInstance().trackPageInitEvent("loan_page");
    }

    /**
     * The user info section is forced visible and gets no toggle. Only the loan info header
     * toggles its section, swapping the arrow and logging an expand or close event.
     */
    private void initExpandableLayouts() {
        View userinfo_header = findViewById(R.id.userinfo_header);
        ImageView userinfo_arrow = (ImageView) findViewById(R.id.userinfo_arrow);
        userinfo_lay.setVisibility(View.VISIBLE);
        View loaninfo_header = findViewById(R.id.loaninfo_header);
        ImageView loaninfo_arrow = (ImageView) findViewById(R.id.loaninfo_arrow);
        loaninfo_header.setOnClickListener(v -> {
            if (loaninfo_lay.getVisibility() == View.VISIBLE) {
                loaninfo_lay.setVisibility(View.GONE);
                loaninfo_arrow.setImageResource(R.drawable.arrow_down);
                TrackerSDK.getInstance().trackSignalEvent("close_loan_info");
            } else {
                loaninfo_lay.setVisibility(View.VISIBLE);
                loaninfo_arrow.setImageResource(R.drawable.arrow_up);
                TrackerSDK.getInstance().trackSignalEvent("expand_loan_info");
            }
        });
    }

    /**
     * Builds the help page query from the last getData response. Every top-level key of helpData
     * except "patch" is copied into a new object, which is URL-encoded as UTF-8 and appended as
     * the data parameter. Before any data has loaded, helpData is null and the encoded "{}" is
     * sent instead. An exception while copying keeps the keys copied so far.
     */
    @OnClick({R.id.help_tip})
    void clickHelp(View v) {

        String data = "{}";
        if (helpData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = helpData.names();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String name = jsonArray.optString(i, "");
                        if (!TextUtils.isEmpty(name) && !"patch".equals(name)) {
                            jsonObject.put(name, helpData.opt(name));
                        }
                    }
                }
            } catch (Exception e) {
            }
            data = jsonObject.toString();
        }
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
        }

        WebActivity.loadUrl(this, "help", ConfigConsts.urlBasicDomain + "client/riplay.html?data=" + data);
        TrackerSDK.getInstance().trackSignalEvent("loan_help");
    }

    /**
     * One handler serves the confirm button and the three agreement links. The links only open
     * pages and never change checkbox state.
     */
    @OnClick({R.id.next_confirm_apply, R.id.tv_loan_protocol, R.id.agree_borrowing_apps, R.id.tv_term_condition})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.next_confirm_apply) {
            goNext();
        } else if (id == R.id.tv_loan_protocol) {
            if (!TextUtils.isEmpty(loan_protocol)) {
                // A protocol value containing "and_borrower" opens the site's privacy PDF in a
                // dialog instead of the returned address; any other non-empty value opens in
                // WebActivity. The tracking event fires even when loan_protocol is empty or still
                // null.
                if(loan_protocol.contains("and_borrower")) {
                    LoanPrivacyDialog.getDialog(LoanPageActivityNew.this, ConfigConsts.urlBasicDomain + "client/loan_privacy.pdf").normalSize().show();
                }else {
                    WebActivity.loadUrl(LoanPageActivityNew.this, getString(R.string.protocol_blue), loan_protocol);
                }
            }
            TrackerSDK.getInstance().trackSignalEvent("loan_con_loanterm");
        } else if (id == R.id.agree_borrowing_apps) {
            WebActivity.loadUrl(this, "", "https://admin.v1.lender.example/client/borrowingagreement.html");
        } else if (id == R.id.tv_term_condition) {
            WebActivity.loadUrl(this, "", "https://admin.v1.lender.example/client/term_condition.html");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first unticked box: checkbox1, then
     * checkboxTerm, then the contract checkbox. Only when all three are ticked does showSign
     * choose between the custom-sign flow and status polling. The sign dialog callback and
     * onActivityResult both call this again after clearing showSign, so the second pass reaches
     * polling.
     */
    private void goNext() {
        if (!checkbox1.isChecked()) {
            ToastHint.showSystemToastSingle("Silahkan centang ketentuan 3 pinjaman di platform lain");
            return;
        }
        if (!checkboxTerm.isChecked()) {
            ToastHint.showSystemToastSingle("Silahkan centang Syarat dan Ketentuan Umum Klik Kami");
            return;
        }
        if (checkbox.isChecked()) {
            if (showSign) {
                getCustomSignState();
            } else {
                SubmitLoadingViewProxy.getProxy(this).show();
                // Resetting count gives each new attempt five fresh responses. The task fires at
                // once and then every 5000 ms.
                count = 0;
                timerTask = new Task();
                timer.schedule(timerTask, 0L, 5000);
            }
        } else {
            ToastHint.showSystemToastSingle("Silakan konfirmasi terlebih dahulu mengenai draft kontrak.");
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts messages to mHandler, which handles
     * them on the thread that created it. Each tick posts 1 (poll again) until count reaches 5;
     * then it cancels itself and posts 0. Example: ticks at 0, 5, 10, 15 and 20 s each poll. If
     * all five answers arrive without ret, the tick at 25 s sees count 5 and reports failure.
     */
    class Task extends TimerTask {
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
     * Set once the failure screen opens or an apply request starts, and cleared when that request
     * returns an error. Case 0 and loanApply both return early while it is true, so neither a
     * second failure message nor a later apply runs.
     */
    private boolean isStop;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message of 0 means polling gave up; 1 means poll once more.
            switch (msg.what) {
                case 0:
                    if (isStop) {
                        return;
                    }
                    isStop = true;
                    //如果5次都没有成功
                    SubmitLoadingViewProxy.getProxy(LoanPageActivityNew.this).hide();
                    startActivity(new Intent(LoanPageActivityNew.this, ApplyFailureActivity.class));
                    finish();
                    break;
                case 1:
                    checkStatus();
                    break;
            }
        }
    };

    /**
     * Every response is counted before it is inspected, including errors, so a failed request also
     * uses up one of the five attempts. An error is shown and polling continues on the next tick.
     * Only a non-null ret object stops the task, marks contacts as pushed in PublicData, hides the
     * loader and moves on to checkCaptchCodeStatus. A response without ret just waits for the next
     * tick.
     */
    private void checkStatus() {
        //检查上传状态
        Network.check_upload_status(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                count++;
                Trace.d("info", "count: " + count);
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                Trace.d("info", "content: " + content);
                if (content != null) {
                    try {
                        JSONObject obj = (JSONObject) content;
                        if (obj.has("ret") && !obj.isNull("ret")) {
                            JSONObject retObj = obj.getJSONObject("ret");
                            if (timerTask != null) {
                                timerTask.cancel();
                            }
                            PublicData.suc_pushContacts = true;
                            SubmitLoadingViewProxy.getProxy(LoanPageActivityNew.this).hide();
                            checkCaptchCodeStatus();
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Cancelling the Timer stops further ticks, so no messages reach a finished activity's
     * handler. The sign dialogs are dismissed so they do not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
        timerTask = null;
        if (customSignDialog != null) {
            customSignDialog.dismiss();
        }
        if (customSignDialog1 != null) {
            customSignDialog1.dismiss();
        }
        TrackerSDK.getInstance().trackPageLeaveEvent("loan_page");
    }

    /**
     * When isShowCodePop is true, requests a code for codeId and opens the code dialog only if the
     * response has a success key. An errors key, or any other body, is shown as a toast and the
     * flow stops there. When it is false, the apply request goes out at once. getData sets
     * isShowCodePop to false whenever peruri_signing is present.
     */
    private void checkCaptchCodeStatus() {
        if (isShowCodePop) {
            SubmitLoadingViewProxy.getProxy(this).show();
            Network.sendPurCode("", codeId, new NetWorkHandler() {
                @Override
                public void onResult(String error, Object content) {
                    super.onResult(error, content);
                    SubmitLoadingViewProxy.getProxy(LoanPageActivityNew.this).hide();
                    // Unlike the other handlers here, any non-null error ends the flow, even an
                    // empty one.
                    if (error != null) {
                        ToastHint.showSystemToastSingle(error);
                        return;
                    }
                    if (content != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) content;
                            if (jsonObject.has("success")) {
                                //成功
                                showCodePop(codeId);
                            } else if (jsonObject.has("errors")) {
                                //失败
                                ToastHint.showSystemToastSingle(jsonObject.getString("errors"));
                            } else {
                                //未知错误
                                ToastHint.showSystemToastSingle(((JSONObject) content).toString());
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

    /**
     * 获取专属协议签署状态
     * 服务端返回url， 无需弹出签署提示
     * 没有url 弹出签署提示
     */
    private void getCustomSignState() {
        // isNoUrl starts true, so any error, null content, parse failure, missing url, or url not
        // beginning with http falls back to the plain sign dialog. Only a ret.url starting with
        // http opens CustomSignDialog1.
        Network.getCustomSignState(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                super.onResult(error, content);
                boolean isNoUrl = true;
                if (content != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) content;
                        if (jsonObject.has("ret")) {
                            JSONObject retObj = jsonObject.getJSONObject("ret");
                            if (retObj.has("url")) {
                                String url = retObj.getString("url");
                                if (url.startsWith("http")) {
                                    if (url.startsWith("http:")) {
                                        url = "https" + url.substring(4);
                                    }
                                    showCustomSignPop1(url);
                                    isNoUrl = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (isNoUrl) {
                    showCustomSignPop();
                }
            }
        });
    }

    /**
     * Created lazily once and shown again on later calls. No listener is attached here.
     */
    private CustomSignDialog customSignDialog = null;
    private void showCustomSignPop() {
        if (customSignDialog == null) {
            customSignDialog = CustomSignDialog.getDialog(this).normalSize();
        }
        customSignDialog.show();
    }

    private CustomSignDialog1 customSignDialog1 = null;
    /**
     * The dialog and its URL are fixed when it is first created; later calls reshow it and ignore
     * the new url. On submit it clears showSign, hides itself and reruns goNext, which then
     * reaches status polling if all boxes are still ticked.
     */
    private void showCustomSignPop1(String url) {
        if (customSignDialog1 == null) {
            customSignDialog1 = CustomSignDialog1.getDialog(this, url).normalSize();
            customSignDialog1.setListener(new CustomSignDialog1.DialogListener() {
                @Override
                public void submit() {
                    showSign = false;
                    customSignDialog1.hide();
                    goNext();
                }
            });
        }
        customSignDialog1.show();
    }

    private SignDisclaimer signDisclaimer = null;
    private void showSignDisclaimer() {

    }

    /**
     * Built once with the first order_id it receives. On success it hides itself and calls
     * loanApply.
     */
    private CodeDialog dialog = null;
    private void showCodePop(String order_id) {
        if (dialog == null) {
            dialog = CodeDialog.getDialog(this, order_id).normalSize();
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
     * Posts loan_option_id and apply_amount. On an error message it shows the toast and the screen
     * stays open. Otherwise it opens ApplySuccessActivity with new_guest and order_no and finishes
     * this screen. order_no is empty when ret or order_no is missing or parsing fails.
     */
    private void loanApply() {
        if (isStop) {
            return;
        }
        isStop = true;
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject param = new JSONObject();
        try {
            param.put("loan_option_id", loan_option_id);
            param.put("apply_amount", apply_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TabVersionNet.applyLoan(param, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(LoanPageActivityNew.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    isStop = false;
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                String order_no = "";
                if (content != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) content;
                        if (jsonObject.has("ret")) {
                            JSONObject data = jsonObject.getJSONObject("ret");
                            if (data.has("order_no")) {
                                order_no = data.getString("order_no");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                Intent intent = new Intent(LoanPageActivityNew.this, ApplySuccessActivity.class);
                intent.putExtra("new_guest", new_guest);
                intent.putExtra("order_no", order_no);
                startActivity(intent);
                finish();
            }
        });
    }

    private JSONObject helpData;
    /**
     * Reloads the page every time the activity resumes, including after returning from pages and
     * dialogs opened here, so the shown rows and flags follow the latest response.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getData();
    }

    /**
     * loan_use_id is sent only when TabVersionConstant holds a non-empty current selection.
     * All parsing sits in one try block, so any JSON exception aborts the rest and later sections
     * keep their previous content.
     */
    private void getData() {
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject param = new JSONObject();
        try {
            param.put("loan_option_id", loan_option_id);
            param.put("apply_amount", apply_amount);
            if (!TextUtils.isEmpty(TabVersionConstant.currentLoanUseNameId)) {
                param.put("loan_use_id", TabVersionConstant.currentLoanUseNameId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TabVersionNet.getLoanPage(param, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(LoanPageActivityNew.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if (content != null) {
                    try {
                        JSONObject obj = (JSONObject) content;
                        if (obj.has("ret") && !obj.isNull("ret")) {
                            JSONObject retObj = obj.getJSONObject("ret");
                            // The whole ret object is kept for clickHelp, which later drops its
                            // patch key.
                            helpData = retObj;
                            // Each flag is overwritten only when its key is present. loan_protocol
                            // and the three tips are the exception: they reset to "" when missing.
                            if (retObj.has("patch")) {
                                JSONObject patchObj = retObj.getJSONObject("patch");
                                if (patchObj.has("can_custom_sign")) {
                                    showSign = patchObj.getBoolean("can_custom_sign");
                                }
                                if (patchObj.has("peruri_signing")) {
                                    JSONObject perpperObj = patchObj.getJSONObject("peruri_signing");
                                    //是否显示过
                                    isShowCodePop = false;
                                    // codeId becomes "" when order_id is absent.
                                    codeId = perpperObj.has("order_id") ? perpperObj.getString("order_id") : "";
                                }
                                if (patchObj.has("can_update_data_pac")) {
                                    canUpdateDataPac = patchObj.getBoolean("can_update_data_pac");
                                }
                                loan_protocol = patchObj.has("loan_protocol") ? patchObj.getString("loan_protocol") : "";
                                if(patchObj.has("new_guest")){
                                    Boolean aBoolean = patchObj.getBoolean("new_guest");
                                    // Stored as 1 or 0 because it is passed to the success screen
                                    // as an int extra.
                                    new_guest = aBoolean?1:0;
                                }
                                user_info_tip = patchObj.has("user_info_tip") ? patchObj.getString("user_info_tip") : "";
                                loan_info_tip = patchObj.has("apply_info_tip") ? patchObj.getString("apply_info_tip") : "";
                                installment_tip = patchObj.has("instalment_tip") ? patchObj.getString("instalment_tip") : "";
                                initTip();
                            }
                            if (retObj.has("user_info")) {
                                JSONArray user_info = retObj.optJSONArray("user_info");
                                // Clearing first keeps repeated onResume loads from appending
                                // duplicate rows. A missing or non-array user_info leaves the
                                // section empty.
                                userinfo_lay.removeAllViews();
                                if (user_info != null) {
                                    for (int i = 0; i < user_info.length(); i++) {
                                        JSONObject item = user_info.getJSONObject(i);
                                        View itemView = LayoutInflater.from(LoanPageActivityNew.this).inflate(R.layout.item_loanpage_layout, null);
                                        TextView item_left = itemView.findViewById(R.id.item_left);
                                        TextView item_right = itemView.findViewById(R.id.item_right);
                                        item_left.setText(item.optString("label", ""));
                                        item_right.setText(item.optString("value", ""));
                                        userinfo_lay.addView(itemView);
                                    }
                                }
                            }
                            if (retObj.has("apply_info")) {
                                JSONArray apply_info = retObj.optJSONArray("apply_info");
                                loaninfo_lay.removeAllViews();
                                if (apply_info != null) {
                                    for (int i = 0; i < apply_info.length(); i++) {
                                        JSONObject item = apply_info.getJSONObject(i);
                                        View itemView = LayoutInflater.from(LoanPageActivityNew.this).inflate(R.layout.item_loanpage_layout, null);
                                        TextView item_left = itemView.findViewById(R.id.item_left);
                                        TextView item_right = itemView.findViewById(R.id.item_right);
                                        item_left.setText(item.optString("label", ""));
                                        item_right.setText(item.optString("value", ""));
                                        loaninfo_lay.addView(itemView);
                                    }
                                }
                            }
                            if (retObj.has("instalment")) {
                                // getJSONArray throws if instalment is not an array, which also
                                // skips showInstalmentInfo. When the key is absent, the list from
                                // the previous load is kept and shown again.
                                JSONArray instalment = retObj.getJSONArray("instalment");
                                instalmentInfos.clear();
                                for (int i = 0; i < instalment.length(); i++) {
                                    JSONObject item = instalment.getJSONObject(i);
                                    InstalmentInfo instalmentInfo = new InstalmentInfo();
                                    // A missing field shows as "--" instead of failing the row.
                                    instalmentInfo.setRepay_amount(item.has("repay_amount") ? item.getString("repay_amount") : "--");
                                    instalmentInfo.setTerm(item.has("term") ? item.getString("term") : "--");
                                    instalmentInfo.setRepay_end_time(item.has("repay_end_time") ? item.getString("repay_end_time") : "--");
                                    instalmentInfos.add(instalmentInfo);
                                }
                            }
                            showInstalmentInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Filled by getData from the patch object and read by checkCaptchCodeStatus, loanApply and the
     * click handlers. loan_protocol stays null until the first response that carries a patch.
     */
    private Boolean isShowCodePop = false;
    private String codeId = "";
    private String loan_protocol;
    private int loan_option_id, new_guest;
    private double apply_amount;
    private String user_info_tip = "";
    private String loan_info_tip = "";
    private String installment_tip = "";

    /**
     * Empty tips are skipped, so the labels keep their layout text. installment_tip is applied
     * separately in showInstalmentInfo.
     */
    public void initTip() {
        if (!TextUtils.isEmpty(user_info_tip)) {
            user_info_tip_tv.setText(user_info_tip);
        }
        if (!TextUtils.isEmpty(loan_info_tip)) {
            loan_info_tip_tv.setText(loan_info_tip);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 16 dp at density 2.75
     * gives 44.0 + 0.5 = 44.5, truncated to 44; 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5);
        return px;
    }

    /**
     * With no instalments, the whole card is hidden and nothing else is set. Otherwise the header
     * listener is replaced on each call and the table is rebuilt: one header row with fixed column
     * titles, then one row per instalment in list order.
     */
    private void showInstalmentInfo() {
        if (instalmentInfos == null || instalmentInfos.size() == 0) {
            findViewById(R.id.instalment_card).setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(installment_tip)) {
            install_tip_tv.setText(installment_tip);
        }
        View instalment_header = findViewById(R.id.instalment_header);
        ImageView instalment_arrow = (ImageView) findViewById(R.id.instalment_arrow);
        instalment_header.setOnClickListener(v -> {
            if (instalment_lay.getVisibility() == View.VISIBLE) {
                instalment_lay.setVisibility(View.GONE);
                TrackerSDK.getInstance().trackSignalEvent("close_repayplan");
                instalment_arrow.setImageResource(R.drawable.arrow_down);
            } else {
                instalment_lay.setVisibility(View.VISIBLE);
                instalment_arrow.setImageResource(R.drawable.arrow_up);
                TrackerSDK.getInstance().trackSignalEvent("expand_repayplan");
            }
        });

        instalment_lay.removeAllViews();
        // add header
        View header = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);
        TextView item_left_ = header.findViewById(R.id.item_left);
        TextView item_mid_ = header.findViewById(R.id.item_mid);
        TextView item_right_ = header.findViewById(R.id.item_right);
        item_left_.setText("Cicilan");
        item_mid_.setText("Waktu Pembayaran");
        item_right_.setText("Nominal");
        instalment_lay.addView(header);

        for (InstalmentInfo instalmentInfo : instalmentInfos) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);
            TextView item_left = itemView.findViewById(R.id.item_left);
            TextView item_mid = itemView.findViewById(R.id.item_mid);
            TextView item_right = itemView.findViewById(R.id.item_right);

            // Example: term "3" shows as "Ke-3". The amount string goes through
            // JZUtil.fmtMicrometer and gets an "Rp " prefix, and a missing amount arrives here as
            // "--".
            item_left.setText("Ke-" + instalmentInfo.getTerm());
            item_mid.setText(instalmentInfo.getRepay_end_time());
            item_right.setText("Rp " + JZUtil.fmtMicrometer(instalmentInfo.getRepay_amount()));

            instalment_lay.addView(itemView);
        }
    }

    /**
     * Only a result code equal to WebActivity.custom_sign_tag is handled. It clears showSign and
     * reruns goNext, which then starts status polling if the boxes are still ticked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == WebActivity.custom_sign_tag) {
            String msg = data.getStringExtra("msg");
            showSign = false;
            goNext();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
