package com.melnovex.android.reader.view.library.nativelibrary.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.InfoButton;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.LibraryInfoTextView;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.ProgressPieChartView;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.UnzippingSpinnerView;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animation.ProgressPieChartShrinkAnimationListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animation.UnzippingGrowAnimationListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.animator.ButtonTransitionListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.ArchiveButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.DownloadButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.InfoButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.PreviewButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.ResumeButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.util.AnimatorSetBuilder;
import com.melnovex.android.reader.view.library.nativelibrary.util.ButtonTransitionAnimatorSetFactory;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloader;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Presenter that fills one library list row for a given issue state. Each setupViewFor*State
 * method sets the visibility of every status control, so a row last drawn in another state keeps
 * none of that state's controls.
 */
public class LibraryAdapterPresenterImpl implements LibraryAdapterPresenter {

    /**
     * Binary megabyte of 1,048,576 bytes, so 52,428,800 bytes shows as 50.0MB.
     */
    private static final long MEGABYTE = 1024L * 1024L;
    /**
     * One decimal place, with at least one digit before the point, e.g. 0.04 MB prints "0.0" and
     * 123.45 prints as "123.4" or "123.5" depending on DecimalFormat's default HALF_EVEN rounding.
     */
    private final DecimalFormat downloadDecimalFormatter = new DecimalFormat("##0.0");
    private AnimatorSetBuilder animatorSetBuilder;
    private CheckInternetConnectivityService checkInternetConnectivityService;
    private final LibraryPublicationIssueServices libraryPublicationIssueServices;
    private Bus bus;

    public LibraryAdapterPresenterImpl(AnimatorSetBuilder animatorSetBuilder, CheckInternetConnectivityService checkInternetConnectivityService, LibraryPublicationIssueServices libraryPublicationIssueServices, final Bus bus) {
        this.animatorSetBuilder = animatorSetBuilder;
        this.checkInternetConnectivityService = checkInternetConnectivityService;
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.bus = bus;
    }

    /**
     * Given some number of bytes, returns as a floating point number the equivalent MB
     * @param bytesToConvert long, number of bytes
     * @return float number of megabytes
     */
    private float convertByteToMegabytes(long bytesToConvert) {
        // The float cast forces real division; with long division 1,572,864 bytes would give 1
        // instead of 1.5.
        return bytesToConvert / (float) MEGABYTE;
    }

    /**
     * Given a RangedDownloadProgress object for a partially downloaded file, returns a string
     * representation of the progress.
     * @param downloadProgress RangedDownloadProgress object for a partially downloaded file
     * @return a string in the format: "30.2MB / 51.1MB"
     */
    private String getDownloadProgressString(RangedFileDownloader.RangedDownloadProgress downloadProgress) {

        //Determine the download progress and total content length in MB
        final float contentLength = convertByteToMegabytes(downloadProgress.getContentLength());
        final float bytesDownloaded = convertByteToMegabytes(downloadProgress.getBytesDownloaded());

        // E.g. 31,666,995 of 53,582,643 bytes gives "30.2MB / 51.1MB".
        return (downloadDecimalFormatter.format(bytesDownloaded) + "MB / "
                + downloadDecimalFormatter.format(contentLength) + "MB");
    }

    /**
     * Maps download progress to a sweep angle in degrees, e.g. 26,214,400 of 104,857,600 bytes
     * gives 90. Both values are converted to float before dividing, so the ratio is fractional. A
     * content length of 0 gives NaN when nothing is downloaded and Infinity otherwise.
     */
    private float getProgressPieChartArcTo(RangedFileDownloader.RangedDownloadProgress downloadProgress) {

        //Determine the download progress and total content length
        final float contentLength = downloadProgress.getContentLength();
        final float bytesDownloaded = downloadProgress.getBytesDownloaded();

        //Determine how far (in degrees) the circle to fill
        return (360f * (bytesDownloaded / contentLength));
    }

    @Override
    public void setupViewForRestrictedPurchaseState(LibraryPublicationIssue libraryPublicationIssue, View convertView, final Context context) {
        //Load the button from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        // The preview button is hidden here, so the restricted label is the only control left on
        // the row.
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final TextView infoTextView = (TextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, true);
        displayView(infoTextView, false);
        displayView(viewArchiveButtonContainer, false);
        displayView(progressPieChartView, false);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, false);
        displayView(resumeButton, false);

        //For restricted items, attach a listener that displays a message
        restrictedTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message is shown only by tapping the restricted label. No listener is set on
                // any other control in this state.
                Toast.makeText(context, "Restricted access.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setupViewForBuyablePurchaseState(LibraryPublicationIssue libraryPublicationIssue, View convertView) {
        //Load the button from the layout
        final Button previewButton = (Button) convertView.findViewById(R.id.previewButton);
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        TextView infoTextView = (TextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        // Only the preview button is shown; every other status control is hidden.
        displayView(previewButton, true);
        displayView(restrictedTextView, false);
        displayView(infoTextView, false);
        displayView(viewArchiveButtonContainer, false);
        displayView(progressPieChartView, false);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, false);
        displayView(resumeButton, false);

        //Attach the onClick listener for the preview button
        previewButton.setOnClickListener(new PreviewButtonOnClickListener(bus, libraryPublicationIssue));
    }

    @Override
    public void setupViewForArchivedState(LibraryPublicationIssue libraryPublicationIssue, View convertView, Context context) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final TextView infoTextView = (TextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        //Move the download button back to it's default x position
        downloadButton.setX(0);

        displayView(downloadButton, true);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        displayView(infoTextView, false);
        displayView(viewArchiveButtonContainer, false);
        displayView(progressPieChartView, false);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, false);
        displayView(resumeButton, false);

        //Reset the pie chart progress for the next download
        progressPieChartView.setArcTo(0);

        //Attach the onClick listener for the download button
        downloadButton.setOnClickListener(new DownloadButtonOnClickListener(context,
                animatorSetBuilder, checkInternetConnectivityService, libraryPublicationIssueServices,
                downloadButton, infoTextView, libraryPublicationIssue.getPublicationIssueId()));
    }

    @Override
    public void setupViewForQueuedState(View convertView) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final TextView infoTextView = (TextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        // Only the info text is visible in this state, so the queued message is the whole row
        // status.
        displayView(infoTextView, true);
        displayView(viewArchiveButtonContainer, false);
        displayView(progressPieChartView, false);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, false);
        displayView(resumeButton, false);

        //Set the text of the info view to reflect that the item is queued for download
        infoTextView.setText(R.string.library_queued_download_text);
    }

    @Override
    public void setupViewForDownloadingState(LibraryPublicationIssue libraryPublicationIssue, View convertView) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final LibraryInfoTextView infoTextView = (LibraryInfoTextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        displayView(infoTextView, true);
        displayView(viewArchiveButtonContainer, false);
        // The pie chart and tint are shown even when no progress is known below.
        displayView(progressPieChartView, true);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, true);
        displayView(resumeButton, false);

        //Get the download progress object for the current issue
        RangedFileDownloader.RangedDownloadProgress downloadProgress = libraryPublicationIssue.getDownloadProgress();

        //If the download should show progress
        if (downloadProgress != null) {

            //Update the progress chart so that it draws a filled in arc
            progressPieChartView.setArcTo(getProgressPieChartArcTo(downloadProgress));

            //Display the progress pie chart view
            progressPieChartView.setVisibility(View.VISIBLE);

            //Update the info text to reflect download progress
            infoTextView.setText(getDownloadProgressString(downloadProgress));
        }
    }

    @Override
    public void setupViewForDownloadPausedState(LibraryPublicationIssue libraryPublicationIssue, View convertView, Context context) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final LibraryInfoTextView infoTextView = (LibraryInfoTextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        displayView(infoTextView, false);
        displayView(viewArchiveButtonContainer, false);
        displayView(progressPieChartView, false);
        displayView(unzippingSpinnerView, false);
        displayView(progressTint, false);
        // Only the resume button is shown; no progress or info text is displayed while paused.
        displayView(resumeButton, true);


        //Attach the onClick listener for the resume button of a paused download
        resumeButton.setOnClickListener(new ResumeButtonOnClickListener(animatorSetBuilder,
                libraryPublicationIssueServices, checkInternetConnectivityService, context,
                libraryPublicationIssue, resumeButton, infoTextView));
    }

    @Override
    public void setupViewForUnzippingState(LibraryPublicationIssue libraryPublicationIssue, View convertView, Context context) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final LibraryInfoTextView infoTextView = (LibraryInfoTextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);

        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        displayView(infoTextView, true);
        // The pie chart's visibility is left unchanged here, because the shrink animation below
        // runs on it.
        displayView(viewArchiveButtonContainer, false);

        //Hide the unzipping spinner; the animations below take care of showing it
        displayView(unzippingSpinnerView, false);

        displayView(progressTint, true);
        displayView(resumeButton, false);

        //Set up all of the animations required for showing unzipping issues
        final Animation unzippingAnimation = AnimationUtils.loadAnimation(context, R.anim.unzipping_spinner_spin);
        final Animation unzippingGrowAnimation = AnimationUtils.loadAnimation(context, R.anim.unzipping_grow);
        // The grow listener is handed the spin animation. Its callback records on the issue that
        // the grow step has finished. Because that flag lives on the issue and not on the recycled
        // view, rebinding the row skips animations that have already played.
        unzippingGrowAnimation.setAnimationListener(new UnzippingGrowAnimationListener(unzippingSpinnerView, unzippingAnimation, new AnimationFinishedCallback() {

            @Override
            public void onAnimationFinished() {
                libraryPublicationIssue.setHasFinishedUnzippingGrow(true);
            }
        }));
        // The three steps run in order: pie chart shrink, then spinner grow, then spin. Each later
        // rebind resumes from the first step that has not finished. The shrink listener is handed
        // the grow animation to pass along.
        if (!libraryPublicationIssue.hasFinishedProgressShrink()) {
            Animation progressPieChartShrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.pie_chart_shrink);
            progressPieChartShrinkAnimation.setAnimationListener(new ProgressPieChartShrinkAnimationListener(progressPieChartView, unzippingSpinnerView, unzippingGrowAnimation, new AnimationFinishedCallback() {

                @Override
                public void onAnimationFinished() {
                    libraryPublicationIssue.setHasFinishedProgressShrink(true);
                }
            }));
            progressPieChartView.startAnimation(progressPieChartShrinkAnimation);
        }

        //If the grow animation isn't complete,
        else if (!libraryPublicationIssue.hasFinishedUnzippingGrow()) {

            //Start the unzipping cup grow animation
            unzippingSpinnerView.startAnimation(unzippingGrowAnimation);
        }

        //If both the shrink and grow animations are complete
        else {

            //Start the unzipping spinner animation
            unzippingSpinnerView.startAnimation(unzippingAnimation);
        }
        //Update the info text to the processing state
        infoTextView.setText(R.string.library_processing_text);
    }

    /**
     * The archive and view buttons are not passed to displayView. They are shown and hidden only
     * through their container.
     */
    @Override
    public void setupViewForViewableState(LibraryPublicationIssue libraryPublicationIssue, View convertView, final Context context) {
        //Load the buttons from the layout
        final Button downloadButton = (Button) convertView.findViewById(R.id.downloadButton);
        final Button buyButton = (Button) convertView.findViewById(R.id.previewButton);
        final TextView restrictedTextView = (TextView) convertView.findViewById(R.id.restrictedIssueView);
        final LibraryInfoTextView infoTextView = (LibraryInfoTextView) convertView.findViewById(R.id.infoTextView);
        final LinearLayout viewArchiveButtonContainer = (LinearLayout) convertView.findViewById(R.id.viewArchiveButtonContainer);
        final ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        final UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);
        final View progressTint = convertView.findViewById(R.id.progressTintView);
        final Button resumeButton = (Button) convertView.findViewById(R.id.resumeButton);
        final Button archiveButton = (Button) convertView.findViewById(R.id.archiveButton);
        final Button viewButton = (Button) convertView.findViewById(R.id.viewButton);

        //Reset the libraryPublicationIssue "hasFinished" flags for the progress shrink/unzipping cup grow animations
        libraryPublicationIssue.setHasFinishedProgressShrink(false);
        libraryPublicationIssue.setHasFinishedUnzippingGrow(false);

        //If the unzipping spinner isn't visible, then we're not transitioning to the viewable state from the unzipping state
        if (unzippingSpinnerView.getVisibility() == View.INVISIBLE) {

            //Set the X offset of the view archive button container to 0
            viewArchiveButtonContainer.setX(0);

            //Display the view archive buttons and hide the info text
            displayView(viewArchiveButtonContainer, true);
            displayView(infoTextView, false);
        }

        //If the unzipping spinner is visible, then we're transitioning to the viewable state from the unzipping state
        else {

            //Get the unzipping shrink animation and attach an onAnimationEnd listener that hides the unzipping progress
            //image and replaces the LibraryInfoTextView with the view archive button using an animation
            Animation unzippingShrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.unzipping_shrink);
            // In this branch the info text and button container keep their visibility until the
            // shrink ends. The transition below then swaps them.
            unzippingShrinkAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    //Ensure that the unzipping spinner is shown before starting the shrink animation
                    unzippingSpinnerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Don't care
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    //Hide the unzipping spinner after its shrink animation is complete
                    displayView(unzippingSpinnerView, false);

                    //Transition from the info text to the view archive buttons
                    performInfoToViewArchiveButtonTransistion(infoTextView, viewArchiveButtonContainer);
                }
            });

            //Start the current unzipping animation for the issue
            unzippingSpinnerView.startAnimation(unzippingShrinkAnimation);
        }

        // These are hidden in both branches above. The info text and button container are handled
        // by the branch itself.
        displayView(downloadButton, false);
        displayView(buyButton, false);
        displayView(restrictedTextView, false);
        displayView(progressPieChartView, false);
        displayView(progressTint, false);
        displayView(resumeButton, false);

        //Attach an onClick listener to the archive button that pops up an alert dialog confirming if the user wants to archive
        archiveButton.setOnClickListener(new ArchiveButtonOnClickListener(animatorSetBuilder, libraryPublicationIssueServices,
                libraryPublicationIssue.getPublicationIssueId(), viewArchiveButtonContainer, downloadButton, new AlertDialog.Builder(context)));

        //Attach an onClick listener to the view button that opens the issue for viewing
        viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Start viewing the current issue
                libraryPublicationIssueServices.viewIssue(context, libraryPublicationIssue.getPublicationIssueId());
            }
        });
    }

    @Override
    public void setupInfoButton(LibraryPublicationIssue libraryPublicationIssue, View convertView, final Context context) {
        //Grab the necessary views for the info button animation from the view
        final ScrollView issueDescriptionScrollView = (ScrollView) convertView.findViewById(R.id.issueDescriptionScrollView);
        final TextView issueDescriptionText = (TextView) convertView.findViewById(R.id.issueDescriptionText);
        final RelativeLayout topBarContainer = (RelativeLayout) convertView.findViewById(R.id.topBarContainer);
        final InfoButton infoButton = (InfoButton) convertView.findViewById(R.id.infoButton);
        final TextView issueTitle = (TextView) convertView.findViewById(R.id.issueTitle);
        final TextView closeInfo = (TextView) convertView.findViewById(R.id.infoButtonCloseText);

        //Update the issueDescriptionText with the text from the description
        issueDescriptionText.setText(libraryPublicationIssue.getDescription() + "\n\n");

        //When the info button is pressed transition the info button to the frame overlay
        infoButton.setOnClickListener(new InfoButtonOnClickListener(animatorSetBuilder,
                context.getResources().getDisplayMetrics(), infoButton, issueTitle, closeInfo,
                issueDescriptionText, topBarContainer, issueDescriptionScrollView));

    }

    @Override
    public void setupIssueTitle(LibraryPublicationIssue libraryPublicationIssue, View convertView) {
        TextView issueTitleTextView = (TextView) convertView.findViewById(R.id.issueTitle);
        issueTitleTextView.setText(libraryPublicationIssue.getIssueTitle());
    }

    @Override
    public void setupIssueThumbnail(LibraryPublicationIssue libraryPublicationIssue, View convertView, Context context) {
        //Load the thumbnail view from the layout
        ImageView issueThumb = (ImageView) convertView.findViewById(R.id.issueThumb);

        // A thumbnail is refreshed when it is missing or at least 30 whole days old, and only
        // while online.
        boolean shouldUpdateThumb = false;
        final File thumb = new File(libraryPublicationIssue.getPublicationThumbPath());

        if (thumb.exists()) {
            // An existing thumbnail is shown even when it is stale. The refresh below runs
            // alongside it.
            Picasso.with(context).load(thumb).into(issueThumb);

            //Calculate the number of days between today and when the thumbnail was last modified
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            calendar = Calendar.getInstance();
            // File.lastModified returns 0 when the time cannot be read, which makes the age huge
            // and forces a refresh.
            calendar.setTimeInMillis(thumb.lastModified());
            Date LastModifiedDate = calendar.getTime();
            long currentTimeMS = date.getTime();
            long modifiedTimeMS = LastModifiedDate.getTime();
            long timeDifference = currentTimeMS - modifiedTimeMS;
            // 86,400,000 ms per day fits in an int. Integer division truncates, so 29 days and 23
            // hours counts as 29. A modification time in the future gives a negative value and
            // never triggers a refresh.
            long diffTimeInDays = timeDifference / (1000 * 60 * 60 * 24);

            //If it has been 30 days or more since the thumbnail was modified, we should update it
            if (diffTimeInDays >= 30) {
                shouldUpdateThumb = true;
            }
        } else {
            shouldUpdateThumb = true;
            // A missing file shows the placeholder. The image appears only after a later rebind
            // once the download has written the file.
            issueThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_placeholder));
        }

        // The online check comes first, so the connectivity service is queried for every row, even
        // when no refresh is needed.
        if (checkInternetConnectivityService.isOnline() && shouldUpdateThumb)
            libraryPublicationIssueServices.downloadPublicationThumb(libraryPublicationIssue.getPublicationIssueId());
    }


    /**
     * Hiding uses INVISIBLE rather than GONE, so hidden controls keep their layout space and the
     * row does not shift between states. A GONE view is turned INVISIBLE when asked to hide.
     * setVisibility is called only when the value actually changes.
     */
    private void displayView(View targetView, boolean shouldDisplay) {

        //If the view should be visible and the view is currently not visible
        if (shouldDisplay && targetView.getVisibility() != View.VISIBLE) {

            //Set the view to visible
            targetView.setVisibility(View.VISIBLE);
        }

        //If the view should be hidden and the view is currently not invisible
        else if (!shouldDisplay && targetView.getVisibility() != View.INVISIBLE) {

            //Set the view to invisible
            targetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cross-fades the info text into the view/archive buttons. The container is made visible when
     * the transition starts, and the info text is hidden only when it ends. Both are on screen
     * while the transition runs.
     */
    private void performInfoToViewArchiveButtonTransistion(final TextView infoTextView, final LinearLayout viewArchiveButtonContainer) {

        //Create the transition listener for the info text view
        ButtonTransitionListener transitionOutListener = new ButtonTransitionListener() {

            public void onButtonTransitionEnd() {

                //Set the info text view to hidden
                infoTextView.setVisibility(View.INVISIBLE);
            }

            public void onButtonTransitionStart() {
                //Don't care
            }
        };

        //Create the transition listener for the view archive button container
        ButtonTransitionListener transitionInListener = new ButtonTransitionListener() {

            public void onButtonTransitionStart() {

                viewArchiveButtonContainer.setVisibility(View.VISIBLE);
            }

            public void onButtonTransitionEnd() {
                //Don't care
            }
        };


        // The numeric arguments are passed through unchanged to the factory.
        ButtonTransitionAnimatorSetFactory.getButtonTransitionAnimatorSet(animatorSetBuilder,
                infoTextView, viewArchiveButtonContainer, 500, 0, new OvershootInterpolator(),
                transitionOutListener, transitionInListener).start();

    }

    /**
     * Lets animation listeners report completion back to this presenter, which records it on the
     * issue so finished animation steps are not replayed on rebind.
     */
    public interface AnimationFinishedCallback {

        /**
         * Fired when the animation that this callback is attached to have completed
         */
        public void onAnimationFinished();
    }
}
