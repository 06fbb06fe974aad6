/*
 * Empty marker event; MyLibraryFragment answers it by refreshing its banner and grid.
 */
package com.melnovex.android.reader.view.library.nativelibrary.events;

public class LibraryLoadedEvent {
    public LibraryLoadedEvent() {
    }
}
