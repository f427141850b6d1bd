/*
 * Base view that redraws itself on a timer. startRender sets a flag and posts a message; each
 * handled message invalidates the view and posts the next one 1 ms later, until the flag is
 * cleared. Subclasses draw each frame in onRenderer.
 */
package com.ralsadex.simpletv.mc.online.video.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public abstract class MyRenderer extends View implements Handler.Callback {
	private final String TAG = MyRenderer.class.getName();

	boolean mStartRender = false;
	int mDelayMillis = 1;
	/**
	 * The Handler binds to the Looper of the thread that builds the view, normally the UI thread.
	 */
	Handler mHandler = new Handler(this);

	public MyRenderer(Context context) {
		super(context);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		invalidate();
		if (mStartRender) {
			mHandler.sendEmptyMessageDelayed(0, mDelayMillis);
		}
		return true;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps transforms made in onRenderer, such as a rotation, from
		// reaching later drawing.
		int save = canvas.save();
		onRenderer(canvas);
		canvas.restoreToCount(save);
		super.onDraw(canvas);
	}

	public boolean isDoingRenderer() {
		return mStartRender;
	}
	
	public void stopRender() {
		mStartRender = false;
	}
	
	public void startRender() {
		mStartRender = true;
		// Each call starts its own chain of messages, and every chain ends once the flag is false.
		mHandler.sendEmptyMessageDelayed(0, 60);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility != VISIBLE)
			mStartRender = false;
	}

	protected abstract void onRenderer(Canvas canvas);
}
