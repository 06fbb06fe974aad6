package com.melnovex.android.reader.view.library.events;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

import java.util.UUID;

/**
 * An event that is posted when the underlying {@link com.melnovex.android.reader.view.library.LibraryPublicationIssue}'s
 * purchase state changes.
 */
public class PurchaseStateChangeEvent {
    /**
     * Carries the new purchase state only, not the previous one. This is not a
     * LibraryPublicationIssueEvent subclass, so base-type subscribers do not receive it.
     */
    private UUID publicationIssueUuid;
    private LibraryPublicationIssue.LibraryPublicationPurchaseState purchaseState;

    public PurchaseStateChangeEvent(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationPurchaseState purchaseState) {
        this.publicationIssueUuid = publicationIssueUuid;
        this.purchaseState = purchaseState;
    }

    /**
     * @return The {@link UUID} of the publication issue that is associated with the underlying {@link LibraryPublicationIssue}.
     */
    public UUID getPublicationIssueUuid() {
        return this.publicationIssueUuid;
    }

    /**
     * @return The new purchase state of the publication.
     */
    public LibraryPublicationIssue.LibraryPublicationPurchaseState getPurchaseState() {
        return purchaseState;
    }
}
