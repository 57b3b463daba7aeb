/*
 * One row of the "my finance" history: an order number and its status, as read from
 * finance_history[] by FinanceProfileActivity.
 */
package com.jz.klikkami.finance;

public class FinanceHistoryItem {
    public String order_num;
    public String status;
}
