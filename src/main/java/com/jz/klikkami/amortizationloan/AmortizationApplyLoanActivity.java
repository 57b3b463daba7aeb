/*
 * Lets the user pick a loan option and an amount, then shows the resulting fees and the net payout
 * before moving on to confirmation. Each onResume fetches loan options from the network. The
 * options are parsed into option_list from either the instalment or the plain option array,
 * depending on the "instalment" flag; the entry at selectIndex is marked selected. initPeriods fills
 * the grid and hooks its clicks to initSelect. initSelect sizes the seek bar in steps of
 * stepValue, and each amount change runs getAmount and then calCurrentValue to refresh the three
 * summary texts. gotoLoan passes the last chosen option id and amount to the confirmation screen.
 */
package com.jz.klikkami.amortizationloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.adapter.ApplyLoanDaysAdapter;
import com.jz.klikkami.model.AmountDetailInfo;
import com.jz.klikkami.model.ApplyLoanOption;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tracker.TrackerSDK;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.CommonGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmortizationApplyLoanActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_selectAmount)
    public TextView tv_selectAmount;
    @BindView(R.id.ll_loan_days)
    public CommonGridView ll_loan_days;
    @BindView(R.id.tv_amount)
    public TextView tv_amount;
    @BindView(R.id.seek_slide)
    public SeekBar seek_slide;

    @BindView(R.id.terms)
    public TextView terms;

    @BindView(R.id.slider_tip)
    public View slider_tip;
    @BindView(R.id.installment_status_lay)
    public View installment_status_lay;
    @BindView(R.id.tips)
    public TextView tips;
    @BindView(R.id.apply_amount_detail_layout)
    public LinearLayout amount_detail_layout;

    /**
     * Reused across reloads: it is cleared and refilled rather than replaced, so the adapter built
     * from it keeps seeing the same list.
     */
    ArrayList<ApplyLoanOption> option_list;
    /**
     * Created once, on the first non-empty load; later loads push data through setDatas.
     */
    ApplyLoanDaysAdapter adapter;

    /**
     * Net amount after fees, computed in getAmount. It keeps its previous value when the option's
     * pre_unit is neither "day" nor "total".
     */
    private double getAmount;
    /**
     * Gross amount currently chosen on the slider; this is the value sent as apply_amount.
     */
    protected double amount;
    /**
     * Null until the first successful load reaches initSelect. gotoLoan dereferences it.
     */
    protected ApplyLoanOption select_option;
    /**
     * Index into option_list for the chosen option. It is kept when the list is reloaded, unless
     * the new list is too short for it; then it goes back to the first option.
     */
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amortization_apply_loan);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        TrackerSDK.getInstance().trackPageInitEvent("apply_loan");

        // The fee breakdown is a fixed list, so it is built once here rather than on every resume.
        initAmountDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means the options and the slider are rebuilt each time the
        // user comes back to this screen.
        getHomeLoanData();
    }

    private void getHomeLoanData() {
        // The loading overlay is hidden at the top of onResult, so it is dismissed on error and on
        // success alike.
        SubmitLoadingViewProxy.getProxy(this).show();

        loadOptions(new NetWorkHandler() {

            @Override
            public void onResult(String stateDes, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationApplyLoanActivity.this).hide();

                super.onResult(stateDes, data);
                // A non-null stateDes means the request failed; the message is toasted and nothing
                // on screen is changed.
                if (stateDes != null) {
                    ToastHint.showSystemToastSingle(stateDes);
                    return;
                }
                if (data != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        // A missing or null "ret" leaves the previous options and views as they
                        // are.
                        if (!jsonObject.isNull("ret")) {
                            JSONObject userInfoItem = jsonObject.getJSONObject("ret");
                            // A missing key defaults to an empty string, which is not equal to
                            // "true", so the plain option_list branch is taken.
                            String instalment = "";
                            if (userInfoItem.has("instalment")) {
                                instalment = userInfoItem.getString("instalment");
                            }

                            if (instalment.equals("true")) {
                                if (!userInfoItem.isNull("option_instalment")) {
                                    JSONArray option_list_array = userInfoItem.getJSONArray("option_instalment");
                                    // An empty array returns before the old list is cleared, so
                                    // the previously shown options stay in place.
                                    if (option_list_array.length() == 0) return;
                                    if (selectIndex >= option_list_array.length()) selectIndex = 0;
                                    if (AmortizationApplyLoanActivity.this.option_list == null) {
                                        AmortizationApplyLoanActivity.this.option_list = new ArrayList<>();
                                    } else {
                                        AmortizationApplyLoanActivity.this.option_list.clear();
                                    }
                                    JSONObject item_option;
                                    for (int i = 0; i < option_list_array.length(); i++) {
                                        item_option = option_list_array.getJSONObject(i);
                                        ApplyLoanOption option = new ApplyLoanOption();
                                        // Each missing key falls back to zero, an empty string or
                                        // false. An option without min or max values therefore
                                        // gives a zero-range slider.
                                        int default_amount = 0;
                                        if (item_option.has("default_amount")) {
                                            default_amount = item_option.getInt("default_amount");
                                        }
                                        option.setDefault_amount(default_amount);
                                        int loan_option_id = 0;
                                        if (item_option.has("loan_option_id")) {
                                            loan_option_id = item_option.getInt("loan_option_id");
                                        }
                                        option.setLoan_option_id(loan_option_id);
                                        int option_max_value = 0;
                                        if (item_option.has("option_max_value")) {
                                            option_max_value = item_option.getInt("option_max_value");
                                        }
                                        option.setOption_max_value(option_max_value);
                                        int option_min_value = 0;
                                        if (item_option.has("option_min_value")) {
                                            option_min_value = item_option.getInt("option_min_value");

                                        }
                                        option.setOption_min_value(option_min_value);
                                        int option_period = 0;
                                        if (item_option.has("option_period")) {
                                            option_period = item_option.getInt("option_period");
                                        }
                                        option.setOption_period(option_period);
                                        String pre_unit = "";
                                        if (item_option.has("pre_unit")) {
                                            pre_unit = item_option.getString("pre_unit");
                                        }
                                        option.setPre_unit(pre_unit);
                                        double rate = 0;
                                        if (item_option.has("rate")) {
                                            rate = item_option.getDouble("rate");
                                        }
                                        option.setRate(rate);
                                        String remind_tip = "";
                                        if (item_option.has("remind_tip")) {
                                            remind_tip = item_option.getString("remind_tip");
                                        }
                                        option.setRemind_tip(remind_tip);
                                        String warning = "";
                                        if (item_option.has("warning")) {
                                            warning = item_option.getString("warning");
                                        }
                                        option.setWarning(warning);
                                        boolean unreachable = false;
                                        if (item_option.has("unreachable")) {
                                            unreachable = item_option.getBoolean("unreachable");
                                        }
                                        option.setUnreachable(unreachable);
                                        // Only instalment options carry option_term; in the other
                                        // branch the term stays at whatever the model defaults to.
                                        String option_tem = "";
                                        if (item_option.has("option_term")) {
                                            option_tem = item_option.getString("option_term");
                                        }
                                        option.setOption_term(option_tem);

                                        // Only the option at selectIndex, the user's earlier pick
                                        // or else the first, gets is_select set, for the grid's
                                        // highlight.
                                        if (i == selectIndex) {
                                            option.setIs_select(true);
                                        }
                                        AmortizationApplyLoanActivity.this.option_list.add(option);
                                    }
                                    // true shows the instalment status layout.
                                    initPeriods(true);
                                }
                            } else {
                                if (!userInfoItem.isNull("option_list")) {
                                    JSONArray option_list_array = userInfoItem.getJSONArray("option_list");
                                    if (option_list_array.length() == 0) return;
                                    if (selectIndex >= option_list_array.length()) selectIndex = 0;
                                    if (AmortizationApplyLoanActivity.this.option_list == null) {
                                        AmortizationApplyLoanActivity.this.option_list = new ArrayList<>();
                                    } else {
                                        AmortizationApplyLoanActivity.this.option_list.clear();
                                    }
                                    JSONObject item_option;
                                    for (int i = 0; i < option_list_array.length(); i++) {
                                        item_option = option_list_array.getJSONObject(i);
                                        ApplyLoanOption option = new ApplyLoanOption();
                                        int default_amount = 0;
                                        if (item_option.has("default_amount")) {
                                            default_amount = item_option.getInt("default_amount");
                                        }
                                        option.setDefault_amount(default_amount);
                                        int loan_option_id = 0;
                                        if (item_option.has("loan_option_id")) {
                                            loan_option_id = item_option.getInt("loan_option_id");
                                        }
                                        option.setLoan_option_id(loan_option_id);
                                        int option_max_value = 0;
                                        if (item_option.has("option_max_value")) {
                                            option_max_value = item_option.getInt("option_max_value");
                                        }
                                        option.setOption_max_value(option_max_value);
                                        int option_min_value = 0;
                                        if (item_option.has("option_min_value")) {
                                            option_min_value = item_option.getInt("option_min_value");

                                        }
                                        option.setOption_min_value(option_min_value);
                                        int option_period = 0;
                                        if (item_option.has("option_period")) {
                                            option_period = item_option.getInt("option_period");
                                        }
                                        option.setOption_period(option_period);
                                        String pre_unit = "";
                                        if (item_option.has("pre_unit")) {
                                            pre_unit = item_option.getString("pre_unit");
                                        }
                                        option.setPre_unit(pre_unit);
                                        double rate = 0;
                                        if (item_option.has("rate")) {
                                            rate = item_option.getDouble("rate");
                                        }
                                        option.setRate(rate);
                                        String remind_tip = "";
                                        if (item_option.has("remind_tip")) {
                                            remind_tip = item_option.getString("remind_tip");
                                        }
                                        option.setRemind_tip(remind_tip);
                                        String warning = "";
                                        if (item_option.has("warning")) {
                                            warning = item_option.getString("warning");
                                        }
                                        option.setWarning(warning);
                                        boolean unreachable = false;
                                        if (item_option.has("unreachable")) {
                                            unreachable = item_option.getBoolean("unreachable");
                                        }
                                        option.setUnreachable(unreachable);

                                        // Same selection as the instalment branch.
                                        if (i == selectIndex) {
                                            option.setIs_select(true);
                                        }
                                        AmortizationApplyLoanActivity.this.option_list.add(option);
                                    }
                                    // false hides the instalment status layout; the grid and the
                                    // slider are rebuilt the same way.
                                    initPeriods(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a value of the wrong type, is only logged. The
                        // list may by then be cleared and partly refilled, and initPeriods does
                        // not run.
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * Asks for the loan options; ApplyLoanActivity asks for its product's options instead.
     */
    protected void loadOptions(NetWorkHandler handler) {
        Network.getLoanOptions(handler);
    }

    /**
     * Called only after option_list has at least one entry. The click listener is reinstalled on
     * every call, replacing the previous one.
     */
    private void initPeriods(Boolean is_installment) {

        if (is_installment) {
            installment_status_lay.setVisibility(View.VISIBLE);
        } else {
            installment_status_lay.setVisibility(View.GONE);
        }

        if (option_list != null && option_list.size() > 0) {
            if (adapter == null) {
                adapter = new ApplyLoanDaysAdapter(option_list, this);
                ll_loan_days.setAdapter(adapter);
            } else {
                adapter.setDatas(option_list);
            }
        }
        // A tap moves the selection to position i, updates every option's is_select so that only
        // one is highlighted, and then rebuilds the slider for the new option.
        ll_loan_days.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            selectIndex = i;
            for (int j = 0; j < option_list.size(); j++) {
                ApplyLoanOption temp = option_list.get(j);
                temp.setIs_select(j == selectIndex);
            }
            adapter.notifyDataSetChanged();
            initSelect();
        });

        // Applies the kept selectIndex, which the grid highlights, right away, so the slider and
        // summary match the list without waiting for a tap.
        initSelect();
    }

    /**
     * Maps the option's amount range onto seek bar steps of stepValue. Example with stepValue
     * 1000, min 500000, max 2000000 and default 1000000: min_value_temp is 500, default_amount is
     * 1000, seekbar_max is 1500 and seekbar_progress is 500. Integer division drops any remainder
     * below one step.
     */
    private void initSelect() {
        select_option = option_list.get(selectIndex);
        int max_value = select_option.getOption_max_value();
        int min_value = select_option.getOption_min_value();
        int min_value_temp = min_value / stepValue;
        int default_amount = select_option.getDefault_amount() / stepValue;
        int seekbar_max = (max_value - min_value) / stepValue;
        int seekbar_progress = default_amount - min_value_temp;

        // The grid entry is chosen first, then the term, the slider bounds, the default amount
        // text and the fee summary are all refreshed from it.
        terms.setText(select_option.getOption_term());
        seek_slide.setMax(seekbar_max);
        // Setting max before progress matters, because a progress above the old max would be
        // clamped.
        seek_slide.setProgress(seekbar_progress);
        try {
            tv_selectAmount.setText(String.format("Rp %s", JZUtil.fmtMicrometer(String.valueOf(select_option.getDefault_amount()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the fee calculation for the default amount directly, because setProgress may not
        // fire the listener installed just below.
        getAmount(select_option, select_option.getDefault_amount());
        seek_slide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts slider steps back to money: with min 500000, progress 500 gives 500000
                // + 500 * 1000 = 1000000.
                int show_temp = min_value + progress * stepValue;
                tv_selectAmount.setText(String.format("Rp. %s", JZUtil.fmtMicrometer(String.valueOf(show_temp))));
                getAmount(select_option, show_temp);
                // The tip is shown only at the lowest step of the slider, that is, at the minimum
                // amount.
                if (progress == 0) {
                    slider_tip.setVisibility(View.VISIBLE);
                } else {
                    slider_tip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // With equal bounds there is nothing to slide, so the bar is hidden and the default amount
        // is used.
        if (max_value == min_value) {
            seek_slide.setVisibility(View.GONE);
        } else {
            seek_slide.setVisibility(View.VISIBLE);
        }
        // An unreachable option still shows its slider and amounts; the warning text goes into
        // tips, and gotoLoan refuses to proceed.
        if (select_option.isUnreachable()) {
            tips.setText(select_option.getWarning());
        } else {
            tips.setText("");
        }
    }

    /**
     * Amount granularity of the slider. initSelect and onProgressChanged both depend on it to
     * convert between money and progress.
     */
    int stepValue = 1000;

    /**
     * Stores selectValue as the gross amount and derives the net payout from the option's rate.
     * For "day", rate applies per day: 1000000 over 14 days at 0.001 gives ceil(14000) = 14000 in
     * fees, so the net is 986000. For "total", rate applies once: 1000000 at 0.1 gives a net of
     * 900000. Fees are rounded up, so the net never comes out higher because of rounding.
     */
    private void getAmount(ApplyLoanOption item, int selectValue) {
        this.amount = selectValue;
        int days = item.getOption_period();
        double rate = item.getRate();
        if ("day".equals(item.getPre_unit())) {
            getAmount = amount - Math.ceil(days * amount * rate);
        } else if ("total".equals(item.getPre_unit())) {
            getAmount = amount - Math.ceil(amount * rate);
        }
        // getAmount is a double, so the string passed for formatting looks like "986000.0".
        String s = item.getRemind_tip() + " Rp. " + JZUtil.fmtMicrometer(String.valueOf(getAmount));
        tv_amount.setText(s);
        // Passes the gross amount and the net amount, in that order, to refresh the three summary
        // rows.
        calCurrentValue(amount, getAmount);
    }

    private void calAmortizationValue(double amount, double[] ammoartizationValue) {
    }

    @OnClick(R.id.next)
    void gotoLoan() {
        // Uses the option selected at the time of the tap. amount holds the last value set by
        // getAmount, from either the default or the slider.
        if (select_option == null) return;
        if (select_option.isUnreachable()) {
            ToastHint.showSystemToastSingle(select_option.getWarning(), 1);
        } else {
            Intent intent = new Intent(this, AmortizationSureApplyActivity.class);
            intent.putExtra("loan_option_id", select_option.getLoan_option_id());
            intent.putExtra("apply_amount", amount);
            intent.putExtra("imei", "");
            intent.putExtra("imsi", "");
            startActivity(intent);
        }
    }

    //总额
    @BindView(R.id.apply_show_total_amount)
    public TextView apply_show_total_amount;
    //费用
    @BindView(R.id.apply_show_interest)
    public TextView apply_show_interest;
    //实际到账额
    @BindView(R.id.apply_show_actual_amount)
    public TextView apply_show_actual_amount;

    /**
     * Here the second parameter is the net payout from getAmount, not the amount field. The middle
     * row shows their difference as the fee: 1000000 and 986000 give 14000.
     */
    private void calCurrentValue(double loanValue, double amount) {
        try {
            // intValue truncates toward zero, so 986000.7 would be shown as 986000.
            int loanValue2Int = new Double(loanValue).intValue();
            int amountInt = new Double(amount).intValue();
            apply_show_total_amount.setText("Rp. " + JZUtil.fmtMicrometer(String.valueOf(loanValue2Int)));
            apply_show_interest.setText("Rp. " + JZUtil.fmtMicrometer(String.valueOf(loanValue2Int - amountInt)));
            apply_show_actual_amount.setText("Rp. " + JZUtil.fmtMicrometer(String.valueOf(amountInt)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping either the interest or the actual-amount row toggles the fee breakdown between shown
     * and gone.
     */
    @OnClick({R.id.apply_show_actual_amount, R.id.apply_show_interest})
    public void clickShowDetail(View view) {
        if (amount_detail_layout.getVisibility() == View.GONE) {
            amount_detail_layout.setVisibility(View.VISIBLE);
        } else {
            amount_detail_layout.setVisibility(View.GONE);
        }

    }


    /**
     * Clears the layout first, so calling this again would not duplicate rows.
     */
    private void initAmountDetail() {
        amount_detail_layout.removeAllViews();
        ArrayList<AmountDetailInfo> data = getAmountDetailInfos();
        for (AmountDetailInfo item : data) {
            // Inflated with a null parent, so the root layout parameters from item_amount_detail
            // are not applied when the row is added.
            View view = LayoutInflater.from(this).inflate(R.layout.item_amount_detail, null);
            TextView name = view.findViewById(R.id.name);
            TextView value = view.findViewById(R.id.value);
            name.setText(item.getKey());
            value.setText(item.getValue());
            amount_detail_layout.addView(view);
        }
    }


    /**
     * Fixed labels with rate strings for display only; none of these values feed into getAmount.
     */
    private ArrayList<AmountDetailInfo> getAmountDetailInfos() {
        ArrayList<AmountDetailInfo> data = new ArrayList<>();
        data.add(new AmountDetailInfo(getString(R.string.service_charge), "0.2%"));
        data.add(new AmountDetailInfo(getString(R.string.interest), "0.2%"));
        data.add(new AmountDetailInfo(getString(R.string.provision_fees), "0.1%"));
        data.add(new AmountDetailInfo(getString(R.string.risk_assessment_fees), "0.05%"));
        data.add(new AmountDetailInfo(getString(R.string.risk_mitigation_fees), "0.05%"));
        data.add(new AmountDetailInfo(getString(R.string.collection_fees), "0.1%"));
        data.add(new AmountDetailInfo(getString(R.string.legal_risk_fees), " 0.1%"));
        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackerSDK.getInstance().trackPageLeaveEvent("apply_loan");
    }
}
