package com.ralsadex.simpletv.mediaplayer.media;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Singleton MediaPlayer wrapper that tracks its own state so calls made in the wrong state are
 * logged and skipped rather than passed to MediaPlayer.
 */
public class MediaPlayerFsm extends MediaPlayer {
	private static final String TAG = "SimpleTV-MediaPlayer-MediaPlayerFsm";
	public static final int FSM_STATUS_ERROR = -1;
	public static final int FSM_STATUS_IDLE = 0;
	public static final int FSM_STATUS_PREPARING = 1;
	public static final int FSM_STATUS_PREPARED = 2;
	public static final int FSM_STATUS_PLAYING = 3;
	public static final int FSM_STATUS_PAUSED = 4;
	public static final int FSM_STATUS_COMPLETED = 5;
	private static MediaPlayerFsm instance = null;
	/* Record the current status of the media player */
	private int m_currentstate = FSM_STATUS_IDLE;
	/* Currently play buffer time */
	private int m_currentbufferpercentage;
	/*
	 * The current operation needs to jump to a specific time
	 */
	private int m_seekwhenprepared;

	/**
	 * @brief Singleton model
	 */
	private MediaPlayerFsm() {
		super();
	}

	/**
	 * @brief Singleton model; synchronized, as the UI and the player threads both ask for it while
	 *        a play request replaces it
	 */
	public static synchronized MediaPlayerFsm getMediaPlayerFsm() {
		if (instance == null) {
			instance = new MediaPlayerFsm();
		}
		return instance;
	}

	/**
	 * @brief A synchronized method to set the media player status.
	 * 
	 * @param status
	 *            : the media player status about to be set.
	 * 
	 * @return None.
	 */
	public synchronized void setMediaPlayerStatus(int status) {
		// Values outside -1..5 are logged and the state is left as it was.
		switch (status) {
		case FSM_STATUS_ERROR:
		case FSM_STATUS_IDLE:
		case FSM_STATUS_PREPARED:
		case FSM_STATUS_PLAYING:
		case FSM_STATUS_PAUSED:
		case FSM_STATUS_COMPLETED:
		case FSM_STATUS_PREPARING:
			m_currentstate = status;
			break;
		default:
			Log.e(TAG, "Invalid status!\n");
		}
	}

	/**
	 * @brief Get the current media player control status.
	 * 
	 * @param None.
	 * 
	 * @return int media player status.
	 */
	public int getMediaPlayerStatus() {
		return m_currentstate;
	}

	/**
	 * @brief check if the media player control is in playback state.
	 * 
	 * @param None.
	 * 
	 * @return boolean ture: is in playback state. false: is not in playback
	 *         state.
	 */
	public boolean isInPlaybackState() {
		// Playback state means PREPARED, PLAYING or PAUSED; COMPLETED is excluded, so start after
		// completion is refused until the player is prepared again.
		if (instance != null && m_currentstate != FSM_STATUS_ERROR
				&& m_currentstate != FSM_STATUS_IDLE
				&& m_currentstate != FSM_STATUS_PREPARING
				&& m_currentstate != FSM_STATUS_COMPLETED) {
			return true;
		} else
			return false;
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void start() {
		if (isInPlaybackState()) {
			Log.d(TAG, "start !!!!!!!!!!!!!!!!!");
			super.start();
			m_currentstate = FSM_STATUS_PLAYING;
		} else {
			Log.e(TAG, "start failed");
		}
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void pause() {
		// Uses this class's isPlaying, which is false outside playback state, so pause from
		// PREPARED or PAUSED only logs.
		if (isPlaying()) {// isPlaying: playing ->true
			super.pause();
			m_currentstate = FSM_STATUS_PAUSED;
		} else {
			Log.e(TAG, "pause failed");
		}
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void stop() {
		if (isInPlaybackState()) {
			// Reset follows stop so the player is back in idle and can take a new data source; the
			// tracked state is set to match.
			super.stop();
			super.reset();
			m_currentstate = FSM_STATUS_IDLE;
		} else {
			Log.e(TAG, "stop failed");
		}
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void reset() {
		super.reset();
		m_currentstate = FSM_STATUS_IDLE;
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return int: the duration, or -1 when not in playback state.
	 */
	public int getDuration() {
		// Returns -1 outside playback state, which stringForTime in the service turns into
		// "00:00:00".
		int tmp = -1;
		if (isInPlaybackState()) {
			tmp = super.getDuration();
		} else {
			Log.e(TAG, "getDuration failed");
		}
		return tmp;
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return int: the current position, or 0 when not in playback state.
	 */
	public int getCurrentPosition() {
		int tmp = 0;
		if (isInPlaybackState()) {
			tmp = super.getCurrentPosition();
		} else {
			Log.e(TAG, "getCurrentPosition failed");
		}
		return tmp;
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void seekTo(int msec) {
		Log.e(TAG, "seekTo " + msec + "---------------------------------");
		// Outside playback state the position is kept for use once prepared; a direct seek clears
		// any kept value.
		if (isInPlaybackState()) {
			super.seekTo(msec);
			m_seekwhenprepared = 0;
		} else {
			m_seekwhenprepared = msec;
		}
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return None.
	 */
	public void release() {
		super.release();
		// After release the player cannot be reused, so the next getMediaPlayerFsm creates a new
		// one.
		instance = null;
	}

	/**
	 * @brief Overwrite the parent class method
	 * 
	 * @param None.
	 * 
	 * @return boolean: true if playing, false otherwise.
	 */
	public boolean isPlaying() {
		boolean tmp = false;
		if (isInPlaybackState()) {
			tmp = super.isPlaying();
		} else {
			Log.d(TAG, "is not in playback state");
		}
		return tmp;
	}

	/**
	 * @brief Get the current media player buffer time.
	 * 
	 * @param None.
	 * 
	 * @return int: the media player buffer time
	 */
	public int getBufferPercentage() {
		return m_currentbufferpercentage;
	}

	/**
	 * @brief Set the current media player buffer time.
	 * 
	 * @param int
	 *            : the media player buffer time
	 * 
	 * @return None
	 */
	public void setBufferPercentage(int currentbufferpercentage) {
		this.m_currentbufferpercentage = currentbufferpercentage;
	}

	/**
	 * @brief Get the AUTO jump to media time.
	 * 
	 * @param None.
	 * 
	 * @return int: source of media time
	 */
	public int getSeekWhenPreparedValue() {
		return m_seekwhenprepared;
	}

	/**
	 * @brief Set the AUTO jump to media time.
	 * 
	 * @param int
	 *            : target jump time.
	 * 
	 * @return None
	 */
	public void setSeekWhenPreparedValue(int seekwhenprepared) {
		this.m_seekwhenprepared = seekwhenprepared;
	}
}
