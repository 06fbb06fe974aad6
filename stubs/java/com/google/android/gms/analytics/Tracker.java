// Stand-in for Google Play services analytics' com.google.android.gms.analytics.Tracker (not
// served by any registry). The app only keeps one, so it has no members.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
