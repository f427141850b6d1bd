/*
 * Wraps a NinePatchDrawable, and on each draw sets the nine-patch's bounds to a left-aligned slice
 * of its own bounds, sized by the level, then draws it there. Height, padding, alpha and the color
 * filter are passed through to the wrapped nine-patch.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Draws a NinePatchDrawable stretched over the part of its bounds that its level (0..10000) tells,
 * for NinePatchSeekBar: unlike a ClipDrawable it keeps the nine-patch's ends whole.
 */
public class LevelNinePathDrawable extends Drawable {
	private NinePatchDrawable mNinePatch;

	public LevelNinePathDrawable(NinePatchDrawable ninePatch) {
		mNinePatch = ninePatch;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Multiplying before dividing keeps the precision. Example: 300px wide at level 2500 gives
		// 300 * 2500 / 10000 = 75px. Level 0 gives 0, so nothing is drawn.
		int width = bounds.width() * getLevel() / 10000;
		if (width <= 0) {
			return;
		}
		mNinePatch.setBounds(bounds.left, bounds.top, bounds.left + width, bounds.bottom);
		mNinePatch.draw(canvas);
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true tells the caller that the drawable's look changed with the level.
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicHeight() {
		return mNinePatch.getIntrinsicHeight();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return mNinePatch.getPadding(padding);
	}

	@Override
	public void setAlpha(int alpha) {
		mNinePatch.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mNinePatch.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
