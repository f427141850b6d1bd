/*
 * Shows the TV's music playlists as a checkable list and asks the TV to delete the checked ones.
 * initData takes the playlists from ManageTvMusicPlayListActivity and the service and device id
 * from MSIApplication, fills the adapter from their "Name" values and wires the buttons. Delete
 * joins the checked "ListID" values, sends them on a DeletePlaylistThread, and one second later
 * posts 18001 so MyMainHandler shows a wait dialog and asks DataHandlerCenter for the playlists
 * again. OnNotify gets that reply as 18002 or 18003 and passes the code to the handler, which
 * either closes the activity or stops waiting.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.TvMusicPlayListAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.TvMusicPlayListAdapter.ViewHolder;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * DeleteTvMusicPlaylistActivity
 * 
 * the Activity to delete Music playlist from box
 * 
 */
public class DeleteTvMusicPlaylistActivity extends Activity implements INotify {
	private final static String TAG = "DeleteTvMusicPlaylistActivity";

	/**
	 * update TV button state
	 */
	private final static int UPDATE_BUTTON_STATE = 1001;

	/**
	 * delete playlist
	 */
	private final static int DEL_PLAY_LIST = 1002;

	/**
	 * Cancel and close the activity
	 */
	private TextView mButtonCancle;

	/**
	 * Delete the selected playlists
	 */
	private TextView mButtonOk;

	private DataHandlerCenter dataHandlerCenter;

	private TvMusicPlayListAdapter mTVPlayListAdapter;

	/**
	 * progress bar dialog
	 */
	private MyProgressBarDLable mpb;

	/**
	 * the TV list show view
	 */
	private ListView mPlaylistName;

	/**
	 * Row labels built from musicPlayLists in the same order, so a row position indexes both
	 * lists.
	 */
	private List<String> playListName = new ArrayList<String>();

	/**
	 * Arguments for the 18001 request, in the order service, TV device id and the command
	 * "listplaylist"; filled once in initData.
	 */
	private List<Object> mParameterList = new ArrayList<Object>();

	private Handler myHandler;

	/**
	 * Each map describes one playlist; this class reads its "Name" for the row label and its
	 * "ListID" for deletion.
	 */
	private List<HashMap<String, String>> musicPlayLists = new ArrayList<HashMap<String, String>>();

	private msi_media mRemoteService;

	private String tvDeviceId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_del_tv_music_playlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initViewUI();
		initData();
	}

	/**
	 * init the Activity view.
	 */
	private void initViewUI() {
		mPlaylistName = (ListView) findViewById(R.id.play_list_file);
		mButtonOk = (TextView) findViewById(R.id.sel_share_button_ok);
		mButtonCancle = (TextView) findViewById(R.id.sel_share_button_cancel);
		mButtonOk.setText(R.string.delete);
	}

	/**
	 * init all the data for the activity
	 */

	private void initData() {
		mpb = MyProgressBarDLable.makeTCLDLabel(this);
		// Created on the UI thread, so the delayed message from DeletePlaylistThread and those
		// from OnNotify are handled there.
		myHandler = new MyMainHandler();
		dataHandlerCenter = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);
		musicPlayLists = ManageTvMusicPlayListActivity.getMusicPlayLists();

		mRemoteService = MSIApplication.getInstance().getRemoteService();
		mParameterList.add(mRemoteService);

		tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		mParameterList.add(tvDeviceId);

		mParameterList.add("listplaylist");

		if (mRemoteService == null) {
			Log.e(TAG, "get mRemoteService is fail.........");
		}

		if (musicPlayLists == null || musicPlayLists.size() == 0) {
			Log.e(TAG, "TV music playlist is null");
		}

		// The adapter is built around playListName while it is still empty; updateTvMusicPlayList
		// fills that list and hands it to the adapter again.
		mTVPlayListAdapter = new TvMusicPlayListAdapter(this, playListName,
				R.layout.hmm_del_tv_music_playlist_item);
		updateTvMusicPlayList();

		mButtonCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mButtonOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doDelSelectedItem();
			}
		});
	}

	private void getTvMusicPlayList() {
		if (mRemoteService != null) {
			dataHandlerCenter.GetSysCallBack().OnNotify(
					18001, 0, null, mParameterList);
			Log.d(TAG, "start get playlist.......");
		} else {
			Log.e(TAG, "get remoteService is fail.......");
		}
	}

	/**
	 * With ListID "3" at row 0 and "9" at row 2 checked, data becomes "|3|9". With nothing
	 * checked, data stays null and no thread is started.
	 */
	private void doDelSelectedItem() {
		try {
			String data = null;
			// Every data position is checked against the adapter's check state, whether or not
			// its row is on screen.
			for (int i = 0; i < musicPlayLists.size(); i++) {
				boolean checked = Boolean.TRUE.equals(mTVPlayListAdapter.state.get(i));
				if (checked) {
					if (data != null) {
						data = data + "|" + musicPlayLists.get(i).get("ListID");
					} else {
						data = "|" + musicPlayLists.get(i).get("ListID");
					}
					Log.d(TAG, "chkone.isChecked()：----------->" + i + "-->"
							+ checked);
				}
			}
			Log.d(TAG, "data is ----------->" + data);
			if (data != null) {
				new DeletePlaylistThread(DEL_PLAY_LIST, data).start();
			}
		} catch (Exception e) {
			Log.e(TAG, "exception is ---->" + e.getMessage());
		}
	}

	/**
	 * Rebuilds the row labels from musicPlayLists and reattaches the adapter; it is called only
	 * from initData, so the rows on screen are not rebuilt after a delete.
	 */
	private void updateTvMusicPlayList() {
		try {
			playListName.clear();
			for (HashMap<String, String> list : musicPlayLists) {
				Log.d(TAG, "list name is " + list.get("Name"));
				playListName.add(list.get("Name"));
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception is" + e.getMessage());
		}

		mTVPlayListAdapter.setListItems(playListName,
				R.layout.hmm_del_tv_music_playlist_item);
		mPlaylistName.setAdapter(mTVPlayListAdapter);
		mPlaylistName.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewHolder vHolder = (ViewHolder) view.getTag();
				if (vHolder.checkBox != null) { // 如果当前的行初始的CheckBox不为空
					vHolder.checkBox.toggle(); // 在每次获取点击的item时将对于的checkbox状态改变，同时修改map的值。
					// Check state is kept by row position, which doDelSelectedItem reads against
					// the same index in musicPlayLists.
					mTVPlayListAdapter.state.put(position,
							vHolder.checkBox.isChecked());
				}
			}
		});
	}

	class DeletePlaylistThread extends Thread {
		public DeletePlaylistThread(int msg, String playlistId) {
			nMsg = msg;
			name = playlistId;
		}

		private int nMsg;
		private String name;

		@Override
		public void run() {
			switch (nMsg) {
			case DEL_PLAY_LIST:
				doDeleteMusicPlaylist(name);
				// The refresh is posted 1000 ms after the delplaylist call returns, and it runs
				// even if that call failed.
				myHandler.sendEmptyMessageDelayed(18001, 1000);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sends one "delplaylist" command with the joined ids; failures, including a null service, are
	 * only logged.
	 */
	private void doDeleteMusicPlaylist(String musicPlaylist) {
		try {
			mRemoteService.msi_transmitChannel(tvDeviceId,
					"delplaylist", musicPlaylist);
		} catch (Exception e) {
			Log.e(TAG, "Exception is----->" + e.getMessage());
		}
	}

	/**
	 * callback from the data handler center.
	 */
	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
			List<Object> listobj) {
		Log.d(TAG, "onnotify............");
		switch (nMsg) {
		case 18002:
			// clear() empties the old list object before the field is pointed at the newly parsed
			// list.
			musicPlayLists.clear();
			musicPlayLists = CommonFunctions.returnValueToPlayList(listobj);
			myHandler.sendEmptyMessage(18002);
			break;
		case 18003:
			musicPlayLists.clear();
			Log.d(TAG, " playlist is null .......");
			myHandler.sendEmptyMessage(18003);
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public int OnNotify(ISource src) {
		return 0;
	}

	/**
	 * the message handler
	 * 
	 */
	private class MyMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18001:
				AppUtil.showWait(DeleteTvMusicPlaylistActivity.this, mpb);
				getTvMusicPlayList();
				Log.d(TAG, "get tv music playlist..........");
				break;
			case 18002:
				// A non-empty reply is taken as success and closes the activity.
				AppUtil.showCommonToast(DeleteTvMusicPlaylistActivity.this,
						R.string.delete_success, Toast.LENGTH_SHORT);
				finish();
				Log.d(TAG, "update get playlist.......");
				break;
			case 18003:
				// An empty reply stops the wait dialog and keeps the activity open, and the rows
				// shown are not rebuilt.
				AppUtil.stopWait(mpb);
				AppUtil.showCommonToast(DeleteTvMusicPlaylistActivity.this,
						R.string.delete_success, Toast.LENGTH_LONG);
				Log.d(TAG, "get tv music playlist fail......");
				break;
			case UPDATE_BUTTON_STATE:
				Log.d(TAG, "get tv music playlist..........");
				break;
			default:
				break;
			}
		}
	}
}
