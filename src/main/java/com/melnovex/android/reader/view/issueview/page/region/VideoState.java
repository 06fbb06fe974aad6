/*
 * Declares eight video playback states; nothing here enforces transitions between them.
 */
package com.melnovex.android.reader.view.issueview.page.region;

public enum VideoState {IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PAUSED, PLAYBACK_COMPLETED}
