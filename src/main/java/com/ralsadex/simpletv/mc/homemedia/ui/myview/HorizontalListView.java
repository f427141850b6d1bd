/*
 * Shows all of the adapter's items at once, with no view recycling. fillList turns each item into
 * a child whenever the adapter is set or its data changes. onMeasure bounds each child by the
 * view's width and takes the height from the tallest child. onLayout lines the children up edge to
 * edge, starting at -mCurrentX. Drags change mCurrentX directly, while flings run the Scroller,
 * which onLayout polls and keeps reposting layout for until it stops. Every layout pass clamps
 * mCurrentX into 0..mMaxX, so the gesture code may overshoot freely.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out side by side from the left and scrolls them sideways
 * by touch and fling. Every item is a child (getChildAt(i) is item i), rebuilt when the adapter or
 * its data changes; a tap on an item calls the OnItemClickListener. Touch listeners set on the
 * view still see every event.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** How far the items are scrolled to the left, 0..mMaxX. */
	private int mCurrentX = 0;
	/**
	 * Equals total child width minus the view's width, and is never negative. Example: three 200px
	 * children in a 450px view give 600 - 450 = 150. It is recomputed only in onLayout.
	 */
	private int mMaxX = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;

	/**
	 * A data change keeps the scroll offset, which the next layout clamps. Invalidation returns to
	 * the start.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillList();
		}

		@Override
		public void onInvalidated() {
			mCurrentX = 0;
			fillList();
		}
	};

	/**
	 * Posted from onLayout so that the next layout is requested after the current pass has
	 * finished, once per frame while a fling runs.
	 */
	private Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts at the left edge, and any fling left over from the old items is
		// stopped.
		mCurrentX = 0;
		mScroller.forceFinished(true);
		fillList();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes one child per adapter item, in item order. */
	private void fillList() {
		// Every child is dropped and rebuilt through getView with a null convertView. Child i is
		// therefore always item i, and each rebuild costs one view per item.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				// With preventRequestLayout set, adding many children triggers no layout of its
				// own. The single requestLayout below covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children may be as wide as the view but no wider. A width of 0 (not yet known) lets them
		// size themselves.
		int childWidthSpec = widthSize > 0 ? MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// EXACTLY uses the given height, AT_MOST uses the tallest child capped at that height, and
		// UNSPECIFIED uses the tallest child. Example: children of 80 and 120 under AT_MOST 100
		// give 100.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// While a fling is running, each layout pass moves to the Scroller's current position.
		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
		}
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		mMaxX = Math.max(0, totalWidth - (right - left));
		// Example: mCurrentX 200 with mMaxX 150 becomes 150. The fling is stopped because it has
		// hit an edge.
		if (mCurrentX < 0 || mCurrentX > mMaxX) {
			mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
			mScroller.forceFinished(true);
		}
		// Example: with mCurrentX 150, a first child 200 wide spans -150..50, and the next child
		// starts at 50.
		int childLeft = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
			childLeft += width;
		}
		// Keeps relaying out frame after frame until the Scroller reports that it is finished.
		if (!mScroller.isFinished()) {
			post(mRequestLayout);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first. The gesture detector always sees it too, and the event
		// counts as handled if either side took it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any running fling. Returning true marks the down event as handled, so
			// the rest of the gesture keeps arriving.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is positive when the finger moves left, which raises mCurrentX and shifts
			// the items left. It is not clamped here.
			mCurrentX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated so that a leftward swipe (negative velocity) raises
			// mCurrentX. The fling's range is bounded by 0..mMaxX as it was at the last layout.
			mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Child bounds were set in onLayout with the scroll offset already applied, so the
				// tap's view coordinates can be compared with them directly.
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// The child index i is the adapter position, because fillList adds the
					// children in item order.
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
