package com.jalnemex.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.mlkit.vision.MlKitAnalyzer;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;
import com.jalnemex.liveness.api.Detector;
import com.jalnemex.liveness.api.LivenessDetectionSDK;
import com.jalnemex.liveness.api.LivenessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * A liveness session opened through LivenessDetectionSDK, fed faces through the ML Kit stand-in.
 * The front camera is a device these machines lack: the two shadows below stand in for it (a
 * 480x640 analysis stream, and a capture that writes the photo the camera would take).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "androidx.camera.core",
        shadows = {LivenessTest.FrontCamera.class, LivenessTest.FrontCameraCapture.class})
public class LivenessTest {

    @Implements(ImageAnalysis.class)
    public static class FrontCamera {
        @Implementation
        protected ResolutionInfo getResolutionInfo() {
            return new ResolutionInfo(new Size(480, 640), new Rect(0, 0, 480, 640), 0);
        }
    }

    @Implements(ImageCapture.class)
    public static class FrontCameraCapture {
        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                                   ImageCapture.OnImageSavedCallback callback) throws Exception {
            File file = options.getFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        }
    }

    /** A centred, frontal face; mouthBottomY 382 is a closed mouth, 420 an open one. */
    private static Face face(int mouthBottomY) {
        return new Face(new Rect(140, 220, 340, 420), 0f, 0f, 0f, Arrays.asList(
                new FaceLandmark(FaceLandmark.MOUTH_LEFT, new PointF(200, 380)),
                new FaceLandmark(FaceLandmark.MOUTH_RIGHT, new PointF(280, 380)),
                new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(240, mouthBottomY))), Collections.emptyList());
    }

    private static void frame(Face face) {
        MlKitAnalyzer.handFaces(Collections.singletonList(face));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the check as the selfie step does and brings it to the mouth prompt. */
    private Activity startMouthAction() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LivenessDetectionSDK.enableSDKHandleCameraPermission();
        LivenessDetectionSDK.from(host).setLicense("licence").setActionSequence(Detector.DetectionType.MOUTH)
                .setRequestCode(100001).start();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        frame(face(382));       // IDLE -> START_FACING
        frame(face(382));       // START_FACING -> FACING
        Thread.sleep(1100);     // held frontal for a second (wall clock)
        frame(face(382));       // photo taken, mouth action follows in 1 s
        waitMs(1000);
        frame(face(382));       // START_MOUTH: prompt
        assertTrue(new File(liveness.getCacheDir(), "livedetection.jpg").exists());
        assertEquals(liveness.getString(R.string.jalnemex_tip_mouth),
                ((TextView) liveness.findViewById(R.id.jalnemex_tip)).getText().toString());
        return liveness;
    }

    @Test
    public void openingTheMouthPassesAndGivesThePhoto() throws Exception {
        Activity liveness = startMouthAction();
        frame(face(420));
        waitMs(1000);
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        assertTrue(LivenessResult.isSuccess());
        assertTrue(LivenessResult.getPath().endsWith("livedetection.jpg"));
        assertEquals(64, LivenessResult.getLivenessBitmap().getWidth());
    }

    @Test
    public void aMouthKeptClosedTimesOut() throws Exception {
        Activity liveness = startMouthAction();
        frame(face(382));
        waitMs(10000);
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        assertFalse(LivenessResult.isSuccess());
        assertFalse(new File(liveness.getCacheDir(), "livedetection.jpg").exists());
    }
}
