/*
 * Starts MsiCallbackService by its MSI_START action once the home media service announces its
 * creation. MsiCallbackService then binds to that service.
 */
package com.ralsadex.simpletv.mediaplayer.msi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MsiReceiver extends BroadcastReceiver {

	private String TAG = "SimpleTV-MediaPlayer-MsiReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "MsiReceiver onReceive");
		// Acts only inside one of the two listed packages and only for this action; all other
		// broadcasts are ignored.
		if ((context.getPackageName().equals("com.ralsadex.simpletv.msimediaplayer") 
				|| context.getPackageName().equals("com.ralsadex.simpletv.mc")) 
		 && intent.getAction().equals("com.ralsadex.HomeMediaService.CREATED")) {
			Log.d(TAG, "MsiReceiver receive HomeMediaService create completed");
			Intent start_intent = new Intent(MsiCallbackService.MSI_START);
			context.startService(start_intent);
		}

	}

}
