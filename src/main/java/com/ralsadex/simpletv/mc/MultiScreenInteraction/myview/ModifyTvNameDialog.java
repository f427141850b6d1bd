/*
 * Lets the user rename the selected TV. OK passes the typed text to
 * MSIApplication.ModifySelectedTvName, dismisses, and tells the owning ConfigActivity to refresh
 * its UI. Cancel only dismisses.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.ConfigActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;

public class ModifyTvNameDialog extends Dialog {
	
    private final String TAG = "DevAuthDialog";
    
    private EditText mEditText;
    private Button mButtonOK;
    private Button mButtonCancel;
    private LinearLayout ll_Dialog;
    /**
     * Set only by CreateDialog; the OK handler calls refreshUI on it.
     */
    private ConfigActivity mParentActivity;
    
	public ModifyTvNameDialog(Context context) {
		super(context, R.style.Mytipdialog);
		
	}
	public ModifyTvNameDialog(Context context, int theme) {
		super(context,R.style.Mytipdialog);
	}
	protected ModifyTvNameDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Takes a ConfigActivity rather than any Context because the dialog calls back into it after a
	 * rename.
	 */
	public static ModifyTvNameDialog CreateDialog(ConfigActivity activity) {
		ModifyTvNameDialog dialog = new ModifyTvNameDialog(activity);
		dialog.mParentActivity = activity;
		return dialog;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_modify_tv_name_dialog);
		Log.v(TAG, "onCreate");
		init_view();
		init_data();
	}

	private void init_view() {
		ll_Dialog = (LinearLayout)findViewById(R.id.ll_modify_tv_name_dialog);
		mEditText = (EditText)findViewById(R.id.modify_tv_name_edittext);
		mButtonOK = (Button)findViewById(R.id.modify_tv_name_button_ok);
		mButtonCancel = (Button)findViewById(R.id.modify_tv_name_button_cancel);
	}
	
	private void init_data() {
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is forwarded exactly as typed, with no trimming or empty check, so an
				// empty field becomes an empty name.
				String newName = mEditText.getText().toString();
				MSIApplication.getInstance().ModifySelectedTvName(newName);
				ModifyTvNameDialog.this.dismiss();
				// The refresh runs after the name has been changed through the application, so the
				// screen can show the new name.
				mParentActivity.refreshUI();
			}
		});
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyTvNameDialog.this.dismiss();
			}
		});
	}
}
