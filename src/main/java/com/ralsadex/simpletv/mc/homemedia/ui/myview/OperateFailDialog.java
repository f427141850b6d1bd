/*
 * Short message dialog, placed at the right with a light dim, that closes itself a set time after
 * show, or at once when its content is tapped. Static factories build it and style its window.
 * show queues a delayed message on a Handler that calls dismiss. The text given to the constructor
 * is put into the layout in onCreate, and the delay defaults to 3000 ms.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

/**
 * 
 * @Description 操作失败提示对话框
 */
public class OperateFailDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private static OperateFailDialog mTip;
	private static String TAG = OperateFailDialog.class.getName();
	private RelativeLayout llt_tipdialog;
	/**
	 * Static, so it refers to the text view of whichever dialog last ran onCreate.
	 */
	private static TextView mTip_content;
	private String mStr;
	/**
	 * Delay in milliseconds before the automatic dismiss.
	 */
	private int mTime;

	public OperateFailDialog(Context context) {
		super(context, R.style.Mytipdialog);
		this.mContext = context;
		mTime = 3000;
	}

	public OperateFailDialog(Context context, String str) {
		super(context, R.style.Mytipdialog);
		this.mContext = context;
		mStr = str;
		mTime = 3000;
	}

	public OperateFailDialog(Context context, String str, int time) {
		super(context, R.style.Mytipdialog);
		this.mContext = context;
		mStr = str;
		mTime = time;
	}

	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_operate_fail_dialog);
		llt_tipdialog = (RelativeLayout) this.findViewById(R.id.llt_tipdialog);
		llt_tipdialog.setOnClickListener(this);
		mTip_content = (TextView) findViewById(R.id.tip_content);
		// A null message leaves the layout's own text in place.
		if (mStr != null) {
			mTip_content.setText(mStr);
		}
	}

	/**
	 * Both factories overwrite the static mTip; the delayed dismiss acts on the dialog that
	 * queued it.
	 */
	public static OperateFailDialog makeTCLDLabel(Context context, String str) {
		mTip = new OperateFailDialog(context, str);
		setBackgroundWindow();
		return mTip;
	}

	public static OperateFailDialog makeTCLDLabel(Context context, String str,
			int time) {
		mTip = new OperateFailDialog(context, str, time);
		setBackgroundWindow();
		return mTip;
	}

	private static void setBackgroundWindow() {
		Window window = mTip.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The window uses right gravity with a y offset of 150 and only 10 percent dimming behind
		// it.
		layoutParams.y = 150;
		layoutParams.dimAmount = 0.1f;
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(layoutParams);
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the dialog; that thread must have one.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any exception from dismissing is caught and logged.
			try {
				OperateFailDialog.this.dismiss();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void show() {
		super.show();
		Message msg = mHandler.obtainMessage();
		// Each show queues its own message, so showing twice leads to two dismiss calls.
		mHandler.sendMessageDelayed(msg, mTime);
	}

	@Override
	public void onClick(View v) {

		// A tap anywhere on the root layout closes the dialog before the timer runs out; the
		// queued message still fires later.
		if (v.getId() == llt_tipdialog.getId()) {
			dismiss();
		}
	}
}
