/*
 * Handles the bank-account step, the last of the four step titles shown in mStepView. The user
 * picks a bank from a pop-up list, enters an account number and submits. Every onResume reloads
 * the saved bank details and the pick-list options from the server, and the pop-up listener stores
 * the chosen bank's id in bank_option. Without an order_no extra, submission saves user details,
 * then a follow-up query sends a non-empty identity list through a camera permission check to
 * RiskControlActivity, and anything else to ApplyLoanActivity. With an order_no, submission only
 * updates the bank account and closes the screen.
 */
package com.jz.klikkami.businessloan.business;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAuthActivity extends BaseActivity {

    @BindView(R.id.bank_name)
    AuthItem _bank_name;
    @BindView(R.id.bank_id)
    AuthItem _bank_id;
    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Last values read by getBankInfo; they are used only to fill the two AuthItem views.
     */
    String account_no;
    String bank_name;

    /**
     * Entries for the bank pop-up. This stays null until a getBankInfo response contains an
     * options object.
     */
    private ArrayList<PopItemInfo> options;
    /**
     * Id of the selected bank, sent as bank_id. It is set either by the pop-up listener or from
     * the saved bank_id in getBankInfo.
     */
    String bank_option;
    /**
     * When present, this makes clickNext call updateBankAccount and finish, instead of the
     * user-detail and risk flow.
     */
    String order_no;
    private ListviewPop pop = null;
    /**
     * info1 is stored as the bank id and info2 is shown as the bank name.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String info1, String info2, String info3) {
            _bank_name.setItemValue(info2);
            bank_option = info1;
        }
    };

    String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };
    /**
     * initPermission rebuilds this on every call so that it holds only permissions not yet
     * granted.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * onRequestPermissionsResult compares against this so that results from other requests are
     * ignored.
     */
    private final int mRequestCode = 100;
    String mPackName = "com.myapp.klikkami";
    /**
     * Created lazily on the first refusal and reused afterwards.
     */
    AlertDialog mPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_auth);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.personal_info));
        titles.add(getString(R.string.additional_info));
        titles.add(getString(R.string.picture_auth));
        titles.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(titles);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        Intent intent = getIntent();
        if (intent != null) {
            order_no = intent.getStringExtra("order_no");
        }
        // The pop must exist before any tap on bank_name reaches set_bank_name.
        initPop();
    }

    @OnClick(R.id.bank_name)
    void set_bank_name() {
        // Loads the current options each time it opens, so the list reflects the latest
        // getBankInfo response.
        pop.setValues(options, "");
        pop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R.id.bank_id)
    void set_bank_id() {

    }

    @OnClick(R.id.finish_auth)
    void clickNext() {
        // The checks run in order: a bank name is shown, a bank id is selected, an account number
        // is entered. The first failing check shows its message and returns before any request is
        // made.
        if (TextUtils.isEmpty(_bank_name.getValue())) {
            ToastHint.showSystemToastSingle(getString(R.string.bank_name_alert));
            return;
        }
        if (TextUtils.isEmpty(bank_option)) {
            ToastHint.showSystemToastSingle(getString(R.string.bank_id_placeholder));
            return;
        }
        if (TextUtils.isEmpty(_bank_id.getValue())) {
            ToastHint.showSystemToastSingle(getString(R.string.bank_id_placeholder));
            return;
        }
        // Each callback hides this indicator. On the updateUserDetailInfo success path it stays
        // visible until judgeRiskControl's response arrives.
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject jsonObject = new JSONObject();
        // A JSON error here is only logged, so the request still goes out with whatever fields
        // were already put.
        try {
            jsonObject.put("account_no",_bank_id.getValue());
            jsonObject.put("bank_id",bank_option);
            if (!TextUtils.isEmpty(order_no)) {
                jsonObject.put("order_no", order_no);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(order_no)) {
            Network.updateUserDetailInfo(jsonObject, new NetWorkHandler() {
                @Override
                public void onResult(String s, Object o) {
                    super.onResult(s, o);
                    if (!TextUtils.isEmpty(s)) {
                        ToastHint.showSystemToastSingle(s);
                        SubmitLoadingViewProxy.getProxy(BankAuthActivity.this).hide();
                    } else {
                        judgeRiskControl();
                    }
                }
            });
        } else {
            Network.updateBankAccount(jsonObject, new NetWorkHandler(){
                @Override
                public void onResult(String s, Object o) {
                    // The indicator is hidden before the result is checked, so it closes on both
                    // the error path and the success path.
                    SubmitLoadingViewProxy.getProxy(BankAuthActivity.this).hide();
                    super.onResult(s, o);
                    if (!TextUtils.isEmpty(s)) {
                        ToastHint.showSystemToastSingle(s);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Decides where to go after saving. Any non-null s (even an empty one), a null body, a missing
     * ret or indentity_list, an empty array or a parse exception all lead to ApplyLoanActivity.
     * Only an array with at least one entry starts the camera permission check on the way to
     * RiskControlActivity.
     */
    private void judgeRiskControl() {
        Network.getUserDetailInfo("5", new NetWorkHandler() {
            @Override
            public void onResult(String s, Object o) {
                super.onResult(s, o);
                SubmitLoadingViewProxy.getProxy(BankAuthActivity.this).hide();
                if (s != null) {
                    goApplyLoanActivity();
                } else {
                    if (o != null) {
                        try {
                            JSONObject object = (JSONObject) o;
                            if (object.isNull("ret")) {
                                goApplyLoanActivity();
                            } else {
                                JSONObject ret = object.getJSONObject("ret");
                                if (ret.isNull("indentity_list")) {
                                    goApplyLoanActivity();
                                } else {
                                    JSONArray jsonArray = ret.getJSONArray("indentity_list");
                                    ArrayList<IndentityListInfo> infos = new ArrayList<>();
                                    // Each entry becomes an IndentityListInfo, with missing keys
                                    // defaulting to empty strings, but only the list's size is
                                    // used afterwards.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        IndentityListInfo info = new IndentityListInfo();
                                        info.setLink(jsonObject.has("link") ? jsonObject.getString("link"):"");
                                        info.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
                                        info.setStatus(jsonObject.has("status") ? jsonObject.getString("status") : "");
                                        info.setTitle(jsonObject.has("title") ? jsonObject.getString("title") : "");
                                        infos.add(info);
                                    }
                                    if (infos.size() > 0) {
                                        initPermission();
                                    } else {
                                        goApplyLoanActivity();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            goApplyLoanActivity();
                        }
                    } else {
                        goApplyLoanActivity();
                    }
                }
            }
        });
    }

    private void goApplyLoanActivity() {
        startActivity(new Intent(this, ApplyLoanActivity.class));
    }

    /**
     * Reloads on every resume, including the return from the settings page. Any bank_info on the
     * server overwrites what the views were showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBankInfo();
    }

    /**
     * Walks ret.bank_info_list with isNull checks so that absent levels are skipped. A key missing
     * from bank_info leaves its field at the previous value, and both views are then set from the
     * fields, which may still be null if nothing was ever loaded. options is replaced only when
     * the response has it.
     */
    private void getBankInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getUserDetailInfo("4", new NetWorkHandler() {
            @Override
            public void onResult(String s, Object o) {
                SubmitLoadingViewProxy.getProxy(BankAuthActivity.this).hide();
                super.onResult(s, o);
                if (!TextUtils.isEmpty(s)) {
                    ToastHint.showSystemToastSingle(s);
                } else {
                    if (o != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) o;
                            if (!jsonObject.isNull("ret")) {
                                JSONObject ret = jsonObject.getJSONObject("ret");
                                if (!ret.isNull("bank_info_list")) {
                                    JSONObject bankinfoList = ret.getJSONObject("bank_info_list");
                                    if (!bankinfoList.isNull("bank_info")) {
                                        JSONObject bankinfo = bankinfoList.getJSONObject("bank_info");
                                        if (!bankinfo.isNull("bank_name")) {
                                            bank_name = bankinfo.getString("bank_name");
                                        }
                                        if (!bankinfo.isNull("account_no")) {
                                            account_no = bankinfo.getString("account_no");
                                        }
                                        if (!bankinfo.isNull("bank_id")) {
                                            bank_option = bankinfo.getString("bank_id");
                                        }
                                        _bank_id.setItemValue(account_no);
                                        _bank_name.setItemValue(bank_name);
                                    }
                                    if (!bankinfoList.isNull("options")) {
                                        JSONObject optionsJson = bankinfoList.getJSONObject("options");
                                        options = JZUtil.getPopItemList(optionsJson);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void initPop() {
        pop = new ListviewPop(this, listListener);
    }

    /**
     * 初始化权限判断
     */
    private void initPermission() {
        // Collects only the ungranted permissions, but the request below asks for the whole
        // permissions array. With the single camera entry, the two are the same.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //判断是否为空 ，全部都已经授权的话 可以跳转了
        if (mPermissionList.size() > 0) {
            //requestPermissions 返回值为onRequestPermissionsResult
            //存在权限没有授权，开启授权
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限已经通过,可以做你想做的事情去
            goRisk();
        }
    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that carry another request code are ignored.
        if (mRequestCode == requestCode) {
            // A result of -1, which is PackageManager.PERMISSION_DENIED, marks the request as
            // refused. An empty grantResults array means the request was interrupted, so
            // nothing happens.
            if (grantResults.length == 0) {
                return;
            }
            boolean hasPermissionDismiss = false;//权限倍拒绝
            //逐个判断选择的结果
            for (int i = 0; i < grantResults.length; i++) {
                //判断是否拒绝
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }

            //如果有没有被允许的权限
            if (hasPermissionDismiss) {
                //提示跳转到系统设置权限页面
                showPermissionDialog();
            } else {
                //full success
                //全部授权成功，做你想做的事情去吧
                goRisk();
            }
        }
    }

    /**
     * Reached only once every requested permission is granted, either directly from initPermission
     * or from the permission callback.
     */
    private void goRisk() {
        RiskControlActivity.startRiskControlActivity(this);
    }

    /**
     * 权限被拒绝时提示前往系统设置的Dialog
     */
    private void showPermissionDialog() {

        // Built once and shown again on later refusals. setCancelable(false) blocks back and
        // outside taps, so the user must choose one of the two buttons.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this).setMessage(
                    getString(R.string.disable_permission_tips))
                    .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opens the system app-details page for the package named by
                            // mPackName. On return only onResume's getBankInfo runs; the risk flow
                            // does not continue by itself.
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);

                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .setCancelable(false).create();
        }

        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        // Cancels the dialog but keeps the instance, so showPermissionDialog can show it again.
        mPermissionDialog.cancel();
    }
}
