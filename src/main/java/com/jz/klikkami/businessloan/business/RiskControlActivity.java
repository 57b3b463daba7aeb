/*
 * Shows the user's risk-control verification items, fetched again from the server every time the
 * screen resumes, as one inflated row per item in `container`. Tapping an enabled row does one of
 * two things: it either requests an OTP code and then opens a `CodeDialog`, or it opens the item's
 * link in `WebActivity`. A successful code entry reloads the list through `getInfo`. When the
 * server returns no items, `ApplyLoanActivity` is opened instead. `listInfos` is shared state:
 * `getInfo` fills it, and `clickNext` checks it before closing. The tip button sends the user to
 * `SuppleMentPicActivity` to add an ID-card front photo.
 */
package com.jz.klikkami.businessloan.business;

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
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CodeDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskControlActivity extends BaseActivity {
    @BindView(R2.id.container)
    LinearLayout container;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tip)
    TextView tip;
    @BindView(R2.id.next)
    TextView next;
    @BindView(R2.id.download_document)
    TextView tv_download_document;
    /**
     * Rebuilt on every `getInfo` response; `clickNext` finishes only if every entry here has
     * status "done".
     */
    private ArrayList<IndentityListInfo> listInfos = new ArrayList<>();
    /**
     * Icons that `renderView` picks from at random for each row, so a row's icon can change
     * between renders.
     */
    private Integer[] icons = new Integer[]{R.drawable.set_about_icon, R.drawable.userinfo_help_icon, R.drawable.userinfo_about_icon};
    /**
     * Rebuilt on every `showCodePop` call; `onDestroy` dismisses it, showing or hidden.
     */
    private CodeDialog dialog = null;

    public static final String risk_control_info = "riskControlInfo"; //风控认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskcontrol_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        tv_download_document.setVisibility(View.GONE);
    }

    @OnClick(R2.id.next)
    void clickNext() {
        // With an empty list the loop does nothing and the screen closes. An item whose status was
        // missing from the server does not equal "done", so it blocks closing.
        for (IndentityListInfo info : listInfos) {
            if (!info.getStatus().equals("done")) {
                ToastHint.showSystemToastSingle("status is undone");
                return;
            }
        }
        finish();
    }

    private void getdata() {
        ArrayList<IndentityListInfo> temp = (ArrayList<IndentityListInfo>) getIntent().getSerializableExtra(risk_control_info);
        renderView(temp);
    }

    /**
     * Passes no extras; the rows always come from the server through `getInfo` in `onResume`.
     */
    public static void startRiskControlActivity(Context context) {
        context.startActivity(new Intent(context, RiskControlActivity.class));
    }

    private void renderView(ArrayList<IndentityListInfo> temp) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Clearing first matters because `renderView` runs on every resume and after every code
        // entry; without it the rows would pile up.
        container.removeAllViews();
        boolean hasUndone = false;
        for (IndentityListInfo info : temp) {
            // Because the parent is null, the layout params on the item layout's root are not
            // applied when the row is added to `container`.
            View view = layoutInflater.inflate(R.layout.item_riskcontrol_layout, null);
            TextView item_key = view.findViewById(R.id.item_key);
            TextView item_value = view.findViewById(R.id.item_value);
            ImageView item_icon = view.findViewById(R.id.item_icon);
            Random r = new Random();
            int randomNumber = r.nextInt(icons.length);
            item_icon.setBackground(getResources().getDrawable(icons[randomNumber]));
            // An "undone" row disables `next`, and a "done" row enables it only while no earlier
            // row was undone. Rows with any other status leave it unchanged.
            if (info.getStatus().equals("undone")) {
                item_value.setTextColor(getResources().getColor(R.color.common_yellow));
                hasUndone = true;
                next.setEnabled(false);
            } else if (info.getStatus().equals("done")) {
                item_value.setTextColor(getResources().getColor(R.color.auth_gray));
                next.setEnabled(!hasUndone);
            }
            item_key.setText(info.getTitle());
            item_value.setText(info.getMessage());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `getInfo` sets disabled to true when the server omits it, so such rows
                    // ignore taps.
                    if (info.getDisabled()) {
                        return;
                    }
                    // Links containing this marker never open a web page; instead they send an OTP
                    // request built from the item's `order_id` and `api_url`.
                    if (info.getLink().contains("app://peruri_otp_code")) {
                        checkCaptchCodeStatus(info.getId(), info.getApiUrl());
                    } else {
                        WebActivity.loadUrl(RiskControlActivity.this, "", info.getLink());
                    }
                }
            });
            container.addView(view);
        }
    }

    /**
     * Sends the code request through `Network.sendPurCode`. The dialog opens when the response
     * merely contains a "success" key, whatever its value.
     */
    private void checkCaptchCodeStatus(String id, String url) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.sendPurCode(url, id, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                // The loader is hidden before any early return, so it cannot stay on screen after
                // an error or an empty result.
                SubmitLoadingViewProxy.getProxy(RiskControlActivity.this).hide();
                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if (result == null) {
                    return;
                }
                try {
                    JSONObject data = (JSONObject) result;
                    if (data.has("success")) {
                        showCodePop(id, url);
                    } else {
                        if (data.has("errors")) {
                            ToastHint.showSystemToastSingle(data.getString("errors"));
                        } else {
                            // With neither "success" nor "errors" in the response, the raw JSON
                            // text is shown to the user.
                            ToastHint.showSystemToastSingle(((JSONObject) result).toString());
                        }

                    }
                } catch (Exception e) {
                    // malformed response is ignored
                }
            }
        });
    }


    private void showCodePop(String orderid, String url) {
        // The dialog is rebuilt on every call so it always carries the tapped row's order id and
        // URL; any earlier dialog is dismissed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = CodeDialog.getDialog(this, orderid)
                .normalSize();
        // The URL is passed to the dialog only when it contains "http".
        if (url.contains("http")) {
            dialog.setUrl(url);
        }
        dialog.setListener(new CodeDialog.CodeListener() {
            @Override
            public void success() {
                if (dialog != null) {
                    dialog.hide();
                }
                // Reloads the list so the entry just verified shows its new status.
                getInfo();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up status changes made in `WebActivity`, `SuppleMentPicActivity`
        // or the code dialog once the user comes back.
        getInfo();
    }

    private void getInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getPeruriInfo(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                SubmitLoadingViewProxy.getProxy(RiskControlActivity.this).hide();
                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if (result == null) {
                    return;
                }
                try {
                    JSONObject data = (JSONObject) result;
                    // A missing or null "ret" or "items" returns before `listInfos` is cleared, so
                    // the old rows and list stay as they were.
                    if (data.isNull("ret")) {
                        return;
                    }
                    data = data.getJSONObject("ret");
                    if (data.isNull("items")) {
                        return;
                    }

                    JSONArray items = data.getJSONArray("items");
                    listInfos.clear();
                    JSONObject item;
                    for (int i = 0; i < items.length(); i++) {
                        item = items.getJSONObject(i);
                        IndentityListInfo info = new IndentityListInfo();
                        info.setLink(item.has("link") ? item.getString("link") : "");
                        info.setMessage(item.has("message") ? item.getString("message") : "");
                        info.setStatus(item.has("status") ? item.getString("status") : "");
                        info.setTitle(item.has("title") ? item.getString("title") : "");
                        info.setId(item.has("order_id") ? item.getString("order_id") : "");
                        info.setApiUrl(item.has("api_url") ? item.getString("api_url") : "");
                        // A missing flag counts as disabled, so the row ignores taps.
                        info.setDisabled(item.has("disabled") ? item.getBoolean("disabled") : true);

                        listInfos.add(info);
                    }
                    if (listInfos.size() > 0) {
                        renderView(listInfos);
                    } else {
                        // This activity is finished here, so it does not stay underneath
                        // `ApplyLoanActivity`.
                        goApplyLoanActivity();
                        finish();
                    }
                } catch (Exception e) {
                    // A parse failure partway through leaves `listInfos` holding only the items
                    // parsed so far, and no re-render happens.
                    e.printStackTrace();
                }
            }
        });
    }

    private void goApplyLoanActivity() {
        startActivity(new Intent(this, ApplyLoanActivity.class));
    }

    @OnClick(R2.id.tip)
    void clickTip() {
        // Only "idcard_front" is requested, with from_way "idcard". As a result
        // `SuppleMentPicActivity` shows just that slot, and its next button only closes it.
        ArrayList<String> files = new ArrayList<>();
        files.add("idcard_front");
        Intent intent = new Intent(this, SuppleMentPicActivity.class);
        intent.putExtra("order_no", AmortizationMainActivity.order_id);
        intent.putExtra("from_way", "idcard");
        intent.putExtra("supplement_picture", files);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog, showing or hidden, before the activity is destroyed avoids
        // Android's leaked-window error.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
