/*
 * Shows the multi-screen guide as a near-opaque dialog with GuideAdapter pages in a ViewFlow,
 * closing itself once the flow switches to position 4. The window's flags field is assigned rather
 * than OR-ed, so FLAG_FORCE_NOT_FULLSCREEN replaces any flags already present in the layout
 * parameters.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow.ViewFlow;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.GuideAdapter;
import com.ralsadex.simpletv.mc.R;

public class MsiGuideDialog extends Dialog {
	private ViewFlow mViewFlow;

	public MsiGuideDialog(Context context) {
		super(context, R.style.GuideDialog);
	}

	protected MsiGuideDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MsiGuideDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_guide);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.99f;// 透明度
		lp.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		getWindow().setAttributes(lp);

		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		GuideAdapter adapter = new GuideAdapter(this);
		mViewFlow.setAdapter(adapter);
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Positions are zero-based, so reaching the fifth page dismisses the dialog.
				if(position == 4) {
					dismiss();
				}
			}
		});
	}

}
