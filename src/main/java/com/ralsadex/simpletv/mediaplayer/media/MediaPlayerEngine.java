package com.ralsadex.simpletv.mediaplayer.media;

import android.util.Log;

import com.ralsadex.simpletv.mediaplayer.audio.AudioPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.video.VideoPlayerControl;

/**
 * Process-wide singleton that owns the current audio or video control and the shared
 * MediaPlayerFsm.
 */
public class MediaPlayerEngine {
	private static final String TAG = "SimpleTV-MediaPlayer-MediaPlayerEngine";
	/* Singleton model */
	private static MediaPlayerEngine instance = null;
	/* Media Player Control, can be audio player control or video player control */
	private IMediaPlayerControl m_mediaplayercontrol = null;
	/* Hold current media type in MediaPlayerControl */
	private static int m_mediatype = 0;

	private MediaPlayerEngine() {
		/* To ensure the instance of MediaPlayerFSM is not null */
		MediaPlayerFsm.getMediaPlayerFsm();
	}

	/**
	 * @brief Release all resources for the media player.
	 * 
	 * @param null.
	 * 
	 * @return null
	 */
	public void release() {
		if (m_mediaplayercontrol != null) {
			m_mediaplayercontrol.release();
		}
		// stop already resets the player, so reset runs only when stop would refuse and just log.
		if (MediaPlayerFsm.getMediaPlayerFsm().isInPlaybackState()) {
			MediaPlayerFsm.getMediaPlayerFsm().stop();
		} else {
			MediaPlayerFsm.getMediaPlayerFsm().reset();
		}

		MediaPlayerFsm.getMediaPlayerFsm().release();
		m_mediaplayercontrol = null;
		// Clearing the singleton makes the next getMediaPlayerEngine build a fresh engine and a
		// fresh player.
		instance = null;
	}

	/**
	 * @brief Get MediaPlayerEngine instance, if instance is null, create new
	 *        MediaPlayerEngine instance.
	 * 
	 * @param null.
	 * 
	 * @return MediaPlayEngine
	 */
	public static MediaPlayerEngine getMediaPlayerEngine() {
		if (instance == null)
			instance = new MediaPlayerEngine();
		return instance;
	}

	/**
	 * @brief Set media type for the media player engine, after the media type
	 *        information is set, instance of IMediaPlayerControl will be
	 *        recreated.
	 * 
	 * @param mediatype
	 *            : base on media type, it will create audio player control or
	 *            video player control instance.
	 * 
	 * @return null
	 */
	public void setmediatype(int mediatype) {
		Log.d(TAG, "previous mediatype is " + m_mediatype
				+ " current mediatype is " + mediatype + " !\n");
		// The old player is torn down only when the type actually changes; the same type keeps the
		// running player.
		if (mediatype != m_mediatype) {
			if (m_mediaplayercontrol != null) {

				m_mediaplayercontrol.release();

				if (MediaPlayerFsm.getMediaPlayerFsm().isInPlaybackState()) {
					MediaPlayerFsm.getMediaPlayerFsm().stop();
				} else {
					MediaPlayerFsm.getMediaPlayerFsm().reset();
				}

				MediaPlayerFsm.getMediaPlayerFsm().release();
			}
			m_mediatype = mediatype;
		}
		// The control is fetched again even when the type is unchanged; any value other than
		// MEDIA_TYPE_MUSIC selects video.
		if (m_mediatype == IMediaPlayerControl.MEDIA_TYPE_MUSIC)
			m_mediaplayercontrol = AudioPlayerControl
					.getAudioPlayerControl();
		else
			m_mediaplayercontrol = VideoPlayerControl
					.getVideoPlayerControl();

	}

	/**
	 * @brief Get current media type information.
	 * 
	 * @param null
	 * 
	 * @return int: media type.
	 */
	public static int getmediatype() {
		return m_mediatype;
	}

	/**
	 * @brief Get current media player control instance.
	 * 
	 * @param null
	 * 
	 * @return IMediaPlayerControl instance.
	 */
	public IMediaPlayerControl getMediaPlayerControl() {
		return m_mediaplayercontrol;
	}

}
