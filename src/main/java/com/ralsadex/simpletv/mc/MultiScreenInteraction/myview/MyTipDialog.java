/*
 * Shows a tip dialog with one line of text and can close it on its own after a delay. CreateDialog
 * stores the text and delay in fields. onCreate later inflates the layout and copies the text into
 * the TextView, so the text must be set before the dialog is first shown. show() posts one delayed
 * message to mHandler, whose handler dismisses the dialog.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

public class MyTipDialog extends Dialog {

	private Activity mActivity;
	private LinearLayout ll_TipDialog;
	private TextView tipDialogText;
	private final String TAG = "MyTipDialog";
	/**
	 * Delay in milliseconds before auto-dismiss; 0 means no timer is started and the dialog stays
	 * until other code closes it.
	 */
	private int mTime =0 ;
	private String mText;



	public MyTipDialog(Context context) {
        super(context,R.style.Mytipdialog);
        mActivity = (Activity) context;
    }

	public MyTipDialog(Context context, int theme) {
        super(context,R.style.Mytipdialog);
    }

	protected MyTipDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 创建提示框
	 * @param context
	 * @param time 显示时间
	 * @return
	 */
	public static MyTipDialog CreateDialog(Activity context ,String text,int time) {
		// get dialog instance
		MyTipDialog dialog = new MyTipDialog(context);

		// The fields are written directly rather than through setters; onCreate reads them only
		// when the dialog is first shown.
		dialog.mTime = time;
		dialog.mText = text;
		return dialog;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.msi_my_tip_dialog);
        Log.v(TAG, "onCreate");
        init_view();
        init_data();
    }

	private void init_view(){
		ll_TipDialog = (LinearLayout) findViewById(R.id.ll_tip_dialog);
		tipDialogText = (TextView) findViewById(R.id.my_tip_dialog_text);
	}
	private void init_data(){
		tipDialogText.setText(mText);
	}

	@Override
	public void show() {
		super.show();

		// With a time of 2000, one empty message is queued and handled about two seconds after
		// show() returns.
		if(mTime!=0){
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessageDelayed(msg, mTime);
		}
	}

	/**
	 * 延时关闭提示框
	 */
Handler mHandler = new Handler() {

       @Override
       public void handleMessage(Message msg) {
               super.handleMessage(msg);
			// Dismisses only if the owning activity is set and not finishing and the dialog is
			// still up, so a dialog already closed or whose activity is going away is left alone.
			if (mActivity != null && !mActivity.isFinishing()
					&& MyTipDialog.this.isShowing()) {
				MyTipDialog.this.dismiss();
			}
       }
};

}
