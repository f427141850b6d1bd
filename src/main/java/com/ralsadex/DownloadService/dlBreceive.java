/*
 * Restarts the download service when Wi-Fi reports a connected network and stops it on any other
 * Wi-Fi network state. It addresses the service by the action "com.DownloadService.action" and
 * ignores all other broadcast actions.
 */
package com.ralsadex.DownloadService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class dlBreceive extends BroadcastReceiver {
	private Context mContext;
	private static final String ETH_STATE_CHANGED_ACTION = "android.net.ethernet.ETH_STATE_CHANGED";
	private static final String EXTRA_ETH_STATE = "eth_state";
	private static final int EVENT_HW_CONNECTED = 1;

	public dlBreceive() {
		super();
	}// end dlBreceive

	/**
	 * 启动service, 实现下载
	 */
	private void startService(Context context){
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.DownloadService.action");
		// stopService destroys an unbound running instance, so the start that follows creates a
		// new one whose onCreate reloads and resumes the saved tasks.
		context.stopService(remoteServiceIntent);
		context.startService(remoteServiceIntent);
	}//end startService
	
	/**
	 * 停止service, 堵塞下载
	 */
	private void stopService(Context context)
	{
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.DownloadService.action");
		context.stopService(remoteServiceIntent);
	}//end stopService;
	
	/**
	 * 用于get network info
	 */
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			Log.i("DownloadService", "wifi state changed ");

			// The "networkInfo" extra carries the network state; any state other than CONNECTED,
			// including connecting, stops the service.
			NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
			if (networkinfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				Log.i("DownloadService", "WIFI_CONNECTED ");
				startService(context);
			}// end if
			else {
				Log.i("HomeMediaService.msi_breceive",
						"WIFI not connected state");
				stopService(context);
			}// end else

		}// end if
	}// end onReceive
}// end class dlBreceive
