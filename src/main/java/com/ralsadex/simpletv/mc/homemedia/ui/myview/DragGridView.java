/*
 * A GridView that lets the user long-press a cell, drag a bitmap copy of it around the screen, and
 * have the cell's position reported to a Handler when the drag ends fast or low on the screen.
 * Each ACTION_DOWN in onInterceptTouchEvent installs a fresh long-click listener bound to that
 * down event. When the long click fires, the listener captures the cell into bm and startDrag adds
 * it as an overlay window. While that overlay exists, onTouchEvent takes over: moves go to onDrag,
 * and the up event goes through stopDrag and then onDrop. The Handler must be set through
 * setHander before any drag ends.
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
import android.widget.GridView;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.homemedia.ui.activity.PictureFileViewActivity;

/**
 * @FileName:com.ralsadex.simpletv.mc.homemedia.ui.myview.DragGridView.java
 */
public class DragGridView extends GridView {
    /**
     * The constant TAG
     */
    public static final String TAG = "DragGridView";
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
     * The X
     */
    private int x;
    /**
     * The Y
     */
    private int y;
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
     * The M Context
     */
    private Context mContext;

    /**
     * Display
     */
    Display display;

    /**
     * Caches the fling velocity limits used on ACTION_UP, the default display whose height onDrop
     * tests against, and the vibrator used when a drag starts.
     */
    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
        mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void startDrag(Bitmap bm, int x, int y) {
        // Removing any overlay that is still shown first means at most one drag image is attached
        // to the window manager at a time.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        Log.d(TAG, "X: " + x + " dragPointX: " + dragPointX + " dragOffsetX: "
                + dragOffsetX);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 浮遮罩显示的位置
        // Places the image so the touched point stays under the finger. x minus dragPointX gives
        // the cell's left edge in view coordinates, and dragOffsetX shifts that to screen
        // coordinates. Example: cell left 200, touch at 250 and raw 300 give dragPointX 50 and
        // offset 50, so the window x is 250.
        windowParams.x = (x - dragPointX + dragOffsetX);// 浮遮罩相对于Gravity位置的偏移
        windowParams.y = (y - dragPointY + dragOffsetY);

        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 浮遮罩宽和高
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Because the overlay takes neither focus nor touches, touches pass through it and the
        // gesture keeps reaching this grid.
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

        // A non-null dragImageView is what switches onTouchEvent into drag mode.
        dragImageView = iv;// 赋給全缐變量ImageView
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onTouchEvent");

        // x and y are stored in view coordinates on every event, whether or not a drag is running,
        // because the long-click listener reads them later to find the touch inside the cell.
        x = (int) ev.getX();
        y = (int) ev.getY();
        Log.d(TAG, "onTouchEvent get y:" + y);

        // Drag mode needs both an attached overlay and a valid position; any other event gets
        // normal GridView handling.
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            // The tracker is obtained lazily and released on ACTION_UP or ACTION_CANCEL, so each
            // drag starts with a fresh one.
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
                    // A cancelled gesture removes the overlay without calling onDrop, so no
                    // message is sent and dismiss_guang_quan is not called.
                    stopDrag();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouchEvent====ACTION_UP");
                    stopDrag();
                    final VelocityTracker vt = mVelocityTracker;
                    // Velocities are in pixels per second, capped at the maximum fling velocity.
                    // fastDarg is set only when an axis exceeds both the minimum fling velocity
                    // and 120.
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
                    // The tracker is released before onDrop runs. ACTION_UP then falls through to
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

        // Every event in drag mode is consumed here.
        return true;
    }

    /**
     * On drag.
     *
     * @param x the x
     * @param y the y
     */
    private void onDrag(int x, int y) {
        // Each move calls show_guang_quan and repositions the overlay with the same formula as
        // startDrag. tempX and tempY keep the last placed position for onDrop.
        PictureFileViewActivity.show_guang_quan();
        if (dragImageView != null) {
            windowParams.alpha = 1.0f;
            tempX = (x - dragPointX + dragOffsetX);
            windowParams.x = tempX;
            tempY = (y - dragPointY + dragOffsetY);
            windowParams.y = tempY;
            Log.d(TAG, "tempX===>" + tempX + "tempY====>" + tempY);
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    private void onDrop(int x, int y) {
        // stopDrag has already detached the overlay by the time onDrop runs, so bm, the snapshot
        // shown in it, can be recycled here.
        PictureFileViewActivity.dismiss_guang_quan();

        Log.d(TAG, "tempX:" + tempX + "tempY:" + tempY);
        if (null != bm) {
            if (!bm.isRecycled()) {
                bm.recycle();
            }
        }
        // A fast fling or a drop near the bottom of the screen notifies the handler
        if (tempY + 116 < display.getHeight() - 120) {
            if (fastDarg) {
                // The message carries what 55556, with the dragged position boxed as obj. After
                // onDrop, fastDarg is always false, so it never carries into the next drag.
                Message msg = mHander.obtainMessage(55556, dragPosition);
                mHander.sendMessage(msg);
                fastDarg = false;
            }


        } else {
            Message msg = mHander.obtainMessage(55556, dragPosition);
            mHander.sendMessage(msg);
            fastDarg = false;
        }


    }

    private void stopDrag() {
        // Does nothing when no overlay is attached. Clearing dragImageView ends drag mode in
        // onTouchEvent.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * onDrop sends to this handler, so it has to be set before any drag ends.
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
        // The listener is replaced on every ACTION_DOWN so the callback can read that down event's
        // raw coordinates.
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                Log.d(TAG, "OnItemLongClick");
                Log.d(TAG, "event get x:" + x + "  get y:" + y);
                // Both positions take the pressed item's position. getChildAt needs the index
                // among visible children, which is why the first visible position is subtracted.
                dropPosition = arg2;
                dragPosition = arg2;
                Log.d(TAG, "dragPosition==============>" + dragPosition);
                ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
                        - getFirstVisiblePosition());
                if (null != itemView) {
                    Log.d(TAG, "get raw y:" + ev.getRawY() + " get y :" + y);
                    // dragPointX/Y are the touch point inside the cell. dragOffsetX/Y are the
                    // raw-minus-local difference, which is where this view sits on screen, taken
                    // from the down event's raw point and the latest local x and y.
                    dragPointX = (x - itemView.getLeft());
                    dragPointY = (y - itemView.getTop());
                    dragOffsetX = (int) (ev.getRawX() - x);
                    dragOffsetY = (int) (ev.getRawY() - y);
                    Log.d(TAG, "drag point x:" + dragPointX
                            + "  drag point y:" + dragPointY);
                    Log.d(TAG, "drag offset x:" + dragOffsetX
                            + "  drag offset y:" + dragOffsetY);

                    itemHeight = itemView.getHeight();
                    // Destroying the old cache before enabling it makes getDrawingCache render the
                    // cell anew.
                    itemView.destroyDrawingCache();
                    itemView.setDrawingCacheEnabled(true);
                    bm = Bitmap.createBitmap(itemView.getDrawingCache());
                    startDrag(bm, x, y);
                    setVibrate(0);
                }
                return false;
            }
        });
        // The result is GridView's own interception decision for the down event.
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
