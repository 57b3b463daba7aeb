/*
 * Shows the signed-in user's ongoing loans as a paged, pull-to-refresh list and turns taps on each
 * loan's buttons and info rows into navigation, clipboard copies, signing calls or a repayment
 * flow. loadNetData fetches a page of orders and parses each one into a MyLoan appended to
 * loanList, which the adapter shares. It then switches between the list and an empty view and
 * updates the host's loan badge. The "auth" button runs only once the camera permission is
 * granted; until then the pending action is stored in the last* fields and replayed from the
 * permission callback. Repayment runs as a bank list fetch, a bottom pop for choosing a bank, a
 * repayment data fetch, and then one of three activities chosen by judgeRepayMethod1.
 */
package com.jz.klikkami.tabversion;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.pop.RepayPopNew;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.amortizationloan.AmortizationPersonalAuthActivity;
import com.jz.klikkami.amortizationloan.AmortizationPrepaymentActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepayPlanActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepayPlanListActivity;
import com.jz.klikkami.businessloan.business.BankAuthActivity;
import com.jz.klikkami.businessloan.business.RiskControlActivity;
import com.jz.klikkami.businessloan.business.SuppleMentPicActivity;
import com.jz.klikkami.digisign.DigisignActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.net.TabVersionNet;
import com.jz.klikkami.tracker.TrackerSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's click listener, so every button and info-row tap comes back here through
 * onButtonClick and onInfoClick.
 */
public class LoanFragment   extends BaseFragment implements MyLoanAdapter.OnItemClickListener{

    /**
     * Arguments of the last action held back for a camera permission request. They are written
     * only when the permission check fails and are read back by the permission callback to rerun
     * performAction. They are kept in the saved state, of the loan only its order number, which is
     * all performAction reads, so the callback still has them when the screen is recreated.
     */
    private ArrayList<String> lastExtendInfos;
    private String lastLink;
    private String lastActionType;
    private MyLoan lastLoan;
    private String lastActionStr;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyLoanAdapter loanAdapter;

    private LinearLayout nocontentView;
    private TextView nocontentApply;

    /**
     * The same list instance is handed to MyLoanAdapter, so changing it here and then calling
     * notifyDataSetChanged is how the view updates. It keeps growing across pages until a refresh
     * clears it.
     */
    private List<MyLoan> loanList = new ArrayList<>();
    /**
     * Page number for paging. A refresh resets it to 1, reaching the bottom of the list requests
     * currentPage + 1, and a response moves it to the requested page only when loanList is not
     * empty.
     */
    private int currentPage = 1;
    /**
     * Keeps refresh, scroll and ready() from starting overlapping requests. It is set before a
     * request and cleared on every response path.
     */
    private boolean isLoading = false;
    private int totalMessageNum=0;
    private int current_show_page_num = 0;

    /**
     * Root view, kept as the anchor for showing the repayment bank pop.
     */
    private View contentView;

    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    /**
     * Only the camera permission is requested, and only for the "auth" button path.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA
    };

    /**
     * The launcher is registered in onCreate because the activity result API requires registration
     * before the fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastActionStr = savedInstanceState.getString("lastActionStr");
            lastActionType = savedInstanceState.getString("lastActionType");
            lastLink = savedInstanceState.getString("lastLink");
            lastExtendInfos = savedInstanceState.getStringArrayList("lastExtendInfos");
            lastLoan = new MyLoan(null, null, null, null, savedInstanceState.getString("lastOrderNo"), 0);
        }
        // 注册权限请求回调
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Every requested permission must be granted. An empty result map leaves
                    // allGranted true, so the stored action runs.
                    boolean allGranted = true;
                    boolean shouldShowRationale = false;
                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            // If any denied permission still allows a rationale, the user can be
                            // asked again. If none does, the denial is treated as permanent and
                            // the settings dialog is shown.
                            if (shouldShowRequestPermissionRationale(entry.getKey())) {
                                shouldShowRationale = true;
                            }
                        }
                    }
                    if (allGranted) {
                        // 权限被授予，执行原始操作
                        performAction(lastActionStr, lastLoan, lastActionType, lastLink, lastExtendInfos);
                    } else if (shouldShowRationale) {
                        // 用户拒绝了权限请求，但未选择"不再询问"
                        showPermissionRationaleDialog();
                    } else {
                        // 用户拒绝了权限，并选择了"不再询问"
                        showSettingsDialog();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastActionStr", lastActionStr);
        outState.putString("lastActionType", lastActionType);
        outState.putString("lastLink", lastLink);
        outState.putStringArrayList("lastExtendInfos", lastExtendInfos);
        outState.putString("lastOrderNo", lastLoan == null ? null : lastLoan.getOrder_no());
    }

    /**
     * Explains why the camera is needed and, on confirm, relaunches the same request, whose result
     * comes back to the callback registered in onCreate.
     */
    private void showPermissionRationaleDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Diperlukan Izin")
                .setMessage("Fitur ini memerlukan izin kamera agar berfungsi dengan baik, harap berikan izin yang diperlukan.")
                .setPositiveButton("Lanjutkan", (dialog, which) -> {
                    // 重新请求权限
                    requestPermissionLauncher.launch(permissions);
                })
                .setNegativeButton("Batalkan", (dialog, which) -> {
                    // 用户取消操作
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Used when the system will no longer show the request dialog, so the only way left is this
     * app's details page in system settings.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Izin kamera diperlukan")
                .setMessage("Silahkan buka Pengaturan dan berikan izin yang diperlukan pada aplikasi secara manual.")
                .setPositiveButton("Buka pengaturan", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI opens this app's own details screen rather than the general
                    // settings list.
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("Batalkan", (dialog, which) -> {
                    // 用户取消操作
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Returns false at the first permission not yet granted, and true only when every entry in
     * permissions is granted.
     */
    private boolean checkPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the action at once when the camera permission is held. Otherwise it stores the
     * arguments and launches the request, so the action runs later from the callback, and only if
     * the permission is granted.
     */
    private void handleActionWithPermissions(String actionStr,
                                             MyLoan myLoan,
                                             String actionType,
                                             String link,
                                             ArrayList<String> extendInfos) {
        if (checkPermissions()) {
            performAction(actionStr, myLoan, actionType, link, extendInfos);
        } else {
            lastActionStr = actionStr;
            lastLoan = myLoan;
            lastActionType = actionType;
            lastLink = link;
            lastExtendInfos = extendInfos;
            requestPermissionLauncher.launch(permissions);
        }
    }

    /**
     * Dispatches on actionStr. "auth" opens RiskControlActivity when actionType is "0" and
     * DigisignActivity for any other type. "apply" opens either the personal info form or the
     * apply screen with link. Other values do nothing, and actionType must not be null because
     * equals is called on it.
     */
    private void performAction(String actionStr,
                               MyLoan myLoan,
                               String actionType,
                               String link,
                               ArrayList<String> extendInfos) {
        switch (actionStr) {
            case "auth":
                // The risk and signing screens read the order from AmortizationMainActivity.
                AmortizationMainActivity.order_id = myLoan.getOrder_no();
                if(actionType.equals("0")){
                    RiskControlActivity.startRiskControlActivity(getActivity());
                }else {
                    DigisignActivity.startDigisignActivity(getActivity());
                }
                break;
            case "apply":
                if(actionType.equals("with_info")){
                    // These shared flags are set before the form opens, so it starts in apply mode
                    // with editable fields rather than in profile editing.
                    TabVersionConstant.isEditingProfile = false;
                    TabVersionConstant.applyCanEdit = true;
                    startActivity(new Intent(getActivity(), AmortizationPersonalAuthActivity.class));
                }else{
                    ApplyLoanActivity.startActivity(getActivity(), link);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        contentView=view;
        recyclerView = view.findViewById(R.id.loan_recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loanAdapter = new MyLoanAdapter(getContext(), loanList, this);
        recyclerView.setAdapter(loanAdapter);

        nocontentView=view.findViewById(R.id.nocontent_view);
        nocontentApply=view.findViewById(R.id.btn_apply);
        // The empty state's apply button moves the host's ViewPager2 to its first page. A missing
        // pager is handled by the null check, and other failures, such as a detached activity, are
        // caught.
        nocontentApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ViewPager2 viewPager=getActivity().findViewById(R.id.view_pager);
                    if(viewPager!=null){
                        viewPager.setCurrentItem(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Pull-to-refresh starts again from page 1. If a load is already running, the page is
        // reset but no new request is made, and that load's completion stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            if (!isLoading) {
                loadNetData(currentPage,true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) turns false once the list cannot scroll further down. The
                // next page is then appended without clearing the list.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    loadNetData(currentPage + 1,false);
                }
            }
        });

        // The first load runs only for a phone-logged-in user. Otherwise the list stays empty
        // until ready() or a refresh.
        if(User.getInstance().hasPhoneLogin()){
            swipeRefreshLayout.setRefreshing(true);
            loadNetData(currentPage,true);
        }

        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_loan;
    }

    /**
     * Requests one page of ongoing orders and appends the parsed loans; with refresh true the list
     * is emptied first, so the page replaces the old contents. It returns at once and stops the
     * spinner when the user is not logged in or a request is already running.
     */
    private void loadNetData(int page,boolean refresh) {
        if (!User.getInstance().hasPhoneLogin()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        // Because the list is cleared before the request, it shows as empty while the first page
        // loads.
        if (refresh) {
            loanList.clear();
            loanAdapter.notifyDataSetChanged();
        }
        Log.d("current loan page",""+page);
        TabVersionNet.getMyLoanList(page,"ongoing", new NetWorkHandler() {
            @Override
            public void onResult(String errorMsg, Object result) {
                super.onResult(errorMsg, result);
                // A network error leaves the list and page unchanged, and it also skips the badge
                // update that the finally block below performs.
                if (errorMsg != null) {
                    ToastHint.showSystemToastSingle(errorMsg);
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    return;
                }
                try {
                    JSONObject jsonObject = (JSONObject) result;
                    JSONObject retObject = jsonObject.optJSONObject("ret");
                    // Returning from inside try still runs finally, so the spinner stops and the
                    // badge matches the current list.
                    if (retObject == null) {
                        ToastHint.showSystemToastSingle("Invalid response format");
                        isLoading = false;
                        return;
                    }
                    JSONArray ordersArray = retObject.optJSONArray("orders");
                    if (ordersArray == null) {
                        ToastHint.showSystemToastSingle("No orders found");
                        isLoading = false;
                        return;
                    }
                    // Each order becomes one MyLoan built from its title, info and button arrays
                    // plus its tips and basic fields. Null entries in any array are skipped.
                    for (int i = 0; i < ordersArray.length(); i++) {
                        JSONObject orderObject = ordersArray.optJSONObject(i);
                        if (orderObject == null) continue;
                        JSONArray titleArray = orderObject.optJSONArray("title");
                        List<MyLoan.Title> titleList = new ArrayList<>();
                        if (titleArray != null) {
                            for (int j = 0; j < titleArray.length(); j++) {
                                JSONObject titleObject = titleArray.optJSONObject(j);
                                if (titleObject == null) continue;
                                String key = titleObject.optString("key", "");
                                String value = titleObject.optString("value", "");
                                // Missing title fields default to empty text and the color black.
                                String color = titleObject.optString("color", "black");
                                titleList.add(new MyLoan.Title(key, value, color));
                            }
                        }
                        JSONArray infoArray = orderObject.optJSONArray("info");
                        List<MyLoan.Info> infoList = new ArrayList<>();
                        if (infoArray != null) {
                            for (int j = 0; j < infoArray.length(); j++) {
                                JSONObject infoObject = infoArray.optJSONObject(j);
                                if (infoObject == null) continue;
                                String key = infoObject.optString("key", "");
                                String value = infoObject.optString("value", "");
                                String color = infoObject.optString("color", "black");
                                // When the server leaves these out, info rows default to type
                                // "label" and hide 1.
                                String type = infoObject.optString("type", "label");
                                String link = infoObject.optString("link","");
                                int hide = infoObject.optInt("hide", 1);
                                MyLoan.Info info=new MyLoan.Info(key, value, color, type, hide);
                                info.setLink(link);
                                infoList.add(info);
                            }
                        }
                        JSONArray buttonArray = orderObject.optJSONArray("button");
                        List<MyLoan.Button> buttonList = new ArrayList<>();
                        if (buttonArray != null) {
                            for (int j = 0; j < buttonArray.length(); j++) {
                                JSONObject buttonObject = buttonArray.optJSONObject(j);
                                if (buttonObject == null) continue;
                                String action = buttonObject.optString("action", "");
                                String label = buttonObject.optString("label", "");
                                String url = buttonObject.optString("url", "");
                                String buttonType = buttonObject.optString("type","");
                                MyLoan.Button button = new MyLoan.Button(action, label, url, buttonType);
                                //判断是否有supplement_picture
                                if (buttonObject.has("picture")) {
                                    JSONArray pictureArr = buttonObject.optJSONArray("picture");
                                    if (pictureArr != null && pictureArr.length() > 0) {
                                        ArrayList<String> supplePics = new ArrayList<>();
                                        for (int k = 0; k < pictureArr.length(); k++) {
                                            supplePics.add(pictureArr.getString(k));
                                        }
                                        button.setSupplementPicture(supplePics);
                                    }
                                }
                                buttonList.add(button);
                            }
                        }
                        String orderTips = orderObject.optString("tips", "");
                        JSONObject basicObject = orderObject.optJSONObject("basic");
                        // Without a basic object, the order number is empty and the current term
                        // is 0.
                        String orderNo = "";
                        int current_term=0;
                        if (basicObject != null) {
                            orderNo = basicObject.optString("order_no", "");
                            current_term=basicObject.optInt("term",0);
                        }
                        MyLoan loan = new MyLoan(titleList, infoList, buttonList, orderTips, orderNo, current_term);
                        loanList.add(loan);
                    }
                    loanAdapter.notifyDataSetChanged();

                    showContent();
                    // The check is on the whole accumulated list, not just this response. After a
                    // refresh whose page 1 has no orders, currentPage stays at 1 and the empty
                    // view is shown.
                    if(!loanList.isEmpty()){
                        currentPage = page;
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    showContent();
                    ToastHint.showSystemToastSingle("Error parsing data");
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    showLoanBadge();
                }
            }
        });
    }

    /**
     * Shows the list when loanList holds any loan and the empty view otherwise.
     */
    private void showContent(){
        if(loanList.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            nocontentView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            nocontentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onButtonClick(MyLoan loan, int position, String action, String actionType, String url, ArrayList<String> supplyInfos) {
        switch(action){
            case "url":
                WebActivity.loadUrl(getActivity(),"",url);
                TrackerSDK.getInstance().trackUrlEvent(url);
                break;
            case "auth":
                // Only "auth" goes through the camera permission check. Its tracking event is sent
                // at once, even when the action is waiting on the permission.
                handleActionWithPermissions(action, loan, actionType, url, supplyInfos);
                TrackerSDK.getInstance().trackSignalEvent("loan_auth_button");
                break;
            case "apply":
                handleActionWithPermissions(action, loan, actionType, url, supplyInfos);
                break;
            case "sign":
                submitSign(loan.getOrder_no());
                TrackerSDK.getInstance().trackSignalEvent("loan_sign_button");
                break;
            case "repay":
                // A new pop is created for each tap with listListener, so the later bank choice
                // arrives in prepare_method. getRepayBankList fills the pop and shows it only once
                // banks arrive.
                repayPop=new RepayPopNew(getActivity(),listListener);
                // "va" selects repay type 1, and any other type selects 2.
                if(actionType.equals("va")) {
                    getRepayBankList(1,loan.getOrder_no(),loan.getCurrent_term());
                    TrackerSDK.getInstance().trackSignalEvent("loan_repay_va_button");
                }else{
                    getRepayBankList(2,loan.getOrder_no(),loan.getCurrent_term());
                    TrackerSDK.getInstance().trackSignalEvent("loan_repay_alfamart_button");
                }
                break;
            case "goback":
                Intent intent=new Intent(getActivity(), SuppleMentPicActivity.class);
                intent.putExtra("order_no",loan.getOrder_no());
                // The picture names are sent under the supplement_picture key together with the
                // order number.
                intent.putExtra("supplement_picture",supplyInfos);
                startActivity(intent);
                TrackerSDK.getInstance().trackSignalEvent("loan_goback_button");
                break;
            case "change_card":
                Intent intentAuth = new Intent(getActivity(), BankAuthActivity.class);
                intentAuth.putExtra("order_no", loan.getOrder_no());
                startActivity(intentAuth);
                TrackerSDK.getInstance().trackSignalEvent("loan_changecard_button");
                break;
        }
    }

    @Override
    public void onInfoClick(MyLoan loan, int position, String itemId, String action,String link) {
        switch(action){
            case "plan":
                Intent RepayPlanActivity = new Intent(getActivity(), AmortizationRepayPlanListActivity.class);
                RepayPlanActivity.putExtra("order_no",loan.getOrder_no());
                startActivity(RepayPlanActivity);
                TrackerSDK.getInstance().trackSignalEvent("loan_plan_button");
                break;
            case "url":
                WebActivity.loadUrl(getActivity(),"",link);
                TrackerSDK.getInstance().trackUrlEvent(link);
                break;
            case "copy_orderno":
                clickOrderNo(loan.getOrder_no());
                TrackerSDK.getInstance().trackSignalEvent("loan_copy_button");
                break;
        }
    }


    /**
     * Shows a blocking loader, sends the sign request and hides the loader on reply. Only an error
     * gives visible feedback here.
     */
    private void submitSign(String order_no) {
        SubmitLoadingViewProxy.getProxy(getActivity()).show();
        Network.sign(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object data) {
                SubmitLoadingViewProxy.getProxy(getActivity()).hide();
                super.onResult(errMsg, data);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }

            }
        });
    }

    /**
     * Fetches the banks for repay_type. When ret is an array with at least one entry, it fills the
     * pop with the banks, the order and the term, and shows it at the bottom of contentView. A
     * missing ret, an empty array or a parse failure shows nothing.
     */
    private void getRepayBankList(int repay_type,String order_no,int currentTerm){
        SubmitLoadingViewProxy.getProxy(getActivity()).show();
        Network.getRepayBankList(repay_type, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(getActivity()).hide();
                super.onResult(error, data);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                } else {
                    if (data != null) {
                        try {
                            JSONObject result = (JSONObject) data;
                            if (!result.isNull("ret")) {
                                JSONArray array = result.getJSONArray("ret");
                                if (array.length() > 0) {
                                    ArrayList<String> bankList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        String bank = array.getString(i);
                                        bankList.add(bank);
                                    }
                                    //展现pop;
                                    if(repayPop!=null){
                                        repayPop.setValues(bankList,order_no,currentTerm,repay_type);
                                        repayPop.showAtLocation(contentView, Gravity.BOTTOM);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    RepayPopNew repayPop;
    /**
     * Receives the bank the user picks in the pop, together with the order, term and repay type
     * the pop was given through setValues.
     */
    private RepayPopNew.PopListListener listListener=new RepayPopNew.PopListListener() {
        @Override
        public void onclick(String selectedBank, String order_no,int currentTerm,int repay_type) {
            prepare_method(selectedBank,order_no,currentTerm,repay_type);
        }
    };

    /**
     * Fetches repayment data for the chosen bank and opens the matching repayment screen.
     * repay_scene is always 0 here and is passed on as the "type" extra.
     */
    private void prepare_method(String selectedBank,String order_no,int currentTerm,int repay_type){
        SubmitLoadingViewProxy.getProxy(getActivity()).show();
        int repay_scene=0;
        Network.getRepaymentDataInstalment(order_no,repay_type,selectedBank,repay_scene, 0, new NetWorkHandler() {
            @Override
            public void onResult(String errorMsg, Object data) {
                SubmitLoadingViewProxy.getProxy(getActivity()).hide();
                if (!TextUtils.isEmpty(errorMsg)) {
                    // The error string "10000" is treated as a finished repayment: the success tip
                    // is shown and the list is reloaded. Other errors are shown, but
                    // parsing still goes ahead if data arrived.
                    if(errorMsg.equals("10000")){
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        ready();
                        return;
                    }else{
                        ToastHint.showSystemToastSingle(errorMsg);
                    }
                }
                //加载规划
                if(data!=null) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        // "0" leads to prepayment, "-1" to the plain repayment screen, and any
                        // other value (the term as text) to the plan screen. judgeRepayMethod1
                        // reads only the JSON, so both calls give the same answer.
                        if (judgeRepayMethod1(jsonObject,currentTerm).equals("0")){
                            //提前还款;
                            goPrepaymentActivity(selectedBank,order_no,repay_scene,repay_type,""+currentTerm);
                        }else if (judgeRepayMethod1(jsonObject,currentTerm).equals("-1")) {
                            goRepayMentActivity(selectedBank,order_no,repay_scene,repay_type);
                        } else {
                            goRepayPlanActivity(selectedBank,order_no,repay_scene,repay_type,""+currentTerm);
                        }
                    } catch (Exception e){
                            e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * The term is sent as a String extra, while repay_type and type are sent as ints.
     */
    private void goRepayPlanActivity(String selectedBank,String order_no,int repay_scene,int repay_type,String currentTerm){
        Intent RepayPlanActivity = new Intent(getActivity(), AmortizationRepayPlanActivity.class);
        RepayPlanActivity.putExtra("repay_type",repay_type);
        RepayPlanActivity.putExtra("order_no",order_no);
        RepayPlanActivity.putExtra("type",repay_scene);
        RepayPlanActivity.putExtra("repay_bank",selectedBank);
        RepayPlanActivity.putExtra("term",currentTerm);
        startActivity(RepayPlanActivity);
    }

    private void goPrepaymentActivity(String selectedBank,String order_no,int repay_scene,int repay_type,String currentTerm){
        Intent PrepaymentIntent=new Intent(getActivity(), AmortizationPrepaymentActivity.class);
        PrepaymentIntent.putExtra("repay_type",repay_type);
        PrepaymentIntent.putExtra("order_no",order_no);
        PrepaymentIntent.putExtra("type",repay_scene);
        PrepaymentIntent.putExtra("repay_bank",selectedBank);
        PrepaymentIntent.putExtra("term",currentTerm);
        getActivity().startActivity(PrepaymentIntent);
    }

    /**
     * Unlike the other two screens, this one gets no term extra.
     */
    private void goRepayMentActivity(String selectedBank,String order_no,int repay_scene,int repay_type){
        Intent PrepaymentIntent=new Intent(getActivity(), RepaymentActivity.class);
        PrepaymentIntent.putExtra("repay_type",repay_type);
        PrepaymentIntent.putExtra("order_no",order_no);
        PrepaymentIntent.putExtra("type",repay_scene);
        PrepaymentIntent.putExtra("repay_bank",selectedBank);
        getActivity().startActivity(PrepaymentIntent);
    }

    /**
     * Picks the repayment screen from ret. An instalment value other than "1" gives "-1".
     * Otherwise, with a plan array, a currentTerm below its length gives "0" and anything else
     * gives the term as text: for a 3-entry plan, term 2 gives "0" and term 3 gives "3". No ret,
     * no plan or any exception gives "0".
     */
    private String judgeRepayMethod1(JSONObject jsonObject,int currentTerm){
        try{
            if(jsonObject.has("ret")) {
                JSONObject obj = jsonObject.getJSONObject("ret");
                List<Double> currentPayList = new ArrayList<>();
                List<Double> planPayList = new ArrayList<>();
                JSONArray planArray = new JSONArray();
                if(obj.has("instalment")){
                    if(!obj.getString("instalment").equals("1")){
                        return "-1";
                    }
                }
                if (obj.has("plan")) {
                    if(currentTerm<obj.getJSONArray("plan").length()){
                        return "0";
                    }else{
                        // With currentTerm 0 and an empty plan this returns "0" as well, so that
                        // case also goes to prepayment.
                        return ""+currentTerm;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void ready() {
        super.ready();
        if(!isLoading){
            currentPage = 1;
            swipeRefreshLayout.setRefreshing(true);
            loadNetData(currentPage,true);
        }

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    /**
     * Shows the number of loans held on the host's loan badge. Up to 9 is shown as the number,
     * more becomes "9+" (12 gives "9+"), and none gives an empty string. The host must be a
     * MainActivity, or the cast throws.
     */
    private void showLoanBadge() {
        if (loanList == null) {
            return;
        }
        boolean isEmptyCurrentPage = loanList.isEmpty();
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (!isEmptyCurrentPage) {
                int num = loanList.size();
                String badgeNumber = num > 9 ? "9+" : ""+num;
                activity.updateLoanBadge(badgeNumber);
            } else {
                activity.updateLoanBadge("");
            }
        }
    }

    private void initEmptyLoanPage() {

    }

    private void clickOrderNo(String orderNo){
        // Puts the order number on the system clipboard and confirms with a short toast.
        ClipboardManager clipboardManager=(ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(orderNo);
        Toast.makeText(getActivity(),"Nomor order berhasil disalin.",Toast.LENGTH_SHORT).show();
    }

}
