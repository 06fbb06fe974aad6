/*
 * Carries one orientation flag, and the constructor's isLandscape value is what wasLandscape
 * returns.
 */
package com.melnovex.android.reader.event;

public class OrientationChangeEvent {
    boolean wasLandscape;

    public OrientationChangeEvent(boolean isLandscape) {
        this.wasLandscape = isLandscape;
    }
    public boolean wasLandscape() {
        return wasLandscape;
    }
}
