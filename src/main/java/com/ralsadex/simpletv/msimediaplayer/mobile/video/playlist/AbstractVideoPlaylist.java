/*
 * Keeps one playlist of Video items and a current index in static fields, so every subclass and
 * every caller shares the same list and position. setVideoplaylist installs a list and rewinds to
 * index 0. Subclasses move the index in getNextTrackUrl and getPrevTrackUrl, then read the URL
 * through getCurrTrackUrl. A list must be set before any URL method runs.
 */
package com.ralsadex.simpletv.msimediaplayer.mobile.video.playlist;

import android.util.Log;

import com.ralsadex.simpletv.msimediaplayer.mobile.video.utils.Video;

import java.util.ArrayList;

/**
 * 播放视频列表
 * 
 */
public abstract class AbstractVideoPlaylist {
	private static final String TAG = "SimpleTV-MediaPlayer-AbstractVideoPlaylist";
	//当前正在播放的视频的索引
	protected static int m_videoselected = 0;
	protected static ArrayList<Video> m_videoplaylist =null;

	/**
	 * 设置视频播放列表
	 */
	public static void setVideoplaylist(ArrayList<Video> video) {
		m_videoselected =0;
		m_videoplaylist = video;
	}

	/**
	 * 获取视频播放列表
	 */
	public static ArrayList<Video> getVideoplaylist() {
		return m_videoplaylist;
	}

	/**
	 * 设置当前播放的视频的索引
	 */
	public static void setVideoselected(int videoselected) {
		// No range check here; an out-of-range index shows up later as a null URL from
		// getCurrTrackUrl.
		m_videoselected = videoselected;
	}

	/**
	 * 获得当前播放的视频的索引
	 */
	public static int getVideoselected() {
		return m_videoselected;
	}
	/**
	 * 获取下一首视频
	 * 
	 * @return url
	 */
	public abstract String getNextTrackUrl(boolean bauto);

	/**
	 * 获取上一首视频
	 * 
	 * @return url
	 */
	public abstract String getPrevTrackUrl();

	/**
	 * 获取当前视频
	 * 
	 * @return url
	 */
	public String getCurrTrackUrl() {
		String strUrl = null;
		
		Log.d(TAG, "getCurrTrackUrl m_videoselected is" + m_videoselected);
		// Returns null and logs, instead of throwing, when the index lies outside the list.
		if (m_videoselected >= 0 && m_videoselected < m_videoplaylist.size()) {
			strUrl = m_videoplaylist.get(m_videoselected).getVideourl();
		} else {
			Log.e(TAG, "m_videoselected is invalid!\n");
		}
		return strUrl;
	}
}
