/*
 * Builds the JSON description of one library issue: createBaseJsonObject copies the issue's
 * identity, titles and flags, plus a bundle_state mapped from its library state. setProgress later
 * adds download progress fields to the same object. A JSONException is logged and swallowed, so
 * callers always get an object back, possibly with fewer keys.
 */
package com.melnovex.android.reader.view.library.branded.tunnel.js;

import android.util.Log;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue.LibraryPublicationIssueState;
import com.melnovex.android.reader.view.library.branded.tunnel.states.BundleState;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandedLibraryJsonObject extends JSONObject {
    private static final String TAG = BrandedLibraryJsonObject.class.getName();

    public static BrandedLibraryJsonObject createBaseJsonObject(LibraryPublicationIssue libraryPublicationIssue) {
        BrandedLibraryJsonObject publicationIssueJson = new BrandedLibraryJsonObject();

        try {
            publicationIssueJson.put("publication_issue_uuid", libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid()
                .toString());
            publicationIssueJson.put("title", libraryPublicationIssue.getPublicationTitle());
            publicationIssueJson.put("issue_name", libraryPublicationIssue.getIssueTitle());
            // The mapped BundleState is stored through getValue(), not as the enum itself.
            publicationIssueJson.put("bundle_state", generateDefaultBundleState(libraryPublicationIssue.getLibraryPublicationIssueState())
                .getValue());

            File thumb = new File(libraryPublicationIssue.getPublicationThumbPath());
            if (thumb.exists()) {
                publicationIssueJson.put(
                    "preview_src",
                    "image://" + libraryPublicationIssue.getPublicationIssueId().getPublicationUuid().toString() + "/"
                        + libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid().toString());
            }

            publicationIssueJson.put("is_free", libraryPublicationIssue.isFree());
            publicationIssueJson.put("is_login_only", libraryPublicationIssue.isLoginOnly());
            publicationIssueJson.put("is_current_issue", libraryPublicationIssue.isLatestIssue());
            publicationIssueJson.put("description", libraryPublicationIssue.getDescription());
            publicationIssueJson.put("discriminator", libraryPublicationIssue.getDiscriminator());

            // Set unconditionally, regardless of is_free or is_login_only.
            publicationIssueJson.put("user_can_download", true);

        } catch (JSONException e) {
            Log.e(TAG, "BrandedLibraryJsonObject", e);
        }
        return publicationIssueJson;
    }

    public void setProgress(RangedFileDownloader.RangedDownloadProgress rdp) {
        try {
            // The fraction downloaded runs from 0 to 1; for example, 524288 of 2097152 bytes gives
            // 0.25. A content length of zero yields Infinity or NaN, which JSONObject.put rejects
            // with a JSONException that is logged, leaving both keys unset.
            double progressValue = (double) rdp.getBytesDownloaded() / (double) rdp.getContentLength();
            put("progress", progressValue);

            put("pretty_progress", progressRangeToMegaBytes(rdp));
        } catch (JSONException e) {
            Log.e(TAG, "BrandedLibraryJsonObject", e);
        }
    }

    private static String progressRangeToMegaBytes(RangedFileDownloader.RangedDownloadProgress rdp) {
        // 1048576 is 1024 * 1024, so sizes are binary megabytes; for example, 524288 of 2097152
        // bytes formats as "0.5/2.0 MB", using the default locale's decimal separator.
        double bytesInMb = 1048576d;
        double downloaded = rdp.getBytesDownloaded() / bytesInMb;
        double total = rdp.getContentLength() / bytesInMb;
        return String.format("%.1f/%.1f MB", downloaded, total);
    }

    /**
     * VIEWABLE maps to DOWNLOADED; DOWNLOADING, UNZIPPING and DOWNLOAD_PAUSED map to the
     * BundleState of the same name; every other state falls back to NOT_DOWNLOADED. A null state
     * throws NullPointerException from equals.
     */
    private static BundleState generateDefaultBundleState(LibraryPublicationIssueState libraryPublicationIssueState) {
        return

        libraryPublicationIssueState.equals(LibraryPublicationIssueState.VIEWABLE) ? BundleState.DOWNLOADED
            :

            libraryPublicationIssueState.equals(LibraryPublicationIssueState.DOWNLOADING) ? BundleState.DOWNLOADING
                :

                libraryPublicationIssueState.equals(LibraryPublicationIssueState.UNZIPPING) ? BundleState.UNZIPPING
                    :

                    libraryPublicationIssueState.equals(LibraryPublicationIssueState.DOWNLOAD_PAUSED) ? BundleState.DOWNLOAD_PAUSED
                        :

                        BundleState.NOT_DOWNLOADED;
    }

}
