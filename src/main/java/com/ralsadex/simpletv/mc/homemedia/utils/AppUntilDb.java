/*
 * Exercises the pre-play music store and the shared-device playlist and music stores through their
 * singleton managers, using fixed sample values and logging what comes back. The pre-play routine
 * counts the provider's rows three times: first, after a delete done through the manager, and
 * after an insert. Those logged counts show whether the manager's writes reach the table the
 * content URI exposes. Each shared-list helper gets its manager from the Context and makes one
 * fixed call. Rename and delete target playlist id 1 and item URI "path", so their effect depends
 * on what earlier calls stored.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.databases.PrePlayMusicBase;
import com.ralsadex.simpletv.mc.homemedia.datastruct.PrePlayMusic;
import com.ralsadex.simpletv.mc.homemedia.manage.PrePlayImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.ShareDeviceMusicListImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.ShareDevicePlayListImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PrePlay;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDeviceMusicList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDevicePlayList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareMusic;

import java.util.List;

public class AppUntilDb {

	/**
	 * Log tag, taken from the simple class name.
	 */
	private static String TAG = AppUntilDb.class.getSimpleName();

	public static void testPrePlayMusic(Context mContext) {

		// A null projection, selection and sort order return every row of the pre-play table; only
		// the row count is used.
		Cursor mCursor2 = mContext.getContentResolver().query(
				PrePlayMusicBase.CONTENT_URI, null, null, null, null);
		int total1 = mCursor2.getCount();
		Log.i(TAG, "          =====       count1 : " + total1);

		PrePlay prePlay = PrePlayImpl.getInstance(mContext);

		Log.i(TAG, "   ==info :==   " + prePlay.getPrePlayMusic());

		// The delete goes through the manager rather than the resolver, so a drop in count2 below
		// count1 shows that both act on the same rows.
		prePlay.deletePrePlayMusic();

		mCursor2 = mContext.getContentResolver().query(
				PrePlayMusicBase.CONTENT_URI, null, null, null, null);
		int total2 = mCursor2.getCount();
		Log.i(TAG, "          =====       count2 : " + total2);

		PrePlayMusic music = new PrePlayMusic();
		music.setMusic_pause(1);
		music.setMusic_pause_point("1");
		music.setMusicAuthor("AUTHOR360");
		music.setMusicName("classInfo12");
		music.setMusicPath("path:12");
		// The total-time field gets "A" plus the current millis, so the row inserted by each run
		// carries a different value and can be told apart in the log.
		music.setMusicTotaltime("A" + System.currentTimeMillis());

		prePlay.insetPrePlayMusic(music);

		Log.i(TAG, "   ==info22 :==   " + prePlay.getPrePlayMusic());

		mCursor2 = mContext.getContentResolver().query(
				PrePlayMusicBase.CONTENT_URI, null, null, null, null);
		int total3 = mCursor2.getCount();
		Log.i(TAG, "          =====       count3 : " + total3);
		mCursor2.close();

	}

	/**
	 * Reads the stored pre-play entry through the manager and logs one of two markers, depending
	 * on whether an entry was returned.
	 */
	public PrePlayMusic getPrePlayMusic(Context context) {

		PrePlay prePaly = PrePlayImpl.getInstance(context);

		PrePlayMusic info = prePaly.getPrePlayMusic();

		if (info == null) {

			Log.i(TAG, "  v");
		} else {
			Log.i(TAG, "   sss");
		}

		return null;
	}

	public static void addSharedPlayList(Context mContext) {

		ShareDevicePlayList shareDevicePlayListImpl = ShareDevicePlayListImpl
				.getInstance(mContext);

		// Adds three playlists named by fixed strings, one manager call per name.
		shareDevicePlayListImpl.addPlayList("hello");

		shareDevicePlayListImpl.addPlayList("welcome");

		shareDevicePlayListImpl.addPlayList("here!");

	}

	public static void reNameSharedPlayList(Context mContext) {
		ShareDevicePlayList shareDevicePlayListImpl = ShareDevicePlayListImpl
				.getInstance(mContext);

		// Renames the playlist with id 1; whether such a playlist exists depends on earlier
		// inserts.
		shareDevicePlayListImpl.reNamePlayList(1, "test");
	}

	public static void deleteSharedPlayList(Context mContext) {
		ShareDevicePlayList shareDevicePlayListImpl = ShareDevicePlayListImpl
				.getInstance(mContext);

		shareDevicePlayListImpl.deletePlayList(1);
	}

	public static void getSharedPlayList(Context mContext) {

		ShareDevicePlayList shareDevicePlayListImpl = ShareDevicePlayListImpl
				.getInstance(mContext);

		// The returned list is discarded, so this only exercises the read path.
		shareDevicePlayListImpl.getShareDevicePlayList();
	}

	public static void addSharedMusic(Context mContext) {

		ShareDeviceMusicList shareDeviceMusicList = ShareDeviceMusicListImpl
				.getInstance(mContext);

		ShareMusic music = new ShareMusic();
		// Item id 1 is the same value getSharedMusic passes when it reads the items back.
		music.setItemID(1);
		music.setName("AAA");
		music.setURI("path");

		shareDeviceMusicList.addPlayListItem(music);

	}

	public static void reNameSharedMusic(Context mContext) {
		ShareDeviceMusicList shareDeviceMusicListImpl = ShareDeviceMusicListImpl
				.getInstance(mContext);

		// Items are matched by URI, and "path" is the URI that addSharedMusic stores.
		shareDeviceMusicListImpl.reNamePlayListItem("path", "BBB");
	}

	public static void deleteSharedMusic(Context mContext) {
		ShareDeviceMusicList shareDeviceMusicList = ShareDeviceMusicListImpl
				.getInstance(mContext);

		shareDeviceMusicList.deletePlayListItem("path");

	}

	public static List<ShareMusic> getSharedMusic(Context mContext) {
		ShareDeviceMusicList shareDeviceMusicList = ShareDeviceMusicListImpl
				.getInstance(mContext);

		// Returns the items for list id 1, whatever the manager yields.
		List<ShareMusic> list = shareDeviceMusicList.getShareMusicListItem(1);

		return list;
	}

}
