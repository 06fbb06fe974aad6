/*
 * Carries one flag saying whether the subscribe banner should show, read back through
 * showSubscribeBanner.
 */
package com.melnovex.android.reader.useraccount.events;

public class UpdateLibrarySubscribeBannerEvent {
    private boolean showBanner;

    public UpdateLibrarySubscribeBannerEvent(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public boolean showSubscribeBanner() {
        return showBanner;
    }
}
