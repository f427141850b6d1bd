/*
 * Extends WebView so that, after startDrag, a bitmap and an optional caption follow the finger
 * over the page, and lifting the finger below the bottom edge calls OnPushListener.onPush.
 * onTouchEvent records each touch point through UpdateXY and requests a redraw. onScrollChanged
 * keeps the current scroll offsets. onDraw adds those offsets so the overlay stays under the
 * finger while the page is drawn in scrolled content coordinates. The drag flag, the chosen image
 * and the positions are state shared by these UI-thread callbacks.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.opennetwork.mobile.WebViewActivity;

public class MyDragToPushWebView extends WebView {
	private final String TAG = "MyDragToPushWebView";//log

	/**
	 * Offsets added to the raw touch point in UpdateXY. The dragged image is centered 10 px left
	 * of and above the finger, and the caption baseline starts 10 px left of and 10 px below it.
	 */
	private static final float IMAGE_WRAP_X = -10f;
	private static final float IMAGE_WRAP_Y = -10f;
	private static final float TEXT_WRAP_X = -10f;
	private static final float TEXT_WRAP_Y = 10f;
	private float scroll_x = 0;//we should override onScrollChanged, to get exact value of scrollX, scrollY
	private float scroll_y = 0;
	private float image_x = 0;
	private float image_y = 0;
	private float text_x = 0;
	private float text_y = 0;

	/**
	 * Fallback image drawn whenever setDragImage has not been called since the last startDrag.
	 * Each constructor loads it from the movie_on drawable.
	 */
	private Bitmap defaultDragBitmap = null;
	private Bitmap mImage;
	private Bitmap mBgImage;
	private String mText;
	/**
	 * One paint serves every bitmap and text draw; each constructor turns on anti-aliasing and
	 * sets the text size to 20 px.
	 */
	private Paint mPaint = new Paint();
	/**
	 * True from startDrag until the next ACTION_UP. While it is true, moves are consumed here and
	 * onDraw paints the overlay.
	 */
	private boolean isDraging = false;
	private boolean isSetBitmap = false;
	private OnPushListener mListener = null;

	public MyDragToPushWebView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		defaultDragBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.movie_on)).getBitmap();
	}

	public MyDragToPushWebView(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		defaultDragBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.movie_on)).getBitmap();
	}

	public MyDragToPushWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		defaultDragBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.movie_on)).getBitmap();
	}

	/**
	 * 拖动的图片
	 * @param bitmap
	 */
	public void setDragImage(Bitmap bitmap) {
		// The view takes ownership: the previous image is recycled once it is replaced. Because
		// startDrag clears isSetBitmap, call this after startDrag for the custom image to show in
		// that drag.
		Bitmap oldbm = mImage;
		mImage = bitmap;
		if (oldbm != null) {
			oldbm.recycle();
		}
		isSetBitmap = true;// if user invoke this, it will draw DragImage
	}

	/**
	 * 拖动的背景图片
	 * @param bitmap
	 */
	public void setDragBgImage(Bitmap bitmap) {
		// Drawn centered under the finger, beneath the drag image. Unlike setDragImage, this
		// setter does not recycle the previous bitmap.
		mBgImage = bitmap;
	}

	/**
	 * 拖动的文本
	 * @param text
	 */
	public void setDragText(String text) {
		mText = text;
	}

	/**
	 * 开始拖动
	 */
	public void startDrag() {
		isDraging = true;
		isSetBitmap = false;//every time we did startDrag, have to reset this flag. 
	}

	public void setOnPushListener(OnPushListener l) {
		mListener = l;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A press only records the position. The event still reaches the WebView, so taps and
			// scrolling work as usual.
			UpdateXY(event.getX(), event.getY());
			invalidate();// redraw ourself
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Returning true while dragging keeps the move from the WebView, so the page does not
			// scroll under the dragged image.
			if (isDraging) {
				WebViewActivity.show_guang_quan();
				UpdateXY(event.getX(), event.getY());
				invalidate();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			WebViewActivity.dismiss_guang_quan();
			// getY is relative to this view. With a height of 800, a release at y 820 pushes and a
			// release at y 790 does not. A release without startDrag never pushes.
			if (event.getY() > getHeight()  && isDraging) {// touch point is out of view
				if (mListener != null) {
					mListener.onPush();
				}
			}
			// Reset on every release, so each drag needs a fresh startDrag call.
			isDraging = false;
			invalidate();// redraw ourself
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scroll_x = l;
		scroll_y = t;
	}

	private void UpdateXY(float x, float y) {
		image_x = x + IMAGE_WRAP_X;
		image_y = y + IMAGE_WRAP_Y;
		text_x = x + TEXT_WRAP_X;
		text_y = y + TEXT_WRAP_Y;
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDraging) {//draw content based on scrollX, scrollY
			if (mBgImage != null) {
				// Adding the scroll offsets turns the view-relative point into canvas content
				// coordinates, and subtracting half the size centers the bitmap. Example: a touch
				// at (100, 200) with scrollY 500 and a 40x40 image gives image point (90, 190), so
				// the top-left is drawn at (70, 670).
				canvas.drawBitmap(mBgImage, image_x + scroll_x - mBgImage.getWidth() / 2, image_y + scroll_y - mBgImage.getHeight() / 2, mPaint);
			}
			if (isSetBitmap) {// first draw DragImage
				if (mImage != null) {
					canvas.drawBitmap(mImage, image_x + scroll_x - mImage.getWidth() / 2, image_y + scroll_y - mImage.getHeight() / 2, mPaint);
				}
			} else {// if setDragImage is not invoked, just draw default dragImage
				if (defaultDragBitmap != null) {
					canvas.drawBitmap(defaultDragBitmap, image_x + scroll_x - defaultDragBitmap.getWidth() / 2, image_y + scroll_y - defaultDragBitmap.getHeight() / 2, mPaint);
				}
			}
			if (mText != null) {
				// The text is not centered: x is its left edge and y its baseline, 20 px below the
				// image center.
				canvas.drawText(mText, text_x + scroll_x, text_y + scroll_y, mPaint);
			}
		}
	}

	/**
	 * Called from onTouchEvent, at most once per drag, when the finger is released below the view.
	 */
	public interface OnPushListener {
		void onPush();
	}
}
