/*
 * Phone and verification-code login screen. Typing at least 10 characters enables the send-code
 * button, and any code text enables login. Sending a code caches the phone number, requests the
 * code and starts a one-second Timer. The Timer counts the static codeTimes down through the
 * handler, which shows the seconds left and re-enables the button at zero. Login checks the inputs
 * and the agreement checkbox, shows a loading overlay and hands off to LoginUtil. The observer
 * callbacks from BaseActivity hide the overlay and either close the screen or toast the error.
 */
package com.jz.klikkami.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.login.LoginPasswordActivity;
import com.jz.klikkami.activity.loginnew.LoginEntryActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CommonDialog;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity {


    @BindView(R.id.btn_login)
    TextView btn_login;

    //获取验证码按钮
    @BindView(R.id.tv_code)
    TextView sendCodeBtn;

    @BindView(R.id.phone_input)
    ClearEditText phone_input;

    @BindView(R.id.input_code)
    ClearEditText input_code;

    @BindView(R.id.ll_tips)
    View ll_tips;

    @BindView(R.id.checkbox)
    CheckBox checkbox;



    /**
     * Becomes true the first time a countdown ends and stays true, so the tips view is only
     * revealed once.
     */
    boolean showVoiceAndHelp;





    /**
     * msg.what carries the seconds left, posted from the Timer thread so the view changes run here
     * on the main thread. Values arrive as 60, 59, ... 0, and 0 triggers the reset branch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                if (!showVoiceAndHelp) {
                    showVoiceAndHelp = true;
                    ll_tips.setVisibility(View.VISIBLE);
                }
                sendCodeBtn.setEnabled(true);
                isCodeCanWork = true;
                sendCodeBtn.setText(getText(R.string.send_again));
                // Restores the counter before cancelling, so the next getCode starts from 60 and
                // sends a new request.
                if (timer != null) {
                    codeTimes = 60;
                    timer.cancel();
                }

            } else {
                sendCodeBtn.setText(msg.what + "s");
            }
        }

    };

    /**
     * Cache key under which the last phone number is stored and read back in onCreate.
     */
    private final String input_phone = "INPUT_PHONE";
    /**
     * Checked at the start of getCode and set back to true when a countdown ends.
     */
    private boolean isCodeCanWork = true;
    private Timer timer = null;
    /**
     * Static, so it is shared by every instance of this screen. It is reset to 60 at countdown
     * end, on close and in onDestroy.
     */
    static int codeTimes = 60;
    String acache_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sendCodeBtn.setEnabled(false);
        btn_login.setEnabled(false);
        //添加监听
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //是否启用获取验证码按钮
                if (phone_input.getText().toString().length() > 9) {
                    sendCodeBtn.setEnabled(true);
                } else {
                    sendCodeBtn.setEnabled(false);
                }
            }
        });
        //添加监听
        input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //是否启用登录按钮
                if (input_code.getText().toString().length() > 0) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        // Prefills the phone field with the number cached by the last getCode, if there is one.
        acache_phone = ACache.get(PublicData.appContext).getAsString(input_phone);
        if (!TextUtils.isEmpty(acache_phone)) {
            phone_input.setText(acache_phone);
        }

    }

    /**
     * Gate for other screens: returns true if a phone login exists. Otherwise it opens the login
     * screen chosen by PublicData.login_code_first and returns false, so the caller can stop.
     */
    public static Boolean hasLogin(Activity activity) {
        if (User.getInstance().hasPhoneLogin()) {
            return true;
        } else {
            if (PublicData.login_code_first) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LoginEntryActivity.class));
            }

            return false;
        }
    }

    private void phoneLogin(String phone, String code) {
        // The outcome is handled in the observer callbacks below, which hide the overlay shown by
        // prepareLogin.
        LoginUtil.getInstance().captchCodeLogin(phone, code, null);
    }

    @Override
    public void onPhoneLoginSuccess(Object object) {
        // The overlay is hidden before finish, so it does not stay attached to the closing window.
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginSuccess(object);
        finish();
    }

    @Override
    public void onPhoneLoginError(String errString) {
        SubmitLoadingViewProxy.getProxy(this).hide();
        super.onPhoneLoginError(errString);
        ToastHint.showSystemToastSingle(errString);
    }

    /**
     * All three links share this handler and are told apart by view id; each opens a page built
     * from the configured domains.
     */
    @OnClick({R.id.agreement_1, R.id.agreement_2, R.id.agreement_3})
    void agree(View view) {
        int id = view.getId();
        if (id == R.id.agreement_1) {
            WebActivity.loadUrl(this, "", ConfigConsts.urlBasicDomain + "client/" + "privacy_client_new.html");
        } else if (id == R.id.agreement_2) {
            WebActivity.loadUrl(this, "", ConfigConsts.urlH5Domain + "/" + "term_and_condition");
        } else if (id == R.id.agreement_3) {
            WebActivity.loadUrl(this, "", ConfigConsts.urlH5Domain + "/" + "loan");
        }
    }

    @OnClick(R.id.tv_code)
    void getPhoneCode() {
        // requireNonNull throws if the field returns no Editable, rather than treating it as
        // empty.
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
        } else {
            getCode();
        }
    }

    @OnClick(R.id.login_close)
    void close() {
        // Resetting the shared counter lets a later visit request a code at once.
        codeTimes = 60;
        finish();
    }

    @OnClick(R.id.btn_login)
    void prepareLogin() {
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }
        if (TextUtils.isEmpty(Objects.requireNonNull(input_code.getText()).toString())) {
            ToastHint.showSystemToastSingle(getString(R.string.please_input_phonecode));

            return;
        }

        // The agreement box must be ticked; this check comes after both inputs are checked, so
        // input errors are reported first.
        if (!checkbox.isChecked()) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_read_privacy_policy));
            return;
        }


        // The overlay is shown before the request, and it is hidden only in the success or error
        // callback.
        SubmitLoadingViewProxy.getProxy(this).show();
        phoneLogin(phone_input.getText().toString(), input_code.getText().toString());
    }

    @OnClick(R.id.btn_ask)
    void askHelp() {
        if (TextUtils.isEmpty(Objects.requireNonNull(phone_input.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }
        save_customer_verify();
    }

    /**
     * Shown from the help request's result handler, whatever result code comes back.
     */
    void showDialog() {

        CommonDialog.getDialog(this, true).smallSize()
                .setLayout(
                        getString(R.string.ask_help_tips),
                        new CommonDialog.DialogButton(getString(R.string.confirm_title))
                ).show();

    }


    /**
     * The steps run in order: cache the phone, disable the button, replace any running Timer, then
     * start ticking at once and every 1000 ms.
     */
    private void getCode() {
        if (!isCodeCanWork) {
            return;
        }
        ACache.get(PublicData.appContext).put(input_phone, Objects.requireNonNull(phone_input.getText()).toString());
        sendCodeBtn.setEnabled(false);
        isCodeCanWork = false;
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
                // Runs on the Timer's thread. The post-decrement sends the current value and then
                // lowers it, e.g. it sends 60 and leaves 59.
                if (handler != null)
                    handler.sendEmptyMessage(codeTimes--);
            }
        }, 0, 1000);

    }

    private void save_customer_verify() {

        // Sends the typed phone number; the confirmation dialog follows any result.
        Network.save_customer_verify(Objects.requireNonNull(phone_input.getText()).toString(), new NetWorkHandler() {
            @Override
            public void onResult(String code, Object obj) {
                super.onResult(code, obj);
                showDialog();
            }
        });
    }

    private void getCaptch() {
        Network.sendPhoneCode(Objects.requireNonNull(phone_input.getText()).toString(), new NetWorkHandler() {
            @Override
            public void onResult(String code, Object obj) {
                super.onResult(code, obj);
                // Any non-null result code string is toasted as it is.
                if(code != null){
                    ToastHint.showSystemToastSingle(code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        // Resets the static counter, so a countdown left running does not carry into the next
        // instance.
        codeTimes = 60;
    }

    @OnClick(R.id.password_login)
    void click_forget_password(View view) {
        // Opens LoginPasswordActivity.
        startActivity(new Intent(this, LoginPasswordActivity.class));
    }
}
