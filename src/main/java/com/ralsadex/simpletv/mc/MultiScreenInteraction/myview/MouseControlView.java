/*
 * Turns finger touches on a phone-sized view into mouse and touch commands for a 1280x720 TV
 * screen, sent through a MouseCommClnt. Each touch event goes through updateXY, which stores and
 * clamps up to two finger positions, then invalidate, then a send call whose coordinates are
 * scaled by xConv and yConv. A single finger produces mouse down, move and up; once a second
 * finger lands, moves and the second finger's lift go out as two-point touch commands.
 * setMouseCommClnt must be called before the first touch, since every handled action calls the
 * client, and the lock flag only controls whether finger markers are drawn.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.MouseCommClnt;
import com.ralsadex.simpletv.mc.R;

public class MouseControlView extends View {
	private final String TAG = "MouseControlView";

	public static final int CLICK_DIST = 2;
	/**
	 * Side of the touch-point bitmap in pixels; onDraw offsets by half of it, 44, so the bitmap is
	 * centred on the finger.
	 */
	public static final int POINT_WIDTH = 88;

	private Paint mPaint;

	private int mWidth = 0;
	private int mHeight = 0;

	private boolean isOnePointTouch = true;

	private MouseCommClnt mClnt = null;

	private float cursor_x = TV_WIDTH / 2;
	private float cursor_y = TV_HEIGHT / 2;
	private float click_x = 0, click_y = 0;
	private Bitmap mBitmapPoint = null;

	float down_start_x, down_start_y;
	boolean isLock = false;

	/**
	 * Target coordinate space on the TV; xConv and yConv scale view pixels into 0..1280 and
	 * 0..720.
	 */
	public static final int TV_WIDTH = 1280;
	public static final int TV_HEIGHT = 720;

	private float x1, y1;
	private float x2, y2;

	public MouseControlView(Context context) {
		super(context);
	}

	public MouseControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MouseControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads the marker bitmap and paint used by onDraw; until this runs, onDraw draws nothing
	 * because mBitmapPoint stays null.
	 */
	public void init() {
		mBitmapPoint = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.touch_points)).getBitmap();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
	}

	public void setMouseCommClnt(MouseCommClnt clnt) {
		mClnt = clnt;

	}

	public void setLock() {
		isLock = true;
	}

	public void setUnlock() {
		isLock = false;
	}

	public boolean isLock() {
		return isLock;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size taken here is what updateXY clamps to and what xConv and yConv divide by, so
		// conversions use the size from the latest draw.
		mWidth = getWidth();
		mHeight = getHeight();

		if (null != mBitmapPoint && isLock) {
			canvas.drawBitmap(mBitmapPoint, x1 - POINT_WIDTH / 2, y1 - POINT_WIDTH / 2, mPaint);
			if (!isOnePointTouch) {
				canvas.drawBitmap(mBitmapPoint, x2 - POINT_WIDTH / 2, y2 - POINT_WIDTH / 2, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.w(TAG, "onTouchEvent..........");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 不要让父控件拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);
			Log.d(TAG, "onTouchEvent ACTION_DOWN " + " x=" + event.getX() + " y=" + event.getY());

			// Each new gesture starts as single-finger, clearing the two-finger state left by the
			// previous gesture.
			isOnePointTouch = true;
			updateXY(event);
			invalidate();

			mClnt.sndMouseDown(xConv(x1), yConv(y1));

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Log.d(TAG, "onTouchEvent ACTION_MOVE " + " x=" + event.getX() + " y=" + event.getY());

			updateXY(event);
			invalidate();
			
			if (isOnePointTouch) {
				// 非多点move
				mClnt.sndMouseMove(xConv(x1), yConv(y1));
			} else {
				// After the second finger lifts, isOnePointTouch stays false until the next
				// ACTION_DOWN, so single-pointer moves in that span send nothing.
				if (event.getPointerCount() >= 2) {
					// 多点Move事件----点1和点2

					mClnt.sndTouchMove(xConv(x1), yConv(y1), xConv(x2), yConv(y2));
					Log.e(TAG, "Touch move x1=" + xConv(x1) + ", y1=" + yConv(y1) + ", x2=" + xConv(x2) + ", y2=" + yConv(y2));
				}
			}

			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			Log.d(TAG, "onTouchEvent ACTION_UP " + " x=" + event.getX() + " y=" + event.getY());

			updateXY(event);
			invalidate();

			mClnt.sndMouseUp(xConv(x1), yConv(y1));

			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
		// ACTION_POINTER_2_DOWN carries pointer index 1; masking it gives the bare pointer-down
		// code, which is the value for index 0, so both reach this branch.
		case MotionEvent.ACTION_POINTER_2_DOWN & MotionEvent.ACTION_MASK:

			isOnePointTouch = false;
			updateXY(event);
			invalidate();

			mClnt.sndTouchDown(xConv(x1), yConv(y1), xConv(x2), yConv(y2));

			break;
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_2_UP & MotionEvent.ACTION_MASK:

			updateXY(event);
			invalidate();

			mClnt.sndTouchUp(xConv(x1), yConv(y1), xConv(x2), yConv(y2));

			break;
		}
		return true;
	}

	/**
	 * 更新(x,y)值
	 * 
	 * @param event
	 */
	private void updateXY(MotionEvent event) {
		// With two or more pointers, indexes 0 and 1 fill both slots; with one, only the first
		// slot is set and x2, y2 keep their last values.
		if (event.getPointerCount() >= 2) {
			x1 = event.getX(0);
			y1 = event.getY(0);
			x2 = event.getX(1);
			y2 = event.getY(1);
		} else {
			x1 = event.getX();
			y1 = event.getY();
		}

		// Clamping to 0..mWidth and 0..mHeight keeps the converted TV coordinates within 0..1280
		// and 0..720.
		if (x1 < 0) {
			x1 = 0;
		}
		if (x1 > mWidth) {
			x1 = mWidth;
		}
		if (y1 < 0) {
			y1 = 0;
		}
		if (y1 > mHeight) {
			y1 = mHeight;
		}

		if (x2 < 0) {
			x2 = 0;
		}
		if (x2 > mWidth) {
			x2 = mWidth;
		}
		if (y2 < 0) {
			y2 = 0;
		}
		if (y2 > mHeight) {
			y2 = mHeight;
		}
	}

	/**
	 * Example: on a 640-pixel-wide view, x 320 gives 320 / 640 * 1280 = 640; the cast truncates
	 * toward zero.
	 */
	private int xConv(float x_phone) {
		return (int) (x_phone / mWidth * TV_WIDTH);
	}

	/**
	 * Example: on a 360-pixel-high view, y 90 gives 90 / 360 * 720 = 180.
	 */
	private int yConv(float y_phone) {
		return (int) (y_phone / mHeight * TV_HEIGHT);
	}

	private void update_cursor_XY() {
		// 1. 更新鼠标坐标
		if ((cursor_x - down_start_x + x1) >= mWidth) {
			cursor_x = mWidth;
		} else if ((cursor_x - down_start_x + x1) <= 0) {
			cursor_x = 0;
		} else {
			cursor_x = cursor_x - down_start_x + x1;
		}

		if ((cursor_y - down_start_y + y1) >= mHeight) {
			cursor_y = mHeight;
		} else if ((cursor_y - down_start_y + y1) <= 0) {
			cursor_y = 0;
		} else {
			cursor_y = cursor_y - down_start_y + y1;
		}
	}
}
