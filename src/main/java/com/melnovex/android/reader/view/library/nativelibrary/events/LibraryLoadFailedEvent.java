/*
 * Empty marker event; MyLibraryFragment answers it with a not-online dialog.
 */
package com.melnovex.android.reader.view.library.nativelibrary.events;

public class LibraryLoadFailedEvent {
    public LibraryLoadFailedEvent() {
    }
}
