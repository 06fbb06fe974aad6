/*
 * Handles a tap on a resume button. When the device is online, it animates the button out and an
 * info text in, then asks the issue services to resume the download once the transition ends. When
 * the device is offline, it shows a long toast and stays ready for another tap. A flag lets the
 * resume path run at most once per listener. Two transition listeners split the work: one hides
 * the button and the other starts the download.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionListener;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.ButtonTransitionAnimatorSetFactory;

public class ResumeButtonOnClickListener implements View.OnClickListener {

    /**
     * Set only after a successful online check and never cleared here, so later taps on this
     * listener are ignored even after the transition finishes.
     */
    private boolean hasBeenClicked;
    private final TextView infoTextView;
    private final Button resumeButton;
    private final LibraryPublicationIssue libraryPublicationIssue;
    private final AnimatorSetBuilder animatorSetBuilder;

    private final LibraryPublicationIssueServices libraryPublicationIssueServices;
    private CheckInternetConnectivityService checkInternetConnectivityService;
    private Context context;

    public ResumeButtonOnClickListener(AnimatorSetBuilder animatorSetBuilder,
                                       LibraryPublicationIssueServices libraryPublicationIssueServices,
                                       CheckInternetConnectivityService checkInternetConnectivityService,
                                       Context context,
                                       LibraryPublicationIssue libraryPublicationIssue, Button resumeButton, TextView infoTextView) {
        this.animatorSetBuilder = animatorSetBuilder;
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.checkInternetConnectivityService = checkInternetConnectivityService;
        this.context = context;

        this.libraryPublicationIssue = libraryPublicationIssue;
        this.resumeButton = resumeButton;
        this.infoTextView = infoTextView;

        this.hasBeenClicked = false;
    }

    @Override
    public void onClick(View v) {
        if (!hasBeenClicked) {
            // Connectivity is checked before the flag is set, so an offline tap leaves the flag
            // false and the next tap checks again.
            boolean isOnline = checkInternetConnectivityService.isOnline();
            if (isOnline) {
                hasBeenClicked = true;
                ButtonTransitionListener transitionInListener = new ButtonTransitionListener() {
                    @Override
                    public void onButtonTransitionStart() {
                        // The info text becomes visible when its transition starts, so it is on
                        // screen while it animates in.
                        infoTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onButtonTransitionEnd() {
                        // The resume request is sent only after the in-transition ends, so the
                        // download starts once the button swap is complete.
                        libraryPublicationIssueServices.resumeDownload(libraryPublicationIssue.getPublicationIssueId());
                    }
                };
                performButtonTransition(transitionInListener);
            } else {
                Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the out listener locally and passes both listeners, the button and the info text to
     * the factory, then starts the returned animator set.
     */
    private void performButtonTransition(ButtonTransitionListener transitionInListener) {
        ButtonTransitionListener transitionOutListener = new ButtonTransitionListener() {
            @Override
            public void onButtonTransitionStart() {

            }

            @Override
            public void onButtonTransitionEnd() {
                // INVISIBLE rather than GONE keeps the button's layout space, so neighbouring
                // views do not shift when it disappears.
                resumeButton.setVisibility(View.INVISIBLE);
            }
        };

        ButtonTransitionAnimatorSetFactory.getButtonTransitionAnimatorSet(animatorSetBuilder, resumeButton, infoTextView, 500, 0, new OvershootInterpolator(), transitionOutListener, transitionInListener).start();
    }
}
