/*
 * A hand-drawn media progress bar: elapsed and total time as text, a track split at the thumb, and
 * a thumb bitmap. A ProgressTask started from every constructor polls the IMediaPlayerControl
 * about every 500 ms and, through onProgressUpdate on the UI thread, moves the thumb and swaps the
 * attached play/pause image. Touch drags move the thumb while isDraging holds off those refreshes,
 * and lifting the finger turns the thumb's x into a position sent with RemoteControlTask. Callers
 * set the control with setMediaPlayerControl, attach the image with attachPause, and stop polling
 * through getProgressTask().
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteControlTask;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

import java.util.Formatter;
import java.util.Locale;

public class MyMediaSeekBar extends View {
	private final String TAG = "MyMediaSeekBar";
	private Paint mTextPaint = new Paint();
	private Paint mRedPaint = new Paint();
	private Paint mGrayPaint = new Paint();

	private float mWidth = 480;
	private float mHeight = 50;

	/**
	 * Track geometry: 8 pixels thick, running from x 90 to x 390, a 300-pixel span that seekTo and
	 * refreshProgress map onto 0..duration.
	 */
	private float mSeekBarWidth = 8;
	private float mSeekBarStartPos = 90;
	private float mSeekBarEndPos = 390;
	private float mSeekPoint_x = mSeekBarStartPos;
	/**
	 * (50 - 8) / 2 = 21, so the track sits centred in the 50-pixel height these fields assume.
	 */
	private float mSeekPoint_y = (mHeight - mSeekBarWidth) / 2;

	private float mCurPosText_x = 20;
	private float mDurText_x = 410;
	private float mText_y = 30;

	private boolean isDraging = false;
	/**
	 * Duration from the previous poll; compared with mDuration to spot playback starting or
	 * ending.
	 */
	private int lastDur;
	private int mProgress = 0;
	private int mDuration = 0;
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	private ProgressTask m_progresstask;
	private Bitmap mBitmap;
	private Context mContext;
	private IMediaPlayerControl mMediaPlayerControl;

	/**
	 * Background poller that loops until setNeedBreak(true); the flag is checked after each sleep,
	 * so stopping can take up to about 500 ms.
	 */
	public class ProgressTask extends AsyncTask<Void, Integer, Object> {
		private boolean m_isneedbreak = false;

		public void setNeedBreak(boolean isneedbreak) {
			m_isneedbreak = isneedbreak;
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			while (true) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (m_isneedbreak) {
					break;
				}
				// With no control set, the last progress is republished unchanged.
				if (null != mMediaPlayerControl) {
					try {
						lastDur = mDuration;
						mProgress = mMediaPlayerControl.getCurrentPosition();
						mDuration = mMediaPlayerControl.getDuration();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d(TAG, "set selected tv render id = " + MSIApplication.getInstance().getSelectedTVRenderId());
					Log.d(TAG, "getCurrentPosition = " + mProgress + "  getDuration = " + mDuration);

				}
				publishProgress(mProgress);
			}
			return null;
		}

		/**
		 * 刷新进度条，并根据时长变化切换播放/暂停图标
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Skipping refreshes while the user drags keeps polls from pulling the thumb back to
			// the playing position.
			if (!isDraging) {
				refreshProgress();
				invalidate();
			}
			// Duration dropping to 0 shows the play icon and rising from 0 shows pause, so
			// mImageView must be attached before either change occurs.
			if (lastDur > 0 && mDuration ==0) {
				mImageView.setBackgroundResource(R.drawable.play_normal);
			}
			if (lastDur ==0 && mDuration > 0) {
				mImageView.setBackgroundResource(R.drawable.pause_normal);
			}
		}

	}

	public MyMediaSeekBar(Context context) {
		super(context);
		mContext = context;
		init_data();
	}

	public MyMediaSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init_data();
	}

	public MyMediaSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init_data();
	}

	public void setMediaPlayerControl(IMediaPlayerControl mediaPlayerControl) {
		mMediaPlayerControl = mediaPlayerControl;
	}
	
	public boolean isSeeking() {
		return isDraging;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawTexts(canvas);

		// Left of the thumb is drawn with mRedPaint, which init_data sets to yellow; right of it
		// is gray.
		canvas.drawRect(mSeekBarStartPos, mSeekPoint_y, mSeekPoint_x, mSeekPoint_y + mSeekBarWidth, mRedPaint);
		canvas.drawRect(mSeekPoint_x, mSeekPoint_y, mSeekBarEndPos, mSeekPoint_y + mSeekBarWidth, mGrayPaint);

		// The 36-pixel thumb is offset by 18 to centre it on x, and by 14 vertically: 21 - 14 = 7
		// places it at 7..43, centred on 25, the middle of the 50-pixel height.
		canvas.drawBitmap(mBitmap, mSeekPoint_x - 18, mSeekPoint_y - 14, mTextPaint);
	}

	private void drawTexts(Canvas canvas) {
		String str1 = stringForTime(mProgress);
		String str2 = stringForTime(mDuration);

		canvas.drawText(str1, mCurPosText_x, mText_y, mTextPaint);
		canvas.drawText(str2, mDurText_x, mText_y, mTextPaint);
	}

	private void init_data() {
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(16);
		mTextPaint.setColor(Color.BLACK);

		mRedPaint.setAntiAlias(true);
		mRedPaint.setColor(Color.YELLOW);

		mGrayPaint.setAntiAlias(true);
		mGrayPaint.setColor(Color.GRAY);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		try {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.seekbar);
			Bitmap localBitmap = ((BitmapDrawable) drawable).getBitmap();
			// Scaled to 36x36 to match the offsets onDraw uses.
			mBitmap = Bitmap.createScaledBitmap(localBitmap, 36, 36, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		m_progresstask = new ProgressTask();
		// Polling starts as soon as the view is built, including when it is inflated from a
		// layout. It runs on the pool: in the serial queue its endless loop would hold back every
		// later AsyncTask, the RemoteControlTask commands among them.
		m_progresstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps a parent scroll container from taking over the drag.
		if(getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		getParent().requestDisallowInterceptTouchEvent(true);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Log.d(TAG, "onTouchEvent ACTION_DOWN " + " x=" + event.getX() + " y=" + event.getY());

			// seek状态中
			isDraging = true;
			UpdateXY(event.getX(), event.getY());
			invalidate();

			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.d(TAG, "onTouchEvent ACTION_UP " + " x=" + event.getX() + " y=" + event.getY());
			// seek状态结束
			isDraging = false;

			// isDraging is cleared first, so a lift outside the track leaves the thumb where the
			// drag put it; seekTo clamps on its own.
			UpdateXY(event.getX(), event.getY());
			invalidate();

			seekTo(event.getX());
			
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Log.d(TAG, "onTouchEvent ACTION_MOVE " + " x=" + event.getX() + " y=" + event.getY());

			UpdateXY(event.getX(), event.getY());
			invalidate();
			break;
		}

		}
		return true;
	}

	private void seekTo(float x) {
		float xNow = x;
		float duration = mDuration;

		// 首尾两点之间的进度比例np
		float np = (xNow - mSeekBarStartPos) / (mSeekBarEndPos - mSeekBarStartPos);
		// Example: x 240 gives (240 - 90) / 300 = 0.5, so a 600000 ms duration seeks to 300000; x
		// 400 clamps to 1 and seeks to the end.
		np = Math.max(0f, Math.min(1f, np));

		// 计算实际位置
		int progress = (int) (duration * np);
		
		// AsyncTask.execute runs the command's background work off the UI thread, so the touch
		// handler does not wait on it.
		new RemoteControlTask().execute(mMediaPlayerControl, 3, progress);

		Log.e(TAG, ">>>>>>>>>>>>>>>> seek to " + progress);
	}

	/**
	 * 计算并更新 x 和 y坐标
	 * 
	 * @param x_phone
	 * @param y_phone
	 */
	private void UpdateXY(float x_phone, float y_phone) {
		// Inside the track the thumb follows the finger; outside it, the thumb moves, pinned to
		// the nearer end, only while a drag is in progress.
		if (x_phone > mSeekBarStartPos && x_phone < mSeekBarEndPos) {
			mSeekPoint_x = x_phone;
		} else if (isDraging) {

			if (x_phone < mSeekBarStartPos) {
				x_phone = mSeekBarStartPos;
			} else if (x_phone > mSeekBarEndPos) {
				x_phone = mSeekBarEndPos;
			}
			mSeekPoint_x = x_phone;
		}
	}

	private void refreshProgress() {
		float percent = 0;
		// A zero duration pins the thumb to the start instead of dividing by zero.
		if (mDuration == 0) {
			percent = 0;
		} else {
			percent = 1.0f * mProgress / mDuration;
		}

		Log.d(TAG, "refreshProgress percent = " + percent);

		// Example: progress 30000 of 120000 ms gives 0.25, so x = 90 + 300 * 0.25 = 165.
		mSeekPoint_x = mSeekBarStartPos + (mSeekBarEndPos - mSeekBarStartPos) * percent;

		Log.d(TAG, "mSeekPoint_x = " + mSeekPoint_x);
	}

	public int getCurrentPosition() {
		return mProgress;
	}

	// 内部格式化秒的函数
	private String stringForTime(int timeMs) {
		// Example: 3725000 ms is 3725 s, shown as 1:02:05; 65000 ms shows as 01:05.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The formatter appends to mFormatBuilder, so it is emptied first or each time string
		// would follow the previous one.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Exposes the poller so it can be stopped with setNeedBreak(true).
	 */
	public ProgressTask getProgressTask() {
		return m_progresstask;
	}

	private ImageView mImageView;
	public void attachPause(ImageView img) {
		mImageView  =  img;
	}
}
