/*
 * Final step: takes a new number and a verification code, then submits the old number, new number,
 * idNo, code and both photos in one request. The old phone, idNo and the two photo file paths
 * arrive as intent extras from step two. The photos are scaled and re-encoded as Base64 JPEG on a
 * background thread, and the upload is started back on the main thread. Requesting a code starts a
 * 60-second countdown in which a Timer thread posts ticks to a Handler that updates and finally
 * re-enables the button. On success, a dialog that cannot be cancelled sends the user to the login
 * screen.
 */
package com.jz.klikkami.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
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
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.TopItem.TopItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 修改手机号 - 第三步：输入新手机号、验证码并提交所有数据
 */
public class ChangePhoneStepThreeActivity extends BaseActivity {

    /**
     * Keys shared between startActivity and onCreate; the values written under them are read back
     * under the same keys.
     */
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_ID_NO = "extra_id_no";
    private static final String EXTRA_ID_CARD_PATH = "extra_id_card_path";
    private static final String EXTRA_SELFIE_PATH = "extra_selfie_path";

    @BindView(R.id.step_view)
    TopItem stepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone_input)
    ClearEditText phoneInput;
    @BindView(R.id.code_input)
    ClearEditText codeInput;
    @BindView(R.id.tv_get_code)
    TextView getCodeBtn;

    /**
     * isCodeCanWork blocks new code requests; getCode clears it, and only the countdown's zero
     * message sets it back.
     */
    private Timer timer = null;
    private boolean isCodeCanWork = true;
    /**
     * Seconds left, counted down on the timer thread and reset to 60 only when the countdown
     * reaches zero.
     */
    private int codeTimes = 60;

    private String originalPhone;
    private String idNo;
    private String idCardPhotoPath;
    private String selfiePhotoPath;

    /**
     * Built during field initialisation, so it is bound to the thread that creates the activity,
     * the main thread, and may touch views.
     */
    private Handler handler = new Handler(msg -> {
        // Trace: the first tick sends 60 and shows "60s", and the sixtieth sends 1 ("1s"). The
        // sixty-first tick, about 60 s after the start, sends 0 and lands here.
        if (msg.what <= 0) {
            getCodeBtn.setEnabled(true);
            isCodeCanWork = true;
            getCodeBtn.setText("Dapatkan");
            if (timer != null) {
                // The reset and cancel sit inside the null check, so codeTimes returns to 60 only
                // when a timer is still running.
                codeTimes = 60;
                timer.cancel();
                timer = null;
            }
        } else {
            getCodeBtn.setText(msg.what + "s");
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step_three);

        // 获取传递的数据
        originalPhone = getIntent().getStringExtra(EXTRA_PHONE);
        idNo = getIntent().getStringExtra(EXTRA_ID_NO);
        idCardPhotoPath = getIntent().getStringExtra(EXTRA_ID_CARD_PATH);
        selfiePhotoPath = getIntent().getStringExtra(EXTRA_SELFIE_PATH);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        // 初始化步骤view
        List<String> stepTitles = new ArrayList<>();
        stepTitles.add("Verifikasi\nNomor Lama");
        stepTitles.add("Unggah\nFoto");
        stepTitles.add("Nomor\nBaru");
        stepView.setStepTitles(stepTitles);
    }

    @OnClick(R.id.tv_get_code)
    void onGetCodeClick(View view) {
        // Same rules as step one: trimmed, non-empty, at least seven characters; the "62" prefix
        // is added later, not typed.
        String newPhone = Objects.requireNonNull(phoneInput.getText()).toString().trim();
        
        if (TextUtils.isEmpty(newPhone)) {
            ToastHint.showSystemToastSingle("Silakan masukkan nomor HP baru");
            return;
        }

        if (newPhone.length() < 7) {
            ToastHint.showSystemToastSingle("Nomor HP tidak valid");
            return;
        }

        getCode(newPhone);
    }

    private void getCode(String newPhone) {
        if (!isCodeCanWork) {
            return;
        }

        getCodeBtn.setEnabled(false);
        isCodeCanWork = false;

        // Any leftover timer is cancelled so two timers never decrement codeTimes at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        // Delay 0 and period 1000 ms: the first tick fires immediately, then one per second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // onDestroy nulls handler, so ticks that fire after the screen is gone send
                // nothing.
                if (handler != null) {
                    // Post-decrement sends the current value and then lowers it, which is why the
                    // display starts at 60 rather than 59.
                    handler.sendEmptyMessage(codeTimes--);
                }
            }
        }, 0, 1000);

        // The countdown is already running and does not depend on this call; a failed request only
        // shows the error, and the button stays locked until the count reaches zero.
        Network.getChangePhoneCode("62" + newPhone, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                }
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick(View view) {
        String newPhone = Objects.requireNonNull(phoneInput.getText()).toString().trim();
        String code = Objects.requireNonNull(codeInput.getText()).toString().trim();
        
        if (TextUtils.isEmpty(newPhone)) {
            ToastHint.showSystemToastSingle("Silakan masukkan nomor HP baru");
            return;
        }

        if (newPhone.length() < 7) {
            ToastHint.showSystemToastSingle("Nomor HP tidak valid");
            return;
        }

        // The code is only checked for being non-empty; its format is left to the server.
        if (TextUtils.isEmpty(code)) {
            ToastHint.showSystemToastSingle("Silakan masukkan kode verifikasi");
            return;
        }

        // Shown here and hidden in submitData's callback or when a photo cannot be encoded, so it
        // stays up through both image encoding and upload.
        SubmitLoadingViewProxy.getProxy(this).show();

        // 在后台线程编码图片
        new Thread(() -> {
            // Each call returns "" when the path is empty, the file is missing, decoding fails or
            // any exception occurs, so either argument may be an empty string.
            String idCardBase64 = encodeImageToBase64(idCardPhotoPath);
            String selfieBase64 = encodeImageToBase64(selfiePhotoPath);

            // Encoding runs off the main thread because decoding and compressing two photos can be
            // slow; submitData is then started from the main thread.
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(idCardBase64) || TextUtils.isEmpty(selfieBase64)) {
                    SubmitLoadingViewProxy.getProxy(ChangePhoneStepThreeActivity.this).hide();
                    ToastHint.showSystemToastSingle("Gagal memproses foto, silakan coba lagi");
                    return;
                }
                // 提交所有数据
                submitData(newPhone, code, idCardBase64, selfieBase64);
            });
        }).start();
    }

    private void submitData(String newPhone, String code, String idCardBase64, String selfieBase64) {
        // originalPhone already carries the "62" prefix from step one, so only the new number gets
        // it here.
        Network.uploadChangePhoneData(originalPhone, "62" + newPhone, idNo, code, 
                idCardBase64, selfieBase64, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                // Hidden first so the overlay clears whether the request failed or succeeded.
                SubmitLoadingViewProxy.getProxy(ChangePhoneStepThreeActivity.this).hide();
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                // 显示成功弹窗
                String message = "Nomor HP berhasil diubah";
                // The default message is kept unless result is a JSONObject with a "message" key;
                // a non-JSON result fails the cast, the exception is caught, and the default is
                // used.
                if (result != null) {
                    try {
                        JSONObject json = (JSONObject) result;
                        if (json.has("message")) {
                            message = json.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showSuccessDialog(message);
            }
        });
    }

    private void showSuccessDialog(String message) {
        new AlertDialog.Builder(this)
            .setTitle("Berhasil")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK", (dialog, which) -> {
                dialog.dismiss();
                // 跳转到登录页面
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP finishes activities above an existing login screen in the task,
                // removing the remaining flow steps; finish() ends this one in either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            })
            .show();
    }

    private String encodeImageToBase64(String imagePath) {
        // Returns an empty string instead of null for every failure, so callers never have to
        // handle null.
        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                return "";
            }

            // 读取并压缩图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            // 计算压缩比例
            int inSampleSize = 1;
            int maxSize = 1024;
            // Doubles the sample size until both sides, divided with integer division, are at most
            // 1024. Example 4000×3000: 1 gives 4000, 2 gives 2000, 4 gives 1000×750, so
            // inSampleSize is 4.
            while (options.outWidth / inSampleSize > maxSize || options.outHeight / inSampleSize > maxSize) {
                inSampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            // decodeFile returns null for unreadable or non-image data, which is mapped to "".
            if (bitmap == null) {
                return "";
            }

            // 转换为 Base64
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Always re-encoded as JPEG at quality 80, whatever format the source file had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            // Safe to recycle here because the compressed bytes are already copied out of the
            // stream.
            bitmap.recycle();

            // NO_WRAP keeps the Base64 string on one line with no inserted line breaks.
            return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the countdown does not outlive the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler = null;
    }

    /**
     * phone is expected to already carry the "62" prefix; the photo paths are file paths, not
     * content URIs.
     */
    public static void startActivity(Activity activity, String phone, String idNo, String idCardPath, String selfiePath) {
        Intent intent = new Intent(activity, ChangePhoneStepThreeActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_ID_NO, idNo);
        intent.putExtra(EXTRA_ID_CARD_PATH, idCardPath);
        intent.putExtra(EXTRA_SELFIE_PATH, selfiePath);
        activity.startActivity(intent);
    }
}
