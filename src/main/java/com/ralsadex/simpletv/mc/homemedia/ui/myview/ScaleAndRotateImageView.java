/*
 * Draws one bitmap centred in the view, rotated and zoomed about the view's centre; setImageBitmap
 * resets that state, Scale and Rotate change it, and onDraw applies it to the canvas.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 缩放，旋转
 */
public class ScaleAndRotateImageView extends ImageView {
	private final String TAG = "ScaleAndRotateImageView";
	private static final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	private Bitmap mBitmap = null;
	protected float mRotateDegrees = 0.0f;
	protected float mScaleRate = 1.0f;
	/** Shrinks a new image to fit; mScaleRate zooms on top of it. */
	protected float mFitRate = 1.0f;
	protected int mContentWidth = 0;
	protected int mContentHeight = 0;

	public ScaleAndRotateImageView(Context context) {
		super(context);
	}

	public ScaleAndRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleAndRotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap){
		if (mBitmap!=null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mBitmap = bitmap;
		if (bitmap != null) {
			mContentWidth = bitmap.getWidth();
			mContentHeight = bitmap.getHeight();
		}
		mRotateDegrees = 0.0f;
		mScaleRate = 1.0f;
		mFitRate = 1.0f;
		invalidate();
	}
	
	/**
	 * 缩放
	 * @param scaleRate       缩放率
	 * @return 缩放后的比例在允许范围内时返回true
	 */
	public boolean Scale(float scaleRate){
		// Zoom must land in [1.0, 2.45): from 2.0 a factor of 1.2 gives 2.4 and is kept, another
		// 1.2 gives 2.88 and is refused; factors below 1 from 1.0 are refused.
		float rate = mScaleRate * scaleRate;
		boolean ret = false;
		if (rate >= 1.0f && rate < 2.45f) {
			mScaleRate = rate;
			ret = true;
			invalidate();
		}
		return ret;
	}
	
	/**
	 * 旋转
	 * @param rotateDegree    旋转的角度
	 */
	public void Rotate(float rotateDegree){
		mRotateDegrees += rotateDegree;
		invalidate();
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rawWidth = getWidth();
		int rawHeight = getHeight();
		// A 400x300 bitmap in an 800x600 view is drawn at (200, 150), centred.
		float left = rawWidth/2f - mContentWidth/2f;
		float top  = rawHeight/2f - mContentHeight/2f;
        // Both transforms pivot on the view centre and affect only the drawBitmap after them, not
        // super.onDraw.
        canvas.rotate(mRotateDegrees, rawWidth/2f, rawHeight/2f);
        canvas.scale(mScaleRate * mFitRate, mScaleRate * mFitRate, rawWidth/2f, rawHeight/2f);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap,left,top,mPaint);
		}
	}

}
