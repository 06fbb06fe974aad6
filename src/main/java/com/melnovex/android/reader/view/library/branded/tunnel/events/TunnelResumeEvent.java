/*
 * Carries the issue UUID from a RESUME_DOWNLOAD_MAGAZINE tunnel message to bus subscribers; fixed
 * at construction.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.events;

import java.util.UUID;

public class TunnelResumeEvent {
    private UUID publicationIssueUuid;

    public TunnelResumeEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public UUID getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
