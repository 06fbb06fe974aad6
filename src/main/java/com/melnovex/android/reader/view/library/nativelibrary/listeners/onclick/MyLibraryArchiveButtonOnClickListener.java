/*
 * Archives a library issue from a button tap, but only after the issue's view has played a shrink
 * animation. The click handler attaches a listener to the supplied animation and starts it on the
 * issue view. The archive call runs from the animation-end callback, so the service gets the
 * request after the view has finished shrinking.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.view.View;
import android.view.animation.Animation;

import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.PublicationIssueId;

public class MyLibraryArchiveButtonOnClickListener implements View.OnClickListener {
    private LibraryPublicationIssueServices libraryPublicationIssueServices;
    private PublicationIssueId libraryPublicationIssueId;

    private View libraryPublicationIssueView;
    private Animation shrinkAnimation;

    public MyLibraryArchiveButtonOnClickListener(LibraryPublicationIssueServices libraryPublicationIssueServices,
                                                 PublicationIssueId libraryPublicationIssueId,
                                                 View libraryPublicationIssueView,
                                                 Animation shrinkAnimation) {
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.libraryPublicationIssueId = libraryPublicationIssueId;
        this.libraryPublicationIssueView = libraryPublicationIssueView;
        this.shrinkAnimation = shrinkAnimation;
    }

    @Override
    public void onClick(View v) {
        // setAnimationListener holds a single listener, so each click replaces whatever listener
        // this shared animation object carried before.
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                libraryPublicationIssueServices.archivePublication(libraryPublicationIssueId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting the animation is what leads to archiving: without this call the end callback
        // never fires and the service is never called.
        libraryPublicationIssueView.startAnimation(shrinkAnimation);
    }
}
