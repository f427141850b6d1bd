/*
 * Shows an untitled alert dialog with one text message that can dismiss itself after a delay given
 * in milliseconds. CreateDialog stores the text and delay, and onCreate builds the view and fills
 * in the text. show() queues a delayed message whose handler closes the dialog if it is still
 * showing, and pending messages are dropped when the window detaches.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

public class RecordAlertDialog extends Dialog {
	private LinearLayout RemoteControlDialog;
	private TextView textViewDialog;
	private String text;
	/**
	 * Auto-dismiss delay in milliseconds; 0 disables the timer.
	 */
	private int time;
	public RecordAlertDialog(Context context) {
		super(context);
	}

	public RecordAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected RecordAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static RecordAlertDialog CreateDialog(Context context ,String text, int time) {
		// get dialog instance
		RecordAlertDialog dialog = new RecordAlertDialog(context);
		dialog.text = text;
		dialog.time = time;
		return dialog;
	}

	private void init_data() {
		textViewDialog.setText(text);
	}

	private void init_view() {
		RemoteControlDialog=(LinearLayout)findViewById(R.id.RemoteControlDialog);
		textViewDialog=(TextView)findViewById(R.id.TextViewDialog);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msi_record_alert_dialog);
		init_view();
		init_data();
    }
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the queued dismiss message so it does not fire after the window is gone; passing
		// null removes every callback and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}
	@Override
	public void show() {
		super.show();

		if(time!=0){
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessageDelayed(msg, time);
		}
	}
	Handler mHandler = new Handler() {

	       @Override
	       public void handleMessage(Message msg) {
	               super.handleMessage(msg);
	               // Skips the dismiss when the dialog was already closed by other means before
	               // the delay ran out.
	               if(RecordAlertDialog.this.isShowing()){
	                       RecordAlertDialog.this.dismiss();
	               }
	       }

    };
}
