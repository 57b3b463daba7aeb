/*
 * Collects the second step of a four-step loan application: employer details, monthly income,
 * payday, up to five emergency contacts and how many other lending apps the user borrows from. On
 * creation it loads saved answers and the option lists in one server call and fills the form.
 * Tapping a choice field opens one shared ListviewPop, and its listener writes the chosen label
 * into the view and the chosen key into a matching *_value field. The next button first checks the
 * borrowing count, then validates the required fields, submits everything as one JSON object and
 * opens the picture step on success.
 */
package com.jz.klikkami.amortizationloan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.PermissionUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.utils.MyLocationInfo;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AmortizationAdditionalInfoActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.OnPermissionListener {

    /**
     * Set false while the user-info request is in flight and true once any response arrives, even
     * an error; onClick ignores taps until then so pickers never open on option lists that are
     * still loading.
     */
    private Boolean hasinit = false;

    @BindView(R.id.company_name)
    AuthItem company_name;
    @BindView(R.id.company_phone)
    AuthItem company_phone;

    /**
     * Despite its name, this field is filled from and submitted under the "facebook_account" key.
     */
    @BindView(R.id.mother_name)
    AuthItem mother_name;

    @BindView(R.id.monthly_income)
    AuthItem monthly_income;

    @BindView(R.id.contact_name1)
    AuthItem contact_name1;
    @BindView(R.id.contact_contact_way1)
    AuthItem contact_contact_way1;
    @BindView(R.id.contact_relationship1)
    AuthItem contact_relationship1;

    @BindView(R.id.contact_name2)
    AuthItem contact_name2;
    @BindView(R.id.contact_contact_way2)
    AuthItem contact_contact_way2;
    @BindView(R.id.contact_relationship2)
    AuthItem contact_relationship2;

    @BindView(R.id.contact_name3)
    AuthItem contact_name3;
    @BindView(R.id.contact_contact_way3)
    AuthItem contact_contact_way3;
    @BindView(R.id.contact_relationship3)
    AuthItem contact_relationship3;

    @BindView(R.id.contact_name4)
    AuthItem contact_name4;
    @BindView(R.id.contact_contact_way4)
    AuthItem contact_contact_way4;

    @BindView(R.id.contact_name5)
    AuthItem contact_name5;
    @BindView(R.id.contact_contact_way5)
    AuthItem contact_contact_way5;
    @BindView(R.id.contact_relationship5)
    AuthItem contact_relationship5;

    @BindView(R.id.company_address)
    AuthItem company_address;

    /**
     * Shows the borrowing-apps answer; after every load it is reset to "0" whatever the server
     * saved.
     */
    @BindView(R.id.borrowing_apps)
    AuthItem borrowing_apps;

    @BindView(R.id.payday)
    AuthItem payday;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * rl_3, rl_4 and rl_5 are shown and hidden together with the contact 3 to 5 fields by
     * showExtension and hideExtension.
     */
    @BindView(R.id.rl_3)
    View rl_3;

    @BindView(R.id.rl_4)
    View rl_4;

    @BindView(R.id.rl_5)
    View rl_5;

    /**
     * Read by onActivityResult to choose whether a returned phone number goes to contact 1 or
     * contact 2; it is reset to 0 after each result that carries data.
     */
    int way;
    /**
     * The one popup shared by every picker; setValues swaps in a list and a type tag before each
     * show, so only one picker can be open at a time.
     */
    private ListviewPop pop = null;
    /**
     * The option lists start empty and are replaced by lists built from the server response; a
     * picker opened for a list the server omitted shows nothing.
     */
    private ArrayList<PopItemInfo> monthly_incomeOptions = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_01_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_02_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_03_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_04_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_05_relationship = new ArrayList<>();
    /**
     * The *_value fields hold option keys, not display text, and are what click_next validates and
     * submits; the AuthItem views only hold the labels.
     */
    private String monthly_income_value = "";
    private String contact_relationship1_value = "";
    private String contact_relationship2_value = "";
    private String contact_relationship3_value = "";
    private String contact_relationship4_value = "";
    private String contact_relationship5_value = "";
    /**
     * Starts empty and becomes "0" after a successful load; judgeBorrowingApps parses it as an
     * integer.
     */
    private String borrowing_apps_value = "";
    @BindView(R.id.step_view)
    TopItem mStepView;
    private ArrayList<PopItemInfo> borrowing_apps_options = new ArrayList<>();
    /**
     * Copied from TabVersionConstant.applyCanEdit in onCreate; when false, only the borrowing-apps
     * picker still opens.
     */
    private Boolean canEdit = true;//是否可编辑
    /**
     * The type tag passed to pop.setValues comes back here and picks the target field: text goes
     * to the view and value (the key) to the stored field. There is no case for contact 4, so its
     * relationship key only ever comes from loaded data.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {

        @Override
        public void onclick(String value, String text, String type) {
            // A tag with no matching case falls to default and the selection is dropped.
            switch (type) {
                case "monthly_income":
                    monthly_income.setItemValue(text);
                    monthly_income_value = value;
                    break;
                case "contacter_relationship1":
                    contact_relationship1.setItemValue(text);
                    contact_relationship1_value = value;
                    break;
                case "contacter_relationship2":
                    contact_relationship2.setItemValue(text);
                    contact_relationship2_value = value;
                    break;
                case "contacter_relationship3":
                    contact_relationship3.setItemValue(text);
                    contact_relationship3_value = value;
                    break;
                case "contacter_relationship5":
                    contact_relationship5.setItemValue(text);
                    contact_relationship5_value = value;
                    break;
                case "borrowing_apps_options":
                    borrowing_apps.setItemValue(text);
                    borrowing_apps_value = value;
                    break;
                default:
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the step header with four titles, of which this screen is the second, and wires
        // the toolbar's up arrow to finish().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtionnal_layout);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.personal_info));
        list.add(getString(R.string.additional_info));
        list.add(getString(R.string.picture_auth));
        list.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(list);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {//设置Toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }
        // The edit flag is read once here; a later change to TabVersionConstant.applyCanEdit does
        // not reach this screen until it is recreated.
        canEdit = TabVersionConstant.applyCanEdit;
        // Listeners and the popup are created before the request starts, but taps stay ignored
        // until hasinit turns true in the response handler.
        initClickListener();
        initPop();
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows a blocking loading view, then asks for user detail info with the argument "2". The
     * response is parsed in a fixed order: option lists first, then saved answers, whose labels
     * are mapped back to keys through those freshly parsed lists, then the borrowing reset and the
     * extension flag. Any JSON error is caught and printed, so the form may be left partly filled.
     */
    private void getUserInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("2", new NetWorkHandler() {
            @Override
            public void onResult(String err, Object eobj) {
                // The loading view is hidden before the error check so it never stays up after a
                // failed request.
                SubmitLoadingViewProxy.getProxy(AmortizationAdditionalInfoActivity.this).hide();
                super.onResult(err, eobj);
                hasinit = true;
                // On error the form keeps its empty defaults, but hasinit is already true, so
                // pickers open on empty lists.
                if (err != null)
                    return;

                if (eobj != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) eobj;
                        if (!jsonObject.isNull("ret")) {
                            JSONObject retObject = jsonObject.getJSONObject("ret");
                            retObject.has("update_pac");
                            if (!retObject.isNull("additional_info_list")) {
                                JSONObject aiObj = retObject.getJSONObject("additional_info_list");
                                if (!aiObj.isNull("options")) {
                                    JSONObject optionObject = aiObj.getJSONObject("options");
                                    if (!optionObject.isNull("monthly_income")) {
                                        monthly_incomeOptions = JZUtil.getPopItemList(optionObject.getJSONObject("monthly_income"));
                                    }

                                    // When the server sends no borrowing-app options, a local
                                    // five-item list is used instead.
                                    if (!optionObject.isNull("borrowing_apps")) {
                                        borrowing_apps_options = JZUtil.getPopItemList(optionObject.getJSONObject("borrowing_apps"));
                                    } else {
                                        initLocalBorrowingOptions();
                                    }

                                    if (!optionObject.isNull("contacter_01_relationship")) {
                                        contact_01_relationship = JZUtil.getPopItemList(optionObject.getJSONObject("contacter_01_relationship"));
                                    }

                                    if (!optionObject.isNull("contacter_02_relationship")) {
                                        contact_02_relationship = JZUtil.getPopItemList(optionObject.getJSONObject("contacter_02_relationship"));
                                        // Contacts 3, 4 and 5 get the same ArrayList object as
                                        // contact 2, not copies, so a change to one list shows in
                                        // all four.
                                        contact_03_relationship = contact_02_relationship;
                                        contact_04_relationship = contact_02_relationship;
                                        contact_05_relationship = contact_02_relationship;
                                    }


                                }

                                // Saved answers come back as display text; each relationship and
                                // income label is set on the view and also turned into a key with
                                // JZUtil.getKey against the list parsed above, because the *_value
                                // fields are what get submitted.
                                if (!aiObj.isNull("additional_info")) {
                                    JSONObject monthly_IncomeObject = aiObj.getJSONObject("additional_info");

                                    mother_name.setItemValue(monthly_IncomeObject.isNull("facebook_account") ? "" : monthly_IncomeObject.getString("facebook_account"), true);

                                    company_name.setItemValue(monthly_IncomeObject.isNull("company_name") ? "" : monthly_IncomeObject.getString("company_name"));
                                    company_address.setItemValue(monthly_IncomeObject.isNull("company_address") ? "" : monthly_IncomeObject.getString("company_address"));
                                    company_phone.setItemValue(monthly_IncomeObject.isNull("company_phone") ? "" : monthly_IncomeObject.getString("company_phone"));
                                    monthly_income.setItemValue(monthly_IncomeObject.isNull("monthly_income") ? "" : monthly_IncomeObject.getString("monthly_income"));
                                    payday.setItemValue(monthly_IncomeObject.isNull("get_salary_date") ? "" : monthly_IncomeObject.getString("get_salary_date"));
                                    monthly_income_value = JZUtil.getKey(monthly_incomeOptions, monthly_IncomeObject.isNull("monthly_income") ? "" : monthly_IncomeObject.getString("monthly_income"));
                                    contact_name1.setItemValue(monthly_IncomeObject.isNull("contacter_01_name") ? "" : monthly_IncomeObject.getString("contacter_01_name"));
                                    contact_contact_way1.setItemValue(monthly_IncomeObject.isNull("contacter_01_phone") ? "" : monthly_IncomeObject.getString("contacter_01_phone"));
                                    contact_relationship1.setItemValue(monthly_IncomeObject.isNull("contacter_01_relationship") ? "" : monthly_IncomeObject.getString("contacter_01_relationship"));
                                    contact_relationship1_value = JZUtil.getKey(contact_01_relationship, monthly_IncomeObject.isNull("contacter_01_relationship") ? "" : monthly_IncomeObject.getString("contacter_01_relationship"));

                                    contact_name2.setItemValue(monthly_IncomeObject.isNull("contacter_02_name") ? "" : monthly_IncomeObject.getString("contacter_02_name"));
                                    contact_contact_way2.setItemValue(monthly_IncomeObject.isNull("contacter_02_phone") ? "" : monthly_IncomeObject.getString("contacter_02_phone"));
                                    contact_relationship2.setItemValue(monthly_IncomeObject.isNull("contacter_02_relationship") ? "" : monthly_IncomeObject.getString("contacter_02_relationship"));
                                    contact_relationship2_value = JZUtil.getKey(contact_02_relationship, monthly_IncomeObject.isNull("contacter_02_relationship") ? "" : monthly_IncomeObject.getString("contacter_02_relationship"));

                                    //3
                                    contact_name3.setItemValue(monthly_IncomeObject.isNull("contacter_03_name") ? "" : monthly_IncomeObject.getString("contacter_03_name"));
                                    contact_contact_way3.setItemValue(monthly_IncomeObject.isNull("contacter_03_phone") ? "" : monthly_IncomeObject.getString("contacter_03_phone"));
                                    contact_relationship3.setItemValue(monthly_IncomeObject.isNull("contacter_03_relationship") ? "" : monthly_IncomeObject.getString("contacter_03_relationship"));
                                    contact_relationship3_value = JZUtil.getKey(contact_03_relationship, monthly_IncomeObject.isNull("contacter_03_relationship") ? "" : monthly_IncomeObject.getString("contacter_03_relationship"));

                                    //4
                                    contact_name4.setItemValue(monthly_IncomeObject.isNull("contacter_04_name") ? "" : monthly_IncomeObject.getString("contacter_04_name"));
                                    contact_contact_way4.setItemValue(monthly_IncomeObject.isNull("contacter_04_phone") ? "" : monthly_IncomeObject.getString("contacter_04_phone"));
                                    // Contact 4 has no relationship view, so only its key is
                                    // restored.
                                    contact_relationship4_value = JZUtil.getKey(contact_04_relationship, monthly_IncomeObject.isNull("contacter_04_relationship") ? "" : monthly_IncomeObject.getString("contacter_04_relationship"));

                                    //5
                                    contact_name5.setItemValue(monthly_IncomeObject.isNull("contacter_05_name") ? "" : monthly_IncomeObject.getString("contacter_05_name"));
                                    contact_contact_way5.setItemValue(monthly_IncomeObject.isNull("contacter_05_phone") ? "" : monthly_IncomeObject.getString("contacter_05_phone"));
                                    contact_relationship5.setItemValue(monthly_IncomeObject.isNull("contacter_05_relationship") ? "" : monthly_IncomeObject.getString("contacter_05_relationship"));
                                    // Contact 5's key is resolved against contact_02_relationship,
                                    // which is the same list object as contact_05_relationship
                                    // whenever the server sent contacter_02_relationship.
                                    contact_relationship5_value = JZUtil.getKey(contact_02_relationship, monthly_IncomeObject.isNull("contacter_05_relationship") ? "" : monthly_IncomeObject.getString("contacter_05_relationship"));

                                }
                                // Runs after any saved answers, so the borrowing field always
                                // shows and holds "0" after a load, and judgeBorrowingApps then
                                // passes straight to click_next unless the user picks again.
                                borrowing_apps_value = "0";
                                borrowing_apps.setItemValue("0", true);
                                // An extension value of "1" hides the contact 3 to 5 rows, any
                                // other value shows them, and a missing value leaves the layout's
                                // own visibility.
                                if (!aiObj.isNull("extension")) {
                                    String extension = aiObj.getString("extension");
                                    if (extension.equals("1")) {
                                        hideExtension();
                                    } else {
                                        showExtension();
                                    }
                                }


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
     * Fills the borrowing list only when it is null or empty, so a server-supplied list is never
     * overwritten. Keys "0" to "3" use the same text as their labels; the last option has key
     * "1000", and that key makes judgeBorrowingApps show its warning because 1000 is greater than
     * 4.
     */
    private void initLocalBorrowingOptions() {
        if (borrowing_apps_options == null || borrowing_apps_options.size() == 0) {
            borrowing_apps_options = new ArrayList<>();
            PopItemInfo info1 = new PopItemInfo();
            info1.key = "0";
            info1.value = "0";
            PopItemInfo info2 = new PopItemInfo();
            info2.key = "1";
            info2.value = "1";
            PopItemInfo info3 = new PopItemInfo();
            info3.key = "2";
            info3.value = "2";
            PopItemInfo info4 = new PopItemInfo();
            info4.key = "3";
            info4.value = "3";
            PopItemInfo info5 = new PopItemInfo();
            info5.key = "1000";
            info5.value = "more than 3";

            borrowing_apps_options.add(info1);
            borrowing_apps_options.add(info2);
            borrowing_apps_options.add(info3);
            borrowing_apps_options.add(info4);
            borrowing_apps_options.add(info5);
        }

    }

    /**
     * Makes every contact 3 to 5 field and their row containers visible; contact 4 has no
     * relationship view to toggle.
     */
    private void showExtension() {
        contact_name3.setVisibility(View.VISIBLE);
        contact_contact_way3.setVisibility(View.VISIBLE);
        contact_relationship3.setVisibility(View.VISIBLE);

        contact_name4.setVisibility(View.VISIBLE);
        contact_contact_way4.setVisibility(View.VISIBLE);

        contact_name5.setVisibility(View.VISIBLE);
        contact_contact_way5.setVisibility(View.VISIBLE);
        contact_relationship5.setVisibility(View.VISIBLE);

        rl_3.setVisibility(View.VISIBLE);
        rl_4.setVisibility(View.VISIBLE);
        rl_5.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showExtension with GONE, so hidden rows take no space. Their values are still
     * submitted by click_next.
     */
    private void hideExtension() {
        contact_name3.setVisibility(View.GONE);
        contact_contact_way3.setVisibility(View.GONE);
        contact_relationship3.setVisibility(View.GONE);

        contact_name4.setVisibility(View.GONE);
        contact_contact_way4.setVisibility(View.GONE);

        contact_name5.setVisibility(View.GONE);
        contact_contact_way5.setVisibility(View.GONE);
        contact_relationship5.setVisibility(View.GONE);

        rl_3.setVisibility(View.GONE);
        rl_4.setVisibility(View.GONE);
        rl_5.setVisibility(View.GONE);
    }


    /**
     * Must run before any picker can open, since onClick calls pop.setValues without a null check.
     */
    private void initPop() {
        pop = new ListviewPop(this, listListener);
    }

    /**
     * Only the pickers get this listener; the text fields handle their own input, and contact 4
     * has no relationship picker.
     */
    private void initClickListener() {
        monthly_income.setOnClickListener(this);
        contact_relationship1.setOnClickListener(this);
        contact_relationship2.setOnClickListener(this);
        contact_relationship3.setOnClickListener(this);
        contact_relationship5.setOnClickListener(this);

        borrowing_apps.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taps before the first load response are dropped.
        if (!hasinit)
            return;
        // When editing is locked, every picker except borrowing apps is ignored.
        if (!canEdit && v.getId() != R.id.borrowing_apps)
            return;

        if (v.getId() == R.id.monthly_income) {
            pop.setValues(monthly_incomeOptions, "monthly_income");
            pop.showAtLocation(contentView, Gravity.CENTER);

        } else if (v.getId() == R.id.contact_relationship1) {
            pop.setValues(contact_01_relationship, "contacter_relationship1");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship2) {
            pop.setValues(contact_02_relationship, "contacter_relationship2");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship3) {
            pop.setValues(contact_03_relationship, "contacter_relationship3");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship5) {
            // The contact 5 picker shows contact_04_relationship but is tagged
            // "contacter_relationship5", so the listener writes the choice to contact 5.
            pop.setValues(contact_04_relationship, "contacter_relationship5");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.borrowing_apps) {
            pop.setValues(borrowing_apps_options, "borrowing_apps_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        }
    }


    /**
     * Checks required fields in a fixed order and stops at the first empty one with a toast:
     * company name, phone, address, income key, payday, then relationship, name and phone for
     * contacts 1 and 2. Contacts 3 to 5 are never checked and are sent as they stand, even when
     * hidden.
     */
    void click_next() {
        if (TextUtils.isEmpty(company_name.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_company_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(company_phone.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_company_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(company_address.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_companyAddress), Toast.LENGTH_SHORT).show();
            return;
        }

        // Income is checked through its key, not the label, so a restored label that JZUtil.getKey
        // could not map blocks submission.
        if (TextUtils.isEmpty(monthly_income_value)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_salary), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(payday.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_payday), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact_relationship1_value)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_relationship_01), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact_name1.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contact_contact_way1.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_phone_01), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contact_relationship2_value)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_relationship_02), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(contact_name2.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contact_contact_way2.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_contact_phone_02), Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading view is shown before the JSON is built and is hidden only in the response
        // handler.
        SubmitLoadingViewProxy.getProxy(this).show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("company_name", company_name.getValue());
            jsonObject.put("company_address", company_address.getValue());
            jsonObject.put("company_phone", company_phone.getValue());
            jsonObject.put("monthly_income", monthly_income_value);
            jsonObject.put("get_salary_date", payday.getValue());
            jsonObject.put("contacter_01_name", contact_name1.getValue());
            jsonObject.put("contacter_01_relationship", contact_relationship1_value);
            jsonObject.put("contacter_01_phone", contact_contact_way1.getValue());

            jsonObject.put("contacter_02_name", contact_name2.getValue());
            jsonObject.put("contacter_02_relationship", contact_relationship2_value);
            jsonObject.put("contacter_02_phone", contact_contact_way2.getValue());

            //3
            jsonObject.put("contacter_03_name", contact_name3.getValue());
            jsonObject.put("contacter_03_relationship", contact_relationship3_value);
            jsonObject.put("contacter_03_phone", contact_contact_way3.getValue());

            jsonObject.put("contacter_04_name", contact_name4.getValue());
            jsonObject.put("contacter_04_relationship", contact_relationship4_value);
            jsonObject.put("contacter_04_phone", contact_contact_way4.getValue());

            jsonObject.put("contacter_05_name", contact_name5.getValue());
            jsonObject.put("contacter_05_relationship", contact_relationship5_value);
            jsonObject.put("contacter_05_phone", contact_contact_way5.getValue());

            // Coordinates are read from MyLocationInfo's static fields as they stand when the user
            // taps next.
            jsonObject.put("latitude", MyLocationInfo.latitude);
            jsonObject.put("longitude", MyLocationInfo.longitude);
            jsonObject.put("facebook_account", mother_name.getValue());
            jsonObject.put("borrowing_apps", borrowing_apps_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Network.updateUserDetailInfo(jsonObject, new NetWorkHandler() {


            @Override
            public void onResult(String err, Object eobj) {
                // On error the server message is shown and the user stays on the form; on success
                // the picture step opens and this screen stays on the back stack.
                super.onResult(err, eobj);
                SubmitLoadingViewProxy.getProxy(AmortizationAdditionalInfoActivity.this).hide();

                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                } else {
                    startActivity(new Intent(AmortizationAdditionalInfoActivity.this, AmortizationPicAuthActivity.class));

                }
            }
        });
    }

    /**
     * Runs before click_next on the next button. With a borrowing key above 4 (only "1000" in the
     * local list), a warning dialog opens: callback code 0 closes any open picker and submits, and
     * any other code reopens the borrowing picker. A value that does not parse, such as "" before
     * a load finishes, throws NumberFormatException, and the catch still submits.
     */
    @OnClick(R.id.next_additional_info)
    void judgeBorrowingApps() {
        try {
            Log.d("cja2yborrowing", borrowing_apps_value);
            if (Integer.parseInt(borrowing_apps_value) > 4) {
                CommonDialog.getDialog(this, true).setDialogCallback((code, msg) -> {
                    if (code == 0) {
                        if (pop.isShowing()) {
                            pop.hide();
                        }
                        click_next();
                    } else {
                        pop.setValues(borrowing_apps_options, "borrowing_apps_options");
                        pop.showAtLocation(contentView, Gravity.CENTER);
                    }
                }).smallSize().setLayout(new CommonDialog.DialogTitle("Peringatan"), "anda tidak dapat melakukan pinjaman apabila mempunyai pinjaman lebih dari 3 (tiga) penyelenggara", new CommonDialog.DialogButton(getString(R.string.confirm_title)), new CommonDialog.DialogButton(getString(R.string.cancel))).show();
            } else {
                click_next();
            }
        } catch (Exception e) {
            click_next();
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionResult(int permissionCode, String err) {
        if (err == null) {
            // request code of the permission that leads on to the picture step
            if (permissionCode == 13107) { //去拍照
                Intent intent = new Intent(this, AmortizationPicAuthActivity.class);
                startActivity(intent);
            }
        } else {
            ToastHint.showSystemToastSingle(err);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String number = data.getStringExtra("phone");
            if (way == 1) {
                contact_contact_way1.setItemValue(number);
            } else if (way == 2) {
                contact_contact_way2.setItemValue(number);
            }
            way = 0;
        }
    }
}
