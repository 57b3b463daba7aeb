/*
 * Stand-in for ML Kit's FaceDetection entry point (com.google.mlkit:face-detection, not served
 * here). The options are accepted as the real client takes them; the stand-in detector has no
 * modes to set.
 */
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
