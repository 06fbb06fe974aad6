/*
 * Carries the video element identifier, media path and a seek position for leaving fullscreen
 * playback, all set at construction and afterwards only read.
 */
package com.melnovex.android.reader.event;

public class LeaveFullscreenEvent {

    private String videoElementUuid;
    private String mediaPath;
    private int seekToPosition;

    /**
     * The assignments run in a different order from the parameters, but each value lands in its
     * matching field.
     */
    public LeaveFullscreenEvent(String videoElementUuid, String mediaPath, int seekToPosition) {
        this.seekToPosition = seekToPosition;
        this.mediaPath = mediaPath;
        this.videoElementUuid = videoElementUuid;
    }

    public int getSeekToPosition() {
        return seekToPosition;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getVideoElementUuid() {
        return videoElementUuid;
    }
}
