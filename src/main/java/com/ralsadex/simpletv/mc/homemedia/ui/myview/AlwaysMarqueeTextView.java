package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that always scrolls its text as a marquee: it reports itself focused, so the marquee
 * runs without the view holding focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A TextView's marquee scrolls only while it is focused, so answering true keeps this one
	 * scrolling whichever view holds focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
