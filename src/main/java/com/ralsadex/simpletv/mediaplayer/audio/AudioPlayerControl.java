/*
 * Gives the app one audio controller that turns play, resume, pause and stop calls into messages
 * for a background player thread's handler, while status queries go straight to the shared
 * MediaPlayerFsm. The constructor starts that thread and waits on the static signal object until
 * it is notified, so the handler exists before commands arrive. The engine callback is kept
 * statically for other classes to fetch.
 */
package com.ralsadex.simpletv.mediaplayer.audio;

import android.os.Message;
import android.util.Log;

import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;
import com.ralsadex.simpletv.mediaplayer.video.VideoView;

public class AudioPlayerControl implements IMediaPlayerControl {
    private static final String TAG = "SimpleTV-MediaPlayer-AudioPlayerControl";	//tag
    private static AudioPlayerControl instance = null;				//single instance
    /**
     * Public and static, so code outside this class can reach it to notify the waiting
     * constructor; each construction replaces it.
     */
    public static Object signal = null;
    private AudioPlayerThread m_audioplayerthread = null;
    /**
     * Static, so it outlives a released controller and is shared through getplayenginecallback.
     */
    private static IPlayerEngineCallback m_playerenginecallback = null;

    /**
     * Blocks the caller until the player thread notifies signal, so the thread's handler is
     * ready before any command is sent.
     */
    private AudioPlayerControl()	//constructor
    {
        signal = new Object();
        m_audioplayerthread = AudioPlayerThread.getAudioPlayerThread();
        // wait until the player thread signals that it is ready; started while holding signal,
        // so that its notify cannot come before the wait
        synchronized(signal)
        {
            try {
                m_audioplayerthread.start();
                signal.wait();
            } catch (InterruptedException e) {
                // If interrupted, the constructor returns at once and skips the MediaPlayerFsm
                // call below.
                e.printStackTrace();
                return;
            }
        }
        // Called for its effect only; the returned object is not kept, since the query methods
        // fetch it each time.
        MediaPlayerFsm.getMediaPlayerFsm();
    }

    public static AudioPlayerControl getAudioPlayerControl()	//single instance
    {
        // Built on first call; that first caller blocks in the constructor until the player thread
        // signals.
        if(null == instance)
        {
            instance = new AudioPlayerControl();
        }
        return instance;
    }

    @Override
    public void play(String mediaurl,VideoView videoview) {

    }

    @Override
    public void play(String mediaurl)					//play media
    {
        // Commands are queued only when the thread's handler exists; otherwise the call is logged
        // and dropped.
        if(m_audioplayerthread.getMediaplayerhandler() != null)
        {
            // A null URL is treated as a stop request rather than a play.
            if(null != mediaurl)
            {
                Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_PLAY);
                // The URL travels in the message's obj field for the handler thread to read.
                playmsg.obj = mediaurl;
                m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
            }
            else
            {
                Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_STOP);
                m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
            }
        }
        else
        {
            Log.e(TAG, "m_mediaplayerhandler is null, play current track failed!\n");
        }
    }

    @Override
    public void resume()								//play current media
    {
        if(m_audioplayerthread.getMediaplayerhandler() != null)
        {
            // Resumes the current track; unlike play, no URL is sent.
            Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_START);
            m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
        }
        else
        {
            Log.e(TAG, "m_mediaplayerhandler is null, so there is no track is playing, need not stop!\n");
        }
    }


    @Override
    public void stop()									//stop current media
    {
        if(m_audioplayerthread.getMediaplayerhandler() != null)
        {
            Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_STOP);
            m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
        }
        else
        {
            Log.e(TAG, "m_mediaplayerhandler is null, so there is no track is playing, need not stop!\n");
        }
    }

    @Override
    public void pause()									//pause current media
    {
        if(m_audioplayerthread.getMediaplayerhandler() != null)
        {
            Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_PAUSE);
            m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
        }
        else
        {
            Log.e(TAG, "m_mediaplayerhandler is null, so there is no track is playing, need not pause!\n");
        }
    }

    @Override
    public int getDuration() 							//get media duration
    {
        // The query methods bypass the handler and read the FSM on the caller's thread, so they
        // reflect state only as far as queued commands have run.
        return MediaPlayerFsm.getMediaPlayerFsm().getDuration();
    }

    @Override
    public int getCurrentPosition() 					//get media position
    {
        return MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) 						//seek to position
    {
        MediaPlayerFsm.getMediaPlayerFsm().seekTo(pos);
    }

    @Override
    public boolean isPlaying() 							//is media is playing
    {
        return MediaPlayerFsm.getMediaPlayerFsm().isPlaying();
    }

    @Override
    public int getBufferPercentage()
    {
        return MediaPlayerFsm.getMediaPlayerFsm().getBufferPercentage();
    }

    @Override
    public int getState()
    {
        return MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus();
    }

    @Override
    public void release()
    {
        Log.d(TAG, "release");
        // Queues a stop, then quits the handler's looper so the player thread's loop ends.
        Message playmsg = m_audioplayerthread.getMediaplayerhandler().obtainMessage(AudioPlayerHandler.ACTION_STOP);
        m_audioplayerthread.getMediaplayerhandler().sendMessage(playmsg);
        m_audioplayerthread.getMediaplayerhandler().getLooper().quit();
        // Clearing the singleton makes the next getAudioPlayerControl run the constructor again,
        // with a fresh wait on a new signal.
        instance = null;
        m_audioplayerthread.release();
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public void setplayenginecallback(IPlayerEngineCallback playerenginecallback)
    {
        m_playerenginecallback = playerenginecallback;
    }

    @Override
    public int getPreDownloadPercentage() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * Static accessor, so callers can reach the callback without holding the controller instance.
     */
    public static IPlayerEngineCallback getplayenginecallback()
    {
        return m_playerenginecallback;
    }


    @Override
    public int getvolume()
    {
        return 0;
    }


    @Override
    public void setvolume(int vol)
    {

    }

    @Override
    public boolean getmute()
    {
        return false;
    }

    @Override
    public void setmute(boolean bMute)
    {

    }
}
