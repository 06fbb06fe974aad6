/*
 * Turns system connectivity broadcasts into InternetConnectivityChangeEvent posts on the Otto bus.
 */
package com.melnovex.android.reader.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melnovex.android.reader.event.InternetConnectivityChangeEvent;
import com.melnovex.android.reader.module.CoreApplication;
import com.squareup.otto.Bus;

import dagger.Lazy;

import javax.inject.Inject;

public class InternetConnectivityStateChangedReceiver extends BroadcastReceiver {

    @Inject Lazy<Bus> busProvider;

    private Bus bus;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Injection happens only on the first broadcast and needs the application context to be a
        // CoreApplication; later calls reuse the cached bus.
        if(bus == null) {
            ((CoreApplication)context.getApplicationContext()).inject(this);
            bus = busProvider.get();
        }

        // The event carries true when the broadcast reports no connectivity, and an absent extra
        // counts as false.
        bus.post(new InternetConnectivityChangeEvent(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)));

    }
}
