// Stand-in for Amazon Device Messaging's com.amazon.device.messaging.ADM (not served by any
// registry): the device's messaging service. It is unsupported unless a test calls
// setSupported(true), and it delivers a registration id only when a test calls
// deliverRegistrationId.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;

public class ADM {

    private static boolean supported;
    private static boolean registrationRequested;
    private static String registrationId;

    public ADM(Context context) {
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Returns null until a registration id was delivered.
     */
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Only records the request; the id comes from deliverRegistrationId.
     */
    public void startRegister() {
        registrationRequested = true;
    }

    /**
     * For tests only: whether this device has Amazon Device Messaging.
     */
    public static void setSupported(boolean isSupported) {
        supported = isSupported;
    }

    /**
     * For tests only: whether startRegister was called.
     */
    public static boolean isRegistrationRequested() {
        return registrationRequested;
    }

    /**
     * For tests only: stores the id and broadcasts it to the app as the device does, so the app's
     * ADMMessageReceiver starts its handler service with it.
     */
    public static void deliverRegistrationId(Context context, String id) {
        registrationId = id;
        Intent intent = new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }
}
