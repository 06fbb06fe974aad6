package com.melnovex.android.reader.view.issueview.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.GoToFullscreenEvent;
import com.melnovex.android.reader.event.LeaveFullscreenEvent;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Hosts the FullscreenVideoViewGroup that plays a video element fullscreen. Its view is hidden
 * until a GoToFullscreenEvent and hidden again on the LeaveFullscreenEvent, so it only covers the
 * pages while a video is fullscreen.
 */
public class FullscreenVideoFragment extends IssueBaseFragment {

    /**
     * Told when the fragment's view goes, so the video can release its player and leave the bus.
     */
    public interface DestroyView {
        void onDestroy();
    }

    @Inject
    Bus bus;

    private View fullscreenVideoLayout;
    private DestroyView destroyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fullscreenVideoLayout = inflater.inflate(R.layout.fullscreen_video, container, false);

        FullscreenVideoViewGroup fullscreenVideoViewGroup = new FullscreenVideoViewGroup(getActivity(), bus);
        ViewGroup fullscreenView = (ViewGroup) fullscreenVideoLayout.findViewById(R.id.fullscreenView);
        fullscreenView.addView(fullscreenVideoViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        destroyView = fullscreenVideoViewGroup;

        fullscreenVideoLayout.setVisibility(View.GONE);
        bus.register(this);
        return fullscreenVideoLayout;
    }

    @Subscribe
    public void goToFullscreenEvent(GoToFullscreenEvent event) {
        fullscreenVideoLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void leaveFullscreenEvent(LeaveFullscreenEvent event) {
        fullscreenVideoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
        destroyView.onDestroy();
    }
}
