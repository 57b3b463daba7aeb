package com.jz.klikkami.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.amortizationloan.AmortizationApplyLoanActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CodeDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskControlActivity extends BaseActivity {
    /**
     * Extra key under which getdata expects a serialized ArrayList of IndentityListInfo.
     */
    public static final String risk_control_info = "riskControlInfo";
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.next)
    TextView next;

    @BindView(R2.id.tip)
    TextView tip;

    /**
     * Shared by getInfo, which refills it, and by renderView and clickNext. It is empty until the
     * first getInfo response.
     */
    private ArrayList<IndentityListInfo> listInfos = new ArrayList<>();

    /**
     * Each rendered row picks one of these at random, so a row's icon can change every time the
     * list is rendered.
     */
    private Integer[] icons = new Integer[]{R.drawable.set_about_icon, R.drawable.userinfo_help_icon, R.drawable.userinfo_about_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskcontrol_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    @OnClick(R2.id.next)
    void clickNext() {

        for (IndentityListInfo info : listInfos) {
            // The status must equal "done" exactly, so an empty status, which is the default for
            // an item without one, also blocks. An empty list passes straight to finish.
            if (!info.getStatus().equals("done")) {
                ToastHint.showSystemToastSingle("status is undone");
                return;
            }
        }

        finish();
    }

    private void getdata() {
        Intent intent = getIntent();
        ArrayList<IndentityListInfo> list = (ArrayList<IndentityListInfo>) intent.getSerializableExtra(risk_control_info);
        renderView(list);

    }

    public static void startRiskControlActivity(Context context) {
        Intent intent = new Intent(context, RiskControlActivity.class);
        context.startActivity(intent);

    }

    private void renderView(ArrayList<IndentityListInfo> list) {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Rows are rebuilt from scratch each time, because getInfo runs on every resume and after
        // each accepted code.
        container.removeAllViews();
        boolean hasUndone = false;

        for (IndentityListInfo info : list) {
            View child = inflater.inflate(R.layout.item_riskcontrol_layout, null);
            TextView key = (TextView) child.findViewById(R.id.item_key);
            TextView value = (TextView) child.findViewById(R.id.item_value);
            ImageView img = (ImageView) child.findViewById(R.id.item_icon);
            Random rd = new Random();
            int dex = rd.nextInt(icons.length);
            img.setBackground(getResources().getDrawable(icons[dex]));
            // next is disabled once any item is "undone" and enabled by a "done" item only while
            // none before it was undone. For example, statuses [undone, done] and [done, undone]
            // both leave it disabled; any other status leaves it unchanged.
            if (info.getStatus().equals("undone")) {
                value.setTextColor(getResources().getColor(R.color.common_yellow));
                hasUndone = true;
                next.setEnabled(false);
            } else if (info.getStatus().equals("done")) {
                value.setTextColor(getResources().getColor(R.color.auth_gray));
                next.setEnabled(!hasUndone);
            }
            key.setText(info.getTitle());
            value.setText(info.getMessage());
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // getInfo defaults disabled to true when the key is absent, so such rows
                    // ignore taps.
                    if (info.getDisabled()) {
                        return;
                    } else {
                        // The row's api_url is passed as captchCode and its order id as codeId.
                        if (info.getLink().contains("app://peruri_otp_code")) {
                            checkCaptchCodeStatus(info.getId(), info.getApiUrl());
                        } else {
                            WebActivity.loadUrl(RiskControlActivity.this, "", info.getLink());
                        }

                    }
                }
            });


            container.addView(child);
        }

    }

    private void checkCaptchCodeStatus(String codeId, String captchCode) {
        // Every onResult path hides the overlay before checking errmsg.
        SubmitLoadingViewProxy.getProxy(this).show();
        NetWorkHandler listener = new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object o) {
                super.onResult(errmsg, o);
                SubmitLoadingViewProxy.getProxy(RiskControlActivity.this).hide();
                if (errmsg != null) {
                    ToastHint.showSystemToastSingle(errmsg);
                    return;
                }
                if (o != null) {
                    try {
                        JSONObject jo = (JSONObject) o;

                        // Only the presence of a success key is checked, not its value. Without
                        // it, the errors string is shown, or else the raw JSON.
                        if (jo.has("success")) {
                            showCodePop(codeId, captchCode);
                        } else {
                            if (jo.has("errors")) {
                                ToastHint.showSystemToastSingle(jo.getString("errors"));
                            } else {
                                ToastHint.showSystemToastSingle(((JSONObject) o).toString());
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
        Network.sendPurCode(captchCode, codeId, listener);

    }

    /**
     * Recreated on each showCodePop call, so it always uses the latest id and url.
     */
    private CodeDialog dialog = null;

    private void showCodePop(String id, String url) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = CodeDialog.getDialog(this, id).normalSize();
        // setUrl is called only when the url contains "http".
        if (url.contains("http")) {
            dialog.setUrl(url);
        }

        dialog.setListener(new CodeDialog.CodeListener() {
            @Override
            public void success() {
                if (dialog != null) {
                    dialog.hide();
                }
                // Refetching after the code is accepted refreshes the step statuses shown.
                getInfo();

            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume picks up steps finished in WebActivity or elsewhere.
        getInfo();
    }

    private void getInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        NetWorkHandler handler = new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object o) {
                super.onResult(errmsg, o);
                SubmitLoadingViewProxy.getProxy(RiskControlActivity.this).hide();
                if (errmsg != null) {
                    ToastHint.showSystemToastSingle(errmsg);
                    return;
                }
                if (o == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) o;
                    // isNull is true for both a missing key and an explicit JSON null, and either
                    // one ends the handler without changing the view.
                    if (jo.isNull("ret")) {
                        return;
                    }
                    JSONObject retObj = jo.getJSONObject("ret");
                    if (retObj.isNull("items")) {
                        return;
                    }
                    // status 该步骤的状态，done表示已经完成； undone表示未完成
                    // title 标题
                    // link 跳转链接
                    // message 描述
                    // id 统一订单号

                    JSONArray jsonArray = retObj.getJSONArray("items");
                    // The list is cleared before parsing, so a refetch replaces the old items
                    // instead of appending. If a later item throws, listInfos stays partly filled
                    // and nothing is rendered.
                    listInfos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        IndentityListInfo info = new IndentityListInfo();
                        // Each absent string key falls back to "", so these fields are never null
                        // when filled here.
                        String link = "";
                        if (jsonObject.has("link")) {
                            link = jsonObject.getString("link");
                        }
                        info.setLink(link);
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        info.setMessage(message);
                        String status = "";
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        info.setStatus(status);
                        String title = "";
                        if (jsonObject.has("title")) {
                            title = jsonObject.getString("title");
                        }
                        info.setTitle(title);

                        String id = "";
                        // The id stored for a row comes from the item's order_id.
                        if (jsonObject.has("order_id")) {
                            id = jsonObject.getString("order_id");
                        }
                        info.setId(id);
                        String url = "";
                        if (jsonObject.has("api_url")) {
                            url = jsonObject.getString("api_url");
                        }
                        info.setApiUrl(url);
                        boolean disbaled = true;
                        if (jsonObject.has("disabled")) {
                            disbaled = jsonObject.getBoolean("disabled");
                        }
                        info.setDisabled(disbaled);
                        listInfos.add(info);
                    }
                    // 有数据才显示
                    if (listInfos.size() > 0) {
                        renderView(listInfos);
                    } else {
                        // 无数据跳到贷款界面
                        goApplyLoanActivity();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Network.getPeruriInfo(handler);

    }


    @BindView(R2.id.container)
    LinearLayout container;

    private void goApplyLoanActivity() {
        // No flags are set, but this activity finishes after starting the loan screen, so coming
        // back does not return here to fetch and redirect again.
        Intent intent = new Intent(this, AmortizationApplyLoanActivity.class);

        startActivity(intent);
        finish();
    }

    @OnClick(R2.id.tip)
    void clickTip() {

        ArrayList<String> back_pic = new ArrayList<>();
        // Only the front of the ID card is requested.
        back_pic.add("idcard_front");

        Intent intent = new Intent(this, SuppleMentPicActivity.class);
        // The order number comes from the static AmortizationMainActivity.order_id, not from this
        // screen's items.
        intent.putExtra("order_no", AmortizationMainActivity.order_id);
        intent.putExtra("from_way", "idcard");
        intent.putExtra("supplement_picture", back_pic);


        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog, showing or hidden, from staying attached to the
        // destroyed window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
