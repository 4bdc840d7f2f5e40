/*
 * Stand-in for Firebase messaging's topic calls (needs Google's servers): each call leaves a log
 * line under the tag FirebaseMessaging.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Any topic passes here; Firebase rejects malformed topic names.
     */
    public void subscribeToTopic(String topic) {
        Log.i(TAG, "subscribe " + topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.i(TAG, "unsubscribe " + topic);
    }
}
