/*
 * Implements IMediaPlayerControl for local video by delegating playback, seeking and status
 * queries to the MediaPlayerFsm singleton, which it looks up again on each call. The class is
 * itself a lazily created singleton, and release clears the instance so that the next
 * getVideoPlayerControl builds a new one. play(path, videoview) hands the path to the VideoView,
 * while volume, mute, display name and download progress are stubs that return fixed values. The
 * engine callback sits in a static field that outlives release and is exposed through
 * getplayenginecallback.
 */
package com.ralsadex.simpletv.mediaplayer.video;

import android.util.Log;

import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;

public class VideoPlayerControl implements IMediaPlayerControl {
    private final static String TAG = "SimpleTV-MediaPlayer-VideoPlayerControl";
    private static VideoPlayerControl instance = null;
    private static IPlayerEngineCallback m_playerenginecallback = null ;

    private VideoPlayerControl() {
        // Called only for its effect of obtaining the MediaPlayerFsm singleton before any control
        // call; the return value is discarded.
        MediaPlayerFsm.getMediaPlayerFsm();
    }

    public static VideoPlayerControl getVideoPlayerControl() {
        // The first call creates the instance, and later calls return it until release sets it
        // back to null.
        if (instance == null) {
            instance = new VideoPlayerControl();
        }
        return instance;
    }

    @Override
    public void play(String path, VideoView videoview) {
        Log.d(TAG, "play path is " + path);

        // Only sets the path on the view and does not start playback here; a null videoview throws
        // NullPointerException.
        videoview.setVideoPath(path);
    }

    @Override
    public void resume() {
        // Same call as start(): both resume the state machine.
        MediaPlayerFsm.getMediaPlayerFsm().start();
    }

    public void start() {
        MediaPlayerFsm.getMediaPlayerFsm().start();
    }

    @Override
    public void stop() {
        MediaPlayerFsm.getMediaPlayerFsm().stop();
    }

    @Override
    public void pause() {
        MediaPlayerFsm.getMediaPlayerFsm().pause();
    }

    @Override
    public int getDuration() {
        return MediaPlayerFsm.getMediaPlayerFsm().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        MediaPlayerFsm.getMediaPlayerFsm().seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return MediaPlayerFsm.getMediaPlayerFsm().isPlaying();
    }

    @Override
    public int getState() {
        return MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus();
    }

    @Override
    public int getBufferPercentage() {
        return MediaPlayerFsm.getMediaPlayerFsm().getBufferPercentage();
    }

    @Override
    public void play(String path) {
    }

    @Override
    public void release() {
        // Drops only the singleton reference; MediaPlayerFsm and the static callback keep their
        // state.
        instance = null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public void setmute(boolean mute) {

    }

    @Override
    public boolean getmute() {
        return false;
    }

    @Override
    public void setvolume(int vol) {

    }

    @Override
    public int getvolume() {
        return 0;
    }

    @Override
    public void setplayenginecallback(IPlayerEngineCallback playerenginecallback){
        // Static field, so the callback is shared across instances and survives release.
        m_playerenginecallback = playerenginecallback;
    }

    public static IPlayerEngineCallback getplayenginecallback(){
        return m_playerenginecallback ;
    }

    @Override
    public int getPreDownloadPercentage() {
        return 0;
    }

}
