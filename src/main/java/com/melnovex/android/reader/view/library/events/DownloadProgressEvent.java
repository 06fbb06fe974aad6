package com.melnovex.android.reader.view.library.events;

import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;

import java.util.UUID;

/**
 * An event that is posted when progress on a bundle download is made.
 */
public class DownloadProgressEvent extends LibraryPublicationIssueEvent {
    private RangedFileDownloader.RangedDownloadProgress downloadProgress;

    /**
     * The issue UUID is held by the base class, so receivers read it through
     * getPublicationIssueUuid() like other issue events.
     */
    public DownloadProgressEvent(UUID publicationIssueUuid, RangedFileDownloader.RangedDownloadProgress downloadProgress) {
        super(publicationIssueUuid);
        this.downloadProgress = downloadProgress;
    }

    /**
     * @return The {@link RangedFileDownloader.RangedDownloadProgress} from the request that generated this event.
     */
    public RangedFileDownloader.RangedDownloadProgress getDownloadProgress() {
        return downloadProgress;
    }
}
