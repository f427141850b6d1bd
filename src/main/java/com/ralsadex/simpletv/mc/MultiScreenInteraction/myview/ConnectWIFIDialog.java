/*
 * Small dialog offering to open the system Wi-Fi settings or to close. onCreate sets the layout
 * first, then looks up both buttons and attaches their listeners; this order is needed because
 * findViewById returns null before the content is set.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralsadex.simpletv.mc.R;

public class ConnectWIFIDialog extends Dialog {

	private final String TAG = "ConnectWIFIDialog";
	private Button btnSetting;
	private Button btnCancel;
	
	public ConnectWIFIDialog(Context context) {
		super(context, R.style.Mytipdialog);
	}

	public ConnectWIFIDialog(Context context, int theme) {
		super(context, R.style.Mytipdialog);
	}

	/**
	 * Uses the platform's default dialog theme with the given cancel behaviour instead of
	 * Mytipdialog.
	 */
	protected ConnectWIFIDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_connect_wifi_dialog);
		Log.v(TAG, "onCreate");
	
		init_view();
		init_data();
	}
	
	private void init_view(){
		btnSetting = (Button) findViewById(R.id.button_wifi_setting);
		btnCancel = (Button) findViewById(R.id.button_cancel);
	}
	
	private void init_data(){
		/*设置wifi Activity*/
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the platform Wi-Fi settings screen through its action string, then
				// dismisses this dialog.
				getContext().startActivity(new Intent("android.settings.WIFI_SETTINGS"));
				ConnectWIFIDialog.this.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectWIFIDialog.this.dismiss();	
			}
		});
	}
}
