/*
 * Carries a publication id string, stored as given and returned by its only getter.
 */
package com.melnovex.android.reader.useraccount.events;

public class SubscribeEvent {
    private String publicationId;

    public SubscribeEvent(String publicationId) {
        this.publicationId = publicationId;
    }

    public String getPublicationId() {
        return publicationId;
    }
}
