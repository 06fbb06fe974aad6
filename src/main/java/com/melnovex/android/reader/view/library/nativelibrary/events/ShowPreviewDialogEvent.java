/*
 * Carries one LibraryPublicationIssue, given at construction. The field has no setter, so the
 * event keeps the same reference after it is posted.
 */
package com.melnovex.android.reader.view.library.nativelibrary.events;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

public class ShowPreviewDialogEvent {
    private LibraryPublicationIssue publicationIssue;

    public ShowPreviewDialogEvent(LibraryPublicationIssue publicationIssue) {
        this.publicationIssue = publicationIssue;
    }

    public LibraryPublicationIssue getPublicationIssue() {
        return publicationIssue;
    }
}
