// Stand-in for Amazon Device Messaging's com.amazon.device.messaging.ADMMessageHandlerBase (not
// served by any registry): the service the messaging service's intents are handed to.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

/**
 * Turns a registration intent carrying a registration id into onRegistered, and a message intent
 * into onMessage, on the IntentService's worker thread.
 */
public abstract class ADMMessageHandlerBase extends IntentService {

    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected ADMMessageHandlerBase(String className) {
        super(className);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String errorId);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegistered(intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        }
    }
}
