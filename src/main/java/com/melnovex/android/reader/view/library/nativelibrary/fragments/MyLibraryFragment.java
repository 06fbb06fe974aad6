/*
 * Shows the user's library issues in a grid with a subscribe banner above it, and rebuilds both
 * from LibraryDataService when Otto bus events arrive. setupLibraryAdapter is the one refresh
 * path: it pulls the current issue list and either creates the adapter or repopulates the existing
 * one. Most handlers act only while getUserVisibleHint() is true, so a hidden instance neither
 * records state changes nor redraws. The handlers touch views made in onCreateView, so they need
 * that method to have run after the bus registration in onCreate.
 */
package com.melnovex.android.reader.view.library.nativelibrary.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.module.BaseFragment;
import com.melnovex.android.reader.useraccount.events.SubscribeEvent;
import com.melnovex.android.reader.useraccount.events.UpdateLibrarySubscribeBannerEvent;
import com.melnovex.android.reader.view.library.LibraryPublicationIssue;
import com.melnovex.android.reader.view.library.LibraryPublicationIssueServices;
import com.melnovex.android.reader.view.library.LibrarySubscription;
import com.melnovex.android.reader.view.library.events.LibraryStateChangeEvent;
import com.melnovex.android.reader.view.library.events.PurchaseStateChangeEvent;
import com.melnovex.android.reader.view.library.nativelibrary.adapters.MyLibraryAdapter;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadFailedEvent;
import com.melnovex.android.reader.view.library.nativelibrary.events.LibraryLoadedEvent;
import com.melnovex.android.reader.view.library.nativelibrary.presenter.MyLibraryAdapterPresenter;
import com.melnovex.android.reader.view.library.nativelibrary.util.LibraryDataService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyLibraryFragment extends BaseFragment {

    private static final String TAG = MyLibraryFragment.class.getName();

    @Inject
    LibraryDataService libraryDataService;
    @Inject
    LibraryPublicationIssueServices libraryPublicationIssueServices;
    @Inject
    MyLibraryAdapterPresenter presenter;
    @Inject
    Bus bus;
    private String publicationUuid;

    private GridView gridView;
    private MyLibraryAdapter myLibraryAdapter;
    private ImageView subscribeBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bus must already be injected here, and events can arrive from this point on.
        bus.register(this);
        // Keeps this instance, with its adapter and injected services, across activity recreation,
        // while onCreateView still builds a new view each time.
        setRetainInstance(true);
        this.publicationUuid = getResources().getString(R.string.publication_uuid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_library, container, false);
        gridView = (GridView)v.findViewById(R.id.libraryGrid);
        // The empty view shows whenever the adapter holds no items, which includes the case where
        // the service returns null.
        gridView.setEmptyView(v.findViewById(R.id.empty_grid_view));
        subscribeBanner = (ImageView) v.findViewById(R.id.subscribeBanner);
        subscribeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new SubscribeEvent(publicationUuid));
            }
        });
        // For a retained instance the adapter already exists but gridView is new, so the
        // adapter-identity check in setupLibraryAdapter attaches it again.
        setupLibraryAdapter(null);
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The check is strict: a width of exactly 600dp gets the portrait banner.
        if(newConfig.screenWidthDp > 600)
            subscribeBanner.setImageResource(R.drawable.subscribe_banner_landscape);
        else
            subscribeBanner.setImageResource(R.drawable.subscribe_banner_portrait);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // gridView is null until onCreateView runs, and this hint can be set before then, so the
        // fade and refresh are skipped in that case.
        if(isVisibleToUser && gridView != null) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            gridView.startAnimation(fadeInAnimation);
            setupLibraryAdapter(null);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * newLpi goes straight to the adapter. Every caller passes null except the VIEWABLE
     * state-change branch.
     */
    private void setupLibraryAdapter(LibraryPublicationIssue newLpi) {
        List<LibraryPublicationIssue> issues = libraryDataService.getMyLibraryIssues();
        // A null list becomes an empty one, so the adapter and the empty view always get a list.
        if(issues == null)
            issues = new ArrayList<LibraryPublicationIssue>();
        if (myLibraryAdapter == null) {
            myLibraryAdapter = new MyLibraryAdapter(getActivity(), issues, newLpi, libraryPublicationIssueServices, presenter);
            gridView.setAdapter(myLibraryAdapter);
        }
        else {
            // Reuses the adapter by replacing its contents instead of building a new one each
            // refresh.
            myLibraryAdapter.clear();
            myLibraryAdapter.addAll(issues);
            myLibraryAdapter.setNewLibraryPublicationIssue(newLpi);
            if (gridView.getAdapter() != myLibraryAdapter)
                gridView.setAdapter(myLibraryAdapter);
        }
    }

    @Subscribe
    public void librarySubscribePublicationEvent(UpdateLibrarySubscribeBannerEvent event) {
      if(event.showSubscribeBanner()) {
          Log.i(TAG, "Subscribe Banner show");
          subscribeBanner.setVisibility(View.VISIBLE);
      }else{
          Log.i(TAG, "Subscribe Banner hide");
          subscribeBanner.setVisibility(View.GONE);
      }
    }

    @Subscribe
    public void onLibraryLoadedEvent(LibraryLoadedEvent libraryLoadedEvent) {
        List<LibrarySubscription> subscriptions = libraryDataService.getSubscriptions();
        // Shows the banner only when the ignore_subscriptions flag is false and the first
        // subscription is non-null. This handler never hides it; only
        // UpdateLibrarySubscribeBannerEvent does.
        if(!getResources().getBoolean(R.bool.ignore_subscriptions) && subscriptions != null && !subscriptions.isEmpty() && subscriptions.get(0) != null){
            Log.i(TAG, "Subscribe Banner show setUserVisibleHint");
            subscribeBanner.setVisibility(View.VISIBLE);
            subscribeBanner.invalidate();
        }
        if(getUserVisibleHint())
            setupLibraryAdapter(null);
    }

    @Subscribe
    public void onLibraryLoadFailed(LibraryLoadFailedEvent libraryLoadFailedEvent) {
        if(getUserVisibleHint()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // The title is a literal string, while the message and button text come from
            // resources.
            alertDialogBuilder.setTitle("Device not connected to the internet")
                              .setMessage(R.string.not_online_message)
                              .setPositiveButton(R.string.not_online_ok,
                                                 new DialogInterface.OnClickListener() {
                                                     @Override
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         dialog.dismiss();
                                                     }
                                                 });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Subscribe
    public void onLibraryPublicationIssueStateChangeEvent(LibraryStateChangeEvent event) {
        if(getUserVisibleHint()) {
            Log.i(TAG, "StateChangedEvent mlf: " + event.getLibraryPublicationIssueState());
            // The new state is stored before any refresh, so setupLibraryAdapter reads the updated
            // data. States other than ARCHIVED and VIEWABLE are stored but leave the grid as it
            // is.
            this.libraryDataService.updateStateForLibraryPublicationIssue(event.getPublicationIssueUuid(), event.getLibraryPublicationIssueState());

            if(event.getLibraryPublicationIssueState() == LibraryPublicationIssue.LibraryPublicationIssueState.ARCHIVED)
                setupLibraryAdapter(null);
            if(event.getLibraryPublicationIssueState() == LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE) {
                // If the uuid is missing from the map, the lookup gives null and this acts as a
                // plain refresh.
                setupLibraryAdapter((LibraryPublicationIssue) this.libraryDataService.getUuidToLibraryPublicationIssueMap().get(event.getPublicationIssueUuid()));
            }
        }
    }

    @Subscribe
    public void onLibraryPublicationIssuePurchaseStateChangeEvent(PurchaseStateChangeEvent event) {
        if(getUserVisibleHint()) {
            // The cast relies on setupLibraryAdapter having installed a MyLibraryAdapter. The grid
            // is redrawn without reloading the issue list.
            libraryDataService.updatePurchaseStateForLibraryPublicationIssue(event.getPublicationIssueUuid(), event.getPurchaseState());
            ((MyLibraryAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops event delivery to this fragment once it is detached from its activity.
        bus.unregister(this);
    }

}
