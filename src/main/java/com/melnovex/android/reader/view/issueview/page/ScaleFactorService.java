package com.melnovex.android.reader.view.issueview.page;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Service to help determine the appropriate scaling factor for a given page layout
 *
 */
public class ScaleFactorService {
    /**
     * figure out how much the _unscaled_ page needs to be scaled to fit within the available height and width
     * -- this scaling factor will be used to determine image resolution for this page
     */
    public double getDeviceScaleFactor(Activity activity, int unscaledPageWidth, int unscaledPageHeight) {
        // Uses the full display size, not the size of the view holding the page.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceHeight = displayMetrics.heightPixels;
        int deviceWidth = displayMetrics.widthPixels;

        // Example: a 768x1024 page on a 1200x1920 display gives 1.5625 wide and 1.875 high, so
        // 1.5625 is used. The page fills the width and is 1600 pixels high.
        double deviceHeightScalingFactor = (double) deviceHeight / (double) unscaledPageHeight;
        double deviceWidthScalingFactor =  (double) deviceWidth / (double) unscaledPageWidth;

        // use the _smaller_ scaling factor
        // -- since we are building a device scaling factor, this will satisfy one of the dimensions exactly
        // and will make the other fit within the second dimension
        return Math.min(deviceWidthScalingFactor, deviceHeightScalingFactor);
    }
}
