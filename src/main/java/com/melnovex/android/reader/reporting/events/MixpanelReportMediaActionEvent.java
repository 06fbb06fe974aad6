/*
 * Page action event for a video or audio element, recording what happened, what caused it and the
 * playback position and length.
 */
package com.melnovex.android.reader.reporting.events;

public class MixpanelReportMediaActionEvent extends MixpanelReportPageActionEvent {
	
	public enum Type {
		play,
		pause,
		seeked,
		ended,
		enter_fullscreen,
		exit_fullscreen,
	}
	
	public enum Media {
		video,
		audio,
	}
	
	public enum Source {
		controls,
		page_change,
		page_action,
	}
	
	private Type type;
	private Media media;
	private String mediaFile;
	private Source source;
	private String mediaElementUuid;
	private float currentTime;
	private float mediaLength;
	
	public MixpanelReportMediaActionEvent(Type type, Media media, String mediaFile, Source source, String mediaElementUuid, float currentTime, float mediaLength, String pageUuid) {
		super(pageUuid);
		this.type = type;
		this.media = media;
		this.mediaFile = mediaFile;
		this.source = source;
		this.mediaElementUuid = mediaElementUuid;
		// Both times are divided by 1000 on the way in, so the getters return values scaled down
		// by 1000; for example 90000 becomes 90.0.
		this.currentTime = currentTime/1000f;
		this.mediaLength = mediaLength/1000f;
	}
	
	public Type getType() { return type; }
	public Media getMedia() { return media; }
	public String getMediaFile() { return mediaFile; }
	public Source getSource() { return source; }
	public String getMediaElementUuid() { return mediaElementUuid; }
	public float getCurrentTime() { return currentTime; }
	public float getMediaLength() { return mediaLength; }
	public String getPercentageComplete() {
		// A zero current time returns 0% without dividing; otherwise the ratio is multiplied by
		// 100 and the float's own text is used with no rounding, so 45000 of 90000 gives 50.0%.
		return currentTime == 0f ? "0%" : (currentTime/mediaLength*100f) + "%";
	}
	
}
