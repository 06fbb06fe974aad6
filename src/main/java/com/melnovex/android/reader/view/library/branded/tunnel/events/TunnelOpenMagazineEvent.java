/*
 * Carries the issue UUID of an OPEN_MAGAZINE tunnel message to bus subscribers; only the
 * constructor sets it.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.events;

import java.util.UUID;

public class TunnelOpenMagazineEvent {
    private UUID publicationIssueUUID;

    public TunnelOpenMagazineEvent(UUID publicationIssueUUID) {
        this.publicationIssueUUID = publicationIssueUUID;
    }

    public UUID getPublicationIssueUuid() {
        return publicationIssueUUID;
    }
}
