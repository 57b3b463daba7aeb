/*
 * Collects a phone number and a one-time code as the first step of password recovery, then hands
 * the prefixed phone number to ForgetStepTwoActivity. Tapping the code button starts a
 * once-a-second Timer whose background task posts the remaining seconds to a main-thread Handler.
 * The Handler shows the countdown on the button and re-enables it at zero, and the code itself is
 * requested only when codeTimes reads 60. The next button sends phone and code through
 * Network.userRegister and moves on only when no error message comes back.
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

public class ForgetStepOneActivity extends BaseActivity {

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
    private boolean isCodeCanWork = true;
    private Timer timer = null;
    /**
     * Static, so the countdown value is shared by every instance of this screen and survives the
     * activity being recreated; it is reset to 60 only when the handler receives zero.
     */
    static int codeTimes = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_step_one);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        List<String> strings = new ArrayList<>();
        strings.add("Masukan\nkode OTP");
        strings.add("Masukan\nkata sandi anda");
        strings.add("Login\nkata sandi");
        mStepView.setStepTitles(strings);
    }

    @OnClick(R.id.btn_next)
    void clic_btn_next(View view) {
        SubmitLoadingViewProxy.getProxy(this).show();
        // Both the phone sent here and the phone passed to step two are the typed text with "62"
        // put in front; the code field is sent exactly as typed.
        Network.userRegister("62"+Objects.requireNonNull(phoneInputTv.getText()).toString(), Objects.requireNonNull(codeInputTv.getText()).toString(), new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object obj) {
                super.onResult(errMsg, obj);
                SubmitLoadingViewProxy.getProxy(ForgetStepOneActivity.this).hide();
                if(errMsg!=null){
                    ToastHint.showSystemToastSingle(errMsg);
                }else{
                    ForgetStepTwoActivity.startActivity(ForgetStepOneActivity.this, "62"+Objects.requireNonNull(phoneInputTv.getText()).toString());
                }
            }
        });
    }

    @OnClick(R.id.tv_code)
    void click_get_tv_code(View view) {
        // Only emptiness is checked here, so any non-empty text goes on to getCode.
        if (TextUtils.isEmpty(Objects.requireNonNull(phoneInputTv.getText()).toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));

            return;
        }

        getCode();
    }

    private void getCode() {
        if (!isCodeCanWork) {
            return;
        }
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
        // Cancelling and replacing the old Timer means only one task from this screen is
        // decrementing codeTimes at a time.
        timer = new Timer();
        final Timer current = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(handler!=null){
                 // On the main thread, and only while this timer is still the current one, posts
                 // the current value and then decrements it, so the first message is 60 and
                 // the 61st is 0; the button shows 60s down to 1s before the handler resets it.
                 handler.post(() -> {
                     if (timer == current) handler.sendEmptyMessage(codeTimes--);
                 });
                }
            }
        }, 0, 1000);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Zero or below ends the countdown: the button becomes clickable again with the resend
            // label, codeTimes goes back to 60, and the timer is cancelled so no more messages
            // arrive.
            if (msg.what <= 0) {
                sendCodeBtn.setEnabled(true);
                isCodeCanWork = true;
                sendCodeBtn.setText(getText(R.string.send_again));
                if (timer != null) {
                    codeTimes = 60;
                    timer.cancel();
                    timer = null;
                }
                return;
            } else {
                sendCodeBtn.setText(msg.what + "s");
            }
        }
    };


    private void getCaptch() {

        // The phone sent here is "62" joined with the field's text; on error the message is
        // toasted, and on success nothing else happens.
        Network.registerGetCode(Objects.requireNonNull("62" + phoneInputTv.getText()).toString().toString(), "1", new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object obj) {
                super.onResult(errMsg, obj);
                if (errMsg != null) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }
            }
        });

    }

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, ForgetStepOneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's countdown, so the next instance starts at 60 and sends a code.
        if (timer != null) timer.cancel();
        timer = null;
        codeTimes = 60;
    }
}
