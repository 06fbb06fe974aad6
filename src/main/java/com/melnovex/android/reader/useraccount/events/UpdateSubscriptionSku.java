/*
 * Carries one store SKU string, assigned in the constructor and returned unchanged.
 */
package com.melnovex.android.reader.useraccount.events;

public class UpdateSubscriptionSku {
    public UpdateSubscriptionSku(String playStoreCompatibleSku) {
        this.playStoreCompatibleSku = playStoreCompatibleSku;
    }

    private String playStoreCompatibleSku;

    public String getPlayStoreCompatibleSku() {
        return playStoreCompatibleSku;
    }
}
