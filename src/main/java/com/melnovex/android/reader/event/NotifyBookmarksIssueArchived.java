/*
 * Notification event naming an archived publication issue by its UUID string, stored as given.
 */
package com.melnovex.android.reader.event;

public class NotifyBookmarksIssueArchived {
    private String publicationIssueUuid;

    public NotifyBookmarksIssueArchived(String publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
