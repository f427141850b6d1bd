/*
 * Supplies the guide's pages to a paging view. Each position indexes three parallel arrays
 * (picture, first text, second text). The last position uses a different layout whose button
 * dismisses the dialog given to the constructor.
 */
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
 * The five pages of the app's first-run guide (MsiGuideDialog): a picture and two lines each; the
 * last page has a start button that closes the dialog.
 */
public class GuideAdapter extends BaseAdapter {
	/**
	 * The three arrays are read with the same position, so they must keep the same length;
	 * getCount follows IMAGES alone.
	 */
	private static final int[] IMAGES = { R.drawable.wizard_1, R.drawable.wizard_2,
			R.drawable.wizard_3, R.drawable.wizard_4, R.drawable.wizard_5 };
	private static final int[] TEXTS1 = { R.string.guide_page1_text1, R.string.guide_page2_text1,
			R.string.guide_page3_text1, R.string.guide_page4_text1, R.string.guide_page5_text1 };
	private static final int[] TEXTS2 = { R.string.guide_page1_text2, R.string.guide_page2_text2,
			R.string.guide_page3_text2, R.string.guide_page4_text2, R.string.guide_page5_text2 };

	private Dialog mDialog;
	private LayoutInflater mInflater;

	public GuideAdapter(Dialog dialog) {
		mDialog = dialog;
		mInflater = LayoutInflater.from(dialog.getContext());
	}

	@Override
	public int getCount() {
		return IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is that page's picture resource id.
		return IMAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With five pages the last one is position 4.
		boolean last = position == getCount() - 1;
		// A new view is inflated on every call, and convertView is never reused.
		View view = mInflater.inflate(last ? R.layout.msi_guide_last_page : R.layout.msi_guide_page,
				parent, false);
		((ImageView) view.findViewById(R.id.msi_guide_image)).setImageResource(IMAGES[position]);
		((TextView) view.findViewById(R.id.textview_1)).setText(TEXTS1[position]);
		((TextView) view.findViewById(R.id.textview_2)).setText(TEXTS2[position]);
		if (last) {
			// Only the last page's layout holds the start button, so it is looked up only there.
			view.findViewById(R.id.msi_guide_start_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
		}
		return view;
	}
}
