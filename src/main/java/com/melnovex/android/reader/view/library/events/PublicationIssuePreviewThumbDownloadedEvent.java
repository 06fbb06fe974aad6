package com.melnovex.android.reader.view.library.events;

/**
 * An event that is posted when a preview thumbnail for a {@link com.melnovex.android.reader.view.library.LibraryPublicationIssue} has been downloaded.
 */
public class PublicationIssuePreviewThumbDownloadedEvent {
    /**
     * Identifies the thumb only by position. No issue UUID is carried and no range is checked.
     */
    private int index;

    public PublicationIssuePreviewThumbDownloadedEvent(int index) {
        this.index = index;
    }

    /**
     * @return The index of the preview thumb.
     */
    public int getIndex(){
        return index;
    }
}
