/*
 * A popup menu with three clickable rows that sits at the bottom of the screen. Its layout is the
 * resource id given to CreateDialog, which is kept in a static field. onCreate reads that field to
 * set the content, and each click reads it again to pick an action. For the TV music file menu
 * layout, the three rows add music to the TV playlist, delete music from it or rename it, through
 * static calls on ManageTvMusicFileActivity, and then close the dialog.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.ManageTvMusicFileActivity;

public class ShowMenu3ButtonDialog extends Dialog {

	/**
	 * Static, so it holds the id from the latest CreateDialog call and is shared by every
	 * instance; a dialog shown after another CreateDialog call inflates the newer layout.
	 */
	private static int mFromWhere;

	private Context mContext;

	private LinearLayout ll_menu;
	private LinearLayout ll_menu2;
	private LinearLayout ll_menu3;

	public ShowMenu3ButtonDialog(Context context, int theme) {
		super(context, R.style.Mytipdialog);
	}

	protected ShowMenu3ButtonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShowMenu3ButtonDialog(Context context) {
		super(context, R.style.Mytipdialog);
		this.mContext = context;
	}

	/**
	 * Build menus through this factory, since it is the only place mFromWhere is set; the plain
	 * constructors leave whatever id an earlier call stored.
	 */
	public static ShowMenu3ButtonDialog CreateDialog(Context context,
			int fromWhere) {
		ShowMenu3ButtonDialog menu = new ShowMenu3ButtonDialog(context);
		mFromWhere = fromWhere;
		return menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mFromWhere);// 设置对话框加载的布局(就是弹出来的那部分);
		// init_view must run first, because init_data attaches listeners to the three rows that
		// init_view looks up.
		init_view();
		init_data();
	}

	/**
	 * The layout given to CreateDialog must contain all three row ids; BOTTOM gravity anchors the
	 * dialog window to the bottom edge.
	 */
	public void init_view() {
		ll_menu = (LinearLayout) findViewById(R.id.ll_mainmenu);
		ll_menu2 = (LinearLayout) findViewById(R.id.ll_mainmenu2);
		ll_menu3 = (LinearLayout) findViewById(R.id.ll_mainmenu3);
		getWindow().setGravity(Gravity.BOTTOM);

	}

	public void init_data() {
		ll_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The layout id is read when the row is clicked; any layout other than the music
				// file menu makes the click only close the dialog.
				switch (mFromWhere) {
				case R.layout.hmm_manage_tv_music_file_menu:
					ManageTvMusicFileActivity.addMusicToTvPlaylist();
					break;
				default:
					break;
				}
				dismiss();
			}
		});

		ll_menu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (mFromWhere) {
				case R.layout.hmm_manage_tv_music_file_menu:
					ManageTvMusicFileActivity.deleteMusicFromTvPlaylist();
					break;
				default:
					break;
				}
				dismiss();
			}
		});

		ll_menu3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (mFromWhere) {
				case R.layout.hmm_manage_tv_music_file_menu:
					ManageTvMusicFileActivity.renameTvPlaylist();
					break;
				default:
					break;
				}
				dismiss();
			}
		});
	}

}
