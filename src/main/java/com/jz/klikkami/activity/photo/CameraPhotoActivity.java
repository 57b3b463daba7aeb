/*
 * Shared part of the two camera screens. The "take photo" button hands the picture to the
 * platform's camera (ACTION_IMAGE_CAPTURE) with a file of this app to write into; on its return
 * the file is decoded, turned upright by its EXIF orientation, scaled by the "quality" extra
 * (1.0 keeps the size, 0.5 halves each side) and put in PhotoData.currentPhotoData, and the screen
 * finishes with the result code its callers check. Cancel, back or an empty return finish with
 * RESULT_CANCELED, which the callers ignore.
 */
package com.jz.klikkami.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jz.klikkami.R;

import java.io.File;
import java.io.IOException;

abstract class CameraPhotoActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;

    private File photoFile;
    private double quality;

    protected abstract int layoutId();

    /** The code the callers pair with their request code (257 for 256, 264 for 263). */
    protected abstract int okResultCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        quality = getIntent().getDoubleExtra("quality", 1.0);
        photoFile = new File(new File(getCacheDir(), "photo"), getClass().getSimpleName() + ".jpg");
        findViewById(R.id.takephoto).setOnClickListener(v -> takePhoto());
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }

    private void takePhoto() {
        photoFile.getParentFile().mkdirs();
        photoFile.delete();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap bitmap = resultCode == RESULT_OK ? BitmapFactory.decodeFile(photoFile.getAbsolutePath()) : null;
        if (bitmap != null) {
            PhotoData.currentPhotoData = scale(bitmap);
            setResult(okResultCode(), new Intent());
        }
        finish();
    }

    private Bitmap scale(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(exifDegrees());
        matrix.postScale((float) quality, (float) quality);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private int exifDegrees() {
        try {
            switch (new ExifInterface(photoFile.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
