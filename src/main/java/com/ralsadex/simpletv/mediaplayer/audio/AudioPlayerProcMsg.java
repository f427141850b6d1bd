package com.ralsadex.simpletv.mediaplayer.audio;

import android.media.MediaPlayer;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;

import java.io.IOException;

/**
 * <p><b> AudioPlayerProcMsg
 * this is the audio player message process class
 * All messages from audio player control are received and
 * processed by an instance of this class.</p>
 * </b>
 */
public class AudioPlayerProcMsg {
	
	/**
	 * static variable modle TAG, used for all 
	 * the debug information.
	 */
	private static final String TAG = "SimpleTV-MediaPlayer-"
			+ AudioPlayerProcMsg.class.getSimpleName();

	/**
	 * the instance for AudioPlayerProcMsg
	 */
	private static AudioPlayerProcMsg instance = null;

	/**
	 * flag to indicate whether the track start message has already
	 * been sent. If it is false, when we start playback, we need
	 * to send out the track start message; otherwise we are resuming
	 * from pause and do not need to send it again.
	 */
	private boolean m_issendtrackstart = false;

	/**
	 * flag to indicate whether we want to pause instead of play after
	 * we are prepared. A pause request can arrive while the player is
	 * still preparing, so the prepare keeps going and the player is
	 * put into pause state once it is prepared.
	 */
	private boolean m_pauseafterprepared = false;
	
	/**
	 * <p> Constructor;
	 * makes sure the media player fsm instance exists.</p>
	 */
	private AudioPlayerProcMsg() {
		MediaPlayerFsm.getMediaPlayerFsm();
	}
	
	/** 
	 * get an instance of this class, we should call this
	 * function instead of constructor directly.<br>
	 * @return instance 
	 * 		the instance of the class
	 */
	public static AudioPlayerProcMsg getAudioplayerprocMsg() {
		if (instance == null)
			instance = new AudioPlayerProcMsg();
		return instance;
	}
	
	/**
	 * <p> set the handler of this class
	 * this handler is from audio player handler 
	 * thread class</p>
	 * @param mediaplayerhandler the handler to be set
	 */
	public void setAudioPlayerHandler(AudioPlayerHandler mediaplayerhandler) {
		m_mediaplayerhandler = mediaplayerhandler;
	}

	/**
	 * method to process all play messages
	 * @param msg
	 * 		received message, its obj is the data source path.
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws RemoteException
	 */
	public void ProcessActionplayMsg(Message msg)
			throws IllegalArgumentException, IllegalStateException, IOException,
			RemoteException {
		Log.d(TAG, "media player fsm status is ("
				+ MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()
				+ ") !\n");
		//then check the media player object, play or resume as need
		m_pauseafterprepared = false;
		m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
		switch (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()) {
		// Every play request rebuilds the player from scratch in all known states: stop or reset,
		// release, new listeners, new source, async prepare, then status 1 (preparing). Status -1
		// and 0 through 5 are handled; any other value drops the request.
		case 0:
			Log.d(TAG, "media player fsm status is FSM_STATUS_IDLE !\n");
			// process play message and change player status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().reset();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			// msg.obj must be the data source path as a String; any other type throws
			// ClassCastException here, after the old player has already been released.
			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			// when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm()to
			// FSM_STATUS_PREPARED status
			
			m_issendtrackstart = false;
			break;
		case 1:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARING !\n");
			// dis-connent with the asynchronized media resource
			// process play message and change player status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().reset();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm()
			// to FSM_STATUS_PREPARED status
			
			m_issendtrackstart = false;
			break;
		case 2:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARED !\n");
			// process play message and change MediaPlayerFsm.getMediaPlayerFsm() status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm().to
			//FSM_STATUS_PREPARED status
			m_issendtrackstart = false;
			break;
		case 3:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PLAYING !\n");
			// process play message and change player status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm().to
			//FSM_STATUS_PREPARED status
			m_issendtrackstart = false;
			break;
		case 4:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PAUSED !\n");
			// process play message and change MediaPlayerFsm.getMediaPlayerFsm() status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm().to
			//FSM_STATUS_PREPARED status
			m_issendtrackstart = false;
			break;
		case 5:
			Log.d(TAG, "media player fsm status is FSM_STATUS_COMPLETED !\n");
			// process play message and change MediaPlayerFsm.getMediaPlayerFsm() status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm()
			// to FSM_STATUS_PREPARED status
			m_issendtrackstart = false;
			break;
		case -1:
			Log.d(TAG, "media player fsm status is FSM_STATUS_ERROR !\n");
			// process play message and change MediaPlayerFsm.getMediaPlayerFsm()
			// status
			// firstly release current player...
			MediaPlayerFsm.getMediaPlayerFsm().reset();
			MediaPlayerFsm.getMediaPlayerFsm().release();
			//then set up the listeners again
			setMediaPlayerListner();

			MediaPlayerFsm.getMediaPlayerFsm().setDataSource((String) msg.obj);
			MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
			//when run onPrepared(), it will set MediaPlayerFsm.getMediaPlayerFsm()
			//	to FSM_STATUS_PREPARED status
			
			m_issendtrackstart = false;
			break;
		default:
			Log.e(TAG, "Invalid media play fsm status, drop play action!\n");
			break;
		}
	}

	/**
	 * Class method to process start message
	 * @param msg
	 * 		the message need to be processed
	 */
	public void ProcessActionstartMsg(Message msg) {
		Log.d(TAG, "media player fsm status is ("
				+ MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()
				+ ") !\n");
		switch (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()) {
		case 0:
			Log.e(TAG, "media player fsm status is FSM_STATUS_IDLE !\n");
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			break;
		case 1:
			// A start during preparing cancels any pending pause, so the onPrepared handling will
			// start playback instead of pausing.
			if (m_pauseafterprepared) {
				// drop the pause since we are trying to play
				m_pauseafterprepared = false;
			}
			Log.e(TAG, "media player fsm status is FSM_STATUS_PREPARING !\n");
			// waiting for onPrepared
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			break;
		case 2:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARED !\n");
			// process start action
			if (!m_pauseafterprepared) {
				MediaPlayerFsm.getMediaPlayerFsm().start();
				
				if (AudioPlayerControl.getplayenginecallback() != null)
					AudioPlayerControl.getplayenginecallback().onTrackStart();

				// Set so that a later resume from pause does not report onTrackStart a second
				// time.
				m_issendtrackstart = true;
				
				// Starts the once-per-second progress task. This path and a first resume post it;
				// stop and every play request remove it. A second start that reaches this point without
				// an intervening stop or play request would post a second copy.
				m_mediaplayerhandler.postDelayed(mUpdateTimeTask, 1000);
				MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(3);
			} else {
				//we set this flag to true in pause, so we just set
				//our player to pause state.
				MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(4);
			}
			// reset the pause flag
			m_pauseafterprepared = false;
			break;
		case 3:
			Log.e(TAG, "media player fsm status is FSM_STATUS_PLAYING !\n");
			// have started, do nothing
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			break;
		case 4:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PAUSED !\n");
			// process start action
			MediaPlayerFsm.getMediaPlayerFsm().start();
			// A player that was paused straight out of prepare was never started, so the first
			// resume reports onTrackStart here. A normal resume skips it.
			if(!m_issendtrackstart){
				m_mediaplayerhandler.postDelayed(mUpdateTimeTask, 1000);
				if (AudioPlayerControl.getplayenginecallback() != null)
					AudioPlayerControl.getplayenginecallback().onTrackStart();
				m_issendtrackstart = true;			
			}
			
			// A normal resume leaves the progress task running from state 2; a first resume
			// posts it above.
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(3);
			
			break;
		case 5:
			Log.e(TAG, "media player fsm status is FSM_STATUS_COMPLETED !\n");
			//have completed play, do nothing
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			
			break;
		case -1:
			Log.e(TAG, "media player fsm status is FSM_STATUS_ERROR !\n");
			//have error, do nothing
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			
			break;
		default:
			Log.e(TAG, "Invalid media play fsm status, drop start action!\n");
			
			break;
		}
	}

	/**
	 * method to process pause message
	 * @param msg
	 * 		message need to process
	 */
	public void ProcessActionpauseMsg(Message msg) {
		Log.d(TAG, "media player fsm status is ("
				+ MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()
				+ ") !\n");
		switch (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()) {
		case -1:
			Log.e(TAG, "media player fsm status is FSM_STATUS_ERROR !\n");
			Log.e(TAG, "Invalid media play fsm status, drop pause action!\n");
			
			break;
		case 0:
			Log.e(TAG, "media player fsm status is FSM_STATUS_IDLE !\n");
			Log.e(TAG, "Invalid media play fsm status, drop pause action!\n");
			// nothing to pause, just do nothing
			
			break;
		case 1:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARING !\n");
			// set a flag
			m_pauseafterprepared = true;
			
			break;
		case 2:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARED !\n");
			// set a flag
			m_pauseafterprepared = true;
			
			break;
		case 3:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PLAYING !\n");
			MediaPlayerFsm.getMediaPlayerFsm().pause();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(4);
			
			break;
		case 4:
			// State 4 falls through to 5 and then to default, so all three log and drop the pause.
			Log.e(TAG, "media player fsm status is FSM_STATUS_PAUSED !\n");
			
			// already paused, do nothing
		case 5:
			Log.e(TAG, "media player fsm status is FSM_STATUS_COMPLETED !\n");
			
			//have completed play, nothing to pause
		default:
			Log.e(TAG, "Invalid media play fsm status, drop pause action!\n");
			
			break;
		}
	}

	/**
	 * method to process all stop messages
	 * @param msg
	 * 		the message need to process
	 */
	public void ProcessActionstopMsg(Message msg) {
		Log.d(TAG, "media player fsm status is ("
				+ MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()
				+ ") !\n");
		m_pauseafterprepared = false;
		switch (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus()) {
		// After an error only reset() is valid, and it returns the player to idle (0), ready for
		// the next play request.
		case -1:
			// reset the player after an error
			MediaPlayerFsm.getMediaPlayerFsm().reset();
			m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			break;
		case 0:
			Log.e(TAG, "media player fsm status is FSM_STATUS_IDLE !\n");
			// ignor stop
			Log.e(TAG, "Invalid media play fsm status, drop stop action!\n");
			
			break;
		case 1:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARING !\n");
			// reset the MediaPlayerFsm.getMediaPlayerFsm().
			MediaPlayerFsm.getMediaPlayerFsm().reset();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			
			break;
		case 2:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PREPARED !\n");
			// stop the MediaPlayerFsm.getMediaPlayerFsm()
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			
			break;
		case 3:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PLAYING !\n");
			// stop player
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			
			//stop the periodic progress updates
			m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
			
			break;
		case 4:
			Log.d(TAG, "media player fsm status is FSM_STATUS_PAUSED !\n");
			// stop the MediaPlayerFsm.getMediaPlayerFsm().
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			
			//stop the periodic progress updates
			m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
			
			break;
		case 5:
			Log.d(TAG, "media player fsm status is FSM_STATUS_COMPLETED !\n");
			// stop the MediaPlayerFsm.getMediaPlayerFsm().
			MediaPlayerFsm.getMediaPlayerFsm().stop();
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
			
			//stop the periodic progress updates
			m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Task that runs every second and reports the
	 * current play position in seconds.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {

		// The task reschedules itself even when nothing is playing, so only removeCallbacks() ends
		// it. Progress is reported in whole seconds, for example 65400 ms gives 65.
		@Override
		public void run() {
			//If the media player fsm is playing, then give the 
			//play progress call back to the listener, 
			if (MediaPlayerFsm.getMediaPlayerFsm().isPlaying()){
				// get current position from MediaPlayerFsm.getMediaPlayerFsm()
				if (null != AudioPlayerControl.getplayenginecallback())
					AudioPlayerControl
							.getplayenginecallback()
							.onTrackProgress(
									MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition() / 1000);
				
			}
			m_mediaplayerhandler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * MediaPlayer on prepared call back
	 * declaration and implementation.
	 */
	private class AudioOnPreparedListener implements MediaPlayer.OnPreparedListener{

		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.e(TAG, "Enter onPrepared function!\n");
	        // Only a player that is still preparing is moved on. A late callback after a stop or a
	        // new play request finds another status and is ignored.
	        if (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == 1){
				// set the MediaPlayerFsm.getMediaPlayerFsm() status to
				// FSM_STATUS_PREPARED
				MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(2);
				// A stored seek position of 0 means no seek; any other value is applied before
				// playback starts.
				if (MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue() != 0) {
					MediaPlayerFsm.getMediaPlayerFsm().seekTo(
							MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue());
				}
				//ask the handler to start playback
				Message playmsg = m_mediaplayerhandler.obtainMessage(1);
				m_mediaplayerhandler.sendMessage(playmsg);
				
			}else{
				Log.e(TAG, "mediaplayer is not in preparing state, it must return");
			}
			
		}
		
	}
	
	/**
	 * on error call back declaration
	 * and implementation.
	 */
	private class AudioOnErrorListener implements MediaPlayer.OnErrorListener{

		@Override
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			// The return value tells MediaPlayer whether the error was handled. A false return for
			// server-died lets the framework go on to call OnCompletion as well.
			boolean res = true;

			Log.e(TAG, "Enter onError function, framework_err (" + framework_err
					+ ") impl_err (" + impl_err + ")");
			
			//Transfer this error to call back caller.
			if (AudioPlayerControl.getplayenginecallback() != null)
				AudioPlayerControl.getplayenginecallback().onTrackError(impl_err);
			else 
				Log.e(TAG, "mediaplayer engine call back is null!\n");
			//Change Mediplayer status
			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(-1);
			if (framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				//Unknown error occur continue to do stop
				Message playmsg = m_mediaplayerhandler.obtainMessage(3);
				m_mediaplayerhandler.sendMessage(playmsg);
				res = true;
			} else if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
				//Can not support progressive playback, then do stop
				Message playmsg = m_mediaplayerhandler.obtainMessage(3);
				m_mediaplayerhandler.sendMessage(playmsg);
				res = true;
			} else if (framework_err == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				//Service died, do stop
				Message playmsg = m_mediaplayerhandler.obtainMessage(3);
				m_mediaplayerhandler.sendMessage(playmsg);
				res = false;
			}
				return res;
		}
		
	}
	
	/**
	 * On info call back declaration
	 * and implementation.
	 */
	private class AudioOnInfoListener implements MediaPlayer.OnInfoListener{

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
	    	boolean res = true;

			Log.e(TAG, "Enter onInfo function, framework_err (" + what
					+ ") impl_err (" + extra + ")");
			
			//Transfer this info to call back caller.
			if (AudioPlayerControl.getplayenginecallback() != null)
				AudioPlayerControl.getplayenginecallback().onTrackInfo(what);
			else 
				Log.e(TAG, "mediaplayer engine call back is null!\n");
			
			return res;
		}
		
	}
	
	/**
	 * On completion call back declaration and
	 * implementation.
	 */
	public class AudioOnCompletionListener implements MediaPlayer.OnCompletionListener{

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.d(TAG, "Enter onCompletion function!\n");
	        //Change player status
	        MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(5);
	        //After complete, send callback to the engine
			if (AudioPlayerControl.getplayenginecallback() != null)
				AudioPlayerControl.getplayenginecallback().onTrackCompleted();
			else
				Log.e(TAG, "mediaplayer engine call back is null!\n");
			}
	}
	/**
	 * <p>Initialize the player listeners.Set the
	 * listener to media player object
	 *.</p>
	 */
	private void setMediaPlayerListner() {
		Log.d(TAG, "Enter function setMediaPlayerListner");
		// New listener objects are made for each play request and attached after release(), so a
		// new player never keeps callbacks from the previous one.
		m_oninfolistener = new AudioOnInfoListener();
		m_onerrorlistener = new AudioOnErrorListener();
		m_onpreparedlistener = new AudioOnPreparedListener();
		m_oncompletionlistener = new AudioOnCompletionListener();
		
		//Set the listeners to Mediplayer object
		MediaPlayerFsm.getMediaPlayerFsm().setOnInfoListener(m_oninfolistener);
		MediaPlayerFsm.getMediaPlayerFsm().setOnErrorListener(m_onerrorlistener);
		MediaPlayerFsm.getMediaPlayerFsm().setOnPreparedListener(m_onpreparedlistener);
		MediaPlayerFsm.getMediaPlayerFsm().setOnCompletionListener(m_oncompletionlistener);
	}
	
	/**
	 * declear the audio info listener.
	 */
	private AudioOnInfoListener m_oninfolistener = null;
	
	/**
	 * declear the audio erroe listener.
	 */
	private AudioOnErrorListener m_onerrorlistener = null;
	
	/**
	 * declear the audio preprared listener.
	 */
	private AudioOnPreparedListener m_onpreparedlistener = null;
	
	/**
	 * declear the Oncompletion listener.
	 */
	private AudioOnCompletionListener m_oncompletionlistener = null;
	
	/**
	 * the handler of the audio player thread, we
	 * process all messages through this handler.
	 */
	private AudioPlayerHandler m_mediaplayerhandler = null;
	
	/**
	 * release function, we set the static instance to null.
	 */
	public void release() {
		Log.d(TAG, "release");
		// Only the static reference is cleared, so the next getAudioplayerprocMsg() builds a new
		// instance that has no handler until setAudioPlayerHandler() is called.
		instance = null;
	}

}
