/*
 * Prompts the user to connect to a TV and closes itself after two seconds. It offers a button that
 * opens DeviceChooseActivity and a cancel button. show() and dismiss() maintain a static flag
 * shared by all instances, so while one instance is showing, further show() calls on any instance
 * do nothing. The delayed message from show() reaches mHandler, which dismisses through the
 * overridden dismiss() so the flag is cleared.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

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

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.R;

/**
 * 请连接电视的提示框
 * @See com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity
 *
 */
public class SearchTVDialog extends Dialog {

	private Button btnConnect, btnCancel;
	private final String TAG = "SearchTVDialog";
	private Context mContext;
	/**
	 * Static, so it is one flag for the whole process rather than one per dialog; it is set in
	 * show() and cleared only in dismiss().
	 */
	private static boolean isShowing = false ;
	public SearchTVDialog(Context context) {
        super(context,R.style.Mytipdialog);
        this.mContext = context;
    }

	public SearchTVDialog(Context context, int theme) {
        super(context,R.style.Mytipdialog);
    }

	public SearchTVDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}



	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_tv_dialog);
        Log.v(TAG, "onCreate");
        init_view();
        init_data();
    }

	private void init_view(){
		btnConnect = (Button) findViewById(R.id.button_wifi_setting);
		btnCancel = (Button) findViewById(R.id.button_cancel);
	}
	private void init_data(){
		// The stored context is used to start the activity, so it must be non-null; the dialog
		// closes right after starting it.
		btnConnect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext,DeviceChooseActivity.class);
				mContext.startActivity(intent);
				SearchTVDialog.this.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SearchTVDialog.this.dismiss();
			}
		});
	}

	@Override
	public void show() {
		if(!isShowing){
			isShowing = true ;
			super.show();

				Message msg = mHandler.obtainMessage();
				// The timer is queued each time the dialog actually shows; if the user closes it
				// first, the later message finds the flag false and does nothing.
				mHandler.sendMessageDelayed(msg, 2000);//显示2秒


		}
	}


	@Override
	public void dismiss() {
		// The flag is reset after the base dismiss so the next show() call can open a dialog
		// again.
		super.dismiss();
		isShowing = false ;
	}

	/**
	 * 延时关闭提示框
	 */
Handler mHandler = new Handler() {

       @Override
       public void handleMessage(Message msg) {
               super.handleMessage(msg);
			if (isShowing) {
				SearchTVDialog.this.dismiss();
			}
       }
};

}
