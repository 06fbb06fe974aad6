/*
 * Asks the user to confirm archiving one publication issue and, on confirmation, passes the
 * issue's id to the injected LibraryPublicationIssueServices. The constructor injects the fields
 * through the application object, so the context's application context must be a CoreApplication.
 * doAction then builds and shows a dialog whose positive button calls archivePublication.
 */
package com.melnovex.android.reader.view.library.nativelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.CoreApplication;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Creates and displays a dialog to further interact with user to act on the button press.
*/
public class ArchiveButtonAction implements ButtonAction {
    private static final String TAG = ArchiveButtonAction.class.getName();

    @Inject
    Bus bus;

    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;

    private final PublicationIssueId publicationIssueId;
    private final AlertDialog.Builder alertDialogBuilder;

    public ArchiveButtonAction(Context context, PublicationIssueId publicationIssueId) {
        ((CoreApplication) context.getApplicationContext()).inject(this);
        this.publicationIssueId = publicationIssueId;
        // The builder is created once here and reused on every doAction call; each call sets the
        // title, message and buttons again before creating a new dialog.
        this.alertDialogBuilder = new AlertDialog.Builder(context);
    }

    @Override
    public void doAction() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user has to pick one of the two buttons.
        this.alertDialogBuilder.setTitle(R.string.archive_alert_title)
                .setMessage(R.string.archive_alert_text)
                .setCancelable(false)
                .setPositiveButton(R.string.library_archive_button_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                ArchiveButtonAction.this.archivePublication();
                            }
                        })
                .setNegativeButton(R.string.archive_cancel_text,
                        new DialogInterface.OnClickListener() {
                            // Cancel needs no work, because an AlertDialog closes itself after one
                            // of its buttons is clicked.
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        }
                );

        AlertDialog alertDialog = this.alertDialogBuilder.create();
        alertDialog.show();
    }

    private void archivePublication() {
        try {
            this.libraryPublicationIssueServices.archivePublication(publicationIssueId);
        } catch (IllegalStateException e) {
            Log.i(TAG, "Problem archiving:", e);
        }
    }
}
