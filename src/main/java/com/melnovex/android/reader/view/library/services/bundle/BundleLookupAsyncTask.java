/*
 * Looks up where an issue's bundle can be downloaded, off the UI thread. It passes the stored
 * issue UUID, receipt and session to LookupBundleUrlService and returns the resolved URI as the
 * task result.
 */
package com.melnovex.android.reader.view.library.services.bundle;

import android.os.AsyncTask;

import com.melnovex.android.reader.useraccount.useraccount.UserSession;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;

import org.json.JSONObject;

public class BundleLookupAsyncTask extends AsyncTask<Void, Void, URI> {

	private final LookupBundleUrlService lookupBundleUrlService;
	private final UUID publicationIssueUuid;
	private final JSONObject receipt;
	private final UserSession userSession;
	
	private final static String TAG = BundleLookupAsyncTask.class.getName();

	public BundleLookupAsyncTask(LookupBundleUrlService lookupBundleUrlService, UUID publicationIssueUuid, JSONObject receipt, UserSession userSession) {
		this.lookupBundleUrlService = lookupBundleUrlService;
		this.publicationIssueUuid = publicationIssueUuid;
		this.receipt = receipt;
		this.userSession = userSession;
	}

	@Override
	protected URI doInBackground(Void... params) {
		URI uri = null;
		try {
			uri = lookupBundleUrlService.lookupBundleDownloadUri(publicationIssueUuid, receipt, userSession);
		} catch (IOException e) {
			// On a network, status or empty-body failure the task is cancelled, so AsyncTask
			// delivers the null result to onCancelled rather than onPostExecute.
			cancel(true);
		} catch (IllegalStateException e) {
			// Malformed URI text from the server arrives here as IllegalStateException and is
			// handled the same way.
			cancel(true);
		}

		return uri;
	}	
}
