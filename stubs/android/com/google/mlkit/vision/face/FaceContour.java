/*
 * Stand-in for ML Kit's FaceContour (com.google.mlkit:face-detection, not served here): the
 * outline points of one face part (an eye has 16).
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public class FaceContour {
    public static final int LEFT_EYE = 6;
    public static final int RIGHT_EYE = 7;

    final int type;
    private final List<PointF> points;

    public FaceContour(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
