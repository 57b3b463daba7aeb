/*
 * Shows the repayment plan of one order as a list. Each time the screen resumes, getNetData shows
 * a loading overlay, requests the plan for order_no from the launching intent and passes the reply
 * object to getJo, which turns every entry of ret.plan into a RepayPlan row. getData builds the
 * same rows from JSON held in static fields of AmortizationMainActivity instead of the network.
 * Both parsers refill the shared plan_list and then call initPlan, which creates the adapter and
 * list header on the first non-empty plan and only swaps the data afterwards.
 */
package com.jz.klikkami.amortizationloan;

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
import com.jz.klikkami.utils.JZUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmortizationRepayPlanListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_plan)
    ListView lv_plan;

    RepayPlanAdapter adapter;
    /**
     * Rows shared by both parsers and initPlan; created on the first non-empty parse, then cleared
     * rather than replaced on later ones.
     */
    ArrayList<RepayPlan> plan_list;

    /**
     * Filled from the intent in onCreate; getStringExtra yields null for a missing extra, so
     * order_no can end up null rather than empty.
     */
    String order_no = "";
    String repay_bank = "";
    int repay_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amortization_repay_plan_list);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> AmortizationRepayPlanListActivity.this.finish());
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 1 here, while a null intent leaves the field default of 0.
            repay_type = intent.getIntExtra("repay_type", 1);
            order_no = intent.getStringExtra("order_no");
            repay_bank = intent.getStringExtra("repay_bank");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the plan every time the screen returns to the foreground,
        // not only when it is first created.
        getNetData();
    }

    private void getData() {
        // The cached reply object wins; planJo is read only when planlistJo is null, and its
        // elements are parsed like entries of ret.plan except that is_repay is not read.
        JSONObject jo = AmortizationMainActivity.planlistJo;
        if (jo != null) {
            getJo(jo);
        } else {
            JSONArray array = AmortizationMainActivity.planJo;
            if (array != null) {
                // Any JSON error inside this block ends parsing silently; rows added before it
                // stay in plan_list, but initPlan is not called.
                try {
                    // An empty array changes nothing, so rows from an earlier load stay on screen.
                    if (array.length() != 0) {
                        if (plan_list == null) {
                            plan_list = new ArrayList<>();
                        } else {
                            plan_list.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ret = array.getJSONObject(i);
                            RepayPlan repayPlan = new RepayPlan();
                            // A missing term gives period 0; amount and repay_end_time fall back
                            // to empty strings, and present values are formatted by JZUtil first.
                            int term = 0;
                            if (ret.has("term")) {
                                term = ret.getInt("term");
                            }
                            repayPlan.setPeriod(term);
                            repayPlan.setAmount(ret.has("amount") ? JZUtil.fmtMicrometer(ret.getString("amount")) : "");
                            repayPlan.setAmount(ret.has("amount") ? JZUtil.fmtMicrometer(ret.getString("amount")) : "");
                            repayPlan.setRepay_end_time(ret.has("repay_end_time") ? JZUtil.convertDate(ret.getString("repay_end_time")) : "");
                            String status = "";
                            if (ret.has("status"))
                                status = ret.getString("status");
                            repayPlan.setRepay_status(status);
                            plan_list.add(repayPlan);
                        }
                        initPlan();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void getJo(JSONObject jo) {
        try {
            // isNull is true both for a missing ret and for an explicit JSON null, and either way
            // the current rows are kept; a ret without a plan array throws and is swallowed by the
            // catch.
            if (!jo.isNull("ret")) {
                JSONArray plan = jo.getJSONObject("ret").getJSONArray("plan");
                // Returning before the clear means an empty plan leaves the previous rows
                // displayed.
                if (plan.length() == 0)
                    return;
                if (plan_list == null) {
                    plan_list = new ArrayList<>();
                } else {
                    plan_list.clear();
                }
                for (int i = 0; i < plan.length(); i++) {
                    JSONObject plan_object = plan.getJSONObject(i);
                    RepayPlan repayPlan = new RepayPlan();
                    repayPlan.setPeriod(plan_object.has("term") ? plan_object.getInt("term") : 0);
                    repayPlan.setAmount(plan_object.has("amount") ? JZUtil.fmtMicrometer(plan_object.getString("amount")) : "");
                    repayPlan.setRepay_end_time(plan_object.has("repay_end_time") ? JZUtil.convertDate(plan_object.getString("repay_end_time")) : "");
                    repayPlan.setIs_repay(plan_object.has("is_repay") ? plan_object.getInt("is_repay") : 0);
                    String status = "";
                    if (plan_object.has("status"))
                        status = plan_object.getString("status");
                    repayPlan.setRepay_status(status);
                    plan_list.add(repayPlan);
                }
                initPlan();
            }
        } catch (Exception e) {
        }
    }

    private void getNetData() {
        // The overlay is hidden at the start of onResult, before any outcome is handled.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getRepayPlan(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object jo) {
                SubmitLoadingViewProxy.getProxy(AmortizationRepayPlanListActivity.this).hide();
                if (!TextUtils.isEmpty(errmsg)) {
                    // An errmsg equal to "10000" shows the repay_success_tip string and closes the
                    // screen without reading jo; any other non-empty errmsg is toasted and the
                    // reply is still parsed below.
                    if (errmsg.equals("10000")) {
                        ToastHint.showSystemToastSingle(getString(R.string.repay_success_tip));
                        AmortizationRepayPlanListActivity.this.finish();
                        return;
                    } else {
                        ToastHint.showSystemToastSingle(errmsg);
                    }
                }
                if (jo != null) {
                    try {
                        // A jo that is not a JSONObject throws ClassCastException here, which is
                        // caught and printed.
                        JSONObject object = (JSONObject) jo;
                        getJo(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initPlan() {
        if (plan_list != null && plan_list.size() > 0) {
            // The adapter and its header are created once; adding the header on every reload would
            // stack duplicate headers above the rows.
            if (adapter == null) {
                adapter = new RepayPlanAdapter(plan_list, AmortizationRepayPlanListActivity.this);
                lv_plan.addHeaderView(adapter.getHeaderView());
                lv_plan.setAdapter(adapter);
            } else {
                adapter.setDatas(plan_list);
            }
        }
        lv_plan.setOnItemClickListener((adapterView, view, i, l) -> {
        });
    }

    private void initView() {

    }
}
