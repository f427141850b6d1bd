/*
 * A ListView that remembers its selected row when it loses focus and selects that row again when
 * it regains focus. setSelNum can preset the row. With nothing remembered, gaining focus selects
 * position 1, the second row.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

public class TCLNewListView extends ListView {

	/**
	 * -1 means no row is remembered yet.
	 */
	int curSelItemNum = -1;

	public TCLNewListView(Context context) {
		super(context);
	}

	public TCLNewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCLNewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMaxItemCnt(int cnt) {
	}

	public void setSelNum(int cnt) {
		curSelItemNum = cnt;
	}

	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			if (curSelItemNum == -1) {
				curSelItemNum = 1;
			}
			setSelection(curSelItemNum);
		} else {
			// When nothing is selected this returns INVALID_POSITION, and the earlier remembered
			// row is kept.
			int itemindex = getSelectedItemPosition();
			int pos=AdapterView.INVALID_POSITION;
			if (itemindex != pos) {
				curSelItemNum = getSelectedItemPosition();
			}
		}
	}
}
