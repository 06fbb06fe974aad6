package com.melnovex.android.reader.useraccount.events;

/**
 * Event published when a previously known purchase transaction is no longer
 * returned by Magazine API.
 */
public class PurchaseTransactionRevokedEvent {
    /**
     * Transaction ID that was known from the previous sync but was missing from the latest one.
     */
    private String transactionId;

    public PurchaseTransactionRevokedEvent(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
