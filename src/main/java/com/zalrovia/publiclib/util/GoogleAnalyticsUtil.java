/*
 * Screen tracking hook. No analytics service is linked into this build, so the screen name is only
 * logged.
 */
package com.zalrovia.publiclib.util;

import android.app.Activity;
import android.util.Log;

public class GoogleAnalyticsUtil {

    public static void setCurrentScreen(Activity activity, String screenName) {
        Log.d("GoogleAnalyticsUtil", "screen: " + screenName);
    }
}
