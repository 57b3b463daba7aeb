/*
 * Robolectric tests of the liveness step from the picture screen onward, run against the shared
 * stub server. openCheck must run first: it logs a session in by cookie, taps the photo slot,
 * keeps the started intent in check and opens LivenessActivity from it. startAction then feeds
 * frontal faces up to the prompt, and doAction reads the action from check's extras and fakes it.
 * Each test reads the result code and LivenessResult, and some pass the result back to picAuth and
 * look for picture "2" on the server. logout clears the cookie and the profile after every test.
 */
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

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.mlkit.vision.MlKitAnalyzer;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceLandmark;
import com.jalnemex.liveness.api.Detector;
import com.jalnemex.liveness.api.LivenessResult;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.amortizationloan.AmortizationPicAuthActivity;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import stubserver.StubServer;

/**
 * The selfie step of the instalment flow: the picture screen fetches the licence and opens the
 * liveness check with one random action; faces fed through the ML Kit stand-in carry it on, and
 * the result goes back to the picture screen, which uploads the photo.
 * The front camera is a device these machines lack: the two shadows below stand in for it (a
 * 480x640 analysis stream, and a capture that writes the photo the camera would take).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.camera.core",
        shadows = {LivenessTest.FrontCamera.class, LivenessTest.FrontCameraCapture.class})
public class LivenessTest {

    @Implements(ImageAnalysis.class)
    public static class FrontCamera {
        @Implementation
        protected ResolutionInfo getResolutionInfo() {
            // The faces built below sit inside this 480x640 frame: their box spans 140..340 by
            // 220..420, centred at (240, 320).
            return new ResolutionInfo(new Size(480, 640), new Rect(0, 0, 480, 640), 0);
        }
    }

    @Implements(ImageCapture.class)
    public static class FrontCameraCapture {
        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                                   ImageCapture.OnImageSavedCallback callback) throws Exception {
            // The file is the one the caller named, which is how livedetection.jpg comes to exist
            // in the cache directory after the photo step.
            File file = options.getFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Success is reported through the caller's executor, so the callback runs on the
            // thread the caller chose.
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        }
    }

    // The key under which the server stores both the session and the instalment profile used by
    // every test.
    private static final String PHONE = "6281300000031";
    private static StubServer server;
    private AmortizationPicAuthActivity picAuth;
    private Intent check;

    @BeforeClass
    public static void startServer() throws Exception {
        // This runs once for the class, before any activity is built, because those activities
        // send their requests to this server.
        server = TestSupport.server();
    }

    /** A centred face: yaw in degrees, mouth open or not, eye contours (16 points) this open or none. */
    private static Face face(float yaw, boolean mouthOpen, float eyeGap) {
        List<FaceContour> eyes = new ArrayList<>();
        // A negative eyeGap yields a face without eye contours, so its eyes cannot be measured.
        for (int type : eyeGap < 0 ? new int[0] : new int[]{FaceContour.LEFT_EYE, FaceContour.RIGHT_EYE}) {
            List<PointF> points = new ArrayList<>();
            for (int i = 0; i < 16; i++) {
                // k runs 0..8 and then 7..1, so the points go right along the upper lid and come
                // back along the lower lid.
                int k = i <= 8 ? i : 16 - i;
                // Corners i=0 and i=8 sit at y=300, the upper lid at 300-eyeGap/2 and the lower
                // lid at 300+eyeGap/2, so the lids are eyeGap apart: 3 gives 298.5/301.5 (open),
                // and 0.3 gives 299.85/300.15 (nearly shut).
                points.add(new PointF(200 + 40 * type + k * 4, 300 + (i == 0 || i == 8 ? 0 : i < 8 ? -eyeGap : eyeGap) / 2));
            }
            eyes.add(new FaceContour(type, points));
        }
        // The mouth corners are 80 apart at y=380. The bottom of the mouth lies 2 below them when
        // closed and 40 below when open; yaw is the face's second angle.
        return new Face(new Rect(140, 220, 340, 420), 0f, yaw, 0f, Arrays.asList(
                new FaceLandmark(FaceLandmark.MOUTH_LEFT, new PointF(200, 380)),
                new FaceLandmark(FaceLandmark.MOUTH_RIGHT, new PointF(280, 380)),
                new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(240, mouthOpen ? 420 : 382))), eyes);
    }

    private static void frame(Face face) {
        // This hands the list to the analyzer as a detection result. The idle then runs the
        // activity's handling on the main looper before the method returns.
        MlKitAnalyzer.handFaces(Collections.singletonList(face));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitMs(long ms) {
        // This moves only Robolectric's main-looper clock and runs the timers that come due. Steps
        // timed by the wall clock need Thread.sleep instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A logged-in user taps the in-hand photo slot; the check opens and its camera starts. */
    private Activity openCheck() throws Exception {
        // The server maps this session id to PHONE, and the cookie makes every later request carry
        // it.
        server.store.sessions.put("liveness-test", PHONE);
        JZHttpClient.addHeader("Cookie", "sid=liveness-test");
        // The permission is granted in advance, so the camera can start without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picAuth = Robolectric.buildActivity(AmortizationPicAuthActivity.class).setup().get();
        // The picture screen is ready once its loading overlay is gone, which means its first
        // requests have been answered.
        TestSupport.waitUntil(() -> !SubmitLoadingViewProxy.getProxy(picAuth).isShow());
        picAuth.findViewById(com.jz.klikkami.R.id.click_idcard_pic).performClick();
        TestSupport.waitUntil(() -> shadowOf(picAuth).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(picAuth).getNextStartedActivityForResult();
        assertEquals(100001, started.requestCode);
        check = started.intent;
        // The licence passed to the check must equal the one the server holds for this profile,
        // which shows it was fetched.
        assertEquals(server.instalment.profiles.get(PHONE).licence, check.getStringExtra(LivenessActivity.EXTRA_LICENSE));
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, check).setup().get();
        // CameraX starts in the background; the preview binds its analyzer once it has.
        TestSupport.waitUntil(() -> ReflectionHelpers.getField(liveness.findViewById(R.id.jalnemex_liveness_preview), "imageAnalysis") != null);
        return liveness;
    }

    /** The check opens and a face held in front of it reaches the action prompt. */
    private Activity startAction() throws Exception {
        Activity liveness = openCheck();
        frame(face(0, false, 3));       // IDLE -> START_FACING
        frame(face(0, false, 3));       // START_FACING -> FACING
        Thread.sleep(1100);             // held frontal for a second (wall clock)
        frame(face(0, false, 3));       // photo taken, the action follows in 1 s
        waitMs(1000);
        frame(face(0, false, 3));       // START_<action>: prompt
        // The frontal photo is written before the action starts; anActionNotDoneTimesOut later
        // relies on it being deleted.
        assertTrue(new File(liveness.getCacheDir(), "livedetection.jpg").exists());
        return liveness;
    }

    @After
    public void logout() {
        // The server object is shared by the whole class, so a cookie or profile left behind would
        // carry one test's uploads into the next.
        JZHttpClient.removeHeader("Cookie");
        server.instalment.profiles.remove(PHONE);
        TestSupport.settle();
    }

    /** The face does the action the check asks for. */
    @SuppressWarnings("unchecked")
    private void doAction() throws Exception {
        // The intent lists the actions to perform, and these tests act only on the first.
        Detector.DetectionType action = ((List<Detector.DetectionType>) check.getSerializableExtra(LivenessActivity.EXTRA_ACTIONS)).get(0);
        if (action == Detector.DetectionType.MOUTH) {
            frame(face(0, true, 3));
        } else if (action == Detector.DetectionType.POS_YAW) {
            // Turning the head 10 degrees is used here for the yaw action.
            frame(face(10, false, 3));
        } else {
            // For the blink action, i=0..13 gives 7 open frames and 7 nearly shut ones, 60 ms
            // apart, which is 840 ms of wall clock in all.
            for (int i = 0; i < 14; i++) {      // eyes open and shut, one sample per 50 ms
                Thread.sleep(60);
                frame(face(0, false, i % 2 == 0 ? 3 : 0.3f));
            }
        }
        // This gives the activity time to finish once the action has been seen.
        waitMs(1000);
    }

    @Test
    public void theChosenActionPassesAndThePhotoIsUploaded() throws Exception {
        Activity liveness = startAction();
        doAction();
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        assertTrue(LivenessResult.getPath().endsWith("livedetection.jpg"));
        // Passing RESULT_OK back to the picture screen makes it upload the photo, which the server
        // stores under key "2".
        shadowOf(picAuth).receiveResult(check, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> server.instalment.profiles.get(PHONE).pictures.containsKey("2"));
    }

    @Test
    public void twoFacesAreWarnedOf() throws Exception {
        Activity liveness = openCheck();
        // Two faces in a single frame should only raise a warning toast.
        MlKitAnalyzer.handFaces(Arrays.asList(face(0, false, 3), face(0, false, 3)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(liveness.getString(R.string.jalnemex_tip_multiple), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActionNotDoneTimesOut() throws Exception {
        Activity liveness = startAction();
        // A face with no eye contours that is neither turned nor open-mouthed performs none of the
        // actions.
        frame(face(0, false, -1));
        // After 10 s of looper time without the action, the check is cancelled and its photo
        // deleted.
        waitMs(10000);
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        assertFalse(LivenessResult.isSuccess());
        assertFalse(new File(liveness.getCacheDir(), "livedetection.jpg").exists());
        shadowOf(picAuth).receiveResult(check, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result must not upload anything.
        assertFalse(server.instalment.profiles.get(PHONE).pictures.containsKey("2"));
    }

    @Test
    public void anActionDoneJustAfterTheTimeoutChangesNothing() throws Exception {
        Activity liveness = startAction();
        frame(face(0, false, -1));
        waitMs(10000);
        // An action that arrives after the timeout has fired must leave the cancelled result as it
        // was.
        doAction();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        assertFalse(LivenessResult.isSuccess());
    }
}
