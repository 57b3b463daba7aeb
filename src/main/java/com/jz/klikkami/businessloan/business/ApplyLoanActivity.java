/*
 * Lets the user pick a loan amount and a number of months with two seek bars, and shows the
 * resulting interest, service charge, total and per-month repayment. Each time the screen resumes
 * it fetches the options from the network, rebuilds option_list from the JSON, and calls
 * initSelect. initSelect configures both seek bars from the first option and attaches listeners
 * that store select_amount and select_period and recompute the figures through initDetail. The
 * next button passes the chosen option id, amount and period to SureApplyActivity. gotoLoan does
 * nothing until initSelect has set select_option.
 */
package com.jz.klikkami.businessloan.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.business.SureApplyActivity;
import com.jz.klikkami.businessloan.model.Installment;
import com.jz.klikkami.model.AmountDetailInfo;
import com.jz.klikkami.model.ApplyLoanOption;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLoanActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Step size of the amount seek bar in currency units: each unit of progress adds this much to
     * the option's minimum amount.
     */
    int stepValue = 1000000;

    @BindView(R.id.seek_amount)
    SeekBar seek_amount;
    @BindView(R.id.seek_period)
    SeekBar seek_period;

    @BindView(R.id.tv_selectAmount)
    TextView tv_selectAmount;

    @BindView(R.id.tv_option_max_value)
    TextView tv_option_max_value;

    @BindView(R.id.tv_option_min_value)
    TextView tv_option_min_value;

    @BindView(R.id.tv_period)
    TextView tv_period;

    @BindView(R.id.tv_min_period)
    TextView tv_min_period;
    @BindView(R.id.tv_max_period)
    TextView tv_max_period;

    @BindView(R.id.loan_interest)
    AuthItem loan_interest;
    @BindView(R.id.loan_service)
    AuthItem loan_service;

    @BindView(R.id.loan_total)
    AuthItem loan_total;
    @BindView(R.id.loan_repay_month)
    AuthItem loan_repay_month;
    @BindView(R.id.amount_detail_layout)
    LinearLayout amount_detail_layout;

    @BindView(R.id.apply_show_lisxi)
    TextView apply_show_lisxi;

    @BindView(R.id.apply_show_shijidaoshou)
    TextView apply_show_shijidaoshou;

    @BindView(R.id.apply_show_zonjiekuan)
    TextView apply_show_zonjiekuan;

    /**
     * Reused and refilled on every successful fetch; only its first entry is flagged as selected.
     */
    ArrayList<ApplyLoanOption> option_list;

    private ApplyLoanOption select_option;

    ArrayList<Installment> installments;


    private double amount;
    private double getAmount;
    /**
     * Current choices, written by initSelect and by the seek bar listeners. gotoLoan reads them,
     * and each listener reads the other dimension's value.
     */
    int select_amount;
    int select_period;

    /**
     * Index into option_list used by initSelect. Nothing in this class changes it, so the first
     * option is always the one shown.
     */
    private int selectIndex = 0;

    private int selectIssue = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_apply_loan);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //显示Up按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //设置toolbar Click事件
            toolbar.setNavigationOnClickListener(view -> finish());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the options every time the screen
        // returns to the foreground.
        getHomeLoanData();
    }

    private void getHomeLoanData() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getBusinessLoanOptions(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                // Hidden before any check, so the loading view closes on the error, empty and
                // success paths alike.
                SubmitLoadingViewProxy.getProxy(ApplyLoanActivity.this).hide();
                super.onResult(error, data);
                // A non-null error is shown as a toast, and the current options and figures stay
                // as they were.
                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if (data != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        if (!jsonObject.isNull("ret")) {
                            JSONObject ret = jsonObject.getJSONObject("ret");

                            if (!ret.isNull("option_list")) {
                                JSONArray option_list = ret.getJSONArray("option_list");
                                // An empty array returns before the old list is cleared, so the
                                // previous options remain on screen.
                                if (option_list.length() == 0) {
                                    return;
                                }
                                if (ApplyLoanActivity.this.option_list == null) {
                                    ApplyLoanActivity.this.option_list = new ArrayList<>();
                                } else {
                                    ApplyLoanActivity.this.option_list.clear();
                                }
                                for (int i = 0; i < option_list.length(); i++) {
                                    JSONObject obj = option_list.getJSONObject(i);
                                    ApplyLoanOption option = new ApplyLoanOption();
                                    // A missing key falls back to 0. A key present with a
                                    // non-numeric value throws, the catch below then skips
                                    // initSelect, and option_list keeps only the options parsed so
                                    // far.
                                    option.setDefault_amount(obj.has("default_amount") ? obj.getInt("default_amount") : 0);
                                    option.setLoan_option_id(obj.has("loan_option_id") ? obj.getInt("loan_option_id") : 0);
                                    option.setOption_max_value(obj.has("option_max_value") ? obj.getInt("option_max_value") : 0);
                                    option.setOption_min_value(obj.has("option_min_value") ? obj.getInt("option_min_value") : 0);
                                    option.setPeriod_max(obj.has("period_max") ? obj.getInt("period_max") : 0);
                                    option.setPeriod_min(obj.has("period_min") ? obj.getInt("period_min") : 0);
                                    option.setRate(obj.has("service_rate") ? obj.getDouble("service_rate") : 0);
                                    option.setInterest(obj.has("interest_rate") ? obj.getDouble("interest_rate") : 0);

                                    // Only the first option is marked selected, which matches
                                    // selectIndex 0.
                                    if (i == 0) {
                                        option.setIs_select(true);
                                    }
                                    ApplyLoanActivity.this.option_list.add(option);

                                }
                                initSelect();
                            }
                        }
                    } catch (Exception e) {
                        // Parsing errors are only logged; the screen keeps its previous state.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps the selected option onto the two seek bars: amount progress counts steps of stepValue
     * above the minimum, and period progress counts months above period_min. For example, min
     * 2,000,000, max 10,000,000 and default 5,000,000 give an amount max of 8 and a starting
     * progress of 3. Likewise, period_min 3 and period_max 12 give a period max of 9.
     */
    private void initSelect() {
        select_option = option_list.get(selectIndex);
        int min_period = select_option.getPeriod_min();
        int periodRange = select_option.getPeriod_max() - min_period;
        seek_period.setMax(periodRange);//设置seekBar的最大值
        int option_max_value = select_option.getOption_max_value();
        int option_min_value = select_option.getOption_min_value();
        int minAmount = option_min_value / stepValue;
        int range = (option_max_value - option_min_value) / stepValue;
        int default_amount = select_option.getDefault_amount() / stepValue;
        tv_option_min_value.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(String.valueOf(select_option.getOption_min_value()))));
        tv_option_max_value.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(String.valueOf(select_option.getOption_max_value()))));
        seek_amount.setMax(range);//设置seekBar的最大值
        seek_amount.setProgress(default_amount - minAmount);
        try {
            tv_selectAmount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(String.valueOf(select_option.getDefault_amount()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts from the default amount and the shortest period. initDetail is called directly to
        // fill in the figures before the listeners below are attached.
        select_amount = select_option.getDefault_amount();
        select_period = min_period;
        initDetail(select_option.getDefault_amount(), select_option.getRate(), select_option.getInterest(), select_period);

        //金额调整
        seek_amount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override//进度更新的时候执行
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the mapping above: progress 3 with a minimum of 2,000,000 gives
                // 5,000,000.
                int n = option_min_value + progress * stepValue;
                select_amount = n;
                tv_selectAmount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(String.valueOf(n))));
                // Uses the current select_period, so moving the amount bar keeps the chosen
                // months.
                initDetail(n, select_option.getRate(), select_option.getInterest(), select_period);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // When the minimum equals the maximum the range is 0, so the amount bar is hidden and the
        // default amount stays fixed.
        if (option_max_value == option_min_value) {
            seek_amount.setVisibility(View.GONE);
        }


        //期数调整
        tv_period.setText(String.format("%d Bulan", select_option.getPeriod_min()));
        tv_min_period.setText(String.format("%d Bulan", select_option.getPeriod_min()));
        tv_max_period.setText(String.format("%d Bulan", select_option.getPeriod_max()));
        // Starts at period_min, matching the select_period set above.
        seek_period.setProgress(0);
        seek_period.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override//进度更新的时候执行
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int n = min_period + progress;
                select_period = n;
                tv_period.setText(String.format("%d Bulan", n));
                // Uses select_amount, so moving the period bar keeps the chosen amount.
                initDetail(select_amount, select_option.getRate(), select_option.getInterest(), n);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.next)
    void gotoLoan() {
        if (select_option == null) {
            return;
        }
        // If the option reports itself unreachable, its warning is shown as a long toast and the
        // screen stays as it is.
        if (select_option.isUnreachable()) {
            ToastHint.showSystemToastSingle(select_option.getWarning(),Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(this, SureApplyActivity.class);
        // Passes the same option id, amount and period currently shown on this screen, under the
        // keys loan_option_id, apply_amount and period.
        intent.putExtra("loan_option_id", select_option.getLoan_option_id());
        intent.putExtra("apply_amount", (double) select_amount);
        intent.putExtra("period", select_period);
        startActivity(intent);
    }

    @OnClick({R.id.apply_show_shijidaoshou, R.id.apply_show_lisxi})
    void clickShowDetail(View view) {
        // Toggles the detail list: GONE becomes VISIBLE, and any other state, including INVISIBLE,
        // becomes GONE.
        if (amount_detail_layout.getVisibility() == View.GONE) {
            amount_detail_layout.setVisibility(View.VISIBLE);
        } else {
            amount_detail_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the old rows first, then inflates one item_amount_detail row per entry from
     * getAmountDetailInfos. Repeated calls therefore do not duplicate rows.
     */
    private void initAmountDetail() {
        amount_detail_layout.removeAllViews();
        for (AmountDetailInfo item : getAmountDetailInfos()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_amount_detail, null);
            TextView name = view.findViewById(R.id.name);
            TextView value = view.findViewById(R.id.value);
            name.setText(item.getKey());
            value.setText(item.getValue());
            amount_detail_layout.addView(view);
        }
    }

    /**
     * Fixed label and percentage pairs. The percentages are literal text and play no part in
     * initDetail.
     */
    private ArrayList<AmountDetailInfo> getAmountDetailInfos() {
        ArrayList<AmountDetailInfo> amountDetailInfos = new ArrayList<>();
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.service_charge), "0.2%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.interest), "0.2%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.provision_fees), "0.1%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.risk_assessment_fees), "0.05%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.risk_mitigation_fees), "0.05%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.collection_fees), "0.1%"));
        amountDetailInfos.add(new AmountDetailInfo(getString(R.string.legal_risk_fees), " 0.1%"));
        return amountDetailInfos;
    }

    /**
     * Applies both rates per month to the full amount and splits the total evenly over the months.
     * With amount 5,000,000, interest 0.01, rate 0.005 and 3 months, interest is 150,000 and
     * service is 75,000. The total is then 5,225,000 and the monthly figure 1,741,666.67.
     */
    private void initDetail(int amount, double rate, double interest, int month) {
        double amount_rate = amount * interest * month;
        double amount_service_rate = amount * rate * month;
        double total = amount + amount_rate + amount_service_rate;

        // Pattern # formats the total with no decimals, rounding half-even by DecimalFormat's
        // default.
        DecimalFormat myformat = new DecimalFormat("#");
        String total_str = myformat.format(total);

        BigDecimal monthly = new BigDecimal(total);
        // Rounds half-up to 2 decimals; a month of 0 makes this divide throw ArithmeticException.
        BigDecimal div = monthly.divide(new BigDecimal(month), 2, BigDecimal.ROUND_HALF_UP);
        String monthly_str = div.toString();

        // Interest and service are formatted from their raw double values, whereas total and
        // monthly use the rounded strings built above.
        loan_interest.setItemValue("Rp. " + JZUtil.fmtMicrometer(JZUtil.subZeroAndDot(String.valueOf(amount_rate))));
        loan_service.setItemValue("Rp. " + JZUtil.fmtMicrometer(JZUtil.subZeroAndDot(String.valueOf(amount_service_rate))));
        loan_total.setItemValue("Rp. " + JZUtil.fmtMicrometer(JZUtil.subZeroAndDot(total_str)));
        loan_repay_month.setItemValue("Rp. " + JZUtil.fmtMicrometer(JZUtil.subZeroAndDot(monthly_str)));
    }

}
