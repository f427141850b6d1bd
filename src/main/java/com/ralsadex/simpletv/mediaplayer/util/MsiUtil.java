package com.ralsadex.simpletv.mediaplayer.util;

import android.app.Activity;
import android.util.Log;

import java.sql.Time;

/**
 * Shared state and time conversions of the remote-play (MSI) services: the player activity now
 * showing pushed media, and "hh:mm:ss" strings to and from milliseconds.
 */
public class MsiUtil {
	private static final String TAG = "SimpleTV-MediaPlayer-MsiUtil";

	/** The player activity showing media pushed to this phone; a remote stop finishes it. */
	public static Activity m_currentactivity = null;

	/** Parses "hh:mm:ss" into milliseconds; a null or unparsable string gives 0. */
	public static int intForTime(String timeStr) {
		int timeInt = 0;
		if (timeStr != null) {
			try {
				// Time.valueOf accepts only "hh:mm:ss" and throws IllegalArgumentException
				// otherwise. "01:02:05" gives 3725 s, so 3725000 ms.
				Time time = Time.valueOf(timeStr);
				timeInt = time.getHours() * 3600 + time.getMinutes() * 60
						+ time.getSeconds();
				// An int holds up to about 596 hours of milliseconds.
				timeInt *= 1000;
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "intForTime throw IllegalArgumentException,stime:"
						+ timeStr);
			}
		}
		return timeInt;
	}

	/** Example: 3725000 ms gives "01:02:05"; hours do not wrap at 24. */
	public static String stringForTime(int timeMs) {
		// Partial seconds are dropped, so 999 ms gives "00:00:00".
		int seconds = timeMs / 1000;
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;
		int secs = seconds % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, secs);
	}
}
