package com.ElvoVia.Paid.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ElvoVia.Paid.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FBMessagingService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("FBMessagingService", "Message data payload: " + remoteMessage.getData());
        }
        // Everything below runs only when getNotification() returns non-null.
        if (remoteMessage.getNotification() != null) {
            Log.d("FBMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("market://details?id=com.example.shoppinglist"));
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message,
            // and FLAG_IMMUTABLE keeps the receiving app from changing the wrapped intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26 on; creating the existing "push" channel again on
            // each message only refreshes its name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("push", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The notification id is fixed at 0, so each new message replaces the previous one
            // instead of stacking, and auto-cancel removes it when tapped.
            manager.notify(0, new NotificationCompat.Builder(this, "push")
                    .setSmallIcon(R.drawable.icontvnew)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .build());

            if (remoteMessage.getData().size() > 0) {
                Object downloadGrate = remoteMessage.getData().get("DownloadGrate");
                // A missing "DownloadGrate" key gives null, whose toString throws; the catch only
                // prints the stack trace.
                try {
                    Boolean isDownloadGrate = Boolean.parseBoolean(downloadGrate.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
