/*
 * Counts and keeps the live activities of the process, so that screens can be finished by class
 * or all at once.
 */
package com.jz.klikkami.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance of this callback shares one list; it holds each activity from its
     * onActivityCreated until its onActivityDestroyed, in creation order.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Started minus stopped: opening B over A counts 1, then 2, then 1 once A stops, so it stays
     * above 0 while a screen is started.
     */
    private static int activityCount = 0;

    public static void resetActivityCount() {
        activityCount = 0;
    }

    public static void finishAll() {
        // Loops over a copy, so the list changing during the loop, for example through a destroy
        // callback, cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public static void finishActivities(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                // isInstance also matches subclasses, so passing a base class finishes every live
                // screen derived from it.
                if (cls.isInstance(activity)) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
