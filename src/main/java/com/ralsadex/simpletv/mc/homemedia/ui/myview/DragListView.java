/*
 * A ListView that lets the user long-press a row, drag a bitmap copy of it across the screen, and
 * have the row position reported to a Handler when the drag ends fast or low on the screen. Each
 * ACTION_DOWN in onInterceptTouchEvent installs a long-click listener bound to that down event.
 * When the listener fires on a row containing a media_item_layout view, the row is captured into
 * bm and startDrag adds an overlay window at the row's screen top. While the overlay exists,
 * onTouchEvent works in raw screen coordinates: it moves the overlay in onDrag and ends the drag
 * through stopDrag and onDrop. The Handler must be set through setHander before any drag ends.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.MediaListActivity;

/**
 * @FileName:com.ralsadex.simpletv.mc.homemedia.ui.myview.DragListView.java
 */
public class DragListView extends ListView {
    /**
     * The constant TAG
     */
    public static final String TAG = "DragListView";
    /**
     * The FLAG long click
     */
    private boolean flagLongClick = false;
    /**
     * The FLAG move
     */
    private boolean flagMove = false;
    /**
     * The FLAG click
     */
    private boolean flagClick = false;
    /**
     * The Drag position
     */
    private int dragPosition;
    /**
     * The Drag point X
     */
    private int dragPointX;
    /**
     * The Drag point Y
     */
    private int dragPointY;
    /**
     * The Drag offset X
     */
    private int dragOffsetX;
    /**
     * The Drag offset Y
     */
    private int dragOffsetY;
    /**
     * The Window manager
     */
    private WindowManager windowManager;
    /**
     * The Window params
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * The Drop position
     */
    private int dropPosition;
    /**
     * The Item height
     */
    private int itemHeight;
    /**
     * The Up scroll bounce
     */
    private int upScrollBounce;
    /**
     * The Down scroll bounce
     */
    private int downScrollBounce;
    /**
     * The Bm
     */
    private Bitmap bm;
    /**
     * The Drag image view
     */
    private ImageView dragImageView;
    /**
     * The Temp x
     */
    private int tempX;
    /**
     * The Tempy
     */
    private int tempY;
    /**
     * The Scaled touch slop
     */
    private int scaledTouchSlop;
    /**
     * The Vibrate
     */
    private long[] vibrate = {0, 100, 0, 100};
    /**
     * The Vibrator
     */
    private Vibrator vibrator;
    /**
     * The Nm
     */
    private NotificationManager nm;
    /**
     * The Mm handler
     */
    private Handler mHander;
    /**
     * The M minimum fling velocity
     */
    private int mMinimumFlingVelocity;
    /**
     * The M maximum fling velocity
     */
    private int mMaximumFlingVelocity;
    /**
     * The M velocity tracker
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Fast darg
     */
    private boolean fastDarg;

    /**
     * Display
     */
    Display display;

    /**
     * Caches the fling velocity limits for ACTION_UP, the default display whose height onDrop
     * compares against, and the vibrator for the start of a drag.
     */
    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void startDrag(Bitmap bm, int x, int y) {
        // Detaching any earlier overlay first keeps at most one drag image on screen.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        Log.d(TAG, "X: " + x + " dragPointX: " + dragPointX + " dragOffsetX: " + dragOffsetX);
        Log.d(TAG, "y: " + y + " dragPointy: " + dragPointY + " dragOffsetY: " + dragOffsetY);
        Log.d(TAG, "window Y is " + (y - dragPointY + dragOffsetY));
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 浮遮罩显示的位置
        // The overlay starts flush with the left edge, at the y it is given. The listener passes
        // the row's top in screen coordinates as that y.
        windowParams.x = 0;// 浮遮罩相对于Gravity位置的偏移
        windowParams.y = y;

        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 浮遮罩宽和高
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay is neither focusable nor touchable, so the rest of the gesture passes
        // through it to this list.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.TRANSLUCENT;// 转换设置半透明
        windowParams.windowAnimations = 0;// 画面跳转时的动画
        ImageView iv = new ImageView(getContext());// 创建空白遮罩
        iv.setImageBitmap(bm);// 将指定Bitmap加到遮罩上
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // 将view添加到窗口上
        windowManager.addView(iv, windowParams);

        // Storing the view here is what puts onTouchEvent into drag mode.
        dragImageView = iv;// 赋給全缐變量ImageView
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onTouchEvent");

        // Drag mode requires an attached overlay and a valid position; any other event goes to
        // ListView.
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            // Raw coordinates are used because the overlay is a separate window placed in screen
            // coordinates. Subtracting dragPointY keeps the finger at the same height within the
            // row. Example: with the row top at screen 400 and the down at raw 430, dragPointY is
            // 30, so a move to raw 600 puts the overlay top at 570.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY() - dragPointY;
            // Obtained lazily and released on ACTION_UP or ACTION_CANCEL, so every drag tracks
            // velocity from scratch.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "onTouchEvent====ACTION_MOVE");
                    onDrag(x, y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel removes the overlay but skips onDrop, so no message is sent and
                    // dismiss_guang_quan is not called.
                    stopDrag();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouchEvent====ACTION_UP");
                    stopDrag();
                    final VelocityTracker vt = mVelocityTracker;
                    // Pixels per second, capped at the maximum fling velocity. fastDarg is set
                    // only when an axis exceeds both the minimum fling velocity and 120.
                    vt.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    float velocityY = vt.getYVelocity();
                    float velocityX = vt.getXVelocity();

                    if (Math.abs(velocityY) > mMinimumFlingVelocity || Math.abs(velocityX) > mMinimumFlingVelocity) {
                        Log.e(TAG, "velocityX:" + velocityX + ",velocity:" + velocityY);

                        if (Math.abs(velocityX) > 120 || Math.abs(velocityY) > 120) {
                            Log.e(TAG, "fastdrag");
                            fastDarg = true;
                        }
                    }
                    // The tracker is released before onDrop. ACTION_UP then falls through to
                    // default, which does nothing.
                    vt.recycle();
                    mVelocityTracker = null;
                    onDrop(x, y);

                default:
                    break;

            }
        } else {
            return super.onTouchEvent(ev);
        }
        // Every event in drag mode is consumed.
        return true;
    }

    /**
     * On drag.
     *
     * @param x the x
     * @param y the y
     */
    private void onDrag(int x, int y) {
        // The overlay's left edge follows the finger's raw x and its top follows the adjusted y,
        // so the first move can shift it off the 0 that startDrag used. tempX and tempY record
        // where it was last placed.
        MediaListActivity.show_guang_quan();
        if (dragImageView != null) {
            windowParams.alpha = 1.0f;
            windowParams.x = x;
            tempX = x;
            windowParams.y = y;
            tempY = y;
            Log.d(TAG, "tempX===>" + tempX + "tempY====>" + tempY);
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    private void onDrop(int x, int y) {
        // dismiss_guang_quan is called on every drop, before the position test.
        MediaListActivity.dismiss_guang_quan();
        Log.d(TAG, "tempX:" + tempX + "tempY:" + tempY);
        // A fast fling or a drop near the bottom of the screen notifies the handler
        if (tempY + 70 < display.getHeight() - 120) {
            if (fastDarg) {
                sendMessage();
                fastDarg = false;
            }
        } else {
            sendMessage();
            fastDarg = false;
            // bm is recycled only on this branch, after stopDrag has already removed the overlay
            // that showed it.
            if (null != bm) {
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }

    }

    private void sendMessage() {
        // Sends what 55556 with the dragged position boxed as obj, so mHander has to be set first.
        Message msg = mHander.obtainMessage(55556, dragPosition);
        mHander.sendMessage(msg);
    }

    private void stopDrag() {
        // Does nothing when no overlay is attached. Nulling dragImageView takes onTouchEvent out
        // of drag mode.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * onDrop sends to this handler, so it must be set before any drag ends.
     */
    public void setHander(Handler hander) {
        mHander = hander;
    }

    /**
     * Sets on item long click listener.
     *
     * @param ev the ev
     * @return the on item long click listener
     */
    public boolean setOnItemLongClickListener(final MotionEvent ev) {
        // The listener is replaced on every ACTION_DOWN so the callback reads that down event's
        // raw coordinates.
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                Log.d(TAG, "OnItemLongClick");
                Log.d(TAG, "onInterceptTouchEvent");
                int x = (int) ev.getRawX();
                dropPosition = arg2;
                dragPosition = arg2;
                Log.d(TAG, "dragPosition==============>" + dragPosition);
                try {
                    // getChildAt takes the index among visible children, so the first visible
                    // position is subtracted. A row that is not among the visible children starts
                    // no drag.
                    ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
                            - getFirstVisiblePosition());
                    if (null == itemView) {
                        return false;
                    }

                    // top is the row's top in screen coordinates, which is the list's own screen y
                    // plus the row's offset inside the list. dragPointY is how far below that top
                    // the finger went down.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int top = location[1] + (int) itemView.getTop();
                    dragPointY = (int) ev.getRawY() - top;

                    itemHeight = itemView.getHeight();

                    // A row without a media_item_layout view never starts a drag, and returning
                    // true consumes the long click for it.
                    View dragger = itemView.findViewById(R.id.media_item_layout);
                    if (dragger == null) {
                        return true;
                    }
                    if (dragger != null) {
                        // Example with list height 800, top 100 and scaledTouchSlop 0:
                        // upScrollBounce is min(100, 200) = 100 and downScrollBounce is max(100,
                        // 600) = 600.
                        upScrollBounce = Math.min(top
                                - scaledTouchSlop, getHeight() / 4);
                        downScrollBounce = Math.max(scaledTouchSlop
                                + top, getHeight() * 3 / 4);
                        // Destroying the old drawing cache before enabling it makes
                        // getDrawingCache render the row anew.
                        itemView.destroyDrawingCache();
                        itemView.setDrawingCacheEnabled(true);
                        bm = Bitmap.createBitmap(itemView.getDrawingCache());
                        startDrag(bm, x, top);
                        setVibrate(0);
                    }
                } catch (Exception e) {
                    // Any exception while locating or capturing the row is printed, and the
                    // listener then returns false.
                    e.printStackTrace();
                }
                return false;
            }
        });
        // The result is ListView's own interception decision for the down event.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent11111111111111");
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "MotionEvent.ACTION_DOWN");
            return setOnItemLongClickListener(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }


    }

    /**
     * Set vibrate.
     *
     * @param repeat the repeat
     */
    private void setVibrate(int repeat) {
        // Plays the pattern once (-1 means no repeat). With zero-length pauses, it gives two
        // back-to-back 100 ms pulses.
        vibrator.vibrate(vibrate, -1);
    }

}
