/*
 * Starts a DataHandlerCenter listing in onCreate and receives the folder's songs in OnNotify on
 * another thread. It posts them to the main thread, where they are appended to mMusicList and the
 * adapter redraws. Selection lives in the adapter's state map, keyed by row position; a present
 * key means the row is checked. Saving turns the checked rows into one string and sends it on a
 * separate thread. The toast and the result are given without waiting for the TV.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.MediaAdapter;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonConstants;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks songs of one folder for the TV's current music playlist. Opened from
 * DeviceDirectoryListActivity in pick mode (request 11002) with MediaListActivity's extras: it lists
 * the folder's music with check boxes, sends the checked songs to the TV with "addplayitem", and
 * returns result 11003.
 */
public class AddMusicToTvPlaylistActivity extends Activity implements INotify {
	private static final String TAG = "AddMusicToTvPlaylistActivity";
	/**
	 * Used as the last request item for a shared folder, after the starting value 0.
	 */
	private static final int GET_SHARE_FILE_SIZE = 500;

	private ListView mListView;
	private CheckBox mSelectAll;
	private MediaAdapter mAdapter;
	private List<Object> mMusicList = new ArrayList<Object>();
	private DataHandlerCenter dataHandlerCenter;
	private int m_devicetype;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent only after new songs were appended to mMusicList, so the list redraws with
			// them.
			if (msg.what == 10008) {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_selected_music_to_tv);
		mListView = (ListView) findViewById(R.id.play_list_file);
		mSelectAll = (CheckBox) findViewById(R.id.select_all);
		((TextView) findViewById(R.id.add_music_title)).setText(getIntent().getStringExtra("media_folder_name"));
		mAdapter = new MediaAdapter(this, mMusicList, 1, CommonConstants.FROM_ADDMUSIC_TO_ADAPTER);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MediaAdapter.ViewHolder) view.getTag()).chbox.toggle();
			}
		});
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks or clears every row present now, by position. Songs that arrive later stay
				// unchecked until select all is tapped again.
				for (int i = 0; i < mMusicList.size(); i++) {
					if (mSelectAll.isChecked()) {
						mAdapter.state.put(i, true);
					} else {
						mAdapter.state.remove(i);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.btn_save_to_tv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSelectedToTvPlaylist();
			}
		});

		// The folder is listed as MediaListActivity lists it: local devices by path, shared ones by
		// device and folder id.
		m_devicetype = getIntent().getIntExtra("device_type", 0);
		List<Object> request = new ArrayList<Object>();
		request.add(getIntent().getStringExtra("current_path"));
		// Device type 2 is a shared server, which also needs its device and folder ids. A local
		// device is listed by its path alone.
		if (m_devicetype == 2) {
			request.add(getIntent().getStringExtra("share_device_uuid"));
			request.add(getIntent().getStringExtra("share_folder_id"));
			request.add(0);
			request.add(GET_SHARE_FILE_SIZE);
		}
		dataHandlerCenter = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);
		// 10007 asks DataHandlerCenter to list the folder. The songs come back through OnNotify as
		// message 10008.
		dataHandlerCenter.GetSysCallBack().OnNotify(10007, 1, m_devicetype, request);
	}

	/**
	 * Sends "|playlistId,path" for each checked song, as the TV's addplayitem takes them, then
	 * returns to the directory list.
	 */
	private void addSelectedToTvPlaylist() {
		String playlistId = MSIApplication.getInstance().getmTvMusicPlaylistId();
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < mMusicList.size(); i++) {
			// state holds only checked positions, and get gives null for the rest. With rows 0 and
			// 2 checked and playlist id "p", data becomes "|p,/a.mp3|p,/c.mp3".
			if (mAdapter.state.get(i) != null) {
				data.append("|").append(playlistId).append(",").append(((Music) mMusicList.get(i)).getPath());
			}
		}
		if (data.length() == 0) {
			Toast.makeText(this, R.string.selete_music, Toast.LENGTH_SHORT).show();
			return;
		}
		final String items = data.toString();
		final msi_media remoteService = MSIApplication.getInstance().getRemoteService();
		final String tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		// The binder call runs off the main thread. A failure is only logged, since the activity
		// has already reported success and finished.
		new Thread() {
			public void run() {
				try {
					remoteService.msi_transmitChannel(tvDeviceId, CommonConstants.ADD_TV_MUSIC_PLAY_LIST_ITEM, items);
				} catch (Exception e) {
					Log.e(TAG, "addplayitem failed: " + e.getMessage());
				}
			}
		}.start();
		Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show();
		setResult(CommonConstants.AddMusicToTvPlaylistActivity, new Intent());
		finish();
	}

	@Override
	public int OnNotify(ISource src) {
		return 0;
	}

	/**
	 * The folder's music arrives here (10008) from the list thread: Music for local devices,
	 * msi_mediainfo for shared ones.
	 */
	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter, List<Object> listobj) {
		if (nMsg == 10008 && listobj != null) {
			final List<Object> songs = new ArrayList<Object>();
			for (Object o : listobj) {
				// A shared item becomes a Music whose path is the item's URI, so
				// addSelectedToTvPlaylist can read getPath the same way for local and shared
				// songs.
				if (o instanceof msi_mediainfo) {
					Music music = new Music();
					music.setName(((msi_mediainfo) o).getName());
					music.setPath(((msi_mediainfo) o).getURI());
					songs.add(music);
				} else {
					songs.add(o);
				}
			}
			// mMusicList is changed only on the main thread, the one the adapter reads it on.
			mHandler.post(new Runnable() {
				public void run() {
					mMusicList.addAll(songs);
					mHandler.sendEmptyMessage(10008);
				}
			});
		}
		return 0;
	}
}
