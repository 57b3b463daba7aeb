/*
 * Lists the repayment schedule of one business-loan order. onCreate reads the order from the
 * intent, and getData asks Network.businessRepayPlan for the plan. Each entry of the reply's ret
 * array becomes a RepayPlan in plan_list, and initPlan puts that list into a RepayPlanAdapter on
 * the ListView. The adapter and its header are created once; later results only pass the refilled
 * list to the adapter.
 */
package com.jz.klikkami.businessloan.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.businessloan.adapter.RepayPlanAdapter;
import com.jz.klikkami.model.RepayPlan;
import com.jz.klikkami.net.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepaymentPlanActivity extends BaseActivity {

    int repay_type;
    String order_no;
    String repay_bank;
    @BindView(3114)
    Toolbar toolbar;
    @BindView(2754)
    ListView lv_plan;
    RepayPlanAdapter adapter;
    /**
     * plan_list is created on the first non-empty reply and afterwards cleared and refilled rather
     * than replaced.
     */
    ArrayList<RepayPlan> plan_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_repayment_plan);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        Intent intent = getIntent();
        if (intent != null) {
            repay_type = intent.getIntExtra("repay_type", 1);
            order_no = intent.getStringExtra("order_no");
            repay_bank = intent.getStringExtra("repay_bank");
        }
        initView();
        getData();
    }

    private void initView() {

    }

    private void getData() {
        // The loading overlay shown here is hidden first thing in onResult, whatever the outcome.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.businessRepayPlan(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String state, Object data) {
                SubmitLoadingViewProxy.getProxy(RepaymentPlanActivity.this).hide();
                if (!TextUtils.isEmpty(state)) {
                    // A state of "10000" closes the screen with the success toast; any other
                    // non-empty state is toasted, and the data is still parsed.
                    if (state.equals("10000")) {
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        finish();
                        return;
                    } else {
                        ToastHint.showSystemToastSingle(state);
                    }
                }
                if (data != null) {
                    try {
                        JSONObject json = (JSONObject) data;
                        if (!json.isNull("ret")) {
                            JSONArray arr = json.getJSONArray("ret");
                            // An empty array returns before the list is touched, so whatever plan
                            // was shown before stays on screen.
                            if (arr.length() == 0) {
                                return;
                            }
                            // The same list object is reused after the first reply, and clear()
                            // keeps entries from an earlier reply from mixing with the new ones.
                            if (plan_list == null) {
                                plan_list = new ArrayList<>();
                            } else {
                                plan_list.clear();
                            }
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                RepayPlan repayPlan = new RepayPlan();
                                // Missing keys get neutral defaults: period 0, empty amount and
                                // end time, and is_repay 0. For example,
                                // {"period":2,"amount":"100"} becomes period 2, amount "100", end
                                // time "" and is_repay 0.
                                repayPlan.setPeriod(object.has("period") ? object.getInt("period") : 0);
                                repayPlan.setAmount(object.has("amount") ? object.getString("amount") : "");
                                repayPlan.setRepay_end_time(object.has("repay_end_time") ? object.getString("repay_end_time") : "");
                                repayPlan.setIs_repay(object.has("is_repay") ? object.getInt("is_repay") : 0);
                                plan_list.add(repayPlan);
                            }
                            initPlan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initPlan() {
        // Nothing is built or updated for a null or empty list, so the adapter is never created
        // without data.
        if (plan_list != null && plan_list.size() > 0) {
            if (adapter == null) {
                adapter = new RepayPlanAdapter(plan_list, this);
                // The header is added before setAdapter, the order ListView has required on older
                // Android versions. Doing this only in the first branch keeps repeated results
                // from stacking extra headers.
                lv_plan.addHeaderView(adapter.getHeaderView());
                lv_plan.setAdapter(adapter);
            } else {
                adapter.setDatas(plan_list);
            }
        }
        lv_plan.setOnItemClickListener((adapterView, view, i, l) -> {
        });
    }
}
