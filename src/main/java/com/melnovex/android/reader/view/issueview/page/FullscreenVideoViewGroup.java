/*
 * Plays one video fullscreen inside this view group, driven by events on the Otto bus. A
 * GoToFullscreenEvent builds a new SurfaceView, a MediaPlayer and, if the event asks for it, a
 * media controller, and then loads the event's path. The player prepares asynchronously;
 * onPrepared sizes the surface and, 500 ms later, seeks to the event's start point and plays,
 * while surfaceCreated hands the surface to the player. A single tap resumes playback or shows the
 * controls. A double tap leaves fullscreen, which posts a LeaveFullscreenEvent with the last
 * position and releases the player.
 */
package com.melnovex.android.reader.view.issueview.page;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.GoToFullscreenEvent;
import com.melnovex.android.reader.event.LeaveFullscreenEvent;
import com.melnovex.android.reader.reporting.events.MixpanelReportMediaActionEvent;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.view.issueview.page.region.CustomMediaController;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureAction;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FullscreenVideoViewGroup extends ViewGroup implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaController.MediaPlayerControl, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, FullscreenVideoFragment.DestroyView,
		CustomMediaController.FullscreenControls {

	private static final String TAG = FullscreenVideoViewGroup.class.getName();
	private static final int FULLSCREEN_START_DELAY = 500;
    private final Bus bus;

    private SurfaceView fullscreenSurfaceView;
    private CustomMediaController mediaController;
    private MediaPlayer mediaPlayer;
    /**
     * Set by the latest GoToFullscreenEvent and read by leaveFullscreen, onPrepared and every
     * report, so none of these may run before an event has arrived.
     */
    private GoToFullscreenEvent fullscreenEvent;
    private GestureDetector videoGestureDetector;
    private String mediaPath;

    public FullscreenVideoViewGroup(Context context, Bus bus) {
        super(context);
        this.bus = bus;
		// Registering here lets goToFullscreenEvent receive events from construction on; onDestroy
		// unregisters.
		bus.register(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fits the surface to the full width and centres it vertically. Example: a 1080×1920 view
        // with a 1280×720 video gives proportion 1.778 and height (int)(1080 / 1.778) = 607. The
        // margin is then (1920 - 607) / 2 = 656, so the surface spans 656 to 1263. Nothing is
        // placed until a player exists.
        int height = bottom - top;
        int width = right - left;

        if (mediaPlayer != null) {
            double videoProportion = (double) mediaPlayer.getVideoWidth() / (double) mediaPlayer.getVideoHeight();
            int computedPageHeight = (int) (width / videoProportion);
            int marginFromTop = (height - computedPageHeight) / 2;
            fullscreenSurfaceView.layout(0, marginFromTop, width, marginFromTop + computedPageHeight);
        }
    }

	@Subscribe
    public void goToFullscreenEvent(GoToFullscreenEvent event) {
        this.fullscreenEvent = event;
        setUpRegion();
        load(fullscreenEvent.getMediaPath());
    }

	private void setUpRegion() {
		fullscreenSurfaceView = new SurfaceView(getContext());
		fullscreenSurfaceView.setVisibility(VISIBLE);
		fullscreenSurfaceView.setBackgroundColor(Color.TRANSPARENT);

		SurfaceHolder fullscreenSurfaceHolder = fullscreenSurfaceView.getHolder();
		mediaPlayer = new MediaPlayer();

		// With controls off the controller is null, and each later use of it checks for null
		// first.
		if (fullscreenEvent.getShowMediaControls()) {
			mediaController = new CustomMediaController(getContext(), this);
			mediaController.setAnchorView(fullscreenSurfaceView);
			mediaController.setMediaPlayer(this);
            mediaController.updateControls(true);
		} else {
			mediaController = null;
		}

		// The callback delivers surfaceCreated, which attaches the player's display once the
		// surface exists.
		fullscreenSurfaceHolder.addCallback(this);
		addView(fullscreenSurfaceView);
		setUpTouchListeners();
	}

    private void setUpTouchListeners() {
        PageRegionGestureAction onDoubleTap = new PageRegionGestureAction() {
            @Override
            public boolean handleMotionEventAction(MotionEvent... motionEvent) {
                leaveFullscreen();
                return true;
            }
        };

        PageRegionGestureAction onSingleTap = new PageRegionGestureAction() {
            @Override
            public boolean handleMotionEventAction(MotionEvent... motionEvent) {
                try {
                    // isPlaying throws IllegalStateException on a player in an invalid state, such
                    // as one already released; the catch below logs it and the tap is still
                    // consumed.
                    if (mediaPlayer.isPlaying()) {
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else {
                        play();
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "error attempting to call 'isPlaying' when media player not initialised", e);
                }
                return true;
            }
        };

        PageRegionGestureListener videoGestureListener = new PageRegionGestureListener(onSingleTap, onDoubleTap, null, null);
        videoGestureDetector = new GestureDetector(getContext(), videoGestureListener);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Always returning true keeps this view receiving the whole touch sequence, which
                // the detector needs to tell single taps from double taps.
                videoGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fullscreenSurfaceView.setBackgroundColor(Color.BLACK);
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.ended);
    }

	@Override // FullscreenControls
	public void goToFullscreen() {
	}

	@Override // FullscreenControls
	public void leaveFullscreen() {
		// The order matters. The report and the position read the player and mediaPath, so they
		// must run before stop and before unloadVideo, which releases the player and clears the
		// path.
		int position = fullscreenEvent.getSeekToPoint();
		// postMixpanelMediaEvent also reads the player, so either call can throw; the catch lets
		// leaving fullscreen carry on.
		try {
			postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.exit_fullscreen);
			position = mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			Log.e(TAG, "media player not usable when leaving fullscreen", e);
		}

        bus.post(new LeaveFullscreenEvent(fullscreenEvent.getVideoElementUuid(), fullscreenEvent.getMediaPath(), position));
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			Log.e(TAG, "unable to stop media", e);
		}
        unloadVideo();
		if (mediaController != null) {
			mediaController.hide();
		}
		fullscreenSurfaceView.setVisibility(GONE);
	}

    private void unloadVideo() {
        // The field still refers to the released player afterwards, and mediaPath is cleared only
        // when a player existed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.mediaPath = null;
        }
    }

    /**
     * Reads position and duration from the player at call time, so it throws IllegalStateException
     * whenever the player does; start, pause and seekTo do not catch that themselves.
     */
    private void postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type mediaEventType) {
        bus.post(new MixpanelReportMediaActionEvent(mediaEventType, MixpanelReportMediaActionEvent.Media.video, mediaPath,
                MixpanelReportMediaActionEvent.Source.page_action, fullscreenEvent.getVideoElementUuid(), mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), fullscreenEvent.getPageUuid()));
    }

	public void load(String mediaPath) {
		mediaPlayer.setOnPreparedListener(FullscreenVideoViewGroup.this);
		mediaPlayer.setOnCompletionListener(FullscreenVideoViewGroup.this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnErrorListener(this);
		fullscreenSurfaceView.setVisibility(View.VISIBLE);
		fullscreenSurfaceView.setBackgroundColor(Color.BLACK);

		this.mediaPath = mediaPath;
            try {
                // prepareAsync returns at once: success arrives in onPrepared and failure in
                // onError. An exception here is only logged, leaving the player unprepared so
                // playback never starts.
                mediaPlayer.setDataSource(getContext(), Uri.parse(mediaPath));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "Media: Error loading data source: " + mediaPath, e);
                e.printStackTrace();
            }
        }

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// setLayoutParams also requests a new layout, and onLayout then re-centres the surface
		// vertically.
		fullscreenSurfaceView.setLayoutParams(getScaledLayoutParams());
		fullscreenSurfaceView.requestFocus();
		fullscreenSurfaceView.layout(0, 0, getScaledLayoutParams().width, getScaledLayoutParams().height);

		// Start playback after a short delay rather than straight from the prepared callback
		FullscreenVideoViewGroup.this.postDelayed(new Runnable() {
			@Override
			public void run() {
                // Runs on the UI thread after FULLSCREEN_START_DELAY, taking the start point from
                // the event rather than from the player.
                play(fullscreenEvent.getSeekToPoint());
            }
		}, FULLSCREEN_START_DELAY);
	}

    /**
     * Makes the surface transparent so the video shows, then starts; an IllegalStateException from
     * start or from its report is logged instead of crashing.
     */
    public void play() {
        try {
            fullscreenSurfaceView.setVisibility(VISIBLE);
            fullscreenSurfaceView.setBackgroundColor(Color.TRANSPARENT);
            start();
        } catch (IllegalStateException e) {
            // catch potential crash when state machine is not in the correct state on video play, but we have
			// asked it to play
			Log.e(TAG, "unable to play media", e);
        }
    }

    /**
     * Returns without starting when the seek throws.
     */
    public void play(final int seekToPosition) {
        try {
            mediaPlayer.seekTo(seekToPosition);
        } catch (IllegalStateException e) {
            Log.e(TAG, "unable to seek media", e);
            return;
        }
        play();
    }

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		mediaPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	/**
	 * Scales the video to fit inside the surface without changing its aspect ratio, by comparing
	 * how far each axis would stretch. A 1080×1920 surface with a 1280×720 video gives ratios 0.84
	 * and 2.67, so the result is 1080×607. A 2000×1000 surface gives 1.56 and 1.39, so the result
	 * is 1777×1000. The surface's own layout params object is changed in place and returned.
	 */
	private LayoutParams getScaledLayoutParams() {
		int surfaceWidth = fullscreenSurfaceView.getWidth();
		int surfaceHeight = fullscreenSurfaceView.getHeight();
		double videoProportion;

		// Get the width/height of the video
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float surfaceWidthActual = surfaceWidth / videoWidth;
        float surfaceHeightActual = surfaceHeight / videoHeight;
		videoProportion = videoWidth / videoHeight;
		LayoutParams surfaceVideoParams = fullscreenSurfaceView.getLayoutParams();

		if (surfaceWidthActual > surfaceHeightActual) {
			surfaceVideoParams.width = (int) (surfaceHeight * videoProportion);
			surfaceVideoParams.height = surfaceHeight;
		} else {
			surfaceVideoParams.width = surfaceWidth;
			surfaceVideoParams.height = (int) (surfaceWidth / videoProportion);
		}
		return surfaceVideoParams;
	}

	@Override   // MediaPlayerControl
	public void start() {
		mediaPlayer.start();
		postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.play);
	}

	@Override   // MediaPlayerControl
	public void pause() {
		mediaPlayer.pause();
		postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.pause);
	}

	@Override   // MediaPlayerControl
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override   // MediaPlayerControl
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	/**
	 * The report goes out before the seek, so it carries the position being left rather than the
	 * target.
	 */
	@Override   // MediaPlayerControl
	public void seekTo(int position) {
		postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.seeked);
		mediaPlayer.seekTo(position);
	}

	@Override   // MediaPlayerControl
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override   // MediaPlayerControl
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Returning true lets the controller enable its pause and seek buttons.
	 */
	@Override   // MediaPlayerControl
	public boolean canPause() {
		return true;
	}

	@Override   // MediaPlayerControl
	public boolean canSeekBackward() {
		return true;
	}

	@Override   // MediaPlayerControl
	public boolean canSeekForward() {
		return true;
	}

	@Override   // MediaPlayerControl
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * Shows a toast only when offline, then releases the player. Returning true marks the error as
	 * handled, so MediaPlayer does not also call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		Log.e(TAG, "Media: onError called what: " + what);
		CheckInternetConnectivityService checkInternetConnectivityService = new CheckInternetConnectivityService(getContext());
		if (!checkInternetConnectivityService.isOnline()) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.video_error_toast), Toast.LENGTH_LONG).show();
		}
        unloadVideo();
		return true;
	}

    /**
     * Releasing the player and unregistering from the bus stop further playback and events for
     * this view.
     */
    @Override
    public void onDestroy() {
        unloadVideo();
        bus.unregister(this);
    }
}
