/*
 * Fetches the library listing from the API on a background thread, parses it into issues and
 * subscriptions, and caches the raw JSON to disk. Results reach the callback through
 * publishProgress, so libraryLoadedFromMagazineApi runs on the UI thread before the cache write
 * happens; onPostExecute only reports failure. A failed fetch or issue parse returns false and
 * triggers getLibraryTaskFailed. A failed subscription parse still delivers the issues, with null
 * subscriptions.
 */
package com.melnovex.android.reader.view.library.services.json;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLibraryTask extends AsyncTask<Void, GetLibraryTask.LibraryLoadedReturnData, Boolean> {

	Context context;
	private String apiUrl;
	private GetLibraryTaskCallback callback;
	private final String cachedLibraryPath;
    private String publicationUuid;
    private String publisherUuid;

	private LibraryJsonParser libraryJsonParser;
	private static final String TAG = GetLibraryTask.class.getName();
	private LibrarySubscriptionParsingService librarySubscriptionParsingService;
	
	public GetLibraryTask(Context context, String magazineApiUrl, String publicationUuid, String publisherUuid, GetLibraryTaskCallback getLibraryTaskCallback, LibraryJsonParser libraryJsonParser, LibrarySubscriptionParsingService librarySubscriptionParsingService, String cachedLibraryPath) {
		apiUrl = magazineApiUrl;
		this.publicationUuid = publicationUuid;
		this.publisherUuid = publisherUuid;
		callback = getLibraryTaskCallback;
		this.context = context;
		this.libraryJsonParser = libraryJsonParser;
		this.cachedLibraryPath = cachedLibraryPath;
		this.librarySubscriptionParsingService = librarySubscriptionParsingService;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		JSONObject JSONIssues = null;
		try {
			// The base query always carries resource_type=JS_DATA. The publication and publisher
			// filters are appended only when non-null and non-empty, each through a fresh Uri
			// builder so earlier parameters are kept.
			String libraryUrl = Uri.parse(apiUrl + "/api/library/").buildUpon()
					.appendQueryParameter("resource_type", "JS_DATA")
					.build().toString();

			if (publicationUuid != null && publicationUuid.isEmpty() == false) // Either add the publication filter to the url or not depending if it has been specified
			{
				libraryUrl = Uri.parse(libraryUrl).buildUpon()
						.appendQueryParameter("publication_series", publicationUuid)
						.build().toString();
			}
			
			if (publisherUuid != null && publisherUuid.isEmpty() == false) // Either add the publisher filter to the url or not depending if it has been specified
			{
				libraryUrl = Uri.parse(libraryUrl).buildUpon()
						.appendQueryParameter("publisher", publisherUuid)
						.build().toString();
			}
			
			// The bytes are decoded with the platform default charset. Every occurrence of
			// elibrary= is stripped so the remainder parses as a JSON object.
			String jsonString = new String(getUrlBytes(libraryUrl));
			JSONIssues = new JSONObject(jsonString.replace("elibrary=", ""));
		} catch (IOException e) {
			Log.e(TAG, "Error fetching library data", e);
			return false;
		} catch (JSONException e) {
			Log.e(TAG, "Error creating JSON object for library", e);
			return false;
		}

		List<LibraryPublicationIssue> libraryIssues = null;
		try {
			libraryIssues = libraryJsonParser.parseLibraryJson(JSONIssues, apiUrl);
		} catch (JSONException e) {
			Log.e(TAG, "error parsing library Json", e);
			return false;
		}
		
		List<LibrarySubscription> librarySubscriptions = null;
		try {
			librarySubscriptions = librarySubscriptionParsingService.parseSubscriptions(JSONIssues);

		} catch (JSONException e) {
			// Subscription errors are logged but are not fatal; librarySubscriptions stays null
			// and is passed on as null.
			Log.e(TAG, "error parsing subscriptions");
		}
		
		LibraryLoadedReturnData libraryLoadedReturnData = new LibraryLoadedReturnData(libraryIssues, librarySubscriptions);
		publishProgress(libraryLoadedReturnData);

		// Cache the library json
		try {
			// The cache is written only after a successful parse. A failed write is printed and
			// does not change the true result.
			Files.write(JSONIssues.toString(), new File(cachedLibraryPath), Charsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean wasSuccessful) {
		if (wasSuccessful == false) {
			Log.w(TAG, "Library failed to load");
			callback.getLibraryTaskFailed();
		}
	}
	
	@Override
	protected void onProgressUpdate(
			final GetLibraryTask.LibraryLoadedReturnData... progress) {		
		// Only the first item is read, since doInBackground publishes exactly one.
		callback.libraryLoadedFromMagazineApi(progress[0].issues,	progress[0].subscriptions);

	}

	
	/**
	 * Reads the whole response into memory. HttpURLConnection's getInputStream already throws for
	 * 4xx and 5xx statuses, and the check that follows also rejects any other non-200 code, such
	 * as 204. The connection is disconnected whether or not reading succeeds.
	 */
	private byte[] getUrlBytes(String urlSpec) throws IOException {
		URL url = new URL(urlSpec);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Unexpected response code " + connection.getResponseCode() + " for " + urlSpec);
			}
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			while ((bytesRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
			in.close();
			out.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}

	}


    public interface GetLibraryTaskCallback
    {
		void libraryLoadedFromMagazineApi(List<LibraryPublicationIssue> libraryIssues, List<LibrarySubscription> librarySubscriptions);

		void getLibraryTaskFailed();
    }

    /**
     * A non-static inner class that bundles both lists so that a single publishProgress call
     * carries them together.
     */
    class LibraryLoadedReturnData {
    	List<LibraryPublicationIssue> issues;
    	List<LibrarySubscription> subscriptions;
		
    	public LibraryLoadedReturnData(List<LibraryPublicationIssue> issues, List<LibrarySubscription> subscriptions)
    	{
			this.issues = issues;
			this.subscriptions = subscriptions;    		
    	}    	
    }    
}
