/*
 * Turns a byte count into a short text with a unit suffix taken from string resources. Example:
 * 1500000 bytes is divided by 1024 twice to 1.43, giving "1.4" with isShort and "1.43" without,
 * followed by the megabyte suffix.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.content.Context;
import android.util.Log;

import com.ralsadex.simpletv.mc.R;

public class FileUtils {
	/**
	 * @param fileSize
	 *            the file size.
	 * @param isShort
	 *            if true, fewer decimal places are used.
	 * @return the formatted file size.
	 */
	public static String formatFileSize(Context context, long fileSize,
			boolean isShort) {
		if (context == null) {
			return "";
		}

		if (fileSize == 0) {
			return "0MB";
		}
		// Dividing only when the value passes 900 keeps results below 1000; 901 bytes becomes 0.88
		// with the kilobyte suffix.
		final float kb = 1024;
		int textId = R.string.byte_short;
		float num = fileSize;
		final float shortLength = 900f;

		if (num > shortLength) {
			textId = R.string.kilobyte_short;
			num /= kb;
		}
		if (num > shortLength) {
			textId = R.string.megabyte_short;
			num /= kb;

		}
		if (num > shortLength) {
			textId = R.string.gigabyte_short;
			num /= kb;
		}
		if (num > shortLength) {
			textId = R.string.terabyte_short;
			num /= kb;
		}
		if (num > shortLength) {
			textId = R.string.petabyte_short;
			num /= kb;
		}
		String value = "";
		// Below 1 always shows two decimals; isShort cuts 1 to 10 to one decimal and 10 to 100 to
		// none.
		if (num < 1) {
			value = String.format("%.2f", num);
		} else if (num < 10) {
			if (!isShort) {
				value = String.format("%.2f", num);
			} else {
				value = String.format("%.1f", num);
			}

		} else if (num < 100) {
			if (!isShort) {
				value = String.format("%.2f", num);
			} else {
				value = String.format("%.0f", num);
			}

		} else {
			value = String.format("%.0f", num);
		}
		Log.i("", "value=" + value + "; suffix=" + context.getString(textId));
		return value + context.getString(textId);
	}

}
