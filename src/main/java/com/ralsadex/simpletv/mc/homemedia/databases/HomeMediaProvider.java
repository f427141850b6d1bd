/*
 * Exposes five SQLite tables through one content provider. Each call takes its table from the
 * URI's first path segment and hands projection, selection, arguments and values straight to
 * SQLiteDatabase. The helper is made in onCreate, but the database file is opened only by the
 * first query, insert, delete or update. The helper's onCreate builds all five tables together,
 * and a URI that names no known table throws IllegalArgumentException before the database is
 * touched.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The home media provider of content://com.ralsadex.simpletv.mc.homemedia/TABLE: one SQLite
 * table for each *Base class, its columns in the order the readers take them by index.
 */
public class HomeMediaProvider extends ContentProvider {

	private static final String DATABASE_NAME = "homemedia.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The table names accepted in URIs. Each must equal a table made in DatabaseHelper.onCreate,
	 * case included, since List.contains compares with String.equals.
	 */
	private static final List<String> TABLES = Arrays.asList("guessyoulove", "sharedlist",
			"preplaymusic", "shareddevicemusic", "sharedDevice");

	private DatabaseHelper mOpenHelper;

	/**
	 * Creates the five tables.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when homemedia.db does not exist yet, so a column added here reaches
			// existing installs only with a higher DATABASE_VERSION and statements in onUpgrade,
			// which does nothing.
			db.execSQL("CREATE TABLE guessyoulove (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " musicname TEXT, musicpath TEXT, musicauther TEXT, devicetype TEXT,"
					+ " musicnum INTEGER, musicdata TEXT, musictotaltime TEXT)");
			db.execSQL("CREATE TABLE sharedlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " musicname TEXT, musicpath TEXT, musicauther TEXT, devicetype TEXT,"
					+ " musicnum INTEGER, musicdata TEXT, musictotaltime TEXT)");
			db.execSQL("CREATE TABLE preplaymusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " musicname TEXT, musicpath TEXT, musicauther TEXT, musictotaltime TEXT,"
					+ " musicfix INTEGER, musicdata TEXT)");
			db.execSQL("CREATE TABLE shareddevicemusic (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " musicitem INTEGER, musiclistname TEXT, musicname TEXT, musicpath TEXT)");
			db.execSQL("CREATE TABLE sharedDevice (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " musicname TEXT, musicpath TEXT, musicdata TEXT, musicnum INTEGER,"
					+ " musictime TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The table that the URI's first path segment names.
	 */
	private String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// A trailing id segment is not applied, so reading one row needs a selection on _id. There
		// is no grouping.
		return mOpenHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Always the directory type, e.g. "vnd.android.cursor.dir/vnd.google.guessyoulove", even
		// for a URI ending in an id.
		return "vnd.android.cursor.dir/vnd.google." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 when the row was not added, and the caller then gets
		// null. Otherwise the new id is appended, e.g. .../sharedlist becomes .../sharedlist/7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().update(table(uri), values, selection,
				selectionArgs);
	}
}
