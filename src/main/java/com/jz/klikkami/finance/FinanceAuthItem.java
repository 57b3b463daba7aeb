/*
 * One row of the RDL account form: a label and either a text input or, for a select row, the
 * picked option's text with an arrow. A select row also keeps the picked option's key, and that
 * key is its value, since the server expects option keys.
 */
package com.jz.klikkami.finance;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.klikkami.R;

public class FinanceAuthItem extends LinearLayout {
    private final TextView keyText;
    private final TextView valueText;
    private final EditText input;
    private boolean hasInput;
    private String keyValue;

    public FinanceAuthItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.finance_authitem_layout, this, true);
        keyText = findViewById(R.id.item_key);
        valueText = findViewById(R.id.item_value);
        input = findViewById(R.id.item_input);
    }

    public void setDivider(boolean show) {
        findViewById(R.id.item_divider).setVisibility(show ? VISIBLE : GONE);
    }

    public void setItemKey(String key) {
        keyText.setText(key);
    }

    public void setItemInputHas(boolean hasInput) {
        this.hasInput = hasInput;
        input.setVisibility(hasInput ? VISIBLE : GONE);
        valueText.setVisibility(hasInput ? GONE : VISIBLE);
    }

    public void setRightAllowVisible(boolean visible) {
        findViewById(R.id.item_right_allow).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemValue(String value) {
        (hasInput ? input : valueText).setText(value);
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    /** The typed text, or for a select row the picked option's key ("" before a pick). */
    public String getValue() {
        if (hasInput) {
            return input.getText().toString();
        }
        return keyValue != null ? keyValue : valueText.getText().toString();
    }
}
