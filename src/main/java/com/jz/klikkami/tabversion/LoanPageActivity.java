/*
 * Runs the final loan confirmation screen: onResume fetches the page data, fills the borrower,
 * loan and instalment sections, and records the signing flags the later steps need. Pressing
 * confirm requires the agreement checkbox, then may first route through a custom signature dialog.
 * It then polls the upload status on a Timer, whose ticks are passed to mHandler and run on the
 * activity's thread. A successful poll leads to the optional code check and then to loanApply,
 * which opens the success screen. Five unanswered polls open the failure screen instead. The
 * isStop flag, shared by the handler and loanApply, ends the flow only once.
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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 放款界面
 */
public class LoanPageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.userinfo_lay)
    LinearLayout userinfo_lay;
    @BindView(R.id.loaninfo_lay)
    LinearLayout loaninfo_lay;

    @BindView(R.id.instalment_lay)
    LinearLayout instalment_lay;
    @BindView(R.id.button_lay)
    View button_lay;
    @BindView(R.id.up_lay)
    View up_lay;
    @BindView(R.id.down_lay)
    View down_lay;
    @BindView(R.id.agreement_lay)
    View agreement_lay;

    /**
     * Comes from the launching intent (0 if absent) and is sent with both the page request and the
     * apply request.
     */
    private int loan_option_id;
    /**
     * Amount from the launching intent (0 if absent), sent unchanged in getData and loanApply.
     */
    private double apply_amount;
    /**
     * Protocol address from the page data's patch; empty when the server omits it, which makes the
     * protocol link do nothing.
     */
    private String loan_protocol;
    /**
     * Set true once the failure screen is opened or an apply request starts, and cleared when that
     * request returns an error; loanApply returns at once while it is true, so no application is
     * sent after a timeout or twice.
     */
    private boolean isStop;
    /**
     * 1 or 0 from the patch's new_guest flag, passed to the success screen; stays at its last
     * value (initially 0) if the key is missing.
     */
    private int new_guest;

    /**
     * When true, confirming asks the server for the signature state before anything else; cleared
     * once the user finishes signing.
     */
    private Boolean showSign=false;
    private Boolean canUpdateDataPac=false;
    private Boolean getSignState=false;

    /**
     * Single timer reused for every confirm attempt; each attempt schedules a fresh Task on it.
     */
    Timer timer = new Timer();

    TimerTask timerTask;

    private ArrayList<InstalmentInfo> instalmentInfos = new ArrayList<InstalmentInfo>();
    /**
     * Number of status responses received in the current attempt; Task compares it against 5 to
     * decide on the timeout.
     */
    int count = 0;

    /**
     * Task runs on the Timer's background thread, so it only posts messages here and the UI work
     * happens on the activity's thread: what 0 means timeout, what 1 means poll once more.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Guards against a second timeout message opening the failure screen twice.
                    if (isStop) return;
                    isStop=true;
                    SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).hide();
                    Intent intent = new Intent(LoanPageActivity.this, ApplyFailureActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    checkStatus();
                    break;
            }
        }
    };
    private CodeDialog dialog=null;
    private CustomSignDialog customSignDialog=null;
    private CustomSignDialog1 customSignDialog1=null;
    private SignDisclaimer signDisclaimer=null;
    /**
     * Decides whether checkCaptchCodeStatus sends a code and shows CodeDialog or goes straight to
     * loanApply.
     */
    private Boolean isShowCodePop=false;
    /**
     * Order id taken from the patch's peruri_signing object, used both for sending the code and
     * for building CodeDialog.
     */
    private String codeId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_page_layout);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }
        // Missing extras leave the id and amount at 0.
        Intent intent = getIntent();
        if(intent!=null){
            loan_option_id = intent.getIntExtra("loan_option_id", 0);
            apply_amount = intent.getDoubleExtra("apply_amount", 0);
        }
        TrackerSDK.getInstance().trackPageInitEvent("loan_page");
    }

    @OnClick(R.id.help_tip)
    void clickHelp(View view){
        // Opens the help page, built from the configured base domain, in WebActivity.
        WebActivity.loadUrl(this, "help", ConfigConsts.urlBasicDomain +"client/loan_detail.html");
        TrackerSDK.getInstance().trackSignalEvent("loan_help");
    }

    @OnClick({R.id.next_confirm_apply, R.id.tv_loan_protocol})
    void click(View view) {
        int id = view.getId();
        if (id == R.id.next_confirm_apply) {
            goNext();
        } else if (id == R.id.tv_loan_protocol) {
            if (!TextUtils.isEmpty(loan_protocol)) {
                // A protocol value containing "and_borrower" is shown as the site's privacy PDF in
                // a dialog; any other value is loaded as a page in WebActivity.
                if (loan_protocol.contains("and_borrower")) {
                    LoanPrivacyDialog.getDialog(this,ConfigConsts.urlBasicDomain + "client/loan_privacy.pdf")
                            .normalSize().show();
                } else {
                    WebActivity.loadUrl(this, getString(R.string.protocol_blue), loan_protocol);
                }
            }
            TrackerSDK.getInstance().trackSignalEvent("loan_con_loanterm");
        }
    }

    /**
     * Entry point of the apply flow, also re-entered after signing. The agreement checkbox must be
     * ticked. With signing pending, only the signature state is requested. Otherwise the status
     * polling starts.
     */
    private void goNext() {
        if(checkbox.isChecked()){
            if (showSign){
                getCustomSignState();
            }else {
                SubmitLoadingViewProxy.getProxy(this).show();
                // Resets the response counter so every attempt gets its own five polls.
                count = 0;
                timerTask = new Task();
                // The first tick runs at once and later ones run every 5000 ms. If no successful
                // status arrives, the first tick that finds count at 5 or more sends the timeout
                // message.
                timer.schedule(timerTask, 0, 5000);
            }
        }else {
            ToastHint.showSystemToastSingle("Silakan konfirmasi terlebih dahulu mengenai draft kontrak.");
        }
    }

    /**
     * Each response raises count, whether it succeeds or not. Only a response with a non-null
     * "ret" object stops the polling and moves on. Errors only show a toast, and the timer keeps
     * polling.
     */
    private void checkStatus() {
        Network.check_upload_status(new NetWorkHandler(){
            @Override
            public void onResult(String errMsg, Object content) {
                count++;
                Trace.d("info", "count: " + count);
                super.onResult(errMsg, content);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHint.showSystemToastSingle(errMsg);
                } else {
                    Trace.d("info", "content: " + content);
                    if(content!=null){
                        try {
                            JSONObject object = (JSONObject) content;
                            // The content of "ret" is not used; its presence alone marks the
                            // upload as done.
                            if (object.has("ret") && !object.isNull("ret")) {
                                JSONObject obj = object.getJSONObject("ret");
                                // Cancels this attempt's task so no further polls or timeout
                                // message are sent.
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                // Records globally that the contact upload succeeded.
                                PublicData.suc_pushContacts = true;
                                SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).hide();
                                checkCaptchCodeStatus();
                            }
                        } catch (JSONException e) {
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both signature dialogs are dismissed below so their windows are not left attached to the
        // finished activity.
        timer.cancel();
        timer = null;
        timerTask =null;
        if (customSignDialog!=null){
            customSignDialog.dismiss();
        }
        if (customSignDialog1!=null){
            customSignDialog1.dismiss();
        }
        TrackerSDK.getInstance().trackPageLeaveEvent("loan_page");
    }

    /**
     * Second gate before the loan request. When the code popup is enabled, a code is sent for
     * codeId, and CodeDialog's success callback calls loanApply. Otherwise it applies directly.
     */
    private void checkCaptchCodeStatus() {
        if (isShowCodePop){
            SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).show();
            Network.sendPurCode("",codeId,new NetWorkHandler() {
                @Override
                public void onResult(String errMsg, Object content) {
                    super.onResult(errMsg, content);
                    SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).hide();
                    if (errMsg!=null){
                        ToastHint.showSystemToastSingle(errMsg);
                    }else if (content!=null){
                        JSONObject json = null;
                        try {
                            json = (JSONObject) content;
                            // Only a "success" key opens the code dialog. An "errors" value is
                            // shown as a toast, and any other reply is shown as its raw JSON text.
                            if (json.has("success")){
                                showCodePop(codeId);
                            }else if (json.has("errors")){
                                ToastHint.showSystemToastSingle(json.getString("errors"));
                            }else {
                                ToastHint.showSystemToastSingle(content.toString());
                            }
                        }catch (Exception e){

                        }

                    }
                }
            });
            return;
        }else {
            loanApply();
        }
    }

    /**
     * Asks the server how signing should happen. A "ret.url" starting with http opens the
     * page-based signature dialog with that address. A missing url, a non-http url or any parse
     * failure falls back to the plain CustomSignDialog.
     */
    private void getCustomSignState(){
        Network.getCustomSignState(new NetWorkHandler(){
            @Override
            public void onResult(String errMsg,Object content){
                super.onResult(errMsg, content);
                if(content!=null){
                    try{
                        JSONObject object = (JSONObject)content;
                        if(object.has("ret")){
                            JSONObject ret = object.getJSONObject("ret");
                            if( ret.has("url")){
                                String msg = ret.getString("url");
                                // Upgrades an http: address to https before handing it to the
                                // dialog.
                                if( msg.startsWith("http")){
                                    if( msg.startsWith("http:")){
                                        msg = "https" + msg.substring(4);
                                    }
                                    showCustomSignPop1(msg);
                                    return;
                                }
                            }
                        }
                    }catch (Exception e){
                    }
                }
                // Reached for every outcome except a usable url, including request errors, because
                // content is then null.
                showCustomSignPop();

            }
        });

    }
    /**
     * Builds the dialog once and reuses it on later calls.
     */
    private void showCustomSignPop(){
        if (customSignDialog==null){
            customSignDialog = CustomSignDialog.getDialog(this).normalSize();
        }
        customSignDialog.show();
    }
    /**
     * The dialog and its url are created only on the first call. Later calls show the same dialog
     * with the url it was built with.
     */
    private void showCustomSignPop1(String msg){
        if (customSignDialog1==null){
            customSignDialog1 = CustomSignDialog1.getDialog(this,msg).normalSize();
            customSignDialog1.setListener(new CustomSignDialog1.DialogListener(){
                @Override
                public void submit() {
                    // Signing counts as done, so the goNext call below skips the sign check and
                    // starts the status polling.
                    showSign = false;
                    customSignDialog1.hide();
                    goNext();
                }
            });

        }
        customSignDialog1.show();
    }
    /**
     * The dialog keeps the codeId it was first built with. Its success callback hides it and
     * submits the loan.
     */
    private void showCodePop(String codeId){
        if (dialog==null){
            dialog = CodeDialog.getDialog(this,codeId).normalSize();
            dialog.setListener(new CodeDialog.CodeListener(){
                @Override
                public void success(){
                    if(dialog!=null) {
                        dialog.hide();
                    }
                    loanApply();
                }
            });

        }
        dialog.show();
    }
    /**
     * Sends the loan application with the same id and amount used for the page request. Any error
     * only shows a toast, leaving the user on this screen. Success always opens
     * ApplySuccessActivity and finishes this one.
     */
    private void loanApply(){
        if (isStop) return;
        isStop=true;
        SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).show();
        JSONObject object = new JSONObject();
        try {
            object.put("loan_option_id", loan_option_id);//借款配置ID *
            object.put("apply_amount", apply_amount);//借款贷款票面金额(本金-综合费用)
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TabVersionNet.applyLoan(object, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    isStop=false;
                    ToastHint.showSystemToastSingle(error);
                } else {
                    // Stays empty when the reply lacks ret.order_no, and the success screen then
                    // receives an empty string.
                    String order_no="";
                    if(content!=null){
                        try{
                            JSONObject object = (JSONObject)content;
                            if(object.has("ret")){
                                JSONObject ret = object.getJSONObject("ret");
                                if( ret.has("order_no")){
                                    order_no = ret.getString("order_no");
                                }
                            }
                        }catch (Exception e){
                        }
                    }
                    Intent intent = new Intent(LoanPageActivity.this, ApplySuccessActivity.class);
                    intent.putExtra("new_guest",new_guest);
                    intent.putExtra("order_no",order_no);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Reloads the page every time the activity returns to the foreground, so the sections below
     * must be cleared before being rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Requests the page data and applies it in order: the patch flags, then the user_info and
     * apply_info rows, then the instalment list. Any parse exception stops the rest of the
     * processing, including showInstalmentInfo.
     */
    private void getData() {
        SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).show();
        JSONObject object = new JSONObject();
        try {
            object.put("loan_option_id", loan_option_id);//借款配置ID *
            object.put("apply_amount", apply_amount);//借款贷款票面金额(本金-综合费用)
            // The loan use chosen earlier on ApplyLoanActivity is sent only when one has
            // been set.
            if (!TextUtils.isEmpty(TabVersionConstant.currentLoanUseNameId)) {
                object.put("loan_use_id", TabVersionConstant.currentLoanUseNameId);//贷款用途
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TabVersionNet.getLoanPage(object, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object content) {
                SubmitLoadingViewProxy.getProxy(LoanPageActivity.this).hide();
                super.onResult(error, content);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                } else {
                    if (content != null) {
                        try {
                            JSONObject object = (JSONObject) content;
                            if (object.has("ret") && !object.isNull("ret")) {
                                JSONObject obj = object.getJSONObject("ret");

                                if (obj.has("patch")) {
                                    JSONObject patch = obj.getJSONObject("patch");
                                    if(patch.has("can_custom_sign")){
                                        showSign = patch.getBoolean("can_custom_sign");
                                    }
                                    if (patch.has("peruri_signing")){
                                        JSONObject peruri_signing = patch.getJSONObject("peruri_signing");
                                        // Whenever peruri_signing is present, the code popup is
                                        // switched off, and codeId is reset to its order_id or to
                                        // empty.
                                        isShowCodePop= false;
                                        codeId = peruri_signing.has("order_id")?peruri_signing.getString("order_id"):"";
                                    }
                                    if(patch.has("can_update_data_pac")){
                                        canUpdateDataPac = patch.getBoolean("can_update_data_pac");
                                    }
                                    loan_protocol = patch.has("loan_protocol") ? patch.getString("loan_protocol") : "";
                                    if (patch.has("new_guest")) {
                                        Boolean new_guest_b = patch.getBoolean("new_guest");
                                        new_guest = new_guest_b ? 1 : 0;
                                    }

                                }
                                // Each entry becomes a label/value row; missing label or value
                                // shows as empty text.
                                if (obj.has("user_info")) {
                                    JSONArray array = obj.optJSONArray("user_info");
                                    // Clearing first keeps repeated onResume loads from stacking
                                    // duplicate rows.
                                    userinfo_lay.removeAllViews();
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject tmpObj = array.getJSONObject(i);
                                            View view = LayoutInflater.from(LoanPageActivity.this).inflate(R.layout.item_loanpage_layout, null);
                                            TextView item_left = view.findViewById(R.id.item_left);
                                            TextView item_right = view.findViewById(R.id.item_right);
                                            item_left.setText(tmpObj.optString("label", ""));
                                            item_right.setText(tmpObj.optString("value", ""));

                                            userinfo_lay.addView(view);
                                        }
                                    }
                                }
                                if (obj.has("apply_info")) {
                                    JSONArray array = obj.optJSONArray("apply_info");
                                    loaninfo_lay.removeAllViews();
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject tmpObj = array.getJSONObject(i);
                                            View view = LayoutInflater.from(LoanPageActivity.this).inflate(R.layout.item_loanpage_layout, null);
                                            TextView item_left = view.findViewById(R.id.item_left);
                                            TextView item_right = view.findViewById(R.id.item_right);
                                            item_left.setText(tmpObj.optString("label", ""));
                                            item_right.setText(tmpObj.optString("value", ""));

                                            loaninfo_lay.addView(view);
                                        }
                                    }
                                }
                                // The list is cleared only when the key exists. If it is absent,
                                // the previous entries stay and are shown again. A non-array value
                                // throws and skips the display.
                                if (obj.has("instalment")) {
                                    JSONArray array = obj.getJSONArray("instalment");
                                    instalmentInfos.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject tmpObj = array.getJSONObject(i);
                                        InstalmentInfo instalmentInfo = new InstalmentInfo();
                                        // Missing fields are shown as "--".
                                        instalmentInfo.setRepay_amount(tmpObj.has("repay_amount") ? tmpObj.getString("repay_amount") : "--");
                                        instalmentInfo.setTerm(tmpObj.has("term") ? tmpObj.getString("term") : "--");
                                        instalmentInfo.setRepay_end_time(tmpObj.has("repay_end_time") ? tmpObj.getString("repay_end_time") : "--");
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
            }
        });
    }

    /**
     * Rounds to the nearest pixel, e.g. 16 dp at density 2.75 gives 16 × 2.75 + 0.5 = 44.5, cast
     * to 44.
     */
    public int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    /**
     * With no instalments, both the table and its toggle button are hidden. Otherwise the table
     * starts collapsed (up_lay shown) and the button switches between collapsed and expanded.
     */
    private void showInstalmentInfo() {
        if (instalmentInfos == null || instalmentInfos.size() == 0) {
            instalment_lay.setVisibility(View.GONE);
            button_lay.setVisibility(View.GONE);
            return;
        }
        instalment_lay.setVisibility(View.GONE);
        button_lay.setVisibility(View.VISIBLE);
        up_lay.setVisibility(View.VISIBLE);
        down_lay.setVisibility(View.GONE);
        // up_lay visible means collapsed. A click then expands the table and shows down_lay, and a
        // second click reverses it.
        button_lay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (up_lay.getVisibility()==View.VISIBLE){
                    up_lay.setVisibility(View.GONE);
                    down_lay.setVisibility(View.VISIBLE);

                    instalment_lay.setVisibility(View.VISIBLE);
                }
                else {
                    up_lay.setVisibility(View.VISIBLE);
                    down_lay.setVisibility(View.GONE);
                    instalment_lay.setVisibility(View.GONE);
                }
            }
        });
        // Rebuilt from scratch on every load: one header row, then one row per instalment.
        instalment_lay.removeAllViews();
        // 标题
        View view_top = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);
        TextView top_left = view_top.findViewById(R.id.item_left);
        TextView top_mid =view_top.findViewById(R.id.item_mid);
        TextView top_right =view_top.findViewById(R.id.item_right);
        top_left.setText("Cicilan");
        top_mid.setText("Waktu Pembayaran");
        top_right.setText("Nominal");
        instalment_lay.addView(view_top);

        for (InstalmentInfo info : instalmentInfos) {
            View view = LayoutInflater.from(this).inflate(R.layout.instalment_item_layout_new, null);
            TextView item_left = view.findViewById(R.id.item_left);
            TextView item_mid =view.findViewById(R.id.item_mid);
            TextView item_right =view.findViewById(R.id.item_right);
            // A term of "2" is shown as "Ke-2".
            item_left.setText("Ke-"+info.getTerm());
            item_mid.setText(info.getRepay_end_time());
            // The amount string is formatted by JZUtil.fmtMicrometer and given an "Rp " prefix.
            item_right.setText("Rp " +JZUtil.fmtMicrometer(info.getRepay_amount()));
            instalment_lay.addView(view);
        }
    }

    /**
     * Timer tick. With count still below 5 it asks for another status check. At 5 or more it
     * cancels itself and asks for the timeout.
     */
    class Task extends TimerTask{
        @Override
        public void run() {
            if( count >= 5 ){
                timerTask.cancel();
                mHandler.sendEmptyMessage(0);
            }else{
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * A result code equal to WebActivity.custom_sign_tag means signing finished in the web page.
     * The sign step is cleared, and goNext restarts the flow, which then begins polling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if( resultCode == WebActivity.custom_sign_tag){
            String msg = intent.getStringExtra("msg");
            showSign = false;
            goNext();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showSignDisclaimer(){
    }
}
