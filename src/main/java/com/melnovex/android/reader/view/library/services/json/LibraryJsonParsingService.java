/*
 * Turns the library JSON's data array into LibraryPublicationIssue objects in array order. It
 * reads each entry's fields by the key constants and gives every issue the shared metadata service
 * and path factory. One entry, matched by a fixed issue id, is always skipped. A missing or
 * mistyped field makes the whole parse throw JSONException, so one bad entry loses the entire
 * list.
 */
package com.melnovex.android.reader.view.library.services.json;

import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryJsonParsingService implements LibraryJsonParser {
	private static final String PREVIEWS = "previews";
	private static final String PUBLICATION_DATE = "publication_date";
	private static final String IAP_ID = "iap_id";
	private static final String PUBLICATION_TITLE = "title";
	private static final String ISSUE_TITLE = "issue_name";
	private static final String ISSUE_UUID = "publication_id";
	private static final String PUBLICATION_UUID = "publication_series_id";
	private static final String DESCRIPTION = "detail_description";
	private static final String DISCRIMINATOR = "discriminator";
	private static final String IS_FREE = "is_free";
	private static final String IS_LOGIN_ONLY = "is_login_only";
	private static final String IAP_PRODUCT_ID = "iap_product_id";
	
	/**
	 * Compared as a raw string against publication_id, so the match is case-sensitive.
	 */
	private static final String RIO_ISSUE_8 = "F0F075D5-9CE6-4F21-9597-24E1CDFDD171";
	private final IssueMetaDataService issueMetaDataService;
	private final LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory;

	private final static String TAG = LibraryJsonParsingService.class.getName(); 
	
	@Inject
	public LibraryJsonParsingService(IssueMetaDataService issueMetaDataService,
			LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory) {
		this.issueMetaDataService = issueMetaDataService;
		this.libraryPublicationIssuePathFactory = libraryPublicationIssuePathFactory;
	}

	public List<LibraryPublicationIssue> parseLibraryJson(JSONObject jsObject, String magazineApiUrl) throws JSONException {
		// A missing data key throws JSONException; an empty array returns an empty list.
		JSONArray libraryJsonData = jsObject.getJSONArray("data");
		List<LibraryPublicationIssue> libraryIssueList = new ArrayList<LibraryPublicationIssue>();
		
		for (int i = 0; i < libraryJsonData.length(); i++) {
			JSONObject jsonObj = libraryJsonData.getJSONObject(i);
			// The id is read as a string first so that the skip test runs before any UUID parsing.
			String publicationIssueUuidString = jsonObj.getString(ISSUE_UUID);
	
			
				if (publicationIssueUuidString.equals(RIO_ISSUE_8 )) {
					continue; // skip this issue
				}	
						
				// UUID.fromString throws IllegalArgumentException, not JSONException, for
				// malformed ids.
				UUID publicationUuid = UUID.fromString(jsonObj.getString(PUBLICATION_UUID));
				String publicationTitle = jsonObj.getString(PUBLICATION_TITLE);
				
				UUID publicationIssueUuid = UUID.fromString(publicationIssueUuidString);
				String issueTitle = jsonObj.getString(ISSUE_TITLE);
				String description = jsonObj.getString(DESCRIPTION);
				String discriminator = jsonObj.getString(DISCRIMINATOR);			
				// getLong accepts either a JSON number or a numeric string for publication_date.
				long publicationDate = jsonObj.getLong(PUBLICATION_DATE);

				boolean isFree = jsonObj.getBoolean(IS_FREE);
				boolean isLoginOnly = jsonObj.getBoolean(IS_LOGIN_ONLY);
				String iapProductID = jsonObj.getString(IAP_PRODUCT_ID);				
	
				JSONArray jsonArray = jsonObj.getJSONArray(PREVIEWS);
				
				String[] previews; 
				
				// Previews are kept only for paid issues with a non-empty array. Free issues, or
				// an empty array, get an empty array rather than null.
				if (jsonArray.length() > 0 && isFree == false) {
					previews = new String[jsonArray.length()];
					for (int j = 0; j < jsonArray.length(); j++) {
						previews[j] = jsonArray.getString(j);
					}
				} else {
					previews = new String[0];
				}
				
				// When the product id still holds the <ITUNES_ID> placeholder, iap_id is used
				// instead, and a missing iap_id throws JSONException.
				if (iapProductID.contains("<ITUNES_ID>")){
					// try to grab the iap_id instead
					iapProductID = jsonObj.getString(IAP_ID);
				}
				 
				// The flag follows the raw array index, so only the entry at position 0 can be
				// marked first.
				boolean isFirstIssue = (i == 0 ? true : false);
				
				LibraryPublicationIssue libraryPublicationIssue = new LibraryPublicationIssue(
						new PublicationIssueId(
								publicationUuid, publicationIssueUuid,
								issueTitle, publicationTitle),
								publicationTitle, description, discriminator, isFree,
								isLoginOnly, publicationDate, isFirstIssue, iapProductID, previews,
								issueMetaDataService, libraryPublicationIssuePathFactory);
	
				libraryIssueList.add(libraryPublicationIssue);
			
		}
		return libraryIssueList;
	}


}
