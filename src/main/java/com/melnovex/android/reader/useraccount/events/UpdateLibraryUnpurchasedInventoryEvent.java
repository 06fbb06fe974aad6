/*
 * Carries SKU details keyed by string, each of which exposes a price, together with a separate
 * subscription price string.
 */
package com.melnovex.android.reader.useraccount.events;

import com.melnovex.android.reader.useraccount.purchase.SkuDetails;

import java.util.Map;

public class UpdateLibraryUnpurchasedInventoryEvent {
    private Map<String, SkuDetails> skus;
    private String subscriptionPriceString;

    public UpdateLibraryUnpurchasedInventoryEvent(Map<String, SkuDetails> skus,
                                                  String subscriptionPriceString) {
        this.skus = skus;
        this.subscriptionPriceString = subscriptionPriceString;
    }

    /**
     * Despite its name, this returns the map exactly as it was passed in, not a list.
     */
    public Map<String, SkuDetails> getSkuList() {
        return skus;
    }

    public String getSubscriptionPriceString() {
        return subscriptionPriceString;
    }
}
