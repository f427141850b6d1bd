/*
 * Handles an unmount while an activity is showing media: it sets the application's device-swap
 * flag, rebuilds the device directory list and checks whether the device MSIApplication names as
 * current is still in it. If other devices remain but the current one is gone, it opens
 * DeviceDirectoryListActivity; if none remain, DisConnectDeviceInfoActivity. Both get the media
 * type, and the hosting activity is then finished. Mounts are only logged.
 */
package com.ralsadex.simpletv.mc.homemedia.broadcastreceiver;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.DeviceDirectoryListActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.DisConnectDeviceInfoActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.api.DeviceDirectoryData;

import java.util.List;

public class MusicAndVideoDeviceBroadcastReceiver  extends LocalMediaBrowserDeviceBroadcastReceiver{
	private static final String TAG = "DisConnectDeviceBroadcastReceiver";
	private Activity mContent=null;
	private int mMediaType;
	/**
	 * Read once when the receiver is built; if it is null, getDeviceList reports 0 (no device).
	 */
	private HomeMediaList mHomeMediaList = MSIApplication.getInstance()
			.getHomemedialist();
	private DeviceDirectoryData mDeviceDirectoryData;
	/**
	 * Holds the last result of getDeviceList: 0, 1 or 2.
	 */
	private int mflag;
	
	
	/**
	 * Content is the activity used to start the next screen and then finished; mMusicType is
	 * passed on as the "media_type" extra.
	 */
	public MusicAndVideoDeviceBroadcastReceiver(Activity Content,int mMusicType){
		this.mContent=Content;
		this.mMediaType=mMusicType;
	}
	
	@Override
	protected void deviceMOUNTED(String mount) {
		Log.e(TAG, mount+"is mount");
		
	}

	@Override
	protected void deviceUNMOUNT(List<MediaDeviceMonitor> devicelist,
			String path) {
		Log.e(TAG, path+"is unmount");
		MSIApplication.getInstance().setmDeviceSwapFlag(true);
		// A result of 1 (current device still present) matches neither branch, so the current
		// screen stays open.
		mflag = getDeviceList();
		if (mflag == 2) {
			Log.d("lgb",
					"devices hava  extract----------->11111111111111");
			Intent myIntent = new Intent();
			// With SINGLE_TOP, an instance of the target already in the task is brought to the top
			// and the activities above it are cleared, instead of a new one being stacked.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("media_type",
					mMediaType);
			myIntent.setClass(mContent,
					DeviceDirectoryListActivity.class);
			mContent.startActivity(myIntent);
			// Finishing after starting the next screen removes the screen that was showing the
			// device just unmounted.
			mContent.finish();
		} else if (mflag == 0) {
			Log.d("lgb",
					"devices hava  extract----------->11111111111111");
			Intent myIntent = new Intent();
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("media_type",
					mMediaType);
			myIntent.setClass(mContent,
					DisConnectDeviceInfoActivity.class);
			mContent.startActivity(myIntent);
			mContent.finish();
		}
		
	}
	/**
	 * return 0:no device 1:current device is exist 2:current device is't exist
	 * 
	 * @return
	 */
	private int getDeviceList() {
		Log.d("lgb", "DisConnectDeviceBroadcastReceiver "
				+ "----->get device list !!!");
		if (mHomeMediaList != null) {
			// Rebuilt on each call rather than cached, from the hosting activity and the
			// application's HomeMediaList.
			mDeviceDirectoryData = new DeviceDirectoryData(mContent, mHomeMediaList);
			if (mDeviceDirectoryData.getDeviceList().size() != 0) {
				for (int i = 0; i < mDeviceDirectoryData.getDeviceList()
						.size(); i++) {
					// Entries are cast to Folder and matched by exact name: with entries "usb1",
					// "usb2" and current name "usb2", the second pass returns 1. A null current
					// name never matches, so a non-empty list gives 2.
					Folder folder = (Folder) mDeviceDirectoryData.getDeviceList()
							.get(i);
					if(folder.getName().equals(MSIApplication.getInstance().
							getmCurrDeviceName())){
						Log.d("lgb", 
								"MSIApplication.getInstance().getmCurrDeviceName()"+
										MSIApplication.getInstance().getmCurrDeviceName());
						return 1;
					}
				}
				return 2;
			} else {
				return 0;
			}
		}
		return 0;
	}
	
}
