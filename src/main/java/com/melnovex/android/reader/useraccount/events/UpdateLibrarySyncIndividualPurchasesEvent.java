package com.melnovex.android.reader.useraccount.events;

import com.melnovex.android.reader.useraccount.purchase.SinglePurchase;

import java.util.List;

/**
 * Event that is posted when the single purchases have been pulled
 * from Magazine API, so that the Library view knows it can update itself.
 */
public class UpdateLibrarySyncIndividualPurchasesEvent {
    /**
     * May be null, because PurchaseManagementService posts the list straight from the request
     * callback without a null check.
     */
    private List<SinglePurchase> singlePurchases;

    public UpdateLibrarySyncIndividualPurchasesEvent(List<SinglePurchase> singlePurchases) {
        this.singlePurchases = singlePurchases;
    }

    public List<SinglePurchase> getSinglePurchases() {
        return singlePurchases;
    }
}
