/*
 * One loan option from the loan-options reply: amount range and default, period, rates, the
 * texts shown for it, whether it can be taken (unreachable) and whether it is the selected one.
 */
package com.jz.klikkami.model;

/**
 * A fresh option has its ints and doubles at 0, its texts null and both flags false, so it counts
 * as takeable and unselected until the setters say otherwise.
 */
public class ApplyLoanOption {
    /**
     * Amounts are whole ints, and the setters store them unchecked, so nothing here keeps
     * default_amount between option_min_value and option_max_value.
     */
    private int default_amount;
    private int loan_option_id;
    private int option_max_value;
    private int option_min_value;
    private int option_period;
    /**
     * period_min and period_max are also stored as given, with no check that the minimum does not
     * exceed the maximum.
     */
    private int period_max;
    private int period_min;
    /**
     * rate and interest are doubles, unlike the int amounts, so fractional values such as 0.001
     * are kept as sent.
     */
    private double rate;
    private double interest;
    /** "day" (rate per day) or "total" (rate over the whole period). */
    private String pre_unit;
    /**
     * remind_tip, warning and option_term are display texts that are passed through without
     * formatting.
     */
    private String remind_tip;
    private String warning;
    private String option_term;
    /**
     * unreachable and is_select are independent: nothing here stops an option from being both
     * selected and unreachable.
     */
    private boolean unreachable;
    private boolean is_select;

    public int getDefault_amount() { return default_amount; }
    public void setDefault_amount(int default_amount) { this.default_amount = default_amount; }
    public int getLoan_option_id() { return loan_option_id; }
    public void setLoan_option_id(int loan_option_id) { this.loan_option_id = loan_option_id; }
    public int getOption_max_value() { return option_max_value; }
    public void setOption_max_value(int option_max_value) { this.option_max_value = option_max_value; }
    public int getOption_min_value() { return option_min_value; }
    public void setOption_min_value(int option_min_value) { this.option_min_value = option_min_value; }
    public int getOption_period() { return option_period; }
    public void setOption_period(int option_period) { this.option_period = option_period; }
    public int getPeriod_max() { return period_max; }
    public void setPeriod_max(int period_max) { this.period_max = period_max; }
    public int getPeriod_min() { return period_min; }
    public void setPeriod_min(int period_min) { this.period_min = period_min; }
    public double getRate() { return rate; }
    public void setRate(double rate) { this.rate = rate; }
    public double getInterest() { return interest; }
    public void setInterest(double interest) { this.interest = interest; }
    public String getPre_unit() { return pre_unit; }
    public void setPre_unit(String pre_unit) { this.pre_unit = pre_unit; }
    public String getRemind_tip() { return remind_tip; }
    public void setRemind_tip(String remind_tip) { this.remind_tip = remind_tip; }
    public String getWarning() { return warning; }
    public void setWarning(String warning) { this.warning = warning; }
    public String getOption_term() { return option_term; }
    public void setOption_term(String option_term) { this.option_term = option_term; }
    public boolean isUnreachable() { return unreachable; }
    public void setUnreachable(boolean unreachable) { this.unreachable = unreachable; }
    public boolean isIs_select() { return is_select; }
    public void setIs_select(boolean is_select) { this.is_select = is_select; }
}
