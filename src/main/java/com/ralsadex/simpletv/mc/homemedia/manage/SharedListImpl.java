/*
 * Keeps a flat table of shared songs in the SharedListBase provider, where each row holds a name
 * and a path. clearTable empties the table, insertMusicToGuess appends one song, and readTable
 * returns every row in the order the provider gives them. No list id is written, so rows are not
 * grouped in any way.
 */
package com.ralsadex.simpletv.mc.homemedia.manage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.databases.SharedListBase;
import com.ralsadex.simpletv.mc.homemedia.datastruct.SharedListMusic;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.SharedList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SharedListImpl implements SharedList {

	private String TAG = "SharedListImpl";

	/**
	 * Single shared instance; the context from the first getInstance call is kept.
	 */
	private static SharedListImpl mAppInfoMan = null;
	private Context mContext;

	public SharedListImpl(Context context) {
		this.mContext = context;
	}

	public static SharedListImpl getInstance(Context context) {
		if (mAppInfoMan == null) {
			mAppInfoMan = new SharedListImpl(context);
		}
		return mAppInfoMan;
	}

	private boolean exists(String patch) {

		File file = new File(patch);
		return file.exists();
	}

	private String deviceType(String devicePath) {
		if ((devicePath.substring(0, 1).equals("/"))
				&& (devicePath.substring(1, 4).equals("mnt"))) {
			String iTemp[] = devicePath.split("/");
			if (iTemp[2].equals("")) {
				return "sdcard";
			} else if (iTemp[2].equals("usb")) {
				return "usb";
			}
		} else if (devicePath.substring(0, 3).equals("mnt")) {
			String iTemp[] = devicePath.split("/");
			if (iTemp[1].equals("")) {
				return "sdcard";
			} else if (iTemp[1].equals("usb")) {
				return "usb";
			}
		}
		return "sharedDevice";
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
	public void clearTable() {
		ContentValues values = new ContentValues();
		// Matches every row with a positive id, so all stored songs are removed.
		String selection = "_id > 0   ";
		mContext.getContentResolver().delete(
				SharedListBase.CONTENT_URI, selection, null);
	}

	@Override
	public void insertMusicToGuess(SharedListMusic guessMuisc) {
		ContentValues values = new ContentValues();
		// A null song is ignored and nothing is inserted.
		if(guessMuisc != null){
			Log.i(TAG, "  ==== 插入一条播放的记录.===  ");
		values.clear();
		values.put("musicname", guessMuisc.getMusicName());
		values.put("musicpath", guessMuisc.getMusicPath());
		mContext.getContentResolver().insert(SharedListBase.CONTENT_URI,
				values);
		}
	}


	@Override
	public List<SharedListMusic> readTable() {
		ContentValues values = new ContentValues();
		List<SharedListMusic> mGuessList = new ArrayList<SharedListMusic>();
		mGuessList.clear();
		// Uses the same filter as clearTable, so every row is read.
		String selection1 = "_id > 0   ";
		Cursor cursor = mContext.getContentResolver().query(
				SharedListBase.CONTENT_URI, null, selection1, null, null);
		// When there are no rows, an empty list is returned rather than null.
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				SharedListMusic s = new SharedListMusic();
				// Columns 1 and 2 are read because the query asks for all columns and index 0 is
				// taken to be _id.
				s.setMusicName(cursor.getString(1));
				s.setMusicPath(cursor.getString(2));
				mGuessList.add(s);
			}
		}
		cursor.close();
		return mGuessList;

	}

}
