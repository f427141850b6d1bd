package com.ralsadex.simpletv.mc.opennetwork.mobile.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralsadex.simpletv.mc.R;

/**
 * Asked when a link that is no video page is long-pressed in the web view: open the link, or
 * cancel. The choice goes to the OnButtonClickListener.
 */
public class WebClickChooseDialog extends Dialog {
	private OnButtonClickListener mListener = null;

	/**
	 * Hears the choice made in the dialog.
	 */
	public interface OnButtonClickListener {
		/**
		 * Called only for the open button. Cancel just dismisses, with no callback.
		 */
		public void onOpenClick();
	}

	public WebClickChooseDialog(Context context) {
		super(context, R.style.Mytipdialog);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onm_web_click_choose);
		Button open = (Button) findViewById(R.id.onm_btn_open_link);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set the open button still closes the dialog.
				if (mListener != null) {
					mListener.onOpenClick();
				}
				dismiss();
			}
		});
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
