/*
 * Shows the music playlist held by the application singleton in a draggable list and lets the user
 * either pick a track or push one to a TV. onCreate builds the views, gives the application this
 * activity's handler and wires the listeners. Each onStart reloads the list and posts message
 * 1028, and MainHandler then hides the wait bar and binds the adapter. Message 55556 carries a row
 * position: with a remote device set, a PushMusicToTV thread hands the whole list to
 * RemoteControlMain; without one, a connect dialog is shown. Broadcast receivers are registered in
 * onStart and unregistered in onStop, so each start is paired with one stop.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SendToTVGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.MusicAndVideoDeviceBroadcastReceiver;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.model.AbstractPlaylist;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.PlayListFileAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.DragListView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListActivity extends Activity  implements INotify {
	private static final String TAG ="SimpleTV - HomeMedia - MusicPlayListActivity";
	/**
	 * Starts empty so the adapter can be built in InitData; getFileList later replaces the
	 * reference with the application's list.
	 */
	protected   List<Music> mCurFileList = new ArrayList<Music>();

	//播放列表
	protected DragListView play_list_file;
	//标题
	protected TextView m_mediaTitleview;
	//加载框
	protected MyProgressBarDLable mpb;
	
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	protected Handler mMainHandler = new MainHandler();
	protected PlayListFileAdapter mFileAdapter;
	protected IMediaPlayerControl mediaPlayer = MSIApplication.getInstance()
			.getMediaPlayerEngine().getMediaPlayerControl();

	//当前播放文件所在序号
	protected int mCurrentPlayIndex;
	protected MSIApplication mHomeMediaApplication = MSIApplication.getInstance();
	protected ImageView linkFlag;
	
	DataHandlerCenter dataHandlerCenter;
		
	protected RemoteControlUtil mRemoteControlUtil;

	List<GuessYouLoveMusic> mGuessYouLoveList;

	private SharedDeviceOnOffReceiver receiver;

	/**
	 * The media type is read once, when the activity instance is constructed.
	 */
	protected   MusicAndVideoDeviceBroadcastReceiver mDisConnectDeviceBroadcastReceiver  = new MusicAndVideoDeviceBroadcastReceiver(this,MSIApplication.getInstance().getMediaType());
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hmm_music_play_list_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		InitUIView();

		dataHandlerCenter       = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);

		// Lets code that holds the application post messages such as 1037 or 55556 into
		// MainHandler.
		mHomeMediaApplication.setHandler(mMainHandler);	
		InitData();
		// getFileList in onStart shows the bar again; showWaitBar skips the call when it is
		// already showing.
		showWaitBar();		
	}
		
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning from DeviceChooseActivity or another screen reloads
		// the list.
		this.getFileList();	
		registerBroadcastReceiver();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (linkFlag != null) {
			// A non-null selected render id means a TV is chosen; the icon is refreshed here
			// because DeviceChooseActivity may have changed it.
			if (MSIApplication.getInstance().getSelectedTVRenderId() != null) {
				linkFlag.setImageResource(R.drawable.link_ok);
			} else {
				linkFlag.setImageResource(R.drawable.unlink);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Must mirror registerBroadcastReceiver in onStart; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterBroadcastReceiver();   
		hideWaitBar();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
		
	protected void InitUIView()
	{
		play_list_file = (DragListView)findViewById(R.id.play_list_file);
		m_mediaTitleview = (TextView)findViewById(R.id.play_list_text);
		mpb = MyProgressBarDLable.makeTCLDLabel(this);
		linkFlag = (ImageView)findViewById(R.id.link_flag);
	}
		
	public  void guideDialogShow(){
		// The flag defaults to true when absent, so the guide shows on the first call only and
		// finishedFirstUsed stores false right after.
		if (isFirstUsed())
		{
			new SendToTVGuideDialog(this).show();

			finishedFirstUsed();
		}
	}
	

	
	private Boolean isFirstUsed(){
		// The preference file name and the key are both TAG.
		SharedPreferences pref = getSharedPreferences(TAG,Context.MODE_PRIVATE);
		Boolean flag = pref.getBoolean(TAG, true);
		if (flag) {
			Log.e(TAG, "firstuse firstuse firstuse------");
		}else{
			Log.e(TAG, "notfirstuse notfirstuse notfirstuse------");

		}
		return flag;
	}
	
	private void finishedFirstUsed(){
		SharedPreferences pref = getSharedPreferences(TAG,Context.MODE_PRIVATE);
		Log.e(TAG, "finishedFirstUsed finishedFirstUsed finishedFirstUsed------");

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TAG, false);
		// commit writes synchronously, so the flag is saved before the method returns.
		editor.commit();
	}

	protected void InitData() 
	{
		mRemoteControlUtil=new RemoteControlUtil();
		mHomeMediaApplication = MSIApplication.getInstance();
		mFileAdapter = new PlayListFileAdapter(this, mCurFileList);
		guideDialogShow();
		
		play_list_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				IMediaPlayerControl mediaPlayer=MSIApplication.getInstance()
						.getMediaPlayerEngine().getMediaPlayerControl();
				if (mediaPlayer != null) {
					// Local playback is stopped before returning the chosen row so the caller can
					// start from the new index.
					mediaPlayer.stop();
				}
				// Reusing the launching intent returns its original extras along with the new
				// index.
				Intent intent = getIntent();
				intent.putExtra("current_media_index", position);
				// The caller reads the chosen row from "current_media_index" in the result intent.
				setResult(RESULT_OK, intent);
				finish();
			}

		});
		// Gives the drag list the same handler, so it can post messages into MainHandler.
		play_list_file.setHander(mMainHandler);
		linkFlag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MusicPlayListActivity.this,DeviceChooseActivity.class); 
				startActivity(intent);
				
			}
		});
	 
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode,event);
	}
	
	protected void updatePlayFileList() 
	{

		Log.d(TAG,"============updatePlayFileList");
		// The audio selection index from AbstractPlaylist tells the adapter which row is currently
		// playing.
		mFileAdapter.setListItems(this, mCurFileList,AbstractPlaylist.getAudioselected());
		Log.d(TAG,"playingPosition is "+AbstractPlaylist.getAudioselected());
		// The adapter is set again on every refresh, so the view rebinds to the new list.
		play_list_file.setAdapter(mFileAdapter);
	}
	protected void getFileList() 
	{
		showWaitBar();
		
		// Takes the application's list by reference, so later changes to that list show up at the
		// next refresh.
		mCurFileList = mHomeMediaApplication.getCurrPathMusicPlaylist();
		for (int i = 0; i < mCurFileList.size(); i++) {
			Log.d(TAG,"music name is "+i+"---->"+ mCurFileList.get(i).getName());
		}
		// Binding is deferred to MainHandler so it happens on the UI thread after this call
		// returns.
		mMainHandler.sendEmptyMessage(1028);
	}
	
	protected void showWaitBar(){
		// isFinishing guards against showing a dialog on an activity that is closing.
		if (mpb != null
				&& !mpb.isShowing()
				&& !isFinishing())
			mpb.show();
	}
	protected void hideWaitBar(){
		if (mpb != null && mpb.isShowing() )
			mpb.dismiss();
	}
	
	protected void registerBroadcastReceiver(){
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Mount and eject broadcasts carry a file: URI, so without this data scheme the filter
		// would never match them.
		mFilter.addDataScheme("file");
		registerReceiver(mDisConnectDeviceBroadcastReceiver , mFilter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.removed");
		// A fresh receiver is created on each start, and the previous one was unregistered in
		// onStop.
		receiver = new SharedDeviceOnOffReceiver(MusicPlayListActivity.this,mMainHandler); 
		registerReceiver(receiver, filter);
	}
	
	protected void unregisterBroadcastReceiver(){
		unregisterReceiver(mDisConnectDeviceBroadcastReceiver );
		unregisterReceiver(receiver);
	}
	
	protected class MainHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1028:
				hideWaitBar();
				updatePlayFileList();
				break;	
			case 1037:
				linkFlag.setImageResource(R.drawable.unlink);
				break;
			case 55556:
				// obj must be an Integer row index; any other type throws ClassCastException, and
				// null throws NullPointerException.
				int position = (Integer) msg.obj;
				if (mRemoteControlUtil.getRemoteMisDevice() != null) {
					AppUtil.showCommonToast( MusicPlayListActivity.this, R.string.push_to_tv, 0);
					// The push runs on a worker thread so building the list and sending do not
					// block the handler.
					new PushMusicToTV(position).start();
				} else {
					mRemoteControlUtil.ShowSetConnectConfirmDialog(MusicPlayListActivity.this);
				}
				Log.d(TAG, "----------->push");
				break;
			}
		}
	} 
	
	protected class PushMusicToTV extends Thread {
		protected int mPosition;


		public PushMusicToTV(int position) {
			mPosition = position;
		}

		public void run() {
			// Fetched again here instead of using the field, so the engine's current control is
			// used.
			IMediaPlayerControl mediaPlayer = MSIApplication.getInstance()
					.getMediaPlayerEngine().getMediaPlayerControl();
			//先暂停本地播放
			mediaPlayer.pause();

			//把当前文件列表和当前播放文件的位置放入到intent里
			ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry> ();
			Intent toControlIntent = new Intent();
			// Each Music becomes an entry with name and path, in list order, so playing_index
			// points to the same track on the remote side.
			for (Music temp : mCurFileList) {
				PushedMediaEntry tempPushMedia = new PushedMediaEntry();
				tempPushMedia.setMediaName(temp.getName());
				tempPushMedia.setMediaURL(temp.getPath());
				pushMediaList.add(tempPushMedia);
			}
			// The control type is the fixed value 2.
			toControlIntent.putExtra("control_type", 2);
			toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);
			toControlIntent.putExtra("playing_index", mPosition);
			toControlIntent.setClass(MusicPlayListActivity.this, RemoteControlMain.class);
			MusicPlayListActivity.this.startActivity(toControlIntent);

			// Sends the chosen track's path after the controller is launched; a position outside
			// the list throws IndexOutOfBoundsException here.
			mRemoteControlUtil.sendToTv(1, mCurFileList.get(mPosition).getPath());
		}
	}


	@Override
	public synchronized int OnNotify(int nMsg, long lParameter, Object objParameter,List<Object> listobj) {
		Log.i(TAG,"  this OnNotify  -55555555555555-----------"  + nMsg);
		Message msg = new Message(); 
		msg.what = nMsg;
		Log.i(TAG,"  this OnNotify default   ------------" );

		return 0;
	}

	@Override
	public synchronized int OnNotify(ISource source) {
		// Source notifications are ignored and always return 0.
		return 0;
	}
}
