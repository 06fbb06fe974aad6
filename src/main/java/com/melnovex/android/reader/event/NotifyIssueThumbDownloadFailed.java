/*
 * Signals a failed issue thumbnail download, carrying only the publication issue UUID given to the
 * constructor.
 */
package com.melnovex.android.reader.event;

public class NotifyIssueThumbDownloadFailed {

    private String publicationIssueUuid;

    public NotifyIssueThumbDownloadFailed(String publicationIssueUuid) {
        this.publicationIssueUuid = publicationIssueUuid;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueUuid;
    }
}
