package com.melnovex.android.reader.event;

/**
 * Event to tell fragments to zoom out
 */
public class ZoomOutEvent {
}
