/*
 * Wraps the spinner in a dimmed, centred dialog. makeTCLDLabel builds the dialog and sets up its
 * window. The first show runs onCreate, which creates the spinner and finds the layout, and then
 * adds the spinner to that layout once. hide and dismiss stop the spinner as well as the dialog.
 */
package com.ralsadex.simpletv.mc.online.video.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;

public class MyProgressBarDLable extends Dialog {

	private final String TAG = MyProgressBarDLable.class.getName();

	private Context mContext;
	private MyProgressBar myProgressBar;
	private boolean isShow = false;
	private LinearLayout llt_myprogressbar;
	private static MyProgressBarDLable tcl_label;

	public MyProgressBarDLable(Context context) {
		super(context, R.style.MyProgressBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myProgressBar = new MyProgressBar(mContext);
		setContentView(R.layout.myprogressbar_dlable);
		llt_myprogressbar = (LinearLayout) findViewById(R.id.llt_myprogressbar);
	}

	/**
	 * The new dialog goes into the static field first because setBackgroundWindow reads it from
	 * there.
	 */
	public static MyProgressBarDLable makeTCLDLabel(Context context) {
		tcl_label = new MyProgressBarDLable(context);
		setBackgroundWindow();
		return tcl_label;

	}

	@Override
	public void show() {
		// super.show comes first because the first time it runs onCreate, which creates
		// myProgressBar and llt_myprogressbar used below.
		super.show();
		myProgressBar.setWidthAndHeight(480,800);
		// The spinner is added only once because isShow is never reset; adding a view that already
		// has a parent would throw.
		if (!isShow) {
			llt_myprogressbar.addView(myProgressBar);
			isShow = true;
		}
		myProgressBar.show();
	}

	@Override
	public void hide() {
		super.hide();
		myProgressBar.hide();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		myProgressBar.hide();
	}


	private static void setBackgroundWindow() {
		Window window = tcl_label.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.7f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

	}
}
