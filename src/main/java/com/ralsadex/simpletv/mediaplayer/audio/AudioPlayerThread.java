package com.ralsadex.simpletv.mediaplayer.audio;

import android.os.Looper;
import android.util.Log;

/**
 * <p><b> AudioPlayerThread
 * This class is the audio player main thread class, all the messages,
 * such as the play, resume from the user will be processed within this
 * thread class.</p>
 * </b>
 */
class AudioPlayerThread extends Thread {
	
	/**
	 * modle TAG, used for all the debug information.
	 */
	private static final String TAG = "SimpleTV-MediaPlayer-"
			+ AudioPlayerThread.class.getSimpleName();

	/**
	 * <p>Construct function, we set the audio
	 * handler to null.</p>
	 */
	private AudioPlayerThread() {
		m_mediaplayerhandler = null;
	}
	
	/**
	 * <p>Java Static instance class to instantiate
	 * this class.</p>
	 */
	public static AudioPlayerThread getAudioPlayerThread(){
		// The lazy creation is unsynchronized, so it must be called from one thread only, or two
		// instances can be made.
		if(instance == null)
			instance = new AudioPlayerThread();
		return instance;
	}

	/**
	 * Prepares the looper, creates the handler, notifies the
	 * waiting control and runs the message loop.
	 */
	@Override
	public void run() {
		Looper.prepare();
		// The handler must be created after Looper.prepare() on this thread so that it binds to
		// this thread's looper.
		m_mediaplayerhandler = AudioPlayerHandler.getAudioPlayerHandler();
		// Wakes the control waiting on AudioPlayerControl.signal, which can then read the handler.
		synchronized (AudioPlayerControl.signal) {
			AudioPlayerControl.signal.notify();
		}

		Looper.myLooper();
		//Start a message loop
		Looper.loop();
	}
	
	/**
	 * <p>Get the audio player handler. </p>
	 * @return m_mediaplayerhandler
	 * 			the audio player handler object
	 */
	public AudioPlayerHandler getMediaplayerhandler(){
		return m_mediaplayerhandler;	
	}
	
	/**
	 * <p>Release of audio thread, set the current instance
	 * of to null to recycle. Call release function of handler
	 * to free the handler thread.</p>
	 */
	public void release() {
		Log.d(TAG, "release");
		instance = null;
		// Throws NullPointerException if run() has not created the handler yet.
		m_mediaplayerhandler.release();
	}
	/**
	 * <p>The audio player handler object.</p>
	 */
	private AudioPlayerHandler m_mediaplayerhandler = null;
	/**
	 * <p>The current instance object, this is the single
	 * instance object use to recycle the audio thread
	 * object.</p>
	 */
	private static AudioPlayerThread instance = null;
}
