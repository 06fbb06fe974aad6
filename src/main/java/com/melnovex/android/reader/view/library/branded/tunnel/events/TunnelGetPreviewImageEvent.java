/*
 * Carries the issue UUID from a GET_PREVIEW_IMAGE tunnel message to bus subscribers; the value is
 * set once, at construction.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.events;

import java.util.UUID;

public class TunnelGetPreviewImageEvent {
    private UUID publicationIssueUuid;

    public TunnelGetPreviewImageEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public UUID getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
