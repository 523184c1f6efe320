/*
 * Turns each incoming GCM push message into a system notification that shows the bundle's
 * "message" text under the app name and opens HomeActivity when tapped. onMessageReceived reads
 * the payload and hands it to the static sendNotification. sendNotification and clearNotifications
 * both use notification id 0, so a new message replaces the one already shown and
 * clearNotifications removes it.
 */
package com.braredex.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.braredex.MainUI.HomeActivity;
import com.braredex.R;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    private Context context = null;

    public MyGcmListenerService getInstance() {
        return MyGcmListenerService.this;
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            // The service is itself a Context, so it supplies the string resources and system
            // services used below.
            context = MyGcmListenerService.this;

            String message = data.getString("message");
            sendNotification(context, context.getString(R.string.app_name), message);
            Log.i("message::", message);
        } catch (Exception e) {
            // Any exception while handling a message is printed here and does not reach the
            // caller.
            e.printStackTrace();
        }
    }

    public static void sendNotification(Context context, String name, String message) {
        Intent intentaccept = new Intent(context, HomeActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP closes
        // activities stacked above an existing HomeActivity.
        intentaccept.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentaccept.setAction("notificationflag");
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and update one
        // PendingIntent instead of creating new ones.
        PendingIntent pIntentAccept = PendingIntent.getActivity(context, 0, intentaccept,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mNotification = new Notification.Builder(context)
                .setContentTitle(name)
                .setContentText(message)
                .setContentIntent(pIntentAccept)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, mNotification);
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }
}
