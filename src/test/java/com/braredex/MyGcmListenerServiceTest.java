/*
 * Delivers two push intents to MyGcmListenerService and checks the notification they leave: title,
 * the latest message as text, the launcher icon, and a content intent that opens HomeActivity with
 * action notificationflag and the NEW_TASK and CLEAR_TOP flags. Since two deliveries leave a
 * single notification showing the second text, the service must post both under one id.
 * clearNotifications must then remove it.
 */
package com.braredex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.braredex.MainUI.HomeActivity;
import com.braredex.gcm.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * Each delivery builds a new service instance, so the single notification can't come from
     * state kept inside one instance.
     */
    private static void deliver(String message) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("message", message);
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void messagePostsTheNotificationThatOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver("First edition is out");
        deliver("Evening edition is out");

        // Two deliveries but one notification, so the second replaced the first.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("ePaper", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Evening edition is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notificationflag", open.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());

        // Called with the application context, and it must clear what the service posted.
        MyGcmListenerService.clearNotifications(context);
        assertEquals(0, shadowOf(manager).size());
    }
}
