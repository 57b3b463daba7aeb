/*
 * Screen and device helpers.
 */
package com.zalrovia.publiclib.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp: 3dp at
        // density 1.5 gives 4.5+0.5=5. Negative dp is truncated toward zero instead.
        return (int) (dp * density + 0.5f);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
