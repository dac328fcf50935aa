package com.ElvoVia.Paid.Services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FBMessagingService", "From: " + remoteMessage.a());
        // An empty map is not logged.
        if (remoteMessage.b().size() > 0) {
            Log.d("FBMessagingService", "Message data payload: " + remoteMessage.b());
        }
        // Everything below runs only when c() returns non-null.
        if (remoteMessage.c() != null) {
            Log.d("FBMessagingService", "Message Notification Body: " + remoteMessage.c().a());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("market://details?id=com.example.shoppinglist"));
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (remoteMessage.b().size() > 0) {
                // A missing DownloadGrate key yields null, so toString() throws and the catch
                // below handles it.
                Object downloadGroceryRate = remoteMessage.b().get("DownloadGrate");
                try {
                    Boolean isDownloadGrate = Boolean.parseBoolean(downloadGroceryRate.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
