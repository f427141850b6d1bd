/*
 * Contract constants for the guessyoulove table: the authority shared by the other contracts, its
 * content URI, MIME types, a default sort order and column names, plus _ID and _COUNT from
 * BaseColumns.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public final class GuessYouLoveBase implements BaseColumns {

	public static final String AUTHORITY = "com.ralsadex.simpletv.mc.homemedia";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.guessyoulove";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.google.guessyoulove";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/guessyoulove");

	/**
	 * Puts the largest musicnum values first; this is the same column as GUESS_MUSIC_NUM.
	 */
	public static final String DEFAULT_SORT_ORDER = "musicnum desc";

	public static final String GUESS_MUSIC_NAME = "musicname";

	public static final String GUESS_MUSIC_AUTHER = "musicauther";

	/**
	 * The constant named MUSIC_TYPE maps to the column "devicetype".
	 */
	public static final String GUESS_MUSIC_TYPE = "devicetype";

	public static final String GUESS_MUSIC_NUM = "musicnum";

	public static final String GUESS_MUSIC_PATH = "musicpath";

	/**
	 * SYSTEMTIME maps to the column "musicdata", the same string GuessSharedDeviceBase uses for
	 * GUESS_MUSIC_DATA.
	 */
	public static final String GUESS_MUSIC_SYSTEMTIME = "musicdata";

	public static final String GUESS_MUSIC_TOTALTIME = "musictotaltime";
}
