/*
 * Toasts shown through the application context. "Single": one toast at a time, a new message
 * cancels the one still on screen. Empty messages are not shown.
 */
package com.zalrovia.publiclib.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zalrovia.publiclib.data.PublicData;

public class ToastHint {
    private static Toast toast;

    public static void showSystemToastSingle(String msg) {
        showSystemToastSingle(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showSystemToastSingle(String msg, int duration) {
        show(msg, duration, false);
    }

    /** Same as showSystemToastSingle, placed at the top of the screen. */
    public static void showSystemToastSingleTop(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    private static void show(String msg, int duration, boolean top) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(PublicData.appContext, msg, duration);
        if (top) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DeviceUtils.dip2px(PublicData.appContext, 80));
        }
        toast.show();
    }
}
