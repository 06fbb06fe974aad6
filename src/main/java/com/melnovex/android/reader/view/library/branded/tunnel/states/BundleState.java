package com.melnovex.android.reader.view.library.branded.tunnel.states;

public enum BundleState {

    /** The bundle has not been downloaded and we have to get it from the network */
    NOT_DOWNLOADED(1),

    /** The bundle has been partially downloaded but the download is paused */
    DOWNLOAD_PAUSED(2),

    /** The bundle is currently downloading */
    DOWNLOADING(3),

    /** The bundle has been downloaded and is ready for use */
    DOWNLOADED(4),

    /** The bundle is unzipping */
    UNZIPPING(5);

    /**
     * Each state carries its own numeric code, starting at 1. getValue() does not depend on
     * ordinal(), so reordering the constants keeps every code.
     */
    private final int value;

    BundleState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
