package com.melnovex.android.reader.event;

/**
 * Event to tell fragments to zoom in
 */
public class ZoomInEvent {
}
