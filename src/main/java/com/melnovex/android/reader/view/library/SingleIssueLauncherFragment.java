/*
 * Launches one issue set in resources: it finds that issue in the publication's library, then
 * opens it or downloads it first. onCreate registers on the event bus, and onResume starts loading
 * the library with this fragment as the callback. libraryLoaded matches the issue UUID and stores
 * the match, then opens it and finishes the activity, or starts a download. Bus events then run
 * the download task, turn progress into logo frames and text, and open the issue once its state
 * becomes VIEWABLE. onCreateView must have run first, because every step writes to the two views
 * it looks up.
 */
package com.melnovex.android.reader.view.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.view.library.events.BackgroundTaskEvent;
import com.melnovex.android.reader.view.library.events.DownloadProgressEvent;
import com.melnovex.android.reader.view.library.events.LibraryStateChangeEvent;
import com.melnovex.android.reader.view.library.services.LoadLibraryService;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class SingleIssueLauncherFragment extends BaseFragment
        implements LoadLibraryService.LibraryLoadedCallback {
    private final static String TAG = SingleIssueLauncherFragment.class.getName();

    @Inject
    LoadLibraryService loadLibraryService;
    @Inject
    IssueMetaDataService issueMetadataService;
    @Inject
    Bus bus;
    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;

    /**
     * Null until libraryLoaded finds the matching issue. Once set, it makes later library results
     * return early and gives issueStateChanged the issue whose state it updates.
     */
    private LibraryPublicationIssue libraryPublicationIssue;

    private ImageView logoImage;
    private TextView statusText;

    @Inject public SingleIssueLauncherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not destroyed and rebuilt on a configuration change. The bus
        // registration and the found issue therefore survive rotation during a download.
        setRetainInstance(true);
        // Paired with the unregister in onDestroy, so download events keep reaching this fragment
        // between resumes.
        bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Set the default text
        statusText.setText("Loading library");

        String publicationUuid = getResources().getString(R.string.publication_uuid);
        // This runs on every resume. Once the issue has been found, the repeated load hits the
        // early return in libraryLoaded.
        loadLibraryService.loadLibrary(getActivity(), publicationUuid, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View v = inflater.inflate(R.layout.single_issue_launcher_fragment, parent, false);
        logoImage = (ImageView) v.findViewById(R.id.logoImage);
        statusText = (TextView) v.findViewById(R.id.singleIssueLauncherStatusText);

        return v;
    }

    @Override
    public void libraryLoaded(List<LibraryPublicationIssue> library, List<LibrarySubscription> subscriptions,
                              boolean fromCache) {
        // With a cached library this runs twice, for the cache and then for the server's copy;
        // only the first result that holds the issue views or downloads it.
        if(libraryPublicationIssue != null) {
            return;
        }
        // UUID.fromString throws IllegalArgumentException if the resource string is not a valid
        // UUID.
        UUID singleIssueUuid =
                UUID.fromString(getResources().getString(R.string.single_issue_publication_uuid));
        //Update the loading text after the library has updated
        statusText.setText("Library loaded" +
                "\nSearching Library for issue");
        // If no issue matches, the status stays at "Searching Library for issue", nothing else
        // happens, and the next result can try again.
        for(LibraryPublicationIssue issue : library) {
            if(issue.getPublicationIssueId().getPublicationIssueUuid().equals(singleIssueUuid)) {
                statusText.setText("Found issue");
                libraryPublicationIssue = issue;

                if(libraryPublicationIssue.getLibraryPublicationIssueState() ==
                        LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE) {
                    //Set the final icon for the tordario logo
                    logoImage.setBackgroundResource(R.drawable.tordario_loading_17);

                    libraryPublicationIssueServices.viewIssue(getActivity(),
                            libraryPublicationIssue.getPublicationIssueId());
                    // Finishing the launcher activity means going back from the issue does not
                    // return to this screen.
                    getActivity().finish();
                }
                else {
                    statusText.setText("Downloading issue");
                    //Otherwise the issue needs to be downloaded
                    libraryPublicationIssueServices.downloadBundle(
                            libraryPublicationIssue.getPublicationIssueId());
                }
            }
        }
    }

    @Override
    public void libraryLoadFailed() {
        // Only a toast is shown and the status text is left as it was. The next onResume retries
        // the load.
        Toast.makeText(getActivity(), R.string.no_api_message, Toast.LENGTH_SHORT).show();

    }

    @Subscribe
    public void issueStateChanged(LibraryStateChangeEvent event) {
        // Stores the state, so a later launch finds the issue VIEWABLE and opens it at once.
        libraryPublicationIssue.setState(event.getLibraryPublicationIssueState());
        // Any other state is only stored; the issue is opened only once it becomes VIEWABLE.
        if(event.getLibraryPublicationIssueState() ==
                LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE) {
            libraryPublicationIssueServices.viewIssue(getActivity(),
                    libraryPublicationIssue.getPublicationIssueId());

            getActivity().finish();
        }
    }

    @Subscribe
    public void backgroundTaskCreated(BackgroundTaskEvent event) {
        // No library fragment is shown in this mode, so the launcher starts the download task.
        event.getTask().execute();
    }

    @Subscribe
    public void downloadProgressUpdate(DownloadProgressEvent progressEvent) {
        //Update the logo animation and text
        RangedFileDownloader.RangedDownloadProgress progress =
                progressEvent.getDownloadProgress();

        //Find the fraction done, clamped to [0, 1], and map it to a logo frame from 1 to 17
        double downloadProgress = progress.getBytesDownloaded() / (double)progress.getContentLength();
        downloadProgress = Math.min(downloadProgress, 1);
        downloadProgress = Math.max(downloadProgress, 0);
        // For example, no bytes gives frame 1, half done gives (int)8.0 + 1 = 9, and complete
        // gives 17. A zero content length makes 0/0 NaN, which casts to 0 and shows frame 1.
        int logoNumber = (int)(16 * downloadProgress) + 1;

        int nameResourceID = getResources().getIdentifier("drawable/tordario_loading_" + logoNumber,
                "drawable", getActivity().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and a 0 resource clears the
        // background.
        logoImage.setBackgroundResource(nameResourceID);
        // 1048576 bytes is one mebibyte, so both counts are shown in MB.
        statusText.setText("Downloading issue: " + progress.getBytesDownloaded() / 1048576 +
                "MB/" + progress.getContentLength() / 1048576 + "MB");
    }
}
