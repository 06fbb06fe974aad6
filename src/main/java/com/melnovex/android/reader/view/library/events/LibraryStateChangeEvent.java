package com.melnovex.android.reader.view.library.events;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

import java.util.UUID;

/**
 * An event that fires when the {@link LibraryPublicationIssue.LibraryPublicationIssueState} of a publication is changed.
 */
public class LibraryStateChangeEvent {
    /**
     * This class does not extend LibraryPublicationIssueEvent, so a subscriber for that base type
     * never receives it. It keeps its own UUID field.
     */
    private UUID publicationIssueUuid;
    private LibraryPublicationIssue.LibraryPublicationIssueState state;

    public LibraryStateChangeEvent(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationIssueState state) {
        this.publicationIssueUuid = publicationIssueUuid;
        this.state = state;
    }

    /**
     * @return The UUID of the publication issue that is associated with the underlying {@link LibraryPublicationIssue}.
     */
    public UUID getPublicationIssueUuid() {
        return this.publicationIssueUuid;
    }

    /**
     * @return The new {@link LibraryPublicationIssue.LibraryPublicationIssueState} of this publication.
     */
    public LibraryPublicationIssue.LibraryPublicationIssueState getLibraryPublicationIssueState() {
        return this.state;
    }
}
