/*
 * Declares the player operations that the rest of the program drives: play by URL (optionally into
 * a VideoView), transport, volume, mute and state queries, and registering an engine callback. The
 * MEDIA_TYPE constants choose which implementation MediaPlayerEngine builds.
 */
package com.ralsadex.simpletv.mediaplayer.interfc;

import com.ralsadex.simpletv.mediaplayer.video.VideoView;

public interface IMediaPlayerControl {
	/**
	 * Media Type for the player engine.
	 */
	public static final int MEDIA_TYPE_MUSIC = 0;
	/**
	 * MediaPlayerEngine.setmediatype builds the audio control only for MEDIA_TYPE_MUSIC and the
	 * video control for any other value.
	 */
	public static final int MEDIA_TYPE_VIDEO = 1;

	public void play(String url, VideoView vview);

	public void play(String url);

	public void pause();

	public void resume();

	public void stop();

	public void seekTo(int miltime);

	public boolean getmute();

	public void setmute(boolean ismute);

	public int getvolume();

	public void setvolume(int volume);

	public int getState();

	public int getDuration();

	public int getCurrentPosition();

	public int getBufferPercentage();

	public int getPreDownloadPercentage();

	public boolean isPlaying();
	
	public boolean isSeeking();

	public String getDisplayName();

	public void setplayenginecallback(IPlayerEngineCallback ipec);

	public void release();
}
