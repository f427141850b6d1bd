/*
 * Queries the external audio MediaStore once, in the constructor, with no filter, and wraps each
 * row as a Music of type 1 holding its path, title as name and display name. getAllMusicList
 * returns that same list each time, so callers share it and later store changes are not seen.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.ArrayList;
import java.util.List;

public class GetMediaStoreMusicUtil {

	private List<Music> allMusicList = new ArrayList<Music>();
	private String[] mediaColumns = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME };

	private Activity mContext;

	public GetMediaStoreMusicUtil(Activity context) {
		mContext = context;
		initMusicUtil();
	}

	private void initMusicUtil() {
		Cursor cursor = null;
		// Null selection and sort order mean every row, in the provider's default order; the
		// Activity manages the cursor.
		cursor = mContext.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);

		// An empty result leaves the list empty.
		if (cursor != null && cursor.moveToFirst()) {
			String audio_path;
			String title;
			String _display_name;
			do {
				Music info = new Music();
				audio_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				_display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				info.setPath(audio_path);
				info.setName(title);
				info.setDisplayName(_display_name);
				info.setType(1);
				Log.d("lgb", "=======" + audio_path);
				allMusicList.add(info);
			} while (cursor.moveToNext());
		}
	}

	public List<Music> getAllMusicList() {
		Log.d("zjj", "music list size:" + allMusicList.size());
		return allMusicList;
	}

}
