// Stand-in for Amazon Device Messaging's com.amazon.device.messaging.ADMMessageReceiver (not
// served by any registry): hands the registration and message broadcasts its manifest entry
// receives to the app's handler service.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {

    private final Class<? extends ADMMessageHandlerBase> handlerClass;

    protected ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> handlerClass) {
        this.handlerClass = handlerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent handlerIntent = new Intent(intent);
        handlerIntent.setClass(context, handlerClass);
        context.startService(handlerIntent);
    }
}
