/*
 * Runs process-wide startup before any screen opens: attachBaseContext installs MultiDex, then
 * onCreate fills shared static values in PublicData that other code reads. It sets the device id
 * and Adjust ad id, gives the device utilities a context and resets the activity count.
 * onMainProcessCreate then stores the app context and sets up strict mode, the crash handler, the
 * Firebase id and the tracker. Last, it initialises the public library and registers the activity
 * counter. Several lifecycle callbacks are registered, so every activity is reported to Adjust,
 * the tracker and the counter.
 */
package com.jz.klikkami.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.zalrovia.publiclib.JZPublicUtil;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.manager.ActivityLifeManager;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tracker.AutoTracker;
import com.jz.klikkami.tracker.TrackerSDK;
import com.jz.klikkami.tracker.UploadScheduler;
import com.jz.klikkami.utils.CommonDeviceUtils;
import com.jz.klikkami.utils.FirebaseUtil;
import com.jz.klikkami.utils.JZUtil;

public class MyApplication extends MultiDexApplication {

    private final String TAG = "MyApplication";

    private static Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure while building the id is swallowed, so PublicData.udid keeps its prior value
        // and startup continues.
        try {
            PublicData.udid=JZUtil.getUniquePsuedoID();
        }catch (Exception e){
        }
        initAdjust();
        CommonDeviceUtils.setmContext(this);
        // The count is reset before the ActivityLifeManager callbacks are registered at the end,
        // so counting starts from zero for this process.
        ActivityLifeManager.resetActivityCount();
        onMainProcessCreate();
        initActivityListener();
        getInstall();
        JZPublicUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifeManager());
    }

    private void initActivityListener() {
        // Adjust tracks sessions only when each activity's resume and pause are forwarded, which
        // is the only thing these callbacks do.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void onMainProcessCreate() {
        // The new instance is discarded; only what its constructor does matters here.
        new ConfigConsts();
        PublicData.appContext = this;
        initStrictMode();
        registerNetReceiver();
        registerCrashHandler();
        initDBManger();
        initFireBase();
        initTracker();
    }

    private void initTracker() {
        TrackerSDK.initialize(this);
        registerActivityLifecycleCallbacks(new AutoTracker());
        // TrackerSDK.initialize must run first, because the scheduler is built from getInstance.
        new UploadScheduler(TrackerSDK.getInstance()).start();
    }

    private void getInstall() {

    }

    /**
     * Both the stored phone number and the stored token must be non-empty for this to return true.
     */
    private Boolean canLocalLogin(){
        return !TextUtils.isEmpty(User.getInstance().getLocalPhoneNumber()) && !TextUtils.isEmpty(User.getInstance().getLocalPhoneToken());
    }

    private void initFireBase() {
        FirebaseUtil firebaseUtil = new FirebaseUtil(this);
        firebaseUtil.getInstanceId(new FirebaseUtil.FireIdCallback() {
            @Override
            public void onFireIdReceived(String fire_id) {
                Log.d(TAG, "fire id: " + fire_id);
                // An empty id is ignored, so an earlier firebase_id is never overwritten with an
                // empty one.
                if(TextUtils.isEmpty(fire_id))return;
                PublicData.firebase_id = fire_id;
                // The server is told the new id only when local credentials exist, and the result
                // goes to the base handler with no extra handling.
                if (canLocalLogin()) {
                    Network.updateFireId(fire_id, new NetWorkHandler() {
                        @Override
                        public void onResult(String s, Object o) {
                            super.onResult(s, o);
                        }
                    });
                }
            }

            @Override
            public void onFireIdError(Exception error) {
                Log.e(TAG, "fireid: " + error.getMessage());
            }
        });
    }

    private void initTrackingManager() {

    }

    private void initAdjustLifecycleCallbacks() {

    }

    private void initAdjust() {
        final AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        String adid = Adjust.getAdid();
        // A null ad id is stored as an empty string, so readers never see null; the id may still
        // be unavailable this early in startup.
        PublicData.adid = adid == null ? "" : adid;
    }

    private void initDBManger() {

    }

    private void registerNetReceiver() {

    }

    private void registerCrashHandler() {
        CrashHandler.getInstance().init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_MODERATE, including TRIM_MEMORY_COMPLETE, ask for a
        // collection, and System.gc is only a hint to the runtime.
        if (level >= TRIM_MEMORY_MODERATE) {
            System.gc();
        }
    }

    private void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The public library is set up again with the same context after every configuration
        // change, such as a rotation or a locale change.
        JZPublicUtil.init(this);
    }
}
