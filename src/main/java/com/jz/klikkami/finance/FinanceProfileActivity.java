/*
 * Shows the user's finance account: balance and purchased amount from one FinanceNet.getMyFinance
 * call, plus one row per entry in its finance_history array. onCreate sets the inflater before
 * starting the request, because the callback uses it when building rows. The deposit and investor
 * buttons open FinanceDepositActivity and FinanceDisburseActivity.
 */
package com.jz.klikkami.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.FinanceNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceProfileActivity extends BaseActivity {
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.purchased_amount)
    TextView purchased_amount;
    @BindView(R.id.free_amount)
    TextView free_amount;
    @BindView(R.id.detail_item_list)
    LinearLayout detail_item_list;
    /**
     * These hold the last values read from the account object; a key missing from that object is
     * stored as an empty string.
     */
    private String balance_value = "";
    private String purchased_amount_value = "";
    private String free_amount_value = "";
    /**
     * Collects history entries across calls and is never cleared, so each call to initDetailList
     * redraws every item collected so far.
     */
    private ArrayList<FinanceHistoryItem> financeHistoryItems = new ArrayList<>();

    private LayoutInflater inflater = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_mine_layout);
        inflater = LayoutInflater.from(this);
        initData();
    }

    private void initData() {
        // The same request that the detail screen uses to check is_rdl_user.
        FinanceNet.getMyFinance(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                if (result != null) {
                    try {
                        JSONObject result_jsonObject = (JSONObject) result;
                        // The payload is used whether or not it is wrapped in "ret": a wrapped
                        // object is unwrapped, and an unwrapped one is read as it is.
                        if (result_jsonObject.has("ret")) {
                            result_jsonObject = result_jsonObject.getJSONObject("ret");
                        }
                        if (result_jsonObject.has("account")) {
                            JSONObject account_jsonObject = result_jsonObject.getJSONObject("account");
                            if (account_jsonObject.has("balance")) {
                                balance_value = account_jsonObject.getString("balance");
                            } else {
                                balance_value = "";
                            }
                            if (account_jsonObject.has("purchased_amount")) {
                                purchased_amount_value = account_jsonObject.getString("purchased_amount");
                            } else {
                                purchased_amount_value = "";
                            }

                            // The two labels change only when an account object is present.
                            // Without one, they keep whatever the layout set.
                            balance.setText(balance_value);
                            purchased_amount.setText(purchased_amount_value);
                        }
                        if (result_jsonObject.has("finance_history")) {
                            JSONArray finance_history_jsonArray = result_jsonObject.getJSONArray("finance_history");
                            if (finance_history_jsonArray != null) {
                                initDetailList(finance_history_jsonArray);
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Converts each history object into a FinanceHistoryItem, using "" for a missing order_num or
     * status, and then draws the whole list in one pass. An element that is not an object makes
     * getJSONObject throw before the draw, so no history rows appear.
     */
    private void initDetailList(JSONArray finance_history_jsonArray) {
        try {
            for (int i = 0; i < finance_history_jsonArray.length(); i++) {
                JSONObject finance_history_jsonObject = finance_history_jsonArray.getJSONObject(i);
                FinanceHistoryItem financeHistoryItem = new FinanceHistoryItem();
                if (finance_history_jsonObject.has("order_num")) {
                    financeHistoryItem.order_num = finance_history_jsonObject.getString("order_num");
                } else {
                    financeHistoryItem.order_num = "";
                }

                if (finance_history_jsonObject.has("status")) {
                    financeHistoryItem.status = finance_history_jsonObject.getString("status");
                } else {
                    financeHistoryItem.status = "";
                }
                financeHistoryItems.add(financeHistoryItem);
            }
            initHistoryView(financeHistoryItems);
        } catch (Exception e) {
        }

    }

    private void initHistoryView(ArrayList<FinanceHistoryItem> financeHistoryItems) {
        for (FinanceHistoryItem financeHistoryItem : financeHistoryItems) {
            View itemView;
            // Inflating with a null parent means the row's own layout_* attributes are ignored.
            // addView without params gives the row LinearLayout's default parameters.
            itemView = inflater.inflate(R.layout.item_finance_mine_layout, null);
            TextView order_num = (TextView) itemView.findViewById(R.id.order_num);
            TextView status = (TextView) itemView.findViewById(R.id.status);
            order_num.setText(financeHistoryItem.order_num);
            status.setText(financeHistoryItem.status);
            // Rows are appended after any already in detail_item_list, in list order.
            detail_item_list.addView(itemView);
        }
    }

    private void initTest() {
        for (int i = 0; i < 10; i++) {
            View itemView;
            itemView = inflater.inflate(R.layout.item_finance_mine_layout, null);
            TextView order_num = (TextView) itemView.findViewById(R.id.order_num);
            TextView status = (TextView) itemView.findViewById(R.id.status);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 151);
            order_num.setText("123456789");
            status.setText("finish");
            detail_item_list.addView(itemView, param);
        }
    }

    @OnClick(R.id.deposit)
    void click_deposit(View v) {
        // Bound to the deposit view; the tap opens the deposit screen.
        startActivity(new Intent(this, FinanceDepositActivity.class));
    }

    @OnClick(R.id.investor)
    void click_disburse(View v) {
        // Bound to the investor view, despite the method's name; the tap opens
        // FinanceDisburseActivity.
        startActivity(new Intent(this, FinanceDisburseActivity.class));
    }
}
