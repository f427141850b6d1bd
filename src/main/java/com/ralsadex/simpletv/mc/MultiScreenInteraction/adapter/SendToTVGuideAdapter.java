package com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

/**
 * The pages of the "send to TV" guide (SendToTVGuideDialog): drag a picture or a file to the TV,
 * then an empty page on which the dialog closes.
 */
public class SendToTVGuideAdapter extends BaseAdapter {
	private static final int[] IMAGES = { R.drawable.go_to_tv, R.drawable.send_to_a_tv, 0 };
	private static final int[] TEXTS = { R.string.drag_picture_to_tv, R.string.drag_to_tv, 0 };

	private LayoutInflater mInflater;

	public SendToTVGuideAdapter(Dialog dialog) {
		mInflater = LayoutInflater.from(dialog.getContext());
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.msi_guide_page, parent, false);
		if (IMAGES[position] != 0) {
			((ImageView) view.findViewById(R.id.msi_guide_image)).setImageResource(IMAGES[position]);
			((TextView) view.findViewById(R.id.textview_1)).setText(TEXTS[position]);
		}
		return view;
	}
}
