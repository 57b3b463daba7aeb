/*
 * Drives the home screen of the instalment-loan flow. Each resume asks HomeDataUtil for home data,
 * and onHomeData parses the JSON reply into a UserLoanInfo plus several static and PublicData
 * fields. It then renders either an apply form or an existing-order panel, chosen by the server's
 * action string. That same action string later decides what the main order button does: repay,
 * authorise, sign, resubmit data or change card. Repayment runs as a chain: pick ATM or
 * minimarket, fetch the bank list, pick a bank, request instalment repayment data, then route to a
 * prepayment, full-repayment or plan screen. Static fields expose the last parsed state to other
 * screens, so they always hold whatever the most recent response wrote.
 */
package com.jz.klikkami.amortizationloan;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.util.Trace;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.UserInfoActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.activity.adapter.LoanDaysAdapter;
import com.jz.klikkami.activity.pop.RecommendInfo;
import com.jz.klikkami.activity.pop.RecommendPop;
import com.jz.klikkami.activity.pop.RepayPop;
import com.jz.klikkami.activity.pop.TKBPop;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.amortizationloan.model.InstalmentInfo;
import com.jz.klikkami.businessloan.business.BankAuthActivity;
import com.jz.klikkami.businessloan.business.RiskControlActivity;
import com.jz.klikkami.businessloan.business.SuppleMentPicActivity;
import com.jz.klikkami.businessloan.repayment.RepaymentPlanActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.data.HomeDataUtil;
import com.jz.klikkami.digisign.DigisignActivity;
import com.jz.klikkami.manager.ActivityLifeManager;
import com.jz.klikkami.model.AmountDetailInfo;
import com.jz.klikkami.model.CheckedItemInfo;
import com.jz.klikkami.model.ExtraInputs;
import com.jz.klikkami.model.LoanUseInfo;
import com.jz.klikkami.model.UserBaseInfo;
import com.jz.klikkami.model.UserLoanInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.rollback.RollBackContactsActivity;
import com.jz.klikkami.rollback.RollBackPersonalInfoActivity;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.update.JZUpdateData;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.RulerSeekBar;
import com.jz.klikkami.view.dialog.FinanceReportDialog;
import com.jz.klikkami.view.dialog.PdfDialog;
import com.jz.klikkami.view.dialog.PrivacyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as HomeDataUtil's listener in onCreate, so onHomeData and onHomeDataError are
 * the only entry points for home data. Both must hide the loading overlay that onCreate and
 * refresh show.
 */
public class AmortizationMainActivity extends BaseActivity implements HomeDataUtil.HomeListener{

    /**
     * Points to the instance created by the latest onCreate; a newer instance overwrites it.
     */
    public static AmortizationMainActivity mainActivity;

    @BindView(R2.id.home_vat_lay)
    View home_vat_lay;

    @BindView(R2.id.user_avatar)
    ImageView user_avatar;

    @BindView(R2.id.user_name)
    TextView user_name;

    @BindView(R2.id.user_phone)
    TextView user_phone;

    @BindView(R2.id.order_no)
    TextView order_no;

    @BindView(R2.id.user_loan_amount)
    TextView user_loan_amount;


    @BindView(R2.id.btn_repayment)
    TextView btn_repayment;

    @BindView(R2.id.btn_plan)
    TextView btn_plan;

    @BindView(R2.id.tv_remind_tip)
    TextView tv_remind_tip;

    @BindView(R2.id.status)
    TextView status;

    @BindView(R2.id.has_loan_lay)
    View has_loan_lay;

    @BindView(R2.id.checkbox_atm)
    RadioButton checkbox_atm;

    @BindView(R2.id.radiobutton_minimarket)
    RadioButton radiobutton_minimarket;

    @BindView(R2.id.home_hasloan_layout)
    View home_hasloan_layout;

    @BindView(R2.id.home_noloan_layout)
    View home_noloan_layout;

    @BindView(R2.id.home_button)
    TextView home_button;

    @BindView(R2.id.checkbox_protocol)
    CheckBox checkbox_protocol;

    @BindView(R2.id.tv_gift)
    TextView tv_gift;

    @BindView(R2.id.home_loan_type)
    AuthItem home_loan_type;

    @BindView(R2.id.hot_line)
    TextView hot_line;

    @BindView(R2.id.date_lay)
    View date_lay;

    @BindView(R2.id.loan_date)
    TextView loan_date;

    @BindView(R2.id.loan_date_repay)
    TextView loan_date_repay;

    @BindView(R2.id.home_seek_bar)
    RulerSeekBar home_seek_bar;

    @BindView(R2.id.loan_num)
    TextView loan_num;

    @BindView(R2.id.home_business_bg)
    ImageView home_banner;

    @BindView(R2.id.loan_des)
    TextView loan_des;

    @BindView(R2.id.loan_min_num)
    TextView loan_min_num;

    @BindView(R2.id.loan_max_num)
    TextView loan_max_num;

    @BindView(R2.id.bottom_des_lay)
    GridView bottom_des_lay;

    @BindView(R2.id.amount_detail_layout)
    LinearLayout amount_detail_layout;
    @BindView(R2.id.repay_total)
    TextView tv_repayTotal;


    @BindView(R2.id.user_loan_total)
    TextView tv_repayAmount;

    @BindView(R2.id.tv_getcustom_sign_document)
    TextView tv_getcustom_sign_document;

    @BindView(R2.id.home_vat)
    TextView home_vat;

    @BindView(R2.id.total_lay)
    View totalLayout;

    @BindView(R2.id.interest_lay)
    View interestLay;

    @BindView(R2.id.real_amount_lay)
    View real_amount_lay;

    @BindView(R2.id.repayment_term_lay)
    View repaymentLay;

    @BindView(R2.id.user_real_amount)
    TextView tv_user_real_amount;

    @BindView(R2.id.tv_interest)
    TextView tv_interest;

    @BindView(R2.id.icon_help)
    ImageView icon_help;
    @BindView(R2.id.noloan_bottom_lay)
    View noloan_bottom_lay;

    @BindView(R2.id.show_interest)
    TextView show_interest;

    @BindView(R2.id.date_des)
    TextView date_des;

    /**
     * Created on the first render that has loan days and reused afterwards, with setDatas swapping
     * in the new option list.
     */
    LoanDaysAdapter daysAdapter;

    public static JZUpdateData updateInfo;
    /**
     * Holds the negation of the server's apply_can_edit flag, and true when the flag is absent.
     */
    public static Boolean applyCanEdit = true;
    /**
     * Copied from va_tips on each home response; the same text also goes to PublicData.va_tips.
     */
    public static String vaTips = "";
    /**
     * Says which personal field a rollback edit targets, "name" or "id_no".
     * goBackPersonalInfoActivity writes it just before opening RollBackPersonalInfoActivity.
     */
    public static String changePersonalInfo = "name";
    /**
     * False only when the action is "auth". After the camera permission check it decides between
     * goNext (true) and goRisk (false).
     */
    public Boolean isNormalApply;

    /**
     * Taken from display_old_user_tip and kept from the previous response when the key is absent.
     */
    public static Boolean show_old_user_tag = false;

    private ArrayList<String> supplement_picture;

    /**
     * Current instalment number from the home response's term key, -1 until one arrives.
     * judgeRepayMethod1 compares it with the plan length, and it is forwarded as the term extra.
     */
    public static int current_term = -1;

    /**
     * Written by judgeRepayMethod1 with the size of the repayment reply's plan array.
     */
    public static int plan_length = -1;

    /**
     * Process-wide guard, so the recommendation pop appears at most once even if this activity is
     * recreated.
     */
    public static Boolean hasShowAppPop = false;

    /**
     * Id of the loan purpose chosen in the list pop. Empty means none is chosen, which blocks
     * click_home_button.
     */
    public static String currentLoanUseNameId = "";
    /**
     * Rebuilt together with loanUseMap by getLoanUseList. The list feeds the pop, and the map
     * turns the chosen id back into the full LoanUseInfo with its extra inputs.
     */
    public static ArrayList<PopItemInfo> loanUseInfoTypes = new ArrayList<>();
    public static HashMap<String, LoanUseInfo> loanUseMap = new HashMap<>();

    public static LoanUseInfo currentLoanUseInfo = new LoanUseInfo();

    /**
     * Last repayment-data reply, stored after prepare_method has already picked and launched the
     * next screen.
     */
    public static JSONObject planlistJo = null;

    /**
     * Raw plan array of the latest home response; replaced only when that response carries a
     * non-null plan.
     */
    public static JSONArray planJo = null;

    public static Boolean overDueState = false;

    /**
     * ButterKnife.bind must run before any bound view is touched, and the list pop is built
     * afterwards with poplistListener. The loading overlay stays up until the home request, issued
     * in onResume, reaches onHomeData or onHomeDataError.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main);
        checkUpdate();
        mainActivity = this;
        ButterKnife.bind(this);
        pop = new ListviewPop(this, poplistListener);
        SubmitLoadingViewProxy.getProxy(this).show();

        HomeDataUtil.getInstance().setListener(this);
    }

    /**
     * Shows the privacy dialog when the cached "has_show_new" value is missing, empty or "0"; any
     * other value skips it. Nothing in this class writes that value.
     */
    private void hasShowDialog() {
        String hasShowDialog = ACache.getInstence().getAsString("has_show_new");
        if (TextUtils.isEmpty(hasShowDialog) || hasShowDialog.equals("0")) {
            //没有弹出过框
            showDialog();
        }
    }

    /**
     * Opens the repayment plan list of the order, with the loan's service fee as payment_charge. It reads
     * userLoanInfo, which onHomeData creates, so a home response must have arrived first.
     */
    @OnClick(R2.id.icon_help)
    void clickRepaymentPlan(View isNormalApply) {
        Intent intent = new Intent(this, AmortizationRepayPlanListActivity.class);
        intent.putExtra("payment_charge", userLoanInfo.getService_fee());
        intent.putExtra("order_no", order_id);
        startActivity(intent);

    }

    /**
     * Shows the TKB pop centred over contentView.
     */
    @OnClick(R2.id.tkb_des)
    void clickTkb(View v) {
        TKBPop pop = new TKBPop(this);
        pop.showAtLocation(contentView, Gravity.CENTER);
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
     * Returns without navigating when LoginActivity.hasLogin reports no login.
     */
    private void goUserCenter() {
        if (!LoginActivity.hasLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.help_tip)
    void help() {
        startActivity(new Intent(this, AmortizationRepaymentHelp.class));
    }

    /**
     * Rebuilds userLoanInfo from scratch on every call. Each optional key is guarded by has(), so
     * missing keys become "" or 0. Besides the loan model, it writes shared PublicData values and
     * this class's statics. Any exception stops parsing at that point, and the catch at the end
     * renders the apply form with what was parsed so far.
     */
    @Override
    public void onHomeData(JSONObject jsonObject) {
        SubmitLoadingViewProxy.getProxy(this).hide();

        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userLoanInfo = new UserLoanInfo();
        try {
            if (jsonObject.has("ret")) {
                JSONObject ret = jsonObject.getJSONObject("ret");
                if (ret.has("user_loan_info")) {
                    JSONObject loan_info = ret.getJSONObject("user_loan_info");

                    userLoanInfo.setRemind_tip(loan_info.has("remind_tip") ? loan_info.getString("remind_tip") : "");
                    userLoanInfo.setAction(loan_info.has("action") ? loan_info.getString("action") : "");
                    userLoanInfo.setButton_words(loan_info.has("button_words") ? loan_info.getString("button_words") : "");
                    userLoanInfo.setLoan_max_amount(loan_info.has("loan_max_amount") ? loan_info.getString("loan_max_amount") : "");
                    userLoanInfo.setLoan_max_amount_desc(loan_info.has("loan_max_amount_desc") ? loan_info.getString("loan_max_amount_desc") : "");
                    userLoanInfo.setAmount(loan_info.has("amount") ? loan_info.getString("amount") : "");
                    userLoanInfo.setStatus(loan_info.has("status") ? loan_info.getString("status") : "");
                    userLoanInfo.setEnd_repay_time(loan_info.has("end_repay_time") ? loan_info.getString("end_repay_time") : "");
                    userLoanInfo.setLoan_daycount(loan_info.has("loan_daycount") ? loan_info.getInt("loan_daycount") : 0);
                    userLoanInfo.setOrder_no(loan_info.has("order_no") ? loan_info.getString("order_no") : "");
                    userLoanInfo.setRepay_day_des(loan_info.has("repay_day_des") ? loan_info.getString("repay_day_des") : "");
                    // is_business defaults to "0", which hides the plan button in
                    // renderHasLoanView.
                    userLoanInfo.setIsBusiness(loan_info.has("is_business") ? loan_info.getString("is_business") : "0");
                    userLoanInfo.setButton_rollover(loan_info.has("button_rollover") ? loan_info.getString("button_rollover") : "");
                    userLoanInfo.setRollover_status(loan_info.has("rollover_status") ? loan_info.getInt("rollover_status") : 0);
                    userLoanInfo.setButton_rollover_desc(loan_info.has("button_rollover_desc") ? loan_info.getString("button_rollover_desc") : "");
                    userLoanInfo.setInterest(loan_info.has("interest") ? loan_info.getString("interest") : "");
                    userLoanInfo.setService_fee(loan_info.has("service_fee") ? loan_info.getString("service_fee") : "");
                    userLoanInfo.setReal_amount(loan_info.has("real_amount") ? loan_info.getString("real_amount") : "");
                    userLoanInfo.setVat(loan_info.has("vat") ? loan_info.getString("vat") : "");

                    // Each plan entry is read field by field. An absent plan key still stores an
                    // empty list rather than leaving the field unset.
                    if (loan_info.has("plan")) {
                        ArrayList<InstalmentInfo> installmentPlans = new ArrayList<>();
                        JSONArray plans = loan_info.getJSONArray("plan");
                        // Every entry must be a JSON object. Casting any other entry throws
                        // ClassCastException, which sends the whole response to the fallback
                        // render.
                        for (int i = 0; i < plans.length(); i++) {
                            InstalmentInfo installmentInfo = new InstalmentInfo();
                            installmentInfo.setTerm(((JSONObject) plans.get(i)).has("term") ? ((JSONObject) plans.get(i)).getString("term") : "");
                            installmentInfo.setRepay_amount(((JSONObject) plans.get(i)).has("repay_amount") ? ((JSONObject) plans.get(i)).getString("repay_amount") : "");
                            installmentInfo.setAmount(((JSONObject) plans.get(i)).has("amount") ? ((JSONObject) plans.get(i)).getString("amount") : "");
                            installmentInfo.setRepay_end_time(((JSONObject) plans.get(i)).has("repay_end_time") ? ((JSONObject) plans.get(i)).getString("repay_end_time") : "");
                            installmentInfo.setPenalty(((JSONObject) plans.get(i)).has("penalty") ? ((JSONObject) plans.get(i)).getString("penalty") : "");
                            installmentInfo.setStatus(((JSONObject) plans.get(i)).has("status") ? ((JSONObject) plans.get(i)).getString("status") : "");
                            installmentPlans.add(installmentInfo);
                            Log.d("test", installmentInfo.toString());
                        }
                        userLoanInfo.setInstallmentPlans(installmentPlans);
                    } else {
                        ArrayList<InstalmentInfo> installmentPlans = new ArrayList<>();
                        userLoanInfo.setInstallmentPlans(installmentPlans);
                    }
                    // An empty supplement_picture array leaves the field unset, the same as an
                    // absent key. The list is later handed to SuppleMentPicActivity for the
                    // first_goback action.
                    if (loan_info.has("supplement_picture")) {
                        JSONArray pictures = loan_info.getJSONArray("supplement_picture");
                        if (pictures.length() > 0) {
                            ArrayList<String> supplement_picture = new ArrayList<>();
                            for (int i = 0; i < pictures.length(); i++) {
                                supplement_picture.add(pictures.getString(i));
                            }
                            userLoanInfo.setSupplement_picture(supplement_picture);
                        }
                    }

                    // isNull is true both for a missing key and for JSON null. A JSON null plan
                    // already passed has() above, so getJSONArray there throws and parsing never
                    // reaches this point.
                    if (loan_info.isNull("plan")) {
                        icon_help.setVisibility(View.GONE);
                    } else {
                        icon_help.setVisibility(View.VISIBLE);
                        planJo = loan_info.getJSONArray("plan");
                    }

                    // These values become the selectable day options in renderNormalView. An empty
                    // array leaves them unset, so no day grid is built.
                    if (loan_info.has("loan_days")) {
                        JSONArray loan_days = loan_info.getJSONArray("loan_days");
                        if (loan_days.length() > 0) {
                            ArrayList<Integer> loadDaysList = new ArrayList<>();
                            for (int i = 0; i < loan_days.length(); i++) {
                                loadDaysList.add(loan_days.getInt(i));
                            }
                            userLoanInfo.setLoan_days(loadDaysList);
                        }
                    }
                    // term, interest and penalty are kept for repayment routing. interest and
                    // penalty go to the prepayment screen as extras.
                    if (loan_info.has("term")) {
                        current_term = loan_info.getInt("term");
                    }
                    if (loan_info.has("interest")) {
                        interest = loan_info.getString("interest");
                    }
                    if (loan_info.has("penalty")) {
                        penalty = loan_info.getString("penalty");
                    }
                }

                if (ret.has("user_base_info")) {
                    JSONObject user_base_info = ret.getJSONObject("user_base_info");
                    // The phone goes to the shared PublicData.phone and is reset to "" when the
                    // key is absent.
                    PublicData.phone = user_base_info.has("phone") ? user_base_info.getString("phone") : "";
                    userBaseInfo.setPhone(PublicData.phone);
                    userBaseInfo.setSlogen(user_base_info.has("slogen") ? user_base_info.getString("slogen") : "");
                    slogen = user_base_info.has("slogen") ? user_base_info.getString("slogen") : "";
                    if (user_base_info.has("id")) {
                        PublicData.user_id = user_base_info.getString("id");
                    }

                    // riskTag keeps its previous value, initially "0", when the key is absent.
                    // goRisk opens RiskControl for "0" and Digisign otherwise.
                    if (user_base_info.has("risk_tag")) {
                        riskTag = user_base_info.getString("risk_tag");
                    }
                    if (user_base_info.has("code_login")) {
                        PublicData.login_code_first = user_base_info.getBoolean("code_login");
                    }
                }
                if (ret.has("update_data_pac")) {
                    PublicData.updateDataPac = ret.getBoolean("update_data_pac");
                }

                if (ret.has("guest_phone")) {
                    PublicData.guestPhone = ret.getString("guest_phone");
                }
                if (ret.has("repay_help_url")) {
                    PublicData.repay_help_url = ret.getString("repay_help_url");
                }
                if (ret.has("pic_use_liveness")) {
                    PublicData.pic_use_liveness = ret.getBoolean("pic_use_liveness");
                }

                // When region_remote is true, a region fetch starts immediately through
                // HomeDataUtil.
                if (ret.has("region_remote")) {
                    PublicData.region_remote =
                            ret.getBoolean("region_remote");
                    if (PublicData.region_remote) {
                        HomeDataUtil.getInstance().getRegion();
                    }
                }
                // Becomes getPermissionLocation, which makes goApply run initPermission before
                // moving on.
                if (ret.has("location_permission")) {
                    getPermissionLocation = ret.getBoolean("location_permission");
                }
                // The recommendation list is parsed regardless. The pop is shown only when
                // display_recommend_list is true and it has not appeared earlier in this process.
                Boolean showPop = false;

                if (ret.has("display_recommend_list")) {
                    showPop = ret.getBoolean("display_recommend_list");
                }
                if (ret.has("va_tips")) {
                    PublicData.va_tips = ret.getString("va_tips");
                }

                if (ret.has("recommend_app")) {
                    JSONObject recommend_app = ret.getJSONObject("recommend_app");
                    // title and des are read from ret's top level, while the items sit under
                    // ret.recommend_app.recommend_app.
                    String title = ret.has("title") ? ret.getString("title") : "";
                    String des = ret.has("des") ? ret.getString("des") : "";
                    JSONArray array = recommend_app.getJSONArray("recommend_app");
                    ArrayList<RecommendInfo> infos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject appItem = array.getJSONObject(i);
                        RecommendInfo recommendInfo = new RecommendInfo();
                        recommendInfo.setDes(appItem.has("des") ? appItem.getString("des") : "");
                        recommendInfo.setTitle(appItem.has("title") ? appItem.getString("title") : "");
                        recommendInfo.setLink(appItem.has("link") ? appItem.getString("link") : "");
                        recommendInfo.setIcon(appItem.has("icon") ? appItem.getString("icon") : "");
                        infos.add(recommendInfo);
                    }
                    if (showPop && !hasShowAppPop) {
                        showAppPop(infos, title, des);
                    }
                }

                if (ret.has("display_old_user_tip")) {
                    show_old_user_tag = ret.getBoolean("display_old_user_tip");
                }

                if (ret.has("apply_can_edit")) {
                    // Stores the negation of the received flag, so a server true yields
                    // applyCanEdit false.
                    applyCanEdit = !ret.getBoolean("apply_can_edit");
                } else {
                    applyCanEdit = true;
                }
                // The profile and repayment screens read these from TabVersionConstant.
                TabVersionConstant.applyCanEdit = applyCanEdit;

                if (ret.has("va_tips")) {
                    vaTips = TabVersionConstant.vaTips = ret.getString("va_tips");
                }

                // Only the first banner entry is used. Its image loads with the default banner
                // drawable as both placeholder and error image. A url makes the banner open that
                // page in WebActivity. An entry without url keeps any click listener set by an
                // earlier response.
                if (ret.has("banner_info")) {
                    JSONArray banner_info = ret.getJSONArray("banner_info");
                    if (banner_info.length() > 0) {
                        JSONObject bannerItem = banner_info.getJSONObject(0);
                        if (bannerItem.has("img")) {
                            GlideApp.with(PublicData.appContext).load(bannerItem.getString("img"))
                                    .placeholder(R.drawable.home_new_banner).error(R.drawable.home_new_banner)
                                    .into(home_banner);
                        }
                        if (bannerItem.has("url")) {
                            String url = bannerItem.getString("url");
                            home_banner.setOnClickListener(v -> {
                                WebActivity.loadUrl(AmortizationMainActivity.this, "", url);
                            });
                        }
                    }

                }
            }
            // These lines run even when ret is absent, in which case order_id and action come from
            // the freshly created, unfilled UserLoanInfo.
            order_id = userLoanInfo.getOrder_no();
            action = userLoanInfo.getAction();

            // Only first_goback keeps the picture list, because only that action's button opens
            // SuppleMentPicActivity with it.
            if ("first_goback".equals(action)) {
                supplement_picture = userLoanInfo.getSupplement_picture();
            }

            // Only "auth" switches isNormalApply off, which later sends the permission flow to
            // goRisk instead of goNext.
            if ("auth".equals(action)) {
                isNormalApply = false;
            } else {
                isNormalApply = true;
            }

            renderView(userLoanInfo);
        } catch (Exception e) {
            // Example: a loan_daycount sent as non-numeric text makes getInt throw, so the apply
            // form is shown even if the user has an order.
            renderNormalView(userLoanInfo);
            e.printStackTrace();
        }
    }

    /**
     * Sets the static guard before showing. The pop is built once with the first list it receives,
     * so later calls reuse the original items and title. Its click callback does nothing here.
     */
    private void showAppPop(ArrayList<RecommendInfo> infos, String title, String des) {
        hasShowAppPop = true;
        if (recommendPop == null) {
            recommendPop = new RecommendPop(this, infos, title, des, new RecommendPop.PopClickListener() {
                @Override
                public void onclick(String url) {
                }
            });
        }
        recommendPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R2.id.order_no)
    void clickOrderNo(View v) {
        // Copies the current static order id, not the displayed text, and confirms with a short
        // toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(order_id);
        Toast.makeText(this, "Nomor order berhasil disalin.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Hides both the order panel and the apply form, leaving only the header. The user can retry
     * with refresh or by resuming the screen.
     */
    @Override
    public void onHomeDataError(String error) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        ToastHint.showSystemToastSingle(getString(R.string.apply_failure_tip));
        home_noloan_layout.setVisibility(View.GONE);
        home_hasloan_layout.setVisibility(View.GONE);
    }

    /**
     * Replaced on every home response. It is read by the help icon and by goPrepaymentActivity for
     * the service fee.
     */
    private UserLoanInfo userLoanInfo;


    public static String order_id;
    private String order_str = "";
    private String action;
    /**
     * Sent both as the type extra and as the partial argument of the repayment request. No code in
     * this class changes it from 0.
     */
    int isPartial = 0;

    private String riskTag = "0";
    /**
     * Passed as admin_charge to RepaymentActivity. No code in this class changes it from 0.
     */
    private int adminCharge = 0;
    /**
     * Set from end_repay_time only in the repay/overdue render, and forwarded to the repayment and
     * plan screens.
     */
    private String paymentDate = "";
    private String interest = "";
    private String penalty = "";
    /**
     * Taken from the user's slogen; tv_gift is shown only when it is non-empty.
     */
    private String slogen = "";
    private RecommendPop recommendPop = null;

    /**
     * Any action other than exactly "start", including an empty one, counts as an existing order.
     * The hot line is shown when a guest phone is known but is never hidden here, so it stays
     * visible after a later response without one.
     */
    private void renderView(UserLoanInfo userLoanInfo) {
        if (TextUtils.isEmpty(userLoanInfo.getAction()) || !userLoanInfo.getAction().equals("start")) {
            //有订单
            renderHasLoanView(userLoanInfo);
        } else {
            //无订单
            renderNormalView(userLoanInfo);
        }
        if (!TextUtils.isEmpty(PublicData.guestPhone)) {
            hot_line.setVisibility(View.VISIBLE);
            hot_line.setText(PublicData.guestPhone);
        }
    }

    /**
     * Example: loan_days [7, 14] yields two options with 7 checked; tapping the second sets
     * currentPicDays to 14. Without loan_days, the previous grid and checkedinfos stay unchanged.
     * The maximum-amount text is both displayed and parsed into currentLoanNum.
     */
    private void renderNormalView(UserLoanInfo userLoanInfo) {
        home_noloan_layout.setVisibility(View.VISIBLE);
        noloan_bottom_lay.setVisibility(View.VISIBLE);
        home_hasloan_layout.setVisibility(View.GONE);

        if (userLoanInfo.getLoan_days() != null && userLoanInfo.getLoan_days().size() > 0) {
            checkedinfos.clear();
            for (int i = 0; i < userLoanInfo.getLoan_days().size(); i++) {
                CheckedItemInfo checkedItemInfo = new CheckedItemInfo();
                checkedItemInfo.value = userLoanInfo.getLoan_days().get(i);
                if (i == 0) {
                    checkedItemInfo.isChecked = true;
                }
                checkedinfos.add(checkedItemInfo);
            }
            if (daysAdapter == null) {
                daysAdapter = new LoanDaysAdapter(checkedinfos, this);
                bottom_des_lay.setAdapter(daysAdapter);
            } else {
                daysAdapter.setDatas(checkedinfos);
            }

            // The listener is attached again on each render. It marks the tapped option in the
            // adapter and records its day value.
            bottom_des_lay.setOnItemClickListener((parent, view, position, id) -> {
                daysAdapter.setSelected(position);
                currentPicDays = getCurrentLoanDay(position);
            });
        }

        loan_des.setText(getResources().getString(R.string.loan_limit));
        loan_num.setText(userLoanInfo.getLoan_max_amount());
        getLoanMaxAmountNumber(userLoanInfo.getLoan_max_amount());

        if (TextUtils.isEmpty(userLoanInfo.getButton_words())) {
            home_button.setVisibility(View.GONE);
        } else {
            home_button.setVisibility(View.VISIBLE);
            home_button.setText(userLoanInfo.getButton_words());
        }

        initAmountDetail();

        initSelect();
    }


    /**
     * Returns the day value at pos, or 0 when pos is past the end. initSelect gets 0 this way when
     * no loan days were ever loaded.
     */
    private int getCurrentLoanDay(int pos) {
        if (pos < checkedinfos.size()) {
            return checkedinfos.get(pos).value;
        } else {
            return 0;
        }
    }

    /**
     * Picks one of four layouts by action. An empty action hides every detail row and both
     * buttons. repay/overdue shows dates, amounts, the sign-document link and the channel choice.
     * auth and every other action show the loan day count with only the main button. The first
     * plan-button decision can be overridden by each branch.
     */
    private void renderHasLoanView(UserLoanInfo info) {
        home_hasloan_layout.setVisibility(View.VISIBLE);
        home_noloan_layout.setVisibility(View.GONE);
        noloan_bottom_lay.setVisibility(View.GONE);

        order_no.setText(info.getOrder_no());
        user_loan_amount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(info.getAmount())));
        status.setText(info.getStatus());
        tv_remind_tip.setText(info.getRemind_tip());
        if (TextUtils.isEmpty(slogen)) {
            tv_gift.setVisibility(View.GONE);
        } else {
            tv_gift.setVisibility(View.VISIBLE);
            tv_gift.setText(slogen);
        }
        btn_repayment.setText(info.getButton_words());

        if ("0".equals(info.getIsBusiness())) {
            btn_plan.setVisibility(View.GONE);
        } else {
            btn_plan.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(info.getAction())) {
            btn_repayment.setVisibility(View.GONE);
            btn_plan.setVisibility(View.GONE);
            has_loan_lay.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            interestLay.setVisibility(View.GONE);
            home_vat_lay.setVisibility(View.GONE);
            real_amount_lay.setVisibility(View.GONE);
            date_lay.setVisibility(View.GONE);
        } else if (info.getAction().equals("repay") || info.getAction().equals("overdue")) {
            interestLay.setVisibility(View.VISIBLE);

            tv_getcustom_sign_document.setVisibility(View.VISIBLE);
            tv_remind_tip.setText(info.getRemind_tip());

            date_des.setText(getResources().getString(R.string.end_repay_time));
            paymentDate = info.getEnd_repay_time();
            loan_date.setText(paymentDate);
            // The order number turns gray when the repayment-day text contains "- 1", and yellow
            // otherwise. A null end_repay_time also gives yellow.
            if (info.getEnd_repay_time() != null && info.getRepay_day_des().contains("- 1")) {
                order_no.setTextColor(getResources().getColor(R.color.common_gray6));

            } else {
                order_no.setTextColor(getResources().getColor(R.color.common_yellow));
            }

            // 实际到帐金额
            if (!TextUtils.isEmpty(info.getReal_amount())) {
                real_amount_lay.setVisibility(View.VISIBLE);
                tv_user_real_amount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(info.getReal_amount())));
            }

            // 增值税
            if (!TextUtils.isEmpty(info.getVat())) {
                home_vat_lay.setVisibility(View.VISIBLE);
                home_vat.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(info.getVat())));
            }

            // 利息
            if (!TextUtils.isEmpty(info.getInterest())) {
                // Interest is written only when present, so an empty value leaves the previous
                // text in place.
                tv_interest.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(info.getInterest())));
            }

            // 还款日说明
            if (!TextUtils.isEmpty(info.getRepay_day_des())) {
                loan_date_repay.setVisibility(View.VISIBLE);
                loan_date_repay.setText(info.getRepay_day_des());
            } else {
                loan_date_repay.setVisibility(View.GONE);
            }


            // The date row appears only when an end repayment time is known.
            if (TextUtils.isEmpty(info.getEnd_repay_time())) {
                date_lay.setVisibility(View.GONE);
            } else {
                date_lay.setVisibility(View.VISIBLE);
            }

            if ("0".equals(info.getIsBusiness())) {
                btn_plan.setVisibility(View.GONE);
            } else {
                btn_plan.setVisibility(View.VISIBLE);
            }
            btn_repayment.setVisibility(View.VISIBLE);
            has_loan_lay.setVisibility(View.VISIBLE);
        } else if (info.getAction().equals("auth")) {
            real_amount_lay.setVisibility(View.GONE);
            home_vat_lay.setVisibility(View.GONE);
            // 贷款天数
            date_des.setText(getResources().getString(R.string.home_loan_days));
            loan_date_repay.setVisibility(View.GONE);
            // str_days is a format string filled with the day count. For example, a count of 14
            // becomes that template with 14 inserted.
            String loanDay = getString(R.string.str_days, info.getLoan_daycount());
            loan_date.setText(loanDay);
            btn_repayment.setVisibility(View.VISIBLE);
            btn_plan.setVisibility(View.GONE);
            has_loan_lay.setVisibility(View.GONE);
            if (TextUtils.isEmpty(loanDay)) {
                date_lay.setVisibility(View.GONE);
            } else {
                date_lay.setVisibility(View.VISIBLE);
            }
        } else {
            // 贷款天数
            date_des.setText(getResources().getString(R.string.home_loan_days));
            loan_date_repay.setVisibility(View.GONE);
            String loanDay = getString(R.string.str_days, info.getLoan_daycount());
            loan_date.setText(loanDay);
            btn_repayment.setVisibility(View.VISIBLE);
            btn_plan.setVisibility(View.GONE);
            has_loan_lay.setVisibility(View.GONE);
            if (TextUtils.isEmpty(loanDay)) {
                date_lay.setVisibility(View.GONE);
            } else {
                date_lay.setVisibility(View.VISIBLE);
            }
        }

        // The request runs only for repay/overdue; every other action hides the link. The catch
        // also absorbs a null action and leaves the views as the branches set them.
        try {
            if (info.getAction().equals("repay") || info.getAction().equals("overdue")) {
                getCustomSignDocument(info.getOrder_no());
            } else {
                tv_getcustom_sign_document.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty until a reply carries a usable url. clickGetSignDocument opens whatever is held here.
     */
    private String currentPdfUrl = "";


    /**
     * Only a url beginning with "http" is remembered and reveals the link. A reply without one
     * changes nothing, and a parse error hides the link. The repay/overdue branch has already made
     * the link visible, so in the no-url case it stays visible with currentPdfUrl unchanged.
     */
    private void getCustomSignDocument(String order_id) {
        Network.getCustomSignDocument(order_id, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) result;
                        if (jsonObject.has("ret")) {
                            JSONObject ret = jsonObject.getJSONObject("ret");
                            if (ret.has("url")) {
                                String url = ret.getString("url");
                                if (url.startsWith("http")) {
                                    currentPdfUrl = url;
                                    tv_getcustom_sign_document.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        tv_getcustom_sign_document.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @OnClick(R2.id.tv_getcustom_sign_document)
    void clickGetSignDocument(View v) {
        // Opens whatever url getCustomSignDocument stored, which is "" if none arrived.
        PdfDialog.getDialog(this, currentPdfUrl).normalSize().show();
    }

    @Override
    public void onPhoneLoginComplete() {
        super.onPhoneLoginComplete();
    }

    /**
     * Every return to this screen refetches home data and loan purposes, so changes made on other
     * screens (signing, repaying, resubmitting) show up through onHomeData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HomeDataUtil.getInstance().getBusinessData();
        initHeaderView();
        getLoanUseList();
    }

    @Override
    protected void ready() {
        super.ready();
    }

    /**
     * Reads login state from the User singleton, not from the home response. Logged-in users get a
     * greeting, masked phone and logged-in avatar; others get the login prompt and default avatar.
     */
    private void initHeaderView() {
        if (User.getInstance().hasPhoneLogin()) {
            user_name.setText("hello");
            user_phone.setVisibility(View.VISIBLE);
            user_phone.setText(JZUtil.hidePhone(User.getInstance().getPhoneNumber()));
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar_has_login));
        } else {
            user_phone.setVisibility(View.GONE);
            user_name.setText(getResources().getString(R.string.click_login));
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.header_default));
        }
    }

    /**
     * This initializer also assigns true to isNormalApply, so both start true until onHomeData
     * overwrites them.
     */
    public Boolean getPermissionLocation = isNormalApply = true;

    /**
     * Repeats the protocol and login checks from click_home_button. When the server asked for
     * location_permission, it goes through initPermission, whose list holds only CAMERA; otherwise
     * it opens the personal-auth screen directly.
     */
    private void goApply() {
        Log.d("cja2y checkbox state", checkbox_protocol.isChecked() + "");
        if (!checkbox_protocol.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_protocol));
            return;
        }
        if (!LoginActivity.hasLogin(this)) {
            return;
        }
        if (getPermissionLocation) {
            initPermission();
        } else {
            goNext();
        }
    }


    /**
     * Three gates in order: the protocol box, login, then a chosen loan purpose. Each failing gate
     * returns, the first and last with a toast.
     */
    @OnClick(R2.id.home_button)
    void click_home_button() {
        if (!checkbox_protocol.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_protocol));
            return;
        }

        if (!LoginActivity.hasLogin(this)) {
            return;
        }

        if (TextUtils.isEmpty(currentLoanUseNameId)) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.select_loan_purpose));
            return;
        }
        goApply();
    }

    @OnClick(R2.id.hot_line)
    void hotLine() {
        JZUtil.call(this, PublicData.guestPhone);
    }

    void userInfo() {
        if (User.getInstance().hasPhoneLogin()) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the overlay that onHomeData or onHomeDataError hides. The loan-purpose refetch runs
     * independently and does not touch the overlay.
     */
    @OnClick(R2.id.refresh_lay)
    void refresh() {
        SubmitLoadingViewProxy.getProxy(this).show();
        HomeDataUtil.getInstance().getBusinessData();
        getLoanUseList();
    }

    AlertDialog mPermissionDialog;
    /**
     * The only permission initPermission checks and requests.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult so that results for other requests are ignored.
     */
    private final int mRequestCode = 100;
    /**
     * Package name used to build the app-settings page opened from showPermissionDialog.
     */
    String mPackName = "com.myapp.klikkami";


    /**
     * repayType 1 means ATM and 2 means minimarket. An error string shows as a toast. A non-empty
     * array of bank names fills repayPop and shows it at the bottom, while an empty array or a
     * parse failure shows nothing. clickRepayment must have created repayPop first.
     */
    private void getRepayBankList(int repayType) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getRepayBankList(repayType, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                SubmitLoadingViewProxy.getProxy(AmortizationMainActivity.this).hide();
                super.onResult(error, result);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }

                if (result != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) result;
                        if (!jsonObject.isNull("ret")) {
                            JSONArray array = jsonObject.getJSONArray("ret");
                            if (array.length() > 0) {
                                ArrayList<String> values = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    values.add(array.getString(i));
                                }
                                repayPop.setValues(values);
                                repayPop.showAtLocation(contentView, Gravity.BOTTOM);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Dispatches on the action from the last home response. A String switch throws
     * NullPointerException on null, so this depends on onHomeData having set action. Actions not
     * listed do nothing.
     */
    @OnClick(R2.id.btn_repayment)
    void clickRepayment() {


        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }


        switch (action) {
            case "repay":
                // A fresh pop is made per click. If neither channel radio is checked, the case
                // breaks without doing anything.
                repayPop = new RepayPop(this, listListener);
                if (checkbox_atm.isChecked()) {
                    getRepayBankList(1);
                    return;
                } else if (radiobutton_minimarket.isChecked()) {
                    getRepayBankList(2);
                    return;
                }
                break;
            case "auth":
                // For auth, isNormalApply is false, so once the camera permission is held this
                // ends in goRisk.
                initPermission();
                break;
            case "sign":
                submitSign();
                break;
            case "first_goback_change_name":
                //回退修改姓名
                goBackPersonalInfoActivity("name");
                break;
            case "first_goback_change_idcard":
                //回退修改身份证
                goBackPersonalInfoActivity("id_no");
                break;
            case "first_goback_change_contacts":
                //修改紧急联系人
                goBackPersonalInfoActivity("contacts");
                break;
            case "first_goback":
                // Passes the picture list kept by onHomeData; it is null when the response had
                // none.
                Intent intent = new Intent(this, SuppleMentPicActivity.class);
                intent.putExtra("order_no", order_id);
                intent.putExtra("supplement_picture", supplement_picture);
                startActivity(intent);
                break;
            case "change_card":
                Intent intent1 = new Intent(this, BankAuthActivity.class);
                intent1.putExtra("order_no", order_id);
                startActivity(intent1);
                break;
        }
    }

    /**
     * name and id_no share one screen and are told apart by the static changePersonalInfo. Any
     * other type opens the contacts screen and leaves changePersonalInfo as it was.
     */
    private void goBackPersonalInfoActivity(String type) {
        if (type.equals("name")) {
            changePersonalInfo = "name";
            Intent intent = new Intent(this, RollBackPersonalInfoActivity.class);
            intent.putExtra("order_no", order_id);
            startActivity(intent);
        } else if (type.equals("id_no")) {
            changePersonalInfo = "id_no";
            Intent intent = new Intent(this, RollBackPersonalInfoActivity.class);
            intent.putExtra("order_no", order_id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RollBackContactsActivity.class);
            intent.putExtra("order_no", order_id);
            startActivity(intent);
        }
    }

    @OnClick(R2.id.btn_plan)
    void repayPlan() {
        // Opens the plan screen for the current static order id.
        Intent intent = new Intent(this, RepaymentPlanActivity.class);
        intent.putExtra("order_no", order_id);
        startActivity(intent);

    }


    /**
     * riskTag "0" leads to risk control; any other tag leads to digital signing.
     */
    private void goRisk() {
        if (riskTag.equals("0")) {
            RiskControlActivity.startRiskControlActivity(this);
        } else {
            DigisignActivity.startDigisignActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDialog() {
        PrivacyDialog.getDialog(this).normalSize().show();
    }

    @OnClick(R2.id.tv_authority)
    void authority() {
        // Opens the privacy page under the configured base domain.
        WebActivity.loadUrl(this, "", ConfigConsts.urlBasicDomain + "client/privacy_client_new.html");
    }

    /**
     * The overlay is hidden before the error check, so it closes either way. On success, home data
     * is fetched again and the new action re-renders through onHomeData.
     */
    private void submitSign() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.sign(order_id, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                SubmitLoadingViewProxy.getProxy(AmortizationMainActivity.this).hide();
                super.onResult(error, result);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                HomeDataUtil.getInstance().getBusinessData();
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    long firstTime;

    /**
     * Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the app exits. A second
     * press at 12500 ms would be 2500 ms apart, which shows the hint again and resets firstTime.
     * Exiting saves the trace flag, finishes all activities and kills the process, so the super
     * call is never reached on that path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if ((secondTime - firstTime) > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                ToastHint.showSystemToastSingle(getString(R.string.exit_app_tip), Toast.LENGTH_SHORT);
                firstTime = secondTime;//更新firstTime
                return true;
            } else {

                //两次按键小于2秒时，退出应用
                Trace.saveLocat(false);
                ActivityLifeManager.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects the permissions not yet granted. If any is missing, it requests the whole array and
     * the answer arrives in onRequestPermissionsResult. Otherwise it proceeds at once with goNext
     * or goRisk, chosen by isNormalApply.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限

//逐个判断是否缺少权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
//申请权限
        if (mPermissionList.size() > 0)//有权限没有通过，需要申请
        {
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过
            if (isNormalApply) {
                goNext();
            } else {
                goRisk();
            }
        }
    }


    /**
     * 响应授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // -1 is PackageManager.PERMISSION_DENIED, and a single denial shows the settings dialog.
        // An empty results array, as with a cancelled request, does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        if (mRequestCode == requestCode) {
            if (paramArrayOfInt.length == 0) {
                return;
            }
            boolean hasPermissionDismiss = false;
            for (int grantResult : paramArrayOfInt) {
                if (grantResult == -1) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();
            } else {
                if (isNormalApply) {
                    goNext();
                } else {
                    goRisk();
                }
            }
        }
    }

    /**
     * Next step of a normal application: the personal-auth screen.
     */
    private void goNext() {
        Intent intent = new Intent(this, AmortizationPersonalAuthActivity.class);
        startActivity(intent);

    }

    /**
     * 不再提示权限时的展示对话框
     */
    private void showPermissionDialog() {
        // Built once and reused. It cannot be dismissed by back or by touching outside, so the
        // user must pick settings or cancel. Settings opens the app-details page for mPackName.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.disable_permission_tips))
                    .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Only runs the privacy-dialog check.
     */
    private void checkUpdate() {
        hasShowDialog();

    }


    @OnClick(R2.id.home_loan_type)
    void clickLoanType(View v) {
        // getLoanUseList is asynchronous, so the list can still be empty right after a resume; the
        // toast asks the user to wait. A selection comes back through poplistListener with the tag
        // "loan_types".
        if (loanUseInfoTypes == null || loanUseInfoTypes.size() == 0) {
            ToastHint.showSystemToastSingleTop("loading...");
            return;
        }

        pop.setValues(loanUseInfoTypes, "loan_types");
        pop.showAtLocation(contentView, Gravity.CENTER);


    }

    /**
     * The reply is ignored when error is non-null. Both static collections are cleared before
     * rebuilding, so a reply whose ret breaks partway leaves them partly filled. A missing id
     * becomes the key "". With duplicate ids the list keeps both entries while the map keeps the
     * last.
     */
    private void getLoanUseList() {
        Network.getLoanUseList(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                if (error != null) {
                    return;
                }

                if (result != null) {
                    JSONObject jsonObject = (JSONObject) result;

                    try {
                        Log.d("loan uselist", jsonObject.toString());

                        if (jsonObject.has("ret")) {
                            JSONArray ret = jsonObject.getJSONArray("ret");

                            final int length = ret.length();

                            loanUseInfoTypes.clear();
                            loanUseMap.clear();

                            for (int i = 0; i < length; i++) {
                                JSONObject topObj = ret.getJSONObject(i);
                                LoanUseInfo loanUseInfo = new LoanUseInfo();
                                PopItemInfo popItemInfo = new PopItemInfo();
                                loanUseInfo.setName(topObj.has("name") ? topObj.getString("name") : "");
                                loanUseInfo.setId(topObj.has("id") ? topObj.getString("id") : "");
                                popItemInfo.key = loanUseInfo.getId();
                                popItemInfo.value = loanUseInfo.getName();
                                if (topObj.has("extra_inputs")) {
                                    JSONArray extra_inputs = topObj.getJSONArray("extra_inputs");
                                    final int exLength = extra_inputs.length();
                                    ArrayList<ExtraInputs> exs = new ArrayList<>();
                                    for (int j = 0; j < exLength; j++) {
                                        JSONObject exJSON = extra_inputs.getJSONObject(j);
                                        ExtraInputs extraInputs = new ExtraInputs();
                                        extraInputs.setExName(exJSON.has("name") ? exJSON.getString("name") : "");
                                        // required defaults to false when the key is absent.
                                        extraInputs.setRequired(exJSON.has("required") ? exJSON.getBoolean("required") : false);
                                        extraInputs.setPlaceholder(exJSON.has("placeholder") ? exJSON.getString("placeholder") : "");
                                        extraInputs.setLabel(exJSON.has("label") ? exJSON.getString("label") : "");
                                        exs.add(extraInputs);
                                    }
                                    loanUseInfo.setExtraInputs(exs);
                                }

                                loanUseMap.put(loanUseInfo.getId(), loanUseInfo);
                                loanUseInfoTypes.add(popItemInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The detail button and the interest label both toggle the same amount-detail panel.
     */
    @OnClick({R2.id.homeloan_detail_btn, R2.id.show_interest})
    void clickHomeDetail(View v) {
        if (amount_detail_layout.getVisibility() == View.GONE) {
            amount_detail_layout.setVisibility(View.VISIBLE);
        } else {
            amount_detail_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 额度明细
     */
    private void initAmountDetail() {
        // removeAllViews runs first, so repeated renders do not pile up duplicate rows.
        amount_detail_layout.removeAllViews();
        for (AmountDetailInfo detailInfo : getAmountDetailInfos()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_amount_detail, null);
            TextView name = view.findViewById(R.id.name);
            TextView value = view.findViewById(R.id.value);
            name.setText(detailInfo.getKey());
            value.setText(detailInfo.getValue());
            amount_detail_layout.addView(view);
        }
    }

    /**
     * The rows are fixed rate labels that do not depend on the server response.
     */
    private ArrayList<AmountDetailInfo> getAmountDetailInfos() {
        ArrayList<AmountDetailInfo> amountDetailInfos = new ArrayList<>();

        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.service_charge), "0.2%"));
        amountDetailInfos.add(new AmountDetailInfo("Bunga", "0.2%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.provision_fees), "0.1%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.risk_assessment_fees), "0.05%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.risk_mitigation_fees), "0.05%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.collection_fees), "0.1%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.legal_risk_fees), " 0.1%"));
        return amountDetailInfos;

    }

    /**
     * Backing list for the loan-day grid, shared by the adapter and getCurrentLoanDay.
     */
    private ArrayList<CheckedItemInfo> checkedinfos = new ArrayList<>();

    private void initSelect() {
        // Selects the first day option, matching the option that renderNormalView marks as
        // checked.
        currentPicDays = getCurrentLoanDay(0);
    }


    /**
     * Defaults used until getLoanMaxAmountNumber parses the server's maximum into currentLoanNum.
     */
    private int maxLoanNum = 4000000;
    private int minLoanNum = 1000000;
    private int currentLoanNum = 4000000;

    private void getLoanMaxAmountNumber(String rawLoanMaxAmount) {
        try {
            String integer = "";
            String str = rawLoanMaxAmount.trim();
            if (!"".equals(str)) {
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                        integer += str.charAt(i);
                    }
                }
            }
            currentLoanNum = Integer.parseInt(integer);
        } catch (Exception e) {
        }
    }

    /**
     * Day count of the selected loan-day option, 0 when there are none.
     */
    private int currentPicDays = 0;

    RepayPop repayPop;
    /**
     * Receives the bank picked in RepayPop and starts the repayment request for it.
     */
    private RepayPop.PopListListener listListener = new RepayPop.PopListListener() {
        @Override
        public void onclick(String expNo) {
            prepare_method(expNo);
        }
    };

    /**
     * Re-derives repayType from the channel radios. Error "10000" shows the success toast and
     * finishes this activity. Any other error is toasted, but a non-null result is still
     * processed.
     */
    private void prepare_method(String repayBank) {
        int repayType = 0;
        if (checkbox_atm.isChecked()) {
            repayType = 1;
        } else if (radiobutton_minimarket.isChecked()) {
            repayType = 2;
        }
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getRepaymentDataInstalment(order_id, repayType, repayBank, isPartial, 0, new NetWorkHandler() {
            public void onResult(String error, Object result) {
                SubmitLoadingViewProxy.getProxy(AmortizationMainActivity.this).hide();
                if (!TextUtils.isEmpty(error)) {
                    if (error.equals("10000")) {
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        finish();
                        return;
                    } else {
                        ToastHint.showSystemToastSingle(error);
                    }
                }
                if (result != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) result;
                        // Example: term 2 with a 3-entry plan gives "0", which opens prepayment.
                        // Term 3 of 3 gives "3", which opens the plan screen. A non-instalment
                        // reply gives "-1", which opens RepaymentActivity.
                        if (judgeRepayMethod1(jsonObject).equals("0")) {
                            //提前结清
                            goPrepaymentActivity(repayBank, jsonObject, current_term + "");
                        } else if (judgeRepayMethod1(jsonObject).equals("-1")) {
                            //全额还款
                            goRepayMentActivity(repayBank);
                        } else {
                            //部分还款
                            goRepayPlanActivity(repayBank, jsonObject, current_term + "");

                        }
                        planlistJo = jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void goRepayPlanActivity(String repayBank, JSONObject jsonObject, String term) {
        // repay_type is added only when a channel radio is checked.
        Intent intent5 = new Intent(this, AmortizationRepayPlanActivity.class);
        if (checkbox_atm.isChecked()) {
            intent5.putExtra("repay_type", 1);
        } else if (radiobutton_minimarket.isChecked()) {
            intent5.putExtra("repay_type", 2);
        }
        intent5.putExtra("order_no", order_id);
        intent5.putExtra("type", isPartial);
        intent5.putExtra("repay_bank", repayBank);
        intent5.putExtra("term", term);
        intent5.putExtra("payment_date", paymentDate);
        startActivity(intent5);
    }

    private void goPrepaymentActivity(String repayBank, JSONObject jsonObject, String term) {
        Intent intent5 = new Intent(this, AmortizationPrepaymentActivity.class);
        if (checkbox_atm.isChecked()) {
            intent5.putExtra("repay_type", 1);
        } else if (radiobutton_minimarket.isChecked()) {
            intent5.putExtra("repay_type", 2);
        }
        intent5.putExtra("order_no", order_id);
        intent5.putExtra("type", isPartial);
        intent5.putExtra("repay_bank", repayBank);
        intent5.putExtra("term", term);
        // The service fee is truncated to an int, so "15000.9" becomes 15000. An empty or
        // non-numeric fee throws NumberFormatException, which prepare_method's catch absorbs, and
        // no screen opens.
        intent5.putExtra("admin_charge", (int) Double.parseDouble(userLoanInfo.getService_fee()));
        intent5.putExtra("interest", interest);
        intent5.putExtra("penalty", penalty);
        startActivity(intent5);
    }

    /**
     * Full repayment passes adminCharge and the end repayment date rather than a term.
     */
    private void goRepayMentActivity(String repayBank) {
        Intent intent5 = new Intent(this, RepaymentActivity.class);
        if (checkbox_atm.isChecked()) {
            intent5.putExtra("repay_type", 1);
        } else if (radiobutton_minimarket.isChecked()) {
            intent5.putExtra("repay_type", 2);
        }
        intent5.putExtra("order_no", order_id);
        intent5.putExtra("type", isPartial);
        intent5.putExtra("repay_bank", repayBank);
        intent5.putExtra("admin_charge", adminCharge);
        intent5.putExtra("payment_date", paymentDate);
        startActivity(intent5);
    }

    /**
     * Return codes: "-1" when an instalment key is present and not "1". With a plan array, "0"
     * when current_term is below the plan length, otherwise current_term as text. "0" also when
     * ret or plan is missing or parsing fails. A missing instalment key counts as instalment. Also
     * records plan_length.
     */
    private String judgeRepayMethod1(JSONObject jsonObject) {
        try {
            if (jsonObject.has("ret")) {
                JSONObject ret = jsonObject.getJSONObject("ret");
                ArrayList<Integer> repays = new ArrayList<>();
                ArrayList<Integer> overdues = new ArrayList<>();
                JSONArray allPlans = new JSONArray();
                if (ret.has("instalment")) {
                    if (!ret.getString("instalment").equals("1")) {
//                        不是分期
                        return "-1";
                    }
                }
                if (ret.has("plan")) {
                    allPlans = ret.getJSONArray("plan");
                    plan_length = allPlans.length();
                    if (current_term < allPlans.length()) {
                        return "0";
                    } else {
                        return current_term + "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * "-1": 不是分期; "0": 已全部还款; "-2": 全部逾期; 其余返回最小的逾期期数, 否则最小的已还期数
     */
    private String judgeRepayMethod(JSONObject jsonObject) {
        // Example: terms 1, 2, 3 with statuses repay, overdue, pending give overdues [2], so the
        // result is "2". Two repay entries give "0". Entries with no repay or overdue status leave
        // repays empty, so get(0) throws and the catch returns "0", as does a non-numeric term.
        try {
            if (jsonObject.has("ret")) {
                JSONObject ret = jsonObject.getJSONObject("ret");
                ArrayList<Integer> repays = new ArrayList<>();
                ArrayList<Integer> overdues = new ArrayList<>();
                JSONArray allPlans = new JSONArray();
                if (ret.has("instalment")) {
                    if (!ret.getString("instalment").equals("1")) {
//                        不是分期
                        return "-1";
                    }
                }
                if (ret.has("plan")) {
                    allPlans = ret.getJSONArray("plan");
                    for (int i = 0; i < allPlans.length(); i++) {
                        JSONObject item = allPlans.getJSONObject(i);
                        String status = "";
                        if (item.has("status")) {
                            status = item.getString("status");
                        }
                        if (status.equals("repay")) {
                            repays.add(item.has("term") ? Integer.parseInt(item.getString("term")) : 0);
                        }
                        if (status.equals("overdue")) {
                            overdues.add(item.has("term") ? Integer.parseInt(item.getString("term")) : 0);
                        }

                    }
                    if (repays.size() == allPlans.length()) {
//                        已还清
                        return "0";
                    } else {
                        if (overdues.size() == allPlans.length()) {
//                            全部逾期
                            return "-2";
                        } else if (overdues.size() > 0) {
//                            部分逾期
                            Collections.sort(overdues);
                            return overdues.get(0) + "";
                        } else {
                            Collections.sort(repays);
                            return repays.get(0) + "";
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }


    /**
     * Opens the finance report dialog.
     */
    @OnClick(2898)
    void showFinancialReport() {
        openDialog();
    }

    /**
     * Shows FinanceReportDialog through the support fragment manager under a fixed tag.
     */
    void openDialog() {
        DialogFragment fragment = FinanceReportDialog.newInstance(getString(R.string.home_protocol_2), ConfigConsts.urlH5Domain + "/financial_report");
        fragment.show(getSupportFragmentManager(), "Finance Report Dialog");
    }

    /**
     * The width is 80% of the screen, for example 864 px on a 1080 px display. Touching outside
     * does not close it; the next button dismisses it and opens personal auth.
     */
    private void showDesDialog() {
        Dialog dialog = new Dialog(this, R.style.CommonDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_apply_des, null);
        dialog.setContentView(view);
        int width = (int) (DeviceUtils.getScreenMetrics(this).widthPixels * 0.8);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvNext = view.findViewById(R.id.next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(AmortizationMainActivity.this, AmortizationPersonalAuthActivity.class));
            }
        });

        dialog.show();

    }

    private void getLocation() {
    }

    public void locationUpdates(Location location) {

    }

    private LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {

        }

    };
    private String locationProvider;

    private ListviewPop pop = null;


    /**
     * exter identifies which list the choice came from, and only "loan_types" is handled. An id
     * missing from loanUseMap sets currentLoanUseInfo to null while the chosen id is still kept.
     */
    private ListviewPop.PopListListener poplistListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String key, String value, String exter) {
            switch (exter) {
                case "loan_types":
                    home_loan_type.setItemValue(value, true);
                    currentLoanUseNameId = key;
                    currentLoanUseInfo = loanUseMap.get(currentLoanUseNameId);
                    break;
            }
        }
    };
}
