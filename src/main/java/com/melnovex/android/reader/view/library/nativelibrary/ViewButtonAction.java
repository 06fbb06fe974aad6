/*
 * Button action that opens a downloaded publication issue through the library services. If viewing
 * fails with IllegalStateException, the issue is treated as broken: it is archived when possible,
 * and the user sees a download error toast.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Action for the button for viewing a publication
 *
 */
public class ViewButtonAction implements ButtonAction {

    private static final String TAG = ViewButtonAction.class.getName();

    private Context context;
    private PublicationIssueId publicationIssueId;

    @Inject
    Bus bus;


    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;


    /**
     * The context is kept for viewIssue and the toast, and its application must be a
     * CoreApplication for the injection cast.
     */
    public ViewButtonAction(Context context,  PublicationIssueId publicationIssueId) {
        this.context = context;
        this.publicationIssueId = publicationIssueId;
        ((CoreApplication) context.getApplicationContext()).inject(this);
    }

    @Override
    public void doAction() {
        try {
            libraryPublicationIssueServices.viewIssue(context, publicationIssueId);
        } catch (IllegalStateException e) {
            Log.e(TAG, "No publication issue");
            try {
                // Archiving can itself throw IllegalStateException. That failure is only logged,
                // so the error toast below still appears.
                libraryPublicationIssueServices.archivePublication(publicationIssueId);
            } catch (IllegalStateException e2) {
                Log.e(TAG, "no publication issue to archive", e2);
            }
            Toast.makeText(context, R.string.downloading_error, Toast.LENGTH_LONG).show();
        }
    }
}
