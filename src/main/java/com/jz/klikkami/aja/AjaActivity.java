/*
 * Shows a list of steps fetched from the server and lets the user act on each one before leaving
 * the screen. getInfo requests the steps on create, on every resume and after each finished
 * action, rebuilds listInfos from the JSON items and passes them to renderView, which inflates one
 * row per step into container. Tapping a row either starts a registration call, asks for a signing
 * URL, or opens the step's link in WebActivity. Results from WebActivity come back through
 * onActivityResult, go to a status call, and then trigger getInfo again. An empty item list opens
 * AmortizationApplyLoanActivity instead of drawing rows.
 */
package com.jz.klikkami.aja;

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
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.business.SuppleMentPicActivity;
import com.jz.klikkami.amortizationloan.AmortizationApplyLoanActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.PdfDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 风控页面
 */

public class AjaActivity extends BaseActivity {

    /**
     * Holds one inflated row per step; renderView removes all children first, so each getInfo
     * response replaces the rows rather than adding to them.
     */
    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tip)
    TextView tip;
    /**
     * renderView disables it when any row is undone; otherwise a done row enables it.
     */
    @BindView(R.id.next)
    TextView next;
    /**
     * Shown if any row's link contains digsign/document and its status is done; hidden otherwise.
     */
    @BindView(R.id.download_document)
    TextView download_document;

    /**
     * Steps from the last getInfo response that had ret and items; cleared and refilled there, and
     * read by clickNext.
     */
    private ArrayList<IndentityListInfo> listInfos = new ArrayList<>();
    /**
     * Intent extra key that getdata reads to get a serialized step list.
     */
    public static final String risk_control_info = "riskControlInfo";

    /**
     * Row icons; renderView picks one at random for each row, so a row's icon can change between
     * renders.
     */
    private Integer[] icons = new Integer[]{R.drawable.set_about_icon, R.drawable.userinfo_help_icon, R.drawable.userinfo_about_icon};

    /**
     * Loads the steps right after setup; onResume also calls getInfo, so a fresh launch sends the
     * request twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskcontrol_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar back arrow only finishes the screen; it passes no result back.
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        getInfo();
    }

    /**
     * Finishes only when every step's status is exactly done. Any other value, including the empty
     * string getInfo stores for a missing status, shows a toast and keeps the screen open. An
     * empty list finishes at once.
     */
    @OnClick(R.id.next)
    void clickNext() {

        for (IndentityListInfo item : listInfos) {
            if (!item.getStatus().equals("done")) {
                ToastHint.showSystemToastSingle("status is undone");
                return;
            }
        }
        finish();
    }

    /**
     * Renders from a list passed in the launching intent instead of from the network.
     */
    private void getdata() {

        ArrayList<IndentityListInfo> list = (ArrayList<IndentityListInfo>) getIntent().getSerializableExtra(risk_control_info);
        renderView(list);
    }

    /**
     * Starts the screen with no extras, so the step list always comes from getInfo.
     */
    public static void startAjaActivity(Context context) {
        context.startActivity(new Intent(context, AjaActivity.class));
    }

    /**
     * Shows a small two-button dialog after a registration call; its callback ignores which button
     * was chosen.
     */
    private void showSendEmailPop() {//弹出发送邮件提示
        CommonDialog.getDialog(this, true).setDialogCallback((type, value) -> {
        }).smallSize().setLayout(new CommonDialog.DialogTitle(""), "sure", new CommonDialog.DialogButton(getString(R.string.confirm_title)), new CommonDialog.DialogButton(getString(R.string.cancel))).show();
    }

    /**
     * Builds one row per step. For each step it picks an icon, colours the message by status,
     * wires up the download entry and the row click, then appends the row. Rows are inflated with
     * no parent, so the row root's own layout attributes are not applied, and container gives it
     * default ones when it is added.
     */
    private void renderView(ArrayList<IndentityListInfo> list) {

        LayoutInflater inflater = LayoutInflater.from(this);
        container.removeAllViews();
        boolean hasDocument = false;
        boolean hasUndone = false;

        for (IndentityListInfo info : list) {

            View view = inflater.inflate(R.layout.item_riskcontrol_layout, null);
            TextView item_key = view.findViewById(R.id.item_key);
            TextView item_value = view.findViewById(R.id.item_value);
            ImageView item_icon = view.findViewById(R.id.item_icon);

            Random r = new Random();
            int index = r.nextInt(icons.length);
            item_icon.setBackground(getResources().getDrawable(icons[index]));

            // An undone row turns yellow and disables next; a done row turns gray and enables it
            // unless an earlier row was undone; any other status changes neither. Example:
            // statuses [done, undone] and [undone, done] both leave next disabled.
            if (info.getStatus().equals("undone")) {
                item_value.setTextColor(getResources().getColor(R.color.common_yellow));
                hasUndone = true;
                next.setEnabled(false);
            } else if (info.getStatus().equals("done")) {
                item_value.setTextColor(getResources().getColor(R.color.auth_gray));
                next.setEnabled(!hasUndone);
            }

            // The click listener captures this row's info, so the download request uses this
            // step's order id even though the one download view is shared by all rows.
            if (info.getLink().contains("digsign/document") && info.getStatus().equals("done")) {
                //下载文件的入口
                hasDocument = true;
                download_document.setVisibility(View.VISIBLE);
                download_document.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SubmitLoadingViewProxy.getProxy(AjaActivity.this).show();
                        // The loading view is hidden before any result is handled, so every
                        // outcome clears it.
                        Network.getDocument(info.getId(), new NetWorkHandler() {
                            @Override
                            public void onResult(String error, Object res) {
                                super.onResult(error, res);

                                SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();

                                if (error != null) {
                                    ToastHint.showSystemToastSingle(error);
                                    return;
                                }
                                if (res != null) {
                                    try {
                                        JSONObject ob = (JSONObject) res;
                                        // An errors field shows its message; otherwise a ret.url
                                        // opens the PDF dialog. A parse failure, including a res
                                        // that is not a JSONObject, is caught and shows nothing.
                                        if (ob.has("errors")) {
                                            ToastHint.showSystemToastSingle(ob.getString("errors"));
                                        } else if (ob.has("ret")) {
                                            JSONObject ret = ob.getJSONObject("ret");
                                            if (ret.has("url")) {
                                                //获得地址之后，通过dialog 显示 pdf
                                                PdfDialog.getDialog(AjaActivity.this, ret.getString("url"))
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
            } else if (!hasDocument) {
                download_document.setVisibility(View.GONE);
            }

            item_key.setText(info.getTitle());
            item_value.setText(info.getMessage());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getInfo sets disabled to true when the field is missing, so rows without it
                    // never react to taps.
                    if (info.getDisabled()){
                        return;
                    }

                    // The link substring picks the action, checked in this order: aja/register,
                    // then aja/document, else the link opens as a web page.
                    if (info.getLink().contains("aja/register")) {//注册接口请求
                        SubmitLoadingViewProxy.getProxy(AjaActivity.this).show();

                        Network.ajaRegistration(new NetWorkHandler() {
                            @Override
                            public void onResult(String error, Object res) {
                                super.onResult(error, res);
                                // An error string or errors field shows a toast and hides the
                                // loading view. Any other response, including one that fails to
                                // parse, hides the loading view and reaches showSendEmailPop.
                                if (error != null) {
                                    ToastHint.showSystemToastSingle(error);
                                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                                    return;
                                }
                                if (res != null) {
                                    try {
                                        JSONObject ob = (JSONObject) res;
                                        if (ob.has("errors")) {
                                            ToastHint.showSystemToastSingle(ob.getString("errors"));
                                            SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                                            return;
                                        }
                                    } catch (Exception e) {
                                    }

                                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                                    showSendEmailPop();
                                }
                            }
                        });
                    } else if (info.getLink().contains("aja/document")) {
                        SubmitLoadingViewProxy.getProxy(AjaActivity.this).show();

                        // Asks for a signing URL with this step's order id; the callback hides the
                        // loading view before it checks anything.
                        Network.getAjaSign(info.getId(), new NetWorkHandler() {
                            @Override
                            public void onResult(String error, Object res) {
                                super.onResult(error, res);
                                SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                                if (error != null) {
                                    ToastHint.showSystemToastSingle(error);
                                    return;
                                }
                                if (res == null) {
                                    return;
                                }
                                try {
                                    JSONObject ob = (JSONObject) res;
                                    if (ob.has("errors")) {
                                        ToastHint.showSystemToastSingle(ob.getString("errors"));
                                        return;
                                    }

                                    if (ob.has("ret")) {
                                        JSONObject ret = ob.getJSONObject("ret");//{ret={url:null}}
                                        // A non-null url opens WebActivity in its signing mode,
                                        // which reports back through onActivityResult; a null url
                                        // reloads the steps instead.
                                        if (!ret.isNull("url")) {
                                            WebActivity.loadUrlForAjaResult(AjaActivity.this, "", ret.getString("url"));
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
                        //其他的链接跳转h5
                        WebActivity.loadUrl(AjaActivity.this, "", info.getLink());
                    }

                }
            });

            container.addView(view);
        }

    }


    /**
     * Asks for an activation URL. It does not show the loading view itself, but hides it on each
     * early exit and before opening the URL. A non-null ret.url opens WebActivity for a digisign
     * result; a null url reloads the steps.
     */
    private void activation() {
        Network.ajaActivation(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object res) {
                super.onResult(error, res);
                if (error != null) {

                    ToastHint.showSystemToastSingle(error);
                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                    return;
                }
                if (res != null) {
                    try {
                        JSONObject ob = (JSONObject) res;
                        if (ob.has("errors")) {
                            ToastHint.showSystemToastSingle(ob.getString("errors"));
                            SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                            return;
                        }

                        // A missing or null ret ends the call here after hiding the loading view.
                        if (ob.isNull("ret")) {
                            SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                            return;
                        }

                        JSONObject ret = ob.getJSONObject("ret");
                        if (!ret.isNull("url")) {
                            SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                            WebActivity.loadUrlForDigisignResult(AjaActivity.this, "", ret.getString("url"));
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
     * Sends a code request for codeId to url with the loading view shown. A success key opens the
     * code entry dialog, errors shows its message, and any other JSON is shown raw as a toast.
     * Only the error-string path hides the loading view here.
     */
    private void checkCaptchCodeStatus(String codeId, String url) {

        SubmitLoadingViewProxy.getProxy(this).show();

        Network.sendPurCode(url, codeId, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object res) {
                super.onResult(error, res);
                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                    return;
                }
                if (res != null) {
                    try {
                        JSONObject ob = (JSONObject) res;
                        if (ob.has("success")) {
                            showCodePop(codeId, url);
                        } else if (ob.has("errors")) {
                            ToastHint.showSystemToastSingle(ob.getString("errors"));
                        } else {
                            ToastHint.showSystemToastSingle(((JSONObject) res).toString());
                        }
                    } catch (Exception e) {
                    }
                }


            }
        });


    }


    /**
     * Created once and then reused; the first showCodePop call fixes its codeId and url, so later
     * calls with other values still show the first ones.
     */
    private CodeDialog dialog = null;

    private void showCodePop(String codeId, String url) {

        if (dialog == null) {
            dialog = CodeDialog.getDialog(this, codeId).normalSize();
            // Only a url that contains http is passed to the dialog.
            if (url.contains("http")) {
                dialog.setUrl(url);
            }
            dialog.setListener(new CodeDialog.CodeListener() {
                @Override
                public void success() {
                    // When a code is entered successfully, the dialog hides and the steps reload
                    // so that row statuses update.
                    if (dialog != null) dialog.hide();

                    getInfo();
                }
            });
        }
        dialog.show();
    }

    /**
     * Reloads on every return to the screen, which picks up changes made in the web or picture
     * screens opened from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    /**
     * Fetches the steps and rebuilds listInfos. Missing fields become empty strings, except
     * disabled, which defaults to true. listInfos is cleared only after ret and items are found,
     * so a response without them keeps the old list and rows. Example: items
     * [{title:A,status:done}] gives one done row titled A, with empty link, id and message, that
     * ignores taps.
     */
    private void getInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getAjaInfo(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object res) {
                super.onResult(error, res);

                SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();

                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                    return;
                }
                if (res == null) {
                    SubmitLoadingViewProxy.getProxy(AjaActivity.this).hide();
                    return;
                }
                try {
                    JSONObject object = (JSONObject) res;
                    if (object.isNull("ret")) return;

                    JSONObject ret = object.getJSONObject("ret");
                    if (ret.isNull("items")) return;

                    JSONArray items = ret.getJSONArray("items");
                    listInfos.clear();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject obj = items.getJSONObject(i);
                        IndentityListInfo indentityListInfo = new IndentityListInfo();
                        indentityListInfo.setLink(obj.has("link") ? obj.getString("link") : "");
                        indentityListInfo.setMessage(obj.has("message") ? obj.getString("message") : "");
                        indentityListInfo.setStatus(obj.has("status") ? obj.getString("status") : "");
                        indentityListInfo.setTitle(obj.has("title") ? obj.getString("title") : "");
                        // order_id becomes the step id that the document and signing requests use.
                        indentityListInfo.setId(obj.has("order_id") ? obj.getString("order_id") : "");
                        indentityListInfo.setApiUrl(obj.has("api_url") ? obj.getString("api_url") : "");
                        indentityListInfo.setDisabled(obj.has("disabled") ? obj.getBoolean("disabled") : true);
                        listInfos.add(indentityListInfo);
                    }
                    // An empty items array opens the loan application screen and finishes this
                    // one, so the user is not sent there again on return.
                    if (listInfos.size() > 0) {
                        renderView(listInfos);
                    } else {
                        goApplyLoanActivity();
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goApplyLoanActivity() {
        startActivity(new Intent(AjaActivity.this, AmortizationApplyLoanActivity.class));
    }

    /**
     * 点击了提示，进入补充图片界面去补充信息
     */
    @OnClick(R.id.tip)
    void clickTip() {

        // Asks the picture screen for only the idcard_front picture, tied to the order id held
        // statically in AmortizationMainActivity.
        ArrayList supplementList = new ArrayList();
        supplementList.add("idcard_front");

        Intent intent = new Intent(this, SuppleMentPicActivity.class);
        intent.putExtra("order_no",AmortizationMainActivity.order_id);
        intent.putExtra("from_way","idcard");
        intent.putExtra("supplement_picture", supplementList);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the code dialog if it is showing, so it does not outlive this activity's
        // window.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // WebActivity reports which flow ended through the result code, not the request code. Each
        // of register_tag and sign_tag needs a non-null data Intent, whose msg extra goes to the
        // matching status call.
        if (resultCode == WebActivity.register_tag) {
            String message = data.getStringExtra("msg");
            getRegisterState(message);
        }

        if (resultCode == WebActivity.sign_tag) {
            String message = data.getStringExtra("msg");
            getSignState(message);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the register result message to the server and reloads the steps whatever the outcome.
     */
    public void getRegisterState(String message) {

        Network.getDigisignRegisterInfo(message, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object res) {
                super.onResult(error, res);
                getInfo();
            }
        });

    }

    /**
     * Sends the sign result message to the server and reloads the steps whatever the outcome.
     */
    public void getSignState(String message) {

        Network.getDigisignSignInfo(message, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object res) {
                super.onResult(error, res);
                getInfo();
            }
        });

    }
}
