/*
 * Contract for registering the device to receive push notifications, given an Android context.
 */
package com.melnovex.android.reader.util;

import android.content.Context;

public interface PushNotificationRegistrationService {

    public void registerForPushNotifications(Context context);
}
