/*
 * Second step: checks the user's idNo with the server against the phone number from step one, then
 * has the user take two photos with the system camera. Step three opens only once all three are
 * present. On entry a dialog that cannot be cancelled asks for the number; it stays open until the
 * server accepts it, and Batal closes the screen. Each photo tap checks the camera permission,
 * creates a file under the app's external pictures directory and hands its FileProvider URI to the
 * camera. currentPhotoPath remembers that file, and onActivityResult assigns it to the ID-card or
 * selfie slot by request code. Only file paths are passed on; the images are not read for upload
 * here.
 */
package com.jz.klikkami.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.TopItem.TopItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 修改手机号 - 第二步：验证NIK和上传照片
 */
public class ChangePhoneStepTwoActivity extends BaseActivity {

    /**
     * The two capture codes also choose which slot receives the photo in onActivityResult; the
     * permission code is separate so its callback can be told apart.
     */
    private static final int REQUEST_ID_CARD_CAMERA = 1001;
    private static final int REQUEST_SELFIE_CAMERA = 1002;
    private static final int REQUEST_CAMERA_PERMISSION = 2001;
    /**
     * The same string as step three's key, but a separate constant used only between step one and
     * this screen.
     */
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String STATE_ID_NO = "state_id_no";
    private static final String STATE_CURRENT_PHOTO_PATH = "state_current_photo_path";
    private static final String STATE_ID_CARD_PHOTO_PATH = "state_id_card_photo_path";
    private static final String STATE_SELFIE_PHOTO_PATH = "state_selfie_photo_path";
    private static final String STATE_PENDING_REQUEST_CODE = "state_pending_request_code";

    @BindView(R.id.step_view)
    TopItem stepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_card_image)
    ImageView idCardImage;
    @BindView(R.id.id_card_container)
    FrameLayout idCardContainer;
    @BindView(R.id.id_card_placeholder)
    LinearLayout idCardPlaceholder;
    @BindView(R.id.selfie_image)
    ImageView selfieImage;
    @BindView(R.id.selfie_container)
    FrameLayout selfieContainer;
    @BindView(R.id.selfie_placeholder)
    LinearLayout selfiePlaceholder;

    private String phone;
    private String idCardPhotoPath;
    private String selfiePhotoPath;
    /**
     * Stays null until the server accepts a number; onNextClick uses its emptiness to tell whether
     * verification is done.
     */
    private String idNo;
    /**
     * Shared by both photo slots; it holds the most recently created file, and the request code,
     * not this field, decides which slot gets it.
     */
    private String currentPhotoPath;
    /**
     * Needed because the permission callback carries only REQUEST_CAMERA_PERMISSION; with one
     * field, the last tap before granting decides which photo is taken.
     */
    private int pendingCameraRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step_two);

        phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (savedInstanceState != null) {
            idNo = savedInstanceState.getString(STATE_ID_NO);
            currentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
            idCardPhotoPath = savedInstanceState.getString(STATE_ID_CARD_PHOTO_PATH);
            selfiePhotoPath = savedInstanceState.getString(STATE_SELFIE_PHOTO_PATH);
            pendingCameraRequestCode = savedInstanceState.getInt(STATE_PENDING_REQUEST_CODE);
        }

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

        showPhoto(idCardImage, idCardPlaceholder, idCardPhotoPath);
        showPhoto(selfieImage, selfiePlaceholder, selfiePhotoPath);

        // 显示NIK验证弹窗
        if (TextUtils.isEmpty(idNo)) {
            showNikVerifyDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ID_NO, idNo);
        outState.putString(STATE_CURRENT_PHOTO_PATH, currentPhotoPath);
        outState.putString(STATE_ID_CARD_PHOTO_PATH, idCardPhotoPath);
        outState.putString(STATE_SELFIE_PHOTO_PATH, selfiePhotoPath);
        outState.putInt(STATE_PENDING_REQUEST_CODE, pendingCameraRequestCode);
    }

    private void showNikVerifyDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_nik_verify, null);
        EditText nikInput = dialogView.findViewById(R.id.nik_input);

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle("Verifikasi NIK")
            .setMessage("Masukkan nomor NIK lengkap Anda")
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton("Verifikasi", null)
            .setNegativeButton("Batal", (d, which) -> {
                // Leaving the dialog without verifying ends the step, since the dialog itself
                // cannot be cancelled.
                finish();
            })
            .create();

        // The positive button was given a null listener and is rewired after showing, so a tap no
        // longer dismisses automatically; invalid input or a failed check leaves the dialog open.
        dialog.setOnShowListener(d -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                String inputNik = nikInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputNik)) {
                    ToastHint.showSystemToastSingle("Silakan masukkan nomor NIK lengkap");
                    return;
                }
                // Inclusive range 15 to 20 characters: a 16-character entry passes, a 14-character
                // one is rejected; the characters themselves are not checked.
                if (inputNik.length() < 15 || inputNik.length() > 20) {
                    ToastHint.showSystemToastSingle("NIK tidak benar.");
                    return;
                }
                verifyNik(inputNik, dialog);
            });
        });

        dialog.show();
    }

    private void verifyNik(String inputNik, AlertDialog dialog) {
        SubmitLoadingViewProxy.getProxy(this).show();

        // phone already includes the "62" prefix added in step one.
        Network.checkIdNo(phone, inputNik, new NetWorkHandler() {
            @Override
            public void onResult(String err, Object result) {
                super.onResult(err, result);
                SubmitLoadingViewProxy.getProxy(ChangePhoneStepTwoActivity.this).hide();
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                    return;
                }
                // Stored only after the server accepts it, so a failed attempt leaves idNo null
                // and the dialog open for another try.
                idNo = inputNik;
                dialog.dismiss();
                ToastHint.showSystemToastSingle("Verifikasi NIK berhasil");
            }
        });
    }

    @OnClick(R.id.id_card_container)
    void onIdCardClick(View view) {
        checkCameraPermissionAndTakePhoto(REQUEST_ID_CARD_CAMERA);
    }

    @OnClick(R.id.selfie_container)
    void onSelfieClick(View view) {
        checkCameraPermissionAndTakePhoto(REQUEST_SELFIE_CAMERA);
    }

    private void checkCameraPermissionAndTakePhoto(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) 
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing: the photo type is remembered and the capture resumes in
            // onRequestPermissionsResult if the user grants it.
            pendingCameraRequestCode = requestCode;
            ActivityCompat.requestPermissions(this, 
                new String[]{Manifest.permission.CAMERA}, 
                REQUEST_CAMERA_PERMISSION);
        } else {
            takePhoto(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only one permission is requested, so the first entry decides; an empty array, which
            // can occur when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto(pendingCameraRequestCode);
            } else {
                ToastHint.showSystemToastSingle("Izin kamera diperlukan untuk mengambil foto");
            }
        }
    }

    private void takePhoto(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without any activity that can handle the capture intent, nothing happens and no message
        // is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ToastHint.showSystemToastSingle("Gagal membuat file foto");
                return;
            }
            
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileProvider",
                    photoFile);
                // With EXTRA_OUTPUT the camera writes the full image into the file, which is why
                // onActivityResult reads the file path and ignores the returned data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile appends random characters to the timestamped prefix, so two shots in the
        // same second still get distinct files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Recorded before the camera starts so the result handler knows which file was written.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the slot's earlier path and preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ID_CARD_CAMERA) {
                // KTP照片
                idCardPhotoPath = currentPhotoPath;
                showPhoto(idCardImage, idCardPlaceholder, idCardPhotoPath);
            } else if (requestCode == REQUEST_SELFIE_CAMERA) {
                // 手持KTP照片
                selfiePhotoPath = currentPhotoPath;
                showPhoto(selfieImage, selfiePlaceholder, selfiePhotoPath);
            }
        }
    }

    private void showPhoto(ImageView imageView, LinearLayout placeholder, String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            // If decoding fails, the placeholder stays visible even though the path has already
            // been stored for the slot.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            int maxSize = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
            int sampleSize = 1;
            while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_next)
    void onNextClick(View view) {
        // 验证是否已完成所有步骤
        if (TextUtils.isEmpty(idNo)) {
            // An unverified idNo reopens the same dialog instead of showing a toast.
            showNikVerifyDialog();
            return;
        }

        // Checks run in order (idNo, ID-card photo, selfie), and only the first missing item is
        // reported.
        if (TextUtils.isEmpty(idCardPhotoPath)) {
            ToastHint.showSystemToastSingle("Silakan ambil foto KTP");
            return;
        }

        if (TextUtils.isEmpty(selfiePhotoPath)) {
            ToastHint.showSystemToastSingle("Silakan ambil foto selfie dengan KTP");
            return;
        }

        // 跳转到第三步
        ChangePhoneStepThreeActivity.startActivity(this, phone, idNo, idCardPhotoPath, selfiePhotoPath);
    }

    /**
     * phone must already carry the "62" prefix; it is passed on to the server check and to step
     * three unchanged.
     */
    public static void startActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, ChangePhoneStepTwoActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivity(intent);
    }
}
