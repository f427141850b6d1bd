/*
 * Handles audio player commands posted as messages and routes each one by its what code to the
 * matching AudioPlayerProcMsg method. It is a lazily built singleton that registers itself with
 * the processor when constructed. release drops the singleton and passes the release on to the
 * processor.
 */
package com.ralsadex.simpletv.mediaplayer.audio;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

public class AudioPlayerHandler extends Handler {
    private static final String TAG = "SimpleTV-MediaPlayer-AudioPlayerHandler";	//tag
    /**
     * These codes match the what values AudioPlayerControl puts in its messages.
     */
    public static final int ACTION_PLAY = 0;										//play action value
    public static final int ACTION_START = 1;									//start action value
    public static final int ACTION_PAUSE = 2;									//pause action value
    public static final int ACTION_STOP = 3;										//stop action value
    public static final int ACTION_SEEKTO = 4;
    private AudioPlayerProcMsg m_audioplayerprocmsg = null;
    private static AudioPlayerHandler instance = null;							//single instance

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the first
     * getAudioPlayerHandler call must come from a thread that has one.
     */
    private AudioPlayerHandler()	//construct
    {
        m_audioplayerprocmsg = AudioPlayerProcMsg.getAudioplayerprocMsg();
        // Gives the processor a reference back to this handler.
        m_audioplayerprocmsg.setAudioPlayerHandler(AudioPlayerHandler.this);
    }

    public static AudioPlayerHandler getAudioPlayerHandler()						//single instance
    {
        if(null == instance)
        {
            instance = new AudioPlayerHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg)										//handle the message
    {
        switch(msg.what)
        {
            case ACTION_PLAY:														//play action
                Log.d(TAG, "media player action value is ACTION_PLAY !\n");
                try
                {
                    // The play path can throw checked and runtime errors; each is caught and
                    // printed so it does not escape handleMessage and end the looper thread.
                    m_audioplayerprocmsg.ProcessActionplayMsg(msg);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                } catch (IllegalStateException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            break;

            case ACTION_START:														//start action
                Log.d(TAG, "media player action value is ACTION_START !\n");
                m_audioplayerprocmsg.ProcessActionstartMsg(msg);
            break;

            case ACTION_PAUSE:														//pause action
                Log.d(TAG, "media player action value is ACTION_PAUSE !\n");
                m_audioplayerprocmsg.ProcessActionpauseMsg(msg);
            break;

            case ACTION_STOP:														//stop action
                Log.d(TAG, "media player action value is ACTION_STOP !\n");
                m_audioplayerprocmsg.ProcessActionstopMsg(msg);
            break;

            default:																//invalid action
                Log.e(TAG, "media player action value is invalid!\n");
            break;
        }
    }

    public void release()															//release resource
    {
        Log.d(TAG, "release");
        // Clearing the singleton lets the next getAudioPlayerHandler build a new handler on the
        // thread that calls it.
        instance= null;
        m_audioplayerprocmsg.release();
    }
}
