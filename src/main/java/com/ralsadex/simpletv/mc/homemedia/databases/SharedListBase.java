/*
 * Contract constants for the sharedlist table. The column names and sort order are the same
 * strings as in GuessYouLoveBase; only the content URI path and the MIME type strings differ.
 */
package com.ralsadex.simpletv.mc.homemedia.databases;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SharedListBase implements BaseColumns {

    public static final String AUTHORITY = "com.ralsadex.simpletv.mc.homemedia";
    public static final String CONTENT_TYPE =
        "vnd.android.cursor.dir/vnd.google.sharedlist";
    public static final String CONTENT_ITEM_TYPE =
        "vnd.android.cursor.dir/vnd.google.sharedlist";
    public static final Uri CONTENT_URI =
        Uri.parse("content://" + AUTHORITY + "/sharedlist");
    /**
     * Puts the largest musicnum values first; this is the same column as GUESS_MUSIC_NUM.
     */
    public static final String DEFAULT_SORT_ORDER = "musicnum desc";
    public static final String GUESS_MUSIC_NAME = "musicname";
    public static final String GUESS_MUSIC_AUTHER = "musicauther";
    public static final String GUESS_MUSIC_TYPE = "devicetype";
    public static final String GUESS_MUSIC_NUM = "musicnum";
    public static final String GUESS_MUSIC_PATH = "musicpath";
    /**
     * SYSTEMTIME maps to the column "musicdata", as it does in GuessYouLoveBase.
     */
    public static final String GUESS_MUSIC_SYSTEMTIME = "musicdata";
    public static final String GUESS_MUSIC_TOTALTIME = "musictotaltime";
}
