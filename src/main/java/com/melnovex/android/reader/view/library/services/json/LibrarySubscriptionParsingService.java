/*
 * Turns the "subscriptions" array of a library JSON object into a list of LibrarySubscription
 * objects, one per array element, kept in array order.
 */
package com.melnovex.android.reader.view.library.services.json;

import com.melnovex.android.reader.view.library.LibrarySubscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibrarySubscriptionParsingService {

    public List<LibrarySubscription> parseSubscriptions(JSONObject libraryJsonObject) throws JSONException {

        // Stays null when the array is empty, so callers get null rather than an empty list when
        // there are no subscriptions.
        List<LibrarySubscription> subscriptionList = null;

        // Throws JSONException if the key is missing or is not an array;
        // LoadLibraryFromDiskService catches this and passes a null list on.
        JSONArray subscriptionsJsonArray = libraryJsonObject.getJSONArray("subscriptions");

        if(subscriptionsJsonArray.length() > 0) {
            subscriptionList = new ArrayList<LibrarySubscription>();
            //we've got subscriptions, parse them.
            for(int i = 0; i < subscriptionsJsonArray.length(); i++) {
                JSONObject subscriptionJsonObject = subscriptionsJsonArray.getJSONObject(i);
                LibrarySubscription librarySubscription = new LibrarySubscription(subscriptionJsonObject);
                subscriptionList.add(librarySubscription);
            }
        }

        return subscriptionList;

    }

}
