/*
 * Button action that restarts an interrupted publication download. The constructor injects the
 * connectivity and library services through the application, so the context's application must be
 * a CoreApplication. doAction checks connectivity before asking the library services to resume the
 * stored issue.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.content.Context;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;

import javax.inject.Inject;

/**
 * Action for the button for resuming the download of a publication
 *
 */
public class ResumeDownloadButtonAction implements ButtonAction {

    @Inject
    CheckInternetConnectivityService checkInternetConnectivityService;
    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;

    private final PublicationIssueId publicationIssueId;
    private final Context context;

    public ResumeDownloadButtonAction(Context context, PublicationIssueId issueId) {
        ((CoreApplication) context.getApplicationContext()).inject(this);
        this.context = context;
        this.publicationIssueId = issueId;
    }

    @Override
    public void doAction() {
        // When offline, no resume is attempted and a long toast tells the user instead.
        if (checkInternetConnectivityService.isOnline()) {
            libraryPublicationIssueServices.resumeDownload(publicationIssueId);
        } else {
            Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_LONG).show();
        }
    }

}
