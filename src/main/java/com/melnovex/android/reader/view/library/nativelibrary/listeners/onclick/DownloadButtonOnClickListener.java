/*
 * Starts a queued download of a publication issue from the download button. On the first tap with
 * a connection, it detaches itself from the button and shows the queued-download text. It then
 * animates the button out and the info text in, and asks the service to download the bundle when
 * the in-transition ends. Without a connection it shows a toast and re-arms itself for another
 * try. A flag keeps the download from being started twice.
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
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionListener;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.ButtonTransitionAnimatorSetFactory;

public class DownloadButtonOnClickListener implements View.OnClickListener {

    private Context context;
    private AnimatorSetBuilder animatorSetBuilder;
    private final CheckInternetConnectivityService checkInternetConnectivityService;
    private final LibraryPublicationIssueServices libraryPublicationIssueServices;
    private Button downloadButton;
    private TextView infoTextView;
    private PublicationIssueId publicationIssueId;
    /**
     * Guards against repeated taps, for example a fast double tap arriving before the listener is
     * detached. It is reset only when the device is offline.
     */
    private boolean hasBeenClicked;

    public DownloadButtonOnClickListener(Context context, AnimatorSetBuilder animatorSetBuilder,
                                         CheckInternetConnectivityService checkInternetConnectivityService, LibraryPublicationIssueServices libraryPublicationIssueServices,
                                         Button downloadButton, TextView infoTextView, PublicationIssueId publicationIssueId) {
        this.context = context;
        this.animatorSetBuilder = animatorSetBuilder;
        this.checkInternetConnectivityService = checkInternetConnectivityService;
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.downloadButton = downloadButton;
        this.infoTextView = infoTextView;
        this.publicationIssueId = publicationIssueId;
        hasBeenClicked = false;
    }

    /**
     * The transition's end handler reads this field when it fires, so an id set before the
     * in-transition ends is the one downloaded.
     */
    public void setPublicationIssueId(PublicationIssueId publicationIssueId) {
        this.publicationIssueId = publicationIssueId;
    }

    @Override
    public void onClick(View view) {
        // Only the first tap is processed; later taps are ignored unless the offline branch has
        // reset the flag.
        if (!hasBeenClicked) {
            hasBeenClicked = true;
            if (checkInternetConnectivityService.isOnline()) {
                // Detaching the listener stops further taps from reaching this instance. The flag
                // stays true, so reattaching this same instance would not start a second download.
                downloadButton.setOnClickListener(null);
                // The queued text is set before the transition so it is already correct when the
                // info view fades in.
                infoTextView.setText(R.string.library_queued_download_text);

                ButtonTransitionListener transitionInListener = new ButtonTransitionListener() {
                    @Override
                    public void onButtonTransitionStart() {
                        // The info text is made visible as its in-animation starts so the user
                        // sees it arrive.
                        infoTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onButtonTransitionEnd() {
                        // The download request is sent only after the info text has fully animated
                        // in.
                        libraryPublicationIssueServices.downloadBundle(publicationIssueId);
                    }
                };
                performDownloadButtonTransition(transitionInListener);
            } else {
                // Offline case: nothing is detached or animated, and the button stays as it was.
                Toast.makeText(context, R.string.not_online_message, Toast.LENGTH_LONG).show();
                // allow retrying once the connection is back
                hasBeenClicked = false;
            }
        }
    }

    /**
     * Builds the out-listener that hides the download button and pairs it with the caller's
     * in-listener. The same factory and arguments are used as for the archive swap.
     */
    private void performDownloadButtonTransition(ButtonTransitionListener transitionInListener) {

        ButtonTransitionListener transitionOutListener = new ButtonTransitionListener() {
            @Override
            public void onButtonTransitionStart() {

            }

            @Override
            public void onButtonTransitionEnd() {
                // The button is hidden only after its out-animation ends, so it animates away
                // instead of disappearing at once.
                downloadButton.setVisibility(View.INVISIBLE);
            }
        };

        ButtonTransitionAnimatorSetFactory.getButtonTransitionAnimatorSet(animatorSetBuilder,
                downloadButton, infoTextView, 500, 0, new OvershootInterpolator(),
                transitionOutListener, transitionInListener).start();
    }
}
