/*
 * Formats a millisecond count as zero-padded HH:MM:SS text.
 */
package com.ralsadex.simpletv.msimediaplayer.mobile.video.utils;

/**
 * 1. 视频正常播放的时候，传入的是毫秒。2. 此工具类作用：将毫秒转化成小时、分钟、秒的格式 3. 常量123681 为 2分3秒 123456 为
 * 2分3秒 306988 为 5分6秒
 */

public class TimeConvert {

	public static void main(String[] args) {
		int time = 306988;
		System.out.println(convert(time));
	}

	public static String convert(int time) {
		StringBuilder str = new StringBuilder();
		// For 306988 ms: 306 s, 5 min and 0 h; the remainders give 6 s and 5 min, so the result is
		// 00:05:06.
		int second = time / 1000;

		int min = second / 60;

		int hour = min / 60;

		second = second % 60;
		min = min % 60;

		// Hours are never reduced, so 100 hours prints as 100.
		if (hour < 10) {
			str.append("0" + hour);
		} else {
			str.append(hour);
		}
		str.append(":");

		if (min < 10) {
			str.append("0" + min);
		} else {
			str.append(min);
		}
		str.append(":");

		if (second < 10) {
			str.append("0" + second);
		} else {
			str.append(second);
		}
		return str.toString();
	}
}
