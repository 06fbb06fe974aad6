/*
 * Asks the API where an issue's bundle can be downloaded. lookupBundleDownloadUri POSTs to the
 * issue's bundle-location endpoint with either the receipt or a signed session body, then reads
 * the first line of the reply as a URI. The caller supplies the shared HttpClient and the
 * signature generator. Between calls the method keeps no state except the static nonce source.
 */
package com.melnovex.android.reader.view.library.services.bundle;

import com.melnovex.android.reader.useraccount.useraccount.SignatureGeneratorService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupBundleUrlService {
	private final HttpClient httpClient;

	private String apiRootUrl;
	private SignatureGeneratorService signatureGeneratorService;

	private final static String TAG = LookupBundleUrlService.class.getName();

	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	public LookupBundleUrlService(HttpClient httpClient, String apiRootUrl, SignatureGeneratorService signatureGeneratorService) {
		this.httpClient = httpClient;
		this.apiRootUrl = apiRootUrl;
		this.signatureGeneratorService = signatureGeneratorService;
	}

	public URI lookupBundleDownloadUri(UUID publicationIssueUuid, JSONObject receipt, UserSession userSession) throws IOException {

		// The path is plain concatenation: a root of R and issue u give
		// R/api/resource/u/publication_bundle_location/full.
		String getRequestString = apiRootUrl + "/api/resource/" + publicationIssueUuid + "/publication_bundle_location/full";
	
		HttpPost httpPost = new HttpPost(getRequestString);

		if (receipt != null) {
			try {
				// This writes into the caller's own receipt object, setting its receipt key to the
				// string {} before the object is serialized as the body.
				receipt.put("receipt", "{}");
				StringEntity entity = new StringEntity(receipt.toString());
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				httpPost.setEntity(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// When a session is present, its signed body replaces any receipt body set above, because
		// setEntity keeps only the last entity. With neither argument the POST goes out with no
		// body.
		if (userSession != null) 
		{
			JSONObject paramsJson = new JSONObject();
			long ts = System.currentTimeMillis();
			// nextInt(100001) yields a nonce from 0 to 100000 inclusive. It is sent with the
			// millisecond timestamp it was signed with.
			long nonce = NONCE_RANDOM.nextInt(100001);
			String publicationUuid = publicationIssueUuid.toString();
			String userId = userSession.getUserId();
			String signature;
			try {
				signature = signatureGeneratorService.generateSignature(userSession, nonce, userId, ts, publicationIssueUuid.toString());
				paramsJson.put("ts", ts);
				paramsJson.put("signature", signature);	
				paramsJson.put("publication_uuid", publicationUuid);
				paramsJson.put("nonce", nonce);			
				paramsJson.put("user_id", userId);			

				StringEntity entity = new StringEntity(
						paramsJson.toString());
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				httpPost.setEntity(entity);
			} catch (JSONException e) {
				// If signing or building the JSON fails, the request is still sent, carrying
				// whatever entity was set before.
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		HttpResponse response = httpClient.execute(httpPost);

		BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

		// Only the first line is read; anything after it is ignored. Closing the reader hands the
		// connection back to the shared client.
		String uriString;
		try {
			uriString = in.readLine();
		} finally {
			in.close();
		}
		// The status is checked only after the body has been read and closed, so the connection is
		// released even when the reply is an error.
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode < 200 || statusCode >= 300) {
			throw new IOException(String.format("Bundle location lookup returned status %d", statusCode));
		}
		if (uriString == null) {
			throw new IOException("Bundle location lookup returned an empty body");
		}
		try {
			return new URI(uriString);
		} catch (URISyntaxException e) {
			// Unparseable text is raised as IllegalStateException rather than IOException;
			// BundleLookupAsyncTask catches both.
			throw new IllegalStateException(String.format("Expecting valid URI, instead got:%s", uriString),e);
		}
	}
}
