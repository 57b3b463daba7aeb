/*
 * Entry point of the liveness check. from(activity) gives a builder: start() opens
 * LivenessActivity for the given request code with the licence and action sequence, and
 * launchUserGuideActivity() opens the guide screen. The outcome is read from LivenessResult.
 */
package com.jalnemex.liveness.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.jalnemex.liveness.LivenessActivity;
import com.jalnemex.liveness.UserGuideActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class LivenessDetectionSDK {
    /** Whether LivenessActivity asks for the camera permission itself. */
    static boolean handleCameraPermission;

    public static void enableSDKHandleCameraPermission() {
        handleCameraPermission = true;
    }

    public static boolean isSDKHandleCameraPermission() {
        return handleCameraPermission;
    }

    /** Time allowed for each action, in milliseconds. */
    public static float getActionTimeoutMills() {
        return 10000f;
    }

    /** Side of the square liveness photo, in pixels. */
    public static int getResultPicctureSize() {
        return 640;
    }

    public static Builder from(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String license;
        private final ArrayList<Detector.DetectionType> actions = new ArrayList<>();
        private int requestCode;
        private int mainBgColor = Color.WHITE;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLicense(String license) {
            this.license = license;
            return this;
        }

        public Builder setActionSequence(Detector.DetectionType... types) {
            actions.addAll(Arrays.asList(types));
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setMainBgColor(int mainBgColor) {
            this.mainBgColor = mainBgColor;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, LivenessActivity.class);
            intent.putExtra(LivenessActivity.EXTRA_LICENSE, license);
            intent.putExtra(LivenessActivity.EXTRA_ACTIONS, actions);
            activity.startActivityForResult(intent, requestCode);
        }

        public void launchUserGuideActivity() {
            Intent intent = new Intent(activity, UserGuideActivity.class);
            intent.putExtra(UserGuideActivity.EXTRA_BG_COLOR, mainBgColor);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
