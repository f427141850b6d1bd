/*
 * Control bar for picture viewing with left rotate, right rotate, a push-to-TV button and a toggle
 * between slideshow and manual play. The caller supplies a click listener for each. The bar itself
 * keeps only the toggle's flag, manualOn, and picks the matching icon. Only the constructor that
 * takes attributes adds the focus listener that redraws the toggle icon.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsadex.simpletv.mc.R;

public class PicCtlBar extends LinearLayout {

	private Context mContext;
	private LinearLayout leftRotationCtl = null;
	private LinearLayout rightRotationCtl = null;
	private RelativeLayout pushToTvCtl = null;
	private ImageView manualCtl = null;
	private LinearLayout manualLayout = null;

	/**
	 * When true the toggle shows slide_play_normal, when false manual_play_normal; it starts as
	 * true.
	 */
	private boolean manualOn = true;

	public PicCtlBar(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.hmm_picture_control_bar, this);
		leftRotationCtl = (LinearLayout) view
				.findViewById(R.id.pic_ctrl_bar_lrot);
		rightRotationCtl = (LinearLayout) view
				.findViewById(R.id.pic_ctrl_bar_rrot);
		pushToTvCtl = (RelativeLayout) view.findViewById(R.id.pic_ctrl_bar_music);
		manualCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_manual);
		manualLayout = (LinearLayout) view.findViewById(R.id.manualLayout);
		mContext = context;
	}

	public PicCtlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.hmm_picture_control_bar, this);
		leftRotationCtl = (LinearLayout) view
				.findViewById(R.id.pic_ctrl_bar_lrot);
		rightRotationCtl = (LinearLayout) view
				.findViewById(R.id.pic_ctrl_bar_rrot);
		pushToTvCtl = (RelativeLayout) view.findViewById(R.id.pic_ctrl_bar_music);
		manualLayout = (LinearLayout) view.findViewById(R.id.manualLayout);
		manualCtl = (ImageView) view.findViewById(R.id.pic_ctrl_bar_manual);
		mContext = context;
		manualLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both focus states choose the icon from manualOn alone, so gaining or losing
				// focus puts back the icon that matches the flag.
				if (hasFocus) {
					if (manualOn) {
						manualCtl.setImageResource(R.drawable.slide_play_normal);
					} else {
						manualCtl.setImageResource(R.drawable.manual_play_normal);
					}
				} else {
					if (manualOn) {
						manualCtl.setImageResource(R.drawable.slide_play_normal);
					} else {
						manualCtl.setImageResource(R.drawable.manual_play_normal);
					}
				}
			}
		});
	}

	/**
	 * The argument is not read; each call shows manual_play_normal and inverts manualOn.
	 */
	public void setManualCtl(boolean autoplay) {
		manualCtl.setImageResource(R.drawable.manual_play_normal);
		manualOn = !manualOn;
	}

	/**
	 * set left rotation click listener
	 * 
	 * @param l
	 */
	public void setOnLeftRotationClickListener(OnClickListener l) {
		leftRotationCtl.setOnClickListener(l);
	}

	/**
	 * set right rotation click listener
	 * 
	 * @param l
	 */
	public void setOnRightRotationClickListener(OnClickListener l) {
		rightRotationCtl.setOnClickListener(l);
	}
	
	public void setOnPushToTvClickListener(OnClickListener l) {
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
		// Replaces any click listener set on manualLayout earlier; l must not be null, since the
		// wrapper calls it without a check.
		manualLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener runs before the flag flips: starting from true, it runs,
				// then manualOn becomes false and manual_play_normal is shown.
				mOnManualClickListener.onClick(v);
				manualOn = !manualOn;
				if (manualOn) {
					manualCtl.setImageResource(R.drawable.slide_play_normal);
				} else {
					manualCtl.setImageResource(R.drawable.manual_play_normal);
				}
			}
		});
	}
}
