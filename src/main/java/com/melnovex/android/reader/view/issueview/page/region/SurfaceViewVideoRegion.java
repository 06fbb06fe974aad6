/*
 * Shows an embedded page video: a poster ImageView sits under a SurfaceView, and a MediaPlayer
 * draws onto that surface once the holder reports it created. setUpRegion builds the views and
 * starts the poster and media loads. load prefers a local file over a streaming path and prepares
 * asynchronously; onPrepared then sizes the views and starts playback only if play was requested
 * meanwhile. Going fullscreen posts GoToFullscreenEvent and releases this player, and a matching
 * LeaveFullscreenEvent builds a new one that resumes at the handed-back position. Other regions
 * hide their surfaces while fullscreen is shown and restore them afterwards.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.GoToFullscreenEvent;
import com.melnovex.android.reader.event.LeaveFullscreenEvent;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.reporting.events.MixpanelReportMediaActionEvent;
import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService;
import com.melnovex.android.reader.view.issueview.page.imageloader.ImageLoadedCallback;
import com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Playable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Resizable;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Rotatable;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureAction;
import com.melnovex.android.reader.view.issueview.page.touch.PageRegionGestureListener;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * Acts as its own MediaController.MediaPlayerControl, so the controller's buttons call start,
 * pause, seekTo and the getters below, and each of these forwards to whatever player the
 * mediaPlayer field holds at that moment.
 */
public class SurfaceViewVideoRegion extends ViewGroup implements PageElement, Resizable, Rotatable,
        Playable, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl,
        MediaPlayer.OnCompletionListener, CustomMediaController.FullscreenControls,
        MediaPlayer.OnErrorListener {

    private static final String TAG = SurfaceViewVideoRegion.class.getName();
    private final Context context;
    private final Bus bus;
    private final ImageViewRecyclingService imageViewRecyclingService;
    private final PathFactory pathFactory;
    private final Element elementData;
    private final String mediaResourcePath;
    private final String mediaFileType;
    private final String imageResourcePath;
    private final String imageFileExtension;
    /**
     * Start from the element's size and change only through the setters further down.
     */
    private int elementWidth;
    private int elementHeight;
    /**
     * Stays 1 until onPrepared derives it from the video. onLayout divides width by it, so before
     * preparation a 400-wide region lays its children out 400 high.
     */
    private double videoAspectRatio;
    /**
     * Passed to every poster image load.
     */
    private double scaling;
    private ImageView videoBackground;
    private SurfaceView surfaceVideo;
    /**
     * Null after unloadVideo or destroyRegion; load(String, String, String) and the fullscreen
     * return path create a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next load or unload; play starts the player only while
     * it is set.
     */
    private boolean mediaLoaded;
    /**
     * Path last given to setDataSource, or null when nothing is loaded; loadMedia compares against
     * it to skip reloading the same media.
     */
    private String mediaPath;
    /**
     * Remembers a play request that arrived before preparation finished, so that onPrepared can
     * honour it.
     */
    private boolean playCalled;
    private CustomMediaController mediaController;
    private GestureDetector videoGestureDetector;

    /**
     * Saved when another region goes fullscreen and restored when it leaves. It defaults to 0,
     * which equals View.VISIBLE.
     */
    private int surfaceViewVisibility;
    /**
     * Null until the first poster image callback runs; load puts it back on the background view
     * for each media load.
     */
    private Drawable backgroundDrawable;
    private VideoState currentVideoState;
    /**
     * Held from the leave event until onPrepared reads its seek position, then cleared.
     */
    private LeaveFullscreenEvent leaveFullscreenEvent;
    private ResourceManager<ImageView> resourceManager;
    /**
     * Poster filename last loaded; empty until the first image callback sets it.
     */
    private String posterImage;

    private String pageUuid;

    public SurfaceViewVideoRegion(Context context, String mediaResourcePath, String mediaFileType,
                                  String imageResourcePath, String imageFileExtension, double scaling,
                                  Element element, Bus bus, ImageViewRecyclingService imageViewRecyclingService,
                                  PathFactory pathFactory, ResourceManager<ImageView> resourceManager, String pageUuid) {
        super(context);
        this.context = context;
        this.bus = bus;
        this.imageViewRecyclingService = imageViewRecyclingService;
        this.pathFactory = pathFactory;
        this.elementData = element;
        this.mediaResourcePath = mediaResourcePath;
        this.mediaFileType = mediaFileType;
        this.imageResourcePath = imageResourcePath;
        this.imageFileExtension = imageFileExtension;
        this.pageUuid = pageUuid;

        this.elementWidth = element.getWidth();
        this.elementHeight = element.getHeight();
        this.resourceManager = resourceManager;

        videoAspectRatio = 1d;
        this.scaling = scaling;
        backgroundDrawable = null;
        posterImage = "";

        // Paired with the unregister in destroyRegion; the @Subscribe fullscreen handlers run only
        // while this registration holds.
        bus.register(this);

        setUpRegion();
    }

    @Override
    public void load(String mediaFilename, String imageFilename, String mediaUrl) {
        // The player is released and nulled by unloadVideo, so it is recreated before loadMedia
        // uses it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        String backgroundImagePath = pathFactory.createPath(imageResourcePath, imageFilename + "." + imageFileExtension);

        //load the image from the file system (if we don't already have one) for the poster image
        if ((backgroundDrawable == null) || ((!posterImage.isEmpty()) && (!posterImage.equals(imageFilename)))) {
            posterImage = imageFilename;
            ImageLoadedCallback imageLoadedCallback = new ImageLoadedCallback() {
                @Override
                public void imageLoaded(ImageView image) {
                    onPosterImageLoaded(image);
                }
            };
            resourceManager.loadImageFromPath(backgroundImagePath, videoBackground, context, scaling, imageLoadedCallback);
        }
        // Cleared so that this load does not autoplay because of an earlier request.
        playCalled = false;
        loadMedia(mediaUrl, mediaFilename);
    }

    private void onPosterImageLoaded(ImageView image) {
        backgroundDrawable = image.getDrawable();
        // The poster comes to the front only while the video is not playing, so a late image does
        // not cover running playback.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            videoBackground.setVisibility(VISIBLE);
            videoBackground.bringToFront();
        }
    }

    private void loadMedia(String mediaUrl, String mediaFilename) {
        String localMediaPath = pathFactory.createPath(mediaResourcePath, mediaFilename + "." + mediaFileType);
        // Streaming path is the API base string resource joined with mediaUrl and the file type.
        String streamingMediaPath = pathFactory.createPath(context.getResources().getString(R.string.magazine_api_url), mediaUrl + "." + mediaFileType);

        //check if the media being loaded is already in the mediaPlayer/ not null
        if (mediaPath == null || (!mediaPath.equals(localMediaPath) && !mediaPath.equals(streamingMediaPath))) {
            // if its not the same as the one currently loaded (or one is not loaded) unload the media file
            if (mediaPath != null) {
                // reset returns the player to idle so setDataSource can be called again. This is
                // skipped when mediaPath is null, because nothing is set or the failed load
                // already reset the player.
                mediaPlayer.reset();
            }

            // check if the file exists locally, if not try to stream it from the network
            File mediaFile = new File(localMediaPath);
            if (mediaFile.exists()) {
                load(localMediaPath);
            } else if (!mediaUrl.equals("null")) {
                load(streamingMediaPath);
            } else {
                // Posted before unloadVideo because the event reads position and duration from the
                // player, which unloadVideo releases and nulls.
                postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.ended);
                unloadVideo();
            }
        }
    }

    private void load(String mediaPath) {
        // Listeners are set on each load because the player may be a freshly created one.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        this.mediaPath = mediaPath;
        // Both flags drop here; onPrepared sets mediaLoaded again, and a play call made before
        // then only sets playCalled.
        mediaLoaded = false;
        playCalled = false;

        setVisibility(View.VISIBLE);
        surfaceVideo.setVisibility(View.VISIBLE);
        // The black background covers the surface until play switches it to transparent.
        surfaceVideo.setBackgroundColor(Color.BLACK);
        videoBackground.setImageDrawable(backgroundDrawable);
        videoBackground.requestFocus();

        try {
            mediaPlayer.setDataSource(context, Uri.parse(mediaPath));
            // prepareAsync returns at once, and onPrepared or onError follows later on the
            // player's callbacks.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Failed to load media from the path: " + mediaPath, e);
            // Clearing mediaPath makes the next loadMedia treat this media as unloaded and try
            // again.
            mediaPlayer.reset();
            this.mediaPath = null;
        }
    }

    private void unloadVideo() {
        // After this the player is gone, and any method that touches mediaPlayer needs a later
        // load to recreate it first.
        mediaPlayer.release();
        mediaPlayer = null;
        currentVideoState = VideoState.IDLE;
        mediaPath = null;
        mediaController.hide();
        playCalled = false;
        mediaLoaded = false;
        leaveFullscreenEvent = null;
        // Hidden until the next load makes the surface visible again.
        surfaceVideo.setVisibility(View.GONE);
    }

    @Override
    public void destroyRegion() {
        // Releases the player, stops bus delivery and hands the poster view back for recycling.
        mediaController.hide();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bus.unregister(this);
        imageViewRecyclingService.recycleImageView(videoBackground);
    }

    @Override
    public void play() {
        // Set first so that, when the media is still preparing, onPrepared starts playback later.
        playCalled = true;
        try {
            if (mediaLoaded) {
                surfaceVideo.bringToFront();
                surfaceVideo.setBackgroundColor(Color.TRANSPARENT);
                start();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "unable to play media", e);
        }
    }

    @Override
    public void play(int seekToPosition) {
        // Seeks on the player directly rather than through seekTo, so no seeked event is posted;
        // needs a non-null player.
        mediaPlayer.seekTo(seekToPosition);
        play();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = (bottom - top);
        int width = (right - left);
        int scaledHeight = (int) (width / videoAspectRatio);
        // Centres both children vertically. Example: 400x300 with ratio 16/9 gives scaledHeight
        // 225 and offset (300-225)/2 = 37.
        int heightOffset = (height - scaledHeight) / 2;

        videoBackground.layout(0, heightOffset, width, heightOffset + scaledHeight);
        surfaceVideo.layout(0, heightOffset, width, heightOffset + scaledHeight);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaLoaded = true;
        // getScaledLayoutParams also sets videoAspectRatio, which the next onLayout uses to size
        // both children.
        videoBackground.setLayoutParams(getScaledLayoutParams());
        surfaceVideo.requestFocus();
        mediaController.bringToFront();
        // Resumes at the position handed back from fullscreen, otherwise at 0.
        mediaPlayer.seekTo(leaveFullscreenEvent == null ? 0 : leaveFullscreenEvent.getSeekToPosition());
        leaveFullscreenEvent = null;
        if (playCalled) {
            // Plays 20 ms later on the view's message queue instead of inside this callback.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, 20);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Puts the poster back over the last frame and reports the end.
        mediaController.hide();
        videoBackground.setVisibility(VISIBLE);
        videoBackground.bringToFront();
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.ended);
    }

    @Subscribe
    public void leaveFullscreenEvent(LeaveFullscreenEvent leaveFullscreenEvent) {
        // if we are the expected receiving fullscreen view, bring the video back
        if (leaveFullscreenEvent.getVideoElementUuid().equals(elementData.getElementUuid())) {
            // Fullscreen handing the mediaplayer over to the embedded view
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaController.updateControls(false);

            //this element has been sent back to pick up where it was left so it requires the seekTo value
            this.leaveFullscreenEvent = leaveFullscreenEvent;
            // play runs before preparation finishes, so it only sets playCalled, and onPrepared
            // seeks and then starts.
            load(leaveFullscreenEvent.getMediaPath());
            play();
        } else {
            // Other regions restore the visibility they saved when fullscreen began.
            surfaceVideo.setVisibility(surfaceViewVisibility);
        }
    }

    @Subscribe
    public void goToFullscreenEvent(GoToFullscreenEvent goToFullscreenEvent) {
        // Only the other regions pause and hide; the originating one has already unloaded itself
        // in goToFullscreen.
        if (!elementData.getElementUuid().equals(goToFullscreenEvent.getVideoElementUuid())) {
            // Hide the surface view whilst in fullscreen
            surfaceViewVisibility = surfaceVideo.getVisibility();
            try{
                if(null != mediaPlayer) {
                    mediaPlayer.pause();
                }
            }catch(IllegalStateException ex){
                Log.e(TAG,"Unable to pause media player: ",ex);
            }
            surfaceVideo.setVisibility(View.GONE);
        }
    }


    @Override
    public void goToFullscreen() {
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.enter_fullscreen);
        // Posted before stop and unloadVideo because it reads mediaPath and the current position,
        // both gone afterwards.
        bus.post(new GoToFullscreenEvent(elementData.getElementUuid(), mediaPath, mediaPlayer.getCurrentPosition(), elementData.showControls(),pageUuid));

        mediaPlayer.stop();
        
        unloadVideo();
        // move the focus away from the surface view
        getParent().clearChildFocus(surfaceVideo);
    }

    private void postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type mediaEventType) {
        // Reads position and duration from the player, so callers must post before the player is
        // released.
        bus.post(new MixpanelReportMediaActionEvent(mediaEventType, MixpanelReportMediaActionEvent.Media.video,
                mediaPath, MixpanelReportMediaActionEvent.Source.page_action, elementData.getElementUuid(), mediaPlayer.getCurrentPosition(),
                mediaPlayer.getDuration(), pageUuid));
    }

    private void setUpRegion() {
        // The player is created here, before load runs below, so that call reuses it. setDisplay
        // waits for surfaceCreated, which uses whichever player is current by then.
        surfaceVideo = new SurfaceView(context);
        surfaceVideo.setBackgroundColor(Color.TRANSPARENT);
        SurfaceHolder surfaceHolder = surfaceVideo.getHolder();
        mediaPlayer = new MediaPlayer();
        currentVideoState = VideoState.IDLE;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaController = new CustomMediaController(context, this);
        videoBackground = new ImageView(context);
        surfaceHolder.addCallback(this);

        // Without controls there is no controller binding and no tap handling at all.
        if (elementData.showControls()) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(surfaceVideo);
            setUpTouchListeners();
        }

        //load the poster image to start with
        String backgroundImagePath = pathFactory.createPath(imageResourcePath, elementData.getImageFilename() + "." + imageFileExtension);
        ImageLoadedCallback imageLoadedCallback = new ImageLoadedCallback() {
            @Override
            public void imageLoaded(ImageView image) {
                // Setting posterImage here is what enables the filename comparison in load later
                // on.
                posterImage = elementData.getImageFilename();
                onPosterImageLoaded(image);
            }
        };
        resourceManager.loadImageFromPath(backgroundImagePath, videoBackground, context, scaling, imageLoadedCallback);

        //load the media player now
        String mediaFilename = elementData.getMediaFilename();
        // With no media filename only the poster is shown; the views are still added below.
        if (mediaFilename != null && !mediaFilename.isEmpty()) {
            load(mediaFilename, elementData.getImageFilename(), elementData.getMediaUrl());
        }

        // The background is added first and the surface second, so the surface draws on top until
        // a bringToFront call reorders them.
        addView(videoBackground);
        addView(surfaceVideo);
    }

    private void setUpTouchListeners() {
        PageRegionGestureAction onDoubleTap = new PageRegionGestureAction() {
            @Override
            public boolean handleMotionEventAction(MotionEvent... event) {
                // Without a player (after an error) there is nothing to take fullscreen.
                if (mediaPlayer != null) {
                    goToFullscreen();
                }
                return true;
            }
        };
        PageRegionGestureAction onSingleTap = new PageRegionGestureAction() {
            @Override
            public boolean handleMotionEventAction(MotionEvent... event) {
                try {
                    // After an error the player is released and null, and play() waits for a load.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaController.show();
                    } else if (currentVideoState == VideoState.PLAYBACK_COMPLETED) {
                        play(0);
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
        videoGestureDetector = new GestureDetector(context, videoGestureListener);
        // The touch listener is on the poster view and returns true, so it consumes every touch
        // event it gets.
        videoBackground.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                videoGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Fits the video inside the surface. Example: a 400x300 surface with 1280x720 video gives
     * widthRatio 0.3125 and heightRatio 0.417, so the width stays 400 and the height is 400/1.78 =
     * 225. The surface's own params object is modified and returned.
     */
    private ViewGroup.LayoutParams getScaledLayoutParams() {
        int surfaceViewWidth = surfaceVideo.getWidth();
        int surfaceViewHeight = surfaceVideo.getHeight();
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();

        float widthRatio = surfaceViewWidth / videoWidth;
        float heightRatio = surfaceViewHeight / videoHeight;
        videoAspectRatio = videoWidth / videoHeight;

        ViewGroup.LayoutParams surfaceVideoParams = surfaceVideo.getLayoutParams();

        if (widthRatio > heightRatio) {
            surfaceVideoParams.width = (int) (surfaceViewHeight * videoAspectRatio);
            surfaceVideoParams.height = surfaceViewHeight;
        } else {
            surfaceVideoParams.width = surfaceViewWidth;
            surfaceVideoParams.height = (int) (surfaceViewWidth / videoAspectRatio);
        }

        Log.i(TAG, "Width: " + surfaceVideoParams.width  + " | height: " +  surfaceVideoParams.height);
        return surfaceVideoParams;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //Check for internet connection
        CheckInternetConnectivityService checkInternetConnectivityService = new CheckInternetConnectivityService(context);
        // A toast appears only when offline, but the video is unloaded for every error. Returning
        // true marks the error handled, so MediaPlayer does not go on to call onCompletion.
        if (!checkInternetConnectivityService.isOnline()) {
            //Prompt user to switch on wifi/ connect to the internet
            Toast.makeText(context, context.getResources().getString(R.string.video_error_toast), Toast.LENGTH_LONG).show();
        }
        unloadVideo();
        return true;
    }

    @Override
    public void start() {
        // Records the state that the single-tap handler checks, then reports the play.
        mediaPlayer.start();
        currentVideoState = VideoState.STARTED;
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.play);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        currentVideoState = VideoState.PAUSED;
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.pause);
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        postMixpanelMediaEvent(MixpanelReportMediaActionEvent.Type.seeked);
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is reported, so the controller shows 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        // All three return true, so the controller enables pause and both seek directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the surface to the player current at creation time.
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        // Built from the element data, not from the elementWidth and elementHeight fields the
        // setters change.
        ElementLayout.ElementLayoutParams params = new ElementLayout.ElementLayoutParams(elementData.getX(), elementData.getY(), elementData.getWidth(), elementData.getHeight());
        return params;
    }

    @Override
    public void setElementHeight(int elementHeight) {
        this.elementHeight = elementHeight;
        // Reassigning the same params makes the view request a new layout.
        setLayoutParams(getLayoutParams());
    }

    @Override
    public void setElementWidth(int elementWidth) {
        this.elementWidth = elementWidth;
        setLayoutParams(getLayoutParams());
    }

    @Override
    public int getElementHeight() {
        return this.elementHeight;
    }

    @Override
    public int getElementWidth() {
        return this.elementWidth;
    }

    @Override
    public int getZIndex() {
        return elementData.getZIndex();
    }

    @Override
    public void leaveFullscreen() {
    }

}
