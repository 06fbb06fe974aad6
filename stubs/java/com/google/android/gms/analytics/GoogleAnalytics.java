// Stand-in for Google Play services analytics' com.google.android.gms.analytics.GoogleAnalytics
// (not served by any registry): hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId names the tracker's XML configuration; the stand-in does not read it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
