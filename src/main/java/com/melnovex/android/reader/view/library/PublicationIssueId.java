/*
 * Identifies one issue of one publication by both UUIDs plus the two titles, and is passed between
 * components as a Parcelable. The fields are written and read in one fixed order: both UUIDs as
 * Serializable values, then the issue title, then the publication title. Because of this, the
 * Parcel constructor and writeToParcel must always change together. Equality ignores the
 * publication title whenever either side has none.
 */
package com.melnovex.android.reader.view.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class PublicationIssueId implements Parcelable {

    private final UUID publicationUuid;
    private final UUID publicationIssueUuid;
    private final String issueTitle;
    private final String publicationTitle;

    public PublicationIssueId(UUID publicationUuid, UUID publicationIssueUuid, String issueTitle, String publicationTitle)
    {
        this.publicationUuid = publicationUuid;
        this.publicationIssueUuid = publicationIssueUuid;
        this.issueTitle = issueTitle;
        this.publicationTitle = publicationTitle;
    }

    public UUID getPublicationUuid()
    {
        return this.publicationUuid;
    }

    public UUID getPublicationIssueUuid()
    {
        return this.publicationIssueUuid;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public String getPublicationTitle() {
        return publicationTitle;
    }

    /**
     * Reads in exactly the order that writeToParcel writes; any mismatch would put values into the
     * wrong fields.
     */
    public PublicationIssueId(Parcel parcel)
    {
        publicationUuid = (UUID) parcel.readSerializable();
        publicationIssueUuid = (UUID) parcel.readSerializable();
        issueTitle = parcel.readString();
        publicationTitle = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(publicationUuid);
        parcel.writeSerializable(publicationIssueUuid);
        parcel.writeString(issueTitle);
        parcel.writeString(publicationTitle);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;  
    }
    
    @Override
    public boolean equals(Object obj)
    {
    	if(this == obj) return true;
    	
    	if(!(obj instanceof PublicationIssueId)) {
    		return false;
    	}
    	
    	PublicationIssueId pii = (PublicationIssueId)obj;

        // publication titles are only compared when both are known
        if (this.publicationTitle != null && pii.getPublicationTitle() != null && (!this.publicationTitle.equals(pii.getPublicationTitle())))
        {
            return false;
        }

    	// The UUIDs are compared through their string forms. The issue title and both UUIDs must
    	// all match.
    	if (this.issueTitle.equals(pii.getIssueTitle()) && this.publicationUuid.toString().equals(pii.getPublicationUuid().toString()) && this.publicationIssueUuid.toString().equals(pii.getPublicationIssueUuid().toString()))
        {
            return true;
        }
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        // publicationTitle is left out because equals ignores it when either side is null.
        int result = issueTitle != null ? issueTitle.hashCode() : 0;
        result = 31 * result + (publicationUuid != null ? publicationUuid.hashCode() : 0);
        result = 31 * result + (publicationIssueUuid != null ? publicationIssueUuid.hashCode() : 0);
        return result;
    }

    /**
     * Android rebuilds instances from a Parcel through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PublicationIssueId> CREATOR = new Parcelable.Creator<PublicationIssueId>() {
        public PublicationIssueId createFromParcel(Parcel parcel) {
            return new PublicationIssueId(parcel);
        }
        public PublicationIssueId[] newArray(int i) {
            return new PublicationIssueId[i];
        }
    };
}
