/*
 * Notification event for an image download, identifying the related publication issue only by its
 * UUID string.
 */
package com.melnovex.android.reader.event;

public class NotifyImageDownloadEvent {
    private String publicationIssueUuid;

    public NotifyImageDownloadEvent(String publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
