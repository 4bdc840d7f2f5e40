/*
 * Stand-in for Firebase's RemoteMessage: a message made from its Bundle, whose "title" and "body"
 * are the notification's; a message with neither carries only data and has no notification.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        // Plain title and body keys make a notification here; Firebase reads gcm.n.-prefixed keys.
        notification = bundle.containsKey("title") || bundle.containsKey("body")
                ? new Notification(bundle.getString("title"), bundle.getString("body")) : null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
