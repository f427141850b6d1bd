/*
 * Progress dialog, built through a static factory, that dims what lies behind it by 70 percent.
 * show records in isShow once the layout exists. Pressing Back finishes the Activity the dialog
 * was built with, and the key then still reaches the default Dialog handling.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;

public class MyProgressBarDLable extends Dialog {

	private final String TAG = MyProgressBarDLable.class.getName();

	private Context mContext;
	private boolean isShow = false;

	private LinearLayout llt_myprogressbar;
	private static MyProgressBarDLable tcl_label;

	public MyProgressBarDLable(Context context) {
		super(context, R.style.MyProgressBar);
		this.mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_myprogressbar_dlable);
		llt_myprogressbar = (LinearLayout) this
				.findViewById(R.id.llt_myprogressbar);
	}

	/**
	 * Keeps the newest dialog in the static tcl_label so that setBackgroundWindow can reach it; it
	 * must be assigned before that call.
	 */
	public static MyProgressBarDLable makeTCLDLabel(Context context) {
		tcl_label = new MyProgressBarDLable(context);
		setBackgroundWindow();
		return tcl_label;
	}

	public void show() {
		// The first super.show runs onCreate, so llt_myprogressbar has been looked up before the
		// check below.
		super.show();
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		if (!isShow) {
			if (llt_myprogressbar != null) {
				isShow = true;
			}
		}
	}

	public void hide() {
		super.hide();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private static void setBackgroundWindow() {
		// Works on whatever tcl_label holds, which is the dialog the factory has just created.
		Window window = tcl_label.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = 0.7f;
		window.setAttributes(layoutParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// mContext must be an Activity, or this cast throws ClassCastException.
			Activity context = (Activity) mContext;
			context.finish();

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
