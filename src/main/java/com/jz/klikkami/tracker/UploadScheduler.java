/*
 * Uploads the tracker's pending events every UPLOAD_INTERVAL_MS on the main thread, where the
 * events are also tracked, so the unsynchronised cache is only touched from one thread.
 */
package com.jz.klikkami.tracker;

import android.os.Handler;
import android.os.Looper;

public class UploadScheduler {
    static final long UPLOAD_INTERVAL_MS = 30 * 1000;
    private final TrackerSDK tracker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            tracker.uploadEvents();
            handler.postDelayed(this, UPLOAD_INTERVAL_MS);
        }
    };

    public UploadScheduler(TrackerSDK tracker) {
        this.tracker = tracker;
    }

    public void start() {
        handler.removeCallbacks(upload);
        handler.postDelayed(upload, UPLOAD_INTERVAL_MS);
    }
}
