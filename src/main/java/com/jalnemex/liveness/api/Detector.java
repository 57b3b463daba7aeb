/*
 * The actions a liveness session can ask for. LivenessPreview matches them by name, so the names
 * stay MOUTH (open the mouth), POS_YAW (turn the head) and BLINK.
 */
package com.jalnemex.liveness.api;

public class Detector {
    public enum DetectionType {
        MOUTH, POS_YAW, BLINK
    }
}
