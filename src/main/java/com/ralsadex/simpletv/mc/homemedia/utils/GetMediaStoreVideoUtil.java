/*
 * Builds a list of Video entries from the device's external video MediaStore table, one entry per
 * row, and exposes it through a getter. The constructor runs the query straight away, so the list
 * is complete once the object exists and is never refreshed afterwards.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;

import java.util.ArrayList;
import java.util.List;

public class GetMediaStoreVideoUtil {
	private Activity mContext;
	private List<Video> allVideoList = new ArrayList<Video>();
	/**
	 * These are the projection columns. Each read below uses getColumnIndexOrThrow, so removing a
	 * column here makes that read throw.
	 */
	private String[] mediaColumns = { MediaStore.Video.Media.DATA,
			MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.DISPLAY_NAME };
	private Cursor cursor;

	public GetMediaStoreVideoUtil(Activity context) {
		this.mContext = context;
		this.initVideoUtil();
	}

	@SuppressWarnings("deprecation")
	private void initVideoUtil() {
		// Null selection, arguments and sort order select every row in the provider's default
		// order. managedQuery leaves the cursor's lifecycle to the Activity.
		cursor = mContext
				.managedQuery(
						android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						mediaColumns, null, null, null);

		// A null cursor, or an empty result where moveToFirst is false, leaves the list empty.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Video info = new Video();
				info.setPath(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				info.setName(cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
				info.setDisplayName(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
				// Every entry read from this source gets type 1.
				info.setType(1);
				Log.d("lgb", " GetMediaStoreVideoUtil :" + info.getPath() );
				allVideoList.add(info);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Returns the list this object holds rather than a copy, so caller changes affect it.
	 */
	public List<Video> getAllVideoList() {
		return allVideoList;
	}
	
}
