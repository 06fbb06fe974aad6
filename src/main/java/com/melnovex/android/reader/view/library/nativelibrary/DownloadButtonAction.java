package com.melnovex.android.reader.view.library.nativelibrary;

import android.content.Context;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Action sequence for when a download button is pressed on a publication.  Will use the injected {@link com.melnovex.android.reader.util.CheckInternetConnectivityService}
 * to determine when the action will be taken.  If no connection is available a {@link Toast} will be shown
 * with a message describing the problem.  When a connection is available the
 * {@link com.melnovex.android.reader.view.library.LibraryPublicationIssueServices#downloadBundle(com.melnovex.android.reader.view.library.PublicationIssueId)}
 * is called to start the downloading.
 */
public class DownloadButtonAction implements ButtonAction {
    private static final String TAG = DownloadButtonAction.class.getName();

    @Inject
    Bus bus;

    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;

    @Inject
    CheckInternetConnectivityService checkInternetConnectivityService;

    private final PublicationIssueId publicationIssueId;
    private final Context context;

    /**
     * The context is kept for the offline Toast. Injection must precede doAction() so the
     * connectivity service is set.
     */
    public DownloadButtonAction(Context context, PublicationIssueId publicationIssueId) {
        ((CoreApplication) context.getApplicationContext()).inject(this);

        this.publicationIssueId = publicationIssueId;
        this.context = context;
    }

    @Override
    public void doAction() {
        // Connectivity is checked only at press time. An offline press starts nothing and only
        // shows a long Toast.
        if  (checkInternetConnectivityService.isOnline()){
            this.libraryPublicationIssueServices.downloadBundle(publicationIssueId);
        } else {
            Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_LONG).show();
        }
    }
}
