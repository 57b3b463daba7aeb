/*
 * The user's current loan as the old home reply describes it (user_loan_info). A fresh object has
 * every field unset.
 */
package com.jz.klikkami.model;

import com.jz.klikkami.amortizationloan.model.InstalmentInfo;

import java.util.ArrayList;

/**
 * The amounts (loan_max_amount, amount, interest, service_fee, real_amount, vat) are kept as text,
 * while loan_daycount and rollover_status are ints that stay 0 until set.
 */
public class UserLoanInfo {
    private String remind_tip;
    private String action;
    private String button_words;
    private String loan_max_amount;
    private String loan_max_amount_desc;
    private String amount;
    private String status;
    /**
     * end_repay_time and repay_day_des are held as plain text, and this class does not parse them
     * as dates.
     */
    private String end_repay_time;
    private int loan_daycount;
    private String order_no;
    private String repay_day_des;
    /**
     * isBusiness is a String, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    private String isBusiness;
    private String button_rollover;
    /**
     * rollover_status is an int code, and its values are not named anywhere in this class.
     */
    private int rollover_status;
    private String button_rollover_desc;
    private String interest;
    private String service_fee;
    private String real_amount;
    private String vat;
    private ArrayList<InstalmentInfo> installmentPlans;
    private ArrayList<String> supplement_picture;
    /**
     * These are boxed Integers, so an element that is null throws NullPointerException when it is
     * unboxed to int.
     */
    private ArrayList<Integer> loan_days;

    public String getRemind_tip() { return remind_tip; }
    public void setRemind_tip(String remind_tip) { this.remind_tip = remind_tip; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getButton_words() { return button_words; }
    public void setButton_words(String button_words) { this.button_words = button_words; }
    public String getLoan_max_amount() { return loan_max_amount; }
    public void setLoan_max_amount(String loan_max_amount) { this.loan_max_amount = loan_max_amount; }
    public void setLoan_max_amount_desc(String loan_max_amount_desc) { this.loan_max_amount_desc = loan_max_amount_desc; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getEnd_repay_time() { return end_repay_time; }
    public void setEnd_repay_time(String end_repay_time) { this.end_repay_time = end_repay_time; }
    public int getLoan_daycount() { return loan_daycount; }
    public void setLoan_daycount(int loan_daycount) { this.loan_daycount = loan_daycount; }
    public String getOrder_no() { return order_no; }
    public void setOrder_no(String order_no) { this.order_no = order_no; }
    public String getRepay_day_des() { return repay_day_des; }
    public void setRepay_day_des(String repay_day_des) { this.repay_day_des = repay_day_des; }
    public String getIsBusiness() { return isBusiness; }
    public void setIsBusiness(String isBusiness) { this.isBusiness = isBusiness; }
    /**
     * The rollover fields and loan_max_amount_desc have setters but no getters, so outside this
     * class they can be written but not read.
     */
    public void setButton_rollover(String button_rollover) { this.button_rollover = button_rollover; }
    public void setRollover_status(int rollover_status) { this.rollover_status = rollover_status; }
    public void setButton_rollover_desc(String button_rollover_desc) { this.button_rollover_desc = button_rollover_desc; }
    public String getInterest() { return interest; }
    public void setInterest(String interest) { this.interest = interest; }
    public String getService_fee() { return service_fee; }
    public void setService_fee(String service_fee) { this.service_fee = service_fee; }
    public String getReal_amount() { return real_amount; }
    public void setReal_amount(String real_amount) { this.real_amount = real_amount; }
    public String getVat() { return vat; }
    public void setVat(String vat) { this.vat = vat; }
    /**
     * installmentPlans is write-only as well: the InstalmentInfo rows stored here cannot be read
     * back through this class.
     */
    public void setInstallmentPlans(ArrayList<InstalmentInfo> installmentPlans) { this.installmentPlans = installmentPlans; }
    /**
     * Getters hand out the stored list itself, not a copy, so a caller's add or remove changes
     * this object's list too.
     */
    public ArrayList<String> getSupplement_picture() { return supplement_picture; }
    public void setSupplement_picture(ArrayList<String> supplement_picture) { this.supplement_picture = supplement_picture; }
    /**
     * setLoan_days keeps the caller's list, for example [7, 14], by reference, so later changes
     * the caller makes to it show up here.
     */
    public ArrayList<Integer> getLoan_days() { return loan_days; }
    public void setLoan_days(ArrayList<Integer> loan_days) { this.loan_days = loan_days; }
}
