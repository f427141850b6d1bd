/*
 * Contract constants for the shareddevicemusic table: authority, content URI, MIME types and four
 * column names, plus _ID and _COUNT from BaseColumns. No default sort order is declared here.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SharedDeviceMusicBase implements BaseColumns {

	public static final String AUTHORITY = "com.ralsadex.simpletv.mc.homemedia";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.shareddevicemusic";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.google.shareddevicemusic";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/shareddevicemusic");

	public static final String SHARED_MUSIC_ITEM = "musicitem";

	public static final String SHARED_MUSIC_LIST_NAME = "musiclistname";

	public static final String SHARED_MUSIC_NAME = "musicname";

	public static final String SHARED_MUSIC_PATH = "musicpath";
}
