/*
 * A shortcut bar anchored at the bottom left, where one button shows or hides a panel of further
 * shortcut buttons. Any click updates the panel, so choosing a shortcut also closes it. The
 * shortcuts open the remote control, home media or site choice screens, or call a launcher helper
 * on MainActivity. The launched screens receive the selected TV's ids, and most also get its name,
 * as read from MSIApplication when the click listener was built.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.MainActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.HomeMediaMobileMainActivity;
import com.ralsadex.simpletv.mc.opennetwork.mobile.SitesChooseActivity;

public class ShortCut extends FrameLayout {

	private Button sc_expansion;
	private RelativeLayout shortcut;
	private boolean expand_state = false;

	public ShortCut(Context context) {
		super(context);
		inflateShortcut(context);
	}

	public ShortCut(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateShortcut(context);
	}

	public ShortCut(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateShortcut(context);
	}

	private void inflateShortcut(Context context) {

		// Full height and content width, pinned to the bottom left of the parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		setLayoutParams(params);

		LayoutInflater myInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly to this frame,
		// so findViewById below can find them.
		myInflater.inflate(R.layout.shortcut,
				this);

		shortcut = (RelativeLayout) findViewById(R.id.shortcut);
		sc_expansion = (Button) findViewById(R.id.sc_expansion);

		// Starts collapsed, which also sets the expand icon.
		changeState(expand_state);

		// One listener serves all five buttons and tells them apart by view id.
		ButtonHandler listener = new ButtonHandler();

		sc_expansion.setOnClickListener(listener);
		findViewById(R.id.sc_remote_control).setOnClickListener(listener);
		findViewById(R.id.sc_home).setOnClickListener(listener);
		findViewById(R.id.sc_qq_area).setOnClickListener(listener);
		findViewById(R.id.sc_web).setOnClickListener(listener);

		MainActivity.setExitFrom("");
	}

	/**
	 * INVISIBLE hides the panel but keeps its layout space; the button shows the shrink icon while
	 * expanded and the expand icon while collapsed.
	 */
	public void changeState(boolean expanded) {
		shortcut.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		if (expanded)
			sc_expansion.setBackgroundResource(R.drawable.sc_shrink);
		else
			sc_expansion.setBackgroundResource(R.drawable.sc_expansion);
		expand_state = expanded;
	}

	private class ButtonHandler implements OnClickListener {
		Intent intent;
        /**
         * Read once when the listener is built in inflateShortcut, so later selection changes are
         * not seen by these extras.
         */
        String mSelectedTvName = MSIApplication.getInstance().getSelectTVName();
        String mSelectedTvRenderId = MSIApplication.getInstance().getSelectedTVRenderId();
        String mSelectedTvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();

		@Override
		public void onClick ( View v ) {
			// Reapplies the current state without changing it; the toggle happens in the matching
			// case.
			changeState(expand_state);
			switch(v.getId()) {
			case R.id.sc_expansion:
				changeState(expand_state ? false:true);
				break;
			case R.id.sc_qq_area:
				changeState(expand_state ? false:true);
				// Uses this view's context for the launcher helper on MainActivity.
				MainActivity.lancherQQLive(ShortCut.this.getContext ());
				break;
			case R.id.sc_web:
				changeState(expand_state ? false:true);
				intent = new Intent(getContext(), SitesChooseActivity.class);
				// CLEAR_TOP reuses an existing instance of the target activity in the task,
				// closing the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
                intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
                intent.putExtra("selected_tv_name", mSelectedTvName);
				ShortCut.this.getContext().startActivity(intent);
				break;
			case R.id.sc_home:
				changeState(expand_state ? false:true);
				intent = new Intent(getContext(), HomeMediaMobileMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
                intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
                intent.putExtra("selected_tv_name", mSelectedTvName);
				ShortCut.this.getContext().startActivity(intent);
				break;
			case R.id.sc_remote_control:
				changeState(expand_state ? false:true);
				// Unlike the other two screens, the remote control gets no TV name extra.
				intent = new Intent(getContext(), RemoteControlMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
                intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
				ShortCut.this.getContext().startActivity(intent);
				break;
			}
		}
	}
}
