/*
 * Steps of LivenessPreview's state machine: the face is found and held frontal (IDLE,
 * START_FACING, FACING), then one action is prompted (START_*) and watched (MOUTH, SHAKING, BLINK)
 * until the session is COMPLETED.
 */
package com.jalnemex.liveness;

public enum State {
    IDLE, START_FACING, FACING, START_MOUTH, MOUTH, START_SHAKING, SHAKING, START_BLINK, BLINK, COMPLETED
}
