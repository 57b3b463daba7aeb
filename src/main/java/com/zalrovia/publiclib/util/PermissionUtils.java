/*
 * Runtime permission requests whose answer goes to the activity as an OnPermissionListener.
 * Request codes: 8738 (0x2222) camera. A granted request calls back with its code and a null
 * message; a refusal calls back with code 0 and a message, so callers that only test the code
 * never proceed without the permission.
 */
package com.zalrovia.publiclib.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final int CODE_CAMERA = 0x2222;

    public interface OnPermissionListener {
        void onPermissionResult(int requestCode, String errMsg);
    }

    /**
     * Answers at once when the camera permission is already held; otherwise asks through the
     * activity's result registry, which delivers the answer without an onRequestPermissionsResult
     * override in the activity.
     */
    public static <T extends ComponentActivity & OnPermissionListener> void getCameraPermission(T activity) {
        String permission = Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            activity.onPermissionResult(CODE_CAMERA, null);
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String> request = activity.getActivityResultRegistry().register(
                "permission_" + CODE_CAMERA, new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher[0].unregister();
                    if (granted) {
                        activity.onPermissionResult(CODE_CAMERA, null);
                    } else {
                        activity.onPermissionResult(0, "Izin kamera ditolak");
                    }
                });
        launcher[0] = request;
        request.launch(permission);
    }
}
