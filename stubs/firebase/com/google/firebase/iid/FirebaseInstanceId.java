/*
 * Stand-in for Firebase's instance id (not served at any version that still has
 * FirebaseInstanceIdService, and it needs Google's servers): only what the app calls. The token is
 * made on this device, once per process, and each read leaves a log line.
 */
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here; Firebase's getToken gives null until a token exists.
     */
    public String getToken() {
        Log.i("FirebaseInstanceId", "token read: " + token);
        return token;
    }
}
