/*
 * Reads a subscription's product sku from JSON and turns it into the lower-case, underscore form
 * that the Play Store lookups use.
 */
package com.melnovex.android.reader.view.library;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LibrarySubscription {
    private String sku;

    private static final String IAP_ID = "iap_id";
    private static final String IAP_PRODUCT_ID = "iap_product_id";
    private static final String TAG = LibrarySubscription.class.getName();

    public LibrarySubscription(JSONObject subscription) throws JSONException {
        this.sku = subscription.getString(IAP_PRODUCT_ID);
        // When iap_product_id contains this literal marker, iap_id is used instead. Either
        // getString call throws JSONException if its key is missing.
        if (this.sku.contains("<ITUNES_ID>"))
        {
            this.sku = subscription.getString(IAP_ID);
        }
    }

    /**
     * Gets the sku of this subscription in lower case, with dashes replaced by underscores
     */
    public String getPlayStoreCompatibleSku() {
        Log.i(TAG, "subscription: sku - " + this.sku);
        // For example, "Mag-Annual" becomes "mag_annual".
        String playstoreCompatibleSku = sku.toLowerCase().replace("-", "_");
        Log.i(TAG, "subscription: playstore compatible sku - " + playstoreCompatibleSku);
        return playstoreCompatibleSku;
    }
}
