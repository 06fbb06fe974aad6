package com.melnovex.android.reader.useraccount.events;

import com.melnovex.android.reader.useraccount.purchase.SinglePurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
    /**
     * Issues the account's subscriptions cover; empty when the single-argument constructor is used.
     */
    private List<UUID> subscriptionIssues = new ArrayList<UUID>();

    public UpdateLibrarySyncIndividualPurchasesEvent(List<SinglePurchase> singlePurchases) {
        this.singlePurchases = singlePurchases;
    }

    public UpdateLibrarySyncIndividualPurchasesEvent(List<SinglePurchase> singlePurchases, List<UUID> subscriptionIssues) {
        this.singlePurchases = singlePurchases;
        this.subscriptionIssues = subscriptionIssues;
    }

    public List<SinglePurchase> getSinglePurchases() {
        return singlePurchases;
    }

    public List<UUID> getSubscriptionIssues() {
        return subscriptionIssues;
    }
}
