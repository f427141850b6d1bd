/*
 * Shows the settings screen: the connected TV name, a key-sound checkbox, and entries for the
 * share-directory picker, the guide and the about screen. Choosing a share directory runs a
 * chained scan on the main-thread handler: video folders, then audio folders, then picture
 * folders. questMedia starts each step, and the step finishes when a result message arrives. Video
 * and audio folder lists come back through the list form of OnNotify and picture folders through
 * the source form; both callbacks only post messages, so the list handling runs on the handler's
 * thread. mMediaType records the running step so the list callback knows which message to send.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MsiGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SelectShareDirDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.threads.LocalDeviceBrowseSource;
import com.ralsadex.simpletv.mc.homemedia.ui.api.DeviceDirectoryData;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.utils.GetMediaStoreMusicUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.GetMediaStoreVideoUtil;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ConfigActivity extends Activity implements INotify {
	private final String TAG = "ConfigActivity";
	private final String LUXF = "dev.user";
	/**
	 * Set once the select dialog has been shown, so later taps reuse totalList without scanning
	 * again. onStop resets it.
	 */
	private boolean hasGetList = false;
	private CheckBox mCheckKeySound;
	private HomeMediaList mHomeMediaList;
	private DataHandlerCenter mDataHandlerCenter;
	private DeviceDirectoryData mDeviceDirectoryData;
	/**
	 * Futures of the background queries, kept so onStop can cancel any that are still running.
	 */
	private List<Future<Object>> mFutureList = new ArrayList<Future<Object>>();

	private Folder mSDFolder = null;
	private Button mBtnChangeConnectedTv;
	private TextView mTextConnectedTv;
	private LinearLayout ll_set_share_dir;
	private LinearLayout ll_guide;
	private LinearLayout ll_about;

	private List<String> videoList = new ArrayList<String>();
	private List<String> audioList = new ArrayList<String>();
	private List<String> picList = new ArrayList<String>();
	/**
	 * The merged video, audio and picture paths, in that order, that the select dialog lists.
	 */
	private List<String> totalList = new ArrayList<String>();

	private MyProgressBarDLable mWaittingDialog = null;

	/**
	 * Odd numbers ask the handler to start a step, and even numbers carry that step's results
	 * back.
	 */
	private static final int MEDIA_VIDEO_QUEST = 1;
	private static final int MEDIA_VIDEO_REQUEST = 2;
	private static final int MEDIA_AUDIO_QUEST = 3;
	private static final int MEDIA_AUDIO_REQUEST = 4;
	private static final int MEDIA_PIC_QUEST = 5;
	private static final int MEDIA_PIC_REQUEST = 6;

	/**
	 * Set by questMedia to 2, 1 or 0 for video, audio or picture. OnNotify reads it to route a
	 * directory-list result.
	 */
	private int mMediaType = MEDIA_VIDEO_REQUEST;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_config_view);
		init_view();
		init_data();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only shows a two-second notice when Wi-Fi is off; the screen stays usable.
		if (!AppUtil.getWIFIState()) {
			MyTipDialog.CreateDialog(
					this,
					getText(R.string.no_net_recorgnize_dialog).toString(), 2000)
					.show();
		}
	}

	public void refreshUI() {
		String textSelected = getResources().getString(R.string.text_connected_tv);
		String tvName = MSIApplication.getInstance().getSelectTVName();
		// A non-empty TV name is appended to the connected-TV label. A null or empty name replaces
		// the whole text with the no-connection string.
		if ((tvName != null) && (!"".equals(tvName))){
			textSelected = textSelected + tvName;
		}else{
			textSelected = getResources().getString(R.string.text_no_connection);
		}
		mTextConnectedTv.setText(textSelected);
		updateKeySoundButton();
	}

	private void init_view() {
		mTextConnectedTv = (TextView) findViewById(R.id.textview_connected);
		mBtnChangeConnectedTv = (Button) findViewById(R.id.button_change_device);
		mCheckKeySound = (CheckBox) findViewById(R.id.checkbox_key_sound);
		ll_set_share_dir = (LinearLayout) findViewById(R.id.ll_set_share_dir);
		ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);

	}

	private void init_data() {

		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		mDataHandlerCenter = new DataHandlerCenter();
		mDataHandlerCenter.SetAppCallBack(this);

		if (null != mHomeMediaList) {
			// If the application has no HomeMediaList, mDeviceDirectoryData stays null and is
			// still passed into the directory queries.
			mDeviceDirectoryData = new DeviceDirectoryData(this, mHomeMediaList);
		}

		// A root folder at the SD card path, used as the single parent folder for the video and
		// audio directory queries.
		mSDFolder = new Folder();
		mSDFolder.setName("SDCard");
		mSDFolder.setPath(AppUtil.getSdcardPath());
		mSDFolder.setDevType(0);
		mSDFolder.setFileDeep(0);
		MSIApplication.getInstance().setmCurrDeviceName(mSDFolder.getName());

		mWaittingDialog = new MyProgressBarDLable(this);

		refreshUI();

		mBtnChangeConnectedTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfigActivity.this,
						DeviceChooseActivity.class);
				startActivity(intent);
				// Finishes this screen after opening the device chooser. refreshUI only runs from
				// onCreate, so the TV name is read again only when the screen is created anew.
				finish();
			}

		});

		mCheckKeySound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The application holds the flag, and the checkbox is then set again from
						// that stored value.
						MSIApplication.getInstance().setEnableTouchFeedback(isChecked);
						updateKeySoundButton();
					}
				});

		ll_set_share_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGetDir();
			}
		});

		ll_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MsiGuideDialog dialog = new MsiGuideDialog(ConfigActivity.this);
				dialog.show();
			}
		});

		ll_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(ConfigActivity.this,
						ConfigAboutActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Makes the checkbox match the application's touch-feedback flag.
	 */
	public void updateKeySoundButton() {
		boolean isSoundEffectEnable = MSIApplication.getInstance().isEnableTouchFeedback();
		if (isSoundEffectEnable) {
			mCheckKeySound.setChecked(true);
		} else {
			mCheckKeySound.setChecked(false);
		}
	}

	private void DBG(String log) {
		Log.e(LUXF, log);
	}

	@Override
	public void onStop() {
		DBG("onStop");
		super.onStop();
		// Cancels, with interruption, every query that has not finished yet, so a stopped screen
		// gets no further results.
		for (Future<Object> future : mFutureList) {
			if (!future.isDone() && !future.isCancelled()) {
				try {
					future.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Forces a fresh scan the next time the share-directory entry is tapped after returning to
		// the screen.
		hasGetList = false;
	}

	@Override
	public void onDestroy() {
		DBG("onDestroy");
		super.onDestroy();
		// Dismisses the waiting dialog if it is still showing, so it is not left attached to a
		// destroyed activity.
		if (mWaittingDialog.isShowing()) {
			mWaittingDialog.dismiss();
		}
	}

	private void startGetDir() {
		DBG("startGetDir");
		// The first tap shows the waiting dialog and starts the chain with the video step (2).
		// Later taps open the cached dialog at once.
		if (hasGetList == false) {
			mWaittingDialog.show();
			questMedia(2);
		} else {
			showSelectDialog();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings({ "null", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEDIA_VIDEO_QUEST:
				DBG("MEDIA_VIDEO_QUEST");
				getMediaVideoDir();
				break;
			case MEDIA_VIDEO_REQUEST:
				DBG("MEDIA_VIDEO_REQUEST");
				// Each element is cast to Folder, and only its path is kept. After the video paths
				// are stored, the audio step starts.
				List<Object> vlist = (List<Object>) msg.obj;
				videoList.clear();
				for (int index = 0; index < vlist.size(); index++) {
					DBG(((Folder) vlist.get(index)).getPath());
					videoList.add(((Folder) vlist.get(index)).getPath());
				}
				questMedia(1);
				break;

			case MEDIA_AUDIO_QUEST:
				DBG("MEDIA_AUDIO_QUEST");
				getMediaAudioDir();
				break;

			case MEDIA_AUDIO_REQUEST:
				DBG("MEDIA_AUDIO_REQUEST");
				List<Object> alist = (List<Object>) msg.obj;
				audioList.clear();
				for (int index = 0; index < alist.size(); index++) {
					DBG(((Folder) alist.get(index)).getPath());
					audioList.add(((Folder) alist.get(index)).getPath());
				}
				// With audio stored, the last step, pictures, starts.
				questMedia(0);
				break;

			case MEDIA_PIC_QUEST:
				DBG("MEDIA_PIC_QUEST");
				getMediaPictureDir();
				break;

			case MEDIA_PIC_REQUEST:
				DBG("MEDIA_PIC_REQUEST");
				LocalDeviceBrowseSource src = (LocalDeviceBrowseSource) msg.obj;

				picList.clear();
				// The picture source's user data is read as a list of ImageFolderInfo. Only the
				// paths are kept.
				for (ImageFolderInfo temp : (List<ImageFolderInfo>) src
						.GetUserData()) {
					DBG(temp.getPath());
					picList.add(temp.getPath());
				}
				// Rebuilt from the three lists each time, so results from an earlier scan never
				// pile up in it.
				totalList.clear();
				totalList.addAll(videoList);
				totalList.addAll(audioList);
				totalList.addAll(picList);
				// Skips the dialog when the activity is already closing, since a dialog cannot be
				// shown on a finishing window.
				if (!isFinishing()) {
					showSelectDialog();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * @param 0~2
	 *            :pic aud vid
	 */
	private void questMedia(int mediaType) {
		mMediaType = mediaType;
		// Each step is posted as a message rather than run at once, so it runs after the current
		// handler message returns. A value outside 0 to 2 only logs.
		switch (mMediaType) {
		case 0:
			mHandler.sendEmptyMessage(MEDIA_PIC_QUEST);
			break;
		case 1:
			mHandler.sendEmptyMessage(MEDIA_AUDIO_QUEST);
			break;
		case 2:
			mHandler.sendEmptyMessage(MEDIA_VIDEO_QUEST);
			break;
		default:
			DBG("Invalid quest!!!");
			break;
		}
	}

	private void showSelectDialog() {
		DBG("updateDirResult");
		// Closes the waiting dialog before the list dialog opens. The list is then marked cached.
		if (mWaittingDialog.isShowing()) {
			mWaittingDialog.dismiss();
		}

		SelectShareDirDialog selectDialog = new SelectShareDirDialog(this);
		selectDialog.setShowList(totalList);
		selectDialog.show();
		hasGetList = true;
	}

	private void getMediaVideoDir() {
		DBG("getMediaVideoDir");
		GetMediaStoreVideoUtil mGetMediaStoreVideoUtil = new GetMediaStoreVideoUtil(
				this);
		// The full video list goes to the application, while the folder paths come from the
		// separate directory query below.
		List<Video> videoList = mGetMediaStoreVideoUtil.getAllVideoList();
		MSIApplication.getInstance().setAllVideoList(videoList);

		List<Object> listobj = new ArrayList<Object>();
		listobj.add(mSDFolder);
		// 10004: request the directory list
		mDataHandlerCenter.GetSysCallBack().OnNotify(
				10004, 2L,
				mDeviceDirectoryData, listobj);
		// Records the future DataHandlerCenter reports for the query it just started, so onStop
		// can cancel it.
		mFutureList.add(mDataHandlerCenter.getFuture());

	}

	private void getMediaAudioDir() {
		DBG("getMediaAudioDir");
		GetMediaStoreMusicUtil mGetMediaStoreMusicUtil = new GetMediaStoreMusicUtil(
				this);
		List<Music> musicList = mGetMediaStoreMusicUtil.getAllMusicList();
		MSIApplication.getInstance().setAllMusicList(musicList);

		List<Object> listobj = new ArrayList<Object>();
		listobj.add(mSDFolder);
		// 10004: request the directory list
		mDataHandlerCenter.GetSysCallBack().OnNotify(
				10004, 1L,
				mDeviceDirectoryData, listobj);
		mFutureList.add(mDataHandlerCenter.getFuture());
	}

	private void getMediaPictureDir() {
		DBG("getMediaPictureDir");
		// Dispatch runs the picture browse and returns a future. The source is given this activity
		// as both context and callback, so its result arrives through the source form of OnNotify.
		mFutureList
				.add(MSIApplication
						.getInstance()
						.Dispatch(
								new LocalDeviceBrowseSource(
										ConfigActivity.this, ConfigActivity.this)));
	}

	@Override
	public synchronized int OnNotify(int nMsg, long parameter, Object obj,
			List<Object> listObj) {
		switch (nMsg) {
		case 10005: {
			DBG("DIRECTORY_LIST_SUCCESS");
			final Message msg = Message.obtain();
			// When mMediaType is neither 2 nor 1, msg.what stays 0, and the handler's default case
			// ignores the message.
			if (mMediaType == 2) {
				msg.what = MEDIA_VIDEO_REQUEST;
				msg.obj = listObj;
			} else if (mMediaType == 1) {
				msg.what = MEDIA_AUDIO_REQUEST;
				msg.obj = listObj;
			}
			mHandler.sendMessage(msg);
			break;
		}
		default:
			break;
		}
		return 0;
	}

	@Override
	public synchronized int OnNotify(ISource src) {
		switch (src.GetType()) {
		case 65540: {
			DBG("TYPE_LOCAL_IMG_DEV");
			final Message msg = Message.obtain();
			msg.what = MEDIA_PIC_REQUEST;
			msg.obj = src;
			mHandler.sendMessage(msg);
			break;
		}
		}
		return 0;
	}

}
