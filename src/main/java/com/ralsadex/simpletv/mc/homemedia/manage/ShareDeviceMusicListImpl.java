/*
 * Stores the songs of user-made shared playlists as rows in SharedDeviceMusicBase. Each row
 * carries a list id (musicitem) and list name, and song rows also carry a name and path. Reading
 * selects rows by list id. Adding copies the list name from an existing row with the same id.
 * Delete and rename select rows by path. Adding depends on ShareDevicePlayListImpl having already
 * created the list row and counted it in SharedPref.
 */
package com.ralsadex.simpletv.mc.homemedia.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.databases.SharedDeviceMusicBase;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDeviceMusicList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareMusic;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceMusicListImpl implements ShareDeviceMusicList {

	private String TAG = "ShareDeviceMusicListImpl";

	/**
	 * Single shared instance built by the first getInstance call, with that call's context.
	 */
	private static ShareDeviceMusicListImpl mAppInfoMan = null;
	private Context mContext;

	public ShareDeviceMusicListImpl(Context context) {
		this.mContext = context;
	}

	public static ShareDeviceMusicListImpl getInstance(Context context) {
		if (mAppInfoMan == null) {
			mAppInfoMan = new ShareDeviceMusicListImpl(context);
		}
		return mAppInfoMan;
	}

	@Override
	public List<ShareMusic> getShareMusicListItem(int listID) {
		Log.i(TAG, "   == getShareMusicListItem ");
		List<ShareMusic> mShareMusicList = new ArrayList<ShareMusic>();
		mShareMusicList.clear();

		String[] getdate = new String[] { "musicname",
				"musicpath" };
		// listID is an int, so it is joined into the selection as a plain number.
		String selection = "musicitem" + " = "
				+ listID;

		Cursor cursor = mContext.getContentResolver().query(
				SharedDeviceMusicBase.CONTENT_URI, getdate, selection,
				null, null);
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				ShareMusic shareMusic = new ShareMusic();
				String name = cursor.getString(0);
				String path = cursor.getString(1);
				shareMusic.setItemID(listID);
				shareMusic.setName(name);
				shareMusic.setURI(path);
				Log.i(TAG, "  =shareMusic: = " + shareMusic.toString());
				Log.i(TAG, "  =path:= " + shareMusic.getURI());
				// Rows without a path are left out, such as the list row that addPlayList writes
				// with only an id and a name. A list with no songs therefore returns an empty
				// ArrayList rather than null.
				if(shareMusic.getURI()!= null && !shareMusic.getURI().equals("")){
					mShareMusicList.add(shareMusic);
				}
			}
		}
		Log.i(TAG, "  == size : ==" + mShareMusicList.size());
		if (cursor != null) {
			cursor.close();
		}
		return mShareMusicList;
	}

	@Override
	public void addPlayListItem(ShareMusic shareMusic) {

		Log.i(TAG, "   == addPlayListItem ");
		int friendlyNum = SharedPref.getSharedListNumber();
		// Items can only be added once at least one shared list exists
		if (friendlyNum != 0) {

			String[] getdate = new String[] { "musiclistname" };
			// Looks up any row that already holds this list id, so its list name can be copied
			// onto the new song.
			String selection = "musicitem" + " = "
					+ shareMusic.getItemID();
			Cursor cursor = mContext.getContentResolver().query(
					SharedDeviceMusicBase.CONTENT_URI, getdate,
					selection, null, null);
			String listName = null;
			// Only the first row is needed. If the id has no rows, listName stays null and the
			// song is stored without a list name.
			if (cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					listName = cursor.getString(0);
					break;
				}
			}

			ContentValues values = new ContentValues();
			values.clear();

			values.put("musicitem",
					shareMusic.getItemID());
			values.put("musicname", shareMusic.getName());
			values.put("musicpath", shareMusic.getURI());
			values.put("musiclistname", listName);

			// Writes back the count it just read, so the number of lists does not change.
			SharedPref.setSharedListNumber(friendlyNum);
			SharedPref.writeBack();

			mContext.getContentResolver().insert(
					SharedDeviceMusicBase.CONTENT_URI, values);

			if (cursor != null) {
				cursor.close();
			}
			return;
		}
	}

	@Override
	public void deletePlayListItem(String listItem) {
		Log.i(TAG, "   == deletePlayListItem ");
		// The path is quoted with sqlEscapeString, and a null listItem becomes the text 'null'
		// through String.valueOf. Only the path is matched, so the song is removed from all lists
		// that contain it.
		String selection = "musicpath" + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(listItem));
		mContext.getContentResolver().delete(
				SharedDeviceMusicBase.CONTENT_URI, selection, null);
	}

	@Override
	public void reNamePlayListItem(String listItem, String newName) {
		Log.i(TAG, "   == reNamePlayListItem ");
		// Every row with this path is renamed, whichever list it belongs to.
		String selection = "musicpath" + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(listItem));
		ContentValues values = new ContentValues();
		values.clear();
		values.put("musicname", newName);
		mContext.getContentResolver().update(
				SharedDeviceMusicBase.CONTENT_URI, values, selection, null);
	}
}
