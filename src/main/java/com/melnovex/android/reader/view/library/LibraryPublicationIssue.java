/*
 * Models one issue in the library list: catalog fields given at construction, a download state, a
 * purchase state and transient progress data. The constructor creates the issue's directory on
 * disk. It then reads both states back from IssueMetaDataService, using defaults derived from the
 * free and login flags only when nothing is stored. setState and setPurchaseState update the field
 * and persist it in the same call, while merge refreshes catalog text and flags from a newer copy.
 * Issues sort newest first by date, and each state constant can build the event that announces it.
 */
package com.melnovex.android.reader.view.library;

import android.util.Log;

import com.melnovex.android.reader.view.library.events.LibraryStateChangeEvent;
import com.melnovex.android.reader.view.library.events.PurchaseStateChangeEvent;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;

import java.io.File;
import java.util.UUID;

public class LibraryPublicationIssue implements Comparable {

    private static final String TAG = LibraryPublicationIssue.class.getName();
    /**
     * Set from outside during a download and not persisted; null until setDownloadProgress is
     * called.
     */
    private RangedFileDownloader.RangedDownloadProgress downloadProgress;
    private String title;
    private String description;
    private String discriminator;
    private boolean isFree;
    private boolean isLoginOnly;
    private long publicationDate;
    private PublicationIssueId publicationIssueId;
    private boolean latestIssue;
    private String iapId;
    private final IssueMetaDataService issueMetaDataService;
    private String[] previewURLs;
    private LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory;
    /**
     * Resolved once from the path factory at construction and final, whereas the thumb paths below
     * are asked of the factory on every call.
     */
    private final String publicationIssueDirectoryPath;
    /**
     * Kept only in memory: both flags start false on each new object and are never written to the
     * metadata service.
     */
    private boolean hasFinishedProgressShrink;
    private boolean hasFinishedUnzippingGrow;

    private LibraryPublicationPurchaseState libraryPublicationPurchaseState;
    private LibraryPublicationIssueState libraryPublicationIssueState;
    /**
     * Null until setPriceString is called; it is neither derived from iapId nor stored.
     */
    private String priceString;


    public LibraryPublicationIssueState getLibraryPublicationIssueState() {
        return libraryPublicationIssueState;
    }


    public LibraryPublicationIssue(PublicationIssueId publicationIssueId,
                                   String title,
                                   String description,
                                   String discriminator,
                                   boolean isFree,
                                   boolean isLoginOnly,
                                   long publicationDate,
                                   boolean latestIssue,
                                   String iapId,
                                   String[] previewURLs,
                                   IssueMetaDataService issueMetaDataService,
                                   LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory) {
        this.publicationIssueId = publicationIssueId;
        this.latestIssue = latestIssue;
        this.iapId = iapId;
        this.issueMetaDataService = issueMetaDataService;


        this.title = title;
        this.description = description;
        this.discriminator = discriminator;
        this.isFree = isFree;
        this.isLoginOnly = isLoginOnly;
        this.publicationDate = publicationDate;
        this.previewURLs = previewURLs;
        this.libraryPublicationIssuePathFactory = libraryPublicationIssuePathFactory;

        this.publicationIssueDirectoryPath = libraryPublicationIssuePathFactory.getPublicationIssueDirectoryPath(publicationIssueId);

        this.hasFinishedProgressShrink = false;
        this.hasFinishedUnzippingGrow = false;

        // Creates the issue directory and any missing parents when the object is built, so
        // constructing an issue touches the filesystem even if it is never downloaded.
        new File(publicationIssueDirectoryPath).mkdirs();

        LibraryPublicationPurchaseState initialPurchaseState;
        // Derives the default purchase state, used only when none is stored. Free and open gives
        // ACCESSIBLE. Login-only gives RESTRICTED whether free or not, so isFree=true with
        // isLoginOnly=true gives RESTRICTED. A paid open issue gives BUYABLE.
        if(isFree && !isLoginOnly) {
            initialPurchaseState = LibraryPublicationPurchaseState.ACCESSIBLE;
        } else if(isLoginOnly) {
            initialPurchaseState = LibraryPublicationPurchaseState.RESTRICTED;
        } else {
            initialPurchaseState = LibraryPublicationPurchaseState.BUYABLE;
        }
        // A previously stored purchase state overrides the derived one, so a state set through
        // setPurchaseState survives a restart even while the flags still say the issue is paid.
        libraryPublicationPurchaseState = issueMetaDataService.getLibraryPublicationIssuePurchaseState(publicationIssueId.getPublicationIssueUuid(), initialPurchaseState);
        Log.i(TAG, "Purchase State: "+libraryPublicationPurchaseState);
        LibraryPublicationIssueState initialState = LibraryPublicationIssueState.ARCHIVED;

        // ARCHIVED is returned for an issue with no stored state.
        libraryPublicationIssueState = issueMetaDataService.getLibraryPublicationIssueState(publicationIssueId.getPublicationIssueUuid(), initialState);
        // A download interrupted by a restart resumes as paused; a queued issue goes back to archived.
        if(libraryPublicationIssueState == LibraryPublicationIssueState.DOWNLOADING) {
            // Only the field changes here; the stored DOWNLOADING or QUEUED value stays in
            // preferences until setState writes a new one.
            libraryPublicationIssueState = LibraryPublicationIssueState.DOWNLOAD_PAUSED;
        } else if(libraryPublicationIssueState == LibraryPublicationIssueState.QUEUED) {
            libraryPublicationIssueState = LibraryPublicationIssueState.ARCHIVED;
        }

    }

    /**
     * Copies the catalog text, the two access flags and the date from a fresh copy of the same
     * issue. The id, iapId, preview URLs, latest flag, both states and the price are left as they
     * were, and the purchase state is not re-derived from the new flags.
     */
    public void merge(LibraryPublicationIssue lpi) {
        this.description = lpi.description;
        this.title = lpi.title;
        this.discriminator = lpi.discriminator;
        this.isFree = lpi.isFree;
        this.isLoginOnly = lpi.isLoginOnly;
        this.publicationDate = lpi.publicationDate;

    }

    /**
     * Updates memory and commits to the metadata service in one call, so the next construction
     * reads this value back, subject to the DOWNLOADING and QUEUED adjustment.
     */
    public void setState(LibraryPublicationIssueState newState) {
        this.libraryPublicationIssueState = newState;
        issueMetaDataService.storeLibraryPublicationIssueState(this.publicationIssueId.getPublicationIssueUuid(), newState);
    }

    public void setPurchaseState(LibraryPublicationPurchaseState purchaseState) {
        this.libraryPublicationPurchaseState = purchaseState;
        issueMetaDataService.storeLibraryPublicationIssuePurchaseState(this.publicationIssueId.getPublicationIssueUuid(), purchaseState);
    }

    public LibraryPublicationPurchaseState getPurchaseState() {
        return libraryPublicationPurchaseState;
    }

    public String getPublicationThumbPath() {
        return libraryPublicationIssuePathFactory.getPublicationIssueThumbPath(this.publicationIssueId);
    }

    public String getPreviewThumbDirectoryPath() {
        return libraryPublicationIssuePathFactory.getPublicationIssuePreviewThumbDirectoryPath(this.publicationIssueId);
    }

    public void setDownloadProgress(RangedFileDownloader.RangedDownloadProgress downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public RangedFileDownloader.RangedDownloadProgress getDownloadProgress() {
        return downloadProgress;
    }

    public String getPublicationTitle() {
        return title;
    }

    /**
     * Taken from the id object, unlike getPublicationTitle, which returns the title field that
     * merge can replace.
     */
    public String getIssueTitle() {
        return publicationIssueId.getIssueTitle();
    }

    public String getDescription() {
        return description;
    }

    public String getDiscriminator() {
        return discriminator;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isLoginOnly() {
        return isLoginOnly;
    }

    public long getPublicationDate() {
        return publicationDate;
    }

    public boolean isLatestIssue() {
        return latestIssue;
    }

    public String getIapId() {
        return iapId;
    }

    public String[] getPreviewURLs() {
        return previewURLs;
    }

    /**
     * Lower-cases iapId and turns hyphens into underscores, so "Mag-Issue-A" becomes
     * "mag_issue_a"; iapId must be non-null.
     */
    public String getPlayStoreCompatibleSku() {
        return iapId.toLowerCase().replace("-", "_");
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getPriceString() {
        return priceString;
    }

    /**
     * Sorts newest first: a later publicationDate returns -1. An earlier date returns 1 and an
     * equal date returns 0.
     */
    @Override
    public int compareTo(Object another) {
        // The cast makes comparison with any other type throw ClassCastException. With dates 200
        // and 100, the issue dated 200 gets -1 and sorts first.
        LibraryPublicationIssue lpi = (LibraryPublicationIssue) another;

        if(publicationDate > lpi.getPublicationDate()) {
            return -1;
        }
        return publicationDate == lpi.getPublicationDate() ? 0 : 1;
    }

    public PublicationIssueId getPublicationIssueId() {
        return publicationIssueId;
    }

    public boolean hasFinishedProgressShrink() {
        return hasFinishedProgressShrink;
    }

    public void setHasFinishedProgressShrink(boolean hasFinishedProgressShrink) {
        this.hasFinishedProgressShrink = hasFinishedProgressShrink;
    }

    public boolean hasFinishedUnzippingGrow() {
        return hasFinishedUnzippingGrow;
    }

    public void setHasFinishedUnzippingGrow(boolean hasFinishedUnzippingGrow) {
        this.hasFinishedUnzippingGrow = hasFinishedUnzippingGrow;
    }

    /**
     * Each constant builds a LibraryStateChangeEvent carrying the issue UUID and itself. Constant
     * names are persisted via name() and read back with valueOf, so renaming a constant makes
     * values stored under the old name unreadable.
     */
    public static enum LibraryPublicationIssueState {
        ARCHIVED {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        },
        QUEUED {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        },
        DOWNLOADING {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        },
        DOWNLOAD_PAUSED {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        },
        UNZIPPING {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        },
        VIEWABLE {
            @Override
            LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid) {
                return new LibraryStateChangeEvent(publicationIssueUuid, this);
            }
        };

        abstract LibraryStateChangeEvent generateStateChangeEvent(UUID publicationIssueUuid);
    }

    /**
     * As with the issue states, each constant builds a PurchaseStateChangeEvent with the UUID and
     * itself. Its names are also persisted and parsed back by valueOf, so they must not change.
     */
    public static enum LibraryPublicationPurchaseState {
        BUYABLE {
            @Override
            PurchaseStateChangeEvent generatePurchaseStateChangeEvent(UUID publicationIssueUuid) {
                return new PurchaseStateChangeEvent(publicationIssueUuid, this);
            }
        },
        RESTRICTED {
            @Override
            PurchaseStateChangeEvent generatePurchaseStateChangeEvent(UUID publicationIssueUuid) {
                return new PurchaseStateChangeEvent(publicationIssueUuid, this);
            }
        },
        ACCESSIBLE {
            @Override
            PurchaseStateChangeEvent generatePurchaseStateChangeEvent(UUID publicationIssueUuid) {
                return new PurchaseStateChangeEvent(publicationIssueUuid, this);
            }
        };

        abstract PurchaseStateChangeEvent generatePurchaseStateChangeEvent(UUID publicationIssueUuid);
    }

}
