/*
 * Shows the mouse-control guide as a near-opaque dialog whose pages come from
 * MouseControlGuideAdapter inside a ViewFlow. The dialog closes itself in two ways: when the flow
 * switches to the adapter's last page, and when a touch reaches the flow's touch listener. Both
 * listeners are installed in onCreate after setContentView, since findViewById needs the inflated
 * layout.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow.ViewFlow;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.MouseControlGuideAdapter;
import com.ralsadex.simpletv.mc.R;

public class MouseControlGuideDialog extends Dialog {
	private ViewFlow mViewFlow;
	private String tag = "MouseControlGuideDialog";

	public MouseControlGuideDialog(Context context) {
		super(context, R.style.GuideDialog);
	}

	public MouseControlGuideDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MouseControlGuideDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_guide);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.99f;// 透明度
		getWindow().setAttributes(lp);

		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		final MouseControlGuideAdapter adapter = new MouseControlGuideAdapter(this);
		mViewFlow.setAdapter(adapter);
		
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Positions are zero-based, so with five pages the dialog closes on switching to
				// position 4.
				if(position == adapter.getCount() - 1) {
					dismiss();
				}
			}
		});
		
		mViewFlow.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first event the listener sees, usually ACTION_DOWN, closes the dialog and is
				// consumed by returning true.
				dismiss();
				return true;
			}
		});
	}
}
