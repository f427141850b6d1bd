/*
 * Asks the user to confirm leaving the current screen. On OK it starts a RemoteControlTask with
 * the application's RemotePlayerControl and the value 5, then dismisses and finishes the activity
 * given to CreateDialog. Cancel only dismisses.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteControlTask;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;

public class ExitPushDialog extends Dialog {
	private final String TAG = "ExitMsiDialog";

	private Button btnOk;
	private Button btnCancel;
	
	/**
	 * Stays null unless CreateDialog sets it, in which case OK also finishes this activity.
	 */
	private Activity mActivity = null;
	
	
	public ExitPushDialog(Context context, int theme) {
		super(context,R.style.Mytipdialog);
	}

	protected ExitPushDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ExitPushDialog(Context context) {
		super(context,R.style.Mytipdialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_exit_push_dialog);
		Log.v(TAG, "onCreate");
		init_view();
		init_data();
	}
	
	/**
	 * The only path that sets mActivity; dialogs made with the constructors dismiss on OK without
	 * finishing anything.
	 */
	public static ExitPushDialog CreateDialog(Activity activity) {
		ExitPushDialog dialog = new ExitPushDialog(activity);
		dialog.mActivity = activity;
		return dialog;
	}
	
	private void init_view()
	{
		btnOk = (Button)findViewById(R.id.button_ok);
		btnCancel = (Button)findViewById(R.id.button_cancel);
	}
	
	private void init_data()
	{
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The control is fetched from the application on each click rather than cached,
				 // so it is the one the application holds at that moment.
				 RemotePlayerControl mPlayerControl = MSIApplication.getInstance().getRemotePlayerControl();	        
                 // notify the remote player before leaving
                 RemoteControlTask task=new RemoteControlTask();
                 // The task is started and not awaited; dismiss and finish follow at once, before
                 // the remote call may have completed.
                 task.execute(mPlayerControl,Integer.valueOf(5));
				ExitPushDialog.this.dismiss();
				if(mActivity != null) {
					mActivity.finish();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitPushDialog.this.dismiss();
			}
		});
	}

}
