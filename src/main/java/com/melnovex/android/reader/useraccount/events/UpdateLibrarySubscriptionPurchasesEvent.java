package com.melnovex.android.reader.useraccount.events;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Event carrying the publication issues made accessible by subscription
 * purchases (or by a single store purchase), optionally with the receipt they
 * came from, so that the Library view knows it can update itself.
 */
public class UpdateLibrarySubscriptionPurchasesEvent {
    private List<UUID> publicationIssues;
    /**
     * Stays null when the single-argument constructor is used, so callers of getReceipt must
     * handle null.
     */
    private JSONObject receipt;

    /**
     * Use when there is no receipt to attach.
     */
    public UpdateLibrarySubscriptionPurchasesEvent(List<UUID> publicationIssues) {
        this.publicationIssues = publicationIssues;
    }

    public UpdateLibrarySubscriptionPurchasesEvent(List<UUID> publicationIssues, JSONObject receipt) {
        this.publicationIssues = publicationIssues;
        this.receipt = receipt;
    }

    public List<UUID> getPublicationIssues() {
        return publicationIssues;
    }

    public JSONObject getReceipt() {
        return receipt;
    }
}
