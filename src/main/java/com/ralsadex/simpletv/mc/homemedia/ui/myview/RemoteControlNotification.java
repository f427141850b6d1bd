/*
 * Posts and removes an ongoing status-bar notification that the user cannot clear and that reopens
 * a given activity of this package when tapped. The constructor fixes the target component and
 * reads the title and ticker text from resources. showNotification and doNotificationExit share
 * the id R.string.app_name, so a second show replaces the first and one cancel removes it.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;

public class RemoteControlNotification {
	String mPackageName = "com.ralsadex.simpletv.mc.homemedia";
	Context mContext;
	ComponentName mComponentName;
	CharSequence mNotify;
	CharSequence mFrom;
	CharSequence mMessage;

	String TAG = RemoteControlNotification.class.getName();

	public RemoteControlNotification(Context context, CharSequence message,
			String className) {
		mContext = context;
		mMessage = message;
		// className names an activity inside mPackageName; a tap launches exactly that component.
		mComponentName = new ComponentName(mPackageName, className);
		mFrom = mContext.getResources().getString(R.string.app_name);
		mNotify = mContext.getResources().getString(
				R.string.remote_control_notify);
	}

	public void showNotification() {
		TCLLog.d(TAG, "showNotification");
		// 为 intent 设置要跳转的界面
		Intent intent = new Intent();
		intent.setComponent(mComponentName);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);
		String ns = Context.NOTIFICATION_SERVICE;
		// 获取系统通知管理器
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);
		// 定义通知的标题、图标等内容
		Notification notif = new Notification(R.drawable.now_playing, mNotify,
				System.currentTimeMillis());
		// Ongoing plus no-clear keeps the entry in place until doNotificationExit cancels it.
		notif.flags |= Notification.FLAG_ONGOING_EVENT;
		notif.flags |= Notification.FLAG_NO_CLEAR;
		// 定义下拉状态栏时显示的扩展信息
		notif.setLatestEventInfo(mContext, mFrom, mMessage, contentIntent);
		// 用mNM.notify方法，让通知显示（传入的ID标识唯一）
		mNotificationManager.notify(R.string.app_name, notif);
	}

	/**
	 * 取消通知栏样式
	 */
	public void doNotificationExit() {
		TCLLog.d(TAG, "doNotificationExit");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);
		// Must use the same id as showNotification to remove the entry it posted.
		mNotificationManager.cancel(R.string.app_name);
	}

}
