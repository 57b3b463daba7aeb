/*
 * Fetches the Firebase Cloud Messaging token of this install and hands it to a callback.
 */
package com.jz.klikkami.utils;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseUtil {
    public interface FireIdCallback {
        void onFireIdReceived(String fire_id);

        void onFireIdError(Exception error);
    }

    private final Context context;

    public FirebaseUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the result arrives later in the completion listener, and each call reaches
     * exactly one of the two callback methods, with the token on success or the task's exception
     * otherwise.
     */
    public void getInstanceId(FireIdCallback callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onFireIdReceived(task.getResult());
            } else {
                callback.onFireIdError(task.getException());
            }
        });
    }
}
