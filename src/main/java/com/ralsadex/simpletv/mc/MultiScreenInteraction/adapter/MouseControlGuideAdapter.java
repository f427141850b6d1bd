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
 * The pages of the mouse control guide (MouseControlGuideDialog): the touchpad, the pointer and
 * the area lock, then an empty page on which the dialog closes.
 */
public class MouseControlGuideAdapter extends BaseAdapter {
	private static final int[] IMAGES = { R.drawable.touchpad_p, R.drawable.touch_points,
			R.drawable.locking_normal, 0 };
	private static final int[] TEXTS = { R.string.TextViewMousePoint, R.string.TextViewMouseAreaBlock,
			R.string.TextViewMouseAreaUnBlock, 0 };

	private LayoutInflater mInflater;

	public MouseControlGuideAdapter(Dialog dialog) {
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
