package com.melnovex.android.reader.useraccount.events;

import java.util.List;

/**
 * Event produced when a component requsets the current
 * sku details.
 */
public class UpdateIAPEvent {
    /**
     * The list is held by reference, not copied, so later changes by the caller show through.
     */
    private List<String> skus;

    public UpdateIAPEvent(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getSkus() {
        return skus;
    }
}
