/*
 * Sends the events tracked on a screen as soon as the user leaves it, so that a batch does not
 * wait for the next scheduled upload when the app goes to the background.
 */
package com.jz.klikkami.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AutoTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TrackerSDK.getInstance().uploadEvents();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
