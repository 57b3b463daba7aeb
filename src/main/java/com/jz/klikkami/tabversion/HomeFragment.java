/*
 * Runs the home tab of a loan app. Each load sends a chain of network requests: first home user
 * info, then the user's amount if a phone user is logged in, then the product list, with each step
 * started from the previous step's callback. Parsed values go partly into shared static holders
 * (PublicData, TabVersionConstant) and partly into fields that the render methods read afterwards,
 * so parsing must finish before rendering. A product click passes through a login check and a
 * camera permission check before it opens a web link, the personal auth screen or the apply
 * screen. The first response also drives a one-time security warning dialog, a recommendation
 * popup and a hotline list.
 */
package com.jz.klikkami.tabversion;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.adapter.LoanDaysAdapter;
import com.jz.klikkami.activity.pop.RecommendInfo;
import com.jz.klikkami.activity.pop.RecommendPop;
import com.jz.klikkami.activity.pop.TKBPop;
import com.jz.klikkami.amortizationloan.AmortizationPersonalAuthActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepaymentHelp;
import com.jz.klikkami.model.CheckedItemInfo;
import com.jz.klikkami.net.TabVersionNet;
import com.jz.klikkami.tracker.TrackerSDK;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.FinanceReportDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    /**
     * Holds the binding made in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Filled from the "amount" object of the user amount response; any missing key gives empty
     * text.
     */
    @BindView(R2.id.total_amount)
    TextView total_amount;
    @BindView(R2.id.freeze_amount)
    TextView freeze_amount;
    @BindView(R2.id.tkb_des)
    TextView tkb_des;
    @BindView(R2.id.using_amount)
    TextView using_amount;
    /**
     * card_1/card_2 and their _noamount twins are switched as pairs by showHasAmountContent and
     * showNoAmountContent, so one set is visible at a time.
     */
    @BindView(R2.id.card_1)
    View card_1;
    @BindView(R2.id.card_2)
    View card_2;
    @BindView(R2.id.card_1_noamount)
    View card_1_noamount;
    @BindView(R2.id.card_2_noamount)
    View card_2_noamount;

    @BindView(R2.id.noloan_bottom_lay)
    View noloan_bottom_lay;

    @BindView(R2.id.how_addamount_des)
    TextView how_addamount_des;


    /**
     * Holds one inflated item per loan day string and is rebuilt by renderNormalViewNoAmount.
     */
    @BindView(R2.id.loan_day_lay)
    LinearLayout loan_day_lay;
    @BindView(R2.id.protocol_1)
    TextView protocol_1;

    @BindView(R2.id.user_avatar)
    ImageView user_avatar;
    @BindView(R2.id.user_name)
    TextView user_name;
    @BindView(R2.id.user_phone)
    TextView user_phone;
    @BindView(R2.id.loan_num)
    TextView loan_num;
    @BindView(R2.id.loan_des)
    TextView loan_des;

    public static String changePersonalInfo = "name";
    public static String order_id;

    /**
     * Title and url from the "report_info" block. Both stay null until that block arrives, so the
     * protocol link and openDialog pass null before then.
     */
    private String dialog_title;
    private String dialog_url;
    LoanDaysAdapter daysAdapter;

    private String order_str = "";
    /**
     * Static, so the recommendation popup shows at most once per process, even when the fragment
     * is recreated.
     */
    public static Boolean hasShowAppPop = false;
    @BindView(R2.id.loan_tip)
    TextView loan_tip;
    @BindView(R2.id.total_amount_des)
    TextView total_amount_des;
    @BindView(R2.id.freeze_amount_des)
    TextView freeze_amount_des;
    @BindView(R2.id.using_amount_des)
    TextView using_amount_des;

    /**
     * Taken from the "approve" flag of the amount response, default true. It is handed to
     * getHomeProducts together with the amount object.
     */
    private Boolean can_approve = true;


    /**
     * The root view, kept as the anchor for the TKBPop and RecommendPop popups.
     */
    private View contentView;

    /**
     * Stored before the permission request launches, so the result callback can resume the same
     * action once the user grants it. They are kept in the saved state, of the item only the link
     * and product id that performHomeProductAction reads, so a recreated screen can still resume.
     */
    private String lastActionStr;
    private HomeLoanItem lastLoanItem;

    /**
     * hasShownWarningDialog ends the warning flow for this fragment instance.
     * warningDialogRequested blocks a second request while one is in flight.
     */
    private boolean hasShownWarningDialog = false;
    private boolean warningDialogRequested = false;

    private String tkpPopDesPic = "";
    private RecommendPop recommendPop = null;
    /**
     * amount_des_link is the target of the three amount description views; while it is empty those
     * clicks do nothing. amount_des_tip feeds loan_tip above the product list.
     */
    private String amount_des_link = "";
    private String amount_des_tip = "";
    private String amount_noraml_content;
    private String amount_des_noraml_content = "";

    private ArrayList<CheckedItemInfo> checkedinfos = new ArrayList<>();

    /**
     * Loan day labels from "loan_info". The list is cleared and refilled only when a response
     * carries "loan_days", so a response without that key keeps the earlier list.
     */
    private ArrayList<String> loan_days = new ArrayList<>();

    /**
     * Parsed from "tkb_txt_info". While it is null, the popup is built with its default
     * constructor.
     */
    private TKBPop.TkbData tkbData;


    @BindView(R2.id.home_loan_content)
    LinearLayout home_loan_content;
    @BindView(R2.id.home_bottom_tips)
    TextView home_bottom_tips;

    @BindView(R2.id.hot_line_card)
    View hot_line_card;
    @BindView(R2.id.hot_line_list)
    LinearLayout hot_line_list;

    /**
     * Set in onAttach and cleared in onDetach. The host activity must implement the interface.
     */
    private OnFragmentChangeListener fragmentChangeListener;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started. Launching it later from a click is then allowed.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastActionStr = savedInstanceState.getString("lastActionStr");
            lastLoanItem = new HomeLoanItem();
            lastLoanItem.setLink(savedInstanceState.getString("lastLink"));
            lastLoanItem.setProduct_id(savedInstanceState.getString("lastProductId"));
        }

        // 初始化权限请求启动器
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Any denied permission clears allGranted. The rationale flag becomes true
                    // when Android still allows asking again for at least one denied permission;
                    // it stays false after a denial the user made permanent.
                    boolean allGranted = true;
                    boolean shouldShowRationale = false;
                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            if (shouldShowRequestPermissionRationale(entry.getKey())) {
                                shouldShowRationale = true;
                            }
                        }
                    }

                    // Three outcomes. All granted resumes the stored action. A denial that can be
                    // asked again explains and retries. A permanent denial can only be changed
                    // from the system settings screen.
                    if (allGranted) {
                        // 所有权限授予后执行下一步
                        performHomeProductAction(lastActionStr, lastLoanItem);
                    } else if (shouldShowRationale) {
                        // 权限被拒绝，但未选择永久拒绝
                        showPermissionRationaleDialog();
                    } else {
                        // 用户选择永久拒绝
                        showSettingsDialog();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastActionStr", lastActionStr);
        if (lastLoanItem != null) {
            outState.putString("lastLink", lastLoanItem.getLink());
            outState.putString("lastProductId", lastLoanItem.getProduct_id());
        }
    }

    /**
     * The positive button relaunches the same launcher with the same permissions, so the stored
     * lastActionStr and lastLoanItem are reused when the result returns.
     */
    private void showPermissionRationaleDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Diperlukan Izin")
                .setMessage("Fitur ini memerlukan izin kamera agar berfungsi dengan baik, harap berikan izin yang diperlukan.")
                .setPositiveButton("Lanjutkan", (dialog, which) -> {
                    requestPermissionLauncher.launch(permissions);
                })
                .setNegativeButton("Batalkan", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Opens this package's app details settings page. Nothing rechecks the permission on return;
     * the user has to tap the product again.
     */
    private void showSettingsDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Izin kamera diperlukan")
                .setMessage("Silahkan buka Pengaturan dan berikan izin yang diperlukan pada aplikasi secara manual.")
                .setPositiveButton("Buka pengaturan", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("Batalkan", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }


    /**
     * Returns false at the first permission not yet granted. With the single camera entry in
     * permissions this is one check.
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
     * If permissions are already granted, the action runs right away. Otherwise the arguments are
     * stored first, because the launcher result arrives later in a separate callback.
     */
    private void handleActionWithPermissions(String actionStr, HomeLoanItem item) {
        if (checkPermissions()) {
            // 所有权限都已授予，直接执行下一步
            performHomeProductAction(actionStr, item);
        } else {
            // 请求权限
            lastActionStr = actionStr;
            lastLoanItem = item;
            requestPermissionLauncher.launch(permissions);
        }
    }

    /**
     * Routes a product click. A link longer than three characters opens in WebActivity. Otherwise
     * TabVersionConstant.isNewUser, set from "patch.is_old_user", sends new users to the personal
     * auth screen and returning users to ApplyLoanActivity with the product id. Example: an empty
     * link with is_old_user true leads to ApplyLoanActivity. Both non-link paths reset
     * isEditingProfile first.
     */
    private void performHomeProductAction(String actionStr,HomeLoanItem loanItem){
        // A false result from LoginActivity.hasLogin stops the action here.
        if (!LoginActivity.hasLogin(getActivity())) {
            return;
        }

        // A link of one to three characters, such as "abc", fails the length test and falls
        // through to the in-app flow.
        if (!TextUtils.isEmpty(loanItem.getLink()) && loanItem.getLink().length() > 3) {
            WebActivity.loadUrl(getActivity(), "",loanItem.getLink());
        } else {
            if (TabVersionConstant.isNewUser) {
                TabVersionConstant.isEditingProfile = false;
                startActivity(new Intent(getActivity(), AmortizationPersonalAuthActivity.class));
            } else {
                TabVersionConstant.isEditingProfile = false;
                ApplyLoanActivity.startActivity(getActivity(), loanItem.getProduct_id());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host activity does not implement
        // OnFragmentChangeListener.
        if (context instanceof OnFragmentChangeListener) {
            fragmentChangeListener = (OnFragmentChangeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentChangeListener");
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView); // 初始化ButterKnife

        this.contentView = rootView;
        // 初始化ButterKnife
        ButterKnife.bind(this, contentView);

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here. On its first pass, onResume skips its own reload through
        // isFirstLoad, so the same requests are not sent twice.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加空指针检查
        if (getActivity() == null) 
        {
            return;
        }
        
        // The header is refreshed on every resume, so a login finished on another screen shows on
        // return.
        initHeaderView();
        
        // 添加状态检查
        if (!isFirstLoad) 
        {
            loadData(true);
        }
        
        isFirstLoad = false;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings made in onCreateView.
        unbinder.unbind(); // 释放ButterKnife绑定
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    /**
     * Uses the server-supplied TKB data when the home info parse produced it, and otherwise the
     * popup's built-in content.
     */
    @OnClick(R2.id.tkb_des)
    void clickTkb(View view) {
        TKBPop popwin = null;
        if (tkbData == null) {
            popwin = new TKBPop(getActivity());
        } else {
            popwin = new TKBPop(getActivity(), tkbData);
        }
        popwin.showAtLocation(contentView, Gravity.CENTER);
    }

    /**
     * Three views share one target. Nothing happens until getUserAmount stores "amount_tip_link".
     */
    @OnClick({R2.id.freeze_amount_des, R2.id.how_addamount_des, R2.id.amount_des_icon})
    void clickAmountdes(View view) {
        if (TextUtils.isEmpty(amount_des_link)) {
            return;
        }
        WebActivity.loadUrl(getActivity(), "", amount_des_link);
    }

    @OnClick(R2.id.user_avatar)
    void clickUserAvatar() {
        goUserCenter();
    }

    @OnClick(R2.id.user_name)
    void clickUserName() {
        goUserCenter();
    }

    @OnClick(R2.id.user_phone)
    void clickUserPhone() {
        goUserCenter();
    }

    /**
     * Logged-out users stop at the hasLogin check. Logged-in users have the host switch to tab
     * index 2.
     */
    private void goUserCenter() {
        if (!LoginActivity.hasLogin(getActivity())) {
            return;
        }

        switchToTab(2);
    }

    @OnClick(R2.id.help_tip)
    void help() {
        // Prefers the "repay_help" url from the home info response. An empty value falls back to
        // the local AmortizationRepaymentHelp screen. The tracking event fires in both cases.
        if (!TextUtils.isEmpty(PublicData.repay_help_url)) {
            WebActivity.loadUrl(getActivity(), "", PublicData.repay_help_url);
        } else {
            startActivity(new Intent(getActivity(), AmortizationRepaymentHelp.class));
        }

        TrackerSDK.getInstance().trackSignalEvent("home_help_button");
    }

    @Override
    public void onPhoneLoginComplete() {
        super.onPhoneLoginComplete();
    }

    @Override
    protected void ready() {
        super.ready();
    }

    private void initHeaderView() {
        // The logged-in branch shows the phone number through JZUtil.hidePhone and the logged-in
        // avatar. The logged-out branch hides the phone view and shows the login prompt with the
        // default avatar.
        if (User.getInstance().hasPhoneLogin()) {
            user_name.setText("hello");
            user_phone.setVisibility(View.VISIBLE);
            user_phone.setText(JZUtil.hidePhone(User.getInstance().getPhoneNumber()));
            user_avatar.setImageDrawable(getResources().
                    getDrawable(R.drawable.avatar_has_login));
        } else {
            user_phone.setVisibility(View.GONE);
            user_name.setText(getResources().getString(R.string.click_login));
            user_avatar.setImageDrawable(getResources().
                    getDrawable(R.drawable.header_default));
        }
    }

    @OnClick(R2.id.refresh_lay)
    void refresh() {
        // Reloads the whole chain starting from home user info, then records a tracking event.
        loadData(true);

        try {
            JSONObject params = new JSONObject();

            TrackerSDK.getInstance().trackSignalEvent("home_refresh_button");

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R2.id.protocol_1)
    void showFinancialReport() {
        // Opens the report_info title and url in WebActivity.
        WebActivity.loadUrl(getContext(), dialog_title, dialog_url);
    }

    void openDialog() {
        // Shows the same report as a dialog fragment on the child fragment manager.
        FinanceReportDialog dialog = FinanceReportDialog.newInstance(dialog_title, dialog_url);
        dialog.show(getChildFragmentManager(), "Finance Report Dialog");
    }

    private void loadData(Boolean isRefresh) {
        // Every load starts from getHomeUserInfo, whose callback triggers the amount and product
        // steps.
        getHomeUserInfo();
    }

    /**
     * Used for logged-out users, for a failed amount request, and for an amount response whose
     * "info" is false.
     */
    private void showNoAmountContent() {
        card_1.setVisibility(View.GONE);
        card_2.setVisibility(View.GONE);
        card_1_noamount.setVisibility(View.VISIBLE);
        card_2_noamount.setVisibility(View.VISIBLE);
    }

    private void showHasAmountContent() {
        card_1.setVisibility(View.VISIBLE);
        card_2.setVisibility(View.VISIBLE);
        card_1_noamount.setVisibility(View.GONE);
        card_2_noamount.setVisibility(View.GONE);
    }

    /**
     * Builds the hotline chips. A non-empty guest_phone_arr wins, and its empty strings are
     * skipped. The single guest_phone is used only when that array is null or empty. Example:
     * guest_phone_arr ["", ""] with a non-empty guest_phone yields an empty list, so the card is
     * hidden.
     */
    private void renderHomeExtraView() {
        // Returns early when the fragment's views or context are gone, since this runs from a
        // network callback.
        if (hot_line_card == null || hot_line_list == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Cleared first because this runs on every home info response; otherwise chips would pile
        // up.
        hot_line_list.removeAllViews();

        ArrayList<String> hotlineList = new ArrayList<>();
        if (PublicData.guestPhoneArr != null && PublicData.guestPhoneArr.length() > 0) {
            for (int index = 0; index < PublicData.guestPhoneArr.length(); index++) {
                String item = PublicData.guestPhoneArr.optString(index, "");
                if (!TextUtils.isEmpty(item)) {
                    hotlineList.add(item);
                }
            }
        } else if (!TextUtils.isEmpty(PublicData.guestPhone)) {
            hotlineList.add(PublicData.guestPhone);
        }

        if (hotlineList.isEmpty()) {
            hot_line_card.setVisibility(View.GONE);
            return;
        }

        hot_line_card.setVisibility(View.VISIBLE);
        int horizontalPadding = dpToPx(12);
        int verticalPadding = dpToPx(6);
        int itemSpacing = dpToPx(8);

        for (int index = 0; index < hotlineList.size(); index++) {
            String phone = hotlineList.get(index);
            TextView hotlineItem = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Spacing goes only between items: with three numbers, the first two get an 8dp right
            // margin and the last gets none.
            if (index < hotlineList.size() - 1) {
                layoutParams.rightMargin = itemSpacing;
            }

            hotlineItem.setLayoutParams(layoutParams);
            hotlineItem.setText(phone);
            hotlineItem.setTextColor(getResources().getColor(R.color.common_yellow));
            hotlineItem.setTextSize(13f);
            hotlineItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            hotlineItem.setBackgroundResource(R.drawable.selector_round_radius_3px_white_storke_gray_button_bg);
            // Each lambda captures its own phone string from this iteration.
            hotlineItem.setOnClickListener(v -> callHotline(phone));

            hot_line_list.addView(hotlineItem);
        }
    }

    private void callHotline(String phone) {
        // Empty numbers are ignored. A call through JZUtil.call is followed by a tracking event.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        JZUtil.call(getActivity(), phone);
        TrackerSDK.getInstance().trackSignalEvent("home_hotline_button");
    }

    private int dpToPx(int dp) {
        // Multiplies density by dp and rounds. At density 2.75, 12dp gives 33px and 6dp gives
        // 16.5, rounded to 17.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Third step of the chain. getUserAmount calls it with the amount object and the approve flag;
     * the amount object is null when absent or when parsing stopped early. A network error shows a
     * toast and leaves a single apply button. A null "ret" also leaves that single apply button.
     */
    private void getHomeProducts(JSONObject data, Boolean isRefresh) {
        TabVersionNet.getHomeProducts(data, isRefresh, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                JSONArray total_ret = null;
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    if (getView() != null) {
                        initHomeLoanListLoginWithApply();
                    }
                    return;
                }

                if (data != null) {
                    try {
                        JSONObject ret_data = (JSONObject) data;
                        ArrayList<HomeLoanItem> items = new ArrayList<>();
                        if (ret_data.isNull("ret")) {
                            initHomeLoanListLoginWithApply();
                            return;
                        }

                        total_ret = ret_data.getJSONArray("ret");
                        // Every product field defaults to an empty string when its key is missing,
                        // so a missing key does not throw and skip the list.
                        for (int index = 0; index < total_ret.length(); index++) {
                            JSONObject item = total_ret.getJSONObject(index);
                            HomeLoanItem newItem = new HomeLoanItem();
                            newItem.setLeft_txt(item.has("product_name") ? item.getString("product_name") : "");
                            newItem.setRight_txt(item.has("action_text") ? item.getString("action_text") : "");
                            newItem.setMid_top_txt(item.has("loan_range") ? item.getString("loan_range") : "");
                            newItem.setMid_bottom_txt(item.has("daily_interest_rate") ? item.getString("daily_interest_rate") : "");
                            newItem.setProduct_id(item.has("product_id") ? item.getString("product_id") : "");
                            newItem.setLink(item.has("download_url") ? item.getString("download_url") : "");
                            newItem.setAction_txt(item.has("button") ? item.getString("button") : "");
                            newItem.setAction(item.has("action") ? item.getString("action") : "");
                            newItem.setProduct_brief(item.has("product_brief") ? item.getString("product_brief") : "");
                            newItem.setProduct_logo(item.has("product_logo") ? item.getString("product_logo") : "");
                            items.add(newItem);
                        }

                        // Rows are rebuilt only after the whole array is parsed. An exception on
                        // any item skips the rebuild and leaves the previous rows.
                        HomeFragment.this.initHomeLoanList(items);
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Second step, reached only for logged-in users. An error switches to the no-amount cards and
     * a single apply button and ends the chain there. On success the amount cards show first, and
     * an "info" value of false can switch back to the no-amount cards.
     */
    private void getUserAmount() {
        TabVersionNet.getUserAmount("homepage", new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                JSONObject ext_info = null;
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    if (getView() != null) {
                        showNoAmountContent();
                        initHomeLoanListLoginWithApply();
                    }
                    return;
                }

                if (getView() == null) {
                    return;
                }

                showHasAmountContent();
                if (data != null) {
                    try {
                        JSONObject ret_data = (JSONObject) data;
                        ArrayList<HomeLoanItem> items = new ArrayList<>();
                        if (ret_data.isNull("ret")) {
                            return;
                        }

                        JSONObject jsonObject = ret_data.getJSONObject("ret");
                        // A missing "approve" counts as true, and so does a missing "info".
                        can_approve = jsonObject.optBoolean("approve", true);
                        if (jsonObject.optBoolean("info", true)) {
                            showHasAmountContent();
                        } else {
                            showNoAmountContent();
                        }

                        if (jsonObject.has("amount")) {
                            // getJSONObject throws if "amount" is not an object. The catch absorbs
                            // that, and the finally still continues to products.
                            ext_info = jsonObject.getJSONObject("amount");
                            total_amount.setText(ext_info.has("total") ? ext_info.getString("total") : "");
                            freeze_amount.setText(ext_info.has("freeze") ? ext_info.getString("freeze") : "");
                            using_amount.setText(ext_info.has("using") ? ext_info.getString("using") : "");
                        }
                        if(jsonObject.has("tips")){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("tips");
                            total_amount_des.setText(jsonObject1.optString("total_amount_des",""));
                            freeze_amount_des.setText(jsonObject1.optString("freeze_amount_des",""));
                            using_amount_des.setText(jsonObject1.optString("using_amount_des",""));
                            how_addamount_des.setText(jsonObject1.optString("amount_tip",""));
                            // Read later: the link by clickAmountdes, and the approve tip by
                            // initHomeLoanList, which runs after this callback.
                            amount_des_link = jsonObject1.optString("amount_tip_link","");
                            amount_des_tip = jsonObject1.optString("approve_tip","");
                        }

                    } catch (Exception err1) {
                        err1.printStackTrace();
                    } finally {
                        // Runs even when the try returns early on a null "ret", because a return
                        // inside try still executes finally. In that case products load with a
                        // null amount object.
                        HomeFragment.this.getHomeProducts(ext_info, can_approve);
                    }
                } else {
                    // Null data also goes on to products, with ext_info null and can_approve at
                    // its last value.
                    HomeFragment.this.getHomeProducts(ext_info, can_approve);
                }
            }
        });
    }

    /**
     * The guards run in order: no activity, no phone login, a stored "do not show" flag, an
     * earlier show in this instance, or a request already in flight each stop here. Only when all
     * pass is the in-flight flag set and the request sent.
     */
    private void maybeShowWarningDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }

        // 检查用户是否选择了"不再显示"
        SharedPreferences prefs = activity.getSharedPreferences("warning_dialog_prefs", Activity.MODE_PRIVATE);
        boolean doNotShowAgain = prefs.getBoolean("do_not_show_warning", false);
        if (doNotShowAgain) {
            // Marks the instance, so later calls return at the in-memory check.
            hasShownWarningDialog = true;
            return;
        }

        if (hasShownWarningDialog) {
            return;
        }

        if (warningDialogRequested) {
            return;
        }

        warningDialogRequested = true;
        TabVersionNet.getSecurityWarning(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                // Cleared before any early return, so a failed request can be retried on the next
                // home info response.
                warningDialogRequested = false;
                if (err != null || data == null) {
                    return;
                }

                Activity currentActivity = getActivity();
                if (currentActivity == null) {
                    return;
                }

                try {
                    JSONObject root = (JSONObject) data;
                    if (root.isNull("ret")) {
                        return;
                    }

                    JSONObject ret = root.getJSONObject("ret");
                    // Accepts several encodings. Boolean true or the string "true" pass
                    // optBoolean; the number 1 or the string "1" pass optInt. Example: "show": 1
                    // gives optBoolean false but optInt 1, so the dialog shows.
                    boolean shouldShow = ret.optBoolean("show", false) || ret.optInt("show", 0) == 1;
                    if (!shouldShow) {
                        // A server value that says not to show also ends the flow for this
                        // instance, without writing the preference.
                        hasShownWarningDialog = true;
                        return;
                    }

                    String title = ret.optString("title", "");
                    JSONObject content = ret.optJSONObject("content");
                    String message = "";
                    String note = "";
                    if (content != null) {
                        message = content.optString("message", "");
                        note = content.optString("note", "");
                    }
                    String buttonText = ret.optString("button_text", "");

                    // Example: message "A" and note "B" give "A\n\nB". An empty note leaves the
                    // message unchanged.
                    String fullMessage = message;
                    if (!TextUtils.isEmpty(note)) {
                        fullMessage = fullMessage + "\n\n" + note;
                    }

                    // An empty title falls back to the app name, and empty button text falls back
                    // to the confirm string.
                    String dialogTitle = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
                    String positiveButtonText = TextUtils.isEmpty(buttonText) ? getString(R.string.confirm) : buttonText;
                    CommonDialog.DialogButton positiveButton = new CommonDialog.DialogButton(positiveButtonText)
                            .setDialogCancel(true);

                    // Checked again because the activity may have gone while the JSON was being
                    // read.
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity == null) {
                        return;
                    }

                    // The dialog callback writes do_not_show_warning, so after it fires, later
                    // launches stop at the preference check.
                    CommonDialog
                            .getDialog(fragmentActivity, true)
                            .setLayout(new CommonDialog.DialogTitle(dialogTitle),
                                    new CommonDialog.DialogContent(fullMessage),
                                    positiveButton)
                            .setDialogCallback((id, val) -> {
                                // 用户点击确认后，保存"不再显示"标记
                                prefs.edit().putBoolean("do_not_show_warning", true).apply();
                            })
                            .normalSize()
                            .show();

                    // Set after showing, so this instance does not show the dialog again on the
                    // next resume.
                    hasShownWarningDialog = true;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * First step of the chain. It shows the loading view and empties the product area. On success
     * it fills static holders and fields, renders the hotline, loan amount and warning parts, and
     * then, in finally, either renders the logged-out state or starts getUserAmount. A network
     * error shows a toast and ends the chain.
     */
    private void getHomeUserInfo() {
        SubmitLoadingViewProxy.getProxy(getActivity()).show();
        if (home_loan_content != null) {
            home_loan_content.removeAllViews();
        }

        TabVersionNet.getHomeUserInfo(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);

                // Hidden first, so every response path, including errors, removes the loading
                // view; once the fragment has left its activity there is none to hide.
                if (getActivity() != null) {
                    SubmitLoadingViewProxy.getProxy(getActivity()).hide();
                }

                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }

                if (getView() == null) {
                    return;
                }

                if (data != null) {
                    try {
                        JSONObject ret_data = (JSONObject) data;
                        ArrayList<HomeLoanItem> items = new ArrayList<>();
                        // A null "ret" skips all parsing but still reaches the three render calls
                        // and the finally step.
                        if (!ret_data.isNull("ret")) {
                            JSONObject jsonObject = ret_data.getJSONObject("ret");
                            if(jsonObject.has("tips")){
                                JSONObject jsonObject1 = jsonObject.getJSONObject("tips");
                                // These statics are shared beyond this fragment. repay_help also
                                // feeds the help button here, and the guest phones feed
                                // renderHomeExtraView.
                                PublicData.va_tips = jsonObject1.optString("va_tips","");
                                TabVersionConstant.vaTips = jsonObject1.optString("va","");
                                PublicData.guestPhone = jsonObject1.optString("guest_phone","");
                                // optJSONArray gives null when the key is absent or not an array,
                                // which renderHomeExtraView treats as having no array.
                                PublicData.guestPhoneArr = jsonObject1.optJSONArray("guest_phone_arr");
                                PublicData.repay_help_url = jsonObject1.optString("repay_help","");

                                if (jsonObject1.has("tkb_txt_info")) {
                                    // TKB info is optional, a malformed block does not stop the rest
                                    try {
                                        JSONObject tkbInfo = jsonObject1.getJSONObject("tkb_txt_info");
                                        ArrayList<TKBPop.TkbItem> tkbItems = new ArrayList<>();
                                        JSONArray itemArray = tkbInfo.optJSONArray("items");
                                        if (itemArray != null) {
                                            for (int index = 0; index < itemArray.length(); index++) {
                                                JSONObject item = itemArray.optJSONObject(index);
                                                if (item == null) {
                                                    continue;
                                                }

                                                String title = item.optString("title", "");
                                                String value = item.optString("value", "");
                                                String description = item.optString("description", "");
                                                tkbItems.add(new TKBPop.TkbItem(title, value, description));
                                            }
                                        }

                                        // Defaults fill the title and subtitle when the server
                                        // leaves them out.
                                        String tkbTitle = tkbInfo.optString("title", "Tingkat Keberhasilan Bayar (TKB)");
                                        String tkbSubtitle = tkbInfo.optString("subtitle", "Transparansi kinerja pengembalian dana");
                                        tkbData = new TKBPop.TkbData(tkbTitle, tkbSubtitle, tkbItems);

                                        String badgeText = tkbInfo.optString("badge", "");
                                        // An empty badge falls back to "TKB".
                                        if (TextUtils.isEmpty(badgeText)) {
                                            badgeText = "TKB";
                                        }
                                        if (!TextUtils.isEmpty(badgeText) && tkb_des != null) {
                                            tkb_des.setText(badgeText);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                tkpPopDesPic = jsonObject1.optString("tkb_des","");


                                loan_list_tip = jsonObject1.optString("title","");
                                // Only a present "careful" object changes home_bottom_tips. An
                                // unknown color keeps whatever color the view already had, and
                                // empty text hides the view.
                                if(jsonObject1.has("careful")){
                                    JSONObject jsonObject2 = jsonObject1.optJSONObject("careful");
                                    if(jsonObject2 != null){
                                        String text = jsonObject2.optString("text","");
                                        String color = jsonObject2.optString("color","");
                                        if(!TextUtils.isEmpty(text)){
                                            home_bottom_tips.setVisibility(View.VISIBLE);
                                            if(color.equals("red")){
                                                home_bottom_tips.setTextColor(getResources().getColor(R.color.common_han_red));
                                            }else if(color.equals("green")){
                                                home_bottom_tips.setTextColor(getResources().getColor(R.color.common_green));
                                            }else if(color.equals("black")){
                                                home_bottom_tips.setTextColor(getResources().getColor(R.color.common_dark_gray));
                                            }

                                            home_bottom_tips.setText(text);
                                        }else {
                                            home_bottom_tips.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }

                            if(jsonObject.has("user_id")){
                                // Written to the shared PublicData holder only when the key is
                                // present, so an absent key keeps the earlier value.
                                PublicData.user_id = jsonObject.optString("user_id","");
                            }

                            if(jsonObject.has("phone")){
                                PublicData.phone = jsonObject.optString("phone","***");
                            }


                            if (jsonObject.has("patch")){
                                /*
                                    code_login 是否展示验证码登录
                                    is_old_user 是否是老客
                                 */
                                JSONObject jsonObject1 =  jsonObject.getJSONObject("patch");
                                // Example: patch {"code_login": 1, "is_old_user": true} sets
                                // login_code_first true, isNewUser false and applyCanEdit false,
                                // so performHomeProductAction then goes to ApplyLoanActivity. A
                                // missing is_old_user counts as a new user.
                                PublicData.login_code_first = jsonObject1.optInt("code_login",0) == 1;
                                TabVersionConstant.isNewUser = !jsonObject1.optBoolean("is_old_user",false);
                                TabVersionConstant.applyCanEdit = !jsonObject1.optBoolean("is_old_user",false);
                            }

                            if (jsonObject.has("recommend_info")) {
                                JSONObject recommend = jsonObject.getJSONObject("recommend_info");
                                // Apps are collected only when display_recommend is true.
                                // showAppPop is called only while the static hasShowAppPop is
                                // still false.
                                Boolean display = recommend.optBoolean("display_recommend", false);
                                if (display) {
                                    String titleStr = recommend.has("title") ? recommend.getString("title") : "";
                                    String desStr = recommend.has("des") ? recommend.getString("des") : "";

                                    JSONArray recommend_apps = recommend.optJSONArray("recommend_app");
                                    ArrayList<RecommendInfo> infos = new ArrayList<>();
                                    for (int index = 0; recommend_apps != null && index < recommend_apps.length(); index++) {
                                        JSONObject appItem = recommend_apps.getJSONObject(index);
                                        RecommendInfo info = new RecommendInfo();
                                        info.setDes(appItem.has("des") ? appItem.getString("des") : "");
                                        info.setTitle(appItem.has("title") ? appItem.getString("title") : "");
                                        info.setLink(appItem.has("link") ? appItem.getString("link") : "");
                                        info.setIcon(appItem.has("icon") ? appItem.getString("icon") : "");
                                        infos.add(info);
                                    }

                                    if (!hasShowAppPop) {
                                        showAppPop(infos, titleStr, desStr);
                                    }
                                }
                            }

                            // 金额和天数导入
                            if(jsonObject.has("loan_info")){
                                JSONObject loanInfo = jsonObject.getJSONObject("loan_info");
                                // Both strings are rendered by renderNormalViewNoAmount below.
                                amount_des_noraml_content = loanInfo.optString("max_amount_title","");
                                amount_noraml_content = loanInfo.optString("max_amount","");

                                if(loanInfo.has("loan_days")){
                                    JSONArray loan_days_json = loanInfo.getJSONArray("loan_days");
                                    loan_days.clear();
                                    if(loan_days_json.length() > 0){
                                        for(int index = 0; index < loan_days_json.length(); index++){
                                            loan_days.add(loan_days_json.optString(index,""));
                                        }
                                    }
                                }

                            }

                            if(jsonObject.has("report_info")){
                                JSONObject reportInfo = jsonObject.getJSONObject("report_info");
                                // getString throws when title or url is missing. That jumps to the
                                // catch and skips the three render calls below, while the finally
                                // still continues the chain.
                                dialog_title = reportInfo.getString("title");
                                dialog_url = reportInfo.getString("url");
                                protocol_1.setText(dialog_title);
                            }
                        }

                        // Order matters: hotline list, then loan amount and days, then the warning
                        // request. All three read values parsed above.
                        HomeFragment.this.renderHomeExtraView();
                        HomeFragment.this.renderNormalViewNoAmount();
                        HomeFragment.this.maybeShowWarningDialog();
                    } catch (Exception err1) {
                        err1.printStackTrace();
                        Log.d("err",err1.toString());
                    } finally {
                        // Runs after success and after a parse exception alike. Logged-out users
                        // get the no-amount cards and a single apply button; logged-in users move
                        // on to getUserAmount.
                        if (!User.getInstance().hasPhoneLogin()) {
                            showNoAmountContent();
                            initHomeLoanListNoLogin();
                        } else {
                            getUserAmount();
                        }
                    }
                }else{
                    // Null data takes the same branch as the finally above.
                    if (!User.getInstance().hasPhoneLogin()) {
                        showNoAmountContent();
                        initHomeLoanListNoLogin();
                    } else {
                        getUserAmount();
                    }
                }
            }
        });

    }

    private void showAppPop(ArrayList<RecommendInfo> infos, String titleStr, String desStr) {
        // The flag is set before showing. The popup object is built once per fragment from the
        // first infos and reused on any later call.
        hasShowAppPop = true;
        if (recommendPop == null) {
            recommendPop = new RecommendPop(getActivity(), infos,
                    titleStr, desStr, new RecommendPop.PopClickListener() {
                @Override
                public void onclick(String action) {

                }
            });
        }
        recommendPop.showAtLocation(contentView, Gravity.CENTER);

    }

    /**
     * Fallback list after a failed amount request: one apply button. Its click requires login and
     * goes to the personal auth screen whatever isNewUser holds.
     */
    private void initHomeLoanListLoginWithApply(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        home_loan_content.removeAllViews();
        loan_tip.setVisibility(View.GONE);

        View itemView = inflater.inflate(R.layout.home_loan_button,
                home_loan_content,false);
        TextView btn = itemView.findViewById(R.id.home_btn);

        btn.setText("Ajukan Pinjaman");

        btn.setOnClickListener(v -> {
            if(!LoginActivity.hasLogin(getActivity())){
                return;
            }

            TabVersionConstant.isEditingProfile = false;
            startActivity(new Intent(getActivity(), AmortizationPersonalAuthActivity.class));
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // home_loan_content was just emptied, so this child count is zero and no top margin is
        // added.
        if (home_loan_content.getChildCount() != 0) {
            layoutParams.topMargin = JZUtil.dpToPx(getContext(), 20);
        }
        home_loan_content.addView(itemView, layoutParams);
    }

    /**
     * The same single-button layout for logged-out users. The click runs the login check before
     * anything else.
     */
    private void initHomeLoanListNoLogin() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        home_loan_content.removeAllViews();
        loan_tip.setVisibility(View.GONE);

        View itemView = inflater.inflate(R.layout.home_loan_button,
                home_loan_content,false);
        TextView btn = itemView.findViewById(R.id.home_btn);

        btn.setText("Ajukan Pinjaman");

        btn.setOnClickListener(v -> {
            if(!LoginActivity.hasLogin(getActivity())){
                return;
            }

            TabVersionConstant.isEditingProfile = false;
            startActivity(new Intent(getActivity(), AmortizationPersonalAuthActivity.class));
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (home_loan_content.getChildCount() != 0) {
            layoutParams.topMargin = JZUtil.dpToPx(getContext(), 20);
        }
        home_loan_content.addView(itemView, layoutParams);
    }

    /**
     * Builds one row per product. loan_tip shows the approve tip from the amount response when it
     * is non-empty. A product whose action is "check" or whose product_brief is "1" becomes a
     * plain button; any other product becomes a card with logo, name, range, rate and action text.
     * All rows route clicks to homeProductActionPerform.
     */
    private void initHomeLoanList(ArrayList<HomeLoanItem> loanList) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        home_loan_content.removeAllViews();
        if(!TextUtils.isEmpty(amount_des_tip)){
            loan_tip.setVisibility(View.VISIBLE);
            loan_tip.setText(amount_des_tip);
        }else {
            loan_tip.setVisibility(View.GONE);
        }

        for(HomeLoanItem loanItem : loanList){
            if((loanItem.getAction() != null && loanItem.getAction().equals("check"))
                    || (loanItem.getProduct_brief() != null && loanItem.getProduct_brief().equals("1"))){
                View itemView = inflater.inflate(R.layout.home_loan_button,
                        home_loan_content,false);
                TextView btn = itemView.findViewById(R.id.home_btn);

                btn.setText(loanItem.getAction_txt());

                btn.setOnClickListener(v -> homeProductActionPerform(loanItem));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Every row after the first gets a 20dp top margin, so rows are spaced apart
                // without space above the first.
                if (home_loan_content.getChildCount() != 0) {
                    layoutParams.topMargin = JZUtil.dpToPx(getContext(), 20);
                }
                home_loan_content.addView(itemView, layoutParams);
            }else {
                View itemView = inflater.inflate(R.layout.layout_home_item_new,
                        home_loan_content,false);
                TextView titleTextView = itemView.findViewById(R.id.top_txt);;
                TextView mid_txt = itemView.findViewById(R.id.mid_txt);
                TextView bottom_txt = itemView.findViewById(R.id.bottom_txt);
                TextView right_txt = itemView.findViewById(R.id.right_txt);
                ImageView logo = itemView.findViewById(R.id.item_logo);
                // An empty logo url hides the image. Otherwise Glide loads it with the application
                // context held in PublicData.
                if(TextUtils.isEmpty(loanItem.getProduct_logo())){
                    logo.setVisibility(View.GONE);
                }else {
                    logo.setVisibility(View.VISIBLE);
                    GlideApp.with(PublicData.appContext).load(loanItem.getProduct_logo()).into(logo);
                }

                titleTextView.setText(loanItem.getLeft_txt());
                mid_txt.setText(loanItem.getMid_top_txt());
                bottom_txt.setText(loanItem.getMid_bottom_txt());
                right_txt.setText(loanItem.getAction_txt());

                right_txt.setOnClickListener(v -> homeProductActionPerform(loanItem));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (home_loan_content.getChildCount() != 0) {
                    layoutParams.topMargin = JZUtil.dpToPx(getContext(), 20);
                }

                home_loan_content.addView(itemView, layoutParams);
            }
        }
    }

    private void nextAction(String type, HomeLoanItem loanItem) {
    }

    /**
     * "check" products have the host switch to tab index 1 without any permission request. All
     * others go through the camera permission check before performHomeProductAction.
     */
    private void homeProductActionPerform(HomeLoanItem loanItem) {
        if (!LoginActivity.hasLogin(getActivity())) {
            return;
        }

        if (loanItem.getAction().equals("check")) {
            switchToTab(1);
        } else {
            // 先检查权限，所有权限授予后才执行下一步
            handleActionWithPermissions("", loanItem);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep a reference to the detached host.
        fragmentChangeListener = null;
    }


    /**
     * Does nothing when the host is not MainActivity.
     */
    public void switchToTab(int position) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchTab(position);
        }
    }

    private String loan_list_tip = "";

    /**
     * Writes the loan_info title and max amount, then rebuilds the day row; an empty list hides
     * the row. Example: loan_days ["7","14"] inflates two item views in that order.
     */
    private void renderNormalViewNoAmount() {
        loan_des.setText(amount_des_noraml_content);
        loan_num.setText(amount_noraml_content);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        loan_day_lay.removeAllViews();
        if (loan_days == null || loan_days.isEmpty()) {
            loan_day_lay.setVisibility(View.GONE);
        } else {
            loan_day_lay.setVisibility(View.VISIBLE);
            for (String str : loan_days) {
                View itemView = inflater.inflate(R.layout.item_home_loan_day, loan_day_lay, false);
                TextView dayItem = itemView.findViewById(R.id.tv_option_period);
                dayItem.setText(str);
                loan_day_lay.addView(itemView);
            }
        }
    }

    /**
     * Read and cleared by onResume to tell the first resume, already loaded by onViewCreated, from
     * later ones.
     */
    private Boolean isFirstLoad = true;

    /**
     * The permission list checked before a product action. The rationale and settings dialogs both
     * speak of the camera.
     */
    private String[] permissions = {Manifest.permission.CAMERA};

}
