/*
 * Shows media sources in a horizontal strip, three per page, and the chosen source's folders in a
 * vertical list, going down through folders until one is opened as a media list, played or shared.
 * Each load is sent to DataHandlerCenter's system callback with a LOAD_* code, and its Future is
 * kept so onStop can cancel it. Results arrive through this activity's OnNotify, registered with
 * SetAppCallBack. OnNotify only fills the backing lists and posts codes to MainHandler, which runs
 * the next step, rebinds adapters and toggles the wait indicator. Position lives in curDevFolder,
 * curFolder and mFolderStack; device name, device type and offline device names are shared through
 * MSIApplication.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.DeviceAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.DirectoryAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.api.DeviceDirectoryData;
import com.ralsadex.simpletv.mc.homemedia.ui.api.DirectPlayMediaUntil;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.HorizontalListView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowCommonDialog;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenuButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.GetMediaStoreMusicUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.GetMediaStoreVideoUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Future;

public class DeviceDirectoryListActivity extends Activity implements INotify {

	private final static String TAG = "SimpleTV - HomeMedia - DeviceDirectoryList";

	/**
	 * 1 is treated as music by InitData, which sets the music title and loads MediaStore music;
	 * every other value takes the video branch. The value is read from MSIApplication in InitData,
	 * passed as lParameter with each folder load, and put into the bundle for the media list.
	 */
	private int mediaType = 1;
	/**
	 * Copy of the selected device's type (0, 1 or 2). The direct-play menu treats 0 and 1 as
	 * path-based devices and anything else as a shared device addressed by uuid.
	 */
	private int deviceType = 1;

	/**
	 * Device whose top-level directories are listed. It is set by a device click or by
	 * auto-selecting the first device of a page, and it is sent as the only list element in
	 * getDirectoryData.
	 */
	private Folder curDevFolder;
	/**
	 * Folder whose contents are being loaded or opened. It is set on a directory click and moved
	 * down the stack by the back key.
	 */
	private Folder curFolder;

	/**
	 * Devices per strip page. Pages are numbered from 1, so page p covers indices (p-1)*3 to
	 * (p-1)*3+2.
	 */
	private final static int PAGE_ITEM_NUM = 3;
	private int m_devItemTotalNum;
	/**
	 * 1-based page shown in the strip, or 0 when there are no devices. m_devTotalPage is the
	 * device count divided by 3, rounded up.
	 */
	private int m_devPageIdx = 0;
	private int m_devTotalPage = 1;

	/**
	 * Folders opened below the device root, with the folder being listed on top. An empty stack
	 * means the device's top directory list is shown, and the back key uses its size to pick the
	 * previous level.
	 */
	private Stack<Folder> mFolderStack = new Stack<Folder>();

	private HorizontalListView m_devListView;

	private ListView m_dirListView;

	private TextView m_mediaTitleview;

	private MyProgressBarDLable mpb;
	private GestureDetector mGestureDetector;
	private DeviceAdapter mDevAdapter;
	private DirectoryAdapter mDirAdapter;
	/**
	 * Every known device, rebuilt from the local list or from a DEVICE_LIST_SUCCESS result.
	 */
	private ArrayList<Folder> mDevList = new ArrayList<Folder>();
	/**
	 * The current page's slice of mDevList, backing mDevAdapter. A click position indexes into
	 * this list, not into mDevList.
	 */
	private ArrayList<Folder> mcurDevList = new ArrayList<Folder>();
	/**
	 * Rows backing mDirAdapter. The same list instance is handed to ShowCommonDialog for share and
	 * unshare.
	 */
	private ArrayList<Folder> mcurDirList = new ArrayList<Folder>();
	/**
	 * Holds the last result list handed to OnNotify.
	 */
	private List<Object> objDeviceList = null;
	/**
	 * Created while the activity is constructed, so it processes messages on the UI thread.
	 * OnNotify results are routed through it before any view is touched.
	 */
	private Handler mMainHandler = new MainHandler();

	private DeviceDirectoryData mDeviceDirectoryData;

	private HomeMediaList mHomeMediaList;
	private GetMediaStoreVideoUtil mGetMediaStoreVideoUtil;
	private GetMediaStoreMusicUtil mGetMediaStoreMusicUtil;

	private DataHandlerCenter dataHandlerCenter;

	private ImageView linkFlag;

	/**
	 * Whether the long-pressed folder is already shared. It is set while the dialog is built and
	 * read by the share row's click to choose between unshare and share.
	 */
	private boolean mShareFlag = false;

	/**
	 * True when launched with the "selected" extra to pick music. In that mode the device scan is
	 * skipped, folders open AddMusicToTvPlaylistActivity for a result, and back at the root just
	 * finishes.
	 */
	private boolean mIsSelectedMusic = false;
	
	private msi_media mRemoteService;
	private String tvDeviceId;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "========onActivityResult========");

		// 11002 is the request code startMediaListActivity uses for AddMusicToTvPlaylistActivity.
		// Only result 11003 with data marks the return from adding files.
		if (data != null && requestCode == 11002 && resultCode == 11003) {
			Log.d(TAG, "is select" + mIsSelectedMusic);
			isBackFromAddMusicFile = true;
		}
	}

	/**
	 * InitUIView must run first, because InitData and setListeners use the views it looks up.
	 * InitData queues HOME_MEDIA_LOCAL_DEVICES_LIST, so the device load starts from the handler
	 * rather than inline here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_device_directory_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.InitUIView();
		this.InitData();
		this.setListeners();
		AppUtil.showWait(DeviceDirectoryListActivity.this, mpb);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read again on each start. onNewIntent does not call setIntent, so getIntent still
		// returns the launching intent.
		mIsSelectedMusic = getIntent().getBooleanExtra("selected", false);
		// Paired with unregisterReceiver in onStop. A fresh SharedDeviceOnOffReceiver is made for
		// each visible period and given mMainHandler so it can post UI updates.
		registerBroadcastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a renderer chosen in DeviceChooseActivity shows as linked
		// when the user returns here.
		if (linkFlag != null) {
			if (MSIApplication.getInstance().getSelectedTVRenderId() != null) {
				linkFlag.setImageResource(R.drawable.link_ok);
			} else {
				linkFlag.setImageResource(R.drawable.unlink);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Matches the registration in onStart; unregistering a receiver that was never registered
		// would throw.
		unregisterReceiver(receiver);
		AppUtil.stopWait(mpb);
		// Stops loads still running when the activity leaves the screen. Futures that are already
		// done or cancelled are skipped, and cancel(true) may interrupt the worker.
		for (Future<Object> mFuture : futureList) {
			if (!mFuture.isDone()) {
				Log.d(TAG, "=========get share device did undone!");
				if (!mFuture.isCancelled()) {
					try {
						mFuture.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// firstView is static on DeviceAdapter; clearing it keeps that static field from holding a
		// view of this destroyed activity.
		DeviceAdapter.firstView = null;
	}

	private void InitUIView() {
		m_devListView = (HorizontalListView) findViewById(R.id.dev_list);
		m_dirListView = (ListView) findViewById(R.id.dir_list);
		m_mediaTitleview = (TextView) findViewById(R.id.title);
		mpb = MyProgressBarDLable.makeTCLDLabel(DeviceDirectoryListActivity.this);
		linkFlag = (ImageView) findViewById(R.id.link_flag);
		// Set here as well as in onStart because InitData, which runs before onStart, already uses
		// it.
		mIsSelectedMusic = getIntent().getBooleanExtra("selected", false);
	}

	private void InitData() {
		// May be null; that decides which DeviceDirectoryData constructor is used below.
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();

		dataHandlerCenter = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);

		// One object serves as the strip's touch listener and as the detector's gesture listener.
		// onTouch feeds each event to mGestureDetector, whose onFling pages the strip.
		TouchEventListener mTouchEvent = new TouchEventListener();
		mGestureDetector = new GestureDetector(mTouchEvent);
		m_devListView.setOnTouchListener(mTouchEvent);

		mRemoteService = MSIApplication.getInstance().getRemoteService();
		tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		mDevAdapter = new DeviceAdapter(this, mcurDevList);
		mDirAdapter = new DirectoryAdapter(this, mcurDirList);
		mediaType = MSIApplication.getInstance().getMediaType();

		TCLLog.i(TAG, "InitData--mediaType=" + mediaType);
		// Music mode stores all MediaStore music in MSIApplication, and video mode stores all
		// videos there. Either way the list is built before the first device load.
		if (mediaType == 1) {
			mGetMediaStoreMusicUtil = new GetMediaStoreMusicUtil(this);
			List<Music> musicList = mGetMediaStoreMusicUtil.getAllMusicList();
			MSIApplication.getInstance().setAllMusicList(musicList);
			m_mediaTitleview.setText(getString(R.string.media_music));
			if (mHomeMediaList != null) {
				TCLLog.i(TAG, "set already exist homeMediaList.");
				mDeviceDirectoryData = new DeviceDirectoryData(this, mHomeMediaList);
			} else {
				mDeviceDirectoryData = new DeviceDirectoryData(this);
			}
		} else {
			mGetMediaStoreVideoUtil = new GetMediaStoreVideoUtil(this);
			m_mediaTitleview.setText(getString(R.string.media_video));
			List<Video> videoList = mGetMediaStoreVideoUtil.getAllVideoList();
			Log.e(TAG, "video list size:" + videoList.size());
			MSIApplication.getInstance().setAllVideoList(videoList);
			if (mHomeMediaList != null) {
				TCLLog.i(TAG, "set already exist homeMediaList.");
				mDeviceDirectoryData = new DeviceDirectoryData(this, mHomeMediaList);
			} else {
				mDeviceDirectoryData = new DeviceDirectoryData(this);
			}
		}
		// Starts the chain: handler runs getDeviceList, then HOME_MEDIA_LOCAL_DEVICES_UPDATE
		// builds page 1 and auto-selects its first device.
		mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_LIST);
	}

	private SharedDeviceOnOffReceiver receiver;

	/**
	 * 广播接收者来更新下线的设备名，判断当前设备是否在线并及时更新UI
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// Receiver reacts to device removed and added broadcasts; the offline names it maintains
		// are what the click listeners check in getmCurrDownSharedDevNameList.
		filter.addAction("com.ralsadex.device.changed.removed");
		filter.addAction("com.ralsadex.device.changed.added");
		receiver = new SharedDeviceOnOffReceiver(this, mMainHandler);
		registerReceiver(receiver, filter);
	}

	private void setListeners() {

		AdapterView.OnItemClickListener devLis = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A device listed as offline gets a toast and the disabled background, and neither
				// the highlight nor the directory list changes. Otherwise the pressed background
				// moves from lastClickView to v and its directories load.
				String curdevname = mcurDevList.get(position).getName();
				Log.i("SharedDeviceOnOffReceiver", "current dev name" + curdevname);
				List<String> downdevList = MSIApplication.getInstance().getmCurrDownSharedDevNameList();
				if (downdevList.contains(curdevname)) {
					Log.d("SharedDeviceOnOffReceiver", "has removed");
					AppUtil.showCommonToast(DeviceDirectoryListActivity.this, R.string.device_unconnect, Toast.LENGTH_SHORT);
					v.setBackgroundResource(R.drawable.tab2_disabled);
				} else {
					if (lastClickView != null) {
						lastClickView.setBackgroundResource(R.drawable.tab2_nomal);
					}
					v.setBackgroundResource(R.drawable.tab2_press);
					devItemClickEvent(position);
					lastClickView = v;
				}
			}
		};

		AdapterView.OnItemClickListener dirLis = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.d(TAG, "onitemclick");
				// Checks the device recorded in MSIApplication, not the clicked row. If that
				// device went offline, the rows and the folder stack are emptied instead of
				// opening anything.
				String curdevname = MSIApplication.getInstance().getmCurrDeviceName();
				if (MSIApplication.getInstance().getmCurrDownSharedDevNameList().contains(curdevname)) {
					AppUtil.showCommonToast(DeviceDirectoryListActivity.this, R.string.device_unconnect, Toast.LENGTH_SHORT);
					mcurDirList.clear();
					mDirAdapter.notifyDataSetChanged();
					mFolderStack.removeAllElements();
				} else {
					dirItemClickEvent(position);
				}
			}
		};

		m_devListView.setOnItemClickListener(devLis);
		m_dirListView.setOnItemClickListener(dirLis);

		m_dirListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(TAG, "on item long click");
				// Rows with fileDeep -1 get no menu. Only device types 0 and 1 offer the share and
				// play dialog; shared devices (type 2) do not.
				if (mcurDirList.get(position).getFileDeep() != -1) {
					Log.d(TAG, "get device type:" + MSIApplication.getInstance().getDevicetype());
					if (MSIApplication.getInstance().getDevicetype() == 0 || MSIApplication.getInstance().getDevicetype() == 1) {
						setMediaFolderMsg(position, view);
					}
				}

				// Returning true keeps the normal click handling from running after a long press.
				return true;
			}

		});
		// The link icon opens DeviceChooseActivity to pick a TV; onResume then redraws the icon
		// from the selected renderer.
		linkFlag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceDirectoryListActivity.this, DeviceChooseActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Types 0, 1 and 2 are copied into both MSIApplication and deviceType; any other value leaves
	 * the previous type in place. The stack is cleared because the new device starts at its root,
	 * and HOME_MEDIA_DIRECTORY_LIST then loads directories for curDevFolder.
	 */
	private void devItemClickEvent(int position) {
		curDevFolder = mcurDevList.get(position);
		MSIApplication.getInstance().setmCurrDeviceName(mcurDevList.get(position).getName());
		if (mcurDevList.get(position).getDevType() == 2) {
			MSIApplication.getInstance().setDevicetype(2);
			deviceType = 2;
		} else if (mcurDevList.get(position).getDevType() == 1) {
			MSIApplication.getInstance().setDevicetype(1);
			deviceType = 1;
		} else if (mcurDevList.get(position).getDevType() == 0) {
			MSIApplication.getInstance().setDevicetype(0);
			deviceType = 0;
		}
		mFolderStack.removeAllElements();
		mMainHandler.sendEmptyMessage(HOME_MEDIA_DIRECTORY_LIST);
	}

	/**
	 * The folder is pushed before loading. If it turns out to hold only media, HOME_MEDIA_LIST
	 * pops it again: with stack [A] and a click on media-only B, the stack goes to [A,B], then
	 * back to [A], and A's listing stays on screen.
	 */
	private void dirItemClickEvent(int position) {
		curFolder = mcurDirList.get(position);
		MSIApplication.getInstance().setmCurrFodlerName(curFolder.getName());
		mFolderStack.push(curFolder);
		mMainHandler.sendEmptyMessage(HOME_MEDIA_FOLDER_LIST);
	}

	/**
	 * Device row currently drawn pressed; a later valid click resets it to the normal background.
	 */
	private View lastClickView;
	/**
	 * True until the first RE_BACKGROUND, which is the only one that uses DeviceAdapter.firstView.
	 */
	private boolean initFlag = true;

	/**
	 * 重设背景
	 */
	private void resertViewBackGround() {
		// First call highlights DeviceAdapter.firstView; a null view ends in the caught
		// NullPointerException, and initFlag is cleared either way. Later calls style the strip's
		// first child: disabled if that device is offline, pressed otherwise.
		if (initFlag) {
			try {
				Log.e(TAG, "count is " + m_devListView.getChildCount());
				View tempView = DeviceAdapter.firstView;
				if (tempView == null) {
					Log.e(TAG, "get view fail..............view is null");
				}
				tempView.setBackgroundResource(R.drawable.tab2_press);
				lastClickView = tempView;
			} catch (NullPointerException e) {
				Log.e(TAG, "Exception is" + e.getMessage());
			}
			initFlag = false;
		} else {
			// RE_BACKGROUND is posted only from updateDevListPage after it put at least one device
			// into mcurDevList, so get(0) has an element.
			if (MSIApplication.getInstance().getmCurrDownSharedDevNameList().contains(mcurDevList.get(0).getName())) {
				try {
					Log.d(TAG, "view is disabled");
					if (m_devListView.getChildAt(0) != null) {
						m_devListView.getChildAt(0).setBackgroundResource(R.drawable.tab2_disabled);
						lastClickView = m_devListView.getChildAt(0);
						Log.d(TAG, "resert background.............");
					} else {
						Log.d(TAG, "=========lastClickView is null");
					}

				} catch (Exception e) {
					Log.e(TAG, "Exception is" + e.getMessage());
				}
			} else {
				try {
					if (m_devListView.getChildAt(0) != null) {
						m_devListView.getChildAt(0).setBackgroundResource(R.drawable.tab2_press);
						lastClickView = m_devListView.getChildAt(0);
						Log.d(TAG, "resert background.............");
					} else {
						Log.d(TAG, "=========lastClickView is null");
					}

				} catch (Exception e) {
					Log.e(TAG, "Exception is" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Codes 1024 to 1037 are MainHandler messages.
	 */
	private static final int HOME_MEDIA_LIST = 1028;
	private static final int HOME_MEDIA_DIRECTORY_LIST = 1025;
	private static final int HOME_MEDIA_FOLDER_LIST = 1032;
	private static final int HOME_MEDIA_LOCAL_DEVICES_LIST = 1024;
	private static final int HOME_MEDIA_LOCAL_DEVICES_UPDATE = 1026;
	private static final int HOME_MEDIA_DIRECTORY_UPDATE = 1027;
	private static final int HOME_MEDIA_DIRECTORY_FOLDER_UPDATE = 1033;
	private static final int HOME_MEDIA_LOCAL_DEVICES_NUll = 1034;
	private static final int RE_BACKGROUND = 1035;
	private static final int UPDATE_DIR_LIST_WHEN_SET_FOLDER_DONE = 1036;
	private static final int SHOW_LINK_FLAG = 1037;

	/**
	 * Codes 10001 to 10017 are exchanged with DataHandlerCenter: LOAD_* codes are sent as requests
	 * and *_SUCCESS codes come back to OnNotify. DIRECTORY_NULL is posted to MainHandler by
	 * OnNotify itself.
	 */
	private static final int LOAD_DEVICE_LIST = 10001;
	private static final int DEVICE_LIST_SUCCESS = 10002;
	private static final int LOAD_FOLDER_LIST = 10004;
	private static final int DIRECTORY_LIST_SUCCESS = 10005;
	private static final int DIRECTORY_NULL = 10007;
	private static final int LOAD_FILE_LIST = 10016;
	private static final int FOLDER_LIST_SUCCESS = 10017;

	/**
	 * Holds the future taken from dataHandlerCenter right after each load request, for
	 * cancellation in onStop.
	 */
	private List<Future<Object>> futureList = new ArrayList<Future<Object>>();

	/**
	 * Back walks up the folder stack before leaving the screen and is always consumed. Menu opens
	 * the folder menu dialog; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			ShowMenuButtonDialog dialog = ShowMenuButtonDialog.CreateDialog(this, R.layout.hmm_folder_view_menu);
			dialog.show();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Reopens the folder below the top without pushing it again. For stack [A,B,C],
			// curFolder becomes B, the stack becomes [A,B], and getFolderData reloads B.
			if (mFolderStack.size() >= 2) {
				curFolder = mFolderStack.get(mFolderStack.size() - 2);
				mFolderStack.pop();
				mMainHandler.sendEmptyMessage(HOME_MEDIA_FOLDER_LIST);
				break;
			} else if (mFolderStack.size() == 1) {
				mFolderStack.pop();
				mFolderStack.clear();
				mMainHandler.sendEmptyMessage(HOME_MEDIA_DIRECTORY_LIST);
				break;
			} else if (mFolderStack.size() == 0) {
				if (mIsSelectedMusic) {
					finish();
				} else {
					Intent myIntent = new Intent();
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					myIntent.setClass(this, HomeMediaMobileMainActivity.class);
					startActivity(myIntent);
					Log.d(TAG, "back--------->main!");
					isBackToPrePage = true;
					finish();
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 获取设备列表数据
	 */
	private void getDeviceList() {

		// Shows the locally known devices first; a later DEVICE_LIST_SUCCESS result replaces them.
		mDevList = mDeviceDirectoryData.getLocalDeviceList();
		m_devItemTotalNum = mDevList.size();
		// Rounds up: 7 devices give (7+2)/3 = 3 pages, 3 give 1, and 0 give 0, which leaves the
		// page index at 0.
		m_devTotalPage = (m_devItemTotalNum + PAGE_ITEM_NUM - 1) / PAGE_ITEM_NUM;
		if (m_devTotalPage >= 1) {
			m_devPageIdx = 1;
		} else {
			m_devPageIdx = 0;
		}
		if (mDevList.size() > 0) {
			mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_UPDATE);
		}
		// 从打歌界面跳转过来时，不需要调用DLNA扫描共享文件夹
		if (!mIsSelectedMusic) {
			// lParameter is 0 here, while folder loads pass mediaType.
			dataHandlerCenter.GetSysCallBack().OnNotify(LOAD_DEVICE_LIST, 0, mDeviceDirectoryData, null);
			futureList.add(dataHandlerCenter.getFuture());
		}
	}

	/**
	 * 获取文件夹列表数据
	 * */
	private void getDirectoryData() {
		// curDevFolder goes as the only list element with mediaType as the parameter; the result
		// returns as DIRECTORY_LIST_SUCCESS.
		List<Object> listobj = new ArrayList<Object>();
		listobj.add(curDevFolder);
		dataHandlerCenter.GetSysCallBack().OnNotify(LOAD_FOLDER_LIST, mediaType, mDeviceDirectoryData, listobj);
		futureList.add(dataHandlerCenter.getFuture());

	}

	/**
	 * 更新文件夹列表
	 */
	private void updataDirList() {
		// Rebinds the adapter instead of only notifying it, so the list is rebuilt from
		// mcurDirList.
		mDirAdapter.setListItems(mcurDirList);
		m_dirListView.setAdapter(mDirAdapter);
	}

	/**
	 * 更新设备列表
	 * */
	private void updateDevListPage(int page) {
		// Switching pages returns to a device root, so any open folder path is discarded.
		mFolderStack.removeAllElements();
		m_devPageIdx = page;

		// Page 2 of 7 devices gives start 3 and copies indices 3 to 5; page 3 copies only index 6.
		// The update message that calls this is posted only when mDevList is non-empty, so the
		// page is at least 1 and start is never negative.
		int start = (page - 1) * PAGE_ITEM_NUM;
		mcurDevList.clear();
		for (int i = start; i < start + PAGE_ITEM_NUM && i < mDevList.size(); i += 1) {
			mcurDevList.add(mDevList.get(i));
		}

		for (int j = 0; j < mDevList.size(); j++) {
			Log.i(TAG, "ALL device name is" + mDevList.get(j).getName());
		}
		mDevAdapter.setListItems(mcurDevList);
		m_devListView.setAdapter(mDevAdapter);
		Log.d(TAG, "------------>First enter int device list");
		// The first device of the new page is auto-selected: its name and type are stored in
		// MSIApplication, just as a click would store them.
		if (mcurDevList != null && mcurDevList.size() > 0) {
			MSIApplication.getInstance().setmCurrDeviceName(mcurDevList.get(0).getName());
			curDevFolder = mcurDevList.get(0);
			MSIApplication.getInstance().setDevicetype(curDevFolder.getDevType());
			deviceType = curDevFolder.getDevType();
			String curdevname = mcurDevList.get(0).getName();
			List<String> downdevList = MSIApplication.getInstance().getmCurrDownSharedDevNameList();
			if (downdevList.contains(curdevname)) {
				Log.d("SharedDeviceOnOffReceiver", "has removed");
				AppUtil.showCommonToast(this, R.string.device_unconnect, Toast.LENGTH_SHORT);
				mMainHandler.sendEmptyMessage(RE_BACKGROUND);
				mcurDirList.clear();
				updataDirList();
			} else {
				// Directories for the auto-selected device load now. RE_BACKGROUND runs 200 ms
				// later and reads the strip's first child view to draw the highlight.
				mMainHandler.sendEmptyMessage(HOME_MEDIA_DIRECTORY_LIST);
				mMainHandler.sendEmptyMessageDelayed(RE_BACKGROUND, 200);
			}
		}

	}

	/**
	 * 根据文件夹打开音乐或视频列表
	 */
	private void startMediaListActivity(Folder folder) {
		if (folder == null) {
			TCLLog.e(TAG, "startMediaListActivity folder is null!");
			return;
		} else {
			TCLLog.i(TAG, "startMediaListActivity--mediaType=" + mediaType + "-- getDevType=" + folder.getDevType());
			Intent myIntent = new Intent();

			Bundle bundle = new Bundle();
			bundle.putInt("media_type", mediaType);
			bundle.putInt("device_type", folder.getDevType());
			bundle.putString("media_folder_name", folder.getName());
			// Shared devices (type 2) are addressed by device uuid and folder id in addition to
			// the path; other types need only the path.
			if (folder.getDevType() == 2) {
				bundle.putString("share_device_uuid", folder.getUuID()); // 共享设备id
				bundle.putString("share_folder_id", folder.getFileID()); // 共享文件夹id
				bundle.putString("current_path", folder.getPath());
				TCLLog.i(TAG, "SHARE_DEVICE_UUID=" + folder.getUuID() + "--SHARE_FOLDER_ID=" + folder.getFileID() + "--CURRENT_PATH=" + folder.getPath());
			} else {
				bundle.putString("current_path", folder.getPath());
				TCLLog.i(TAG, "CURRENT_PATH=" + folder.getPath());
			}
			// 11002 ties this launch to the check in onActivityResult.
			if (mIsSelectedMusic) {
				bundle.putBoolean("selected", true);
				myIntent.putExtras(bundle);
				myIntent.setClass(this, AddMusicToTvPlaylistActivity.class);
				startActivityForResult(myIntent, 11002);
			} else {
				bundle.putBoolean("selected", false);
				myIntent.putExtras(bundle);
				myIntent.setClass(this, MediaListActivity.class);
				startActivity(myIntent);
			}
		}
	}

	/**
	 * 获取子文件夹列表数据，没有子文件夹时打开媒体列表
	 */
	private void getFolderData() {
		Log.d(TAG, "curFolder.getName()------------>" + curFolder.getName());
		// Folders with a negative fileDeep, or without child folders, go straight to
		// HOME_MEDIA_LIST. Only folders with child folders are loaded with LOAD_FILE_LIST, whose
		// result returns as FOLDER_LIST_SUCCESS.
		if (curFolder == null) {
			TCLLog.e(TAG, "getDirList folder is null!");
		} else if (curFolder.getFileDeep() < 0) {
			mMainHandler.sendEmptyMessage(HOME_MEDIA_LIST);
		} else {
			List<Object> listobj = new ArrayList<Object>();
			listobj.add(curFolder);

			if (curFolder.isChildFileIsFolder()) {
				dataHandlerCenter.GetSysCallBack().OnNotify(LOAD_FILE_LIST, mediaType, mDeviceDirectoryData, listobj);
				futureList.add(dataHandlerCenter.getFuture());
			} else {
				mMainHandler.sendEmptyMessage(HOME_MEDIA_LIST);
			}
		}

	}

	/**
	 * 接收本地返回的数据
	 */
	@Override
	public synchronized int OnNotify(int nMsg, long lParameter, Object ObjParameter, List<Object> listobj) {

		// Synchronized, and only fills the backing lists and posts handler codes, so views are
		// changed on the handler's thread whichever thread calls this.
		Log.i(TAG, "  this OnNotify  -55555555555555-----------" + nMsg);

		Message msg = Message.obtain();
		msg.what = nMsg;
		switch (nMsg) {
		case DEVICE_LIST_SUCCESS:
			objDeviceList = listobj;
			mDevList.clear();

			for (Object dev : objDeviceList) {
				mDevList.add((Folder) dev);
			}
			m_devItemTotalNum = mDevList.size();
			// Same paging as getDeviceList; a new result always returns the strip to page 1, or to
			// 0 if empty. An empty result only hides the wait indicator.
			m_devTotalPage = (m_devItemTotalNum + PAGE_ITEM_NUM - 1) / PAGE_ITEM_NUM;
			if (m_devTotalPage >= 1) {
				m_devPageIdx = 1;
			} else {
				m_devPageIdx = 0;
			}
			if (mDevList.size() > 0) {
				Log.e(TAG, "update dev list");
				mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_UPDATE);
			} else {
				mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_NUll);
			}
			break;
		// DIRECTORY_LIST_SUCCESS用于存储硬盘上的媒体文件夹
		case DIRECTORY_LIST_SUCCESS:
			// Directory rows are replaced on every result; an empty result still rebinds the empty
			// list and shows the "directory empty" toast.
			Log.i(TAG, " DIRECTORY_LIST_SUCCESS" + listobj.size());
			objDeviceList = listobj;
			mcurDirList.clear();
			for (int dir = 0; dir < listobj.size(); dir++) {
				mcurDirList.add((Folder) listobj.get(dir));
			}
			if (listobj.size() > 0) {
				mMainHandler.sendEmptyMessage(HOME_MEDIA_DIRECTORY_UPDATE);
			} else {
				mMainHandler.sendEmptyMessage(DIRECTORY_NULL);
			}
			break;
		// FOLDER_LIST_SUCCESS（文件夹下的文件夹）
		case FOLDER_LIST_SUCCESS:
			Log.d(TAG, "FOLDER_LIST_SUCCESS");
			objDeviceList = listobj;
			// Rows are replaced only when subfolders came back. An empty result keeps the current
			// rows and opens curFolder as a media list instead.
			if(listobj.size()>0)
			{
				mcurDirList.clear();
			}
			
			Log.i(TAG, "  ==== directory list.size: " + listobj.size());
			for (int dir = 0; dir < listobj.size(); dir++) {
				mcurDirList.add((Folder) listobj.get(dir));
			}
			if (listobj.size() == 0) {
				Log.d(TAG, "START_MEDIA_LIST");
				mMainHandler.sendEmptyMessage(HOME_MEDIA_LIST);
			} else {
				Log.d(TAG, "UPDATE_FOLDER_LIST");

				mMainHandler.sendEmptyMessage(HOME_MEDIA_DIRECTORY_FOLDER_UPDATE);
			}

			break;

		default:
			Log.i(TAG, "  this OnNotify default   ------------");
			break;
		}
		Log.i(TAG, "  this OnNotify  over!------------");
		return 0;
	}

	/**
	 * 主线程消息处理
	 */
	private class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HOME_MEDIA_LOCAL_DEVICES_LIST:
				Log.d(TAG, "-------------->get devices list");
				getDeviceList();
				AppUtil.showWait(DeviceDirectoryListActivity.this, mpb);
				break;
			case HOME_MEDIA_DIRECTORY_LIST:
				Log.d(TAG, "-------------->get dirtory list");
				getDirectoryData();
				AppUtil.showWait(DeviceDirectoryListActivity.this, mpb);
				break;
			case HOME_MEDIA_LOCAL_DEVICES_UPDATE:
				Log.d(TAG, "-------------->update devices list");
				updateDevListPage(m_devPageIdx);
				AppUtil.stopWait(mpb);
				break;
			case HOME_MEDIA_DIRECTORY_UPDATE:
				Log.d(TAG, "-------------->update dirtory list");
				AppUtil.stopWait(mpb);
				updataDirList();
				break;
			case HOME_MEDIA_LIST:
				Log.d(TAG, "-------------->start media list!");
				AppUtil.stopWait(mpb);
				// Removes the folder pushed by dirItemClickEvent, because it opens as a media
				// screen rather than a directory level; the stack top then matches the listing on
				// screen.
				mFolderStack.pop();
				startMediaListActivity(curFolder);
				break;
			case HOME_MEDIA_FOLDER_LIST:
				Log.d(TAG, "-------------->get folder list");
				getFolderData();
				AppUtil.showWait(DeviceDirectoryListActivity.this, mpb);
				break;
			// 文件夹下的文件夹
			case HOME_MEDIA_DIRECTORY_FOLDER_UPDATE:
				Log.d(TAG, "-------------->update folder list");
				AppUtil.stopWait(mpb);
				updataDirList();
				break;
			case HOME_MEDIA_LOCAL_DEVICES_NUll:
				AppUtil.stopWait(mpb);
				Log.d(TAG, "-------------->devices list is null!");
				break;
			case DIRECTORY_NULL:

				AppUtil.stopWait(mpb);
				updataDirList();
				AppUtil.showCommonToast(DeviceDirectoryListActivity.this, R.string.diretory_null, Toast.LENGTH_LONG);
				break;
			// Runs after updateDevListPage has bound the new page, to highlight or disable the
			// first device.
			case RE_BACKGROUND:
				resertViewBackGround();
				break;
			case UPDATE_DIR_LIST_WHEN_SET_FOLDER_DONE:
				// arg1 is the list position, obj is the row view, and arg2 is 0 after a share, 1
				// after an unshare; ShowCommonDialog sends it once the folder is set or cancelled.
				int p = msg.arg1;
				View view = (View) msg.obj;
				if (msg.arg2 == 0) {
					AppUtil.showCommonToast(DeviceDirectoryListActivity.this, R.string.set_share_folder_success, Toast.LENGTH_SHORT);
					mDirAdapter.updateView(p, view,m_dirListView, true);
				} else {
					AppUtil.showCommonToast(DeviceDirectoryListActivity.this, R.string.set_share_folder_success, Toast.LENGTH_SHORT);
					mDirAdapter.updateView(p, view, m_dirListView, false);
				}
				break;
			// Sets the unlinked icon; onResume sets the icon from the selected renderer again.
			case SHOW_LINK_FLAG:
				linkFlag.setImageResource(R.drawable.unlink);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns horizontal flings on the device strip into page changes; the other gesture callbacks
	 * only log.
	 */
	class TouchEventListener implements android.view.View.OnTouchListener, android.view.GestureDetector.OnGestureListener {
		/**
		 * Minimum horizontal travel in pixels for a fling to change page. With minVelocity 0, any
		 * non-zero horizontal velocity qualifies.
		 */
		private int verticalMinDistance = 20;
		private int minVelocity = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.i(TAG, "onDown");
			// Returning true reports the down event as handled, so the detector goes on tracking
			// the gesture and can report a fling.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.i(TAG, "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i(TAG, "onSingleTapUp");
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.i(TAG, "onScroll");
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.i(TAG, "onFling");
			Log.d(TAG, "getPointerCount()is" + e1.getPointerCount());
			// A leftward swipe (start x greater than end x) goes to the next page: start 300 and
			// end 250 travel 50 > 20, so the page advances if m_devPageIdx < m_devTotalPage.
			if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
				Log.d(TAG, "left move!--------》getPointerCount()is" + e1.getPointerCount());
				if (m_devPageIdx + 1 <= m_devTotalPage) {
					m_devPageIdx++;
					mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_UPDATE);
				}
			} else if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
				Log.d(TAG, "left move!--------》getPointerCount()is" + e1.getPointerCount());
				Log.d(TAG, "right move!");
				// A rightward swipe goes back one page but never below page 1.
				if (m_devPageIdx - 1 >= 1) {
					m_devPageIdx--;
					mMainHandler.sendEmptyMessage(HOME_MEDIA_LOCAL_DEVICES_UPDATE);
				}
			}
			return true;
		}

	}

	/**
	 * Set in onActivityResult after returning from AddMusicToTvPlaylistActivity with result 11003.
	 */
	private boolean isBackFromAddMusicFile = false;
	/**
	 * Set when back at the root returns to the main screen.
	 */
	private boolean isBackToPrePage = false;

	private void setMediaFolderMsg(int position, View view) {
		// The dialog is shown first and its window content set afterwards. Folders with subfolders
		// get a layout with only the share row; media-only folders get a layout that also has a
		// play row.
		final AlertDialog myMsgDialog = new AlertDialog.Builder(this).create();
		myMsgDialog.show();
		final View mView = view;
		final int mPosition = position;
		myMsgDialog.getWindow().setGravity(Gravity.CENTER);
		myMsgDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		if (mcurDirList.get(position).isChildFileIsFolder()) {
			// 设置含有子文件夹的folder的模板
			myMsgDialog.getWindow().setContentView(R.layout.hmm_alertdialog_1);
		} else {
			// 设置只含音乐或者视频的folder的模板
			myMsgDialog.getWindow().setContentView(R.layout.hmm_alertdialog_3);
			LinearLayout txt_film_sild = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_2);
			TextView textView = (TextView) myMsgDialog.findViewById(R.id.textview_2);
			textView.setText(R.string.play_folder_list);
			txt_film_sild.setOnClickListener(new View.OnClickListener() {
				// Built when the dialog opens, from the long-pressed row's name, path, uuid and
				// file id. It is a field of the listener, so each dialog keeps its own instance.
				final DirectPlayMediaUntil mDirectPlayMediaUntil = new DirectPlayMediaUntil(mediaType, curDevFolder.getDevType(), mcurDirList.get(mPosition).getName(), mcurDirList.get(mPosition).getPath(),
						mcurDirList.get(mPosition).getUuID(), mcurDirList.get(mPosition).getFileID());

				@Override
				public void onClick(View v) {
					myMsgDialog.dismiss();
					// getMediaFile runs before the player starts, and playback always begins at
					// index 0 with the application's playing position reset to 0.
					mDirectPlayMediaUntil.getMediaFile();
					if (mediaType == 1) {
						Intent startIntent = new Intent(DeviceDirectoryListActivity.this, MusicPlayerActivity.class);
						// Types 0 and 1 hand the player the folder path; other device types hand
						// it the share uuid instead.
						if (deviceType == 0 || deviceType == 1) {
							startIntent.putExtra("device_type", deviceType);
							startIntent.putExtra("where", 0);
							startIntent.putExtra("current_path", mcurDirList.get(mPosition).getPath());
							startIntent.putExtra("current_media_index", 0);
							MSIApplication.getInstance().setPlayingPostion(0);
							startActivity(startIntent);
						} else {
							startIntent.putExtra("device_type", deviceType);
							startIntent.putExtra("where", 0);
							startIntent.putExtra("share_device_uuid", mcurDirList.get(mPosition).getUuID());
							startIntent.putExtra("share_folder_id", mcurDirList.get(mPosition).getUuID());
							startIntent.putExtra("current_media_index", 0);
							MSIApplication.getInstance().setPlayingPostion(0);
							startActivity(startIntent);
						}
					} else {
						Intent mIntent = new Intent(DeviceDirectoryListActivity.this, VideoActivity.class);
						if (deviceType == 0 || deviceType == 1) {
							mIntent.putExtra("device_type", deviceType);
							mIntent.putExtra("where", 0);
							mIntent.putExtra("current_path", mcurDirList.get(mPosition).getPath());
							mIntent.putExtra("current_media_index", 0);
							MSIApplication.getInstance().setPlayingPostion(0);
							startActivity(mIntent);
						} else {
							mIntent.putExtra("device_type", deviceType);
							mIntent.putExtra("where", 0);
							mIntent.putExtra("share_device_uuid", mcurDirList.get(mPosition).getUuID());
							mIntent.putExtra("share_folder_id", mcurDirList.get(mPosition).getUuID());
							mIntent.putExtra("current_media_index", 0);
							MSIApplication.getInstance().setPlayingPostion(0);
							startActivity(mIntent);
						}
					}

				}

			});
		}

		final TextView folderName = (TextView) myMsgDialog.findViewById(R.id.txt_title);
		folderName.setText(mcurDirList.get(position).getName());
		final LinearLayout txt_share = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_1);
		final TextView textViewShare = (TextView) myMsgDialog.findViewById(R.id.textview_1);

		// Shared state comes from HomeMediaList by path; with no HomeMediaList the folder is
		// treated as unshared, and the row offers sharing.
		if (mHomeMediaList != null && mHomeMediaList.isSharedDirectory(mcurDirList.get(mPosition).getPath())) {
			textViewShare.setText(R.string.cancel_share_folder);
			mShareFlag = true;
		} else {
			textViewShare.setText(R.string.set_share_dirtory);
			mShareFlag = false;
		}

		txt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches hand the row position, the row list, the handler and the row view
				// to ShowCommonDialog, which posts UPDATE_DIR_LIST_WHEN_SET_FOLDER_DONE when it
				// finishes.
				if (mShareFlag) {
					Log.d(TAG, "cancel share folder!");
					new ShowCommonDialog().ShowCancelFolderShareDialog(DeviceDirectoryListActivity.this, mPosition, mcurDirList, mMainHandler,mView);
				} else {
					Log.d(TAG, "setting share folder!");
					// Sharing needs a selected TV renderer; without one, the connect prompt is
					// shown instead.
					if (MSIApplication.getInstance().getSelectedTVRenderId() == null) {
						new RemoteControlUtil().ShowSetConnectConfirmDialog(DeviceDirectoryListActivity.this);
					} else {
						new ShowCommonDialog().ShowSetShareConfirmDialog(DeviceDirectoryListActivity.this, mPosition, mcurDirList, mMainHandler,mView);
					}
				}
				// The menu closes after either choice; the follow-up dialog carries on alone.
				myMsgDialog.dismiss();
			}
		});
		
	}

	/**
	 * The ISource variant of INotify does nothing here and returns 0; all results arrive through
	 * the message-code variant.
	 */
	@Override
	public synchronized int OnNotify(ISource src) {
		return 0;
	}

}
