package com.melnovex.android.reader.view.library.events;

import java.util.UUID;

/**
 * An event that is posted when the thumbnail for a {@link com.melnovex.android.reader.view.library.LibraryPublicationIssue} has been downloaded.
 */
public class PublicationThumbDownloadedEvent extends LibraryPublicationIssueEvent {
    /**
     * Adds nothing to the base class; the issue UUID is its only content.
     */
    public PublicationThumbDownloadedEvent(UUID publicationIssueUuid) {
        super(publicationIssueUuid);
    }
}
