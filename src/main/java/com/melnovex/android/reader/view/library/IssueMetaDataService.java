/*
 * Persists per-issue library metadata in one private SharedPreferences file: download and purchase
 * states as enum names, the bundle URI, the billing receipt JSON and a transaction id. Each entry
 * is keyed by the issue UUID's string plus a fixed suffix, so one issue owns several keys side by
 * side. Writes go through a single editor held for the service's lifetime and are committed
 * synchronously after each change. Reads go straight to the preferences object.
 */
package com.melnovex.android.reader.view.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueMetaDataService {

    private static final String ISSUE_METADATA_PREFS_KEY = "ISSUE_METADATA_PREFS_KEY";
    private final SharedPreferences issueMetadataPreferences;
    /**
     * One editor is reused by every store method, and each commit writes whatever edits are
     * pending on it, so each method pairs its put or remove with its own commit.
     */
    private final SharedPreferences.Editor issueMetadataPreferencesEditor;

    public IssueMetaDataService(Context llidaContext) {
        issueMetadataPreferences = llidaContext.getSharedPreferences(ISSUE_METADATA_PREFS_KEY, Context.MODE_PRIVATE);
        issueMetadataPreferencesEditor = issueMetadataPreferences.edit();
    }


    /**
     * Returns the stored entries of all issues, keyed by the raw composed strings such as
     * "<uuid>_STATE_KEY"; these are the keys removeValueForKey expects.
     */
    public Map<String, ?> getAllValuesMap() {
        return issueMetadataPreferences.getAll();
    }

    public void removeValueForKey(String key) {
        issueMetadataPreferencesEditor.remove(key);
        issueMetadataPreferencesEditor.commit();
    }

    void storeLibraryPublicationIssueState(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationIssueState libraryPublicationIssueState) {
        issueMetadataPreferencesEditor.putString(generateLibraryPublicationIssueStateKey(publicationIssueUuid),
                libraryPublicationIssueState.name());
        issueMetadataPreferencesEditor.commit();
    }

    LibraryPublicationIssue.LibraryPublicationIssueState getLibraryPublicationIssueState(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationIssueState defaultState) {
        // The stored enum name wins over defaultState, which is used only when the key is absent.
        // valueOf throws IllegalArgumentException if the stored text matches no constant, so
        // persisted names must stay in step with the enum.
        String defaultKeyVal = issueMetadataPreferences.getString(generateLibraryPublicationIssueStateKey(publicationIssueUuid), defaultState.name());
        return LibraryPublicationIssue.LibraryPublicationIssueState.valueOf(defaultKeyVal);

    }

    void storeLibraryPublicationIssuePurchaseState(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationPurchaseState libraryPublicationPurchaseState) {
        issueMetadataPreferencesEditor.putString(generateLibraryPublicationIssuePurchaseStateKey(publicationIssueUuid),
                libraryPublicationPurchaseState.name());
        issueMetadataPreferencesEditor.commit();
    }

    LibraryPublicationIssue.LibraryPublicationPurchaseState getLibraryPublicationIssuePurchaseState(UUID publicationIssueUuid, LibraryPublicationIssue.LibraryPublicationPurchaseState defaultState) {
        String defaultKeyVal = issueMetadataPreferences.getString(generateLibraryPublicationIssuePurchaseStateKey(publicationIssueUuid), defaultState.name());
        return LibraryPublicationIssue.LibraryPublicationPurchaseState.valueOf(defaultKeyVal);
    }

    void storeBundleURI(UUID publicationIssueUuid, URI bundleUri) {
        issueMetadataPreferencesEditor.putString(generateUriKey(publicationIssueUuid), bundleUri.toString());
        issueMetadataPreferencesEditor.commit();
    }

    public void storeReceiptData(UUID publicationIssueUuid, JSONObject itemsPurchaseResponseJson) {
        issueMetadataPreferencesEditor.putString(generateBillingReceiptKey(publicationIssueUuid), itemsPurchaseResponseJson.toString());
        issueMetadataPreferencesEditor.commit();
    }

    public void storeTransactionId(UUID publicationIssueUuid, String transactionId) {
        String transactionKey = generateTransactionIdKey(publicationIssueUuid);
        // A null id deletes the key rather than storing a placeholder, so getTransactionId falls
        // back to returning null again.
        if(transactionId == null) {
            issueMetadataPreferencesEditor.remove(transactionKey);
        } else {
            issueMetadataPreferencesEditor.putString(transactionKey, transactionId);
        }
        issueMetadataPreferencesEditor.commit();
    }

    public String getTransactionId(UUID publicationIssueUuid) {
        return issueMetadataPreferences.getString(generateTransactionIdKey(publicationIssueUuid), null);
    }

    /**
     * Expects storeBundleURI to have run for this UUID: the stored string goes to the URI
     * constructor as is, and a URISyntaxException is wrapped in a RuntimeException.
     */
    URI getBundleURI(UUID publicationIssueUuid) {
        try {
            return new URI(issueMetadataPreferences.getString(generateUriKey(publicationIssueUuid), null));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject getReceiptJson(UUID publicationIssueUuid) {
        // Returns null both when no receipt was stored and when the stored text is not valid JSON;
        // the parse error is only printed, so callers cannot tell the two cases apart.
        String rawReceiptData = issueMetadataPreferences.getString(generateBillingReceiptKey(publicationIssueUuid), null);
        if(rawReceiptData != null) {
            try {
                return new JSONObject(rawReceiptData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each key builder appends a distinct suffix to the UUID's string form. For an issue X, the
     * state lives under "X_STATE_KEY" and the purchase state under "X_PURCHASE_STATE_KEY", which
     * keeps each issue's entries apart.
     */
    private  String generateLibraryPublicationIssueStateKey(UUID publicationIssueUuid) {
        return publicationIssueUuid + "_STATE_KEY";
    }

    private String generateLibraryPublicationIssuePurchaseStateKey(UUID publicationIssueUuid) {
        return publicationIssueUuid + "_PURCHASE_STATE_KEY";
    }

    private String generateUriKey(UUID publicationIssueUuid) {
        return publicationIssueUuid + "_DOWNLOAD_URI";
    }

    private String generateBillingReceiptKey(UUID publicationIssueUuid) {
        return publicationIssueUuid + "_RECEIPT_KEY";
    }

    private String generateTransactionIdKey(UUID publicationIssueUuid) {
        return publicationIssueUuid + "_TRANSACTION_ID";
    }
}
