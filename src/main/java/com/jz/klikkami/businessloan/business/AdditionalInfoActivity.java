/*
 * Collects employer details and up to five contacts as one step of a four-step form whose titles
 * are set on the step view. onCreate wires the clicks and a single shared picker, then getUerInfo
 * loads the picker option lists and any saved answers from the server, and sets hasinit once a
 * reply arrives. Every picker opens the same ListviewPop with a pop key, and listListener uses
 * that key to write the shown label into the field and the chosen key into the matching *_value
 * string. click_next checks the required fields in a fixed order, posts all fields with the
 * current location, and opens PicAuthActivity on success.
 */
package com.jz.klikkami.businessloan.business;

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
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.utils.MyLocationInfo;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnPermissionListener so onPermissionResult can open the next step when a matching
 * request reports no error.
 */
public class AdditionalInfoActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.OnPermissionListener {
    // 补充信息
    @BindView(R.id.company_name) AuthItem company_name;
    @BindView(R.id.company_phone) AuthItem company_phone;
    @BindView(R.id.company_address) AuthItem company_address;
    @BindView(R.id.monthly_income) AuthItem monthly_income;
    @BindView(R.id.payday) AuthItem payday;

    // 联系人信息
    @BindView(R.id.contact_name1) AuthItem contact_name1;
    @BindView(R.id.contact_contact_way1) AuthItem contact_contact_way1;
    @BindView(R.id.contact_relationship1) AuthItem contact_relationship1;

    @BindView(R.id.contact_name2) AuthItem contact_name2;
    @BindView(R.id.contact_contact_way2) AuthItem contact_contact_way2;
    @BindView(R.id.contact_relationship2) AuthItem contact_relationship2;

    @BindView(R.id.contact_name3) AuthItem contact_name3;
    @BindView(R.id.contact_contact_way3) AuthItem contact_contact_way3;
    @BindView(R.id.contact_relationship3) AuthItem contact_relationship3;

    @BindView(R.id.contact_name4) AuthItem contact_name4;
    @BindView(R.id.contact_contact_way4) AuthItem contact_contact_way4;

    @BindView(R.id.contact_name5) AuthItem contact_name5;
    @BindView(R.id.contact_contact_way5) AuthItem contact_contact_way5;
    @BindView(R.id.contact_relationship5) AuthItem contact_relationship5;

    /**
     * These containers are shown or hidden together with contacts 3 to 5 by showExtension and
     * hideExtension.
     */
    @BindView(R.id.rl_3) View rl_3;
    @BindView(R.id.rl_4) View rl_4;
    @BindView(R.id.rl_5) View rl_5;


    @BindView(R.id.mStepView) TopItem mStepView;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Gates onClick. It is false while the detail request is pending, so no picker opens before
     * the option lists arrive. It becomes true on any reply, including an error, so after a
     * failure the pickers open with whatever lists they already hold, which start out empty.
     */
    private Boolean hasinit = false;

    //下拉选择框
    private ListviewPop pop = null;
    /**
     * Option lists for the pickers. The server reply replaces them wholesale. Contacts 3 to 5 are
     * then assigned the same list object parsed for contact 2, so they share it and do not hold
     * copies.
     */
    private ArrayList<PopItemInfo> monthly_incomeOptions = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_01_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_02_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_03_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_04_relationship = new ArrayList<>();
    private ArrayList<PopItemInfo> contact_05_relationship = new ArrayList<>();

    /**
     * Option keys that are sent to the server, kept apart from the label shown in each AuthItem.
     * An empty string means nothing is chosen. click_next checks these strings, not the shown
     * text, for income and for the first two relationships.
     */
    private String monthly_income_value = "";
    private String contact_relationship1_value = "";
    private String contact_relationship2_value = "";
    private String contact_relationship3_value = "";
    private String contact_relationship4_value = "";
    private String contact_relationship5_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtionnal_layout);

        // Step titles in display order. This screen is the second entry.
        List<String> steparray = new ArrayList<>();
        steparray.add(getString(R.string.personal_info));
        steparray.add(getString(R.string.additional_info));
        steparray.add(getString(R.string.picture_auth));
        steparray.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(steparray);

        //initToolbar
        setSupportActionBar(toolbar);
        // The back arrow only closes this activity, and it is wired only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener((view) -> finish());
        }

        // initPop runs before getUerInfo, and hasinit stays false until the reply arrives, so pop
        // is never null when onClick reaches it.
        initClickListener();
        initPop();
        getUerInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getUerInfo() {
        // The loader stays up until the callback hides it, whether the reply is a success or an
        // error.
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("2", new NetWorkHandler() {
            @Override
            public void onResult(String err, Object from) {
                // The loader is hidden and hasinit is set before the error and null checks, so a
                // failed or empty reply still unblocks the screen.
                SubmitLoadingViewProxy.getProxy(AdditionalInfoActivity.this).hide();
                super.onResult(err, from);
                hasinit = true;
                if (err != null) {
                    return;
                }
                if (from == null) {
                    return;
                }
                // Each level is checked with isNull before it is read, so a missing section leaves
                // the fields as they were. A type mismatch jumps to the catch and skips every
                // later step, including the extension toggle.
                try {
                    JSONObject object = (JSONObject) from;
                    if (!object.isNull("ret")) {
                        JSONObject ret = object.getJSONObject("ret");
                        if (!ret.isNull("additional_info_list")) {
                            JSONObject additional_info_list = ret.getJSONObject("additional_info_list");
                            if (!additional_info_list.isNull("options")) {
                                JSONObject options = additional_info_list.getJSONObject("options");
                                // The options are parsed before additional_info, so the getKey
                                // calls below run against the freshly loaded lists and not the
                                // empty starting ones.
                                if (!options.isNull("monthly_income")) {
                                    monthly_incomeOptions = JZUtil.getPopItemList(options.getJSONObject("monthly_income"));
                                }

                                if (!options.isNull("contacter_01_relationship")) {
                                    contact_01_relationship = JZUtil.getPopItemList(options.getJSONObject("contacter_01_relationship"));
                                }

                                if (!options.isNull("contacter_02_relationship")) {
                                    // The other three lists are only aliased when contact 2's
                                    // options are present. Otherwise they stay as they were.
                                    contact_02_relationship = JZUtil.getPopItemList(options.getJSONObject("contacter_02_relationship"));
                                    contact_03_relationship = contact_02_relationship;
                                    contact_04_relationship = contact_02_relationship;
                                    contact_05_relationship = contact_02_relationship;
                                }
                            }

                            if (!additional_info_list.isNull("additional_info")) {
                                JSONObject additional_info = additional_info_list.getJSONObject("additional_info");

                                // An absent or JSON-null field is shown as an empty string, so the
                                // views never receive null from this block.
                                company_name.setItemValue(additional_info.isNull("company_name") ? "" : additional_info.getString("company_name"));
                                company_address.setItemValue(additional_info.isNull("company_address") ? "" : additional_info.getString("company_address"));
                                company_phone.setItemValue(additional_info.isNull("company_phone") ? "" : additional_info.getString("company_phone"));
                                monthly_income.setItemValue(additional_info.isNull("monthly_income") ? "" : additional_info.getString("monthly_income"));
                                payday.setItemValue(additional_info.isNull("get_salary_date") ? "" : additional_info.getString("get_salary_date"));
                                // The saved income text that was just shown is passed with the
                                // option list to JZUtil.getKey, and the result becomes the key
                                // that click_next checks and sends.
                                monthly_income_value = JZUtil.getKey(monthly_incomeOptions, additional_info.isNull("monthly_income") ? "" : additional_info.getString("monthly_income"));

                                contact_name1.setItemValue(additional_info.isNull("contacter_01_name") ? "" : additional_info.getString("contacter_01_name"));
                                contact_contact_way1.setItemValue(additional_info.isNull("contacter_01_phone") ? "" : additional_info.getString("contacter_01_phone"));
                                contact_relationship1.setItemValue(additional_info.isNull("contacter_01_relationship") ? "" : additional_info.getString("contacter_01_relationship"));
                                contact_relationship1_value = JZUtil.getKey(contact_01_relationship, additional_info.isNull("contacter_01_relationship") ? "" : additional_info.getString("contacter_01_relationship"));

                                contact_name2.setItemValue(additional_info.isNull("contacter_02_name") ? "" : additional_info.getString("contacter_02_name"));
                                contact_contact_way2.setItemValue(additional_info.isNull("contacter_02_phone") ? "" : additional_info.getString("contacter_02_phone"));
                                contact_relationship2.setItemValue(additional_info.isNull("contacter_02_relationship") ? "" : additional_info.getString("contacter_02_relationship"));
                                contact_relationship2_value = JZUtil.getKey(contact_02_relationship, additional_info.isNull("contacter_02_relationship") ? "" : additional_info.getString("contacter_02_relationship"));

                                contact_name3.setItemValue(additional_info.isNull("contacter_03_name") ? "" : additional_info.getString("contacter_03_name"));
                                contact_contact_way3.setItemValue(additional_info.isNull("contacter_03_phone") ? "" : additional_info.getString("contacter_03_phone"));
                                contact_relationship3.setItemValue(additional_info.isNull("contacter_03_relationship") ? "" : additional_info.getString("contacter_03_relationship"));
                                contact_relationship3_value = JZUtil.getKey(contact_03_relationship, additional_info.isNull("contacter_03_relationship") ? "" : additional_info.getString("contacter_03_relationship"));

                                contact_name4.setItemValue(additional_info.isNull("contacter_04_name") ? "" : additional_info.getString("contacter_04_name"));
                                contact_contact_way4.setItemValue(additional_info.isNull("contacter_04_phone") ? "" : additional_info.getString("contacter_04_phone"));
                                // Contact 4 has no relationship view, so only the key is restored
                                // here, and click_next sends it unchanged.
                                contact_relationship4_value = JZUtil.getKey(contact_04_relationship, additional_info.isNull("contacter_04_relationship") ? "" : additional_info.getString("contacter_04_relationship"));

                                contact_name5.setItemValue(additional_info.isNull("contacter_05_name") ? "" : additional_info.getString("contacter_05_name"));
                                contact_contact_way5.setItemValue(additional_info.isNull("contacter_05_phone") ? "" : additional_info.getString("contacter_05_phone"));
                                contact_relationship5.setItemValue(additional_info.isNull("contacter_05_relationship") ? "" : additional_info.getString("contacter_05_relationship"));
                                contact_relationship5_value = JZUtil.getKey(contact_02_relationship, additional_info.isNull("contacter_05_relationship") ? "" : additional_info.getString("contacter_05_relationship"));
                            }

                            // An extension value of "1" hides contacts 3 to 5 and their
                            // containers, and any other value shows them. If the key is absent,
                            // the layout's default visibility stays.
                            if (!additional_info_list.isNull("extension")) {
                                if (additional_info_list.getString("extension").equals("1")) {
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
        });
    }

    /**
     * Must toggle the same views as hideExtension. Contact 4 has no relationship view, so only its
     * name and phone are listed.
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

    private void initPop() {
        pop = new ListviewPop(this, listListener);
    }

    /**
     * Only the income and relationship fields open a picker. The other fields get no listener from
     * this method.
     */
    private void initClickListener() {
        monthly_income.setOnClickListener(this);

        contact_relationship1.setOnClickListener(this);
        contact_relationship2.setOnClickListener(this);
        contact_relationship3.setOnClickListener(this);
        contact_relationship5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until the first reply has arrived. See hasinit.
        if (!hasinit) {
            return;
        }
        // Each branch passes a pop key that must match a case in listListener exactly. An
        // unmatched key makes the selection drop with no effect.
        if (v.getId() == R.id.monthly_income) {
            pop.setValues(monthly_incomeOptions, "monthly_income");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship1) {
            pop.setValues(contact_01_relationship, "contact_relationship1");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship2) {
            pop.setValues(contact_02_relationship, "contact_relationship2");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship3) {
            pop.setValues(contact_03_relationship, "contact_relationship3");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (v.getId() == R.id.contact_relationship5) {
            // Once loaded, the contact 4 list is the same object as the contact 2 list, so this
            // picker shows those shared options.
            pop.setValues(contact_04_relationship, "contact_relationship5");
            pop.showAtLocation(contentView, Gravity.CENTER);
        }
    }

    @OnClick(R.id.next)
    void click_next() {
        // Checks run in this order and stop at the first failure, so only one toast appears per
        // tap. Contacts 3 to 5 are not checked and are sent even when blank.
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

        // Income is checked through its key and not the shown label, so it counts as filled only
        // when a key was set, either by a pick or by the lookup in getUerInfo.
        if (TextUtils.isEmpty(monthly_income_value)) {
            Toast.makeText(this, "monthly income is null", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(payday.getValue())) {
            Toast.makeText(this, "payday is null", Toast.LENGTH_SHORT).show();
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

        // The loader is shown before the JSON is built and is hidden only in the request callback.
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject object = new JSONObject();
        // A failing put is only logged, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            object.put("company_name", company_name.getValue());
            object.put("company_address", company_address.getValue());
            object.put("company_phone", company_phone.getValue());
            object.put("monthly_income", monthly_income_value);
            object.put("get_salary_date", payday.getValue());
            object.put("contacter_01_name", contact_name1.getValue());
            object.put("contacter_01_relationship", contact_relationship1_value);
            object.put("contacter_01_phone", contact_contact_way1.getValue());

            object.put("contacter_02_name", contact_name2.getValue());
            object.put("contacter_02_relationship", contact_relationship2_value);
            object.put("contacter_02_phone", contact_contact_way2.getValue());

            object.put("contacter_03_name", contact_name3.getValue());
            object.put("contacter_03_relationship", contact_relationship3_value);
            object.put("contacter_03_phone", contact_contact_way3.getValue());

            object.put("contacter_04_name", contact_name4.getValue());
            object.put("contacter_04_relationship", contact_relationship4_value);
            object.put("contacter_04_phone", contact_contact_way4.getValue());

            object.put("contacter_05_name", contact_name5.getValue());
            object.put("contacter_05_relationship", contact_relationship5_value);
            object.put("contacter_05_phone", contact_contact_way5.getValue());

            // The coordinates are read from MyLocationInfo's static fields at send time, so
            // whatever they hold at that moment is sent.
            object.put("latitude", MyLocationInfo.latitude);
            object.put("longitude", MyLocationInfo.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Network.updateUserDetailInfo(object, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object from) {
                super.onResult(err, from);
                // On error the server message is shown and the user stays on this screen. On
                // success the next step opens, and this activity stays on the back stack because
                // finish is not called.
                SubmitLoadingViewProxy.getProxy(AdditionalInfoActivity.this).hide();
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                startActivity(new Intent(AdditionalInfoActivity.this, PicAuthActivity.class));
            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode, String error) {
        if (error != null) {
            ToastHint.showSystemToastSingle(error);
            return;
        }
        // Only this request code leads on. Other codes with no error do nothing.
        if (requestCode == 13107) {
            startActivity(new Intent(this, PicAuthActivity.class));
        }
    }

    /**
     * Receives the picked option's key, its label and the pop key given to setValues, and stores
     * them on the field that pop key names.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String value, String text, String pop_key) {
            // A pop key with no case here is ignored, so new picker keys need a case in this
            // switch as well as in onClick.
            switch (pop_key) {
                case "monthly_income":
                    monthly_income.setItemValue(text);
                    monthly_income_value = value;
                    break;

                case "contact_relationship1":
                    contact_relationship1.setItemValue(text);
                    contact_relationship1_value = value;
                    break;

                case "contact_relationship2":
                    contact_relationship2.setItemValue(text);
                    contact_relationship2_value = value;
                    break;

                case "contact_relationship3":
                    contact_relationship3.setItemValue(text);
                    contact_relationship3_value = value;
                    break;

                case "contact_relationship5":
                    contact_relationship5.setItemValue(text);
                    contact_relationship5_value = value;
                    break;
            }
        }
    };

    /**
     * Selects which phone field onActivityResult fills: 1 for contact 1, 2 for contact 2, and any
     * other value for none.
     */
    int way;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result intent is read. Resetting way to 0 afterwards stops a later
        // result from landing in the same field unless way is set again.
        if (data != null) {
            String phone = data.getStringExtra("phone");
            if (way == 1) {
                contact_contact_way1.setItemValue(phone);
            } else if (way == 2) {
                contact_contact_way2.setItemValue(phone);
            }
            way = 0;
        }
    }
}
