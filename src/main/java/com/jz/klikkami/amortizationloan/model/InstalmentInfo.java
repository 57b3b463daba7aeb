/*
 * One instalment of a loan plan: term number, amounts, due date, penalty and status, as strings.
 */
package com.jz.klikkami.amortizationloan.model;

/**
 * Every field is kept as the reply's text, unparsed, so term and the amounts need converting
 * before any arithmetic; amount, penalty and status can be set but have no getter, so outside this
 * class only toString shows them.
 */
public class InstalmentInfo {
    private String term;
    private String repay_amount;
    private String amount;
    private String repay_end_time;
    private String penalty;
    private String status;

    public String getTerm() { return term; }
    public void setTerm(String term) { this.term = term; }
    public String getRepay_amount() { return repay_amount; }
    public void setRepay_amount(String repay_amount) { this.repay_amount = repay_amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getRepay_end_time() { return repay_end_time; }
    public void setRepay_end_time(String repay_end_time) { this.repay_end_time = repay_end_time; }
    public void setPenalty(String penalty) { this.penalty = penalty; }
    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        // Concatenation prints an unset field as null: a row with only term "2" set gives
        // InstalmentInfo{term=2, repay_amount=null, amount=null, ...}.
        return "InstalmentInfo{term=" + term + ", repay_amount=" + repay_amount + ", amount=" + amount
                + ", repay_end_time=" + repay_end_time + ", penalty=" + penalty + ", status=" + status + "}";
    }
}
