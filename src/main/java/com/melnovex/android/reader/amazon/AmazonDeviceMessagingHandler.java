/*
 * Receives Amazon Device Messaging callbacks. When the device gets a registration id, the handler
 * injects itself and passes the id to the SNS registration service. Each incoming message is shown
 * as an Android notification titled with the app name that opens MainActivity. The nested Receiver
 * ties ADM broadcasts to this handler class, and the unregistration and registration-error
 * callbacks do nothing.
 */
package com.melnovex.android.reader.amazon;

import android.content.Intent;
import android.os.Handler;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.amazon.sns.AmazonSNSRegestrationService;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.util.NotificationService;
import com.melnovex.android.reader.view.MainActivity;

import javax.inject.Inject;

public class AmazonDeviceMessagingHandler extends ADMMessageHandlerBase {

    private static final String TAG = AmazonDeviceMessagingHandler.class.getName();
    private static final String ADM_TEXT = "message";

    @Inject AmazonSNSRegestrationService amazonSNSRegestrationService;

    public AmazonDeviceMessagingHandler(final String className) {
        super(className);
    }

    public AmazonDeviceMessagingHandler() {
        super("AmazonDeviceMessagingHandler");
    }

    /**
     * Injection happens only here, since this is the one callback that reads the injected
     * registration service.
     */
    @Override
    protected void onRegistered(final String newRegistrationId) {

        ((CoreApplication)getApplicationContext()).inject(this);

        // Registration with SNS is started from the main thread
        Handler mainHandler = new Handler(getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                amazonSNSRegestrationService.register(newRegistrationId);
            }
        };
        // Posting to the main looper matters because register starts AsyncTasks, and
        // AsyncTask.execute is meant to be called from the main thread.
        mainHandler.post(myRunnable);
    }

    @Override
    protected void onUnregistered(final String registrationId) {
    }

    @Override
    protected void onRegistrationError(final String errorId) {
    }

    @Override
    protected void onMessage(final Intent intent) {
        // getString returns null when the message extra is absent, and that null is passed on to
        // the notification unchanged.
        final String msg = intent.getExtras().getString(ADM_TEXT);
        NotificationService notificationService = new NotificationService();
        notificationService.showAndroidNotification(getApplicationContext(),
                      getString(R.string.app_name), msg, MainActivity.class);
    }

    public static class Receiver extends ADMMessageReceiver {

        public Receiver() {
            super(AmazonDeviceMessagingHandler.class);
        }

    }
}
