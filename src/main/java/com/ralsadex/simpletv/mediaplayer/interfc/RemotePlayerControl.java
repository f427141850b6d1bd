/*
 * Adds remote-renderer state to the player control. MsiCallbackService compares play metadata
 * against the media type strings and returns the play state strings from getTransportInfo.
 */
package com.ralsadex.simpletv.mediaplayer.interfc;

public interface RemotePlayerControl extends IMediaPlayerControl {
	public String VIDEO_MEDIATYPE = "object.item.video";
	public String AUDIO_MEDIATYPE = "object.item.audio";
	public String IMAGE_MEDIATYPE = "object.item.image";
	public String PLAYING_PLAYSTATE = "PLAYING";
	public String PAUSE_PLAYSTATE = "PAUSED_PLAYBACK";
	public String STOP_PLAYSTATE = "STOPPED";
	public String TRANSITIONING_PLAYSTATE = "TRANSITIONING";

	public String getRemotePlaystate();

	public void setRemoteMediaType(String mediatype);

	public void setRemoteDeviceid(String deviceid);
}
