/*
 * Debug console output of the library and the app.
 */
package com.zalrovia.publiclib.util;

import android.util.Log;

public class Console {
    private static final String TAG = "Console";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
