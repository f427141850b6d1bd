/*
 * Hosts a ViewFlow of guide pages supplied by SendToTVGuideAdapter, which receives the dialog
 * itself. onCreate sets the layout and makes the window very slightly translucent. It then wires
 * two exits: a switch listener that dismisses when the last adapter position is reached, and a
 * touch listener that tells taps from swipes by horizontal travel.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow.ViewFlow;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.SendToTVGuideAdapter;
import com.ralsadex.simpletv.mc.R;

/**
 * Swipeable guide pages; it closes on reaching the last page or on a tap.
 */
public class SendToTVGuideDialog extends Dialog {

	private ViewFlow  mViewFlow ;;
	public SendToTVGuideDialog(Context context) {
		super(context, R.style.GuideDialog);
	}

	protected SendToTVGuideDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SendToTVGuideDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_guide);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An alpha of 0.99 keeps the window almost fully opaque.
		lp.alpha = 0.99f;
		getWindow().setAttributes(lp);
		mViewFlow = (ViewFlow)findViewById(R.id.viewflow);
		final SendToTVGuideAdapter adapter = new SendToTVGuideAdapter(this);

		mViewFlow.setAdapter(adapter);
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// With an adapter of four pages, arriving at position 3 closes the dialog.
				if(position == adapter.getCount()-1){
					SendToTVGuideDialog.this.dismiss();
				}
			}
		});
		mViewFlow.setOnTouchListener(new View.OnTouchListener() {
			// X position of the last ACTION_DOWN, compared against the ACTION_UP position.
			private float mDownX;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a tap closes the dialog; touches are passed on so swipes still reach the ViewFlow.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDownX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& Math.abs(event.getX() - mDownX) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
					SendToTVGuideDialog.this.dismiss();
				}
				return false;
			}
		});
	}

}
