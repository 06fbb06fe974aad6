/*
 * Reads a cached library JSON file from disk, parses its publication issues and its subscriptions,
 * and hands both lists to a callback. The issue list is required: if the file cannot be read or
 * the issues fail to parse, the method throws LibraryNotAvailableException and the callback is not
 * called. Subscriptions are optional, so their parse errors are only printed and the callback
 * receives null for them.
 */
package com.melnovex.android.reader.view.library.services.json;

import com.melnovex.android.reader.util.FailedToLoadJSONFromFileException;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibrarySubscription;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadLibraryFromDiskService {

    private static final String TAG = LoadLibraryFromDiskService.class.getName();


    /**
     * Each collaborator is passed in on every call rather than held in a field; magazineApiUrl is
     * passed through to the library parser unchanged.
     */
    public void loadLibrary(String pathToCachedLibrary, LibraryJsonParser libraryJsonParser,
                            LibrarySubscriptionParsingService librarySubscriptionParsingService,
                            LoadJsonObjectFromFilePathService loadJsonObjectFromFilePathService,
                            LoadLibraryFromDiskCallback callback, String magazineApiUrl) throws LibraryNotAvailableException {

        try {
            JSONObject libraryJsonObject = loadJsonObjectFromFilePathService.getJsonFromFilePath(pathToCachedLibrary);

            List<LibraryPublicationIssue> library = null;
            try {
                library = libraryJsonParser.parseLibraryJson(libraryJsonObject, magazineApiUrl);
            } catch (JSONException e) {
                // The helper always throws, so control leaves here and the callback below is never
                // reached with a null library.
                throwLibraryNotAvailableException("Error parsing stored library JSON data");
            }

            List<LibrarySubscription> subscriptionList = null;
            try {
                subscriptionList = librarySubscriptionParsingService.parseSubscriptions(libraryJsonObject);
            }catch(JSONException e) {
                e.printStackTrace();
            }

            // Reached only when the file loaded and the issues parsed; subscriptionList may still
            // be null if its key was missing, malformed or empty.
            callback.LibraryLoadedFromDisk(library, subscriptionList);

        } catch (FailedToLoadJSONFromFileException e) {
            throwLibraryNotAvailableException("Library file not readable.");
        }

    }
    
    private void throwLibraryNotAvailableException(String msg) throws LibraryNotAvailableException {
        throw new LibraryNotAvailableException(msg);
    }

    public interface LoadLibraryFromDiskCallback {
        void LibraryLoadedFromDisk(List<LibraryPublicationIssue> library, List<LibrarySubscription> subscriptions);
    }

}
