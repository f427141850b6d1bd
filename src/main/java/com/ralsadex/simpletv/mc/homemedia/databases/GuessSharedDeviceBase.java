/*
 * Contract constants for the sharedDevice table of the homemedia content provider: authority,
 * content URI, MIME types, a default sort order and column names. BaseColumns adds _ID and _COUNT.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public final class GuessSharedDeviceBase implements BaseColumns {

	public static final String AUTHORITY = "com.ralsadex.simpletv.mc.homemedia";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.sharedDevice";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.google.sharedDevice";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/sharedDevice");

	/**
	 * Sorts descending on a column named created, which has no constant in this class.
	 */
	public static final String DEFAULT_SORT_ORDER = "created DESC";

	/**
	 * name of the music
	 */
	public static final String GUESS_MUSIC_NAME = "musicname";

	public static final String GUESS_MUSIC_DATA = "musicdata";

	public static final String GUESS_MUSIC_NUM = "musicnum";
	/**
	 * the sum of music time
	 */
	public static final String GUESS_MUSIC_ALL_TIME = "musictime";

	public static final String GUESS_MUSIC_PATH = "musicpath";
}
