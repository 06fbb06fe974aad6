package com.melnovex.android.reader.util;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Registers with Amazon Device Messaging and hands the registration id on to SNS.
 */
public class AmazonPushNotificationRegistrationService implements PushNotificationRegistrationService {

    private final AmazonSNSRegestrationService amazonSNSRegestrationService;

    /**
     * Takes the MixpanelAPI like MixpanelPushNotificationRegistrationService, but Mixpanel's push
     * handling is for Google devices only, so it is not used here.
     */
    public AmazonPushNotificationRegistrationService(MixpanelAPI mixpanelAPI, AmazonSNSRegestrationService amazonSNSRegestrationService) {
        this.amazonSNSRegestrationService = amazonSNSRegestrationService;
    }

    /**
     * Must be called on the main thread, because the SNS registration starts AsyncTasks.
     */
    @Override
    public void registerForPushNotifications(Context context) {
        ADM adm = new ADM(context);
        if (adm.isSupported()) {
            String registrationId = adm.getRegistrationId();
            if (registrationId == null) {
                // The id arrives in AmazonDeviceMessagingHandler.onRegistered, which registers it
                // with SNS.
                adm.startRegister();
            } else {
                amazonSNSRegestrationService.register(registrationId);
            }
        }
    }
}
