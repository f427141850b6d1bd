/*
 * Static helpers shared by the client's screens. They hold message, control-type and intent-extra
 * constants, refresh the cached TV renderer list from the application's media list, and scan a
 * folder for share candidates. They also read storage, Wi-Fi and network state, derive a device
 * name from a MAC, and push an image URL to the selected renderer. Most methods reach the
 * MSIApplication singleton for the media list or for system services.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class AppUtil {
	// 消息类型
	public static final int MSGTYPE_REFRESH_DEVLIST = 0x7F000001;
	public static final int MSGTYPE_REFRESH_DEVLIST_BUTTON = 0x7F000002;
	public static final int MSGTYPE_GOTO_MAIN = 0x7F000003;
	public static final int TIPDIALOG_TIME = 2000;
	public static final String SDCARD_PATH = "/mnt/sdcard";
	// 控制类型
	public static final int CONTROL_TYPE_HOMEMEDIA_VIDEO = 1;
	public static final int CONTROL_TYPE_HOMEMEDIA_AUDIO = 2;
	public static final int CONTROL_TYPE_HOMEMEDIA_PIC = 3;
	public static final int CONTROL_TYPE_ONLINEMEDIA = 4;
	public static final int CONTROL_TYPE_OPENNETWORK = 5;	
	// activity之间传递数据
	public final static String INTENT_OPENNETWORK_PAGE_URL = "opennetwork_page_url";
	public final static String INTENT_OPENNETWORK_VIDEO_NAME = "opennetwork_video_name";
	public final static String INTENT_CONTROL_TYPE = "control_type";
	public final static String INTENT_PLAYLIST = "play_list";
	public final static String INTENT_PLAYING_INDEX = "playing_index";
	public final static String INTENT_SOURCE = "drop_down";	
	public final static String INTENT_TO_DEVICECHOOSE_SOURCE = "devicechoose_source";
	//后台程序记录数据数据
	public final static String CONNECTED_TVRENDER_NAME = "connected_tvrender_name";
	public final static String CONNECTED_TVRENDER_ID = "connected_tvrender_id";
	public final static String SELECTED_TVDEVICE_ID = "selected_tvdevice_id";
	public final static String SELECTED_TVRENDER_ID = "selected_tvrender_id";
	public final static String SELECTED_TV_NAME = "selected_tv_name";
	private static String TAG = "AppUtil";
	
	/**
	 * 刷新投屏设备列表
	 */
	public static void RefreshTvRenderList() {
		// Does nothing when the media list is not yet available, so the previously stored renderer
		// list stays in place.
		HomeMediaList mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		if (mHomeMediaList != null) {	
			List<msi_device> devlist = mHomeMediaList.getallRenderDeviceList();
			MSIApplication.getInstance().setTVRenderList(devlist);
			
		}
	}
	
	/**
	 * 获取path指定目录下的所有共享文件夹的名称和路径
	 */
	public static List<ShareFile> getShareDiretories(String path, HomeMediaList mHomeMediaList) {
		// Returns null, not an empty list, when the path is missing, is not a directory, or
		// listFiles returns null. Otherwise only subdirectories are collected and plain files are
		// skipped.
		List<ShareFile> shareList = null;
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			return shareList;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return shareList;
		}
		shareList = new ArrayList<ShareFile>();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				ShareFile share = new ShareFile();
				share.setName(files[i].getName());
				share.setPath(files[i].getPath());
				if (mHomeMediaList != null && mHomeMediaList.isSharedDirectory(share.getPath())) {
					share.isShared = true;
				}					
				shareList.add(share);
			}
		}
		return shareList;
	}

	/**
	 * 获取sd卡的路径
	 */
	public static String getSdcardPath() {
		// Returns the system external storage path only when its state is MEDIA_MOUNTED. Any other
		// state falls back to SDCARD_PATH.
		boolean isSdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSdcardExist) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return SDCARD_PATH;
		}
	}

	/**
	 * 判断WIFI状态
	 */
	public static boolean getWIFIState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MSIApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Starts as DISCONNECTED, so a missing ConnectivityManager or a missing Wi-Fi NetworkInfo
		// reports false. Only CONNECTED counts as true.
		NetworkInfo.State wifistate = NetworkInfo.State.DISCONNECTED;
		if (connectivityManager != null) {
			android.net.NetworkInfo Info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			wifistate = (Info != null) ? Info.getState() : NetworkInfo.State.DISCONNECTED;
		}
		return (wifistate == NetworkInfo.State.CONNECTED);
	}

	/**
	 * 得到本机的mac地址
	 */
	public static String getWifiMac(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			return null;
		}
		WifiInfo info = wifi.getConnectionInfo();
		// Null when the Wi-Fi service or its connection info is unavailable.
		String wifiMAC = (info == null) ? null : info.getMacAddress();
		return wifiMAC;
	}

	/**
	 * 根据传来的mac生成设备名称
	 */
	public static String getSelfDeviceName(String mac) {
		// Uses the last two characters of the MAC as a suffix, so "aa:bb:cc:dd:ee:3f" gives the
		// prefix, a hyphen and "3f". Null input or input shorter than two characters gives the
		// prefix and the hyphen alone.
		if (mac != null && mac.length() >= 2) {
			String tail = mac.substring(mac.length() - 2);
			return "TCL" + "-" + tail;
		}
		return "TCL" + "-";
	}
	
	/*
	 * 获得个人设备的IP
	 */
	public static String getIpString() {
		String ipString = "";
		
		// Each non-loopback address on each interface overwrites ipString, so the last one
		// enumerated wins, whether IPv4 or IPv6. With no such address, or on SocketException, the
		// empty string is returned.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipString = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
			Log.e(TAG, ex.toString());
		}
		return ipString;
	}

	public static void save_pic_to_tv(String url){
		// The suffix starts with &, so url is expected to already carry a query string.
		url += "&save_image=true";
		HomeMediaList mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		String pushDevId=MSIApplication.getInstance().getSelectedTVRenderId();
		// Pushes the URL as an image item to the renderer id currently selected in the
		// application.
		mHomeMediaList.push_media_resource(pushDevId, url,"object.item.image");
		
		Log.e(TAG, "saving picture to tv, url = " + url);
	}
	
	/**
	 * Call counter shared by temp_log, so successive debug lines are numbered in order.
	 */
	static int time = 0;
	
	public static void temp_log(String content){
		Log.e("DEBUG", "DEBUG --- " + time++ + " --- " + content);
	}
}
