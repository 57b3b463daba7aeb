/*
 * Step bar at the top of the multi-step screens: one dot per step joined by a line, with a title
 * under each dot. The layout sets the number of steps (totalstep) and how many are done or
 * current (completestep); those dots, lines and titles take donecolor with the large radius, the
 * rest undonecolor with the small radius.
 */
package com.jz.klikkami.view.TopItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.klikkami.R;

import java.util.List;

public class TopItem extends LinearLayout {
    /**
     * completeStep counts steps from the first that are done or current, so the defaults mark one
     * of three steps.
     */
    private final int completeStep, totalStep, doneColor, undoneColor;
    private final float largeRadius, smallRadius, lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View stepBar;
    private final LinearLayout stepTitle;

    public TopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A LinearLayout skips onDraw unless this flag is cleared, so without it no dots or lines
        // would appear.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopItemView);
        completeStep = a.getInt(R.styleable.TopItemView_completestep, 1);
        totalStep = a.getInt(R.styleable.TopItemView_totalstep, 3);
        doneColor = a.getColor(R.styleable.TopItemView_donecolor, Color.parseColor("#FFB400"));
        undoneColor = a.getColor(R.styleable.TopItemView_undonecolor, Color.parseColor("#E5E5E5"));
        // These fallbacks are raw pixels; sizes set in the layout are converted to pixels by
        // getDimension.
        largeRadius = a.getDimension(R.styleable.TopItemView_largeradius, 16);
        smallRadius = a.getDimension(R.styleable.TopItemView_smallradius, 10);
        lineHeight = a.getDimension(R.styleable.TopItemView_lineheight, 4);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.top_item_view, this, true);
        stepBar = findViewById(R.id.step_bar);
        stepTitle = findViewById(R.id.step_title);
    }

    /**
     * The number of titles is not tied to totalStep; each title gets equal weight, so title i sits
     * under dot i only when both counts match, and its colour is fixed when this is called.
     */
    public void setStepTitles(List<String> titles) {
        stepTitle.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(i < completeStep ? doneColor : undoneColor);
            stepTitle.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalStep <= 0) {
            return;
        }
        // Width 900 with 3 steps gives cells of 300 and dot centres at 150, 450 and 750; with
        // completeStep 1 only the first dot is large and in donecolor.
        float cell = getWidth() / (float) totalStep;
        // The vertical centre of step_bar, from its top within its parent.
        float cy = stepBar.getTop() + stepBar.getHeight() / 2f;
        paint.setStrokeWidth(lineHeight);
        for (int i = 0; i < totalStep; i++) {
            boolean done = i < completeStep;
            paint.setColor(done ? doneColor : undoneColor);
            float cx = cell * (i + 0.5f);
            if (i > 0) {
                // The line joins the previous centre to this one in step i's colour, so with
                // completeStep 1 the line from 150 to 450 is undonecolor; it is drawn before the
                // circle so the dot covers its end.
                canvas.drawLine(cx - cell, cy, cx, cy, paint);
            }
            canvas.drawCircle(cx, cy, done ? largeRadius : smallRadius, paint);
        }
    }
}
