package com.melnovex.android.reader.view.library.nativelibrary;

import android.view.View;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

/**
 * Handles UI changes to a publication issue view based on the state of the {@link LibraryPublicationIssue}
 * that is passed in.
 */
public interface IssueViewState {

    /**
     * Implementations update the passed issue view to match the issue's state; nothing is
     * returned.
     */
    public void setUpState(View issue, LibraryPublicationIssue publicationIssue);
}
