/*
 * Registers the device for push notifications through the Mixpanel people API, using a project
 * number read from string resources.
 */
package com.melnovex.android.reader.util;

import android.content.Context;

import com.melnovex.android.reader.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import javax.inject.Inject;

public class MixpanelPushNotificationRegistrationService implements PushNotificationRegistrationService {

    private final MixpanelAPI mixpanelAPI;

    @Inject
    public MixpanelPushNotificationRegistrationService(MixpanelAPI mixpanelAPI) {
        this.mixpanelAPI = mixpanelAPI;
    }

    @Override
    public void registerForPushNotifications(Context context) {

        String projectNumber = context.getResources().getString(R.string.project_number);
        // The project number is read from R.string.project_number on each call, so that resource
        // must exist.
        mixpanelAPI.getPeople().initPushHandling(projectNumber);

    }
}
