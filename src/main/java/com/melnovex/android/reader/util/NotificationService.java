/*
 * Posts a status bar notification with a title and text. On API level 16 and later, tapping it
 * opens the given activity with its declared parent stack behind it.
 */
package com.melnovex.android.reader.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melnovex.android.reader.R;

public class NotificationService {

    public void showAndroidNotification(Context context, String title, String notificationMessage, Class<? extends Activity> activityClass) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(notificationMessage);
        // Creates an explicit intent for an Activity in your app

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A content intent is set only on API 16 and later; below that, tapping the
            // notification opens nothing.
            Intent resultIntent = new Intent(context, activityClass);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // addParentStack adds the parent activities declared in the manifest, so Back leads
            // through them rather than out of the app.
            stackBuilder.addParentStack(activityClass);

            stackBuilder.addNextIntent(resultIntent);
            // FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces its extras with
            // those of the new one.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            mBuilder.setContentIntent(resultPendingIntent);
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // mId allows you to update the notification later on.
        int mId = 0;
        // The id is always 0, so each call replaces the notification shown by the previous one.
        mNotificationManager.notify(mId, mBuilder.build());

    }
}
