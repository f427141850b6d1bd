/*
 * Shows a bottom menu with two clickable rows whose layout and actions both depend on the layout
 * id passed to CreateDialog. onCreate inflates that layout and wires the rows; each click runs the
 * action matching the stored id, then dismisses the menu. Every layout used must contain the
 * ll_mainmenu and ll_mainmenu2 views, since both are looked up and given listeners
 * unconditionally.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.ManageTvMusicPlayListActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.PictureFileViewActivity;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;

/*
 * 菜单dialog
 */
public class ShowMenu2ButtonDialog extends Dialog {
	private LinearLayout ll_menu;
	private LinearLayout ll_menu2;
	/**
	 * The layout id of this menu, which decides the layout and the actions it uses.
	 */
	private int mFromWhere = 0;
	private Context mContext;
	
	/**
	 * The theme argument is not used and mContext is not set here.
	 */
	public ShowMenu2ButtonDialog(Context context, int theme) {
		super(context, R.style.Mytipdialog);
	}

	protected ShowMenu2ButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShowMenu2ButtonDialog(Context context) {
		super(context, R.style.Mytipdialog);
	    mContext = context;
	}

	/**
	 * 创建对话框
	 * @param context  上下文context
	 * @param id  传入当前菜单的布局id
	 * @return
	 */
	public static ShowMenu2ButtonDialog CreateDialog(Context context, int id) {
	    // Uses the one-argument constructor, which stores the context the click actions pass to
	    // AppUtil; the id must be set before show, because onCreate inflates it.
	    ShowMenu2ButtonDialog menu = new ShowMenu2ButtonDialog(context);
	    menu.mFromWhere = id;
		return menu;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mFromWhere);
		init_view();
		init_data();
	}
	
	public void init_view() {
	    ll_menu = (LinearLayout)findViewById(R.id.ll_mainmenu);
	    ll_menu2 = (LinearLayout)findViewById(R.id.ll_mainmenu2);
	    // Gravity is set after setContentView inside onCreate, anchoring the menu to the bottom of
	    // the screen.
	    getWindow().setGravity(Gravity.BOTTOM);
	}
	
	public void init_data() {

		ll_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id with no matching case does nothing but close the menu.
				switch(mFromWhere) {
					case R.layout.hmm_picture_file_view_menu:
						PictureFileViewActivity.fileSlidePlayForMenu();
						break;
					case R.layout.hmm_media_file_list_menu:
						AppUtil.startSettingActivity(mContext);
						break;
					case R.layout.hmm_device_list_menu:
						AppUtil.startSettingActivity(mContext);
						break;
					case R.layout.hmm_manage_tv_music_playlist_menu:
						ManageTvMusicPlayListActivity.addTvMusicPlaylistForMenu();
						break;
				}
				dismiss();
			}
		});
		
		ll_menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(mFromWhere) {
					case R.layout.hmm_picture_file_view_menu:
						AppUtil.startSettingActivity(mContext);
						break;
					case R.layout.hmm_media_file_list_menu:
						// The playlist manager opens only while a TV device id is selected;
						// otherwise a toast reports the disconnected state.
						if (MSIApplication.getInstance().getSelectedTVDeviceId() != null) {
							AppUtil.StartManageTvList(mContext);
						} else {
							AppUtil.showCommonToast(mContext, R.string.disconnect_device, 0);
						}
						break;
					case R.layout.hmm_device_list_menu:
						if (MSIApplication.getInstance().getSelectedTVDeviceId() != null) {
							// This path also calls setEnter_tvlist_from before opening the list,
							// unlike the file-list case above.
							MSIApplication.setEnter_tvlist_from(11002);
							AppUtil.StartManageTvList(mContext);
						} else {
							AppUtil.showCommonToast(mContext, R.string.disconnect_device, 0);
						}
						break;
					case R.layout.hmm_manage_tv_music_playlist_menu:
						ManageTvMusicPlayListActivity.deleteTvMusicPlaylistForMenu();
						break;
				}
				dismiss();
			}
		});
	}
	
}
