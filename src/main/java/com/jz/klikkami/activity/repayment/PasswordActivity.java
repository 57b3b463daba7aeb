/*
 * Screen for password login that only inflates its layout; the phone and password text views are
 * bound by the generated binder but are not read or written here.
 */
package com.jz.klikkami.activity.repayment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;

public class PasswordActivity extends BaseActivity {
    @BindView(R.id.phone_input)
    TextView tv_phone_input;
    @BindView(R.id.input_password)
    TextView tv_password_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_password_login);
    }

    private void checkHasPassword(){
    }
}
