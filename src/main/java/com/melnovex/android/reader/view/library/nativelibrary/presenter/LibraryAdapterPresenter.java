/*
 * Contract for a presenter that sets up an issue's view for each purchase or download state,
 * adding these states to those inherited from MyLibraryAdapterPresenter.
 */
package com.melnovex.android.reader.view.library.nativelibrary.presenter;

import android.content.Context;
import android.view.View;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

public interface LibraryAdapterPresenter extends MyLibraryAdapterPresenter {

    public void setupViewForBuyablePurchaseState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView);

    /**
     * The restricted, unzipping, paused and archived setups receive a Context, which the buyable
     * and downloading setups do not get.
     */
    public void setupViewForRestrictedPurchaseState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView, Context context);

    public void setupViewForUnzippingState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView, Context context);

    /**
     * The queued state takes only the view, so its setup cannot draw on issue data or a Context.
     */
    public void setupViewForQueuedState(View libraryPublicationIssueView);

    public void setupViewForDownloadingState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView);

    public void setupViewForDownloadPausedState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView, Context context);

    public void setupViewForArchivedState(LibraryPublicationIssue libraryPublicationIssue, View libraryPublicationIssueView, Context context);
}
