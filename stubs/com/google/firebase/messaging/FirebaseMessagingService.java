/*
 * Stand-in for Firebase Cloud Messaging's service (not served): a plain Service whose
 * onMessageReceived a push delivery calls. It connects to no messaging server.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives no binder, while Firebase's own service returns one.
        return null;
    }
}
