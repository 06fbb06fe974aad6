/*
 * Handles the archive button by asking for confirmation in a dialog that cannot be dismissed
 * without a choice. On confirm, it animates the archive button container out and the download
 * button in. The actual archive request for the issue is sent only when that in-transition ends.
 * Cancel closes the dialog and changes nothing. The dialog is built once in the constructor and
 * shown again on every click.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionListener;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.ButtonTransitionAnimatorSetFactory;

public class ArchiveButtonOnClickListener implements View.OnClickListener {

    private final AnimatorSetBuilder animatorSetBuilder;
    private final LibraryPublicationIssueServices libraryPublicationIssueServices;
    private final PublicationIssueId publicationIssueId;
    private final LinearLayout viewArchiveButtonContainer;
    private final Button downloadButton;
    /**
     * Created once in the constructor from the supplied builder, so repeated clicks reuse the same
     * dialog instance.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;

    public ArchiveButtonOnClickListener(AnimatorSetBuilder animatorSetBuilder,
                                        LibraryPublicationIssueServices libraryPublicationIssueServices, PublicationIssueId publicationIssueId, LinearLayout viewArchiveButtonContainer, Button downloadButton, AlertDialog.Builder dialogBuilder) {

        this.animatorSetBuilder = animatorSetBuilder;
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.publicationIssueId = publicationIssueId;
        this.viewArchiveButtonContainer = viewArchiveButtonContainer;
        this.downloadButton = downloadButton;
        // The builder must be non-null here. The dialog is built eagerly, so its buttons already
        // capture this listener's issue id and views.
        this.alertDialog = buildArchiveAlertDialog(dialogBuilder);
    }

    @Override
    public void onClick(View view) {
        // Only shows the dialog; all work happens in the positive-button handler.
        alertDialog.show();
    }

    private AlertDialog buildArchiveAlertDialog(final AlertDialog.Builder dialogBuilder) {
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog,
        // so the user has to choose archive or cancel.
        dialogBuilder.setTitle(R.string.archive_alert_title).setMessage(R.string.archive_alert_text).setCancelable(false).setPositiveButton(R.string.library_archive_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onDialogPositivePressed();
            }
        }).setNegativeButton(R.string.archive_cancel_text, new DialogInterface.OnClickListener() {
            // The button is given an empty handler; the dialog dismisses itself after any button
            // press, so choosing cancel leaves the issue and the buttons as they were.
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        return dialogBuilder.create();
    }

    /**
     * Swaps the archive controls for the download button, then archives. The archive service is
     * called only when the in-transition ends, not when the user confirms.
     */
    private void onDialogPositivePressed() {

        ButtonTransitionListener transitionOutListener = new ButtonTransitionListener() {
            @Override
            public void onButtonTransitionStart() {

            }

            @Override
            public void onButtonTransitionEnd() {
                // The container is hidden only once it has finished animating out, so it does not
                // vanish mid-animation.
                viewArchiveButtonContainer.setVisibility(View.INVISIBLE);
            }
        };

        ButtonTransitionListener transitionInListener = new ButtonTransitionListener() {
            @Override
            public void onButtonTransitionStart() {
                // The download button must be visible before it animates in, otherwise the
                // transition would run on an unseen view.
                downloadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onButtonTransitionEnd() {
                // Archiving is deferred until the download button has fully appeared, tying the
                // state change to the visual one.
                libraryPublicationIssueServices.archivePublication(publicationIssueId);
            }
        };

        // Uses the same numeric arguments and overshoot interpolator as the download button
        // transition, so both swaps animate alike.
        ButtonTransitionAnimatorSetFactory.getButtonTransitionAnimatorSet(animatorSetBuilder,
                viewArchiveButtonContainer, downloadButton, 500, 0, new OvershootInterpolator(),
                transitionOutListener, transitionInListener).start();
    }
}
