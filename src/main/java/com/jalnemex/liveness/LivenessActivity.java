/*
 * Hosts LivenessPreview for one liveness session. With the camera permission (asked for here when
 * the SDK handles it) it hands the preview the licence and the action list from
 * LivenessDetectionSDK, shows a prompt for each action code (the more-than-one-face warning as a
 * toast), and finishes when the preview reports the result (RESULT_OK on success). The caller
 * reads LivenessResult; backing out leaves it cleared, i.e. not successful.
 */
package com.jalnemex.liveness;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnemex.liveness.api.Detector;
import com.jalnemex.liveness.api.LivenessDetectionSDK;
import com.jalnemex.widget.LivenessPreview;

import java.util.ArrayList;

public class LivenessActivity extends AppCompatActivity implements LivenessPreview.LivenessCallback {
    public static final String EXTRA_LICENSE = "jalnemex_license";
    public static final String EXTRA_ACTIONS = "jalnemex_actions";
    private static final int REQUEST_CAMERA = 1;

    private LivenessPreview livenessPreview;
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalnemex_activity_liveness);
        livenessPreview = findViewById(R.id.jalnemex_liveness_preview);
        tip = findViewById(R.id.jalnemex_tip);
        livenessPreview.setUserGuideView((AppCompatImageView) findViewById(R.id.jalnemex_guide));
        if (LivenessDetectionSDK.isSDKHandleCameraPermission()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            startDetection();
        }
    }

    @SuppressWarnings("unchecked")
    private void startDetection() {
        livenessPreview.setLicense(getIntent().getStringExtra(EXTRA_LICENSE));
        livenessPreview.setActionList((ArrayList<Detector.DetectionType>) getIntent().getSerializableExtra(EXTRA_ACTIONS));
        livenessPreview.setLivenessPreivewCallback(this);
        livenessPreview.startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDetection();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onLivenessAction(int stateCode) {
        switch (stateCode) {
            case 1:
                tip.setText(R.string.jalnemex_tip_ready);
                break;
            case 2:
                tip.setText(R.string.jalnemex_tip_mouth);
                break;
            case 3:
                tip.setText(R.string.jalnemex_tip_turn);
                break;
            case 4:
                tip.setText(R.string.jalnemex_tip_blink);
                break;
            case 5:
                // The preview sends the ready prompt (1) in the same frame, which would replace
                // this text at once: the warning shows as a toast, apart from the prompt.
                Toast.makeText(this, R.string.jalnemex_tip_multiple, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLivenessResult(boolean result) {
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
