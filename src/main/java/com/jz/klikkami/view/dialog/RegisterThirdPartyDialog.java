/*
 * Asks the user to register with the third-party e-signature provider before the agreement is
 * shown: the user types their full name, which the provider keeps as their signature, and confirms;
 * the listener gets that name. Closing it reports onCancel.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.widget.EditText;

import com.jz.klikkami.R;

public class RegisterThirdPartyDialog extends BaseDialog {

    public interface RegisterThirdPartyDialogListener {
        void onRegisterConfirmed(String signature);

        void onCancel();
    }

    public RegisterThirdPartyDialog(Context context, RegisterThirdPartyDialogListener listener) {
        super(context, false);
        init();
        EditText name = findViewById(R.id.full_name);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onRegisterConfirmed(name.getText().toString().trim());
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_third_register;
    }
}
