/*
 * Receives storage mount and unmount broadcasts and takes the mount path from the intent's data
 * URI. It calls MediaDeviceInfo.getCurrentDeviceInfo() and then passes that path to one of two
 * subclass hooks. A mount always reaches deviceMOUNTED. An unmount reaches deviceUNMOUNT together
 * with the static MediaDeviceInfo.deviceList, subject to the storage-state test below.
 */
package com.ralsadex.simpletv.mc.homemedia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceInfo;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;

import java.util.List;

public abstract class DeviceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri=intent.getData();
		String mpath=uri.getPath();
		Log.i("mpath ", mpath);
		// An absolute path splits with an empty string at index 0, so index 2 is the second
		// segment: "/mnt/usb/sda1" gives ["", "mnt", "usb", "sda1"] and paths[2] is "usb". The
		// data path needs at least two segments or this index throws.
		String paths[]=mpath.split("/");
		Log.i("paths[2] ", paths[2]);
		String extraotherpath="/mnt/"+paths[2];
		String state = Environment.getExternalStorageState();
		Log.i("state", state);
		// Unmount of a removable device is always forwarded; unmount of primary storage is forwarded
		// only when the external storage state reads "removed" or "bad_removal".
		if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{			
			// This call comes before deviceList is read, so the hook receives whatever the call
			// leaves in that static list.
			MediaDeviceInfo.getCurrentDeviceInfo();
			if(!mpath.equals(Environment.getExternalStorageDirectory().getPath())
					||state.equals("removed")||state.equals("bad_removal")){
			    deviceUNMOUNT(MediaDeviceInfo.deviceList,mpath);
			}
			
		}
		else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			MediaDeviceInfo.getCurrentDeviceInfo();
			deviceMOUNTED(mpath);
		}
	}
	

	protected abstract void deviceMOUNTED(String mount);
	
	protected abstract void deviceUNMOUNT(List<MediaDeviceMonitor> devicelist, String path);
	
}
