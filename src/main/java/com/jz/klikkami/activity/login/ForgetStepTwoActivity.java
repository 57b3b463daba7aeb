/*
 * Second step of password recovery: takes the phone number handed over by step one, asks for a new
 * password twice, and sends it with that phone through Network.userSetPassword. On success a
 * one-button dialog appears, and its confirm button opens LoginPasswordActivity and closes this
 * screen. On failure the server's message is shown as a toast. Both password fields are switched
 * to masked password input in onCreate.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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
import com.jz.klikkami.manager.ActivityLifeManager;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ForgetStepTwoActivity extends BaseActivity {

    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.password_first)
    ClearEditText passwordFirstView;
    @BindView(R.id.password_second)
    ClearEditText passwordSecondView;
    @BindView(R.id.btn_next)
    TextView btnNext;

    /**
     * Filled from the "phone" extra that startActivity below puts in; it becomes null if the
     * screen is started without that extra.
     */
    private String current_phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_step_two);
        current_phone = getIntent().getStringExtra("phone");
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
        setupPasswordInputs();
    }

    @OnClick(R.id.btn_next)
    void click_next(View view) {
        // An empty password is refused first; otherwise both fields must match before setPassword.
        if (passwordFirstView.getText().toString().isEmpty()) {
            ToastHint.showSystemToastSingle("Kata sandi tidak boleh kosong");
            return;
        }
        if (!passwordFirstView.getText().toString().equals(passwordSecondView.getText().toString())) {
            ToastHint.showSystemToastSingle("Kedua kata sandi tidak sesuai");
            return;
        }
        setPassword();

    }


    private void setPassword() {
        SubmitLoadingViewProxy.getProxy(this).show();
        // The second field is sent; after the check in click_next it holds the same text as the
        // first.
        Network.userSetPassword(current_phone, passwordSecondView.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object obj) {
                super.onResult(errMsg, obj);
                // The loading view is hidden before either branch, so it goes away on both error
                // and success.
                SubmitLoadingViewProxy.getProxy(ForgetStepTwoActivity.this).hide();
                if (errMsg != null) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }
                sureSetPassword();
            }
        });
    }

    private void sureSetPassword() {
        CommonDialog.getDialog(this, true).setDialogCallback((index, tag) -> {
            // Index 0 is the only button added below, the confirm button.
            if (index == 0) {
                exitMultipleActivities();
            }
        }).smallSize().setLayout("Anda telah berhasil melakukan pendaftaran, silahkan masuk kembali",  new CommonDialog.DialogButton(getString(R.string.confirm_title))).show();
    }

    private void exitMultipleActivities() {

        // Step one is closed too, as registration does, so neither step is left behind.
        ActivityLifeManager.finishActivities(ForgetStepOneActivity.class);
        startActivity(new Intent(this, LoginPasswordActivity.class));
        finish();
    }

    public static void startActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgetStepTwoActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    private void setupPasswordInputs() {
        // The class and variation flags are combined so the keyboard is a text keyboard, while the
        // characters are masked by the transformation method set next.
        passwordFirstView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordFirstView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordSecondView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordSecondView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

}
