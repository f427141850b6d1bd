/*
 * Keeps two SQLite tables in OnLineVideoDB: an image cache holding a hit count per URL, and a play
 * history mapping a URL to a seek time. open must be called first because it creates the helper
 * that every other method uses; each method then fetches a writable database, does its work and
 * closes it. Every public method cuts the URL to the text after its last colon before use.
 * insertHistory replaces any existing row for the URL and then trims the table through
 * deleteFirstHistory.
 */
package com.ralsadex.simpletv.mc.online.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OnLineVideoDBAdapter {

	public static final String COL_ROWID = "_id";
	public static final String COL_URL = "url";
	public static final String COL_TIME = "time";
	public static final String COL_COUNT = "count";

	public static final String DATABASE_NAME = "OnLineVideoDB";
	private static final String DATABASE_TABLE_IMAGE_CACHE = "image_cache";
	private static final String DATABASE_TABLE_PLAY_HISTORY = "play_history";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Row limit checked by deleteFirstHistory; once the play history holds more than 200 rows, its
	 * oldest row is removed.
	 */
	private static final int DATABASE_MAX_COL = 200;

	private static final String TableICCreateSql = "create table "
			+ DATABASE_TABLE_IMAGE_CACHE + " (" + COL_ROWID
			+ " integer primary key autoincrement, " + COL_URL
			+ " text not null, " + COL_COUNT + " integer not null" + ");";
	private static final String TableICDropSql = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_IMAGE_CACHE;
	private static final String TablePHCreateSql = "create table "
			+ DATABASE_TABLE_PLAY_HISTORY + " (" + COL_ROWID
			+ " integer primary key autoincrement, " + COL_URL
			+ " text not null, " + COL_TIME + " text not null" + ");";
	private static final String TablePHDropSql = "DROP TABLE IF EXISTS "
			+ DATABASE_TABLE_PLAY_HISTORY;

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Raising DATABASE_VERSION makes onUpgrade drop both tables and recreate them, which
			// discards all counts and history.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TableICCreateSql);
			db.execSQL(TablePHCreateSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(TableICDropSql);
			db.execSQL(TablePHDropSql);
			onCreate(db);
		}
	}

	public OnLineVideoDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Only builds the helper; the database file is opened lazily by each method's
	 * getWritableDatabase call, and calling open again replaces the helper.
	 */
	public OnLineVideoDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		return this;
	}

	public void closeclose() {
		mDbHelper.close();
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}

	public long createImage(String url) {
		mDb = mDbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.v("macrocheng", url);
		initialValues.put(COL_URL, url);
		// New entries start at count 0, and each getImage hit raises the count by one.
		initialValues.put(COL_COUNT, 0);
		long ret = mDb.insert(DATABASE_TABLE_IMAGE_CACHE, null, initialValues);
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		return ret;
	}

	public boolean deleteImage(String url) {
		mDb = mDbHelper.getWritableDatabase();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.v("macrocheng", url);
		boolean ret = mDb.delete(DATABASE_TABLE_IMAGE_CACHE, COL_URL + "=?",
				new String[] { url }) > 0;
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		return ret;
	}

	public Cursor getImage(String url) throws SQLException {
		mDb = mDbHelper.getWritableDatabase();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.v("macrocheng", url);
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_IMAGE_CACHE,
				new String[] { COL_ROWID, COL_URL, COL_COUNT }, COL_URL + "=?",
				new String[] { url }, null, null, null, null);
		// On a match, the id and count of the first row are passed to updateImage, which stores
		// count plus one, so 4 becomes 5.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			updateImage(mCursor.getInt(mCursor.getColumnIndex(COL_ROWID)),
					mCursor.getInt(mCursor.getColumnIndex(COL_COUNT)));
			// Re-positions the cursor on its first row for the caller.
			mCursor.moveToFirst();
		}

		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		return mCursor;
	}

	private boolean updateImage(long rowId, int count) {
		// This local shadows the mDb field, so closing it here leaves the field as it was.
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		ContentValues args = new ContentValues();
		count++;
		args.put(COL_COUNT, count);
		boolean ret = mDb.update(DATABASE_TABLE_IMAGE_CACHE, args, COL_ROWID
				+ "=" + rowId, null) > 0;
		if (mDb != null) {
			mDb.close();
		}
		return ret;
	}

	/**
	 * Returns the url and time columns; the cursor has zero rows when the URL was never recorded.
	 */
	public Cursor getHistory(String url) throws SQLException {
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.i("chairs", "====== getHistory try url is   ========" + url);
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_PLAY_HISTORY,
				new String[] { COL_URL, COL_TIME },
				COL_URL + "=?", new String[] { url }, null, null, null, null);
		Log.i("chairs", "====== getHistory slection is  ========" + COL_URL
				+ "=\"" + url + "\"");

		Log.i("chairs", "====== getHistory mCursor is   ========"
				+ mCursor.getCount());
		if (mDb != null) {
			mDb.close();
		}
		return mCursor;
	}

	public long insertHistory(String url, String seekTime) {
		ContentValues initialValues = new ContentValues();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.i("chairs", "====== insertHistory seekTime is   ========"
				+ seekTime);
		Log.i("chairs", "====== insertHistory  url is   ========" + url);
		// url is already cut here and contains no colon, so the cut inside getHistory leaves it
		// unchanged.
		Cursor cursor = getHistory(url);
		// Deleting the old row keeps at most one entry per URL and gives the new insert a higher
		// _id, making it the newest entry.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			deleteHistory(url);
		}
		open();
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		initialValues.put(COL_URL, url);
		initialValues.put(COL_TIME, seekTime);
		Log.i("chairs", initialValues.toString());
		// COL_ROWID is the null-column hack argument; it has no effect because both values are
		// always set.
		long ret = mDb.insert(DATABASE_TABLE_PLAY_HISTORY, COL_ROWID,
				initialValues);

		if (mDb != null) {
			mDb.close();
		}
		deleteFirstHistory();
		return ret;
	}

	/**
	 * Matches the stored url exactly without cutting it, so callers must pass the already-cut
	 * form.
	 */
	private boolean updateHistory(String url, String seekTime) {
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		ContentValues args = new ContentValues();
		args.put(COL_TIME, seekTime);
		boolean ret = mDb.update(DATABASE_TABLE_PLAY_HISTORY, args, COL_URL
				+ " = ?", new String[] { url }) > 0;
		if (mDb != null) {
			mDb.close();
		}
		return ret;
	}

	public boolean deleteHistory(String url) {
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		String urls[] = url.split(":");
		url = urls[urls.length - 1];
		Log.v("chairs", url);
		boolean ret = mDb.delete(DATABASE_TABLE_PLAY_HISTORY, COL_URL + "=?",
				new String[] { url }) > 0;
		if (mDb != null) {
			mDb.close();
		}
		return ret;
	}

	public void deleteFirstHistory() {
		SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
		// Ordered by _id ascending, so the first row is the oldest insertion.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_PLAY_HISTORY,
				new String[] { COL_URL, COL_TIME }, null, null, null, null,
				COL_ROWID, null);
		Log.d("@@@@@@", "getCount = " + mCursor.getCount() + "---getPosition = "
				+ mCursor.getPosition());
		for (int i = 0; i < mCursor.getCount(); i++) {
			mCursor.moveToPosition(i);
			String url = mCursor.getString(mCursor.getColumnIndex(COL_URL));
			Log.i("@@@@@@", "---COL_URL= " + url);
		}
		// Removes only one URL per call, so with one insert per call the history goes from 201
		// rows back to 200.
		if (mCursor.getCount() > DATABASE_MAX_COL) {
			mCursor.moveToFirst();
			String url = mCursor.getString(mCursor.getColumnIndex(COL_URL));
			// deleteHistory removes every row stored under that URL.
			deleteHistory(url);
		}
		mCursor.close();
		if (mDb != null) {
			mDb.close();
		}
	}
}
