/*
 * Builds rows for the user's own library from the same library_item_layout, swapping the download
 * button for view and archive buttons wired to LibraryPublicationIssueServices. Title, thumbnail
 * and info button come from MyLibraryAdapterPresenter. One issue can be flagged as newly added,
 * either at construction or through setNewLibraryPublicationIssue. The first row bound with that
 * issue's UUID fades in, and then the flag is cleared.
 */
package com.melnovex.android.reader.view.library.nativelibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.nativelibrary.listeners.onclick.MyLibraryArchiveButtonOnClickListener;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter;

import java.util.List;

public class MyLibraryAdapter extends ArrayAdapter<LibraryPublicationIssue>
{
    private LibraryPublicationIssueServices libraryPublicationIssueServices;
    private MyLibraryAdapterPresenter presenter;
    /**
     * Issue whose row fades in once; null when no fade-in is pending. It is matched by UUID, not
     * by reference.
     */
    private LibraryPublicationIssue newLibraryPublicationIssue;


    public MyLibraryAdapter(Context context, List<LibraryPublicationIssue> newIssuesList,
                 LibraryPublicationIssue newLibraryPublicationIssue, LibraryPublicationIssueServices libraryPublicationIssueServices, MyLibraryAdapterPresenter presenter)
    {
        super(context, 0, newIssuesList);
        this.newLibraryPublicationIssue = newLibraryPublicationIssue;
        this.libraryPublicationIssueServices = libraryPublicationIssueServices;
        this.presenter = presenter;
    }

    /**
     * Arms the one-time fade-in; it plays on the next getView call whose issue has the same UUID.
     */
    public void setNewLibraryPublicationIssue(LibraryPublicationIssue newLibraryPublicationIssue)
    {
        this.newLibraryPublicationIssue = newLibraryPublicationIssue;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // As in the other adapter, this cast throws unless the adapter was built with an
            // Activity context.
            Activity activity = (Activity)getContext();
            convertView = activity.getLayoutInflater().inflate(R.layout.library_item_layout,null);
        }

        // Declared final so the anonymous view-button listener below can capture it.
        final LibraryPublicationIssue lpi = getItem(position);

        // Hide the download button and show the view/archive buttons on MyLibrary
        convertView.findViewById(R.id.downloadButton).setVisibility(View.INVISIBLE);
        convertView.findViewById(R.id.viewArchiveButtonContainer).setVisibility(View.VISIBLE);

        presenter.setupInfoButton(lpi, convertView, getContext());
        presenter.setupIssueTitle(lpi, convertView);
        presenter.setupIssueThumbnail(lpi, convertView, getContext());

        // A new listener is attached on every bind, replacing the one left by the row's previous
        // issue. It receives the issue id, the row view and a freshly loaded fade_out animation.
        convertView.findViewById(R.id.archiveButton).setOnClickListener(new MyLibraryArchiveButtonOnClickListener(libraryPublicationIssueServices,
                                                                            lpi.getPublicationIssueId(),convertView, AnimationUtils.loadAnimation(getContext(), R.anim.fade_out)));

        convertView.findViewById(R.id.viewButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the captured lpi, so a recycled row opens the issue it currently shows.
                libraryPublicationIssueServices.viewIssue(getContext(), lpi.getPublicationIssueId());
            }
        });

        // If this is the newly added item, perform the animation once
        if(newLibraryPublicationIssue != null && lpi.getPublicationIssueId().getPublicationIssueUuid().equals(newLibraryPublicationIssue.getPublicationIssueId().getPublicationIssueUuid()))
        {
            // Worked case: with issue B flagged, the rows for A and C skip this block, and B's row
            // fades in on its first bind.
            Animation growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            convertView.startAnimation(growAnimation);
            // Clearing the flag makes the fade-in one-time; later binds of the same issue, such as
            // when scrolling back, skip it.
            newLibraryPublicationIssue = null;
        }

        return convertView;
    }
}
