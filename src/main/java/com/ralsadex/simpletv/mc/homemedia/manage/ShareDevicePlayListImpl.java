/*
 * Manages the shared playlists themselves in SharedDeviceMusicBase and uses SharedPref's list
 * count to hand out ids. addPlayList writes a row holding only the new id and name, then raises
 * the count. The list query walks ids 1 up to that count and takes the first row found for each.
 * Rename and delete act on every row with the id, so songs stored under that id by
 * ShareDeviceMusicListImpl follow their list.
 */
package com.ralsadex.simpletv.mc.homemedia.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.databases.SharedDeviceMusicBase;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDevicePlayList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.SharePlayList;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class ShareDevicePlayListImpl implements ShareDevicePlayList {
	
	private String TAG = "ShareDevicePlayListImpl";
	
	/**
	 * Single shared instance; later getInstance calls reuse it and ignore their context.
	 */
	private static ShareDevicePlayListImpl mAppInfoMan = null;
	private Context mContext;

	public ShareDevicePlayListImpl(Context context) {
		this.mContext = context;
	} 

	public static ShareDevicePlayListImpl getInstance(Context context) {
		if (mAppInfoMan == null) {
			mAppInfoMan = new ShareDevicePlayListImpl(context);
		}
		return mAppInfoMan;
	}

	
	@Override
	public List<SharePlayList> getShareDevicePlayList() {
		Log.i(TAG, "   == getShareDevicePlayList ");
		List<SharePlayList> mSharePlayList = new ArrayList<SharePlayList>();
		mSharePlayList.clear();

		String[] getdate = new String[] { "musicitem",
				"musiclistname" };
		Cursor cursor = null;
		
		int ShareListNumber = SharedPref.getSharedListNumber();
		// List ids are numbered from 1 up to the stored list count
		for(int i= 0; i < ShareListNumber; i++){
			// Ids whose rows have all been deleted produce no row and are skipped. For example,
			// with a count of 3 and list 2 deleted, lists 1 and 3 are returned.
			String selection = "musicitem" + " = "
					+ (i+1);
			
		    // One query runs per id, so the work grows with the count, deleted ids included.
		    cursor = mContext.getContentResolver().query(
					SharedDeviceMusicBase.CONTENT_URI, getdate, selection,
					null, null);
			// Header and item rows all carry the id and name: the first one stands for the list.
			if (cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					SharePlayList sharePlayList = new SharePlayList();
					sharePlayList.setListID(cursor.getInt(0));
					sharePlayList.setName(cursor.getString(1));
					Log.i(TAG, " sharePlayList : "+ sharePlayList.toString());
					mSharePlayList.add(sharePlayList);
					break;
				}
			}
			// Each cursor is closed before the next iteration's query replaces it.
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i(TAG, "  == size : ==" + mSharePlayList.size());
		if (cursor != null) {
			cursor.close();
		}
		
		return mSharePlayList;
	}

	@Override
	public void addPlayList(String listName) {
		Log.i(TAG, "   == addPlayList ");
		
		String[] getdate = new String[] { "musiclistname" };

	    String selection = "musiclistname" + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(listName));
	    Cursor cursor = mContext.getContentResolver().query(
				SharedDeviceMusicBase.CONTENT_URI, getdate, selection,
				null, null);
	    // The name is checked against every row, so a name already used by any list blocks the
	    // insert and the call does nothing.
	    if (cursor != null && cursor.getCount() < 1) {
	    	// With a stored count of 2, the new list gets id 3, and that count is saved before the
	    	// row is inserted.
	    	int listNumber = SharedPref.getSharedListNumber() + 1;
			ContentValues values = new ContentValues();
			values.clear();
			values.put("musicitem", listNumber);
			values.put("musiclistname", listName);
			SharedPref.setSharedListNumber(listNumber);
			SharedPref.writeBack();
			mContext.getContentResolver().insert(
					SharedDeviceMusicBase.CONTENT_URI, values);
		}
		
	
	    if (cursor != null) {
			cursor.close();
		}
		
	}

	@Override
	public void reNamePlayList(int listID, String newName) {
		Log.i(TAG, "   == reNamePlayList ");
		String selection = "musicitem" + " = "
				+ listID;
		ContentValues values = new ContentValues();
		values.clear();
		// The name is set on the list row and on every song row of the list, which keeps it in
		// line with the name addPlayListItem copies.
		values.put("musiclistname", newName);
			mContext
				.getContentResolver()
				.update(SharedDeviceMusicBase.CONTENT_URI, values, selection,
						null);

	}

	@Override
	public void deletePlayList(int listID) {

		Log.i(TAG, "   == deletePlayList ");
		// Removes the list row together with all its songs. The SharedPref count is not lowered,
		// so this id is not handed out again, and later lists keep getting higher ids.
		String selection = "musicitem" + " = "
				+ listID;

		mContext.getContentResolver().delete(
				SharedDeviceMusicBase.CONTENT_URI, selection, null);
	}

}
