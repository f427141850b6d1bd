package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's version and its update check: the update server answers a GET of its address with
 * the newest version entry, {"versionCode": 2, "info": "what is new", "url": "http://.../app.apk"}.
 * The address is the system property simpletv.update.url (default http://127.0.0.1:8096/update).
 */
public class UpdateUtil {
	private static final String TAG = "UpdateUtil";
	public static final String UPDATE_URL_PROPERTY = "simpletv.update.url";
	public static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:8096/update";

	/** The newest version the update server offers. */
	public static class EntryInfo {
		public int versionCode;
		public String info;
		public String url;

		@Override
		public String toString() {
			return "EntryInfo [versionCode=" + versionCode + ", info=" + info + ", url=" + url + "]";
		}
	}

	/**
	 * This returns null only when the package isn't found; callers turn that into "" or 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Asks the update server for its newest entry; null when it can't be reached or answers
	 * anything but a version entry.
	 */
	public static EntryInfo checkUpdate() {
		// The property is read on every check, so a change takes effect on the next call.
		String address = System.getProperty(UPDATE_URL_PROPERTY, DEFAULT_UPDATE_URL);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			// Connecting and each read wait at most 3 s. The call blocks, so it must run off the
			// main thread.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, address + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// The loop reads until the end of the stream, where read returns -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			EntryInfo entry = new EntryInfo();
			// versionCode and url are required, and a missing one fails the check; a missing info
			// gives an empty string.
			entry.versionCode = json.getInt("versionCode");
			entry.info = json.optString("info");
			entry.url = json.getString("url");
			return entry;
		} catch (Exception e) {
			Log.e(TAG, "update check at " + address + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// This runs on every path, including the early return on a non-200 answer.
				conn.disconnect();
			}
		}
	}

	/**
	 * Opens the new version's download address in the browser, which downloads the package.
	 */
	public static void startUpdate(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The flag is needed because context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
