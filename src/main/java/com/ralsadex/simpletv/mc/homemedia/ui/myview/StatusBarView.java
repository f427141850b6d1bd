/*
 * A status strip with an external storage icon and a Wi-Fi icon. setStatusBarView inflates the
 * strip into this view, keeps both image views in static fields and sets the storage icon from the
 * current mount state. registerReceiver registers one static receiver for media mount and removal
 * broadcasts and for Wi-Fi state changes, and that receiver repaints the same static image views.
 * setStatusBarView must therefore run before any broadcast arrives. unregisterReceiver, called
 * with the same context, removes the receiver.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;

public class StatusBarView extends LinearLayout {

	private final static String TAG = StatusBarView.class.getName();

	/**
	 * Static, so the receiver always updates the image views of the most recently bound
	 * StatusBarView.
	 */
	private static ImageView vifiImageView;

	private static ImageView sdCardImageView;

	private static WifiInfo wifiInfo;
	private static IntentFilter wifiIntentFilter;
	private static IntentFilter sdCardFilter;

	private static int level;
	private static int wifiState;

	private static WifiManager wifiManager;

	public StatusBarView(Context context) {
		super(context);
	}

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 绑定对象；
	 * 
	 * @param activity
	 */
	public void setStatusBarView(Context activity) {
		// With this view as root, the inflated children are attached here and the call returns
		// this view itself.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.hmm_statusbar, this);
		vifiImageView = (ImageView) view.findViewById(R.id.ImageView_ViFi);
		sdCardImageView = (ImageView) view.findViewById(R.id.ImageView_SdCard);
		// Only the MEDIA_MOUNTED state shows the usb drawable; every other state, including a
		// read-only mount, paints the icon black.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardImageView.setBackgroundResource(R.drawable.usb);
		} else {
			sdCardImageView.setBackgroundColor(Color.BLACK);
		}
	}

	/**
	 * 注册监听事件；
	 * 
	 * @param activity
	 */
	public static void registerReceiver(Context activity) {
		sdCardFilter = new IntentFilter();
		sdCardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: data URI, and a filter with no data scheme would not
		// match them.
		sdCardFilter.addDataScheme("file");
		// One receiver object is registered under two filters; a single unregisterReceiver call
		// removes both registrations.
		activity.registerReceiver(stateReceiver, sdCardFilter);

		wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		activity.registerReceiver(stateReceiver, wifiIntentFilter);
		Log.i(TAG, " StateBarView");
	}

	/**
	 * 去掉监听事件；
	 * 
	 * @param activity
	 */
	public static void unregisterReceiver(Context activity) {
		// The context must be the one passed to registerReceiver, or Android rejects the call
		// because the receiver is not registered there.
		activity.unregisterReceiver(stateReceiver);
	}

	private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The storage check and the Wi-Fi check are separate ifs, so one receiver serves both
			// filters; a media action fails the later Wi-Fi test.
			if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) { // SDCard已插入
				Log.i(TAG, "Received SDCard Mount Event!");
				sdCardImageView.setBackgroundResource(R.drawable.usb);

			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)
					|| intent.getAction()
							.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| intent.getAction().equals(
							Intent.ACTION_MEDIA_BAD_REMOVAL)) {// SDCard已经移除
				Log.i(TAG, "Received SDCard UnMount Event!");
				sdCardImageView.setBackgroundColor(Color.BLACK);
			}
			// 监听wifi信号
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// The state is queried from WifiManager when the broadcast arrives rather than
				// read from the intent extras.
				wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				wifiInfo = wifiManager.getConnectionInfo();
				// Stores the absolute RSSI; for example, -55 dBm becomes 55.
				level = Math.abs(wifiInfo.getRssi());
				wifiState = wifiManager.getWifiState();
				// Disabled, disabling and unknown states show the one-bar icon; enabled and
				// enabling show the four-bar icon; any other value leaves the icon unchanged.
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
				case WifiManager.WIFI_STATE_DISABLING:
				case WifiManager.WIFI_STATE_UNKNOWN:
					vifiImageView.setBackgroundResource(R.drawable.ic_wifi_signal_1);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
				case WifiManager.WIFI_STATE_ENABLING:
					Log.i("wifi----->", "WIFI_STATE_ENABLED");

					level = Math.abs(wifiInfo.getRssi());// 信号强度在wifiInfo中

					vifiImageView.setBackgroundResource(R.drawable.ic_wifi_signal_4);
					break;
				}
			}
		}
	};
}
