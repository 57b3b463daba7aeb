/*
 * Plain bean for one repayment instalment: period number, amount and due time as strings, an
 * integer is_repay flag and a status string, each with a getter and setter, plus a toString of all
 * five for logging.
 */
package com.jz.klikkami.model;

public class RepayPlan {
    private int period;
    private String amount;
    private String repay_end_time;
    private int is_repay;
    /**
     * Starts as an empty string, so the getter returns non-null until a caller sets null.
     */
    private String repay_status = "";

    public String getRepay_status() {
        return repay_status;
    }

    public void setRepay_status(String repay_status) {
        this.repay_status = repay_status;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRepay_end_time() {
        return repay_end_time;
    }

    public void setRepay_end_time(String repay_end_time) {
        this.repay_end_time = repay_end_time;
    }

    public int getIs_repay() {
        return is_repay;
    }

    public void setIs_repay(int is_repay) {
        this.is_repay = is_repay;
    }

    @Override
    public String toString() {
        return "RepayPlan{" +
                "period=" + period +
                ", amount='" + amount + '\'' +
                ", repay_end_time='" + repay_end_time + '\'' +
                ", is_repay=" + is_repay +
                ", repay_status='" + repay_status + '\'' +
                '}';
    }
}
