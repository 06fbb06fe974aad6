/*
 * Carries the issue UUID parsed from a DOWNLOAD_MAGAZINE tunnel message to bus subscribers; fixed
 * at construction.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.events;

import java.util.UUID;

public class TunnelDownloadEvent {
    private UUID publicationIssueUuid;

    public TunnelDownloadEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public UUID getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
