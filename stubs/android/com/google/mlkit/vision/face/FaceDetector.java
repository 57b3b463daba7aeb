/*
 * Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection, not served here). It does
 * no detection itself: the faces of a frame reach LivenessPreview through MlKitAnalyzer.
 */
package com.google.mlkit.vision.face;

import com.google.mlkit.vision.interfaces.Detector;

import java.util.List;

public class FaceDetector implements Detector<List<Face>> {
    FaceDetector() {
    }

    /** Nothing to release: this stand-in holds no model or native resources. */
    public void close() {
    }
}
