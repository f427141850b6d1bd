/*
 * Runs a code-verification exchange with a chosen TV device through the msi_media service, inside
 * a dialog. On creation it records the ID of the device checked in the adapter and starts a
 * SendAuthThread with no code, which sends the "startvertify" channel command. The OK button sends
 * the typed code with "inputvertify" on a new thread. The reply is compared with the code and the
 * result is posted to mHandler. On success the handler records the device name, may open
 * MainActivity and finishes the parent activity; on failure it clears the input and requests a
 * fresh code.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.MainActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.DevListAdapter;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;

public class DevAuthDialog extends Dialog {
	
    private final String TAG = "DevAuthDialog";
    
    private Context mContext;
    private msi_media mMsiService;
    private EditText mEditText;
    private Button mButtonOK;
    private Button mButtonCancel;
    private LinearLayout ll_devAuthDialog;
    private Activity mParentActivity;
    /**
     * Device ID read once in init_data from the adapter's checked row; every SendAuthThread sends
     * to this ID, and it stays null if there was no adapter or no checked device.
     */
    private String toSelectDeviceId;
    private DevListAdapter mAdapter;
    
    private static final int MSG_REQUEST_AUTH = 1;
    private static final int MSG_AUTH_SUCCESS = 2;
    private static final int MSG_AUTH_FAIL = 3;

    /**
     * Sentinel code sent by the Cancel button; SendAuthThread forwards it with "inputvertify" but
     * never posts a result for it, so typing exactly this word behaves like pressing Cancel
     * without closing the dialog.
     */
    private static final String AUTH_CODE_CANCEL = "cancel";
    
    /**
     * Static, so it is shared by every dialog instance and kept between them; true by default, and
     * read on success to decide whether MainActivity is started before the parent activity
     * finishes.
     */
    private static boolean isfromdevicechoose=true;
    
    /**
     * Built on the thread that constructs the dialog, so results posted by SendAuthThread workers
     * run on that thread's looper, where views can be touched and activities started.
     */
    private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_AUTH_SUCCESS:
				if (mAdapter != null) {
					// Reads the adapter's checked row again at success time instead of reusing
					// toSelectDeviceId, so the name shown and saved comes from the current check
					// index.
					msi_device selectedDev = (msi_device) mAdapter
							.getItem(mAdapter.getCheckIndex());
					if (selectedDev != null) {
						MSIApplication.getInstance().setSelectTVDeviceName(
								selectedDev.getDevName());
						MSIApplication.getInstance().saveConnectRecord(
								selectedDev.getDevName());
						String tipFormat = mParentActivity.getResources()
								.getString(R.string.connected_to_tv);
						String showText = String.format(tipFormat,
								selectedDev.getDevName());

						MyTipDialog.CreateDialog(mParentActivity, showText,
								1500).show();
					}
				}
				if(isfromdevicechoose){
					Intent intent=new Intent(mParentActivity,MainActivity.class);
					mParentActivity.startActivity(intent);
				}

				if (DevAuthDialog.this.isShowing()) {
					DevAuthDialog.this.dismiss();
				}
				// The parent activity is finished whether or not MainActivity was started; with
				// the flag false, no new screen is opened here.
				mParentActivity.finish();

				break;
			case MSG_AUTH_FAIL:
				MyTipDialog.CreateDialog(
						mParentActivity,
						mParentActivity.getText(R.string.text_wrong_password)
								.toString(), 1000).show();
				// After a wrong code, a null-code request asks the device to start verification
				// again, and the field is cleared for the next attempt.
				new SendAuthThread(null).start();
				mEditText.setText("");
				break;
			default :
				break;
			}
		}
    	
    };
    
	public DevAuthDialog(Context context) {
		super(context, R.style.Mytipdialog);
		
	}

	public DevAuthDialog(Context context, int theme) {
		super(context,R.style.Mytipdialog);
	}

	protected DevAuthDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Constructor used by CreateDialog, and the only one that sets the parent activity, service
	 * and adapter, which the handler and threads dereference.
	 */
	public DevAuthDialog(Activity activity,msi_media msi_service,DevListAdapter devListAdapter) {
		super(activity,R.style.Mytipdialog);
		mParentActivity=activity;
		mMsiService=msi_service;
		mAdapter=devListAdapter;
	}
	
	public static DevAuthDialog CreateDialog(Activity activity,msi_media msi_service,DevListAdapter devListAdapter){
		DevAuthDialog dialog=new DevAuthDialog(activity,msi_service,devListAdapter);
		return dialog;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_dev_auth_dialog);
		Log.v(TAG, "onCreate");
		init_view();
		init_data();
	}

	private void init_view() {
		ll_devAuthDialog = (LinearLayout)findViewById(R.id.ll_dev_auth_dialog);
		mEditText = (EditText)findViewById(R.id.dev_auth_edittext);
		mButtonOK = (Button)findViewById(R.id.dev_auth_button_ok);
		mButtonCancel = (Button)findViewById(R.id.dev_auth_button_cancel);
	}
	
	private void init_data() {
		if (mAdapter != null) {
			msi_device selectedDev = (msi_device) mAdapter.getItem(mAdapter
					.getCheckIndex());
			if (selectedDev != null) {
				toSelectDeviceId = selectedDev.getDevID();
			}
		}
		//when the dialog show up, first send thread to start auth
		new SendAuthThread(null).start();
		// Each click starts a separate thread. An empty field is sent as a fresh "startvertify"
		// request rather than as a code.
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = mEditText.getText().toString();
				new SendAuthThread(code).start();
			}
		});
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel notice goes out on its own thread while the dialog is dismissed right
				// away, so dismissal does not wait for the service call.
				new SendAuthThread(AUTH_CODE_CANCEL).start();
				if(DevAuthDialog.this.isShowing()){
					DevAuthDialog.this.dismiss();
				}
			}
		});
	}
	
	/**
	 * Makes one blocking msi_transmitChannel call off the UI thread. mCode picks the command: null
	 * or empty sends "startvertify", the cancel sentinel sends "inputvertify" with no result, and
	 * any other string is sent as a code whose reply decides success.
	 */
	public class SendAuthThread extends Thread {
		private String mCode;

		public SendAuthThread(String code) {
			mCode = code;
		}

		@Override
		public void run() {
			if (mMsiService == null) {
				Log.e(TAG, "mMsiService == null");
				return;
			}
			try {
				String selectedDevId = toSelectDeviceId;
				// A null ID is only logged; the call below still goes ahead with it.
				if (selectedDevId == null) {
					Log.e(TAG, "Selected TVDevice id == null");
				}
				if (mCode == null) {
					Log.e(TAG, "Sending auth request.....");
					// 请求验证码 startvertify
					mMsiService.msi_transmitChannel(
							selectedDevId, "startvertify", "");
				} else if (mCode.equals("")){
					mMsiService.msi_transmitChannel(
							selectedDevId, "startvertify", "");
				} else if(mCode.equals(AUTH_CODE_CANCEL)) {
					mMsiService.msi_transmitChannel(selectedDevId,
							"inputvertify", mCode);
				} else {
					Log.e(TAG, "Sending auth code.....");
					// 发送验证码 inputvertify
					String retStr = mMsiService.msi_transmitChannel(
							selectedDevId, "inputvertify", mCode);
					// 如果輸入验证码错误，返回错误，并且重新获取验证码
					if (retStr != null) {
						// Success means the device echoes the same code: typing 4821 and receiving
						// 4821 posts MSG_AUTH_SUCCESS, while any other reply or null posts
						// MSG_AUTH_FAIL.
						if (retStr.equals(mCode)) {
							mHandler.sendEmptyMessage(MSG_AUTH_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(MSG_AUTH_FAIL);
						}
					} else {
						mHandler.sendEmptyMessage(MSG_AUTH_FAIL);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				// A null code is excluded because the fail handler starts another null-code
				// request, which would turn a failing start request into a repeating loop; for any
				// other code, a remote error is handled like a wrong code.
				if(mCode!=null){
	                mHandler.sendEmptyMessage(MSG_AUTH_FAIL);
				}
			}
		}
	}

/**
 * Changes the shared flag for all dialogs, including ones already shown, since it is only read
 * when a success message is handled.
 */
public static void setIsFromDeviceChooseFlag(boolean ckeck)
{
	isfromdevicechoose=ckeck;
}
public static boolean isFromDeviceChooseFlag()
{
	return isfromdevicechoose;
}
	
}
