/*
 * Builds file-system paths for one publication issue under a storage root, joining every segment
 * with pathFactory.createPath. The issue directory is root, publication UUID, issue UUID. Every
 * other path is built from that directory, so a change to getPublicationIssueDirectoryPath moves
 * all of them.
 */
package com.melnovex.android.reader.view.library.services;

import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.library.PublicationIssueId;

import javax.inject.Inject;

public class LibraryPublicationIssuePathFactory {

    private final String externalStorageLocation;
    private PathFactory pathFactory;

    @Inject
    public LibraryPublicationIssuePathFactory(
            String externalStorageLocation, PathFactory pathFactory) {
        this.externalStorageLocation = externalStorageLocation;
        this.pathFactory = pathFactory;
    }

    /**
     * Segments are joined in this order: storage root, publication UUID, issue UUID.
     */
    public String getPublicationIssueDirectoryPath(PublicationIssueId publicationIssueId) {
        return pathFactory.createPath(
                externalStorageLocation,
                publicationIssueId.getPublicationUuid(),
                publicationIssueId.getPublicationIssueUuid());
    }

    /**
     * The thumbnail file name is the issue UUID followed by "_thumb.jpg", placed directly in the
     * issue directory.
     */
    public String getPublicationIssueThumbPath(PublicationIssueId publicationIssueId) {
        return pathFactory.createPath(
                this.getPublicationIssueDirectoryPath(publicationIssueId),
                publicationIssueId.getPublicationIssueUuid() + "_thumb.jpg"
        );
    }

    /**
     * For issue UUID U the file name is U followed directly by "bundle_.zip". Code that writes or
     * reads the bundle must use this exact name.
     */
    public String getPublicationIssueBundlePath(PublicationIssueId publicationIssueId) {
        return pathFactory.createPath(
                this.getPublicationIssueDirectoryPath(publicationIssueId),
                publicationIssueId.getPublicationIssueUuid() + "bundle_.zip"
        );
    }

    /**
     * The metadata file sits two levels down: inside the bundle directory, which is itself inside
     * the issue directory.
     */
    public String getPublicationIssueJsonPath(PublicationIssueId publicationIssueId) {
        return pathFactory.createPath(
                this.getPublicationIssueBundleDirectoryPath(publicationIssueId),
                "metadata.json"
        );
    }

    /**
     * The issue UUID appears twice in the resulting path: once as the issue directory and once as
     * this subdirectory.
     */
    public String getPublicationIssueBundleDirectoryPath(PublicationIssueId publicationIssueId) {
        return pathFactory.createPath(
                this.getPublicationIssueDirectoryPath(publicationIssueId),
                publicationIssueId.getPublicationIssueUuid()
        );
    }

    /**
     * Preview thumbnails go in a fixed "PREVIEWS" folder inside the issue directory.
     */
    public String getPublicationIssuePreviewThumbDirectoryPath(
            PublicationIssueId publicationIssueId) {

        return pathFactory.createPath(
                this.getPublicationIssueDirectoryPath(publicationIssueId),
                "PREVIEWS");

    }
}
