/*
 * Draws a loading spinner from one bitmap made from a drawable resource. While the base class's
 * render loop runs, each redraw rotates the bitmap 20 degrees further about the centre of a width
 * by height area; otherwise the bitmap is drawn still. show starts the loop and hide stops it, and
 * isShow keeps repeated calls from acting twice.
 */
package com.ralsadex.simpletv.mc.online.video.ui.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.online.video.util.CommonFunctions;

public class MyProgressBar extends MyRenderer {
	private final String TAG = MyProgressBar.class.getName();
	
	/**
	 * Size of the area the bitmap is centred in; it stays 115 by 115 until show(ViewGroup) or
	 * setWidthAndHeight replaces it.
	 */
	private int width = 115;
	private int height = 115;
	int imageId = R.drawable.spinner_black_115;
	private Paint mPaint = new Paint();
	private int mDegrees = 0;
	private ViewGroup mViewGroup;
	private boolean isShow = false;
	private Bitmap mBitmap;
	
	public MyProgressBar(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mBitmap = CommonFunctions.drawableToBitmap(getResources().getDrawable(imageId));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the still image is drawn here; the rotating frame comes from super.onDraw calling
		// onRenderer. For width 480 and a 115-pixel bitmap, integer division puts the target rect
		// from 182 to 297.
		if(!isDoingRenderer())
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect((width-mBitmap.getWidth())/2, (height-mBitmap.getHeight())/2, (width+mBitmap.getWidth())/2, (height+mBitmap.getHeight())/2), mPaint);
	}
	@Override
	protected void onRenderer(Canvas canvas) {
		if(getVisibility() != View.VISIBLE) {
			stopRender();
			return;
		}
		
		if( isDoingRenderer() ) {
			setBackgroundColor(getResources().getColor(R.color.progress_bar_background));
			canvas.rotate(mDegrees, width/2, height/2);
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), new Rect((width-mBitmap.getWidth())/2, (height-mBitmap.getHeight())/2, (width+mBitmap.getWidth())/2, (height+mBitmap.getHeight())/2), mPaint);
			// At 20 degrees per frame one turn takes 18 frames, and the reset keeps the angle
			// between 0 and 340.
			mDegrees+=20;
			if(mDegrees>=360)
				mDegrees = 0;
		}

	}
	
	public void show(ViewGroup viewGroup) {
		if(!isShow) {
			mViewGroup = viewGroup;
			// A group that has not been laid out yet reports 0 here, which leaves the spinner
			// centred at the origin.
			width = viewGroup.getWidth();
			height = viewGroup.getHeight();
			startRender();
			viewGroup.addView(this);
			isShow = true;
		}
	}
	
	public void show() {
		if(!isShow) {
			startRender();
			isShow = true;
		}
	}
	
	public void hide() {
		stopRender();
		if(isShow) {
			if(null != mViewGroup)
				mViewGroup.removeView(this);
			isShow = false;
		}
	}
	
	public void setWidthAndHeight(int width, int height) {
		Log.v(TAG, ""+width+"   "+height);
		this.width = width;
		this.height = height;
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility != VISIBLE)
			stopRender();
	}
}
