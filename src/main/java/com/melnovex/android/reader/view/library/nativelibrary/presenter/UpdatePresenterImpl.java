/*
 * Updates one library grid cell while a download runs. It writes a megabyte progress label into
 * the cell's text view and animates the cell's pie-chart view toward the downloaded fraction,
 * expressed in degrees. Both views are found by id inside the given cell view.
 */
package com.melnovex.android.reader.view.library.nativelibrary.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.ProgressPieChartView;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;

public class UpdatePresenterImpl implements DownloadProgressUpdatePresenter {

    /**
     * Bytes per megabyte (1024 × 1024), used as the divisor for both numbers in the label.
     */
    private static final long MEGABYTE = 1048576;

    public void updateViewsForDownloadProgress(
            RangedFileDownloader.RangedDownloadProgress downloadProgress,
            View gridCellView) {
        TextView infoTextView = (TextView) gridCellView.findViewById(R.id.infoTextView);
        ProgressPieChartView progressView = (ProgressPieChartView) gridCellView.findViewById(R.id.progressPieChartView);

        infoTextView.setText(
                formatDownloadProgressString(
                        downloadProgress.getContentLength(),
                        downloadProgress.getBytesDownloaded())
        );

        // The cast to float comes before the division so that a partial download does not truncate
        // to 0. Example: 524288 of 1048576 bytes gives 0.5 × 360 = 180 degrees.
        float arcTo = ((float)downloadProgress.getBytesDownloaded()/downloadProgress.getContentLength()) * 360;

        // With a single target value, ObjectAnimator starts from the view's current arcTo value,
        // so each progress update continues from where the last one stopped.
        Animator animator = ObjectAnimator.ofFloat(progressView, "arcTo",
            arcTo
        );

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private String formatDownloadProgressString(
            long contentLength, long downloadedBytes) {
        float formattedBytesDownloaded = (float) downloadedBytes / MEGABYTE;
        float formattedContentLength = (float) contentLength / MEGABYTE;
        // Example: 1572864 of 10485760 bytes gives "1.5MB / 10.0MB". String.format uses the
        // default locale, so the decimal separator can differ by device.
        return String.format("%.1fMB / %.1fMB", formattedBytesDownloaded, formattedContentLength);
    }

}
