/*
 * Collects the old phone number and rejects it locally if it is blank or shorter than seven
 * characters. It then calls Network.checkPhone with "62" prepended, so the user types the number
 * without that prefix. A loading overlay covers the screen from the request until its callback
 * runs. Step two opens only when the callback reports no error, and it receives the prefixed
 * number.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

/**
 * 修改手机号 - 第一步：输入老手机号
 */
public class ChangePhoneStepOneActivity extends BaseActivity {

    @BindView(R.id.phone_input)
    ClearEditText phoneInput;
    @BindView(R.id.step_view)
    TopItem stepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step_one);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        // 初始化步骤view
        List<String> stepTitles = new ArrayList<>();
        // Each "\n" splits a step label over two lines; the same three titles are set on every
        // step screen so the indicator looks identical throughout.
        stepTitles.add("Verifikasi\nNomor Lama");
        stepTitles.add("Unggah\nFoto");
        stepTitles.add("Nomor\nBaru");
        stepView.setStepTitles(stepTitles);
    }

    @OnClick(R.id.btn_next)
    void onNextClick(View view) {
        // requireNonNull throws if the field returns null text; trim makes spaces-only input count
        // as empty, e.g. "  812 " becomes "812" and then fails the length check (3 < 7).
        String phone = Objects.requireNonNull(phoneInput.getText()).toString().trim();
        
        if (TextUtils.isEmpty(phone)) {
            ToastHint.showSystemToastSingle("Silakan masukkan nomor HP lama");
            return;
        }

        // Only the length is checked here, not the characters, so any seven or more non-blank
        // characters pass to the server.
        if (phone.length() < 7) {
            ToastHint.showSystemToastSingle("Nomor HP tidak valid");
            return;
        }

        // 验证老手机号是否存在
        SubmitLoadingViewProxy.getProxy(this).show();
        // The prefixed value, e.g. "81234567" sent as "6281234567", is also what step two
        // receives, so later steps never add the prefix to the old number again.
        Network.checkPhone("62" + phone, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                // The overlay is hidden before the error check so it clears on both the failure
                // and the success path.
                SubmitLoadingViewProxy.getProxy(ChangePhoneStepOneActivity.this).hide();
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                // 验证成功，跳转到第二步
                ChangePhoneStepTwoActivity.startActivity(ChangePhoneStepOneActivity.this, "62" + phone);
            }
        });
    }

    /**
     * Starts step one with no extras; everything the flow needs is typed in here.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePhoneStepOneActivity.class));
    }
}
