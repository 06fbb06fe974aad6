package com.melnovex.android.reader.view.library.events;

import java.util.UUID;

/**
 * Base class for events that involve a {@link com.melnovex.android.reader.view.library.LibraryPublicationIssue}.
 */
public abstract class LibraryPublicationIssueEvent {
    /**
     * Set once by the constructor and never changed. Subclasses supply it through super() and have
     * no setter to alter it.
     */
    private final UUID publicationIssueUuid;

    /**
     * @return The UUID of the publication issue that is associated with the underlying
     * {@link com.melnovex.android.reader.view.library.LibraryPublicationIssue}.
     */
    public UUID getPublicationIssueUuid() {
        return this.publicationIssueUuid;
    }

    public LibraryPublicationIssueEvent(UUID publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }
}
