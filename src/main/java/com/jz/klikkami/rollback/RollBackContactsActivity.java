/*
 * Loads the user's saved company, income, payday and contact details from the server, fills the
 * form, lets the user pick coded values from a popup list, then validates and submits the form and
 * closes once the order status update succeeds. onCreate wires the listeners and the shared popup,
 * then starts getUerInfo, whose callback fills the option lists, the fields and the *_value keys
 * and sets hasinit. onClick opens the popup with an option list and a tag, and listListener writes
 * the chosen text and key back. click_next reads the same fields and keys, sends them, then chains
 * checkUpdateInfo, so the order status is only updated after the details are saved.
 */
package com.jz.klikkami.rollback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jz.klikkami.amortizationloan.AmortizationPicAuthActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.utils.MyLocationInfo;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the selector rows and as the PermissionUtils callback.
 */
public class RollBackContactsActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.OnPermissionListener {

    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.company_name)
    AuthItem company_name;
    @BindView(R.id.company_phone)
    AuthItem company_phone;
    @BindView(R.id.company_address)
    AuthItem company_address;
    @BindView(R.id.monthly_income)
    AuthItem monthly_income;
    @BindView(R.id.payday)
    AuthItem payday;
    @BindView(R.id.contact_relationship1)
    AuthItem contacter_relationship1;
    @BindView(R.id.contact_name1)
    AuthItem contacter_name1;
    @BindView(R.id.contact_contact_way1)
    AuthItem contacter_contact_way1;
    @BindView(R.id.contact_relationship2)
    AuthItem contacter_relationship2;
    @BindView(R.id.contact_name2)
    AuthItem contacter_name2;
    @BindView(R.id.contact_contact_way2)
    AuthItem contacter_contact_way2;
    @BindView(R.id.contact_relationship3)
    AuthItem contacter_relationship3;
    @BindView(R.id.contact_name3)
    AuthItem contacter_name3;
    @BindView(R.id.contact_contact_way3)
    AuthItem contacter_contact_way3;
    @BindView(R.id.contact_name4)
    AuthItem contacter_name4;
    @BindView(R.id.contact_contact_way4)
    AuthItem contacter_contact_way4;
    @BindView(R.id.contact_relationship5)
    AuthItem contacter_relationship5;
    @BindView(R.id.contact_name5)
    AuthItem contacter_name5;
    @BindView(R.id.contact_contact_way5)
    AuthItem contacter_contact_way5;
    /**
     * Plain row containers, shown or hidden together with the contact 3 to 5 fields.
     */
    @BindView(R.id.rl_3)
    View rl_3;
    @BindView(R.id.rl_4)
    View rl_4;
    @BindView(R.id.rl_5)
    View rl_5;
    /**
     * Stays false while the detail request is in flight, so onClick ignores taps on rows whose
     * option lists are not loaded yet. The callback sets it true whatever the outcome.
     */
    private Boolean hasinit = false;
    /**
     * One popup is shared by every selector row; the tag passed to setValues tells listListener
     * which field the choice belongs to.
     */
    private ListviewPop pop = null;
    /**
     * Option lists start empty and are replaced by lists parsed from the detail response.
     */
    private ArrayList<PopItemInfo> monthly_incomeOptions = new ArrayList<>();

    private ArrayList<PopItemInfo> contacter_01_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contacter_02_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contacter_03_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contacter_04_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contacter_05_relationship = new ArrayList<>();
    /**
     * These hold the key of the chosen option, which is what gets submitted, while the AuthItem
     * shows its display text. An empty string means nothing is chosen.
     */
    private String monthly_income_value = "";
    private String contacter_relationship1_value = "";
    private String contacter_relationship2_value = "";
    private String contacter_relationship3_value = "";
    private String contacter_relationship4_value = "";
    private String contacter_relationship5_value = "";
    /**
     * Used as the editable flag for the contact fields and checked in onClick; it is only ever set
     * to true here.
     */
    private Boolean canEdit = true;
    /**
     * Sent to update_goback_order_status; it becomes null if the intent has no "order_no" extra.
     */
    private String order_no = "";
    int way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStepView is dereferenced right after this call, so the bound fields must already be set
        // by this point.
        setContentView(R.layout.activity_addtionnal_layout);
        // The step bar gets four titles in this order.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.personal_info));
        list.add(getString(R.string.additional_info));
        list.add(getString(R.string.picture_auth));
        list.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(list);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // getIntent never returns null for a started activity, so the check only guards order_no.
        Intent intent = getIntent();
        if (null != intent) {
            order_no = intent.getStringExtra("order_no");
        }
        canEdit = true;
        // The listeners and the popup exist before the request starts, and hasinit keeps them
        // inert until it answers.
        initClickListener();
        initPop();
        getUerInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loader and requests user details with argument "2", then parses
     * ret.additional_info_list. Options are parsed before additional_info, because getKey looks up
     * the saved display texts in those fresh lists. If any step throws, the fields filled before
     * it keep their values and the rest stay blank.
     */
    private void getUerInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("2", new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object reslut) {
                // The loader is hidden before any early return, so it never stays up after a
                // failed request.
                SubmitLoadingViewProxy.getProxy(RollBackContactsActivity.this).hide();
                super.onResult(errmsg, reslut);
                hasinit = true;
                // On an error the form keeps whatever it showed, but hasinit is already true, so
                // taps are accepted.
                if (null != errmsg) {
                    return;
                }
                if (null != reslut) {
                    try {
                        JSONObject object = (JSONObject) reslut;
                        if (!object.isNull("ret")) {
                            JSONObject json = object.getJSONObject("ret");
                            if (!json.isNull("additional_info_list")) {
                                JSONObject info_list = json.getJSONObject("additional_info_list");
                                if (!info_list.isNull("options")) {
                                    JSONObject options = info_list.getJSONObject("options");
                                    // The income list and the relationship lists for contacts 1
                                    // and 2 come from the response; contacts 3 and 5 use contact
                                    // 2's list, and the contact 4 list keeps its initial empty
                                    // contents.
                                    if (!options.isNull("monthly_income")) {
                                        monthly_incomeOptions = JZUtil.getPopItemList(options.getJSONObject("monthly_income"));
                                    }
                                    if (!options.isNull("contacter_01_relationship")) {
                                        contacter_01_relationship = JZUtil.getPopItemList(options.getJSONObject("contacter_01_relationship"));
                                    }
                                    if (!options.isNull("contacter_02_relationship")) {
                                        contacter_02_relationship = JZUtil.getPopItemList(options.getJSONObject("contacter_02_relationship"));
                                        contacter_03_relationship = contacter_02_relationship;
                                        contacter_05_relationship = contacter_02_relationship;
                                    }
                                }
                                if (!info_list.isNull("additional_info")) {
                                    JSONObject additionnal_info = info_list.getJSONObject("additional_info");
                                    // A missing or JSON-null key becomes "". Company, income and
                                    // payday are always set read-only (false), while contact
                                    // fields follow canEdit.
                                    company_name.setItemValue(additionnal_info.isNull("company_name") ? "" : additionnal_info.getString("company_name"), false);
                                    company_address.setItemValue(additionnal_info.isNull("company_address") ? "" : additionnal_info.getString("company_address"), false);
                                    company_phone.setItemValue(additionnal_info.isNull("company_phone") ? "" : additionnal_info.getString("company_phone"), false);
                                    monthly_income.setItemValue(additionnal_info.isNull("monthly_income") ? "" : additionnal_info.getString("monthly_income"), false);
                                    payday.setItemValue(additionnal_info.isNull("get_salary_date") ? "" : additionnal_info.getString("get_salary_date"), false);
                                    // The server returns display text, so the key is recovered by
                                    // matching it against the options. For example, an income text
                                    // that equals an option's display value yields that option's
                                    // key, and a text with no match leaves click_next rejecting
                                    // the income.
                                    monthly_income_value = JZUtil.getKey(monthly_incomeOptions, additionnal_info.isNull("monthly_income") ? "" : additionnal_info.getString("monthly_income"));
                                    contacter_name1.setItemValue(additionnal_info.isNull("contacter_01_name") ? "" : additionnal_info.getString("contacter_01_name"), canEdit);
                                    contacter_contact_way1.setItemValue(additionnal_info.isNull("contacter_01_phone") ? "" : additionnal_info.getString("contacter_01_phone"), canEdit);
                                    contacter_relationship1.setItemValue(additionnal_info.isNull("contacter_01_relationship") ? "" : additionnal_info.getString("contacter_01_relationship"), canEdit);
                                    contacter_relationship1_value = JZUtil.getKey(contacter_01_relationship, additionnal_info.isNull("contacter_01_relationship") ? "" : additionnal_info.getString("contacter_01_relationship"));
                                    contacter_name2.setItemValue(additionnal_info.isNull("contacter_02_name") ? "" : additionnal_info.getString("contacter_02_name"), canEdit);
                                    contacter_contact_way2.setItemValue(additionnal_info.isNull("contacter_02_phone") ? "" : additionnal_info.getString("contacter_02_phone"), canEdit);
                                    contacter_relationship2.setItemValue(additionnal_info.isNull("contacter_02_relationship") ? "" : additionnal_info.getString("contacter_02_relationship"), canEdit);
                                    contacter_relationship2_value = JZUtil.getKey(contacter_02_relationship, additionnal_info.isNull("contacter_02_relationship") ? "" : additionnal_info.getString("contacter_02_relationship"));
                                }
                                // "1" hides contacts 3 to 5 and any other value shows them. If the
                                // key is absent, their visibility stays as the layout sets it.
                                if (!info_list.isNull("extension")) {
                                    String enable = info_list.getString("extension");
                                    if (enable.equals("1")) {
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
     * Contact 4 has no relationship row, so only two of its fields are toggled.
     */
    private void showExtension() {
        contacter_name3.setVisibility(View.VISIBLE);
        contacter_contact_way3.setVisibility(View.VISIBLE);
        contacter_relationship3.setVisibility(View.VISIBLE);
        contacter_name4.setVisibility(View.VISIBLE);
        contacter_contact_way4.setVisibility(View.VISIBLE);
        contacter_name5.setVisibility(View.VISIBLE);
        contacter_contact_way5.setVisibility(View.VISIBLE);
        contacter_relationship5.setVisibility(View.VISIBLE);
        rl_3.setVisibility(View.VISIBLE);
        rl_4.setVisibility(View.VISIBLE);
        rl_5.setVisibility(View.VISIBLE);
    }

    private void hideExtension() {
        contacter_name3.setVisibility(View.GONE);
        contacter_contact_way3.setVisibility(View.GONE);
        contacter_relationship3.setVisibility(View.GONE);
        contacter_name4.setVisibility(View.GONE);
        contacter_contact_way4.setVisibility(View.GONE);
        contacter_name5.setVisibility(View.GONE);
        contacter_contact_way5.setVisibility(View.GONE);
        contacter_relationship5.setVisibility(View.GONE);
        rl_3.setVisibility(View.GONE);
        rl_4.setVisibility(View.GONE);
        rl_5.setVisibility(View.GONE);
    }

    /**
     * listListener is a field initializer, so it is already non-null when onCreate runs this.
     */
    private void initPop() {
        pop = new ListviewPop(this, listListener);
    }

    /**
     * Only the income row and relationship rows 1, 2, 3 and 5 open the popup; the other rows are
     * not wired here.
     */
    private void initClickListener() {
        monthly_income.setOnClickListener(this);
        contacter_relationship1.setOnClickListener(this);
        contacter_relationship2.setOnClickListener(this);
        contacter_relationship3.setOnClickListener(this);
        contacter_relationship5.setOnClickListener(this);
    }

    /**
     * The tag passed to setValues must match a case in listListener, or the choice is dropped.
     */
    @Override
    public void onClick(View v) {
        if (!hasinit) {
            return;
        }
        if (!canEdit) {
            return;
        }
        if (v.getId() == R.id.monthly_income) {
            pop.setValues(monthly_incomeOptions, "monthly_income");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship1) {
            pop.setValues(contacter_01_relationship, "contacter_relationship1");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship2) {
            pop.setValues(contacter_02_relationship, "contacter_relationship2");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else {
            if (v.getId() == R.id.contact_relationship3) {
                pop.setValues(contacter_03_relationship, "contacter_relationship3");
                pop.showAtLocation(contentView, Gravity.CENTER);
            } else if (v.getId() == R.id.contact_relationship5) {
                pop.setValues(contacter_05_relationship, "contacter_relationship5");
                pop.showAtLocation(contentView, Gravity.CENTER);
            }
        }
    }

    /**
     * Checks run top to bottom and stop at the first empty value with a toast. Income and
     * relationships are checked through their stored keys, not the shown text, so a displayed
     * value that never mapped to a key still fails. Contacts 3 to 5 are not checked.
     */
    @OnClick(R.id.next)
    void click_next() {
        if (TextUtils.isEmpty(company_name.getValue())) {
            Toast.makeText(this, "company name is null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(company_phone.getValue())) {
            Toast.makeText(this, "company phone is null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(company_address.getValue())) {
            Toast.makeText(this, "company address is null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(monthly_income_value)) {
            Toast.makeText(this, "monthly income is null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payday.getValue())) {
            Toast.makeText(this, "payday is null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_relationship1_value)) {
            // The contact checks all share this one prompt text.
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_name1.getValue())) {
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_contact_way1.getValue())) {
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_relationship2_value)) {
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_name2.getValue())) {
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contacter_contact_way2.getValue())) {
            Toast.makeText(this, "Xin vui lòng điền đầy đủ", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader is shown here and hidden in the save callback.
        SubmitLoadingViewProxy.getProxy(this).show();
        // If a put throws, the exception is only logged and the request still goes out with the
        // keys added so far.
        JSONObject info = new JSONObject();
        try {
            info.put("company_name", company_name.getValue());
            info.put("company_address", company_address.getValue());
            info.put("company_phone", company_phone.getValue());
            info.put("monthly_income", monthly_income_value);
            info.put("get_salary_date", payday.getValue());

            info.put("contacter_01_name", contacter_name1.getValue());
            info.put("contacter_01_relationship", contacter_relationship1_value);
            info.put("contacter_01_phone", contacter_contact_way1.getValue());

            info.put("contacter_02_name", contacter_name2.getValue());
            info.put("contacter_02_relationship", contacter_relationship2_value);
            info.put("contacter_02_phone", contacter_contact_way2.getValue());
            // Contacts 3 to 5 are always sent, even when hidden or empty.
            info.put("contacter_03_name", contacter_name3.getValue());
            info.put("contacter_03_relationship", contacter_relationship3_value);
            info.put("contacter_03_phone", contacter_contact_way3.getValue());
            info.put("contacter_04_name", contacter_name4.getValue());
            info.put("contacter_04_relationship", contacter_relationship4_value);
            info.put("contacter_04_phone", contacter_contact_way4.getValue());
            info.put("contacter_05_name", contacter_name5.getValue());
            info.put("contacter_05_relationship", contacter_relationship5_value);
            info.put("contacter_05_phone", contacter_contact_way5.getValue());
            // Coordinates are read from MyLocationInfo's static fields at the moment of submit.
            info.put("latitude", MyLocationInfo.latitude);
            info.put("longitude", MyLocationInfo.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success this chains the order status update; on error it shows the message and leaves
        // the form open for another try.
        Network.updateUserDetailInfoByFirstGoBack(info, new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object result) {
                super.onResult(errmsg, result);
                SubmitLoadingViewProxy.getProxy(RollBackContactsActivity.this).hide();
                if (null != errmsg) {
                    ToastHint.showSystemToastSingle(errmsg);
                    return;
                }
               checkUpdateInfo();
            }
        });
    }
    /**
     * Posts order_no and closes the page on success. Here an empty errmsg counts as success,
     * because the check uses isEmpty rather than null.
     */
    private void checkUpdateInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.update_goback_order_status(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object result) {
                SubmitLoadingViewProxy.getProxy(RollBackContactsActivity.this).hide();
                super.onResult(errmsg, result);
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastHint.showSystemToastSingle(errmsg);
                    return;
                }
                finish();

            }
        });
    }
    /**
     * key is the option code saved into the *_value field and value is the text shown in the row.
     * Tags with no case are ignored.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String key, String value, String tag) {
            switch (tag) {
                case "monthly_income":
                    monthly_income.setItemValue(value);
                    monthly_income_value = key;
                    break;

                case "contacter_relationship1":
                    contacter_relationship1.setItemValue(value);
                    contacter_relationship1_value = key;
                    break;

                case "contacter_relationship2":
                    contacter_relationship2.setItemValue(value);
                    contacter_relationship2_value = key;
                    break;

                case "contacter_relationship3":
                    contacter_relationship3.setItemValue(value);
                    contacter_relationship3_value = key;
                    break;

                case "contacter_relationship5":
                    contacter_relationship5.setItemValue(value);
                    contacter_relationship5_value = key;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A non-null errmsg is shown and ends handling, so only a null errmsg reaches the request-code
     * check.
     */
    @Override
    public void onPermissionResult(int cmd, String errmsg) {
        if (null != errmsg) {
            ToastHint.showSystemToastSingle(errmsg);
            return;
        }
        // permission granted for this request code: open the picture authentication page
        if (cmd == 13107) {
            startActivity(new Intent(this, AmortizationPicAuthActivity.class));
        }
    }
    /**
     * Results are passed to the superclass only; this activity takes no action on them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
