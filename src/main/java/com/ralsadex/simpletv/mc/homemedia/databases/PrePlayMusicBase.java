/*
 * Contract constants for the preplaymusic table: authority, content URI, MIME types, a default
 * sort order and column names, plus _ID and _COUNT from BaseColumns.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public class PrePlayMusicBase implements BaseColumns{

	public static final String AUTHORITY = "com.ralsadex.simpletv.mc.homemedia";
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.preplaymusic";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.dir/vnd.google.preplaymusic";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY+ "/preplaymusic");

	/**
	 * Orders descending by musicname, the same column as GUESS_MUSIC_NAME.
	 */
	public static final String DEFAULT_SORT_ORDER = "musicname desc";
	
	/**播放音乐名称**/
	public static final String GUESS_MUSIC_NAME = "musicname";
	
	/**播放音乐作者**/
	public static final String GUESS_MUSIC_AUTHOR = "musicauther";
	/**播放音乐路径**/
	public static final String GUESS_MUSIC_PATH = "musicpath";
	/**播放音乐当前时间**/
	public static final String GUESS_MUSIC_CURRENT_TIME = "musicdata";
	/**播放音乐总时间**/
	public static final String GUESS_MUSIC_TOTALTIME = "musictotaltime";
	/**播放歌曲固定列**/
	public static final String GUESS_MUSIC_FIX = "musicfix";
	
}
