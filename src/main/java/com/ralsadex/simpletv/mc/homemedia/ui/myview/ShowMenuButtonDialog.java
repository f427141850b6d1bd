/*
 * A popup menu with one row, anchored to the bottom of the screen. It follows the same pattern as
 * the three-row menu: CreateDialog stores the layout id in a static field, onCreate inflates that
 * layout, and the click reads the id again. For the folder view menu and the media file list menu
 * layouts, the row opens the settings screen through AppUtil with the stored context, and then the
 * dialog closes.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;

public class ShowMenuButtonDialog extends Dialog {

	/**
	 * Static and shared by every instance, so the last CreateDialog call decides the layout and
	 * the action of any dialog shown after it.
	 */
	private static int mFromWhere;

	private Context mContext;

	private LinearLayout ll_menu;

	public ShowMenuButtonDialog(Context context, int theme) {
		super(context, R.style.Mytipdialog);
	}

	protected ShowMenuButtonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShowMenuButtonDialog(Context context) {
		super(context, R.style.Mytipdialog);
		this.mContext = context;
	}

	/**
	 * Uses the one-argument constructor, the only constructor here that stores mContext, which the
	 * click handler passes to AppUtil.
	 */
	public static ShowMenuButtonDialog CreateDialog(Context context,
			int fromWhere) {
		ShowMenuButtonDialog menu = new ShowMenuButtonDialog(context);
		mFromWhere = fromWhere;
		return menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mFromWhere);// 设置对话框加载的布局(就是弹出来的那部分);
		init_view();
		init_data();
	}

	public void init_view() {
		ll_menu = (LinearLayout) findViewById(R.id.ll_mainmenu);
		getWindow().setGravity(Gravity.BOTTOM);

	}

	public void init_data() {
		ll_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both menu layouts lead to the same settings action; other ids only dismiss.
				switch (mFromWhere) {
				case R.layout.hmm_folder_view_menu:
					AppUtil.startSettingActivity(mContext);
					break;

				case R.layout.hmm_media_file_list_menu:
					AppUtil.startSettingActivity(mContext);
					break;
				default:
					break;
				}
				dismiss();
			}
		});
	}

}
