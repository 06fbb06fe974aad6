/*
 * A single shared instance is created on the first getInstance call from the URL and SSL flag
 * passed then; later calls return that instance and ignore their arguments. The constructor marks
 * the settings unusable, clearing the URL and the SSL flag, when the URL is null, empty or a fixed
 * marker value.
 */
package com.melnovex.android.reader.amazon.sns;

import android.util.Log;

/**
 * Holds the Token Vending Machine settings and tells whether they are usable.
 */
public class TVMPropertyVerifier {
    private static TVMPropertyVerifier instance = null;
    private boolean hasCredentials = false;
    private String tokenVendingMachineURL = null;
    private boolean useSSL = false;

    private TVMPropertyVerifier(final String tokenVendingMachineURL, final boolean useSSL) {
        try {
            this.tokenVendingMachineURL = tokenVendingMachineURL;
            this.useSSL = useSSL;
            // Example: a URL of "CHANGEME" leaves hasCredentials false, tokenVendingMachineURL
            // null and useSSL false, even if true was passed.
            if (this.tokenVendingMachineURL == null || this.tokenVendingMachineURL.equals("") || this.tokenVendingMachineURL.equals("CHANGEME")) {
                this.tokenVendingMachineURL = null;
                this.useSSL = false;
                hasCredentials = false;
            } else {
                hasCredentials = true;
            }
        } catch (Exception e) {

            Log.e("PropertyLoader", "Unable to read property file.");
        }

    }

    public static TVMPropertyVerifier getInstance(final String tokenVendingMachineURL, final boolean useSSL){
        if (instance == null){
            instance =  new TVMPropertyVerifier(tokenVendingMachineURL, useSSL);
        }
        return instance;
    }

    public boolean hasCredentials() {
        return hasCredentials;
    }

    public String getTokenVendingMachineURL() {
        return tokenVendingMachineURL;
    }

    public boolean useSSL() {
        return useSSL;
    }
}
