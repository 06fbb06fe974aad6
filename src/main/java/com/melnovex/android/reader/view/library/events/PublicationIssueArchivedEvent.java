package com.melnovex.android.reader.view.library.events;

import java.util.UUID;

/**
 * An event that is posted when a publication has been archived.
 */
public class PublicationIssueArchivedEvent {
    /**
     * Own field rather than the LibraryPublicationIssueEvent base, so base-type subscribers do not
     * see this event.
     */
    private UUID publicationIssueUuid;

    public PublicationIssueArchivedEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    /**
     * @return The UUID of the publication issue that was just archived.
     */
    public UUID getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
