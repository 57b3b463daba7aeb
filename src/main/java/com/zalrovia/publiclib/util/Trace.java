/*
 * Debug trace of requests and flows. Lines go to logcat and, while saveLocat(true) is in force, are
 * also appended to trace.log in the app's files directory.
 */
package com.zalrovia.publiclib.util;

import android.util.Log;

import com.zalrovia.publiclib.data.PublicData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Trace {
    private static final String TAG = "Trace";
    private static boolean saveLocat = false;

    /**
     * msg may be null (for example an exception without a message); it is logged as "null".
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        String line = String.valueOf(msg);
        Log.d(tag, line);
        if (saveLocat && PublicData.appContext != null) {
            try (FileWriter writer = new FileWriter(new File(PublicData.appContext.getFilesDir(), "trace.log"), true)) {
                writer.write(tag + ": " + line + "\n");
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Turns saving of trace lines to the local file on or off.
     */
    public static void saveLocat(boolean save) {
        saveLocat = save;
    }
}
