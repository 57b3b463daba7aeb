/*
 * Stand-in for ML Kit's Face (com.google.mlkit:face-detection, not served here): one detected
 * face as a frame reports it, with its bounds, head angles (x pitch, y yaw, z roll), landmarks
 * and contours.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final List<FaceLandmark> landmarks;
    private final List<FaceContour> contours;

    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
                List<FaceLandmark> landmarks, List<FaceContour> contours) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.landmarks = landmarks;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    /** Null when the frame did not locate that landmark. */
    public FaceLandmark getLandmark(int type) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.type == type) {
                return landmark;
            }
        }
        return null;
    }

    /** Null when the frame did not trace that contour. */
    public FaceContour getContour(int type) {
        for (FaceContour contour : contours) {
            if (contour.type == type) {
                return contour;
            }
        }
        return null;
    }
}
