package com.melnovex.android.reader.view.library.events;

/**
 * An event that is posted if the bundle download was interrupted.
 */
public class BundleDownloadInterruptedEvent {
}
