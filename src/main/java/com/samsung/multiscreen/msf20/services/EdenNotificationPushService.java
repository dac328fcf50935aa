/*
 * A started service that does no work. START_NOT_STICKY means the system does not restart it after
 * the process is killed, and the null from onBind refuses all binding.
 */
package com.samsung.multiscreen.msf20.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyApp when the process starts. It keeps no connection and posts nothing yet; it
 * only stays started so that push notifications have a running service to arrive at.
 */
public class EdenNotificationPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
