package com.melnovex.android.reader.util;

import com.amazon.device.messaging.ADM;

/**
 * Tells whether Amazon Device Messaging is on the device: its ADM class can be loaded and says
 * the device supports it.
 */
public class DetectADMService {

    public boolean isAmazonDeviceMessagingClassAvailable() {
        try {
            Class.forName("com.amazon.device.messaging.ADM");
            return new ADM(null).isSupported();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
