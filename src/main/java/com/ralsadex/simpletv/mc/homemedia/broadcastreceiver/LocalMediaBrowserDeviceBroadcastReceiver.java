/*
 * Does the same path extraction as DeviceBroadcastReceiver but forwards every unmount without
 * looking at external storage state. Before each hook it calls
 * MediaDeviceInfo.getCurrentDeviceInfo(). Subclasses get the raw URI path on mount, and the static
 * MediaDeviceInfo.deviceList plus the path on unmount.
 */
package com.ralsadex.simpletv.mc.homemedia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceInfo;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;

import java.util.List;

public abstract class LocalMediaBrowserDeviceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri=intent.getData();
		String mpath=uri.getPath();
		Log.i("mpath ", mpath);
		String paths[]=mpath.split("/");
		Log.i("paths[2] ", paths[2]);
		String extraotherpath="/mnt/"+paths[2];
		if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{			
			MediaDeviceInfo.getCurrentDeviceInfo();
		    // Unlike DeviceBroadcastReceiver, this runs even when the unmounted path is primary
		    // external storage.
		    deviceUNMOUNT(MediaDeviceInfo.deviceList,mpath);
			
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
