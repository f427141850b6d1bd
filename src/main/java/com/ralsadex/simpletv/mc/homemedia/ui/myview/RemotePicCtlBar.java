/*
 * Control bar for remote picture viewing with settings, minimize and a manual-play toggle, each
 * bound to a click listener the caller supplies. Only the toggle keeps state here. manualOn starts
 * false, and after each click it picks console_play when true and manual when false.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;

public class RemotePicCtlBar extends LinearLayout {

	private ImageView setting = null;
	private ImageView pushToTvCtl = null;
	private ImageView manualCtl = null;
	
	private boolean manualOn = false;

	public RemotePicCtlBar(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.hmm_remote_picture_control_bar, this);
		
		setting = (ImageView) view.findViewById(R.id.setting);
		// Bound to the minimize view; setOnMinimizeClickListener attaches its listener here.
		pushToTvCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_minimize);
		manualCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_manual);
	}

	public RemotePicCtlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.hmm_remote_picture_control_bar, this);
		setting = (ImageView) view.findViewById(R.id.setting);
		pushToTvCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_minimize);
		manualCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_manual);
	}

	public void setOnSettingClickListener(OnClickListener l) {
		setting.setOnClickListener(l);
	}
	
	public void setOnMinimizeClickListener(OnClickListener l) {
		pushToTvCtl.setOnClickListener(l);
	}

	private OnClickListener mOnManualClickListener;

	/**
	 * set manual click listener
	 * 
	 * @param l
	 */
	public void setOnManualClickListener(OnClickListener l) {
		this.mOnManualClickListener = l;
		// Replaces any listener set earlier on manualCtl; l must not be null, since it is called
		// without a check before manualOn flips.
		manualCtl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnManualClickListener.onClick(v);
				manualOn = !manualOn;
				// From the starting false, the first click shows console_play and the second
				// returns to manual.
				if (manualOn) {
					manualCtl.setImageResource(R.drawable.console_play);
				} else {
					manualCtl.setImageResource(R.drawable.manual);
				}
			}
		});
	}
}
