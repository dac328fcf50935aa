/*
 * Starts the messaging service under Robolectric and hands it a push message with an empty data
 * map and the text as its body. It then reads back what the shadow notification manager holds: the
 * first posted notification must carry that body as its text and open through an immutable pending
 * intent.
 */
package com.ElvoVia.Paid.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushMessagePostsANotificationWithItsBody() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender", new HashMap<String, String>(), "New version out"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) assumes the message posted at least one notification; with none the list is empty
        // and this call throws.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New version out", posted.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }
}
