/*
 * Builds a registration form for an RDL account and submits it. On creation it fetches option
 * lists from the server, then adds one row per field to the content layout. On the register tap it
 * sends every row's value back to the server. Option data flows from getRegisterConfig through
 * initPopValues into the *_arr fields, which must be filled before initRegisterConfig reads them;
 * that is why the rows are built from inside the network callback. Rows live in pageInfoList by
 * field key. The popup callback writes chosen values into that map and register reads all of it.
 */
package com.jz.klikkami.finance;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.FinanceNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RdlAccountRegisterActivity extends BaseActivity {
    @BindView(R.id.content)
    LinearLayout content_lay;

    /**
     * Maps each form field key to its row. A second addItem with the same key replaces the earlier
     * entry, and register sends exactly the entries held here.
     */
    private HashMap<String, FinanceAuthItem> pageInfoList = new HashMap<>();

    //title
    ArrayList<PopItemInfo> title_arr = new ArrayList<>();
    //religion
    ArrayList<PopItemInfo> religiom_arr = new ArrayList<>();
    //marital_status
    ArrayList<PopItemInfo> marital_status_arr = new ArrayList<>();
    //job_code
    ArrayList<PopItemInfo> job_code_arr = new ArrayList<>();

    //education
    ArrayList<PopItemInfo> education_arr = new ArrayList<>();

    //branch_opening_location_code
    ArrayList<PopItemInfo> branch_opening_location_code_arr = new ArrayList<>();

    //monthly_income_range
    ArrayList<PopItemInfo> monthly_income_range_arr = new ArrayList<>();

    //open_account_reason
    ArrayList<PopItemInfo> open_account_reason_arr = new ArrayList<>();

    //source_of_fund
    ArrayList<PopItemInfo> source_of_fund_arr = new ArrayList<>();


    //gender
    ArrayList<PopItemInfo> gender_arr = new ArrayList<>();

    /**
     * Fixed option lists filled by initTest. The free-text rows receive these as their list
     * argument, but addItem only uses the list for isEdit "1".
     */
    ArrayList<PopItemInfo> test1=new ArrayList<>();
    ArrayList<PopItemInfo> test2=new ArrayList<>();
    ArrayList<PopItemInfo> test3=new ArrayList<>();

    /**
     * One popup is shared by every selectable row. It is created in onCreate, before any row
     * exists.
     */
    private FinanceListViewPop listviewPop = null;

    @OnClick(R.id.register)
    void click_register(View v) {
        register();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_account_register_layout);
        // The popup must exist before getRegisterConfig's callback reaches addItem, which calls
        // setValues and setListListener on it.
        listviewPop = new FinanceListViewPop(this);
        initTest();
        getRegisterConfig();
    }

    private void getRegisterConfig() {
        FinanceNet.getCreateAccountConfig(new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object obj) {
                super.onResult(errMsg, obj);
                // On a network error only the toast is shown and no rows are built. The form stays
                // empty, so register would send an empty object.
                if (errMsg != null) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }
                if (obj != null) {
                    try {
                        // The option groups sit under "ret", each one a JSON object mapping option
                        // key to display text.
                        obj = ((JSONObject) obj).getJSONObject("ret");
                        // A group missing from the response keeps its initial empty list. A group
                        // that is present but not an object makes getJSONObject throw, which ends
                        // parsing. For example, if title parses but religion throws, title_arr is
                        // filled and every later list stays empty.
                        if (((JSONObject) obj).has("title"))
                            title_arr = initPopValues(((JSONObject) obj).getJSONObject("title"));
                        if (((JSONObject) obj).has("religion"))
                            religiom_arr = initPopValues(((JSONObject) obj).getJSONObject("religion"));
                        if (((JSONObject) obj).has("marital_status"))
                            marital_status_arr = initPopValues(((JSONObject) obj).getJSONObject("marital_status"));
                        if (((JSONObject) obj).has("job_code"))
                            job_code_arr = initPopValues(((JSONObject) obj).getJSONObject("job_code"));
                        if (((JSONObject) obj).has("education"))
                            education_arr = initPopValues(((JSONObject) obj).getJSONObject("education"));
                        if (((JSONObject) obj).has("branch_opening_location_code"))
                            branch_opening_location_code_arr = initPopValues(((JSONObject) obj).getJSONObject("branch_opening_location_code"));
                        if (((JSONObject) obj).has("monthly_income_range"))
                            monthly_income_range_arr = initPopValues(((JSONObject) obj).getJSONObject("monthly_income_range"));
                        if (((JSONObject) obj).has("open_account_reason"))
                            open_account_reason_arr = initPopValues(((JSONObject) obj).getJSONObject("open_account_reason"));
                        if (((JSONObject) obj).has("source_of_fund"))
                            source_of_fund_arr = initPopValues(((JSONObject) obj).getJSONObject("source_of_fund"));
                        if (((JSONObject) obj).has("gender"))
                            gender_arr = initPopValues(((JSONObject) obj).getJSONObject("gender"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when obj is null or parsing stopped part-way, so the form is always
                // built with whatever lists were filled.
                initRegisterConfig();

            }
        });
    }

    /**
     * Turns one option group into popup items, one per key, in the order obj.keys() yields them.
     * For example, {"1":"a","2":"b"} gives two items, key "1" with value "a" and key "2" with
     * value "b". If an exception occurs, the items built so far are returned.
     */
    private ArrayList<PopItemInfo> initPopValues(JSONObject obj) {
        ArrayList<PopItemInfo> popListInfo = new ArrayList<>();
        try {
            Iterator<?> keys = obj.keys();

            while (keys.hasNext()) {
                PopItemInfo itemData = new PopItemInfo();
                itemData.key = (String) keys.next();

                itemData.value = obj.getString(itemData.key);
                popListInfo.add(itemData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popListInfo;

    }

    /**
     * Collects field key to row value from every row into one JSON object. An exception from put
     * ends the loop, and the object built up to that point is still sent.
     */
    private void register() {
        JSONObject obj = new JSONObject();

        try {
            for (Map.Entry<String, FinanceAuthItem> entry : pageInfoList.entrySet()) {
                obj.put(entry.getKey(), entry.getValue().getValue());
                System.out.println("Key: " + entry.getKey() + " Value: "
                        + entry.getValue().getValue());

            }

        } catch (Exception e) {

        }

        // The loading view is shown before the request and hidden first thing in the callback, so
        // it disappears on both failure and success.
        SubmitLoadingViewProxy.getProxy(this).show();
        FinanceNet.createRdlAccount(obj, new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object obj) {
                super.onResult(errMsg, obj);
                SubmitLoadingViewProxy.getProxy(RdlAccountRegisterActivity.this).hide();
                if(errMsg!=null){
                    ToastHint.showSystemToastSingle(errMsg);
                return;
                }

                ToastHint.showSystemToastSingle("registration success");
                // On success the activity closes; on failure it stays open with the entered
                // values.
                finish();
            }
        });


    }

    /**
     * Fills test1, test2 and test3 with three fixed key/value entries each.
     */
    private void initTest() {
        PopItemInfo itemInfo=new PopItemInfo();
        itemInfo.key="1";
        itemInfo.value="a";

        PopItemInfo itemInfo2=new PopItemInfo();
        itemInfo2.key="2";
        itemInfo2.value="b";

        PopItemInfo itemInfo3=new PopItemInfo();
        itemInfo3.key="3";
        itemInfo3.value="c";

        PopItemInfo itemInfo4=new PopItemInfo();
        itemInfo4.key="4";
        itemInfo4.value="d";


        PopItemInfo itemInfo5=new PopItemInfo();
        itemInfo5.key="5";
        itemInfo5.value="e";

        PopItemInfo itemInfo6=new PopItemInfo();
        itemInfo6.key="6";
        itemInfo6.value="f";

        PopItemInfo itemInfo7=new PopItemInfo();
        itemInfo7.key="7";
        itemInfo7.value="g";

        PopItemInfo itemInfo8=new PopItemInfo();
        itemInfo8.key="8";
        itemInfo8.value="h";

        PopItemInfo itemInfo9=new PopItemInfo();
        itemInfo9.key="9";
        itemInfo9.value="i";

        PopItemInfo itemInfo10=new PopItemInfo();
        itemInfo10.key="10";
        itemInfo10.value="j";

        test1.add(itemInfo);
        test1.add(itemInfo2);
        test1.add(itemInfo3);

        test2.add(itemInfo4);
        test2.add(itemInfo5);
        test2.add(itemInfo6);

        test3.add(itemInfo7);
        test3.add(itemInfo9);
        test3.add(itemInfo10);

    }

    /**
     * Creates one form row labelled with title, registers it under key and appends it to the
     * layout. With isEdit "0" the row is a text input prefilled with defaultValue and has no
     * arrow. With "1" it shows an arrow, has no input, and opens the shared popup with
     * popItemInfo. Any other value still adds a row with only its divider and label. isEdit must
     * not be null, because equals is called on it.
     */
    private void addItem(String title, String key, String isEdit, String defaultValue, ArrayList<PopItemInfo> popItemInfo){
        FinanceAuthItem item=new FinanceAuthItem(this);
        item.setDivider(true);
        item.setItemKey(title);
        if(isEdit.equals("0")){
            item.setItemInputHas(true);
            item.setRightAllowVisible(false);
            item.setItemValue(defaultValue);

        }else if(isEdit.equals("1")){
            item.setRightAllowVisible(true);
            item.setItemInputHas(false);
            item.setItemValue(defaultValue);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key passed here comes back as tagKey in the listener, which is how the
                    // choice finds the row that opened the popup.
                    listviewPop.setValues(popItemInfo, key);
                    listviewPop.showAtLocation(contentView, Gravity.CENTER);
                }
            });

            // The callback looks up the row by tagKey instead of capturing item, so it updates
            // whichever row opened the popup. For example, tapping the gender row passes "gender",
            // and the choice is written to pageInfoList.get("gender").
            listviewPop.setListListener(new FinanceListViewPop.PopListListener() {
                @Override
                public void onclick(String keyValue, String itemValue,String tagKey, String countryCode) {
                    Log.d("cja2y",tagKey);
                    // Stores both the display text and the option key in the row. A tagKey absent
                    // from pageInfoList makes get return null, and this line then throws a
                    // NullPointerException.
                    pageInfoList.get(tagKey).setItemValue(itemValue);
                    pageInfoList.get(tagKey).setKeyValue(keyValue);

                }
            }, key);


        } else if(isEdit.equals("2")){

        }

        // The row is put in the map before it is added to the layout; each key must be unique
        // within the form.
        pageInfoList.put(key , item);

        content_lay.addView(item);
    }


    /**
     * Adds the rows in display order, with label and key identical for every field. Selectable
     * rows use the server-filled lists, while free-text rows pass a test list that addItem
     * ignores. Only nationality and domicile_country start with a value, "ID".
     */
    private void initRegisterConfig() {

        addItem("title", "title", "1", "", title_arr);
        addItem("first_name", "first_name", "0", "", test2);
        addItem("middle_name", "middle_name", "0","", test3);
        addItem("last_name", "last_name", "0","", test3);
        addItem("npwp_number", "npwp_number", "0", "",test3);
        addItem("nationality", "nationality", "0","ID" ,test3);

        addItem("domicile_country", "domicile_country", "0", "ID",test3);
        addItem("religion", "religion", "1", "",religiom_arr);
        addItem("birth_place", "birth_place", "0", "",test3);
        addItem("birth_date", "birth_date","0", "", test3);
        addItem("gender", "gender", "1","", gender_arr);

        addItem("marital_status", "marital_status", "1", "",marital_status_arr);
        addItem("mother_maiden_name", "mother_maiden_name","0", "", test3);
        addItem("job_code", "job_code","1", "",job_code_arr);
        addItem("education", "education", "1","", education_arr);
        addItem("id_number", "id_number","0", "",test3);

        addItem("id_issuing_city", "id_issuing_city", "0","", test3);
        addItem("id_expiry_date", "id_expiry_date","0", "", test3);
        addItem("address_street", "address_street","0", "",test3);
        addItem("address_rt_rw_perum", "address_rt_rw_perum","0", "", test3);
        addItem("address_kelurahan", "address_kelurahan", "0","", test3);

        addItem("address_kecamatan", "address_kecamatan", "0","", test3);
        addItem("zip_code", "zip_code","0", "",test3);
        addItem("home_phone_number", "home_phone_number","0", "",test3);
        addItem("office_phone_number", "office_phone_number", "0","", test3);
        addItem("mobile_phone_number", "mobile_phone_number", "0","", test3);
        addItem("fax_number", "fax_number", "0","", test3);
        addItem("branch_opening_location_code", "branch_opening_location_code","1", "",branch_opening_location_code_arr);
        addItem("monthly_income_range", "monthly_income_range","1", "",monthly_income_range_arr);
        addItem("email", "email","0", "",test3);
        addItem("open_account_reason", "open_account_reason","1", "",open_account_reason_arr);
        addItem("source_of_fund", "source_of_fund","1", "",source_of_fund_arr);

    }
}
