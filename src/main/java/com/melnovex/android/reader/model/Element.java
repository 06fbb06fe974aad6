/*
 * Holds one laid-out item of a reader page, parsed from a JSON object and carried between Android
 * components through a Parcel. The JSON constructor reads the required type, id, geometry and
 * click data, fills optional fields with defaults, splits the "actions" array into swipe and
 * trigger-point events, and builds nested sub elements recursively, sorted by z index.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * since a Parcel carries no field names. getActionsDataRecursive gathers the actions of the whole
 * sub-element tree into one map keyed by action id.
 */
package com.melnovex.android.reader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melnovex.android.reader.model.action.Action;
import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.model.action.ActionFactory;
import com.melnovex.android.reader.model.action.TriggerPointActionEvent;
import com.melnovex.android.reader.model.enums.ActionEventType;
import com.melnovex.android.reader.model.enums.ElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Element implements Parcelable {
    /**
     * Log tag used by the JSON constructor; it is the fully qualified class name.
     */
    private static String TAG = Element.class.getName();

    /**
     * Orders elements by ascending z index, so after sorting the lowest z index comes first; for
     * example, z values 5, 2, 2 sort as 2, 2, 5. The JSON constructor uses it to sort sub
     * elements.
     */
    public static Comparator<Element> ELEMENT_Z_ORDER_COMPARATOR = new Comparator<Element>() {

        @Override
        public int compare(Element element1, Element element2) {
            // Comparing rather than subtracting keeps the sign correct even for z values far
            // apart, where a subtraction could overflow.
            return element1.getZIndex() < element2.getZIndex() ? -1 : (element1.getZIndex() == element2.getZIndex() ? 0 : 1);
        }
    };

    public boolean isHorizontalScrollbarVisible() {
        return horizontalScrollbarVisible;
    }

    public boolean isVerticalScrollbarVisible() {
        return verticalScrollbarVisible;
    }

    public Element[] getSubElements() {
        return subElements;
    }

    public String getIndex() {
        return index;
    }

    public JSONObject getTwitterData() {
        return twitterData;
    }

    public String getBasePath() {
        return basePath;
    }

    public int getLeftClip() {
        return leftClip;
    }

    public int getRightClip() {
        return rightClip;
    }

    public int getBottomClip() {
        return bottomClip;
    }

    public int getTopClip() {
        return topClip;
    }

    public String getElementUuid() {
        return elementUuid;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZIndex() {
        return zIndex;
    }

    public String getPublicationIssueUuid() {
        return publicationIssueUuid;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    /**
     * Throws the unchecked ImageFilenameNotFoundException instead of returning null. The field is
     * null when the JSON had no image_filename key, and a Parcel round trip keeps that null, so
     * callers must expect the exception for elements without an image.
     */
    public String getImageFilename() {
        if (imageFilename == null) {
            throw new ImageFilenameNotFoundException("No image filename for Element ");
        }
        return imageFilename;
    }

    /**
     * Comes from show_controls, false when the key is absent.
     */
    public boolean showControls() {
        return showControls;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean getDisplay() {
        return display;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public boolean showHighlight() {
        return highlight;
    }

    /**
     * Wraps the onClick array in a fixed-size list view, so add and remove are unsupported and set
     * writes through to the array.
     */
    public List<ActionEvent> getOnClickActions() {
        return Arrays.asList(onClick);
    }

    /**
     * False for both a null and an empty on-click array; after JSON parsing the array is empty
     * when on_click held no entries.
     */
    public boolean hasOnClickActions() {
        return (onClick != null && onClick.length > 0)
                ? true
                : false;
    }

    /**
     * Builds a fresh map on each call: this element's actions first, then each sub element's map
     * in z order, recursively. A later entry with the same action id replaces an earlier one, so a
     * sub element's action wins over its parent's for a shared id.
     */
    public Map<String, Action> getActionsDataRecursive() {
        Map<String, Action> actionsMap = new HashMap<String, Action>();

        for (Action action : actionData) {
            actionsMap.put(action.getActionUuid(),
                    action);
        }

        for (Element subElement : subElements) {
            actionsMap.putAll(subElement.getActionsDataRecursive());
        }

        return actionsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a field here needs the same change there, or every later
     * value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(publicationIssueUuid);
        parcel.writeString(pageUuid);
        parcel.writeString(elementUuid);
        parcel.writeString(mediaFilename);
        parcel.writeString(mediaUrl);
        parcel.writeString(imageFilename);
        parcel.writeInt(x);
        parcel.writeInt(y);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(zIndex);
        parcel.writeInt(opacity);
        parcel.writeInt(leftClip);
        parcel.writeInt(rightClip);
        parcel.writeInt(bottomClip);
        parcel.writeInt(topClip);
        parcel.writeInt(rotation);
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(display ? 1 : 0);
        parcel.writeParcelable(elementType, 0);
        parcel.writeParcelableArray(actionData, 0);
        parcel.writeTypedArray(onClick, 0);
        parcel.writeInt(showControls ? 1 : 0);
        parcel.writeInt(horizontalScrollbarVisible ? 1 : 0);
        parcel.writeInt(verticalScrollbarVisible ? 1 : 0);
        parcel.writeInt(highlight ? 1 : 0);
        // A null twitter object is written as an empty string, which the reader turns back into
        // null. A real object never serializes to an empty string, since even an empty one gives
        // "{}", so the two cases stay apart.
        if (twitterData != null) {
            parcel.writeString(twitterData.toString());
        } else {
            parcel.writeString("");
        }
        parcel.writeInt(scrollableOffsetX);
        parcel.writeInt(scrollableOffsetY);
        parcel.writeTypedArray(swipeActions, 0);
        parcel.writeTypedArray(triggerPoints, 0);
        parcel.writeString(index);
        parcel.writeString(basePath);
        // Each sub element writes itself with its own writeToParcel, so the whole tree is
        // flattened depth-first into the same Parcel.
        parcel.writeTypedArray(subElements, 0);
        parcel.writeInt(contentWidth);
        parcel.writeInt(contentHeight);
    }

    /**
     * Parcel factory; the Parcel constructor also uses it to rebuild sub elements.
     */
    public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>() {
        public Element createFromParcel(Parcel in) {
            return new Element(in);
        }

        public Element[] newArray(int size) {
            return new Element[size];
        }
    };

    /**
     * Rebuilds an element by reading fields in exactly the order writeToParcel wrote them.
     */
    private Element(Parcel in) {
        publicationIssueUuid = in.readString();
        pageUuid = in.readString();
        elementUuid = in.readString();
        mediaFilename = in.readString();
        mediaUrl = in.readString();
        imageFilename = in.readString();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        zIndex = in.readInt();
        opacity = in.readInt();
        leftClip = in.readInt();
        rightClip = in.readInt();
        bottomClip = in.readInt();
        topClip = in.readInt();
        rotation = in.readInt();
        // Any nonzero int reads as true, matching the 1 written for true.
        display = (in.readInt() == 0) ? false : true;
        elementType = in.readParcelable(ElementType.class.getClassLoader());
        // readParcelableArray returns a Parcelable[] that cannot be cast to Action[], so the
        // entries are copied into a new Action[]; a null result leaves actionData null.
        Parcelable[] parcelableActionDataArray = in.readParcelableArray(Action.class.getClassLoader());
        if (parcelableActionDataArray != null) {
            actionData = Arrays.copyOf(parcelableActionDataArray, parcelableActionDataArray.length, Action[].class);
        }
        // Click and swipe events are read with ActionEvent's CREATOR and trigger points with
        // TriggerPointActionEvent's, matching the typed arrays written.
        onClick = in.createTypedArray(ActionEvent.CREATOR);
        showControls = (in.readInt() == 0) ? false : true;
        horizontalScrollbarVisible = (in.readInt() == 0) ? false : true;
        verticalScrollbarVisible = (in.readInt() == 0) ? false : true;
        highlight = (in.readInt() == 0) ? false : true;
        // The string is read before parsing, so if the text is not valid JSON only the stack trace
        // is printed, twitterData stays null and the following reads stay in step with the Parcel.
        try {
            String twitterDateJsonString = in.readString();
            if (!twitterDateJsonString.isEmpty()) {
                twitterData = new JSONObject(twitterDateJsonString);
            } else {
                twitterData = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        scrollableOffsetX = in.readInt();
        scrollableOffsetY = in.readInt();
        swipeActions = in.createTypedArray(ActionEvent.CREATOR);
        triggerPoints = in.createTypedArray(TriggerPointActionEvent.CREATOR);
        index = in.readString();
        basePath = in.readString();
        // Recurses through CREATOR for each nested element.
        subElements = in.createTypedArray(Element.CREATOR);
        contentWidth = in.readInt();
        contentHeight = in.readInt();
    }

    /**
     * Parses one element from its JSON object, passing the issue, page and external URL down to
     * actions and sub elements. Required keys use get methods; if one is missing or of the wrong
     * type, the JSONException is logged and every field not yet set keeps its Java default of 0,
     * false or null.
     */
    Element(JSONObject element, String publicationIssueUuid,
            String pageUuid, String externalPageUrl)
            throws FeatureNotSupportedException {
        this.publicationIssueUuid = publicationIssueUuid;
        this.pageUuid = pageUuid;

        try {
            this.elementType = ElementType.fromString(element.getString("type"));
            this.elementUuid = element.getString("element_id");
            this.x = element.getInt("x");
            this.y = element.getInt("y");
            this.width = element.getInt("w");
            this.height = element.getInt("h");
            this.zIndex = element.getInt("z_index");
            // Twitter data is read only for twitter elements; for any other type it stays null.
            if (elementType.equals(ElementType.twitter)) {
                this.twitterData = element.optJSONObject("twitter_data");
            }
            // Missing index and base path become empty strings rather than null.
            index = element.optString("index",
                                      "");
            basePath = element.optString("base_path",
                                         "");
            // Clip insets are read only for image elements; every other type keeps 0 on all four
            // sides.
            if (elementType.equals(ElementType.image)) {
                this.leftClip = element.optInt("left_clip",
                                               0);
                this.rightClip = element.optInt("right_clip",
                                                0);
                this.topClip = element.optInt("top_clip",
                                              0);
                this.bottomClip = element.optInt("bottom_clip",
                                                 0);
            }
            // Opacity defaults to 100 and rotation to 0 when absent.
            this.opacity = element.optInt("opacity",
                                          100);
            this.rotation = element.optInt("rotation",
                                           0);
            this.display = element.getBoolean("display");
            // An absent media filename becomes an empty string. An absent URL becomes the text
            // "null", as a JSON null does, which the media regions read as no remote copy.
            this.mediaFilename = element.optString("media_filename",
                                                   "");
            this.mediaUrl = element.optString("media_url",
                                              "null");
            // The null default keeps "no image" distinguishable from a file name, and
            // getImageFilename turns it into ImageFilenameNotFoundException.
            this.imageFilename = element.optString("image_filename",
                                                   null);
            this.showControls = element.optBoolean("show_controls",
                                                   false);

            // action_data is required; each entry is built by ActionFactory with the page id and
            // external page URL, keeping JSON order.
            JSONArray jsonActionDataArray = element.getJSONArray("action_data");
            actionData = new Action[jsonActionDataArray.length()];
            for (int i = 0; i < jsonActionDataArray.length(); i++) {
                JSONObject action = jsonActionDataArray.getJSONObject(i);
                actionData[i] = ActionFactory.buildActionFromJson(action,
                                                                  pageUuid,
                                                                  externalPageUrl);
            }

            // on_click is required but may be empty, giving a zero-length array. Each entry's
            // eventType string picks its ActionEventType.
            JSONArray jsonOnclickActionsArray = element.getJSONArray("on_click");
            onClick = new ActionEvent[jsonOnclickActionsArray.length()];
            if (jsonOnclickActionsArray.length() > 0) {
                for (int k = 0; k < jsonOnclickActionsArray.length(); k++) {
                    JSONObject clickAction = jsonOnclickActionsArray.getJSONObject(k);
                    ActionEventType type = ActionEventType.getTypeFromString(clickAction.optString("eventType"));
                    onClick[k] = new ActionEvent(clickAction,
                                                 type);
                }
            }

            // The optional actions array is split by event type: triggerpoint entries become
            // TriggerPointActionEvent objects, the four swipe directions go to the swipe list in
            // JSON order, and any other type is dropped. For example, swipeleft, triggerpoint,
            // swipeup gives two swipe actions and one trigger point.
            JSONArray interactionActions = element.optJSONArray("actions");
            List<TriggerPointActionEvent> triggerPointList = new ArrayList<TriggerPointActionEvent>();
            List<ActionEvent> onSwipeActionEvents = new ArrayList<ActionEvent>();
            if (interactionActions != null) {
                if (interactionActions.length() > 0) {
                    for (int b = 0; b < interactionActions.length(); b++) {
                        JSONObject object = interactionActions.getJSONObject(b);
                        ActionEventType type = ActionEventType.getTypeFromString(object.optString("eventType"));
                        switch (type) {
                            case triggerpoint:
                                TriggerPointActionEvent triggerPointActionEvent = new TriggerPointActionEvent(object);
                                triggerPointList.add(triggerPointActionEvent);
                                break;
                            case swipeleft:
                                onSwipeActionEvents.add(new ActionEvent(object,
                                                                        type));
                                break;
                            case swiperight:
                                onSwipeActionEvents.add(new ActionEvent(object,
                                                                        type));
                                break;
                            case swipedown:
                                onSwipeActionEvents.add(new ActionEvent(object,
                                                                        type));
                                break;
                            case swipeup:
                                onSwipeActionEvents.add(new ActionEvent(object,
                                                                        type));
                                break;
                        }
                    }
                }
            }

            // Both arrays are set even when actions is absent, as zero-length arrays, so a
            // completed parse never leaves them null.
            swipeActions = onSwipeActionEvents.toArray(new ActionEvent[onSwipeActionEvents.size()]);
            triggerPoints = triggerPointList.toArray(new TriggerPointActionEvent[triggerPointList.size()]);

            // A missing sub_elements key gives a zero-length array rather than null, so
            // getActionsDataRecursive and equals can iterate it.
            JSONArray jsonSubElementsArray = element.optJSONArray("sub_elements");
            int subElementsLength = (jsonSubElementsArray == null) ? 0 : jsonSubElementsArray.length();
            subElements = new Element[subElementsLength];
            for (int i = 0; i < subElementsLength; i++) {
                JSONObject jsonElement = jsonSubElementsArray.getJSONObject(i);
                subElements[i] = new Element(jsonElement,
                                             publicationIssueUuid,
                                             pageUuid,
                                             externalPageUrl);
            }
            // Sorting after building puts sub elements from lowest to highest z index; Arrays.sort
            // on objects is stable, so elements with equal z keep their JSON order.
            Arrays.sort(subElements,
                        ELEMENT_Z_ORDER_COMPARATOR);

            // Without a default argument, optInt gives 0 when a content size is absent.
            this.contentWidth = element.optInt("content_width");
            this.contentHeight = element.optInt("content_height");

            //scrolling stuff
            this.scrollableOffsetX = element.optInt("offset_x",
                                                    0);
            this.scrollableOffsetY = element.optInt("offset_y",
                                                    0);
            // Scrollbar flags are false when absent.
            this.horizontalScrollbarVisible = element.optBoolean("scrollbars_horizontal");
            this.verticalScrollbarVisible = element.optBoolean("scrollbars_vertical");
            this.highlight = element.optBoolean("highlight",
                                                false);
        } catch (JSONException e) {
            Log.e(TAG,
                  "error parsing JSON in Element constructor",
                  e);
        }
    }

    public ActionEvent[] getOnSwipeActions() {
        return swipeActions;
    }

    public TriggerPointActionEvent[] getTriggerPoints() {
        return triggerPoints;
    }

    private String publicationIssueUuid;
    private String pageUuid;
    private String elementUuid;
    private String mediaFilename;
    /**
     * Remote media location; the JSON constructor stores the text "null" when none is given.
     */
    private String mediaUrl;
    private String imageFilename;
    private int x;
    private int y;
    private int width;
    private int height;
    private int zIndex;
    /**
     * 100 when the JSON omits opacity.
     */
    private int opacity;
    /**
     * Clip insets, set from JSON only for image elements.
     */
    private int leftClip;
    private int rightClip;
    private int topClip;
    private int bottomClip;
    private int rotation;
    private boolean display;
    private ElementType elementType;
    /**
     * Actions parsed from action_data; getActionsDataRecursive keys them by their own action id.
     */
    private Action[] actionData;
    private ActionEvent[] onClick;
    private boolean showControls;
    private boolean horizontalScrollbarVisible;
    private boolean verticalScrollbarVisible;
    private boolean highlight;
    /**
     * Null for non-twitter elements and whenever the JSON or Parcel held no twitter object.
     */
    private JSONObject twitterData;
    private int scrollableOffsetX;
    private int scrollableOffsetY;
    /**
     * Holds only swipeleft, swiperight, swipeup and swipedown events.
     */
    private ActionEvent[] swipeActions;
    private TriggerPointActionEvent[] triggerPoints;
    private String index;
    private String basePath;
    /**
     * Kept in ascending z index order after JSON parsing.
     */
    private Element[] subElements;
    private int contentWidth;
    private int contentHeight;

    /**
     * Two elements are equal when their ids, geometry, flags and nested arrays match; arrays use
     * Arrays.equals, which compares entries with their own equals, so sub elements are compared
     * recursively.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Element)) {
            return false;
        } else {
            Element e = (Element) o;

            // Among the strings only imageFilename is compared null-safely, as it is the one
            // string the JSON constructor leaves null when absent; twitter data is compared by its
            // JSON text and only when both sides have it, so a null on either side matches.
            return this.getPublicationIssueUuid().equals(e.getPublicationIssueUuid())
                    && this.getPageUuid().equals(e.getPageUuid())
                    && this.getElementUuid().equals(e.getElementUuid())
                    && this.getMediaFilename().equals(e.getMediaFilename())
                    && (this.imageFilename == null ? e.imageFilename == null : this.imageFilename.equals(e.imageFilename))
                    && this.getX() == e.getX()
                    && this.getY() == e.getY()
                    && this.getWidth() == e.getWidth()
                    && this.getHeight() == e.getHeight()
                    && this.getZIndex() == e.getZIndex()
                    && this.getOpacity() == e.getOpacity()
                    && this.getLeftClip() == e.getLeftClip()
                    && this.getRightClip() == e.getRightClip()
                    && this.getBottomClip() == e.getBottomClip()
                    && this.getTopClip() == e.getTopClip()
                    && this.getRotation() == e.getRotation()
                    && this.getDisplay() == e.getDisplay()
                    && this.getElementType().equals(e.getElementType())
                    && Arrays.equals(this.getOnClick(),
                                     e.getOnClick())
                    && this.showControls() == e.showControls()
                    && Arrays.equals(this.getSubElements(),
                                     e.getSubElements())
                    && this.isHorizontalScrollbarVisible() == e.isHorizontalScrollbarVisible()
                    && this.isVerticalScrollbarVisible() == e.isVerticalScrollbarVisible()
                    && (twitterData == null || e.getTwitterData() == null
                            || this.twitterData.toString().equals(e.getTwitterData().toString()))
                    && this.isHighlight() == e.isHighlight()
                    && this.getIndex().equals(e.getIndex())
                    && this.getBasePath().equals(e.getBasePath())
                    && Arrays.equals(this.getActionData(),
                                     e.getActionData())
                    && Arrays.equals(this.getSwipeActions(),
                                     e.getSwipeActions())
                    && Arrays.equals(this.getTriggerPoints(),
                                     e.getTriggerPoints())
                    && this.getContentHeight() == e.getContentHeight()
                    && this.getContentWidth() == e.getContentWidth()
                    && this.getScrollableOffsetX() == e.getScrollableOffsetX()
                    && this.getScrollableOffsetY() == e.getScrollableOffsetY();
        }
    }

    public ActionEvent[] getOnClick() {
        return onClick;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public Action[] getActionData() {
        return actionData;
    }

    public ActionEvent[] getSwipeActions() {
        return swipeActions;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public int getScrollableOffsetY() {
        return scrollableOffsetY;
    }

    public int getScrollableOffsetX() {
        return scrollableOffsetX;
    }

    /**
     * True when any swipe action goes left or right; the scan stops at the first match and gives
     * false for a null or empty array.
     */
    public boolean containsHorizontalSwipe() {
        boolean containsHorizontalSwipe = false;
        if (swipeActions != null) {
            for (ActionEvent actionEvent : swipeActions) {
                if (actionEvent.getType() == ActionEventType.swipeleft || actionEvent.getType() == ActionEventType.swiperight) {
                    containsHorizontalSwipe = true;
                    break;
                }
            }
        }
        return containsHorizontalSwipe;
    }

    /**
     * Same scan as for horizontal swipes, looking for up or down swipes instead.
     */
    public boolean containsVerticalSwipe() {
        boolean containsVerticalSwipe = false;
        if (swipeActions != null) {
            for (ActionEvent actionEvent : swipeActions) {
                if (actionEvent.getType() == ActionEventType.swipeup || actionEvent.getType() == ActionEventType.swipedown) {
                    containsVerticalSwipe = true;
                    break;
                }
            }
        }
        return containsVerticalSwipe;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getzIndex() {
        return zIndex;
    }

    public String getMediaFilename() {
        return mediaFilename;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
