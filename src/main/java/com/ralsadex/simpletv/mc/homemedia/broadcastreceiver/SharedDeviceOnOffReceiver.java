/*
 * Tracks shared devices going on and off line in the application's list of names of devices that
 * are down, keyed by the "dev" string extra. An "added" broadcast deletes the first matching name
 * from that list. A "removed" broadcast appends the name, and if it equals the selected TV, clears
 * that selection and sends message 1037 to the handler.
 */
package com.ralsadex.simpletv.mc.homemedia.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

public class SharedDeviceOnOffReceiver extends BroadcastReceiver {

	private Activity activity;
	private Handler handler;

	/**
	 * Instances built this way have no handler, which the removed branch needs when the name
	 * matches the selected TV.
	 */
	public SharedDeviceOnOffReceiver() {

	}

	public SharedDeviceOnOffReceiver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SharedDeviceOnOffReceiver", intent.getAction());
		if (intent.getAction().equals("com.ralsadex.device.changed.added")) {
			Log.i("SharedDeviceOnOffReceiver", intent.getStringExtra("dev"));

			int len = MSIApplication.getInstance()
					.getmCurrDownSharedDevNameList().size();
			for (int i = 0; i < len; i++) {
				if (intent.getStringExtra("dev").equals(
						MSIApplication.getInstance()
								.getmCurrDownSharedDevNameList().get(i))) {
					// Removing by index and returning at once stops the loop before it runs past
					// the shortened list; only the first match is removed.
					MSIApplication.getInstance()
							.getmCurrDownSharedDevNameList().remove(i);
					return;
				}
			}
		} else if (intent.getAction().equals(
				"com.ralsadex.device.changed.removed")) {
			Log.i("SharedDeviceOnOffReceiver", intent.getStringExtra("dev"));
			// Names are appended with no duplicate check, so two removed broadcasts for one device
			// add it twice, and a single added broadcast deletes only one copy.
			MSIApplication.getInstance().getmCurrDownSharedDevNameList()
					.add(intent.getStringExtra("dev"));
			// Null check comes first because no TV may be selected.
			if (MSIApplication.getInstance().getSelectTVName() != null) {
				if (MSIApplication.getInstance().getSelectTVName()
						.equals(intent.getStringExtra("dev"))) {
					Log.e("zjj", "与电视连接已断开");
					MSIApplication.getInstance().setSelectTVDeviceName(null);
					handler.sendEmptyMessage(1037);

				}
			}

		}

	}

}
