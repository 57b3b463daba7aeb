/*
 * The amount slider of the old home (home_seek_bar); the screen only binds it.
 */
package com.jz.klikkami.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RulerSeekBar extends SeekBar {

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
