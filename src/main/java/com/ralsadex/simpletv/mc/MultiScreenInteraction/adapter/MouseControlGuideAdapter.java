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
 * the area lock, then an empty page on which the dialog closes. Other guides of that form pass
 * their own pages.
 */
public class MouseControlGuideAdapter extends BaseAdapter {
	/**
	 * The trailing 0 makes the fourth page empty. The text array must be at least as long as the
	 * image array.
	 */
	private static final int[] IMAGES = { R.drawable.touchpad_p, R.drawable.touch_points,
			R.drawable.locking_normal, 0 };
	private static final int[] TEXTS = { R.string.TextViewMousePoint, R.string.TextViewMouseAreaBlock,
			R.string.TextViewMouseAreaUnBlock, 0 };

	private LayoutInflater mInflater;
	private int[] mImages;
	private int[] mTexts;

	public MouseControlGuideAdapter(Dialog dialog) {
		this(dialog, IMAGES, TEXTS);
	}

	/** Pages of images and texts; a 0 image makes an empty page. */
	protected MouseControlGuideAdapter(Dialog dialog, int[] images, int[] texts) {
		mInflater = LayoutInflater.from(dialog.getContext());
		mImages = images;
		mTexts = texts;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		// The drawable id, or 0 for the empty page.
		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.msi_guide_page, parent, false);
		// The text is set only together with the image. The 0 text of an empty page is therefore
		// never passed to setText.
		if (mImages[position] != 0) {
			((ImageView) view.findViewById(R.id.msi_guide_image)).setImageResource(mImages[position]);
			((TextView) view.findViewById(R.id.textview_1)).setText(mTexts[position]);
		}
		return view;
	}
}
