/*
 * Password login screen: the user types a phone number and password, must tick the agreement
 * checkbox, and the login is handed to LoginUtil.passwordLogin. The phone field is prefilled from
 * a cached value, and the login button is enabled only while the password field has text. A
 * loading view is shown before the request and hidden in the onPhoneLoginSuccess and
 * onPhoneLoginError overrides. An error about using a verification code gets a dialog leading to
 * LoginSetPasswordActivity, and other errors get a toast. Links open registration, password
 * recovery, phone change, code login and three web pages.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.view.dialog.CommonDialog;

import java.util.Objects;

public class LoginPasswordActivity extends BaseActivity {




    private Boolean showPassword = false;


    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.phone_input)
    ClearEditText phone_input;
    @BindView(R.id.input_password)
    ClearEditText input_password;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.ll_tips)
    View ll_tips;

    /**
     * Key under which the last phone number is read from ACache; nothing in this class writes it.
     */
    private final String input_phone = "INPUT_PHONE";
    String acache_phone;
    private String currentPassword = "";

    boolean showVoiceAndHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);


        // Disabled at start because the password field is empty; the watcher below turns it on and
        // off as text is typed.
        btn_login.setEnabled(false);
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the password length decides the button state; the phone field's watcher
                // does nothing, so an empty phone is caught in prepareLogin instead.
                if (input_password.getText().toString().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        acache_phone = ACache.get(PublicData.appContext).getAsString(input_phone);
        // An empty or missing cached value leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(acache_phone)) {
            phone_input.setText(acache_phone);
        }
    }

    @OnClick(R.id.register)
    void click_set_password(View view) {

        RegisterStepOneActivity.startActivity(this);
    }

    @OnClick(R.id.forget)
    void click_forget_password(View view) {
        ForgetStepOneActivity.startActivity(this);
    }

    @OnClick(R.id.change_phone)
    void click_change_phone(View view) {
        ChangePhoneStepOneActivity.startActivity(this);
    }

    @OnClick(R.id.code_login)
    void click_code_login(View view) {
        Intent intent = new Intent(LoginPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.login_close)
    void close() {
        finish();
    }

    @OnClick(R.id.btn_login)
    void prepareLogin() {
        // The checks run in the order phone, password, agreement, and the first failure shows a
        // toast and returns before any loading view is shown.
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }

        if (TextUtils.isEmpty(Objects.requireNonNull(input_password.getText()).toString())) {
            ToastHint.showSystemToastSingle(getString(R.string.please_input_phonepassword));
            return;
        }
        if (!checkbox.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_privacy_policy));
            return;
        }
        SubmitLoadingViewProxy.getProxy(this).show();
        // No callback is passed; the loading view shown above is hidden only by
        // onPhoneLoginSuccess or onPhoneLoginError in this class.
        phoneLogin(phone_input.getText().toString(), input_password.getText().toString());
    }


    public static void finishActivity() {

    }

    private void showErrprPop(String msg) {
    }

    public static Boolean hasLogin(final Activity activity) {
        // Returns true with no side effects when a phone login exists; otherwise it starts
        // LoginActivity from the given activity and returns false.
        if (User.getInstance().hasPhoneLogin()) {  //是否已经登录
            return true;
        } else {
            //未登录，去登录
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
    }


    /***
     * 密码登录
     * */
    private void phoneLogin(String phoneNum, String phoneCode) {
        LoginUtil.getInstance().passwordLogin(phoneNum, phoneCode, null);
    }

    @Override
    public void onPhoneLoginSuccess(Object obj) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        // The loading view is hidden before the base handling runs, and this screen finishes
        // afterwards.
        super.onPhoneLoginSuccess(obj);
        finish();
        return;
    }

    @Override
    public void onPhoneLoginError(final String errMsg) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginError(errMsg);
        showLoginErrorMsg(errMsg);
    }

    public void showLoginErrorMsg(String msg) {
        // Matches two fixed phrases in the server message, so msg must not be null; a match shows
        // a dialog whose confirm button opens LoginSetPasswordActivity (code login that also sets
        // a password) instead of showing a toast.
        if (msg.contains("silakan gunakan kode verifikasi") || msg.contains("please use the OTP")) {
            CommonDialog.getDialog(this, true).setDialogCallback((index, tag) -> {
                if (index == 0) {
                    LoginSetPasswordActivity.startActivity(LoginPasswordActivity.this);
                }
            }).smallSize().setLayout(msg, new CommonDialog.DialogButton(getString(R.string.confirm_title))).show();

        } else {
            ToastHint.showSystemToastSingle(msg);
        }
    }

    @OnClick({R.id.agreement_1, R.id.agreement_2, R.id.agreement_3})
    void agree(View view) {
        // Each agreement link opens WebActivity with an empty title and a URL built from a
        // ConfigConsts domain plus a fixed path; any other id does nothing.
        switch (view.getId()) {
            case R.id.agreement_1:
                WebActivity.loadUrl(this, "", ConfigConsts.urlBasicDomain + "client/privacy_client_new.html");
                break;
            case R.id.agreement_2:
                WebActivity.loadUrl(this, "", ConfigConsts.urlH5Domain + "/term_and_condition");
                break;
            case R.id.agreement_3:
                WebActivity.loadUrl(this, "", ConfigConsts.urlH5Domain + "/loan");
                break;
        }
    }
}
