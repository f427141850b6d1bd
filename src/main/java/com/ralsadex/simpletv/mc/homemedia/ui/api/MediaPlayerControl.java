/*
 * Declares the controls a media player exposes: start, pause, stop, quit, seeking, position and
 * duration queries, volume, mute, and starting from a URL. It also defines int codes for player
 * states, messages and two error kinds. getState returns an int, so callers compare it against the
 * STATE_ constants, where STATE_ERROR is -1.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.api;

public interface MediaPlayerControl
{
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_PLAYBACK_COMPLETED = 5;
    int STATE_STOP = 6;
    int STATE_RELEASING = 6;
    int STATE_ERROR = -1;

    int MESSAGE_QUIT = 1;
    int MESSAGE_PREPARED = 2;
    int MESSAGE_BUFFERING = 3;
    int MESSAGE_STARTPLAY = 4;
    int MESSAGE_PREPARING = 5;
    int MSSSAGE_BUSY = 6;
    int MSSSAGE_COMPLETION = 7;
    int MSSSAGE_SEEKED = 8;

    int ERROR_UNKOWNVIDEO = 10;
    int ERROR_FILEIO = 11;

    void start();

    void pause();

    void quit();

    void stop();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getState();
    
    boolean isSeeking();
    
    void setvolume(int volume);
    
    int getvolume();
    
    void setmute(boolean mute);
    
    boolean getmute();

    void start(String url);
    
    String getDisplayName();
}
