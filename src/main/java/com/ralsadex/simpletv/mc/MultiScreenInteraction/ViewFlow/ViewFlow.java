/*
 * Pages through an adapter's views one full-width page at a time. resetBuffer rebuilds the
 * children as a window of adapter positions around the current one and records where the current
 * page sits in that window; onLayout lines the children up side by side and scrolls to that page.
 * A drag moves the scroll within the loaded pages, and release snaps by velocity or to the nearest
 * page through the Scroller. Once the snap ends, computeScroll turns the window index back into an
 * adapter position, rebuilds the window and notifies the indicator and listener, while
 * onScrollChanged reports offsets counted over all adapter pages.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.ralsadex.simpletv.mc.R;

import java.util.LinkedList;

/**
 * Shows its adapter's views one page at a time, the width of the view each, and pages sideways by
 * swipe. It keeps only the current page and up to "sidebuffer" pages on each side as children.
 * When a swipe settles on a new page the ViewSwitchListener and the FlowIndicator hear of it; the
 * indicator also follows every scroll step through onScrolled.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second, the unit computeCurrentVelocity(1000, ...) gives; slower
	 * releases snap to the nearest page instead.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	/** Index of the current page among the loaded views. */
	private int mCurrentBufferIndex;
	/** Index of the current page in the adapter. */
	private int mCurrentAdapterIndex;
	/**
	 * Pages loaded on each side of the current one, so with 2 there are at most five children.
	 */
	private int mSideBuffer = 2;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Window index a running snap is heading to, or INVALID_SCREEN when there is none;
	 * computeScroll consumes it when the Scroller finishes.
	 */
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Set by resetBuffer so that the next onLayout jumps straight to the current page.
	 */
	private boolean mScrollToCurrent = true;
	private Adapter mAdapter;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the current position within the new item count: at index 7 with the count
			// shrunk to 5 it rebuilds around 4, and with no items around 0.
			resetBuffer(Math.min(mCurrentAdapterIndex, Math.max(0, mAdapter.getCount() - 1)));
		}

		@Override
		public void onInvalidated() {
		}
	};

	/**
	 * Hears which page the ViewFlow has settled on.
	 */
	public static interface ViewSwitchListener {
		/**
		 * @param view the page now shown
		 * @param position its position in the adapter
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, int sideBuffer) {
		super(context);
		mSideBuffer = sideBuffer;
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The side buffer comes from the sidebuffer layout attribute, defaulting to 2, and the
		// TypedArray is recycled once read.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = styledAttrs.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		styledAttrs.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Slop and the fling limit are scaled for the screen density.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	/**
	 * Lets the indicator follow this ViewFlow.
	 */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		resetBuffer(0);
	}

	@Override
	public View getSelectedView() {
		// Returns null when no page is loaded, as with an empty or missing adapter.
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/**
	 * Shows the page at position at once, without scrolling to it.
	 */
	@Override
	public void setSelection(int position) {
		// Stops a running snap and drops its target; otherwise computeScroll would still switch
		// pages after this jump.
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		resetBuffer(position);
	}

	/** Loads the pages around position as children, the current one in the middle. */
	private void resetBuffer(int position) {
		removeAllViewsInLayout();
		mLoadedViews.clear();
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			// With position 1, side buffer 2 and 10 items this gives first 0, last 3 and window
			// index 1; near either end the window is cut at the first or last item.
			int first = Math.max(0, position - mSideBuffer);
			int last = Math.min(mAdapter.getCount() - 1, position + mSideBuffer);
			for (int i = first; i <= last; i++) {
				// No view is offered for reuse, so every page is built afresh on each rebuild.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				mLoadedViews.add(child);
			}
			mCurrentBufferIndex = position - first;
		}
		mScrollToCurrent = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured at exactly the ViewFlow's own size, so each page fills one
		// screen.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i sits at i times the width, so scrolling to bufferIndex * width shows page
			// bufferIndex.
			child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
			childLeft += width;
		}
		// Repositions only after a rebuild or a size change, so other layout passes leave a drag
		// or snap in progress at its current scroll.
		if (mScrollToCurrent || changed) {
			mScrollToCurrent = false;
			mScroller.forceFinished(true);
			scrollTo(mCurrentBufferIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
			return true;
		}
		// Every event also reaches onTouchEvent, so drag tracking starts even while a child
		// receives the events; the gesture is taken from the child only once it has become a
		// scroll.
		return onTouchEvent(ev) && mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages there is nothing to drag, so the event is left unhandled.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			// Scrolling starts only after the finger passes the touch slop, so taps still reach
			// children.
			if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mLastMotionX = x;
				int maxX = (getChildCount() - 1) * getWidth();
				// Clamped to the loaded pages: with 5 children and width 480 the scroll stays
				// within 0 to 1920.
				int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A fast rightward fling goes back one page and a fast leftward one goes forward,
				// except at the first or last item.
				if (velocityX > SNAP_VELOCITY && mCurrentAdapterIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Both up and cancel end the gesture: the tracker returns to the pool and the state
			// goes back to rest.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: a scroll of 700 at width 480 gives (700 + 240) / 480 = 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	/** Scrolls to the loaded page at bufferIndex; computeScroll finishes the switch. */
	private void snapToScreen(int bufferIndex) {
		// Clamped to the loaded children, so a target beyond the window stops at its edge.
		bufferIndex = Math.max(0, Math.min(bufferIndex, getChildCount() - 1));
		mNextScreen = bufferIndex;
		int deltaX = bufferIndex * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds, so 480 pixels take 960 ms.
		mScroller.startScroll(getScrollX(), 0, deltaX, 0, Math.abs(deltaX) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Turns the window index back into an adapter position: adapter index 5, window index
			// 2 and target 3 give 6.
			int position = mCurrentAdapterIndex + mNextScreen - mCurrentBufferIndex;
			mNextScreen = INVALID_SCREEN;
			// A snap back to the same page rebuilds nothing and notifies no one.
			if (position != mCurrentAdapterIndex) {
				// Rebuilding recentres the window, and the next layout scrolls to the same page at
				// its new window index.
				resetBuffer(position);
				if (mIndicator != null) {
					mIndicator.onSwitched(getSelectedView(), position);
				}
				if (mViewSwitchListener != null) {
					mViewSwitchListener.onSwitched(getSelectedView(), position);
				}
			}
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Tells the indicator the offset over all pages, not only the loaded ones.
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			// With adapter index 5, window index 2 and width 480 the offset is 1440, so a window
			// scroll of 960 is reported as 2400, page 5.
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}
}
