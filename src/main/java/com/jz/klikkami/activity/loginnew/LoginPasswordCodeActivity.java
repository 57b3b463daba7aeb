/*
 * Login screen that signs in with phone number, password and SMS code together. getPhoneCode
 * checks the number and calls getCode. getCode saves the number and starts a one-second Timer
 * whose ticks reach handler, which shows a countdown on the send button; on the first start it
 * also requests the SMS through getCaptch. prepareLogin checks each field and the policy checkbox,
 * shows loading and passes the three values to LoginUtil; the result comes back through
 * onPhoneLoginSuccess or onPhoneLoginError, which both hide loading. codeTimes is static, so every
 * instance shares it, and it is reset to 60 when a countdown ends or the activity is destroyed.
 */
package com.jz.klikkami.activity.loginnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class LoginPasswordCodeActivity extends BaseActivity {

    @BindView(R.id.phone_input)
    ClearEditText phone_input;
    @BindView(R.id.input_password)
    ClearEditText input_password;
    @BindView(R.id.input_code)
    ClearEditText input_code;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_code)
    TextView sendCodeBtn;

    /**
     * Same cache key as LoginEntryActivity, so the two screens share the last number entered.
     */
    private final String input_phone = "INPUT_PHONE";
    /**
     * getCode returns early while this is false; handler sets it to true when a countdown ends.
     */
    private boolean isCodeCanWork = true;
    private Timer timer = null;
    /**
     * Seconds left in the countdown; 60 means no countdown is under way.
     */
    static int codeTimes = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_code);

        // Both buttons start disabled and are turned on only by the watchers below.
        sendCodeBtn.setEnabled(false);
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
                // The send button needs more than nine characters: "0812345678" (10) enables it,
                // "081234567" (9) does not.
                sendCodeBtn.setEnabled(phone_input.getText().toString().length() > 9);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher is shared by both fields, so editing either one re-checks that
                // password and code are both non-empty; the phone number and checkbox are checked
                // only on click.
                btn_login.setEnabled(input_password.getText().toString().length() > 0 && input_code.getText().toString().length() > 0);
            }
        };
        input_password.addTextChangedListener(textWatcher);
        input_code.addTextChangedListener(textWatcher);

        // Restored after the watchers are attached, so setText can enable the send button when the
        // cached number is long enough.
        String phone = ACache.get(PublicData.appContext).getAsString(input_phone);
        if (!TextUtils.isEmpty(phone)) {
            phone_input.setText(phone);
        }
    }

    @OnClick(R.id.login_close)
    void close() {
        finish();
    }

    @OnClick(R.id.tv_code)
    void getPhoneCode() {
        // requireNonNull throws on a null getText result instead of treating it as empty.
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }

        getCode();
    }

    @OnClick(R.id.btn_login)
    void prepareLogin() {
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }
        if (TextUtils.isEmpty(Objects.requireNonNull(input_password.getText()).toString())) {
            ToastHint.showSystemToastSingle(getString(R.string.please_input_phonepassword));
            return;
        }
        if (TextUtils.isEmpty(Objects.requireNonNull(input_code.getText()).toString())) {
            ToastHint.showSystemToastSingle(getString(R.string.please_input_phonecode));
            return;
        }

        // The fields are checked first, in order, so the toast names the first missing item; the
        // policy checkbox comes last.
        if (!checkbox.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_privacy_policy));
            return;
        }

        SubmitLoadingViewProxy.getProxy(this).show();
        // The last argument is null; the result arrives through the onPhoneLoginSuccess and
        // onPhoneLoginError overrides below.
        LoginUtil.getInstance().passwordCodeLogin(phone_input.getText().toString(), input_password.getText().toString(), input_code.getText().toString(), null);
    }

    @OnClick(R.id.code_login)
    void clickCodeLogin(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onPhoneLoginSuccess(Object obj) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginSuccess(obj);
        finish();
    }

    @Override
    public void onPhoneLoginError(String err_msg) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginError(err_msg);
        // Stays on the screen and shows the server's message, so the user can correct the input
        // and retry.
        ToastHint.showSystemToastSingle(err_msg);
    }

    private void getCode() {
        if (!isCodeCanWork) {
            return;
        }
        isCodeCanWork = false;

        ACache.get(PublicData.appContext).put(input_phone, Objects.requireNonNull(phone_input.getText()).toString());

        // The send button stays disabled for the whole countdown; handler turns it back on at
        // zero.
        sendCodeBtn.setEnabled(false);
        // Any earlier timer is cancelled first, so only one task is ever ticking.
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
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // Post-decrement sends the current value and then lowers it. Ticks send 60, 59
                    // … 1, shown as "60s" … "1s", and the tick that sends 0 ends the countdown
                    // about 60 seconds after the start.
                    handler.sendEmptyMessage(codeTimes--);
                }
            }
        }, 0, 1000);

    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the activity, so ticks
     * posted from the Timer's background thread update the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Zero or less ends the countdown: the button is re-enabled and labelled for
            // resending, and the counter is reset to 60 for the next request.
            if (msg.what <= 0) {
                sendCodeBtn.setEnabled(true);
                isCodeCanWork = true;
                sendCodeBtn.setText(getText(R.string.send_again));
                if (timer != null) {
                    codeTimes = 60;
                    timer.cancel();
                }
            } else {
                sendCodeBtn.setText(msg.what + "s");
            }
        }
    };

    private void getCaptch() {
        Network.sendPhoneCode(Objects.requireNonNull(phone_input.getText()).toString(), new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                // Only failures are reported; on success the countdown simply keeps running.
                if (error != null) {
                    ToastHint.showSystemToastSingle(error);
                }
            }
        });
    }

    @OnClick({R.id.agreement_1, R.id.agreement_2, R.id.agreement_3})
    void agree(View view) {
        // Each agreement link opens its page in WebActivity, built from the configured base
        // domains.
        switch (view.getId()) {
            case R.id.agreement_1:
                WebActivity.loadUrl(LoginPasswordCodeActivity.this, "", ConfigConsts.urlBasicDomain + "client/privacy_client_new.html");
                break;
            case R.id.agreement_2:
                WebActivity.loadUrl(LoginPasswordCodeActivity.this, "", ConfigConsts.urlH5Domain + "/term_and_condition");
                break;
            case R.id.agreement_3:
                WebActivity.loadUrl(LoginPasswordCodeActivity.this, "", ConfigConsts.urlH5Domain + "/loan");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        // Resets the shared counter so the next instance starts a fresh countdown and sends a code
        // on its first request.
        codeTimes = 60;
    }
}
