// Stand-in for Google Play services analytics'
// com.google.android.gms.analytics.CampaignTrackingReceiver (not served by any registry): it
// keeps the last install referrer broadcast it is handed, for tests to read.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * The intent of the last onReceive, or null before the first.
     */
    public static Intent lastIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastIntent = intent;
    }
}
