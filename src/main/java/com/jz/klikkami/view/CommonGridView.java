/*
 * A GridView that is as tall as all its rows, for grids placed inside a scrolling screen.
 */
package com.jz.klikkami.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommonGridView extends GridView {

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
