/*
 * Outcome of the last liveness session, process-wide: LivenessPreview clears it when a session
 * starts and fills it on completion; the caller reads it in onActivityResult.
 */
package com.jalnemex.liveness.api;

import android.graphics.Bitmap;

public class LivenessResult {
    private static boolean success;
    private static String errorMsg;
    private static Bitmap livenessBitmap;
    private static String path;

    public static void reset() {
        success = false;
        errorMsg = null;
        livenessBitmap = null;
        path = null;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static void setSuccess(boolean success) {
        LivenessResult.success = success;
    }

    public static void setErrorMsg(String errorMsg) {
        LivenessResult.errorMsg = errorMsg;
    }

    public static Bitmap getLivenessBitmap() {
        return livenessBitmap;
    }

    public static void setLivenessBitmap(Bitmap livenessBitmap) {
        LivenessResult.livenessBitmap = livenessBitmap;
    }

    /** The saved photo of the face, in the cache directory. */
    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        LivenessResult.path = path;
    }
}
