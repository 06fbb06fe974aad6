package com.melnovex.android.reader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tordario.android.reader.stack.utilities.StackPagesUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Page array container. It could contains a single page or a stack of pages.
 * Alternatively it could contain an alternate for that page or stack.
 */
public class PageArrayContainer implements Parcelable {
    private static String TAG = PageArrayContainer.class.getName();
    private Page[] pages;
    private Page[] alternates;
    private final StackPagesUtilities stackPagesUtilities;
    /**
     * PageArrayContainer constructor.
     * @param stackPagesUtilities Stack pages utilities
     * @param pages Pages
     * @param alternates Alternatives
     */
    public PageArrayContainer(StackPagesUtilities stackPagesUtilities, Page[] pages, Page[] alternates) {
        // pages holds one Page for a standard entry or the sub-pages of a stack. alternates is
        // null unless a stack has an alternate.
        this.pages = pages;
        this.alternates = alternates;
        this.stackPagesUtilities = stackPagesUtilities;
    }

    /**
     * Constructor that builds page array container using a parcel.
     * @param source parcel object.
     */
    public PageArrayContainer(Parcel source) {
        pages = source.createTypedArray(Page.CREATOR);
        alternates = source.createTypedArray(Page.CREATOR);
        stackPagesUtilities = (StackPagesUtilities)source.readValue(StackPagesUtilities.class.getClassLoader());
    }

    /**
     * @return the first alternate page for this pageset
     */
    public Page firstAlternatePage() {
        // Requires alternates to be non-null and non-empty.
        return alternates[0];
    }

    /**
     * @return the first page for this pageset
     */
    public Page firstPage() {
        return pages[0];
    }

    /**
     * Used to return page
     *
     * @param pageNumber
     *            the page number including the sub page
     * @return the page at the vertical index of the sub page, clamped to the
     *         last page; the first page if the page number can't be parsed
     */
    public Page getPage(String pageNumber) {
        try {
            if(stackPagesUtilities.getVerticalPageIndex(pageNumber) >= pages.length) {
                Log.w(TAG, "Trying to go to vertical index which is out of bound of the pages list");
            }
            // Out-of-range indexes are clamped to the last page, so with 3 pages an index of 5
            // returns pages[2]. A negative index is not clamped.
            return pages[Math.min(stackPagesUtilities.getVerticalPageIndex(pageNumber), pages.length - 1)];
        } catch(IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException when getting a page", e);
            return pages[0];
        }
    }

    /**
     * Used to return an alternate page.
     *
     * @param pageNumber
     *            the page number including the sub page
     * @return the alternate page at the vertical index of the sub page,
     *         clamped to the last alternate page
     */
    public Page getAlternatePage(String pageNumber) {
        if(stackPagesUtilities.getVerticalPageIndex(pageNumber) >= alternates.length) {
            Log.w(TAG, "Trying to go to vertical index which is out of bound of the pages list");
        }
        return alternates[Math.min(stackPagesUtilities.getVerticalPageIndex(pageNumber), alternates.length - 1)];
    }

    /**
     * Indicates if there are stacks.
     */
    public boolean containsStacks() {
        // A stack with a single sub-page counts as no stack.
        return pages.length > 1;
    }

    public List<Page> getPagesList() {
        // Fixed-size view backed by pages: set writes through, while add and remove throw.
        return Arrays.asList(pages);
    }

    public List<Page> getAlternatesList() {
        if (alternates == null) {
            return null;
        }
        else {
            return Arrays.asList(alternates);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedArray(pages, 0);
        // writeTypedArray records a null array and createTypedArray returns null for it, so a
        // missing alternates set round-trips as null.
        parcel.writeTypedArray(alternates, 0);
        // writeValue accepts only types Parcel supports, such as Parcelable or Serializable, so
        // StackPagesUtilities must be one of them or this throws at runtime.
        parcel.writeValue(stackPagesUtilities);
    }

    public static final Parcelable.Creator<PageArrayContainer> CREATOR = new Parcelable.Creator<PageArrayContainer>() {
        @Override
        public PageArrayContainer createFromParcel(Parcel source) {
            return new PageArrayContainer(source);
        }

        @Override
        public PageArrayContainer[] newArray(int size) {
            return new PageArrayContainer[size];
        }
    };

    /**
     * stackPagesUtilities is not part of equality.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof PageArrayContainer)) {
                equal = false;
            } else {
                PageArrayContainer pageArrayContainer = (PageArrayContainer) o;
                if (!Arrays.equals(pages, pageArrayContainer.getPages())
                        || !Arrays.equals(alternates, pageArrayContainer.getAlternates())) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    public StackPagesUtilities getStackPagesUtilities() {
        return stackPagesUtilities;
    }

    public Page[] getPages() {
        return pages;
    }

    public Page[] getAlternates() {
        return alternates;
    }
}
