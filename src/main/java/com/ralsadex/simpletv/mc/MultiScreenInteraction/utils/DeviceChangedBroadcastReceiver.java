/*
 * Watches for device-removed broadcasts. When the removed device's name matches the TV selected in
 * the application, it clears that selection and opens DialogActivity. Removals of any other device
 * are ignored.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DialogActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

public class DeviceChangedBroadcastReceiver extends BroadcastReceiver {
    /**
     * Callback type for disconnect notification; a listener is registered through
     * setOnDeviceDisconnectedListener.
     */
    public interface OnDeviceDisconnectedListener{
        public void onDeviceDisconnected();
    }
    
    private OnDeviceDisconnectedListener mListener = null;
    
	private Activity mActivity;

	public DeviceChangedBroadcastReceiver() {

	}

	public DeviceChangedBroadcastReceiver(Activity activity) {
		this.mActivity = activity;
	}

	public void setOnDeviceDisconnectedListener(
			OnDeviceDisconnectedListener listener){
		mListener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("DeviceChangedBroadcastReceiver", "onReceive");
		
		System.out.println("get the device changed receiver-------------->");
		
		if (intent.getAction().equals("com.ralsadex.device.changed.removed")) {
            // only react when the removed device is the selected TV
            if (MSIApplication.getInstance().getSelectTVName() != null
                    && MSIApplication.getInstance().getSelectTVName().equals(intent.getStringExtra("dev"))) {
                Log.e("@@@@@@@@@@@@@@@", "与电视连接已断开");
                // The selection is cleared before the dialog starts, so a repeated removal
                // broadcast for the same name no longer matches.
                MSIApplication.getInstance().setSelectTVDeviceName(null);
                
                Intent mIntent = new Intent(context, DialogActivity.class);
                // The flag is required because this context comes from a receiver, not an
                // Activity, so startActivity needs a new task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
		}
	}
}
