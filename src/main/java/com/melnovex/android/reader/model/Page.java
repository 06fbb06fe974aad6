package com.melnovex.android.reader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melnovex.android.reader.model.action.Action;
import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.model.enums.ActionEventType;
import com.melnovex.android.reader.view.library.PublicationIssueId;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single page in a publication.
 */
public class Page implements Parcelable {
    private PublicationIssueId publicationIssueId; // The publication it belongs to
    private int width;
    private int height;
    private String pageUuid; // the UUID that identifies the page
    private String imageFilename; // the filename of the image that represents the page
    private String externalPageUrl; // the URL pointing to an external page
    private int horizontalPosition; // the position in a left to right ordering that represents the location of the stack the page is associated with
    private String verticalPosition; // what number the page represents if we only consider the pages in the stack the page is a part of and none other
    private String displayPageNumber; // what number should we display to the user to represent the page
    private String associatedPage; //the associated page
    private Element[] elements;
    private HashMap<String, Action> actionsMap;
    private ActionEvent[] onLoad;
    private final static String TAG = Page.class.getName();

    public String getImageFilename() {
        return imageFilename;
    }

    public String getAssociatedPage() {
        return associatedPage;
    }
    /**
     * Constructor that builds page using json structure.
     *
     * @param pageJson It contains all data need to build a page
     * @param publicationIssueId publication issue id
     * @param horizontalPosition horizontal position
     * @param verticalPosition vertical position
     * @throws FeatureNotSupportedException exception
     */
    public Page(JSONObject pageJson, PublicationIssueId publicationIssueId, int horizontalPosition, String verticalPosition) throws FeatureNotSupportedException {
        // Positions are assigned before the try.
        this.publicationIssueId = publicationIssueId;
        this.horizontalPosition = horizontalPosition;
        this.verticalPosition = verticalPosition;
        try {
            pageUuid = pageJson.getString("page_id");
            imageFilename = pageJson.getString("image_filename");
            // If the page number is empty, we assume that the positions are horizontal then vertical and
            // concatenate them.
            displayPageNumber = pageJson.getString("display_page_number");
            if (displayPageNumber == null || displayPageNumber.isEmpty()) {
                // Fallback built from the positions. horizontalPosition is zero-based, so 2 with
                // verticalPosition "" gives "3".
                displayPageNumber = (this.horizontalPosition + 1) + this.verticalPosition;
            }
            width = pageJson.getInt("width");
            height = pageJson.getInt("height");
            associatedPage = pageJson.getString("associated_page");
            externalPageUrl = pageJson.getString("external_page_url");

            // Elements have to be sorted by their z-order.
            JSONArray elementsArrayJson = pageJson.getJSONArray("elements");

            elements = new Element[elementsArrayJson.length()];
            for (int i = 0; i < elementsArrayJson.length(); i++) {
                JSONObject elementJson = elementsArrayJson.getJSONObject(i);
                // publicationIssueId must be non-null. Only JSONException is caught, so a
                // NullPointerException escapes the constructor.
                elements[i] = new Element(elementJson, publicationIssueId.getPublicationIssueUuid().toString(), pageUuid, externalPageUrl);
            }

            // Now that the elements are generated we sort them
            Arrays.sort(elements, Element.ELEMENT_Z_ORDER_COMPARATOR);

            JSONArray onLoadJson = pageJson.getJSONArray("on_load");
            onLoad = new ActionEvent[onLoadJson.length()];
            for (int i = 0; i < onLoadJson.length(); i++) {
                JSONObject onLoadActionJson = onLoadJson.getJSONObject(i);
                // optString yields "" when eventType is absent.
                onLoad[i] = new ActionEvent(onLoadActionJson, ActionEventType.getTypeFromString(onLoadActionJson.optString("eventType")));
            }

            // Built after the sort, so if two elements yield the same action key, the one later in
            // z-order wins because putAll overwrites.
            actionsMap = new HashMap<String, Action>();
            for (Element element : elements) {
                actionsMap.putAll(element.getActionsDataRecursive());
            }
        } catch (JSONException e) {
            Log.e(TAG, "error parsing json during construction of page object", e);
            throw new IllegalArgumentException("error parsing json during construction of page object", e);
        }
    }

    public PublicationIssueId getPublicationIssueId() {
        return publicationIssueId;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueId.getPublicationIssueUuid().toString();
    }

    public String getDisplayNumber() {
        return displayPageNumber;
    }

    public Element[] getElements() {
        return elements;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public String getVerticalPosition() {
        return verticalPosition;
    }

    public String getHumanReadablePageNumber() {
        // Always derived from the positions, unlike getDisplayNumber, which prefers
        // display_page_number from the JSON.
        return (horizontalPosition + 1) + verticalPosition;
    }

    public String getExternalPageUrl() {
        return externalPageUrl;
    }

    public Map<String, Action> getActionsMap() {
        return actionsMap;
    }

    public ActionEvent[] getOnLoadActions() {
        return onLoad;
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
        // Field order here must match Page(Parcel) exactly. A Parcel carries no field names, so
        // any reordering or insertion must be mirrored there.
        parcel.writeTypedArray(onLoad, 0);
        // Let's write the number of items in the map first.
        parcel.writeInt(actionsMap.size());
        for (String item : actionsMap.keySet()) {
            parcel.writeString(item);
            parcel.writeParcelable(actionsMap.get(item), 0);
        }
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(pageUuid);
        parcel.writeParcelable(publicationIssueId, 0);
        parcel.writeString(imageFilename);
        parcel.writeString(externalPageUrl);
        parcel.writeInt(horizontalPosition);
        parcel.writeString(verticalPosition);
        parcel.writeString(displayPageNumber);
        parcel.writeString(associatedPage);
        parcel.writeTypedArray(elements, 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    private Page(Parcel source) {
        onLoad = source.createTypedArray(ActionEvent.CREATOR);
        int mapSize = source.readInt();
        actionsMap = new HashMap<String, Action>();
        for (int i = 0; i < mapSize; i++) {
            String key = source.readString();
            // The class loader is needed to find the CREATOR of the class written by
            // writeParcelable.
            Action action = source.readParcelable(Action.class.getClassLoader());
            actionsMap.put(key, action);
        }
        width = source.readInt();
        height = source.readInt();
        pageUuid = source.readString();
        publicationIssueId = source.readParcelable(PublicationIssueId.class.getClassLoader());
        imageFilename = source.readString();
        externalPageUrl = source.readString();
        horizontalPosition = source.readInt();
        verticalPosition = source.readString();
        displayPageNumber = source.readString();
        associatedPage = source.readString();
        elements = source.createTypedArray(Element.CREATOR);
    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof Page)) {
                equal = false;
            } else {
                Page page = (Page) o;
                if (!Arrays.equals(elements, page.getElements())
                        || !Arrays.equals(onLoad, page.getOnLoadActions())
                        || actionsMap.size() != page.getActionsMap().size()
                        || width != page.getWidth() || height != page.getHeight()
                        || !pageUuid.equals(page.getPageUuid())
                        || !publicationIssueId.equals(page.getPublicationIssueId())
                        || !imageFilename.equals(page.getImageFilename())
                        || !externalPageUrl.equals(page.getExternalPageUrl())
                        || horizontalPosition != page.getHorizontalPosition()
                        || !verticalPosition.equals(page.getVerticalPosition())
                        || !displayPageNumber.equals(page.getDisplayNumber())
                        || !associatedPage.equals(page.getAssociatedPage())) {
                    equal = false;
                }
            }
        }
        return equal;
    }
}
