/*
 * Runs a step-by-step digital signing checklist. getInfo fetches the items from the server into
 * listInfos, and renderView inflates one row per item; an empty list opens the loan application
 * screen instead. Tapping a row dispatches on its link: a register link runs registration then
 * activation, a document link asks getSign for a signing URL, and any other link opens in
 * WebActivity. URLs that return a result come back through onActivityResult, which queries the
 * register or sign state and then calls getInfo again, so the list is refreshed after each step.
 * The shared loading overlay is shown before each request and hidden in the callbacks. Next closes
 * the screen only when every item is done.
 */
package com.jz.klikkami.digisign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.business.SuppleMentPicActivity;
import com.jz.klikkami.amortizationloan.AmortizationApplyLoanActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.PdfDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigisignActivity extends BaseActivity {
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.download_document)
    TextView download_document;
    /**
     * This is the intent extra key under which getdata reads a serialized list of items.
     */
    public static final String risk_control_info = "riskControlInfo";
    /**
     * Holds the items from the latest successful getInfo. The list is cleared and refilled on each
     * fetch, and clickNext checks it.
     */
    private ArrayList<IndentityListInfo> listInfos = new ArrayList<>();
    /**
     * Each row picks one of these drawables at random, so a row's icon carries no meaning and can
     * change on every render.
     */
    private Integer[] icons = new Integer[]{
            R.drawable.set_about_icon,
            R.drawable.userinfo_help_icon,
            R.drawable.userinfo_about_icon,
    };
    /**
     * The verification-code dialog is created lazily by showCodePop and then reused. onDestroy
     * dismisses it if it is still showing.
     */
    private CodeDialog dialog = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskcontrol_layout);
        setSupportActionBar(toolbar);
        // The back-navigation listener is attached only when an action bar was installed.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // This is the first load of the checklist; later refreshes come from step callbacks and
        // from onActivityResult.
        getInfo();
    }

    @OnClick(R.id.next)
    void clickNext() {
        // Every item must have the status "done" before the screen finishes, and an empty list
        // passes at once. getInfo stores an empty string for a missing status, which counts as not
        // done.
        for (IndentityListInfo info : listInfos) {
            if (!info.getStatus().equals("done")) {
                ToastHint.showSystemToastSingle("not finished");
                return;
            }
        }
        finish();
    }


    private void getdata() {
        Intent intent1 = getIntent();
        ArrayList<IndentityListInfo> list = (ArrayList<IndentityListInfo>) intent1.getSerializableExtra(risk_control_info);
        renderView(list);
    }

    /**
     * Starts the screen with no extras, so the rows come from getInfo rather than the
     * risk_control_info extra.
     */
    public static void startDigisignActivity(Context context) {
        Intent intent = new Intent(context, DigisignActivity.class);
        context.startActivity(intent);
    }

    /**
     * The container is emptied first, so rendering again after a refresh replaces the rows instead
     * of adding to them. The next button is disabled once any row is undone, and a done row enables
     * it only while no earlier row was undone; a status other than "undone" or "done" leaves it
     * unchanged. The single download button is shown when any row is a done document, with that
     * row's click handler, and hidden otherwise.
     */
    private void renderView(ArrayList<IndentityListInfo> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        container.removeAllViews();
        boolean hasUndone = false;
        boolean hasDocument = false;
        for (IndentityListInfo info : list) {
            // Inflating with a null parent means the inflater does not apply the item root's
            // layout params. The row is attached afterwards with addView.
            View view = inflater.inflate(R.layout.item_riskcontrol_layout, null);
            TextView textView = view.findViewById(R.id.item_key);
            ImageView icon = view.findViewById(R.id.item_icon);
            TextView value = view.findViewById(R.id.item_value);
            // A new Random per row picks an index from 0 to icons.length - 1, which with three
            // icons is 0, 1 or 2.
            int index = new Random().nextInt(icons.length);
            icon.setBackground(getResources().getDrawable(icons[index]));
            if(info.getStatus().equals("undone")){
                value.setTextColor(getResources().getColor(R.color.common_yellow));
                hasUndone = true;
                next.setEnabled(false);
            }else if(info.getStatus().equals("done")){
                value.setTextColor(getResources().getColor(R.color.auth_gray));
                next.setEnabled(!hasUndone);
            }

            // 根据url 和 是否完成 来显示下载协议的按钮
            if(info.getLink().contains("digsign/document")
                    && info.getStatus().equals("done")){
                hasDocument = true;
                download_document.setVisibility(View.VISIBLE);
                download_document.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubmitLoadingViewProxy.getProxy(DigisignActivity.this).show();
                        Network.getDocument(info.getId(), new NetWorkHandler(){
                            @Override
                            public void onResult(@Nullable String err, @Nullable Object data) {
                                super.onResult(err, data);
                                SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                if(err != null){
                                    ToastHint.showSystemToastSingle(err);
                                    return;
                                }
                                if(data != null){
                                    try {
                                        JSONObject object = (JSONObject) data;
                                        if (object.has("errors")) {
                                            ToastHint.showSystemToastSingle(object.getString("errors"));
                                            return;
                                        }
                                        if (object.has("ret")) {
                                           JSONObject ret = object.getJSONObject("ret");
                                            if (ret.has("url")) {
                                                PdfDialog.getDialog(
                                                        DigisignActivity.this,
                                                        ret.getString("url"))
                                                        .normalSize()
                                                        .show();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                });
            }else if (!hasDocument) {
                download_document.setVisibility(View.GONE);
            }

            textView.setText(info.getTitle());
            value.setText(info.getMessage());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled rows ignore taps. Because getInfo defaults a missing disabled field
                    // to true, only items the server explicitly enables respond.
                    if (info.getDisabled()) {
                        return;
                    }
                    // For a register link the overlay stays up across both registration and
                    // activation. It is hidden by whichever callback ends the chain.
                    if (info.getLink().contains("digsign/register")){
                        SubmitLoadingViewProxy.getProxy(DigisignActivity.this).show();
                        Network.registration(new NetWorkHandler(){
                            @Override
                            public void onResult(@Nullable String err, @Nullable Object data) {
                                super.onResult(err, data);
                                if (err != null) {
                                    Log.d("digsign", err);
                                    ToastHint.showSystemToastSingle(err);
                                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                    return;
                                }
                                if (data != null) {
                                    try {
                                        JSONObject object = (JSONObject) data;
                                        if (object.has("errors")) {
                                            Log.d("digsign", object.getString("errors"));
                                            ToastHint.showSystemToastSingle(object.getString("errors"));
                                            SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                            return;
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Reached whenever the response had no errors key, including
                                    // when the cast or read threw, so activation follows any
                                    // non-error response.
                                    activation();
                                }
                            }
                        });
                        // This return stops a register link from also being handled by the
                        // document branch below.
                        return;
                    }if (info.getLink().contains("digsign/document")) {
                        SubmitLoadingViewProxy.getProxy(DigisignActivity.this).show();
                        Network.getSign(info.getId(), new NetWorkHandler(){
                            @Override
                            public void onResult(@Nullable String err, @Nullable Object data) {
                                super.onResult(err, data);
                                SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                if (err != null) {
                                    ToastHint.showSystemToastSingle(err);
                                    return;
                                }
                                if (data == null) {
                                    return;
                                }
                                try {
                                    JSONObject object = (JSONObject) data;
                                    if (object.has("errors")) {
                                        ToastHint.showSystemToastSingle(object.getString("errors"));
                                        return;
                                    }

                                    if (object.has("ret")) {
                                        JSONObject ret = object.getJSONObject("ret");
                                        if (!ret.isNull("url")) {
                                            WebActivity.loadUrlForDigisignResult(DigisignActivity.this, "", ret.getString("url"));
                                        } else {
                                            getInfo();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // Any other link opens as a plain page, and no result is handled for it
                        // here.
                        WebActivity.loadUrl(DigisignActivity.this, "", info.getLink());
                    }
                }
            });
            container.addView(view);
        }
    }

    /**
     * This is the second step of registration. A transport error, an errors key or a null ret
     * hides the overlay and stops. A ret.url hides it and opens WebActivity for a result that
     * returns with the register tag. Otherwise getInfo refreshes the list and hides the overlay in
     * its own callback.
     */
    private void activation() {
        Network.activation(
                new NetWorkHandler() {
                    @Override
                    public void onResult(@Nullable String err, @Nullable Object data) {
                        super.onResult(err, data);
                        if (err != null) {
                            ToastHint.showSystemToastSingle(err);
                            SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                            return;
                        }
                        if (data != null) {
                            try {
                                JSONObject object = (JSONObject) data;
                                if (object.has("errors")) {
                                    ToastHint.showSystemToastSingle(object.getString("errors"));
                                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                    return;
                                }
                                if (object.isNull("ret")){
                                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                    return;
                                }
                                JSONObject ret = object.getJSONObject("ret");
                                if (!ret.isNull("url")) {
                                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                                    WebActivity.loadUrlForDigisignResult(DigisignActivity.this, "", ret.getString("url"));
                                } else {
                                    getInfo();
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                });
    }

    /**
     * Requests a code through sendPurCode with identifyCode and purpose. A body with a success key
     * opens the code entry dialog with the same values, an errors key is shown as a toast, and any
     * other body is shown as its raw JSON text.
     */
    private void checkCaptchCodeStatus(String purpose, String identifyCode) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.sendPurCode(identifyCode, purpose, new NetWorkHandler() {
            @Override
            public void onResult(@Nullable String err, @Nullable Object data) {
                super.onResult(err, data);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                    return;
                }
                if (data != null) {
                    try {
                        JSONObject object = (JSONObject) data;
                        if (object.has("success")) {
                            showCodePop(purpose, identifyCode);
                        } else if (object.has("errors")) {
                            ToastHint.showSystemToastSingle(object.getString("errors"));
                        } else {
                            ToastHint.showSystemToastSingle(((JSONObject) data).toString());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The dialog is built only on the first call, so the purpose and URL from later calls are
     * ignored and the first ones are reused. sendWayUrl is passed on only if it contains "http". A
     * successful code entry hides the dialog and refetches the list.
     */
    private void showCodePop(String purpose, String sendWayUrl) {
        if (null == dialog) {
            dialog = CodeDialog.getDialog(this, purpose).normalSize();
            if (sendWayUrl.contains("http")) {
                dialog.setUrl(sendWayUrl);
            }
            dialog.setListener(new CodeDialog.CodeListener() {
                @Override
                public void success() {
                    if (null != dialog) {
                        dialog.hide();
                    }
                    getInfo();
                }
            });
        }
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the checklist. The overlay is hidden first thing in the callback, so every exit path
     * leaves it hidden. A null ret or a null items value returns without touching listInfos or the
     * rows.
     */
    private void getInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getDigisiginInfo(new NetWorkHandler() {
            @Override
            public void onResult(@Nullable String err, @Nullable Object data) {
                super.onResult(err, data);
                SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                    return;
                }
                if (data == null) {
                    SubmitLoadingViewProxy.getProxy(DigisignActivity.this).hide();
                    return;
                }
                try {
                    JSONObject object = (JSONObject) data;
                    if (object.isNull("ret")) {
                        return;
                    }
                    JSONObject ret = object.getJSONObject("ret");
                    if (ret.isNull("items")) {
                        return;
                    }
                    JSONArray jsonArray = ret.getJSONArray("items");
                    // The old list is cleared only once an items array exists, so a response
                    // without items keeps the previous rows.
                    listInfos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        IndentityListInfo info = new IndentityListInfo();
                        // Missing string keys become empty strings. order_id is stored as the item
                        // id that getSign and getDocument later send.
                        info.setLink(object1.has("link") ? object1.getString("link") : "");
                        info.setMessage(object1.has("message") ? object1.getString("message") : "");
                        info.setStatus(object1.has("status") ? object1.getString("status") : "");
                        info.setTitle(object1.has("title") ? object1.getString("title") : "");
                        info.setId(object1.has("order_id") ? object1.getString("order_id") : "");
                        info.setApiUrl(object1.has("api_url") ? object1.getString("api_url") : "");
                        // A missing disabled key defaults to true, which makes the row ignore
                        // taps.
                        info.setDisabled(object1.has("disabled") ? object1.getBoolean("disabled") : true);
                        listInfos.add(info);
                    }
                    // An empty items array opens the loan application screen instead of rendering
                    // rows. This activity is not finished, so it stays beneath that screen.
                    if (listInfos.size() > 0) {
                        renderView(listInfos);
                    }else {
                        goApplyLoanActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goApplyLoanActivity() {
        Intent intent = new Intent(DigisignActivity.this, AmortizationApplyLoanActivity.class);
        startActivity(intent);
    }


    /**
     * Opens the supplementary picture screen asking only for the front of the ID card. The order
     * number is whatever AmortizationMainActivity.order_id holds at click time.
     */
    @OnClick(R.id.tip)
    void clickTip() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("idcard_front");
        Intent intent = new Intent(this, SuppleMentPicActivity.class);
        intent.putExtra("order_no", AmortizationMainActivity.order_id);
        intent.putExtra("from_way", "idcard");
        intent.putExtra("supplement_picture", stringArrayList);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing at this point is dismissed so it does not outlive the activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The branch is chosen by the result code, not the request code: register_tag queries
     * registration state and sign_tag queries signing state, each using the "msg" extra as the
     * order id. data is read without a null check, so any caller returning these codes must supply
     * an Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == WebActivity.register_tag){
            getRegisterState(data.getStringExtra("msg"));
        }
        if(resultCode == WebActivity.sign_tag){
            getSignState(data.getStringExtra("msg"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The callback ignores both err and data and always refetches the list, so the rows show the
     * server's state whatever this query returned.
     */
    public void getRegisterState(String orderId){
        Network.getDigisignRegisterInfo(orderId, new NetWorkHandler(){
            @Override
            public void onResult(@Nullable String err, @Nullable Object data) {
                super.onResult(err, data);
                getInfo();
            }
        });
    }

    /**
     * Like getRegisterState, this always refreshes through getInfo regardless of the sign-state
     * response.
     */
    public void getSignState(String orderId){
        Network.getDigisignSignInfo(orderId, new NetWorkHandler(){
            @Override
            public void onResult(@Nullable String err, @Nullable Object data) {
                super.onResult(err, data);
                getInfo();
            }
        });
    }
}
