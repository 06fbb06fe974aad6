/*
 * Bundles what is needed to open a video element in fullscreen: its element and page identifiers,
 * the media path, a start position and whether media controls show. Values are stored as given and
 * afterwards only read through the getters.
 */
package com.melnovex.android.reader.event;

public class GoToFullscreenEvent {

    private String videoElementUuid;
    private String mediaPath;
    private boolean showMediaControls;
    private int seekToPoint;
    private String pageUuid;

    /**
     * Note the argument order: seekToPoint comes before showMediaControls, which differs from the
     * field order, so callers must not swap them.
     */
    public GoToFullscreenEvent(String videoElementUuid, String mediaPath, int seekToPoint, boolean showMediaControls, String pageUuid) {
        this.videoElementUuid = videoElementUuid;
        this.mediaPath = mediaPath;
        this.seekToPoint = seekToPoint;
        this.showMediaControls = showMediaControls;
        this.pageUuid = pageUuid;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public String getVideoElementUuid() {
        return videoElementUuid;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getSeekToPoint() {
        return seekToPoint;
    }

    public boolean getShowMediaControls() {
        return showMediaControls;
    }
}
