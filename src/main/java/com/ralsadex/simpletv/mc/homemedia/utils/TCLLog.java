package com.ralsadex.simpletv.mc.homemedia.utils;

import android.util.Log;

/**
 * The home media screens' log calls, passed on to android.util.Log.
 */
public class TCLLog {

	/**
	 * Tag and message reach android.util.Log unchanged, at the same level.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
