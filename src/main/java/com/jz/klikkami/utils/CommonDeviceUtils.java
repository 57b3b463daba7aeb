/*
 * Holds the application context for device look-ups made outside a screen.
 */
package com.jz.klikkami.utils;

import android.content.Context;

public class CommonDeviceUtils {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
