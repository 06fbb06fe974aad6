package com.melnovex.android.reader.view.library.branded.tunnel.events;

/**
 * Posted on the main thread when the page sends READY.
 */
public class TunnelReadyEvent {
    // This is a marker event, has no fields
}
