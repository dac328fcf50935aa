/*
 * Stand-in for Firebase Cloud Messaging's push message (not served): the sender, the data
 * payload and the notification body that the app reads.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A null body makes a data-only message, which has no notification. */
    public RemoteMessage(String from, Map<String, String> data, String body) {
        this.from = from;
        this.data = data;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        // Gives the map as passed, even null, while Firebase's getData gives an empty map for a
        // message without data.
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
