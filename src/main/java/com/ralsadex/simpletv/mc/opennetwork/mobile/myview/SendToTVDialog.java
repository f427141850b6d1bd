/*
 * Confirmation dialog that sends one media URL to a TV device through HomeMediaList. CreateDialog
 * fills in the target fields before the dialog is shown, and onCreate binds the two buttons.
 * Confirming starts a PushMediaThread that makes the push and play calls off the UI thread, opens
 * RemoteControlMain with the page URL, and dismisses the dialog. The thread then posts
 * MSG_PUSH_FINISH back to mHandler, which calls the finish listener if one is set.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.AppUtil;

public class SendToTVDialog extends Dialog {
	private static String TAG = "SendToTVDialog";
	private Context mContext;
	private Button mButtonOK;
	private Button mButtonCancel;
	private String mUrl = null;// media url to push
	private String mDevId = null;// target tv device id
	private int mMediaType = 0;// push Type
	private HomeMediaList mHomeMediaList = null;
	private onPushMediaFinishListener mListener = null;
	private LinearLayout layout;
	
	private static final int MSG_PUSH_FINISH = 1;
	
	/**
	 *  Build a dialog for pushing media to tv
	 * @param context
	 * @param homeMediaList tv device 
	 * @param url media url
	 * @param devid target device id
	 * @param mediaType media type
	 * @return
	 */
	public static SendToTVDialog CreateDialog(Context context, HomeMediaList homeMediaList, String url, String devid, int mediaType) {	
		// Uses the one-argument constructor, the only one that stores mContext, which the OK
		// button needs to start the remote control activity. The fields are assigned directly, so
		// any of them may be null; the OK handler and the thread check for that.
		SendToTVDialog sendtotvdialog = new SendToTVDialog(context);
		sendtotvdialog.mUrl = url;
		sendtotvdialog.mDevId = devid;
		sendtotvdialog.mMediaType = mediaType;
		sendtotvdialog.mHomeMediaList = homeMediaList;
		return sendtotvdialog;
	}
	
	public SendToTVDialog(Context context, int theme) {
		super(context,R.style.MyProgressBar);
	}
	
	protected SendToTVDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context,R.style.MyProgressBar);
	}
	
	public SendToTVDialog(Context context) {
		super(context, R.style.MyProgressBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onm_send_to_tv);		
		mButtonOK = (Button)findViewById(R.id.dev_auth_button_ok);
		mButtonCancel = (Button)findViewById(R.id.dev_auth_button_cancel);
		
		mButtonOK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a media list, nothing is pushed and no remote control screen opens; the
				// dialog is just dismissed. The thread starts before the activity and the two run
				// independently, so the remote control screen can open before the push completes.
				if(mHomeMediaList != null) {
					new PushMediaThread(mHandler, mUrl, mDevId, mMediaType).start();
					Intent intent = new Intent(mContext, RemoteControlMain.class);
			    	intent.putExtra(AppUtil.INTENT_CONTROL_TYPE, AppUtil.CONTROL_TYPE_OPENNETWORK);
			    	intent.putExtra(AppUtil.INTENT_OPENNETWORK_PAGE_URL, mUrl);
			    	mContext.startActivity(intent);
				}
				dismiss();
			}
		});
		
		mButtonCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public interface onPushMediaFinishListener {
		public abstract void onPushMedaiFinish();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the dialog, normally the UI thread. The finish listener therefore runs there,
	 * not on PushMediaThread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_PUSH_FINISH:
				{
					if(mListener != null) {
						mListener.onPushMedaiFinish();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Non-static inner class: it reads the dialog's mHomeMediaList directly, while the URL, device
	 * id and type are copied in at construction.
	 */
	private class PushMediaThread extends Thread {
		private Handler mHandler = null;
		private String mUrl = null;
		private String mDevId = null;
		private int mMediaType = 0;
		
		public PushMediaThread(Handler handler, String url, String devId, int mediaType) {
			mHandler = handler;
			mUrl = url;
			mDevId = devId;
			mMediaType = mediaType;
		}
		
		public void run() {
			if(mUrl != null && mDevId != null) {
				Log.i(TAG, "pushing " + mUrl + " to " +mDevId);
				// Each known type pushes with its own item class string and then calls play on the
				// same device. Any other value pushes nothing.
				switch(mMediaType) {
				case AppUtil.MEDIA_TYPE_AUDIO:
				{
					mHomeMediaList.push_media_resource(mDevId, mUrl, "object.item.audio");
					mHomeMediaList.play(mDevId);
				}
					break;
				case AppUtil.MEDIA_TYPE_IMAGE:
				{
					mHomeMediaList.push_media_resource(mDevId, mUrl, "object.item.image");
					mHomeMediaList.play(mDevId);
				}
					break;
				case AppUtil.MEDIA_TYPE_VIDEO:
				{
					mHomeMediaList.push_media_resource(mDevId, mUrl, "object.item.video");
					mHomeMediaList.play(mDevId);
				}
					break;
				default:
					break;
				}
			}// if(mUrl != null && mDevId != null)
			// The finish message is sent in every case, even when nothing was pushed because the
			// URL or device id was null or the type was unknown.
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_PUSH_FINISH;
			mHandler.sendMessage(msg);
		}
	}
	
}
