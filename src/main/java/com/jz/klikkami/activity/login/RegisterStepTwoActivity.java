/*
 * Runs the second registration step: the phone number from step one arrives in the "phone" extra,
 * the user enters a password twice, and a matching pair is sent with that number to
 * Network.userSetPassword. On success a confirmation dialog appears. Its button finishes the
 * step-one screens, opens LoginPasswordActivity and closes this screen, so the user then signs in
 * with the new password.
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

public class RegisterStepTwoActivity extends BaseActivity {
    @BindView(R.id.password_first)
    ClearEditText passwordFirstView;
    @BindView(R.id.password_second)
    ClearEditText passwordSecondView;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Replaced in onCreate by the "phone" extra, which is null if the activity was started without
     * it.
     */
    private String current_phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);

        current_phone = getIntent().getStringExtra("phone");

        setSupportActionBar(toolbar);
        // The back arrow is set up only when an action bar exists; pressing it just finishes this
        // screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        List<String> list = new ArrayList<>();
        list.add("Masukan\nkode OTP");
        list.add("Masukan\nkata sandi anda");
        list.add("Login\nkata sandi");
        mStepView.setStepTitles(list);

        setupPasswordInputs();
    }

    @OnClick(R.id.btn_next)
    void click_next(View view) {
        // An empty password is refused first; otherwise both fields must match before it is sent.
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

    private void setupPasswordInputs() {
        // Both fields get the text-password input type and a masking transformation, so typed
        // characters are hidden.
        passwordFirstView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordFirstView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordSecondView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordSecondView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void setPassword() {
        SubmitLoadingViewProxy.getProxy(RegisterStepTwoActivity.this).show();
        // The second field's text is sent; after the check in click_next it equals the first.
        Network.userSetPassword(current_phone, passwordSecondView.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                // The loading overlay is hidden before the result is checked, on both paths.
                SubmitLoadingViewProxy.getProxy(RegisterStepTwoActivity.this).hide();
                if (err != null) {// 失败提示
                    ToastHint.showSystemToastSingle(err);
                } else {
                    sureSetPassword();
                }
            }
        });
    }

    private void sureSetPassword() {
        CommonDialog.getDialog(RegisterStepTwoActivity.this, true).setDialogCallback((position, tag) -> {
            // Only position 0 leads on; the dialog is built with one button.
            if (0 == position) {
                exitMultipleActivities();
            }
        }).smallSize().setLayout("Anda telah berhasil melakukan pendaftaran, silahkan masuk kembali", new CommonDialog.DialogButton(getString(R.string.confirm_title))).show();
    }

    private void exitMultipleActivities() {
        // RegisterStepOneActivity is finished before the login screen starts, so neither
        // registration step is left behind once this screen finishes too.
        Intent intent = new Intent(RegisterStepTwoActivity.this, LoginPasswordActivity.class);
        ActivityLifeManager.finishActivities(RegisterStepOneActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The number passed here becomes current_phone; step one passes it with the "62" prefix
     * already added.
     */
    public static void startActivity(Activity activity, String current_phone) {
        Intent intent = new Intent(activity, RegisterStepTwoActivity.class);
        intent.putExtra("phone", current_phone);
        activity.startActivity(intent);
    }
}
