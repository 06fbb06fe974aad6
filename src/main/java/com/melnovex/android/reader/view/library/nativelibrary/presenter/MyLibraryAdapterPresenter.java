/*
 * Declares the steps that fill one library row: each method takes a publication issue and the
 * row's convertView, and three of the four also take a Context.
 */
package com.melnovex.android.reader.view.library.nativelibrary.presenter;

import android.content.Context;
import android.view.View;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

public interface MyLibraryAdapterPresenter {
    void setupInfoButton(LibraryPublicationIssue libraryPublicationIssue,
                         View convertView,
                         Context context);

    void setupIssueThumbnail(LibraryPublicationIssue libraryPublicationIssue, View convertView, Context context);

    void setupIssueTitle(LibraryPublicationIssue libraryPublicationIssue, View convertView);

    /**
     * The final modifiers on these parameters do not bind implementing classes, which may declare
     * them without final.
     */
    void setupViewForViewableState(final LibraryPublicationIssue libraryPublicationIssue, View convertView, final Context context);
}
