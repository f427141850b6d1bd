package com.ralsadex.simpletv.mc.homemedia.model;

import android.view.View;

/**
 * Holds the view whose tag is the address of the image to load into it.
 */
public class HoldBean {
	/**
	 * The image address lives in the view's tag, not in this holder.
	 */
	private View mView;

	public HoldBean(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
