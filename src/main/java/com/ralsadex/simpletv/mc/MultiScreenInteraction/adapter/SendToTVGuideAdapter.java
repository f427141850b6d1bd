package com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter;

import android.app.Dialog;

import com.ralsadex.simpletv.mc.R;

/**
 * The pages of the "send to TV" guide (SendToTVGuideDialog): drag a picture or a file to the TV,
 * then an empty page on which the dialog closes.
 */
public class SendToTVGuideAdapter extends MouseControlGuideAdapter {
	/**
	 * The two arrays run in parallel; the trailing 0 entries make the empty last page on which the
	 * dialog closes.
	 */
	private static final int[] IMAGES = { R.drawable.go_to_tv, R.drawable.send_to_a_tv, 0 };
	private static final int[] TEXTS = { R.string.drag_picture_to_tv, R.string.drag_to_tv, 0 };

	public SendToTVGuideAdapter(Dialog dialog) {
		super(dialog, IMAGES, TEXTS);
	}
}
