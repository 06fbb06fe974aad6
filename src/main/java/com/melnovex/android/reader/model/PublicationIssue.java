/*
 * Builds the model of one publication issue from its JSON description and carries it between
 * Android components as a Parcelable. The JSON constructor reads the issue metadata and picks the
 * page arrays from the page layout and orientation. It wraps each top-level entry in a
 * PageArrayContainer, either a single standard page or a stack with optional landscape alternates
 * matched by index, and fills the UUID lookup maps and flat page lists along the way. Sections are
 * then keyed by page id. writeToParcel and the private Parcel constructor must write and read
 * fields in the same order, and equals compares the arrays, lists and maps field by field.
 */
package com.melnovex.android.reader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melnovex.android.reader.model.enums.Orientation;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.model.enums.PageType;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a publication issue.
 */
public class PublicationIssue implements Parcelable {
    /**
     * Built from "publication_series_id" and "publication_id" and handed to every Page, so each
     * page reports the same issue UUID.
     */
    private PublicationIssueId publicationIssueId;
    private String issueName;
    private String title;
    private Orientation orientation;
    private PageLayout pagesLayout;
    /**
     * One container per top-level JSON entry; the array index is the horizontal position given to
     * every Page inside it.
     */
    private PageArrayContainer[] pages;
    /**
     * Keyed by each section's "page_id"; a section without one is stored under the empty string,
     * and a later section with the same id replaces the earlier one.
     */
    private Map<String, Section> pageIdToSections;
    private String appbundleAudioFiletype;
    private String appbundleImageFiletype;
    private String appbundleVideoFiletype;
    /**
     * True only for the SINGLE_PAGE_ALTERNATES layout with LANDSCAPE_PORTRAIT orientation, whether
     * or not a "landscape_pages" array is present.
     */
    private boolean hasAlternates;
    /**
     * Holds primary pages and alternates together; uuidToAlternate holds only the alternates.
     */
    private Map<String, Page> pageUuidToPageMap;
    private Map<String, Page> uuidToAlternate;
    /**
     * Pages in reading order: stack members follow each other before the next top-level entry.
     */
    private List<Page> allPages;
    private List<Page> allAlternates;

    private final static String TAG = PublicationIssue.class.getName();

    private final static String PAGE_ID = "page_id";

    /**
     * Constructor that builds a publication issue from json structure.
     * @param json Json with all necessary elements
     * @param stackPagesUtilities Utilities for stack pages
     * @throws FeatureNotSupportedException Exception
     */
    public PublicationIssue(JSONObject json, StackPagesUtilities stackPagesUtilities) throws FeatureNotSupportedException {
        // A JSONException stops parsing and is reported as a FeatureNotSupportedException, so no
        // half-built issue is returned.
        try {
            // Every key read with getString is required, and a missing key raises JSONException;
            // the optJSONArray reads below return null instead.
            String publicationUuidString = json.getString("publication_series_id");

            // UUID.fromString throws IllegalArgumentException on a malformed string, which the
            // JSONException handler below does not catch.
            UUID publicationUuid = UUID.fromString(publicationUuidString);
            issueName = json.getString("issue_name");
            title = json.getString("title");
            orientation = Orientation.fromString(json.getString("orientation"));

            UUID publicationIssueUuid = UUID.fromString(json.getString("publication_id"));
            publicationIssueId = new PublicationIssueId(publicationUuid, publicationIssueUuid, title, null);

            pagesLayout = PageLayout.fromString(json.getString("pages_layout"));
            appbundleAudioFiletype = json.getString("appbundle_audio_filetype");
            appbundleImageFiletype = json.getString("appbundle_image_filetype");
            appbundleVideoFiletype = json.getString("appbundle_video_filetype");
            // Starts false and is set only in the LANDSCAPE_PORTRAIT branch below.
            hasAlternates = false;

            // Used to hold the JSON array of pages or alternates
            JSONArray jsonPages = null;
            JSONArray alternates = null;

            // If the pageset layout is single page alternates we need to check for the parameter that points to the alternate
            if (pagesLayout == PageLayout.SINGLE_PAGE_ALTERNATES) {
                // For LANDSCAPE_ONLY the landscape array becomes the primary pages; only
                // LANDSCAPE_PORTRAIT keeps both, portrait as primary and landscape as alternates.
                switch (orientation) {
                    case PORTRAIT_ONLY:
                        jsonPages = json.optJSONArray("pages");
                        break;
                    case LANDSCAPE_ONLY:
                        jsonPages = json.optJSONArray("landscape_pages");
                        break;
                    case LANDSCAPE_PORTRAIT:
                        jsonPages = json.optJSONArray("pages");
                        alternates = json.optJSONArray("landscape_pages");
                        hasAlternates = true;
                        break;
                    default:
                        jsonPages = json.optJSONArray("pages");
                        break;
                }
            } else {
                jsonPages = json.optJSONArray("pages");
            }

            // A missing pages array yields zero containers, so the loop is skipped and jsonPages
            // is never dereferenced.
            int noOfPages = 0;
            if (jsonPages != null) {
                noOfPages = jsonPages.length();
            }

            pages = new PageArrayContainer[noOfPages];

            // Initialize page maps which are useful to use
            allPages = new ArrayList<Page>();
            uuidToAlternate = new HashMap<String, Page>();
            allAlternates = new ArrayList<Page>();
            pageUuidToPageMap = new HashMap<String, Page>();

            for (int i = 0; i < pages.length; i++) {
                JSONObject pageJson = jsonPages.getJSONObject(i);

                // Create the page depending on its type
                PageType pageType = PageType.valueOf(pageJson
                        .optString("type", "standard"));
                switch (pageType) {
                    // A standard page gets an empty vertical position, so if its JSON has no
                    // display number Page falls back to the horizontal position plus one, e.g.
                    // index 2 gives "3". It is wrapped alone, without alternates.
                    case standard: {
                        Page pageToBeAdded = new Page(pageJson, publicationIssueId, i, "");
                        pages[i] = new PageArrayContainer(stackPagesUtilities, new Page[]{pageToBeAdded}, null);
                        allPages.add(pageToBeAdded);
                        pageUuidToPageMap.put(pageToBeAdded.getPageUuid(), pageToBeAdded);
                        break;
                    }
                    // A stack keeps its sub-pages in JSON order; each gets the same horizontal
                    // index i and a vertical position derived from its index j by the stack
                    // utilities.
                    case stack: {
                        JSONArray subPages = pageJson.getJSONArray("pages");
                        Page[] stackPages = new Page[subPages.length()];
                        // Iterate through the stack pages and add them to the collections
                        for (int j = 0; j < stackPages.length; j++) {
                            Page pageToBeAdded = new Page(subPages.getJSONObject(j), publicationIssueId, i, stackPagesUtilities.convertIndexToPageLetter(j));
                            stackPages[j] = pageToBeAdded;
                            allPages.add(pageToBeAdded);
                            pageUuidToPageMap.put(pageToBeAdded.getPageUuid(), pageToBeAdded);
                        }
                        // If we have pagesets and the pageset has an alternate page, generate the alternate pageset
                        if (alternates != null && alternates.length() > 0 && i < alternates.length()) {
                            JSONObject alternatesJson = alternates.getJSONObject(i);
                            JSONArray alternateSubPages = alternatesJson.getJSONArray("pages");
                            Page[] stackAlternates = new Page[alternateSubPages.length()];

                            for (int k = 0; k < stackAlternates.length; k++) {
                                Page pageToBeAdded = new Page(alternateSubPages.getJSONObject(k), publicationIssueId, i, stackPagesUtilities.convertIndexToPageLetter(k));
                                stackAlternates[k] = pageToBeAdded;
                                allAlternates.add(pageToBeAdded);
                                uuidToAlternate.put(pageToBeAdded.getPageUuid(), pageToBeAdded);
                                // Alternates are put after the stack's primary pages, so if an
                                // alternate shares a UUID with a primary page, the map keeps the
                                // alternate.
                                pageUuidToPageMap.put(pageToBeAdded.getPageUuid(), pageToBeAdded);
                            }
                            pages[i] = new PageArrayContainer(stackPagesUtilities, stackPages, stackAlternates);
                        } else {
                            pages[i] = new PageArrayContainer(stackPagesUtilities, stackPages, null);
                        }
                        break;
                    }
                }
            }

            // Sections are optional; a missing array leaves the map empty rather than null.
            JSONArray jsonSections = json.optJSONArray("sections");
            int sectionCount = jsonSections == null ? 0 : jsonSections.length();
            pageIdToSections = new HashMap<String, Section>();
            for (int i = 0; i < sectionCount; i++) {
                JSONObject sectionJson = jsonSections.getJSONObject(i);
                String pageId = sectionJson.optString(PAGE_ID);
                pageIdToSections.put(pageId, new Section(sectionJson));
            }

        } catch (JSONException e) {
            Log.e(TAG, "error parsing JSON to generate publication issue", e);
            // Only the message of the JSON error is kept. IllegalArgumentException from Page,
            // PageType.valueOf or UUID parsing passes through unchanged.
            throw new FeatureNotSupportedException("Publication issue not supported: " + e.getMessage());
        }
    }

    public String getAudioFiletype() {
        return appbundleAudioFiletype;
    }

    public String getImageFiletype() {
        return appbundleImageFiletype;
    }

    public String getVideoFiletype() {
        return appbundleVideoFiletype;
    }

    public PageLayout getPagesLayout() {
        return pagesLayout;
    }

    public boolean hasAlternates() {
        return hasAlternates;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueId.getPublicationIssueUuid().toString();
    }

    public PublicationIssueId getPublicationIssueId() {
        return publicationIssueId;
    }

    public String getPublicationUuid() {
        return publicationIssueId.getPublicationUuid().toString();
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public String getPublicationTitle() {
        return title;
    }

    @Override
    public String toString() {
        return issueName + " " + publicationIssueId.getPublicationIssueUuid().toString();
    }

    public String getIssueName() {
        return issueName;
    }

    public List<Page> getAllAlternates() {
        return allAlternates;
    }

    /**
     * Arrays.asList gives a fixed-size view over the internal array, so setting an element changes
     * this issue's containers.
     */
    public List<PageArrayContainer> getPages() {
        return Arrays.asList(pages);
    }

    public List<Page> getAllPages() {
        return allPages;
    }

    public Map<String, Section> getSections() {
        return pageIdToSections;
    }

    public Map<String, Page> getPageUuidToPageMap() { return pageUuidToPageMap; }

    public Map<String, Page> getPageUuidToAlternateMap() { return uuidToAlternate;}

    public Page getPageByUuid(String pageUuid)
    {
        return pageUuidToPageMap.get(pageUuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each write below has a matching read at the same position in the Parcel constructor;
        // adding or reordering a field in one place without the other corrupts every later read.
        parcel.writeParcelable(publicationIssueId, 0);
        parcel.writeString(issueName);
        parcel.writeString(title);
        parcel.writeParcelable(orientation, 0);
        parcel.writeParcelable(pagesLayout, 0);
        parcel.writeTypedArray(pages, 0);
        // Write map first in order to get the size.
        parcel.writeInt(pageIdToSections.size());
        // The size is written first so the reader knows how many key and Section pairs follow.
        for (String key : pageIdToSections.keySet()) {
            Section section = pageIdToSections.get(key);
            parcel.writeString(key);
            // Sections go through writeValue, so the reader must use readValue with a cast rather
            // than a typed creator.
            parcel.writeValue(section);
        }
        parcel.writeString(appbundleAudioFiletype);
        parcel.writeString(appbundleImageFiletype);
        parcel.writeString(appbundleVideoFiletype);
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(hasAlternates ? 1 : 0);
        // Both maps are written in full even though their pages also appear in allPages and
        // allAlternates, so each Page is serialised several times and read back as separate
        // objects.
        writeMapContainingPageToParcel(parcel, pageUuidToPageMap);
        writeMapContainingPageToParcel(parcel, uuidToAlternate);
        parcel.writeTypedList(allPages);
        parcel.writeTypedList(allAlternates);
    }

    /**
     * Writes the entry count and then each key followed by its Page, the layout that
     * readValueFromParcelToPutIntoStringToPageMap expects.
     */
    private void writeMapContainingPageToParcel(Parcel parcel, Map<String, Page> map) {
        parcel.writeInt(map.size());
        for (String key : map.keySet()) {
            Page page = map.get(key);
            parcel.writeString(key);
            parcel.writeParcelable(page, 0);
        }
    }

    /**
     * Fills the caller's map instead of returning a new one, so the caller must create the map
     * first.
     */
    private void readValueFromParcelToPutIntoStringToPageMap(Parcel parcel, Map<String, Page> map) {
        // First we must get how many items are in the map
        int mapSize = parcel.readInt();
        for (int i = 0; i < mapSize; i++) {
            String key = parcel.readString();
            Page value = parcel.readParcelable(Page.class.getClassLoader());
            map.put(key, value);
        }
    }

    /**
     * Constructor that builds publication issue using a parcel.
     * @param source Parcel
     */
    private PublicationIssue(Parcel source) {
        // Reads in exactly the order writeToParcel writes.
        publicationIssueId = source.readParcelable(PublicationIssueId.class.getClassLoader());
        issueName = source.readString();
        title = source.readString();
        orientation = source.readParcelable(Orientation.class.getClassLoader());
        pagesLayout = source.readParcelable(PageLayout.class.getClassLoader());
        pages = source.createTypedArray(PageArrayContainer.CREATOR);
        int pageIdToSectionsMapSize = source.readInt();
        pageIdToSections = new HashMap<String, Section>();
        for (int i = 0; i < pageIdToSectionsMapSize; i++) {
            String key = source.readString();
            Section value = (Section)source.readValue(Section.class.getClassLoader());
            pageIdToSections.put(key, value);
        }
        appbundleAudioFiletype = source.readString();
        appbundleImageFiletype = source.readString();
        appbundleVideoFiletype = source.readString();
        // Mirrors the 1 or 0 written for hasAlternates.
        hasAlternates = source.readInt() != 0;
        pageUuidToPageMap = new HashMap<String, Page>();
        readValueFromParcelToPutIntoStringToPageMap(source, pageUuidToPageMap);
        uuidToAlternate = new HashMap<String, Page>();
        readValueFromParcelToPutIntoStringToPageMap(source, uuidToAlternate);
        allPages = source.createTypedArrayList(Page.CREATOR);
        allAlternates = source.createTypedArrayList(Page.CREATOR);
    }

    /**
     * Lets Android rebuild a PublicationIssue through the private Parcel constructor.
     */
    public static final Parcelable.Creator<PublicationIssue> CREATOR = new Parcelable.Creator<PublicationIssue>() {
        @Override
        public PublicationIssue createFromParcel(Parcel source) {
            return new PublicationIssue(source);
        }

        @Override
        public PublicationIssue[] newArray(int size) {
            return new PublicationIssue[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof PublicationIssue)) {
                equal = false;
            } else {
                PublicationIssue publicationIssue = (PublicationIssue) o;
                // Any single differing field makes the result false; the three maps are checked by
                // compareMapsForInequality, which returns true when they differ.
                if (!publicationIssueId.equals(publicationIssue.getPublicationIssueId())
                        || !issueName.equals(publicationIssue.getIssueName())
                        || orientation != publicationIssue.getOrientation()
                        || pagesLayout != publicationIssue.getPagesLayout()
                        || !Arrays.equals(pages, publicationIssue.getPageArrayContainerArray())
                        || !appbundleAudioFiletype.equals(publicationIssue.getAudioFiletype())
                        || !appbundleImageFiletype.equals(publicationIssue.getImageFiletype())
                        || !appbundleVideoFiletype.equals(publicationIssue.getVideoFiletype())
                        || hasAlternates != publicationIssue.hasAlternates()
                        || !allPages.equals(publicationIssue.getAllPages())
                        || !allAlternates.equals(publicationIssue.getAllAlternates())
                        || compareMapsForInequality(pageIdToSections, publicationIssue.getSections())
                        || compareMapsForInequality(pageUuidToPageMap, publicationIssue.getPageUuidToPageMap())
                        || compareMapsForInequality(uuidToAlternate, publicationIssue.getPageUuidToAlternateMap())) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Returns true when the sizes differ, or when any key of mapA has a null value or a value not
     * equal to mapB's value for that key. For example, {x: p} against {x: p} gives false, and a
     * size of 2 against 1 gives true without checking any entry.
     */
    private boolean compareMapsForInequality(Map mapA, Map mapB) {
        boolean unequal = true;
        if(mapA.size() == mapB.size()) {
            for(Object a: mapA.keySet()) {
                Object vA = mapA.get(a);
                Object vB = mapB.get(a);
                // Only keys of mapA are checked; with equal sizes, a key present only in mapB
                // shows up as a key of mapA whose lookup in mapB returns null.
                if(vA != null && vA.equals(vB)) {
                    continue;
                }
                return unequal;
            }
            unequal = false;
        }
        return unequal;
    }

    /**
     * Returns the internal array itself, which equals uses to compare containers element by
     * element.
     */
    public PageArrayContainer[] getPageArrayContainerArray() {
        return pages;
    }
}
