/*
 * Manages a library issue on disk: it looks up the issue's bundle URI, downloads the bundle in
 * byte ranges, unzips it, opens it in the viewer, and deletes it when the issue is archived. It
 * also downloads thumbnails and changes purchase state. Apart from the injected collaborators,
 * nothing is kept between calls. Progress is reported by posting state-change events on the shared
 * event bus, not through return values. A download is a chain of callbacks: the lookup's
 * completion starts the ranged download, that download's completion starts the unzip, and each
 * step posts QUEUED, then DOWNLOADING, then UNZIPPING, and finally VIEWABLE.
 */
package com.melnovex.android.reader.view.library;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melnovex.android.reader.event.IssueViewerActivityLaunchedEvent;
import com.melnovex.android.reader.event.NotifyBookmarksIssueArchived;
import com.melnovex.android.reader.reporting.events.MixpanelReportBundleDownloadEvent;
import com.melnovex.android.reader.useraccount.useraccount.UserAccountService;
import com.melnovex.android.reader.useraccount.useraccount.UserSession;
import com.melnovex.android.reader.util.DownloadImageService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.UnzipFileAsyncTask;
import com.melnovex.android.reader.util.executors.BundleDownloadThreadPoolExecutor;
import com.melnovex.android.reader.util.executors.BundleUnzippingThreadPoolExecutor;
import com.melnovex.android.reader.view.issueview.IssueViewerActivity;
import com.melnovex.android.reader.view.library.events.BackgroundTaskEvent;
import com.melnovex.android.reader.view.library.events.BundleDownloadInterruptedEvent;
import com.melnovex.android.reader.view.library.events.DownloadProgressEvent;
import com.melnovex.android.reader.view.library.events.PublicationIssueArchivedEvent;
import com.melnovex.android.reader.view.library.events.PublicationIssuePreviewThumbDownloadedEvent;
import com.melnovex.android.reader.view.library.events.PublicationThumbDownloadedEvent;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.melnovex.android.reader.view.library.services.bundle.BundleLookupAsyncTask;
import com.melnovex.android.reader.view.library.services.bundle.LookupBundleUrlService;
import com.melnovex.android.reader.view.library.services.bundle.RangedDownloadService;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloadAsyncTask;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class LibraryPublicationIssueServices {

    private static final String TAG = LibraryPublicationIssueServices.class.getName();

    /**
     * Bundle URI lookups and unzip tasks run on these two separate pools. The ranged download task
     * is never executed here; it is handed off on the bus instead.
     */
    private BundleDownloadThreadPoolExecutor bundleDownloadThreadPoolExecutor;
    private BundleUnzippingThreadPoolExecutor bundleUnzippingThreadPoolExecutor;

    private final Bus bus;
    private final LookupBundleUrlService lookupBundleUrlService;
    private final IssueMetaDataService issueMetaDataService;
    private final RangedDownloadService rangedDownloadService;
    private final LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory;
    private final PathFactory pathFactory;
    private final DownloadImageService downloadImageService;
    private final UserAccountService userAccountService;
    /**
     * Base URL for thumbnail downloads. downloadPreviewThumb appends its relative url to this
     * value as is, with no separator added, so the two parts must already join correctly.
     */
    private final String magazineApiUrl;

    public LibraryPublicationIssueServices(Bus bus,
                                           LookupBundleUrlService lookupBundleUrlService,
                                           IssueMetaDataService issueMetaDataService,
                                           RangedDownloadService rangedDownloadService,
                                           LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory,
                                           String magazineApiUrl,
                                           PathFactory pathFactory,
                                           DownloadImageService downloadImageService,
                                           BundleDownloadThreadPoolExecutor bundleDownloadThreadPoolExecutor,
                                           BundleUnzippingThreadPoolExecutor bundleUnzippingThreadPoolExecutor,
                                           UserAccountService userAccountService) {
        this.bus = bus;
        this.lookupBundleUrlService = lookupBundleUrlService;
        this.issueMetaDataService = issueMetaDataService;
        this.rangedDownloadService = rangedDownloadService;
        this.libraryPublicationIssuePathFactory = libraryPublicationIssuePathFactory;
        this.magazineApiUrl = magazineApiUrl;
        this.pathFactory = pathFactory;
        this.downloadImageService = downloadImageService;
        this.userAccountService = userAccountService;

        this.bundleDownloadThreadPoolExecutor = bundleDownloadThreadPoolExecutor;
        this.bundleUnzippingThreadPoolExecutor = bundleUnzippingThreadPoolExecutor;
    }

    /**
     * Opens the viewer only when the issue's unpacked directory exists. Otherwise it throws
     * IllegalStateException naming the absolute path, and no launch event is posted.
     */
    public void viewIssue(Context packageContext, PublicationIssueId publicationIssueId) {
        String pubBundleDir = libraryPublicationIssuePathFactory.getPublicationIssueDirectoryPath(publicationIssueId);

        File pubBundleDirFile = new File(pubBundleDir);

        if (pubBundleDirFile.exists()) {

            // Post an event on the bus to inform listeners that we're about to
            // launch the publication issue for viewing
            bus.post(new IssueViewerActivityLaunchedEvent());

            Intent intent = new Intent(packageContext, IssueViewerActivity.class);
            // The whole Parcelable id is sent under this key, so the receiving activity has to
            // read it back with exactly the same key.
            intent.putExtra("KEY_PUBLICATION_ISSUE_UUID", publicationIssueId);
            packageContext.startActivity(intent);
        } else {
            throwPublicationDoesNotExistException(pubBundleDirFile);
        }
    }

    /**
     * Starts a fresh download from byte 0. QUEUED is posted at once, and then the bundle URI is
     * looked up on the download pool. On success the URI is stored so that resumeDownload can
     * reuse it later without another lookup. If the lookup is cancelled, the issue falls back to
     * ARCHIVED.
     */
    public void downloadBundle(final PublicationIssueId publicationIssueId) {

        //set our state to "queued" for now
        changeState(LibraryPublicationIssue.LibraryPublicationIssueState.QUEUED, publicationIssueId);

        // A stored store receipt takes priority: when one exists, userSession stays null and only
        // the receipt is passed to the lookup.
        JSONObject receiptJson = issueMetaDataService.getReceiptJson(publicationIssueId.getPublicationIssueUuid());
        UserSession userSession = null;

        // without a store receipt, the current user session is used to look up the bundle uri
        if (receiptJson == null) {
            userSession = userAccountService.getCurrentUserSession();
        }

        BundleLookupAsyncTask bundleLookupAsyncTask = new BundleLookupAsyncTask(lookupBundleUrlService,
                publicationIssueId.getPublicationIssueUuid(), receiptJson, userSession) {
            @Override
            protected void onPostExecute(URI bundleUrl) {

                //store the bundle url for the future
                issueMetaDataService.storeBundleURI(publicationIssueId.getPublicationIssueUuid(), bundleUrl);

                // Post an event to our bus to inform via analytics that we've
                // just started downloading
                // an issue.
                bus.post(new MixpanelReportBundleDownloadEvent(publicationIssueId));

                // unzipBundle later extracts into the parent directory of this file, so this path
                // also decides where the issue's contents end up.
                String path = libraryPublicationIssuePathFactory.getPublicationIssueBundlePath(publicationIssueId);

                // A start byte of 0 requests the whole file. resumeDownload passes the length of
                // the partial file instead.
                startBundleDownload(bundleUrl, path, 0L, publicationIssueId);

            }

            @Override
            protected void onCancelled() {
                // A cancelled lookup leaves no download running, so the issue is shown as ARCHIVED
                // again.
                LibraryPublicationIssueServices.this.changeState(
                        LibraryPublicationIssue.LibraryPublicationIssueState.ARCHIVED, publicationIssueId);
            }
        };

        // Runs on the dedicated download pool rather than on AsyncTask's default serial executor.
        bundleLookupAsyncTask.executeOnExecutor(bundleDownloadThreadPoolExecutor);
    }

    /**
     * Builds a ranged download task that writes bytes from startByte onward into bundleSavePath.
     * Its callbacks post DOWNLOADING, forward progress, start unzipping on completion, and on
     * cancellation post an interruption event plus DOWNLOAD_PAUSED, so resumeDownload can continue
     * from the partial file.
     */
    private void startBundleDownload(final URI bundleUrl, final String bundleSavePath, long startByte,
                                     final PublicationIssueId publicationIssueId) {
        RangedFileDownloadAsyncTask downloadBundleAsyncTask = new RangedFileDownloadAsyncTask(
                bundleUrl,
                bundleSavePath,
                startByte,
                rangedDownloadService) {
            @Override
            protected void onPreExecute() {
                // DOWNLOADING is posted only when the task actually starts, so the issue stays
                // QUEUED until whoever receives the task on the bus runs it.
                changeState(LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOADING, publicationIssueId);
            }

            @Override
            protected void onProgressUpdate(RangedFileDownloader.RangedDownloadProgress... values) {
                // Only the first progress value of each batch is forwarded; any other values
                // published in the same call are not reported.
                RangedFileDownloader.RangedDownloadProgress downloadProgress = values[0];
                bus.post(new DownloadProgressEvent(publicationIssueId.getPublicationIssueUuid(), downloadProgress));
            }

            @Override
            protected void onPostExecute(Void result) {
                // unzip here, we know bundle is downloaded
                File bundleFile = new File(bundleSavePath);
                // This chains straight into extraction. The archive file is deleted after a
                // successful unzip.
                unzipBundle(bundleFile, publicationIssueId);
            }

            @Override
            protected void onCancelled() {
                bus.post(new BundleDownloadInterruptedEvent());
                changeState(LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOAD_PAUSED, publicationIssueId);
            }
        };
        // the task is handed over on the bus instead of being executed here
        bus.post(new BackgroundTaskEvent(downloadBundleAsyncTask, publicationIssueId.getPublicationIssueUuid()));
    }

    /**
     * Continues a paused download from the current length of the partial bundle file, using the
     * URI stored by downloadBundle instead of doing a new lookup. For example, a partial file of
     * 3000000 bytes makes 3000000 the start byte. If the file does not exist, File.length returns
     * 0 and the whole bundle is requested again.
     */
    public void resumeDownload(final PublicationIssueId publicationIssueId) {

        changeState(LibraryPublicationIssue.LibraryPublicationIssueState.QUEUED, publicationIssueId);

        String pathToSaveBundle = libraryPublicationIssuePathFactory.getPublicationIssueBundlePath(publicationIssueId);
        // This relies on storeBundleURI having run during an earlier downloadBundle for the same
        // issue.
        URI bundleUri = issueMetaDataService.getBundleURI(publicationIssueId.getPublicationIssueUuid());

        // figure out file length
        File partialDownloadFile = new File(pathToSaveBundle);
        long startByte = partialDownloadFile.length();

        startBundleDownload(bundleUri, pathToSaveBundle, startByte, publicationIssueId);
    }

    /**
     * Posts UNZIPPING, then extracts the bundle into its own parent directory on the unzipping
     * pool. On success it deletes the archive and posts VIEWABLE. The cancel callback posts
     * nothing, so a cancelled unzip leaves UNZIPPING as the last announced state.
     */
    private void unzipBundle(final File bundleFile, final PublicationIssueId publicationIssueId) {
        changeState(LibraryPublicationIssue.LibraryPublicationIssueState.UNZIPPING, publicationIssueId);

        UnzipFileAsyncTask unzipBundleAsyncTask = new UnzipFileAsyncTask(bundleFile, bundleFile.getParentFile()) {
            @Override
            protected void onPostExecute(Void aVoid) {
                // The archive is removed before VIEWABLE is announced, so only the extracted
                // contents remain for the viewer.
                bundleFile.delete();
                changeState(LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE, publicationIssueId);
            }

            @Override
            protected void onCancelled() {
            }
        };
        unzipBundleAsyncTask.executeOnExecutor(bundleUnzippingThreadPoolExecutor);
    }

    /**
     * Posts the archived event and the ARCHIVED state before touching the disk, so listeners
     * update even if the deletion fails. The bundle directory is deleted recursively, and an
     * IOException is only logged. The bookmarks notification is posted only when the directory
     * existed, whether or not the deletion succeeded.
     */
    public void archivePublication(final PublicationIssueId publicationIssueId) {
        bus.post(new PublicationIssueArchivedEvent(publicationIssueId.getPublicationIssueUuid()));
        changeState(LibraryPublicationIssue.LibraryPublicationIssueState.ARCHIVED, publicationIssueId);
        // This uses the bundle directory path, which comes from a different factory method than
        // the issue directory that viewIssue checks.
        String pathToArchiveFolder = libraryPublicationIssuePathFactory.getPublicationIssueBundleDirectoryPath(publicationIssueId);

        File archiveFolder = new File(pathToArchiveFolder);
        if (archiveFolder.exists() && archiveFolder.isDirectory()) {
            try {
                FileUtils.deleteDirectory(archiveFolder);
            }
            catch (IOException ioe) {
                Log.e(TAG, "Archiving Failed: ", ioe);
            }
            bus.post(new NotifyBookmarksIssueArchived(publicationIssueId.getPublicationIssueUuid().toString()));
        }
    }

    public void downloadPublicationThumb(PublicationIssueId publicationIssueId) {

        // PublicationThumbDownloadedEvent is posted only through this success listener, so a
        // failed download produces no event here.
        DownloadImageService.OnImageDownloadSuccessfulListener successfulThumbDownloadListener = new DownloadImageService.OnImageDownloadSuccessfulListener() {
            @Override
            public void imageDownloadSuccessful() {
                bus.post(new PublicationThumbDownloadedEvent(publicationIssueId.getPublicationIssueUuid()));
            }
        };

        // The URL is built from the API base, a fixed resource segment, the issue UUID and a fixed
        // thumbnail file path. The result is saved to the issue's own thumb path.
        String fullThumbPath = pathFactory.createPath(this.magazineApiUrl, "api/resource", publicationIssueId.getPublicationIssueUuid(), "publication_thumbnail/publication_thumb.jpg");
        URL fullThumbPathUrl;

        try {
            fullThumbPathUrl = new URL(fullThumbPath);
        }
        catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked, so it surfaces on the caller's thread instead
            // of as a failed download.
            throw new RuntimeException(e);
        }
        String thumbSavePath = libraryPublicationIssuePathFactory.getPublicationIssueThumbPath(publicationIssueId);

        downloadImageService.downloadImage(fullThumbPathUrl, thumbSavePath, successfulThumbDownloadListener);

    }

    /**
     * Downloads one preview image from magazineApiUrl plus the relative url into previewThumbPath.
     * The index goes back in the success event so listeners can tell which preview finished.
     */
    public void downloadPreviewThumb(final String previewThumbPath, String url, final int index)
    {
        //start up a thumb downloader for the preview
        DownloadImageService.OnImageDownloadSuccessfulListener successfulDownloadListener = new DownloadImageService.OnImageDownloadSuccessfulListener() {
            @Override
            public void imageDownloadSuccessful() {
                bus.post(new PublicationIssuePreviewThumbDownloadedEvent(index));
            }
        };

        String resourceUrl = magazineApiUrl + url;
        URL resourceURL;

        try {
            resourceURL = new URL(resourceUrl);
        }
        catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        this.downloadImageService.downloadImage(resourceURL,
                previewThumbPath,
                successfulDownloadListener
        );
    }


    /**
     * Posts ACCESSIBLE, then re-posts the stored library state, or ARCHIVED if none was stored, so
     * an issue that was already downloaded shows as such again. A non-null receipt is stored.
     * After that, downloadBundle looks bundles up by the receipt, and revokePublicationAccess
     * ignores revocations for this issue.
     */
    public void markAsBought(PublicationIssueId publicationIssueId, JSONObject receiptJson) {

        //mark the issue as accessible
        changePurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.ACCESSIBLE, publicationIssueId);

        //restore the stored state of the issue, archived by default
        LibraryPublicationIssue.LibraryPublicationIssueState state = issueMetaDataService.getLibraryPublicationIssueState(publicationIssueId.getPublicationIssueUuid(), LibraryPublicationIssue.LibraryPublicationIssueState.ARCHIVED);
        changeState(state, publicationIssueId);

        //store the purchase data
        if (receiptJson != null)
        {
            issueMetaDataService.storeReceiptData(publicationIssueId.getPublicationIssueUuid(), receiptJson);
        }
    }

    /**
     * Always throws; callers never get control back from it.
     */
    private void throwPublicationDoesNotExistException(File pubBundleDirFile) {
        throw new IllegalStateException("Publication folder does not exist: " + pubBundleDirFile.getAbsolutePath());
    }

    /**
     * State is only announced on the bus; this class stores nothing itself.
     */
    private void changeState(LibraryPublicationIssue.LibraryPublicationIssueState state, PublicationIssueId
            publicationIssueId) {
        bus.post(state.generateStateChangeEvent(publicationIssueId.getPublicationIssueUuid()));
    }

    private void changePurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState purchaseState, PublicationIssueId
            publicationIssueId) {
        bus.post(purchaseState.generatePurchaseStateChangeEvent(publicationIssueId.getPublicationIssueUuid()));
    }

    /**
     * An issue with a stored store receipt keeps its access. Otherwise isLoginOnly chooses between
     * RESTRICTED (true) and BUYABLE (false).
     */
    public void revokePublicationAccess(PublicationIssueId publicationIssueId, boolean isLoginOnly) {
        JSONObject receipt = issueMetaDataService.getReceiptJson(publicationIssueId.getPublicationIssueUuid());
        if (receipt != null)
        {
            Log.i(TAG, "Ignoring revoke access for publicationIssue we have receipt for from app store! " + publicationIssueId.getPublicationIssueUuid());

        } else {
            if (isLoginOnly) {
                changePurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.RESTRICTED, publicationIssueId);
            } else {
                changePurchaseState(LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE, publicationIssueId);
            }
        }
    }
}
