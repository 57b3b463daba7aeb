/*
 * Lets a user set a new password while signing in with a phone number and an SMS code. The
 * send-code button starts a one-second Timer that posts the static countdown codeTimes to a
 * main-thread Handler. The Handler updates the button text and, at zero, re-enables sending and
 * resets the count. Submitting validates the form, stores the password in current_password and
 * logs in by code. The success hook then sends current_password, finishing this screen and
 * LoginPasswordActivity on success or calling exitAccountLogin on error.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.login.LoginNetWork;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CommonDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginSetPasswordActivity extends BaseActivity {
    @BindView(R.id.phone_input)
    ClearEditText phone_input;
    @BindView(R.id.input_code)
    ClearEditText input_code;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_code)
    TextView sendCodeBtn;
    @BindView(R.id.ll_tips)
    View ll_tips;
    @BindView(R.id.input_password_again)
    ClearEditText input_passwrod_again;
    @BindView(R.id.input_password)
    ClearEditText input_password;
    @BindView(R.id.password_set_tip_lay)
    LinearLayout passwordSetTipLay;
    /**
     * Seconds left in the resend countdown. Because it is static it outlives an instance, so
     * close, onDestroy and the zero tick all put it back to 60.
     */
    static int codeTimes = 60;
    /**
     * Cache key under which getCode stores the phone number and onCreate reads it back.
     */
    private final String input_phone = "INPUT_PHONE";
    /**
     * Filled by prepareLogin before the code login starts and read by setPassword once that login
     * succeeds.
     */
    private String current_password = "";
    private boolean isCodeCanWork = true;//是否可以发送验证码
    private Timer timer = null;
    String acache_phone;
    boolean showVoiceAndHelp;
    /**
     * Built on the main thread with the activity, so ticks sent from the Timer thread are handled
     * where the views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks arrive as 60, 59, … 1, 0, because the task sends codeTimes and then decrements
            // it; the 0 tick ends the countdown. For example, a tick whose what is 42 shows "42s".
            if (msg.what <= 0) {
                // The help tips are revealed the first time a countdown ends and stay visible
                // afterwards.
                if (!showVoiceAndHelp) {
                    showVoiceAndHelp = true;
                    ll_tips.setVisibility(View.VISIBLE);
                }
                sendCodeBtn.setEnabled(true);
                isCodeCanWork = true;
                sendCodeBtn.setText(getText(R.string.send_again));
                if (timer != null) {
                    // Reset before cancelling, so the next getCode reads 60 and requests a fresh
                    // code.
                    codeTimes = 60;
                    timer.cancel();
                }
            } else {
                sendCodeBtn.setText(msg.what + "s");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set_password);
        // Both buttons start disabled, and the text watchers below enable them as input arrives.
        sendCodeBtn.setEnabled(false);
        btn_login.setEnabled(false);
        phone_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending needs ten or more characters: a 9-digit number keeps the button
                // disabled, and a 10-digit number enables it.
                if (phone_input.getText().toString().length() > 9) {
                    sendCodeBtn.setEnabled(true);
                } else {
                    sendCodeBtn.setEnabled(false);
                }
            }
        });
        input_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character of code is enough to enable submit; the full checks wait for
                // prepareLogin.
                if (input_code.getText().toString().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
        input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordSetTipLay.setVisibility(View.VISIBLE);
                } else {
                    passwordSetTipLay.setVisibility(View.GONE);
                }
            }
        });
        acache_phone = ACache.get(PublicData.appContext).getAsString(input_phone);
        // This runs after the watchers are attached, so a cached number of ten or more characters
        // enables the send button at once.
        if (!TextUtils.isEmpty(acache_phone)) {
            phone_input.setText(acache_phone);
        }
    }

    //大写字母 + 小写字母 + 数字 + 特殊字符,正好8个字符
    private boolean checkPassword(String password) {
        // Example: "Abc1!xyz" matches; "Abc1!xyz9" fails on length, and "abc1!xyz" fails because
        // it has no uppercase letter.
        String regex = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[!@#$%^&*])(?=.*[0-9]).{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private void phoneLogin(String phone, String code) {
        LoginUtil.getInstance().captchCodeLogin(phone, code, null);
    }

    @Override
    public void onPhoneLoginSuccess(Object data) {
        super.onPhoneLoginSuccess(data);
        setPassword();
    }

    private void setPassword() {
        LoginNetWork.setPassword(current_password, new NetWorkHandler() {
            @Override
            public void onResult(String errCode, Object data) {
                super.onResult(errCode, data);
                // Hides the loading view that prepareLogin showed, at the end of the two-step
                // chain, for both outcomes.
                SubmitLoadingViewProxy.getProxy(LoginSetPasswordActivity.this).hide();
                if (errCode != null) {
                    ToastHint.showSystemToastSingle(errCode);
                    // A failed password change is followed by exitAccountLogin, undoing the code
                    // login that just succeeded.
                    LoginUtil.getInstance().exitAccountLogin();
                } else {
                    LoginPasswordActivity.finishActivity();
                    LoginSetPasswordActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onPhoneLoginError(String error) {
        // setPassword does not run on this path, so the loading view is hidden here.
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginError(error);
        ToastHint.showSystemToastSingle(error);
    }

    @OnClick({R.id.agreement_1, R.id.agreement_2, R.id.agreement_3})
    void agree(View view) {
        // Each agreement id opens its own page in WebActivity; any other id does nothing.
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

    @OnClick(R.id.tv_code)
    void getPhoneCode() {
        // Only emptiness is checked here, because the length rule is enforced by the send button's
        // enabled state.
        if (TextUtils.isEmpty(phone_input.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        } else {
            getCode();
        }
    }

    @OnClick(R.id.login_close)
    void close() {
        // Resetting the shared count lets the next screen start a full countdown and request a new
        // code.
        codeTimes = 60;
        finish();
    }

    @OnClick({R.id.btn_login})
    void prepareLogin() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // both fields filled, the second field at least 8 characters, both fields equal, phone
        // present, code present, checkbox ticked. For example, "abc" in both fields stops at the
        // length check.
        if (TextUtils.isEmpty(input_password.getText().toString()) || TextUtils.isEmpty(input_passwrod_again.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.input_password_tips));
            return;
        }
        if (input_passwrod_again.getText().toString().length() < 8) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.password_length_limit));
            return;
        }
        checkPassword(input_passwrod_again.getText().toString());
        if (!input_passwrod_again.getText().toString().equals(input_password.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.password_not_equal));
            return;
        }
        // Stored before the login call, because setPassword reads it only after the login result
        // arrives.
        current_password = input_passwrod_again.getText().toString();
        if (TextUtils.isEmpty(phone_input.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        } else if (TextUtils.isEmpty(input_code.getText().toString())) {
            ToastHint.showSystemToastSingle(getString(R.string.please_input_phonecode));
            return;
        } else if (!checkbox.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_privacy_policy));
            return;
        }
        // Hidden again by onPhoneLoginError or by the result of setPassword.
        SubmitLoadingViewProxy.getProxy(this).show();
        phoneLogin(phone_input.getText().toString(), input_code.getText().toString());
    }

    @OnClick(R.id.btn_ask)
    void askHelp() {
        if (TextUtils.isEmpty(phone_input.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }
        save_customer_verify();
    }

    void showDialog() {
        CommonDialog.getDialog(this, true).smallSize().setLayout(getString(R.string.ask_help_tips), new CommonDialog.DialogButton(getString(R.string.confirm_title))).show();
    }

    /**
     * 获取验证码,并定时重绘
     */
    private void getCode() {
        if (!isCodeCanWork) return;
        isCodeCanWork = false;
        // Saved before the countdown starts so that onCreate can prefill the number next time.
        ACache.get(PublicData.appContext).put(input_phone, phone_input.getText().toString());
        sendCodeBtn.setEnabled(false);
        // Cancelling an earlier timer keeps two tasks from both decrementing the shared codeTimes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Asked before the new timer starts: its first tick, at once on another thread, lowers
        // codeTimes, and the code would then not be requested.
        if (codeTimes == 60) {
            getCaptch();
        }
        timer = new Timer();
        // The first tick comes at once and then one every 1000 ms. The task runs off the main
        // thread and only posts the current count to handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(codeTimes--);
            }
        }, 0, 1000);
    }

    private void save_customer_verify() {
        Network.save_customer_verify(phone_input.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String result, Object data) {
                super.onResult(result, data);
                // The dialog is shown for any result, error or not.
                LoginSetPasswordActivity.this.showDialog();
            }
        });
    }

    private void getCaptch() {
        Network.sendPhoneCode(phone_input.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String result, Object data) {
                super.onResult(result, data);
                // Only a non-null result is shown to the user.
                if (result != null) {
                    ToastHint.showSystemToastSingle(result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        // Resets the shared countdown so a new instance does not resume the old count.
        codeTimes = 60;
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginSetPasswordActivity.class);
        activity.startActivity(intent);
    }
}
