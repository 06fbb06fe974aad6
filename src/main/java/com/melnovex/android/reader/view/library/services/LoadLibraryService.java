/*
 * Loads the library and its subscriptions from either a cached JSON file in the app's files
 * directory or the magazine API, and reports through a LibraryLoadedCallback. Online, it first
 * reads the cache and reports it with fromCache true, then starts a GetLibraryTask. That task
 * answers through libraryLoadedFromMagazineApi or getLibraryTaskFailed, and the failure path falls
 * back to the cache again. Offline, only the cache is read, and a missing cache shows a toast and
 * reports failure. The callback and cache path stored by loadLibrary are shared with these later
 * answers, so one request can produce two libraryLoaded calls.
 */
package com.melnovex.android.reader.view.library.services;

import android.content.Context;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.melnovex.android.reader.view.library.services.json.GetLibraryTask;
import com.melnovex.android.reader.view.library.services.json.LibraryJsonParser;
import com.melnovex.android.reader.view.library.services.json.LibraryNotAvailableException;
import com.melnovex.android.reader.view.library.services.json.LibrarySubscriptionParsingService;
import com.melnovex.android.reader.view.library.services.json.LoadLibraryFromDiskService;

import java.util.List;

public class LoadLibraryService
		implements GetLibraryTask.GetLibraryTaskCallback,
				LoadLibraryFromDiskService.LoadLibraryFromDiskCallback {

	/**
	 * This name is joined to the app's files directory to form cachedLibraryPath.
	 */
	private final static String LIBRARY_FILE_NAME = "library.json";

	private final static String TAG = LoadLibraryService.class.getName();

	private final String magazineApiUrl;
    private final LoadLibraryFromDiskService loadLibraryFromDiskService;
	private final LoadJsonObjectFromFilePathService loadJsonObjectFromFilePathService;
	private final PathFactory pathFactory;
	private final LibraryJsonParser libraryJsonParser;
	private final LibrarySubscriptionParsingService librarySubscriptionParsingService;

	/**
	 * loadLibrary sets this path and the callback below. Task answers that arrive later use
	 * whatever values the most recent loadLibrary call stored.
	 */
	private String cachedLibraryPath;
	private LibraryLoadedCallback callback;

    /**
     * Milliseconds since the epoch of the last API load that reached a callback. It stays 0 until
     * one does.
     */
    private long libraryLoadedTimestamp = 0;

	public interface LibraryLoadedCallback {
		void libraryLoaded(
                List<LibraryPublicationIssue> library,
                List<LibrarySubscription> subscriptions,
                boolean fromCache);
        void libraryLoadFailed();
	}

	private final CheckInternetConnectivityService checkInternetConnectivityService;

	public LoadLibraryService(
            Context context,
            CheckInternetConnectivityService checkInternetConnectivityService,
            LoadLibraryFromDiskService loadLibraryFromDiskService,
            LoadJsonObjectFromFilePathService loadJsonObjectFromFilePathService,
			PathFactory pathFactory, LibraryJsonParser libraryJsonParser,
            LibrarySubscriptionParsingService librarySubscriptionParsingService) {
        this.checkInternetConnectivityService = checkInternetConnectivityService;
		this.loadJsonObjectFromFilePathService = loadJsonObjectFromFilePathService;
        this.loadLibraryFromDiskService = loadLibraryFromDiskService;
		this.pathFactory = pathFactory;
		this.libraryJsonParser = libraryJsonParser;
        this.librarySubscriptionParsingService = librarySubscriptionParsingService;
        // The API URL is read once here for disk loads; loadLibrary reads the same resource again
        // for each task.
        this.magazineApiUrl = context.getResources().getString(R.string.magazine_api_url);
    }

	@Override
	public void LibraryLoadedFromDisk(List<LibraryPublicationIssue> library,
                                      List<LibrarySubscription> subscriptions) {
        if (callback != null) {
            // Results from disk are always reported with fromCache set to true.
            callback.libraryLoaded(library, subscriptions, true);
        }
	}

	@Override
	public void libraryLoadedFromMagazineApi(
            List<LibraryPublicationIssue> library,
            List<LibrarySubscription> subscriptions) {
        if (callback != null) {
            // The timestamp changes only when a callback is present to receive the result.
            libraryLoadedTimestamp = System.currentTimeMillis();
            callback.libraryLoaded(library, subscriptions, false);
        }
	}

	/**
	 * When the API task fails, the disk cache is tried instead, and failure is reported only if
	 * the cache is also missing. Online, the cache may already have been delivered once before the
	 * task ran, so the callback can see the same cached data twice.
	 */
	public void getLibraryTaskFailed() {
		try {
			loadLibraryFromDiskService.loadLibrary(cachedLibraryPath,
					libraryJsonParser, librarySubscriptionParsingService,
                    loadJsonObjectFromFilePathService, this, magazineApiUrl);
        } catch (final LibraryNotAvailableException e) {
            if (callback != null) {
                callback.libraryLoadFailed();
            }
        }
	}

    public void loadLibrary(Context context, String publicationUuid, LibraryLoadedCallback callback) {
        this.callback = callback;

        final String apiUrl = context.getResources().getString(R.string.magazine_api_url);
        final String publisherUuid = context.getResources().getString(R.string.publisher_uuid);

        // Example: with files directory F, this is F joined with library.json by createPath.
        cachedLibraryPath = pathFactory.createPath(context.getFilesDir().getAbsolutePath(),
                LIBRARY_FILE_NAME);

        if (checkInternetConnectivityService.isOnline()) {
            // Show the cached library first, then refresh it from the API
            try {
                // A missing cache is ignored in this branch, because the API task started next can
                // still deliver a library or fall back through getLibraryTaskFailed.
                loadLibraryFromDiskService.loadLibrary(cachedLibraryPath,
                        libraryJsonParser, librarySubscriptionParsingService,
                        loadJsonObjectFromFilePathService, this, magazineApiUrl);
            } catch (final LibraryNotAvailableException e) {
            }

            new GetLibraryTask(context, apiUrl, publicationUuid, publisherUuid,
                    this, libraryJsonParser, librarySubscriptionParsingService,
                    cachedLibraryPath).execute();
        } else {
            try {
                // Offline, the cache is the only source, so its absence ends the load.
                loadLibraryFromDiskService.loadLibrary(cachedLibraryPath,
                        libraryJsonParser, librarySubscriptionParsingService,
                        loadJsonObjectFromFilePathService, this, magazineApiUrl);
            } catch (final LibraryNotAvailableException e) {
                String errorMsg = context.getResources().
                        getString(R.string.no_internet_or_downloaded_data_error);
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                // This uses the callback argument passed to this call, after the toast tells the
                // user that no data is available.
                callback.libraryLoadFailed();
            }

        }
    }

    /**
     * A value of 0 means no API load has reached a callback yet.
     */
    public long getLibraryLoadedTimestamp() {
        return libraryLoadedTimestamp;
    }

}
