/*
 * One row of the fee breakdown under the loan amount: a label (fee name) and its value text.
 */
package com.jz.klikkami.model;

public class AmountDetailInfo {
    private final String key;
    private final String value;

    public AmountDetailInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
