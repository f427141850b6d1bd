/*
 * Declares the operations a player exposes: position, seeking, duration and progress, start,
 * pause, stop and quit, volume, mute, state and display name, with no implementation here.
 */
package com.ralsadex.simpletv.mc.homemedia.interfc;

/**
*@Description：视频播放的方法接口
*/
public interface IPlayerControl {
    int getCurrentPosition();

    void seekTo(int pos);

    boolean IsPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
    
    int GetDuration();
    
    int GetPlayingProgress();
    
    void StartPlayVideo();
    
    void StartPlayVideo(String id);
    
    void Pause();

	int getvolume();

	void setvolume(int volume);

	boolean getmute();
	
	int getState();
	void setmute(boolean status);
	String getDisplayName();
	boolean isSeeking();
	void stop();
	void quit();
}
