/*
 * Reports a connectivity change, where the flag is true when there is no connection.
 */
package com.melnovex.android.reader.event;

public class InternetConnectivityChangeEvent {

    private boolean isntConnected;

    public InternetConnectivityChangeEvent(boolean isntConnected) {
        this.isntConnected = isntConnected;
    }
    public boolean isntConnected() {
        return isntConnected;
    }
}
