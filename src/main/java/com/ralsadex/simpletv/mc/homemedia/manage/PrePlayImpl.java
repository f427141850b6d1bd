/*
 * Keeps resume records for music playback in the PrePlayMusicBase content provider.
 * insetPrePlayMusic adds a row with name, path, author, length and pause point, and
 * deletePrePlayMusic empties the table. getPrePlayMusic reads one record back. When it reads, it
 * checks each stored path against the file system, so a record whose file is gone is passed over
 * if another row's file still exists.
 */
package com.ralsadex.simpletv.mc.homemedia.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.simpletv.mc.homemedia.databases.PrePlayMusicBase;
import com.ralsadex.simpletv.mc.homemedia.datastruct.PrePlayMusic;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PrePlay;

import java.io.File;
import java.util.Calendar;

public class PrePlayImpl implements PrePlay {

	private String TAG = "PrePlayImpl";

	/**
	 * Single shared instance; the context from the first getInstance call is kept.
	 */
	private static PrePlayImpl mAppInfoMan = null;
	private Context mContext;

	public PrePlayImpl(Context context) {
		this.mContext = context;
	}

	public static PrePlayImpl getInstance(Context context) {
		if (mAppInfoMan == null) {
			mAppInfoMan = new PrePlayImpl(context);
		}
		return mAppInfoMan;
	}

	private boolean exists(String patch) {

		File file = new File(patch);
		return file.exists();
	}

	public int getSystemTime() {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		return 0;

	}

	@Override
	public void insetPrePlayMusic(PrePlayMusic tempPlayMusic) {
		// A null record is ignored and nothing is written.
		if(tempPlayMusic != null){
			ContentValues values = new ContentValues();
			values.clear();

			values.put("musicname", tempPlayMusic.getMusicName());
			values.put("musicpath", tempPlayMusic.getMusicPath());
			values.put("musicauther", tempPlayMusic.getMusicAuthor());
			values.put("musictotaltime", tempPlayMusic.getMusicTotaltime());
			// musicfix is written as 1 for every inserted row, and the pause point goes into
			// musicdata.
			values.put("musicfix", 1);
			values.put("musicdata", tempPlayMusic.getMusic_pause_point());

			mContext.getContentResolver().insert(
					PrePlayMusicBase.CONTENT_URI, values);
		}

	}

	@Override
	public void deletePrePlayMusic() {

		// Matches every row with a positive _id, which clears all stored records.
		String selection = "_id>0";

		mContext.getContentResolver().delete(
				PrePlayMusicBase.CONTENT_URI, selection, null);

	}

	@Override
	public PrePlayMusic getPrePlayMusic() {
		PrePlayMusic tempPlayMusic = null;

		Cursor cursor = mContext.getContentResolver()
				.query(PrePlayMusicBase.CONTENT_URI, null, null, null, null);
		// When the table is empty the result is null, so callers must handle a missing record.
		if (cursor.getCount() < 1) {
			cursor.close();
			return tempPlayMusic;
		}
		tempPlayMusic = new PrePlayMusic();
		// Every row overwrites the same object, and the loop stops at the first row whose path
		// exists on disk. With rows A (file gone) and B (file present), B is returned. If no file
		// exists, the last row's values are returned.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// The query asks for all columns, so these positions assume _id sits at index 0 and
			// the table's columns follow in order.
			tempPlayMusic.setMusicName(cursor.getString(1));
			tempPlayMusic.setMusicPath(cursor.getString(2));
			tempPlayMusic.setMusicAuthor(cursor.getString(3));
			tempPlayMusic.setMusicTotaltime(cursor.getString(4));
			tempPlayMusic.setMusic_pause(cursor.getInt(5));
			tempPlayMusic.setMusic_pause_point(cursor.getString(6));
			if(exists(tempPlayMusic.getMusicPath())){
			break;
			}
		}
		cursor.close();
		return tempPlayMusic;
	}
}
