/*
 * Extends Android's MediaController with a fullscreen toggle button placed at the right of the
 * control bar. The button is created in setAnchorView, and only when a FullscreenControls callback
 * was given. Clicking it swaps the icon and calls goToFullscreen or leaveFullscreen, flipping
 * isFullscreen. updateControls lets outside code sync the flag and icon after fullscreen changes
 * made elsewhere. That sync needs the button, so it must come after setAnchorView with a non-null
 * callback.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.melnovex.android.reader.R;

/**
 * The MediaController class comes from Android. We are simply extending it to include a
 * fullscreen button.
 */
public class CustomMediaController extends MediaController {
    /**
     * Callbacks the fullscreen button calls on each click.
     */
    public interface FullscreenControls {
        public void goToFullscreen();
        public void leaveFullscreen();
    }

    /**
     * Chooses which action and icon the next click uses; starts false, so the first click goes
     * fullscreen.
     */
    private boolean isFullscreen;
    private FullscreenControls fullscreenControls;
    private final Context context;
    private ImageButton fullscreenButton;

    public CustomMediaController(Context context, FullscreenControls fullscreenControls) {
        super(context);
        this.context = context;
        this.fullscreenControls = fullscreenControls;
        this.isFullscreen = false;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Places the button at the right edge with an 18-pixel top margin.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.RIGHT;
        frameParams.setMargins(0, 18, 0, 0);
        // Hide the Fullscreen button if there is no fullscreen listener
        if(fullscreenControls != null) {
            // Each setAnchorView call creates a new button, and fullscreenButton points to the
            // newest one.
            View rightView = makeFullScreenButton();
            addView(rightView, frameParams);
        }
    }

    /** Update the state of the fullscreen button */
    public void updateControls(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        Drawable fullscreenIcon = isFullscreen ?
                context.getResources().getDrawable(R.drawable.ic_media_fullscreen_shrink) :
                context.getResources().getDrawable(R.drawable.ic_media_fullscreen_stretch);
        // fullscreenButton exists only after setAnchorView ran with a callback; before that this
        // line throws NullPointerException.
        fullscreenButton.setImageDrawable(fullscreenIcon);
        fullscreenButton.invalidate();
    }

    private View makeFullScreenButton() {
        // Create the fullscreen button
        fullscreenButton = new ImageButton(context);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_fullscreen_stretch));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes before the callback check, but the flag flips only when a
                // callback exists.
                if(!isFullscreen) {
                    fullscreenButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_fullscreen_shrink));
                    if (fullscreenControls != null) {
                        fullscreenControls.goToFullscreen();
                        isFullscreen = true;
                    }
                }
                else {
                    fullscreenButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_media_fullscreen_stretch));
                    if (fullscreenControls != null) {
                        fullscreenControls.leaveFullscreen();
                        isFullscreen = false;
                    }
                }
            }
        });
        return fullscreenButton;
    }
}
