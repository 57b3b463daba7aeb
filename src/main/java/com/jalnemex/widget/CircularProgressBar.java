/*
 * A ring that shows the time left for a liveness action: the arc covers progress / progressMax of
 * the circle, starting at the top and running towards the left or the right.
 */
package com.jalnemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    public enum ProgressDirection {
        TO_LEFT, TO_RIGHT
    }

    /**
     * One paint serves every draw. The constructor sets the stroke style, round caps and the
     * default blue colour, while onDraw sets the stroke width from the current size, so the width
     * follows any resize.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ProgressDirection direction = ProgressDirection.TO_RIGHT;
    /**
     * The arc covers progress divided by this value of the full circle. With the default 100,
     * progress 50 draws half the ring.
     */
    private float progressMax = 100f;
    private float progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLUE);
    }

    public void setProgressBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgressDirection(ProgressDirection direction) {
        this.direction = direction;
        invalidate();
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is 3% of the shorter side, so a 200 by 300 view gets a 6 px ring.
        float stroke = Math.min(getWidth(), getHeight()) * 0.03f;
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's edge, so half of it lies outside the bounds.
        // Insetting by a full stroke keeps the whole ring inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float sweep = 360f * progress / progressMax;
        // The arc starts at -90 degrees, the top of the ring, because Android measures angles
        // clockwise from three o'clock. A positive sweep runs clockwise (to the right), and
        // TO_LEFT negates it. Passing false for useCenter draws an arc, not a pie wedge.
        canvas.drawArc(bounds, -90f, direction == ProgressDirection.TO_LEFT ? -sweep : sweep, false, paint);
    }
}
