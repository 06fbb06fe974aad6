/*
 * Carries an issue id together with its store SKU string. The constructor stores both as given,
 * null included, and the getters return the same references.
 */
package com.melnovex.android.reader.useraccount.events;

import com.melnovex.android.reader.view.library.PublicationIssueId;

public class BuyEvent {
    private PublicationIssueId publicationIssueId;
    private String playStoreCompatibleSku;

    public BuyEvent(PublicationIssueId publicationIssueId, String playStoreCompatibleSku) {
        this.publicationIssueId = publicationIssueId;
        this.playStoreCompatibleSku = playStoreCompatibleSku;
    }

    public String getPlayStoreCompatibleSku() {
        return playStoreCompatibleSku;
    }

    public PublicationIssueId getPublicationIssueId() {
        return publicationIssueId;
    }
}
