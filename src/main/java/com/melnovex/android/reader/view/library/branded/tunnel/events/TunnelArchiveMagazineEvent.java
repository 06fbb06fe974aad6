/*
 * Carries the issue UUID from an ARCHIVE_MAGAZINE tunnel message to bus subscribers; the value is
 * fixed at construction.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.events;

import java.util.UUID;

public class TunnelArchiveMagazineEvent {
    private UUID publicationIssueUuid;

    public TunnelArchiveMagazineEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public UUID getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
