/*
 * Posts and removes one ongoing status-bar notification that, when tapped, opens an activity of
 * this app package with the current control type as an extra. The constructor resolves the target
 * component and the title and ticker strings from resources. setControltype must run before
 * showNotification for the value to be carried in the intent. showNotification and
 * doNotificationExit both use R.string.app_name as the notification id, so a new post replaces the
 * previous one and the exit call cancels it.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.simpletv.mc.R;

public class RemoteControlNotification {

	Context mContext;
	CharSequence mMessage;
	CharSequence mFrom;
	CharSequence mNotify;
	int mControltype;
	ComponentName mComponentName;
	String TAG = RemoteControlNotification.class.getName();
	/**
	 * Package half of the component; the className passed to the constructor must name an activity
	 * inside it.
	 */
	String mPackageName = "com.ralsadex.simpletv.mc";

	public RemoteControlNotification(Context context, CharSequence message,String className) {
		mContext = context;
		mMessage = message;
		mComponentName= new ComponentName(mPackageName, className);
		mFrom = mContext.getResources().getString(R.string.app_name);
		mNotify = mContext.getResources().getString(R.string.remote_control_notify);
	}

	public void showNotification() {
		Log.d(TAG, "showNotification");
		Intent xintent = new Intent();
		xintent.setComponent(mComponentName);
		Log.e(TAG, "showNotification mControltype is " + mControltype);
		xintent.putExtra("control_type", mControltype);
		// The intent always carries drop_down set to 0.
		xintent.putExtra("drop_down", 0);
		// FLAG_CANCEL_CURRENT drops any existing matching PendingIntent with request code 0 and
		// creates a new one, so the latest control_type extra is the one delivered.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, xintent,PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notif = new Notification(R.drawable.now_playing,mNotify, System.currentTimeMillis());
		// Let this notification stay until we remove it
		notif.flags |= Notification.FLAG_ONGOING_EVENT;
		// The user can't clear this notification
		notif.flags |= Notification.FLAG_NO_CLEAR;
		notif.setLatestEventInfo(mContext, mFrom, mMessage, contentIntent);
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(R.string.app_name, notif);
	}

	public void doNotificationExit() {
		Log.d(TAG, "doNotificationExit");
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.app_name);
	}

	public void setControltype(int controltype) {
		mControltype = controltype;
	}
}
