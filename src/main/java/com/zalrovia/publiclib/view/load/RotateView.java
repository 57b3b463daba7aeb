/*
 * Loading spinner: an open ring drawn in the view's bounds that turns while runAction is in force.
 * stopAction halts it and resets the angle; callers change visibility themselves.
 */
package com.zalrovia.publiclib.view.load;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.zalrovia.publiclib.R;

public class RotateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator animator;

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.common_sky_blue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, so a 100x80 view draws an 8px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke width, and since a stroke is centred on its path, the
        // ring's outer edge stays half a stroke inside the bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at 3 o'clock and sweeps 270 degrees clockwise, leaving a quarter gap;
        // useCenter is false, so no wedge lines are drawn.
        canvas.drawArc(oval, 0, 270, false, paint);
    }

    public void runAction() {
        if (animator == null) {
            // This animates the View's rotation property, so the whole view turns rather than the
            // arc within the canvas; the animator is built once and reused.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Without this check, repeated calls would restart the turn from 0 degrees.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAction() {
        if (animator != null) {
            animator.cancel();
        }
        // cancel leaves the view at whatever angle it had reached, so the angle is reset here,
        // even if the animator never ran.
        setRotation(0f);
    }
}
