/*
 * Plays one page element's audio clip through an Android MediaPlayer while acting as a page
 * element that has no size or visual layout: width, height and z-index are 0, visibility changes
 * are ignored, and layout params throw. load chooses the source: first a local file under the
 * issue's media folder, then a remote URL, and builds the player. play calls load when no player
 * exists, starts playback and posts a play report on the event bus. The player's completion
 * listener posts an ended report, and destroyRegion stops and releases the player.
 */
package com.melnovex.android.reader.view.issueview.page.region;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.reporting.events.MixpanelReportMediaActionEvent;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.issueview.page.region.pageactions.Playable;
import com.squareup.otto.Bus;

import java.io.File;

public class AudioRegion implements PageElement, Playable {

    private static final String TAG = AudioRegion.class.getName();
    /**
     * Used in load for both the reported name mediaFile and the local path and remote URL.
     */
    private final String audioFileExtension;
    private final Context context;
    private final Element elementData;
    /**
     * Stays null until load builds a player, and MediaPlayer.create returns null on failure, so
     * every use is null-checked.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Clip name sent in every report event; load sets it.
     */
    private String mediaFile;
    private final Bus bus;
    private String issueDirPath;
    private PathFactory pathFactory;
    private String pageUuid;

    public AudioRegion(Context context, Element element, String audioFileExtension, Bus bus, String issueDirPath, PathFactory pathFactory, String pageUuid) {
        this.audioFileExtension = audioFileExtension;
        this.context = context;
        this.elementData = element;
        this.bus = bus;
        this.issueDirPath = issueDirPath;
        this.pathFactory = pathFactory;

        this.pageUuid = pageUuid;

        Log.i(TAG, "AudioRegion constructor call element uuid: " + element.getElementUuid());

    }

    /**
     * Runs only from the completion listener set in setUpMediaPlayer, so the player exists when
     * its position and duration are read.
     */
    private void onAudioFinished(){
        bus.post(new MixpanelReportMediaActionEvent(
                MixpanelReportMediaActionEvent.Type.ended,
                MixpanelReportMediaActionEvent.Media.audio,
                mediaFile,
                MixpanelReportMediaActionEvent.Source.page_action,
                elementData.getElementUuid(),
                mediaPlayer.getCurrentPosition(),
                mediaPlayer.getDuration(),
                pageUuid
        ));

    }

    @Override
    public ElementLayout.ElementLayoutParams getElementLayoutParams() {
        // Throws, so layout code must never ask this region for placement.
        throw new IllegalStateException("getElementLayoutParams should not be called on AudioRegion as it cannot be added to a layout");
    }

    @Override
    public int getElementHeight() {
        return 0;
    }

    @Override
    public int getElementWidth() {
        return 0;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setVisibility(int visibilityFlag){
        //NO OP
    }

    private void setUpMediaPlayer(Uri mediaPath){
        // MediaPlayer.create prepares the player before returning and gives null if the source
        // cannot be opened.
        mediaPlayer = MediaPlayer.create(context, mediaPath);
        if (mediaPlayer == null) {
            Log.w(TAG, "AudioRegion could not create player for: " + mediaPath);
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onAudioFinished();
            }
        });
    }

    @Override
    public void load(String mediaFilename, String imageFilename, String mediaUrl) {

        mediaFile = mediaFilename + audioFileExtension;
        Log.i(TAG, "AudioRegion mediaFile: " + mediaFile);

        // Local path is built from issue directory, issue uuid, page uuid, "media" and the file
        // name joined to the extension with a dot.
        String audioPath = pathFactory.createPath(issueDirPath,elementData.getPublicationIssueUuid(), elementData.getPageUuid(),"media", mediaFilename + "." + audioFileExtension);
        final File audioFileFromSd = new File(audioPath);
        if (audioFileFromSd.exists()) {
            setUpMediaPlayer(Uri.fromFile(audioFileFromSd));
        } else if (!mediaUrl.equals("null")) {
            // Remote source is the API base URL from resources joined with mediaUrl plus a dot and
            // the extension.
            String audioFileUrl = pathFactory.createPath(context.getResources().getString(R.string.magazine_api_url), mediaUrl + "." + audioFileExtension);
            setUpMediaPlayer(Uri.parse(audioFileUrl));
        } else if (mediaPlayer != null) {
            mediaPlayer.stop();
            bus.post(new MixpanelReportMediaActionEvent(
                    MixpanelReportMediaActionEvent.Type.ended,
                    MixpanelReportMediaActionEvent.Media.audio,
                    mediaFile,
                    MixpanelReportMediaActionEvent.Source.page_action,
                    elementData.getElementUuid(),
                    mediaPlayer.getCurrentPosition(),
                    mediaPlayer.getDuration(),
                    pageUuid
            ));
        }
    }

    @Override
    public void destroyRegion() {
        // Release frees the player's native resources; after it the player cannot be used again.
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void play() {
        Log.i(TAG, "AudioRegion start");
        // The player may not have been created yet, so load it first

        if (mediaPlayer == null) {
            // Uses the element's own media names, so play works without an earlier load call.
            load(elementData.getMediaFilename(), elementData.getImageFilename(), elementData.getMediaUrl());
        }
        // Checked again because load can leave the player null if no source exists or creation
        // fails.
        if(mediaPlayer != null) {
            mediaPlayer.start();
            // The play report carries the position at start, which is 0 on a newly built player.
            bus.post(new MixpanelReportMediaActionEvent(
                    MixpanelReportMediaActionEvent.Type.play,
                    MixpanelReportMediaActionEvent.Media.audio,
                    mediaFile,
                    MixpanelReportMediaActionEvent.Source.page_action,
                    elementData.getElementUuid(),
                    mediaPlayer.getCurrentPosition(),
                    mediaPlayer.getDuration(),
                    pageUuid
            ));
        }
    }

    @Override
    public void play(int seekToPosition) {
        this.play();
    }

}
