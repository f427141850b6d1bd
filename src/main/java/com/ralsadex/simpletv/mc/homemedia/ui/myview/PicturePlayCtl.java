/*
 * Picture view that caps the displayed size at maxWidth by maxHeight, 800 by 480 by default, on
 * top of ScaleAndRotateImageView. It adds 90 degree rotation and zoom steps of 1.25 and 0.8.
 * CalculateScaleRate turns a requested zoom step into one that keeps the content inside that box.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class PicturePlayCtl extends ScaleAndRotateImageView {

	private final String TAG = "PicturePlayCtl";

	protected int maxWidth = 800;
	protected int maxHeight = 480;

	public PicturePlayCtl(Context context) {
		super(context);
	}

	public PicturePlayCtl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicturePlayCtl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getMaxWidth() {
		return this.maxWidth;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public int getMaxHeight() {
		return this.maxHeight;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Only downscaling is applied on load; small images keep their size. The fit is kept
		// apart from mScaleRate, whose zoom range starts at 1.
		float preScaleRate = CalculateScaleRate(1f);
		if (preScaleRate < 1f) {
			mFitRate = preScaleRate;
			invalidate();
		}
	}

	public void rightRotation() {
		super.Rotate(90f);
	}

	public void leftRotation() {
		super.Rotate(-90f);
	}

	/**
	 * Returns scaleRate unchanged when the scaled content fits; otherwise the side that overflows
	 * most is made to fit exactly. For 1600x600 content at mScaleRate 1, the width ratio 2 beats
	 * the height ratio 1.25, so the result is 800/1600 = 0.5.
	 */
	private float CalculateScaleRate(float scaleRate) {
		if (mContentWidth * mScaleRate * scaleRate > maxWidth
				|| mContentHeight * mScaleRate * scaleRate > maxHeight) {
			if (mContentWidth * mScaleRate * scaleRate / maxWidth > mContentHeight
					* mScaleRate
					* scaleRate
					/ maxHeight) {
				scaleRate = maxWidth / (mContentWidth * mScaleRate);
			} else {
				scaleRate = maxHeight / (mContentHeight * mScaleRate);
			}
		}
		return scaleRate;
	}

	public boolean zoomIn() {
		return super.Scale(1.25f);
	}

	public boolean zoomOut() {
		return super.Scale(0.8f);
	}

	/**
	 * True while a 1.25 step, capped to the box, still enlarges. Content scaled to 700 wide gives
	 * 800/700, about 1.14; content already 800 wide gives exactly 1, so false.
	 */
	public boolean canZoomIn() {
		return CalculateScaleRate(1.25f) > 1f;
	}

}
