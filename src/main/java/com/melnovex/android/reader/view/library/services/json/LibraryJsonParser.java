/*
 * Contract for turning the library JSON object into issue models; the API root is passed through
 * for implementations to use.
 */
package com.melnovex.android.reader.view.library.services.json;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface LibraryJsonParser {

	abstract public List<LibraryPublicationIssue> parseLibraryJson(JSONObject jsObject, String magazineApiUrl) throws JSONException;

}
