/*
 * Contract for driving a player: start playback with or without a path, pause, stop, quit, step to
 * next or previous, seek, and set volume or mute. Queries cover duration, position, buffering,
 * state, display name and which controls are allowed.
 */
package com.ralsadex.simpletv.mc.online.video.interfc;

public interface IPlayerControl {

	public void next();

	public void prev();
	public void StartPlayVideo();
	public int GetDuration();
	public boolean IsPlaying();
	public int GetPlayingProgress();
	public void quit();
	public void Pause();
	public void StartPlayVideo(String path);
	public int getCurrentPosition();
	public int getBufferPercentage();
	public int getState();
	public int getvolume();
	public void setvolume(int vol);
	public boolean getmute();
    public void setmute(boolean ismute);
    public boolean isSeeking();
    public void seekTo(int progress);
    public void setIsShowActivity(boolean isShow);
    public boolean isShowActivity();
    public String getDisplayName();
    public void stop();
    public boolean canPause();
    public boolean canSeekBackward();
    public boolean canSeekForward();
}
