/*
 * Turns a preview-button tap into a ShowPreviewDialogEvent carrying the issue and posts it on an
 * Otto bus, where a subscriber elsewhere shows the dialog.
 */
package com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick;

import android.view.View;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.nativelibrary.events.ShowPreviewDialogEvent;
import com.squareup.otto.Bus;

public class PreviewButtonOnClickListener implements View.OnClickListener {

    private LibraryPublicationIssue libraryPublicationIssue;

    private Bus bus;

    public PreviewButtonOnClickListener(Bus bus, LibraryPublicationIssue libraryPublicationIssue) {
        this.bus = bus;
        this.libraryPublicationIssue = libraryPublicationIssue;
    }

    @Override
    public void onClick(View v) {
        // The listener only posts the event; the dialog appears only if a subscriber for this
        // event type is registered on the same bus.
        bus.post(new ShowPreviewDialogEvent(libraryPublicationIssue));
    }
}
