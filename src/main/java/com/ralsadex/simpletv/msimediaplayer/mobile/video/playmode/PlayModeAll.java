/*
 * Steps through the shared playlist in a loop. Next wraps from the last item to the first,
 * previous wraps from the first to the last, and both return the URL read by getCurrTrackUrl.
 */
package com.ralsadex.simpletv.msimediaplayer.mobile.video.playmode;

import android.util.Log;

import com.ralsadex.simpletv.msimediaplayer.mobile.video.playlist.AbstractVideoPlaylist;

/**
 * 视频列表循环播放模式
 * 
 */
public class PlayModeAll extends AbstractVideoPlaylist {
	public static String TAG = "SimpleTV-MediaPlayer-PlayModeAll";

	@Override
	/**
	 * 获取后一首视频
	 */
	public String getNextTrackUrl(boolean bauto) {
		String strUrl = null;
		m_videoselected++;
		// Wraps with modulo: with 3 items, index 2 becomes 3, then 0. The list must be non-empty.
		m_videoselected %= m_videoplaylist.size();
		Log.d(TAG, "selected id is " + m_videoselected + ", play list size is " + m_videoplaylist.size() + "!\n");
		strUrl = super.getCurrTrackUrl();

		return strUrl;
	}

	@Override
	/**
	 * 获取前一首视频
	 */
	public String getPrevTrackUrl() {
		String strUrl = null;
		m_videoselected--;
		if (m_videoselected < 0) {
			m_videoselected = m_videoplaylist.size() - 1;
		}
		Log.d(TAG, "selected id is " + m_videoselected + ", play list size is " + m_videoplaylist.size() + "!\n");
		strUrl = super.getCurrTrackUrl();

		return strUrl;
	}

}
