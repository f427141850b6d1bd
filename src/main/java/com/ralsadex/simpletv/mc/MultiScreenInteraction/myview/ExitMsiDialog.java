/*
 * Asks the user to confirm leaving. On OK it dismisses itself and finishes the activity it was
 * created for; Cancel only dismisses.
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

import com.ralsadex.simpletv.mc.R;

public class ExitMsiDialog extends Dialog{
	private final String TAG = "ExitMsiDialog";

	private Button btnOk;
	private Button btnCancel;
	
	/**
	 * Set only by CreateDialog; when the dialog is built with a constructor it stays null, and OK
	 * then just dismisses.
	 */
	private Activity mActivity = null;
	
	
	public ExitMsiDialog(Context context, int theme) {
		super(context,R.style.Mytipdialog);
	}

	protected ExitMsiDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ExitMsiDialog(Context context) {
		super(context,R.style.Mytipdialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_exit_msi_dialog);
		Log.v(TAG, "onCreate");
		init_view();
		// Views can only be found after setContentView, and listeners need those views, so
		// init_view must run before init_data.
		init_data();
	}
	
	public static ExitMsiDialog CreateDialog(Activity activity) {
		ExitMsiDialog dialog = new ExitMsiDialog(activity);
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
				// Dismissing before finishing closes the dialog window while its activity is still
				// alive, so the window is not left attached to a finished activity.
				ExitMsiDialog.this.dismiss();
				if(mActivity != null) {
					mActivity.finish();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitMsiDialog.this.dismiss();
			}
		});
	}

}
