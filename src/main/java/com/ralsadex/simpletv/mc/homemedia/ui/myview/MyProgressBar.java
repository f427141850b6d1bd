/*
 * Shows a loading bitmap that a MyRenderer subclass spins while rendering is active. It can be
 * attached to a caller's ViewGroup or used on its own. show starts rendering and hide stops it,
 * with isShow keeping each from running twice. width and height set the centre used both to place
 * the bitmap and as the rotation pivot. onDraw paints the bitmap still when no render is running,
 * and onRenderer paints it rotated, advancing the angle by 20 degrees per call.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.online.video.ui.myview.MyRenderer;

public class MyProgressBar extends MyRenderer {

	private final String TAG = MyProgressBar.class.getName();

	int imageId = R.drawable.loading_icon_120;
	/**
	 * Size of the area the bitmap is centred in; show(ViewGroup) or setWidthAndHeight replaces it.
	 */
	private int width = 115;
	private int height = 115;
	private Paint mPaint = new Paint();
	private Bitmap mBitmap;
	/**
	 * Current rotation, kept in 0..340 in steps of 20, so 18 frames make one full turn.
	 */
	private int mDegrees = 0;
	private ViewGroup mViewGroup;
	private boolean isShow = false;

	public MyProgressBar(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mBitmap = CommonFunctions.drawableToBitmap(getResources().getDrawable(
				imageId));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isDoingRenderer()) {
			// The destination rect centres the bitmap: for a 200x200 area and an 80x80 bitmap it
			// is (60,60,140,140).
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(),
					mBitmap.getHeight()),
					new Rect((width - mBitmap.getWidth()) / 2, (height
							- mBitmap.getHeight()) / 2,
							(width + mBitmap.getWidth()) / 2, (height + mBitmap
									.getHeight()) / 2), mPaint);
		}
	}

	@Override
	protected void onRenderer(Canvas canvas) {
		// Stops the render loop once the view is hidden, whatever changed the visibility.
		if (this.getVisibility() != View.VISIBLE) {
			stopRender();
		} else if (isDoingRenderer()) {
			setBackgroundColor(getResources().getColor(
					R.color.progress_bar_background));
			// Rotating about the area centre spins the bitmap in place, because the bitmap is
			// drawn centred on that same point.
			canvas.rotate(mDegrees, (width / 2), (height / 2));
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(),
					mBitmap.getHeight()),
					new Rect((width - mBitmap.getWidth()) / 2, (height
							- mBitmap.getHeight()) / 2,
							(width + mBitmap.getWidth()) / 2, (height + mBitmap
									.getHeight()) / 2), mPaint);
			mDegrees += 20;
			// 340 + 20 reaches 360 and wraps to 0.
			if (mDegrees >= 360)
				mDegrees = 0;

		}
	}

	/**
	 * 显示进度栏
	 * 
	 */
	public void show(ViewGroup viewGroup) {
		if (!isShow) {
			mViewGroup = viewGroup;
			// Read from the group as it is now; a group that has not been laid out yet reports 0.
			width = viewGroup.getWidth();
			height = viewGroup.getHeight();
			startRender();
			// Guarded by isShow because a view that already has a parent cannot be added again.
			viewGroup.addView(this);
			isShow = true;
		}
	}

	public void show() {
		if (!isShow) {
			startRender();
			isShow = true;
		}
	}

	/**
	 * 隐藏进度栏
	 * 
	 */
	public void hide() {
		// Runs even when not shown, so calling hide is always enough to end the animation.
		stopRender();
		if (isShow) {
			if (mViewGroup != null) {
				mViewGroup.removeView(this);
			}
			isShow = false;
		}
	}

	/**
	 * 设置进度栏的宽度和高度
	 * 
	 * @param width
	 * @param height
	 */
	public void setWidthAndHeight(int width, int height) {
		Log.v(TAG, width + "   " + height);
		this.width = width;
		this.height = height;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			stopRender();
		}
	}

}
