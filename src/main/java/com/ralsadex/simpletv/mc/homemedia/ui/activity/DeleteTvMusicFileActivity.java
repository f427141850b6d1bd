/*
 * Shows the songs of one TV music playlist as a checkable list and asks the TV to remove the
 * checked ones. initData takes the song list from ManageTvMusicFileActivity and the service,
 * device and playlist id from MSIApplication, then builds the list and wires the buttons. Pressing
 * delete sends one joined request on a DeletePlaylistThread, which then posts 18004 to
 * MyMainHandler; that shows a wait dialog and asks DataHandlerCenter to list the playlist again.
 * The reply comes into OnNotify as 18005 or 18006, which refills musicFlies and posts the same
 * code back to the handler to show a toast and either finish or redraw.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.MediaAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.MediaAdapter.ViewHolder;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * DeleteTvMusicFileActivity
 * 
 * The activity to delete music files from a TV playlist
 * 
 */
public class DeleteTvMusicFileActivity extends Activity implements INotify {
	private final static String TAG = "DeleteTvMusicFileActivity";

	/**
	 * update TV button state
	 */
	private final static int UPDATE_BUTTON_STATE = 1001;
	/**
	 * delete playlist
	 */
	private final static int DEL_PLAY_LIST = 1002;

	/**
	 * Activity title
	 */
	private TextView mTitleName;
	/**
	 * the view to show check/cancel all button
	 */
	private Button mButtonSelectAll;

	/**
	 * Cancel and close the activity
	 */
	private Button mButtonCancle;

	/**
	 * Delete the selected items
	 */
	private Button mButtonOk;

	private DataHandlerCenter dataHandlerCenter;

	private MediaAdapter mTvMusicFileAdapter;

	/**
	 * progress bar dialog
	 */
	private MyProgressBarDLable mpb;

	/**
	 * the TV list data
	 */
	private List<Object> adapterList = new ArrayList<Object>();
	/**
	 * the TV list show view
	 */
	private ListView mPlaylistName;

	private List<String> playListName = new ArrayList<String>();

	private Handler myHandler;

	/**
	 * Songs in the same order as the list rows, so a row position is also an index here;
	 * returnValueToFileList refills this list in place.
	 */
	private List<Music> musicFlies = new ArrayList<Music>();

	/**
	 * Arguments for the 18004 request, in the fixed order service, TV device id, the command
	 * "listplayitem" and the playlist id; it is filled once in initData, so later changes in
	 * MSIApplication are not picked up.
	 */
	private List<Object> mMusicFileParameter = new ArrayList<Object>();

	private msi_media mRemoteService;

	/**
	 * TV that receives the delete command; read once in initData.
	 */
	private String tvDeviceId;

	private String mPlaylistId;

	private SharedDeviceOnOffReceiver receiver;

	/**
	 * Icon showing whether a TV is linked; set on each resume and switched to unlinked when the
	 * handler gets message 1037.
	 */
	private ImageView linkFlag;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_selected_music_to_tv);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViewUI();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregisterReceiver in onStop; a new receiver is made on every resume and
		// given myHandler so it can post messages to this activity.
		registerBroadcastReceiver();
		// The icon reflects only whether MSIApplication has a selected TV render id at the moment
		// of resuming.
		if (MSIApplication.getInstance().getSelectedTVRenderId() != null) {
			linkFlag.setImageResource(R.drawable.link_ok);
		} else {
			linkFlag.setImageResource(R.drawable.unlink);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	/**
	 * init the Activity view.
	 */
	private void initViewUI() {
		mTitleName = (TextView) findViewById(R.id.media_title);
		mTitleName.setText(R.string.selete_music);
		mPlaylistName = (ListView) findViewById(R.id.videoaudiogridview);

		mButtonSelectAll = (Button) findViewById(R.id.select_all);

		mButtonOk = (Button) findViewById(R.id.sel_share_button_ok);
		mButtonOk.setText(R.string.delete);
		mButtonCancle = (Button) findViewById(R.id.sel_share_button_cancel);
		linkFlag = (ImageView) findViewById(R.id.link_flag);

	}

	/**
	 * init all the data for the activity
	 */
	private void initData() {
		// The handler is created here on the UI thread, so messages posted to it from
		// DeletePlaylistThread or OnNotify run their UI work on that thread.
		myHandler = new MyMainHandler();
		dataHandlerCenter = new DataHandlerCenter();
		// Makes this activity the target of OnNotify, so the reply to the 18004 request comes back
		// here.
		dataHandlerCenter.SetAppCallBack(this);
		mpb = MyProgressBarDLable.makeTCLDLabel(this);

		// The first rows come from the list ManageTvMusicFileActivity last loaded; nothing is
		// fetched from the TV before the first draw.
		musicFlies = ManageTvMusicFileActivity.getmCurFileList();

		mRemoteService = MSIApplication.getInstance().getRemoteService();
		mMusicFileParameter.add(mRemoteService);

		tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		mMusicFileParameter.add(tvDeviceId);

		mMusicFileParameter.add("listplayitem");
		mPlaylistId = MSIApplication.getInstance().getmTvMusicPlaylistId();
		mMusicFileParameter.add(mPlaylistId);

		if (mRemoteService == null) {
			Log.e(TAG, "get mRemoteService is fail.........");
		}

		if (musicFlies == null || musicFlies.size() == 0) {
			Log.e(TAG, "TV music file is null");
		}

		// Must run before the select-all listener is used, since that listener reads
		// mTvMusicFileAdapter.
		updateTvMusicFile();
		mButtonSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing key means unchecked; the row click handler may also store false, which
				// this loop also counts as unchecked.
				HashMap<Integer, Boolean> state = mTvMusicFileAdapter.state;

				boolean isAllChecked = true;
				// select every unchecked item; if one was unchecked, not all were checked
				for (int i = 0; i < mTvMusicFileAdapter.getCount(); i++) {
					if (!Boolean.TRUE.equals(state.get(i))) {
						state.put(i, true);
						isAllChecked = false;
					}
				}

				// if all were already selected, clear the selection
				if (isAllChecked == true) {
					// Example with three rows all checked: the first loop finds no unchecked row,
					// isAllChecked stays true and keys 0 to 2 are removed, so every row shows
					// unchecked. With zero rows both loops are skipped and only the redraw
					// happens.
					for (int i = 0; i < mTvMusicFileAdapter.getCount(); i++) {
						state.remove(i);
					}
				}

				mTvMusicFileAdapter.notifyDataSetChanged();
			}
		});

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

	private void getTvMusicFile() {
		if (mRemoteService != null) {
			// Message 18004 with mMusicFileParameter asks DataHandlerCenter for the playlist's
			// items; this class handles the reply in OnNotify as 18005 (items) or 18006 (none).
			dataHandlerCenter.GetSysCallBack().OnNotify(
					18004, 0, null, mMusicFileParameter);
			Log.d(TAG, "start get file.......");
		} else {
			Log.e(TAG, "get remoteService is fail.......");
		}
	}

	/**
	 * Joins every checked row into one string of "|<playlist id>,<path>" pieces; with playlist id
	 * "7" and rows 0 and 2 checked this gives "|7,/a.mp3|7,/c.mp3". The row position indexes
	 * musicFlies because adapterList was copied from it in the same order.
	 */
	private void doDelSelectedItem() {
		try {
			String data = null;
			HashMap<Integer, Boolean> state = mTvMusicFileAdapter.state;
			for (int i = 0; i < mTvMusicFileAdapter.getCount(); i++) {
				if (Boolean.TRUE.equals(state.get(i))) {
					if (data != null) {
						data = data + "|" + mPlaylistId + ","
								+ musicFlies.get(i).getPath();
					} else {
						data = "|" + mPlaylistId + ","
								+ musicFlies.get(i).getPath();
					}
				}
			}
			Log.d(TAG, "data is--------->" + data);
			// The remote call runs on its own thread rather than the UI thread, and that thread
			// then starts the refresh.
			new DeletePlaylistThread(DEL_PLAY_LIST, data).start();
		} catch (Exception e) {
			// An exception here, such as a row past the end of musicFlies, is only logged and no
			// request is sent.
			Log.e(TAG, "exception is ---->" + e.getMessage());
		}
	}

	// update the list view
	private void updateTvMusicFile() {
		try {
			playListName.clear();
			for (Music list : musicFlies) {
				Log.d(TAG, "list name is " + list.getName());
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception is" + e.getMessage());
		}
		adapterList.clear();
		// adapterList is filled from musicFlies in the same order, which keeps row positions equal
		// to musicFlies indexes.
		for (Music list : musicFlies) {
			adapterList.add(list);
		}
		mTvMusicFileAdapter = new MediaAdapter(this, adapterList, 1, 8003);
		mPlaylistName.setAdapter(mTvMusicFileAdapter);
		mPlaylistName.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewHolder vHolder = (ViewHolder) view.getTag();
				vHolder.chbox.toggle(); // 在每次获取点击的item时将对于的checkbox状态改变，同时修改map的值。
				// Keyed by row position, the same index that doDelSelectedItem and the select-all
				// loop read.
				mTvMusicFileAdapter.state.put(position,
						vHolder.chbox.isChecked());
			}
		});
	}

	/**
	 * Sends one "delplayitem" command carrying the joined string; it runs on DeletePlaylistThread,
	 * and a failure such as a null service is only logged, after which the refresh still runs.
	 */
	private void doDeleteMusicPlaylist(String playList) {
		try {
			mRemoteService.msi_transmitChannel(tvDeviceId,
					"delplayitem", playList);
		} catch (Exception e) {
			Log.e(TAG, "Exception is----->" + e.getMessage());
		}
	}

	/**
	 * callback from the data handler center.
	 */
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
			List<Object> listobj) {
		Log.d(TAG, "onnotify............");
		// Only forwards results: 18005 refills musicFlies from listobj and 18006 empties it, and
		// in both cases the UI work is left to MyMainHandler. The method returns 0 in every case.
		switch (nMsg) {
		case 18005:
			returnValueToFileList(listobj);
			myHandler.sendEmptyMessage(18005);
			break;
		case 18006:
			musicFlies.clear();
			Log.d(TAG, " file is null .......");
			myHandler.sendEmptyMessage(18006);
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
	 * Each entry must be a string of three comma-separated parts, playlist name, song name and
	 * path, as in "Party,Song A,/music/a.mp3". An entry that splits into another count, for
	 * example a path containing a comma, still adds a Music with no fields set. A non-string entry
	 * throws, and the catch leaves the entries read so far in the list.
	 */
	public void returnValueToFileList(List<Object> listobj) {
		try {
			musicFlies.clear();
			for (int i = 0; i < listobj.size(); i++) {
				Music temp = new Music();
				String value = (String) listobj.get(i);
				Log.d(TAG, "playlist is ----->" + value);
				String[] value2 = value.split(",");
				if (value2.length == 3) {
					temp.setPlaylistName(value2[0]);
					temp.setName(value2[1]);
					temp.setPath(value2[2]);
				}
				musicFlies.add(temp);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception is ----->" + e.getMessage());
		}
	}

    private void registerBroadcastReceiver()  
    {  
        IntentFilter filter = new IntentFilter();  
        // The receiver listens only for this device-removed action.
        filter.addAction("com.ralsadex.device.changed.removed");  
        receiver = new SharedDeviceOnOffReceiver(this, myHandler);  
        registerReceiver(receiver, filter);  
    }  
	
	class DeletePlaylistThread extends Thread {
		/**
		 * The second argument is the string later passed to doDeleteMusicPlaylist, here the joined
		 * item list rather than a single id.
		 */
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
				// Posting 18004 here means the list request goes out only after the delete command
				// call has returned.
				myHandler.sendEmptyMessage(18004);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * the message handler
	 * 
	 */
	private class MyMainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18004:
				AppUtil.showWait(DeleteTvMusicFileActivity.this, mpb);
				getTvMusicFile();
				Log.d(TAG, "get tv music file..........");
				break;
			case 18005:
				// A non-empty reply counts as success: a toast, then the activity closes without
				// redrawing.
				AppUtil.showCommonToast(DeleteTvMusicFileActivity.this,
						R.string.delete_success, Toast.LENGTH_SHORT);
				finish();
				Log.d(TAG, "update get file.......");
				break;
			case 18006:
				// An empty reply closes the wait dialog, redraws from the now empty musicFlies and
				// keeps the activity open, with the same success toast.
				AppUtil.stopWait(mpb);
				updateTvMusicFile();
				AppUtil.showCommonToast(DeleteTvMusicFileActivity.this,
						R.string.delete_success, Toast.LENGTH_SHORT);
				Log.d(TAG, "get tv music file fail......");
				break;
			case UPDATE_BUTTON_STATE:
				Log.d(TAG, "get tv music file..........");
				break;
			case 1037:
				linkFlag.setImageResource(R.drawable.unlink);
				break;
			default:
				break;
			}
		}
	}
}
