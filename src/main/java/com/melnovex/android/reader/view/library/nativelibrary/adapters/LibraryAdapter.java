/*
 * Turns each LibraryPublicationIssue in the list into a row inflated from library_item_layout,
 * reusing a recycled row whenever the ListView passes one in. For each row, getView tags the row
 * and its pie chart with the issue UUID. It hands title, thumbnail and info-button setup to
 * LibraryAdapterPresenter and hides the progress overlays. It then asks the presenter to lay out
 * the row by purchase state first, and by download state only when the issue is neither buyable
 * nor restricted.
 */
package com.melnovex.android.reader.view.library.nativelibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.ProgressPieChartView;
import com.melnovex.android.reader.view.library.nativelibrary.customviews.UnzippingSpinnerView;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.LibraryAdapterPresenter;

import java.util.List;

public class LibraryAdapter extends ArrayAdapter<LibraryPublicationIssue>
{
    public static final String TAG = LibraryAdapter.class.getName();
    /**
     * Shared by every row; each call receives the issue and the row view, so the presenter works
     * on whichever row is being bound.
     */
    private final LibraryAdapterPresenter libraryAdapterPresenter;


    public LibraryAdapter(Context context, List<LibraryPublicationIssue> library, LibraryAdapterPresenter libraryAdapterPresenter)
    {
        // The resource id of 0 is never used to inflate anything, because getView is overridden
        // and inflates its own layout.
        super(context,0,library);
        this.libraryAdapterPresenter = libraryAdapterPresenter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row still shows the previous issue's state, which is why every visibility
        // below is set on each bind and not only after inflation.
        if(convertView == null)
        {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context type throws ClassCastException here.
            Activity activity = (Activity)getContext();
            convertView = activity.getLayoutInflater().inflate(R.layout.library_item_layout,null);
        }

        // Get the library item
        LibraryPublicationIssue libraryPublicationIssue = getItem(position);

        // Assign the issue UUID to the tag of the view
        convertView.setTag(libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid());

        // Set custom components which we will refer to below

            // Semi-transparent tint
        View progressBarContainer = convertView.findViewById(R.id.progressTintView);

            // The progress pie chart
        ProgressPieChartView progressPieChartView = (ProgressPieChartView) convertView.findViewById(R.id.progressPieChartView);
        // The pie chart carries the same UUID as its row, so either view can be matched to its
        // issue by tag.
        progressPieChartView.setTag(libraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid());

            // The unzipping progress
        UnzippingSpinnerView unzippingSpinnerView = (UnzippingSpinnerView) convertView.findViewById(R.id.unzippingProgressBar);

        // Title, thumbnail and info button are set up for every row, whatever its purchase or
        // download state.
        libraryAdapterPresenter.setupIssueTitle(libraryPublicationIssue, convertView);
        libraryAdapterPresenter.setupIssueThumbnail(libraryPublicationIssue, convertView, getContext());
        libraryAdapterPresenter.setupInfoButton(libraryPublicationIssue, convertView, getContext());

        // In the DOWNLOADING state the chart is left as the row already had it, and the switch
        // below hands the row to setupViewForDownloadingState.
        if(libraryPublicationIssue.getLibraryPublicationIssueState() != LibraryPublicationIssue.LibraryPublicationIssueState.DOWNLOADING) {
            progressPieChartView.setVisibility(View.INVISIBLE);
        }

        if(libraryPublicationIssue.getLibraryPublicationIssueState() != LibraryPublicationIssue.LibraryPublicationIssueState.UNZIPPING) {
            // Stops any spin still running on a recycled row that was unzipping before the spinner
            // is hidden.
            unzippingSpinnerView.clearAnimation();
            unzippingSpinnerView.setVisibility(View.INVISIBLE);
        }

        // The tint is hidden on every bind, so it appears only if a presenter call below shows it
        // again.
        progressBarContainer.setVisibility(View.INVISIBLE);

        // Update the layout depending on the purchase and library issue state

        LibraryPublicationIssue.LibraryPublicationPurchaseState purchaseState = libraryPublicationIssue.getPurchaseState();

        // Purchase state takes priority: a BUYABLE or RESTRICTED issue never reaches the switch,
        // whatever its download state.
        if(purchaseState == LibraryPublicationIssue.LibraryPublicationPurchaseState.BUYABLE)
        {
            libraryAdapterPresenter.setupViewForBuyablePurchaseState(libraryPublicationIssue, convertView);
        }
        else if(purchaseState == LibraryPublicationIssue.LibraryPublicationPurchaseState.RESTRICTED)
        {
            libraryAdapterPresenter.setupViewForRestrictedPurchaseState(libraryPublicationIssue, convertView, getContext());
        }
        else
        {
            // A state with no case here gets no state-specific setup, and the row keeps only the
            // common setup done above.
            switch(libraryPublicationIssue.getLibraryPublicationIssueState())
            {
                case QUEUED:
                    libraryAdapterPresenter.setupViewForQueuedState(convertView);
                    break;

                case DOWNLOADING:
                    libraryAdapterPresenter.setupViewForDownloadingState(libraryPublicationIssue, convertView);
                    break;

                case DOWNLOAD_PAUSED:
                    libraryAdapterPresenter.setupViewForDownloadPausedState(libraryPublicationIssue, convertView, getContext());
                    break;

                case UNZIPPING:
                    libraryAdapterPresenter.setupViewForUnzippingState(libraryPublicationIssue, convertView, getContext());
                    break;

                case VIEWABLE:
                    libraryAdapterPresenter.setupViewForViewableState(libraryPublicationIssue, convertView, getContext());
                    break;

                case ARCHIVED:
                    libraryAdapterPresenter.setupViewForArchivedState(libraryPublicationIssue, convertView, getContext());
                    break;
            }
        }

        return convertView;
    }
}
