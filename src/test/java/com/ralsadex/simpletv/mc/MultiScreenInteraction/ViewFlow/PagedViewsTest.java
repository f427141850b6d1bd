/*
 * Gives each view a fixed size with measure and layout, then feeds it synthetic touch sequences
 * through swipe. The guide test shows MsiGuideDialog, pages its ViewFlow four times, and expects
 * the dialog to have closed after the last swipe. The list test checks where items are placed, how
 * far a drag scrolls the row, and which position a tap reports.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MsiGuideDialog;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.HorizontalListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's two sideways views lay out their adapter's items and follow the finger: ViewFlow
 * through the first-run guide, HorizontalListView in a row of items.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedViewsTest {

    /**
     * Sends a down event, four evenly spaced moves and an up event, all at y 50, spread over ms.
     * For example, 400 to 100 over 40 ms gives moves at x 325, 250, 175 and 100, 10 ms apart. A
     * smaller ms means a faster swipe.
     */
    private static void swipe(View v, float fromX, float toX, long ms) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 4, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    /**
     * EXACTLY specs force the view to the given size whatever its children ask for.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void guideDialogPagesBySwipeAndClosesOnItsFifthPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiGuideDialog dialog = new MsiGuideDialog(activity);
        dialog.show();
        ViewFlow flow = (ViewFlow) dialog.findViewById(R.id.viewflow);
        layout(flow, 480, 800);
        // Page 0 and two pages of side buffer are loaded, side by side, a page wide each.
        assertEquals(3, flow.getChildCount());
        // The second loaded page starts one page width, 480, to the right of the first.
        assertEquals(480, flow.getChildAt(1).getLeft());
        for (int page = 1; page <= 4; page++) {
            // A 300 px leftward swipe in 40 ms, fast enough to move one page.
            swipe(flow, 400, 100, 40);
            // Runs the main looper's posted work for 2 s, then calls computeScroll twice so the
            // view applies the scroller's position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            flow.computeScroll();
            flow.computeScroll();
            // The fourth swipe moves to the fifth page, where the dialog closes, so the page
            // checks stop at page 3.
            if (page < 4) {
                assertEquals(page, flow.getSelectedItemPosition());
                layout(flow, 480, 800);
                // After a fresh layout the scroll offset must equal the selected page's left edge,
                // so the selected page fills the view exactly.
                assertEquals(flow.getSelectedView().getLeft(), flow.getScrollX());
            }
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void horizontalListLaysItemsInARowScrollsAndClicksTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalListView list = new HorizontalListView(activity);
        String[] items = {"a", "b", "c", "d", "e", "f"};
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // A minimum width of 200 puts the items 200 px apart, with lefts at 0, 200, 400.
                v.setMinimumWidth(200);
                return v;
            }
        });
        // A one-element array lets the anonymous listener write the clicked position.
        final int[] clicked = {-1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        layout(list, 480, 100);
        assertEquals(6, list.getChildCount());
        assertEquals(200, list.getChildAt(1).getLeft());
        assertEquals(400, list.getChildAt(2).getLeft());

        // A slow 100 px leftward drag over 400 ms. The check below accepts a shift of more than 50
        // px and at most the 100 px dragged.
        swipe(list, 300, 200, 400);
        layout(list, 480, 100);
        int shifted = 200 - list.getChildAt(1).getLeft();
        assertTrue("scrolled by " + shifted, shifted > 50 && shifted <= 100);

        long t = SystemClock.uptimeMillis();
        // Taps 10 px inside the third child's current left edge, with down and up 50 ms apart at
        // the same point, and expects position 2.
        float x = list.getChildAt(2).getLeft() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals(2, clicked[0]);
    }
}
