package com.melnovex.android.reader.view.library.events;

import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloadAsyncTask;

import java.util.UUID;

/**
 * An event containing a {@link RangedFileDownloadAsyncTask} and the UUID of its publication issue.
 */
public class BackgroundTaskEvent {
    /**
     * Both fields are final and set once by the constructor. Neither is checked for null, so
     * receivers may get null values.
     */
    private final RangedFileDownloadAsyncTask task;
    private final UUID publicationIssueUUID;

    /**
     * @return The UUID of the publication that is associated with the underlying task object.
     */
    public UUID getPublicationIssueUUID() {
        return this.publicationIssueUUID;
    }

    /**
     * @return The underlying {@link RangedFileDownloadAsyncTask} object.
     */
    public RangedFileDownloadAsyncTask getTask() {
        return task;
    }

    public BackgroundTaskEvent(RangedFileDownloadAsyncTask task, UUID publicationIssueUUID) {
        this.task = task;
        this.publicationIssueUUID = publicationIssueUUID;
    }
}
