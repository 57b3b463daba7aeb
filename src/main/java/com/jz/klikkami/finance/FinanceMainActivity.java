/*
 * Loads a list of finance products from FinanceNet and turns each one into a tappable row in the
 * screen's product list. Tapping a row opens FinanceOrderDetailActivity with that product's fields
 * passed as string extras. The header shows the user's login state and is redrawn on every resume,
 * so a login made on another screen shows up on return. A tap on the user area opens the profile
 * screen, but only when LoginActivity reports a login. The view fields are filled by
 * FinanceMainActivity_ViewBinding.
 */
package com.jz.klikkami.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ToastHint;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.net.FinanceNet;
import com.jz.klikkami.utils.JZUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceMainActivity extends BaseActivity {
    /**
     * These view fields hold views from the layout set in onCreate;
     * FinanceMainActivity_ViewBinding looks each one up by its resource id.
     */
    @BindView(R.id.main_banner)
    ImageView main_banner;
    @BindView(R.id.order_content)
    LinearLayout order_content;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_phone)
    TextView user_phone;
    @BindView(R.id.user_avatar)
    ImageView user_avatar;

    /**
     * The inflater is created in onCreate before getData runs, because the network callback uses
     * it to build every product row.
     */
    private LayoutInflater inflater = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_mainacitivity);
        inflater = LayoutInflater.from(this);
        // getData runs only from onCreate, so the list is built once per activity instance.
        getData();
    }

    /**
     * Requests the product list and adds one row to order_content for each entry in
     * ret.product_list. It never clears order_content, so each call appends rows after any already
     * there.
     */
    private void getData() {
        FinanceNet.getFinanceList(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                // On an error string the user sees a toast and no rows are added.
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                if (result != null) {
                    try {
                        // The result must be a JSONObject; any other type throws
                        // ClassCastException, which the catch below absorbs.
                        JSONObject result_jsonObject = (JSONObject) result;
                        // A response without "ret" or "product_list" leaves the list empty and
                        // shows no message.
                        if (result_jsonObject.has("ret")) {
                            JSONObject ret_jsonObject = result_jsonObject.getJSONObject("ret");
                            if (ret_jsonObject.has("product_list")) {
                                JSONArray product_list_jsonArray = ret_jsonObject.getJSONArray("product_list");
                                // Rows follow the array order. An empty array adds nothing.
                                for (int j = 0; j < product_list_jsonArray.length(); j++) {
                                    JSONObject product_list_jsonObject = product_list_jsonArray.getJSONObject(j);
                                    // The row is inflated with no parent, so its layout parameters
                                    // come from the LayoutParams passed to addView below.
                                    View itemView = inflater.inflate(R.layout.item_finance_layout, null);
                                    TextView order_no = (TextView) itemView.findViewById(R.id.order_no);
                                    TextView loan_amount = (TextView) itemView.findViewById(R.id.loan_amount);
                                    TextView des = (TextView) itemView.findViewById(R.id.des);
                                    // product_number fills order_no, day fills loan_amount and
                                    // name fills des. getString throws if a key is missing, which
                                    // ends the loop at that product.
                                    order_no.setText(product_list_jsonObject.getString("product_number"));
                                    loan_amount.setText(product_list_jsonObject.getString("day"));
                                    des.setText(product_list_jsonObject.getString("name"));
                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // These margins are in pixels, not dp, so the spacing shown on
                                    // screen depends on the device's screen density.
                                    param.topMargin = 33;
                                    param.leftMargin = 21;
                                    param.rightMargin = 21;
                                    // The row is added before the detail fields below are read. A
                                    // product that lacks one of those keys therefore keeps its
                                    // row, but the row gets no click listener and the loop stops
                                    // at it.
                                    order_content.addView(itemView, param);

                                    // Each field is copied into a local string so that the click
                                    // listener for this row captures this product's values rather
                                    // than those of the last product in the loop.
                                    String product_number= product_list_jsonObject.getString("product_number");
                                    String name= product_list_jsonObject.getString("name");
                                    String day= product_list_jsonObject.getString("day");
                                    String loan_limit_min_value= product_list_jsonObject.getString("loan_limit_min_value");
                                    String loan_limit_max_value= product_list_jsonObject.getString("loan_limit_max_value");
                                    String service_fee_rate= product_list_jsonObject.getString("service_fee_rate");
                                    String interest_rate= product_list_jsonObject.getString("interest_rate");
                                    String status= product_list_jsonObject.getString("status");
                                    String desc= product_list_jsonObject.getString("desc");

                                    itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // These extra keys must match the names that
                                            // FinanceOrderDetailActivity.initData reads. There,
                                            // service_fee_rate, desc, day and the two loan limits
                                            // fill the detail view and the amount slider.
                                            Intent intent = new Intent(FinanceMainActivity.this, FinanceOrderDetailActivity.class);
                                            intent.putExtra("product_number",product_number);
                                            intent.putExtra("name",name);
                                            intent.putExtra("day",day);
                                            intent.putExtra("loan_limit_min_value",loan_limit_min_value);
                                            intent.putExtra("loan_limit_max_value",loan_limit_max_value);
                                            intent.putExtra("service_fee_rate",service_fee_rate);
                                            intent.putExtra("interest_rate",interest_rate);
                                            intent.putExtra("status",status);
                                            intent.putExtra("desc",desc);
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; rows added before it stay on screen.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView(JSONObject result_jsonObject) {
        try {
            if (result_jsonObject.has("ret")) {
                JSONObject ret_jsonObject = result_jsonObject.getJSONObject("ret");
                if (ret_jsonObject.has("banner")) {
                    JSONArray banner_jsonArray = ret_jsonObject.getJSONArray("banner");
                    if (banner_jsonArray.length() > 0) {
                        JSONObject banner_jsonObject = banner_jsonArray.getJSONObject(0);
                    }
                }
                if (ret_jsonObject.has("product_list")) {
                    order_content.removeAllViews();
                    JSONArray product_list_jsonArray = ret_jsonObject.getJSONArray("product_list");
                    for (int j = 0; j < product_list_jsonArray.length(); j++) {
                        JSONObject product_list_jsonObject = product_list_jsonArray.getJSONObject(j);
                        View itemView = inflater.inflate(R.layout.item_finance_layout, null);
                        TextView order_no = (TextView) itemView.findViewById(R.id.order_no);
                        TextView loan_amount = (TextView) itemView.findViewById(R.id.loan_amount);
                        TextView des = (TextView) itemView.findViewById(R.id.des);
                        order_no.setText(product_list_jsonObject.getString("order_num"));
                        loan_amount.setText(product_list_jsonObject.getString("product_name"));
                        des.setText(product_list_jsonObject.getString("desc"));
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    private void initTest() {
        for (int i = 0; i < 3; i++) {
            View itemView = inflater.inflate(R.layout.item_finance_layout, null);
            TextView order_no = (TextView) itemView.findViewById(R.id.order_no);
            TextView loan_amount = (TextView) itemView.findViewById(R.id.loan_amount);
            TextView des = (TextView) itemView.findViewById(R.id.des);
            order_no.setText("123456789123");
            loan_amount.setText("Rp 1231231");
            des.setText("this is a des ");
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.topMargin = 33;
            param.leftMargin = 21;
            param.rightMargin = 21;
            order_content.addView(itemView, param);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FinanceMainActivity.this, FinanceOrderDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void initBanner() {

    }

    /**
     * Bound to the user_lay view. The profile screen opens only when LoginActivity.hasLogin
     * returns true; otherwise the tap does nothing here.
     */
    @OnClick({R.id.user_lay})
    void click_user_lay() {
        if (!LoginActivity.hasLogin(this)) {
            return;
        }
        startActivity(new Intent(this, FinanceProfileActivity.class));
    }

    /**
     * Chooses between two header states by checking whether User reports a phone login. It reads
     * the current User instance each time it runs, so it shows the latest state when called from
     * onResume.
     */
    private void initHeaderView() {
        if (User.getInstance().hasPhoneLogin()) {
            user_name.setText("hello");
            user_phone.setVisibility(View.VISIBLE);
            // The stored phone number goes through JZUtil.hidePhone before it is shown.
            user_phone.setText(JZUtil.hidePhone(User.getInstance().getPhoneNumber()));
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar_has_login));
        } else {
            // GONE, rather than INVISIBLE, removes the phone line from the layout entirely for a
            // logged-out user.
            user_phone.setVisibility(View.GONE);
            user_name.setText(getResources().getString(R.string.click_login));
            user_avatar.setImageDrawable(getResources().getDrawable(R.drawable.header_default));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume, not only in onCreate, updates the header after the user
        // comes back from LoginActivity or the profile screen.
        initHeaderView();
    }
}
