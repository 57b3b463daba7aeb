/*
 * Stand-in for ML Kit's Detector interface (com.google.mlkit:vision-interfaces, not served here):
 * a detector whose per-frame result MlKitAnalyzer hands on.
 */
package com.google.mlkit.vision.interfaces;

public interface Detector<DetectionResultT> {
}
