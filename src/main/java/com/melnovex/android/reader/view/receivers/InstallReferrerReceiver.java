/*
 * Handles the install referrer broadcast by URL-decoding the referrer extra as UTF-8 and storing
 * the decoded text through AppInfoService. It then hands the same intent on to the analytics
 * CampaignTrackingReceiver.
 */
package com.melnovex.android.reader.view.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melnovex.android.reader.util.appinfo.AppInfoService;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {

	static private final String TAG = InstallReferrerReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) {
		// Check to make sure the bundle exists
		Bundle extras = intent.getExtras();
		if (extras != null) {
			extras.containsKey(null);
		}
		String referrer = intent.getStringExtra("referrer");
		String referrerDecoded="";
		try {
			// A missing referrer becomes an empty string, and if decoding throws, the empty string
			// set above is what gets stored.
			referrerDecoded = referrer == null ? "" : URLDecoder.decode(referrer, "UTF-8");
			Log.i(TAG, "Campaign: decoded ref: " + referrerDecoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		AppInfoService appInfoService = new AppInfoService(context);
    	appInfoService.storeReferralString(referrerDecoded);
    	
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
		// Forwarded after storing, with the original intent, so the analytics receiver sees the
		// undecoded extra.
		receiver.onReceive(context, intent);
	}
}
