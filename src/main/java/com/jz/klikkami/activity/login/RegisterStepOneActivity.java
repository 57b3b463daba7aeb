/*
 * Runs the first registration step: a phone number is entered, the code button requests a
 * verification code and starts a 60-second countdown, and the next button submits number and code.
 * getCode starts a Timer that posts the static codeTimes counter to handler each second. handler,
 * on the main thread, shows the seconds left or, at zero, re-enables the button, resets codeTimes
 * to 60 and cancels the timer. On success the typed number, prefixed with "62", is passed to
 * RegisterStepTwoActivity.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：注册
 */
public class RegisterStepOneActivity extends BaseActivity {
    @BindView(R.id.phone_input)
    ClearEditText phoneInputTv;
    @BindView(R.id.input_code)
    ClearEditText codeInputTv;
    @BindView(R.id.tv_code)
    TextView sendCodeBtn;
    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Checked at the start of getCode; handler sets it back to true when the countdown ends.
     */
    private boolean isCodeCanWork = true;
    private Timer timer = null;
    /**
     * Static, so the remaining seconds are shared by every instance of this screen; the timer task
     * decrements it and handler resets it to 60.
     */
    static int codeTimes = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the codeTimes value from before the decrement, so one tap yields
            // messages 60, 59, … 1 and then 0 about sixty seconds later, which ends the countdown.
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

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisterStepOneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_one);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        List<String> list = new ArrayList<>();
        list.add("Masukan\nkode OTP");
        list.add("Masukan\nkata sandi anda");
        list.add("Login\nkata sandi");
        mStepView.setStepTitles(list);
    }

    @OnClick(R.id.btn_next)
    void clic_btn_next(View view) {
        // The loading overlay is hidden in the callback whether the request fails or succeeds.
        SubmitLoadingViewProxy.getProxy(RegisterStepOneActivity.this).show();
        Network.userRegister("62" + Objects.requireNonNull(phoneInputTv.getText()).toString(),
                Objects.requireNonNull(codeInputTv.getText()).toString(), new NetWorkHandler() {
                    @Override
                    public void onResult(String err, Object result) {
                        super.onResult(err, result);
                        SubmitLoadingViewProxy.getProxy(RegisterStepOneActivity.this).hide();
                        // A non-null err is shown as a toast; otherwise step two receives the
                        // number with the same "62" prefix.
                        if (err != null) {
                            ToastHint.showSystemToastSingle(err);
                        } else {
                            // 成功 进入下一步
                            RegisterStepTwoActivity.startActivity(RegisterStepOneActivity.this, "62" + Objects.requireNonNull(phoneInputTv.getText()).toString());
                        }
                    }
                });
    }

    @OnClick(R.id.tv_code)
    void click_get_tv_code(View view) {
        if (TextUtils.isEmpty(Objects.requireNonNull(phoneInputTv.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }
        getCode();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (!isCodeCanWork) {
            return;
        }
        // The button stays disabled until handler sees a message value of zero or less, so taps
        // during the countdown do nothing.
        sendCodeBtn.setEnabled(false);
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
        // Zero delay and a 1000 ms period: the first message goes out at once and the rest once a
        // second, posted from the Timer thread through handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(codeTimes--);
                }
            }
        }, 0, 1000);
    }

    /**
     * 获取验证码
     */
    private void getCaptch() {
        // Errors are shown as a toast; a successful result is not used here.
        Network.registerGetCode(Objects.requireNonNull("62" + phoneInputTv.getText()).toString(), "0", new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's countdown, so the next instance starts at 60 and sends a code.
        if (timer != null) timer.cancel();
        codeTimes = 60;
    }
}
