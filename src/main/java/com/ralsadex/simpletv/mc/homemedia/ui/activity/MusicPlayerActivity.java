/*
 * Plays music from the current folder's playlist through the media engine and control held by the
 * MSIApplication singleton, and keeps this screen's buttons, seek bar, times and title in step
 * with it. onCreate wires views, data and the handler. The first onStart then plays the selected
 * track from its saved history position, while later starts only resume. Engine callbacks and this
 * class post numeric codes to mHandler, which refreshes the play icon, the prev/next flags and the
 * progress display on the main thread. onPause saves the position as history. A back exit also
 * writes a pre-play record and stops the engine.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SetVolumeView;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.MusicAndVideoDeviceBroadcastReceiver;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.MP3;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.manage.PrePlayImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PrePlay;
import com.ralsadex.simpletv.mc.homemedia.model.AbstractPlaylist;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenuButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Implements OnClickListener so the seven control areas registered in initView all route to the
 * one onClick switch keyed by view id.
 */
public class MusicPlayerActivity extends Activity implements OnClickListener{
	private final static String TAG = "MusicPlayerActivity";

	/** page control */
	private LinearLayout   mainBg;
	private SetVolumeView setVolumeView;
	private ImageView cycle_control_button,linkFlag;
	private TextView   englist_album_name, mPlayCurrTime, mMustToalTime;
	private SeekBar    mSeekBar;
	private LinearLayout   linearyout_pre, linearyout_pause, linearyout_next, linearyout_cycle,
	  linearyout_volume	;
	private RelativeLayout relativeLayoutVolume,linearyout_file_list, linearyout_files;
	private ImageView  now_playing_button;
	/** music variables */
	private int     mCurrentPlayIndex;     //Current  Play index
	private int     mCurrentPlayingTime = 0;//The Current Playing Time
	/**
	 * Each message 5 decrements this, and the volume panel is hidden once it drops below zero. The
	 * volume button sets it to 1, so the panel hides on the second tick after the click, about 5
	 * to 10 seconds later.
	 */
	private int     mCtlBarCountDown = 0;  //Delay Hide ControlBar
	/**
	 * Position captured when the pause button pauses playback; it is saved as history when the
	 * screen is left while not playing.
	 */
	private int     mMusicPauseTime = 0;   //Music Pause Time	
	/**
	 * Set only by the back key; it makes onPause stop the engine and write the pre-play record
	 * instead of only pausing.
	 */
	private boolean isBack = false;
	/**
	 * True while the playlist screen opened from here is showing, so onPause leaves playback
	 * untouched; onActivityResult clears it.
	 */
	private boolean toPlayListFlag= false;
	/**
	 * Snapshot taken in onPause so a later onStart resumes only a track that was playing when the
	 * screen was left.
	 */
	private boolean isPlaying = false;
	/**
	 * True only from onCreate until the first onPause, so the first onStart starts playback and
	 * later ones resume.
	 */
	private boolean isStartToplay = false;
	/**
	 * isFirstSong and isLastSong are computed by updateButtonEnable; when set, prev or next shows
	 * a toast instead of changing track.
	 */
	private boolean isFirstSong = false;
	private boolean isLastSong = false;
	/**
	 * Read from the "where" extra; startMusicPlay starts playback only for 0.
	 */
	private int     mWhereToPlayer;         //where to play


	private GestureDetector mGestureDetector;

	private static final int VOLUME_VIEW_HEIGHT = 145;

	/**
	 * Built with the application's media type when the activity is constructed; it is registered
	 * in onStart and unregistered in onStop, so it listens only while the screen is visible.
	 */
	private MusicAndVideoDeviceBroadcastReceiver mDisConnectDeviceBroadcastReceiver = new MusicAndVideoDeviceBroadcastReceiver(this,
			MSIApplication.getInstance().getMediaType());

	/**
	 * Shared buffer and formatter used by stringForTime, which empties the buffer before each
	 * format so results do not pile up.
	 */
	StringBuilder mFormatBuilder;
	Formatter     mFormatter;
	private MSIApplication	homeMediaApplication;
	private static final int SETTING = 5001;
	private static final int MANAGE_TV_PALYLIST = SETTING + 1;

	private String pushDevId;
	private RemoteControlUtil mRemoteControlUtil;
	// For Media Engine
	private IMediaPlayerControl mediaPlayer;
	
	/**
	 * Recreated on each onStart and unregistered in onStop.
	 */
	private SharedDeviceOnOffReceiver receiver;
	
	
	//recycle button icon
	int[]recycleIcons ={
			R.drawable.single_playr_normal,
			R.drawable.repeat_normal,
			R.drawable.pandom_normal,
			R.drawable.shuffle_normal,
			R.drawable.loop_normal,
	};
	
	
	/**
	 * Parallel to recycleIcons: both arrays are indexed by the play mode, so they must keep the
	 * same length and order.
	 */
	int[]recycleTexts = {
		R.string.button_single,
		R.string.button_re_one,
		R.string.button_order,
		R.string.button_re_normal,
		R.string.cycle_control,
	};

	/**
	 * Set by message 10002 and cleared by message 100. While it is set, the pause button plays the
	 * selected track again from 0 instead of resuming.
	 */
	private boolean isCompleted = false;
	// the volume bar's countdown ticker, ended in onDestroy
	private ProgressThread mProgressThread;
	/**
	 * Installed with the application in onCreate and onActivityResult, so code outside this class
	 * can post these codes. All handling runs on the main thread, which lets ProgressThread reach
	 * the views only through message 5.
	 */
	Handler      mHandler      = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 5: // 更新显示 控制工具栏 进度条 的倒计时处理
				mCtlBarCountDown--;
				if (mCtlBarCountDown < 0) {
					relativeLayoutVolume.setVisibility(View.INVISIBLE);

				}
				break;
			case 100: // 同步更新：播放一首后，更新button状态
				// A new track has started, so the pause button should resume again rather than
				// replay.
				isCompleted = false;
				updatePausePlay(); 				
				updateButtonEnable();
				break;
			case 102:// 更新curentTime and totalTime 以及 进度条	
				resetSeekBarProgress();										
				break;
			case 103: // 按钮状态：updateButtonEnable
				updateButtonEnable();	
				break;
			case 104: // 资源状态：updatePausePlay					
				updatePausePlay();								
				break;					
			case 10001:
				AppUtil.showCommonToast(MusicPlayerActivity.this, R.string.music_play_prompt, Toast.LENGTH_SHORT);  				
				break;
			case 10002:
				// Playback has finished: refresh the bar and icon, and make the next pause-button
				// press restart via play(path, 0).
				isCompleted = true;
				resetSeekBarProgress();	
				updatePausePlay();			
				break;					
				
			// Shows the unlinked icon; onResume sets it again from the selected renderer id.
			case 1037:
				linkFlag.setImageResource(R.drawable.unlink);				
				break;
			default:
				break;
			}
		}
	};

	OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// Drops any queued 1013 while the user drags; onStopTrackingTouch queues it again.
			mHandler.removeMessages(1013);
		}
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			Log.d(TAG, "onProgressChanged----------------------------------->");
			// The label is read from the engine's position, not from the progress value being
			// dragged.
			mPlayCurrTime.setText(stringForTime(mediaPlayer.getCurrentPosition()));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			long duration = MSIApplication.getInstance().getCurrPlayingMusicTotalTime();
			// Progress runs 0..1000, so it is scaled by the total time: progress 250 of a 200000
			// ms track seeks to 50000 ms. Long arithmetic keeps duration times progress from
			// overflowing an int.
			long newposition = (duration * bar.getProgress()) / 1000L;
			mediaPlayer.seekTo((int) newposition);
			resetSeekBarProgress();
			mPlayCurrTime.setText(stringForTime(mediaPlayer.getCurrentPosition()));
			mHandler.sendEmptyMessage(1013);
		}
	};
	//For pre play
	PrePlay prePlay  = PrePlayImpl.getInstance(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the shared engine's media type to 0 before its control is fetched below.
		MSIApplication.getInstance().getMediaPlayerEngine()
		.setmediatype(0);
		setContentView(R.layout.hmm_music_play_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//加载视图
		initView();	

		// Lets callbacks from outside this class post the codes handled by mHandler.
		MSIApplication.getInstance().setHandler(mHandler);
		mediaPlayer = MSIApplication.getInstance().getMediaPlayerEngine().getMediaPlayerControl();
		MSIApplication.getInstance().setMediaPlayControl(mediaPlayer);
		mediaPlayer.setplayenginecallback(MSIApplication.getInstance().playerCallback);
		
		Intent intent = getIntent();
		mWhereToPlayer    = intent.getIntExtra("where", 0);
		mCurrentPlayIndex = intent.getIntExtra("current_media_index", 0);
		Log.d(TAG, "mWhereToPlayer is !" + mWhereToPlayer);
		
		// Must follow initView, because it attaches listeners to views found there and sets the
		// cycle icon.
		initData();
		
		//开始播放
		isStartToplay = true;
	}


	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void initData() {	
		isBack = false;
		pushDevId = MSIApplication.getInstance().getSelectedTVRenderId();
		TouchEventListener mTouchEvent = new TouchEventListener();
		// The gesture detector receives the volume panel's touches through
		// TouchEventListener.onTouch.
		mGestureDetector = new GestureDetector(mTouchEvent);
		relativeLayoutVolume.setOnTouchListener(mTouchEvent);
		relativeLayoutVolume.setLongClickable(true);
		homeMediaApplication = MSIApplication.getInstance();
		initRecycleMode();
		if (mSeekBar != null) {
			mSeekBar.setOnSeekBarChangeListener(mSeekListener);
			// The seek bar works in per mille; onStopTrackingTouch and resetSeekBarProgress both
			// rely on this 0..1000 scale.
			mSeekBar.setMax(1000);
		}
		// Type 5 selects the ticking branch in ProgressThread.run; any other type returns at once.
		ProgressThread msg = new ProgressThread(mHandler, 5, null);
		msg.start();
		mProgressThread = msg;

		this.linkFlag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MusicPlayerActivity.this, DeviceChooseActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows the selected playlist entry's name without its last extension, or the MP3 title when
	 * there is no playlist entry.
	 */
	private void setMusicName() {
		MP3 mp3 = CommonFunctions.getCurrentMusicMsg(homeMediaApplication, mCurrentPlayIndex);
		if (mediaPlayer != null && mp3 != null) {
			Log(" mp3: " + mp3.toString());	
			// The name comes from AbstractPlaylist's selected position, not from
			// mCurrentPlayIndex; mp3 only gates the update and supplies the fallback title.
			int position = AbstractPlaylist.getAudioselected();
			if(AbstractPlaylist.getAudioplaylist() != null && AbstractPlaylist.getAudioplaylist().get(position) != null){
				// Splits on dots and joins all pieces but the last: "a.b.mp3" becomes "a.b". A
				// name with no dot gives one piece and is shown whole.
				String[] music=((Music)AbstractPlaylist.getAudioplaylist().get(position)).getName().split("\\.");
				if(music != null && music.length > 1){
					String name = null;
					int len = music.length;
					for(int i = 0; i < len -1; i ++){
						if(name == null){
							name = music[i];
						}else{
							name = name + "." + music[i];
						}
					}
					englist_album_name.setText(name);
				}else{
					englist_album_name.setText(((Music)AbstractPlaylist.getAudioplaylist().get(position)).getName());
				}
			}else{
				if(mp3.getTitle() != null && !mp3.getTitle().equals("")){	
					englist_album_name.setText(mp3.getTitle());	
				}
			}
		}
	}
	/**
	 * 开始调用 媒体播放
	 * 
	 * 参数：mWhereToPlayer=0 正常的浏览 进入Play状态，从历史记录播放
	 */
	private void startMusicPlay() {
		switch (mWhereToPlayer) {
		case 0:
				Log.d(TAG, "mCurrentPlayIndex is------>" + mCurrentPlayIndex);
				// The saved history position for this path is the start time; parseInt throws
				// unless getHistory returns digits.
				String str = (homeMediaApplication.getCurrPathMusicPlaylist().get(mCurrentPlayIndex)).getPath();
				int mTime  = Integer.parseInt((CommonFunctions.getHistory(str)));
				
				Log.d(TAG, "from mediaList into playactive!");
				MSIApplication.getInstance().setPlayingPostion(mCurrentPlayIndex);
				startMusicPlayList(mTime);
				break;
		default:
			break;
		}		
		Log.i(TAG, "  =====  end OnCreate====== . ");	
		//get focus for focus button
		linearyout_pause.requestFocus();//image button focus		
	}

	/**
	 * The views found here are used by initData and every handler case, so this must run before
	 * them.
	 */
	private void initView(){
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		mSeekBar = (SeekBar)findViewById(R.id.SeekBar_PlayerConsole);
		linearyout_pre = (LinearLayout)findViewById(R.id.linearLayout9);  
		linearyout_pause = (LinearLayout)findViewById(R.id.linearLayout10);			 		
		linearyout_next = (LinearLayout)findViewById(R.id.linearLayout11);		 		
		linearyout_cycle = (LinearLayout)findViewById(R.id.linearLayout12);
		linearyout_file_list = (RelativeLayout)findViewById(R.id.linearLayout13);  
		linearyout_files = (RelativeLayout)findViewById(R.id.linearLayout14);  
		relativeLayoutVolume = (RelativeLayout)findViewById(R.id.RelativeLayout_volume);
		linearyout_volume = (LinearLayout)findViewById(R.id.linearLayoutVolume);

		now_playing_button = (ImageView)findViewById(R.id.now_playing_button);
		cycle_control_button = (ImageView)findViewById(R.id.cycle_control_button);

		englist_album_name = (TextView)findViewById(R.id.englist_album_name);
		mPlayCurrTime = (TextView)findViewById(R.id.TextView_PlayerConsole_CurrentTime);
		mMustToalTime  = (TextView)findViewById(R.id.TextView_PlayerConsole_TotalTime);
		linkFlag = (ImageView)findViewById(R.id.link_flag);		
		setVolumeView = (SetVolumeView)findViewById(R.id.set_Volume_View);
		
		setVolumeView.setLocalMusic(true);

		linearyout_pre.setOnClickListener(this);
		linearyout_pause.setOnClickListener(this);
		linearyout_next.setOnClickListener(this);
		linearyout_cycle.setOnClickListener(this);
		linearyout_file_list.setOnClickListener(this);
		linearyout_files.setOnClickListener(this);
		linearyout_volume.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG,"onstart");
		// The first start after onCreate plays from history; later starts resume only if onPause
		// saw the track playing.
		if(isStartToplay){
			startMusicPlay();
		}else{
			if(isPlaying){
				mediaPlayer.resume();		
			}			
		}
		resetSeekBarProgress();
		// Registered here and removed in onStop, keeping registration paired with visibility.
		registerBroadcastReceiver();
	}

	protected void onPause() {
		Log.e(TAG,"onpause==============");
		super.onPause();
		// Taken before any pause below, so onStart can tell whether to resume.
		isPlaying = mediaPlayer.isPlaying();
		isStartToplay = false;
		// Back: save the position, pause, write the pre-play record for local files, then stop the
		// engine in finally. Other exits only pause and save. Both branches are skipped while the
		// playlist screen is open.
		if (isBack) {
			try {
				if(!toPlayListFlag){
					if(mediaPlayer.isPlaying()){
						int time = mediaPlayer
								.getCurrentPosition();
						saveTime(time);   				 	
					}else{
						saveTime(mMusicPauseTime);   				 	
					}
					if (mediaPlayer != null) {
						mediaPlayer.pause();
						now_playing_button.setImageResource(R.drawable.play_normal);	
					}	   		   		

					int index = AbstractPlaylist.getAudioselected();
					//write pre play info to file

					if( homeMediaApplication.getDevicetype() != 2
							&&AppUtil.isLocalMusicFile(((Music)AbstractPlaylist.getAudioplaylist().
									get(index)).getPath())) {
						CommonFunctions.writePrePlay(mMusicPauseTime,((Music)AbstractPlaylist.getAudioplaylist().
								get(index)).getPath(), index);   
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception is" + e.getMessage());
			} finally {
				// In finally, so the engine is stopped even when saving or writing throws.
				if(!toPlayListFlag){
					Log.e(TAG,"stop media player start........");
					if(mediaPlayer != null){
						mediaPlayer.stop();
					}
					Log.e(TAG,"stop media player end........");
				}
			}
		} else {
			if(!toPlayListFlag){
				Log.e(TAG,"leave and pause");
				// Pauses first and then reads the position, so the saved time is where playback
				// halted.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					int time = mediaPlayer
							.getCurrentPosition();
					saveTime(time);   				 	
				}else{
					saveTime(mMusicPauseTime);   				 	
				}
			}
		}


	}

	protected void onResume() {
		super.onResume();
		Log.e(TAG,"onresume");
		if(linkFlag != null){
			// The icon shows whether a TV renderer is selected; it is refreshed on each resume,
			// such as after returning from DeviceChooseActivity opened by this icon.
			if(MSIApplication.getInstance().getSelectedTVRenderId() != null){
				linkFlag.setImageResource(R.drawable.link_ok);					
			}else{
				linkFlag.setImageResource(R.drawable.unlink);										
			}		
		}

	}

	protected void onStop() {
		Log.e(TAG,"onstop==============");
		super.onStop();
		unregisterBroadcastReceiver();	
	}

	
	
	protected void onDestroy() {
		super.onDestroy();	
		Log.e(TAG, "   -------   onDestroy() ----------" );
		mProgressThread.interrupt();
	}

	public void onClick(View view ) {
		switch(view.getId()){
		case R.id.linearLayout9:
			// Previous is refused on the first entry as computed by updateButtonEnable; otherwise
			// the engine is stopped before the application moves back.
			if (!isFirstSong) {
				Log("   ============ homeMedia.preAudio =========== " );
				if(mediaPlayer != null){
					mediaPlayer.stop();
				}
				MSIApplication.getInstance()
				.preAudio();
			} else {
				AppUtil.showCommonToast(MusicPlayerActivity.this,
						R.string.first_song, Toast.LENGTH_SHORT);
			}			
			break;
		case R.id.linearLayout10:
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Remembers the position so it can be saved as history if the screen is left while
				// paused.
				mMusicPauseTime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
			}
			else if(mediaPlayer != null && !mediaPlayer.isPlaying()){
				// After completion, the selected track is played again from position 0 instead of
				// resumed.
				if(!isCompleted){
					mediaPlayer.resume();
				}else{
					String pathUrl = ((Music) AbstractPlaylist.getAudioplaylist().get(AbstractPlaylist.getAudioselected())).getPath();
					int timepoint = 0;
				  	MSIApplication.getInstance().play(pathUrl,timepoint);
					isCompleted = false;
				}
			}				
			updatePausePlay();
			break;
		case R.id.linearLayout11:
			if (!isLastSong) {
				Log("   ============ homeMedia.nextAudio() =========== " );
				if(mediaPlayer != null){
					mediaPlayer.stop();
				}
				MSIApplication.getInstance()
				.nextAudio(false);
			} else {
				AppUtil.showCommonToast(MusicPlayerActivity.this,
						R.string.final_song, Toast.LENGTH_SHORT);
			}			
			break;

		case R.id.linearLayout12:
			doChangeRecycleMode();
			break;

		case R.id.linearLayoutVolume:
			Log.d(TAG,"volume set");			
			// 1 keeps the panel open until the second tick of message 5 after this click.
			mCtlBarCountDown = 1;
			
			if (relativeLayoutVolume.isShown()) {
				relativeLayoutVolume.setVisibility(View.INVISIBLE);
				setVolumeView.setVisibility(View.INVISIBLE);
			} else {
				relativeLayoutVolume.setVisibility(View.VISIBLE);
				setVolumeView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.linearLayout14:
			// Needs a remote device; otherwise the user is asked to connect. Local playback is
			// paused before the push thread starts.
			mRemoteControlUtil = new RemoteControlUtil();
			if(mRemoteControlUtil.getRemoteMisDevice() != null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();				
				}
				new PushMusicToTV().start();

			}else {
				mRemoteControlUtil.ShowSetConnectConfirmDialog(MusicPlayerActivity.this);
			}
			break;
		case R.id.linearLayout13:
		     // Set before launching, so the onPause that follows keeps playback running.
		     toPlayListFlag = true;    
			Intent intent = new Intent(this, MusicPlayListActivity.class);			
			intent.putExtra("current_media_index", AbstractPlaylist.getAudioselected());
			// Request code 0 is the one onActivityResult handles.
			startActivityForResult(intent, 0);
			break;

		default:
			break;		
		}
		
		// Every click ends by queueing a play-icon refresh (104) and a seek bar and time refresh
		// (102); both run after this method returns.
		mHandler.sendEmptyMessage(104);
		mHandler.sendEmptyMessage(102);
		
	}

	private void updatePausePlay() {
		if (mediaPlayer.isPlaying()) {
			now_playing_button.setImageResource(R.drawable.pause_normal);
		}
		else {
			now_playing_button.setImageResource(R.drawable.play_normal);
		}
	}
	
	/**
	 * Next mode to apply. It starts at 1 and wraps back to 1 after the last index, so with five
	 * icons the presses give 1, 2, 3, 4, 1… Index 0 only appears through the saved mode in
	 * initRecycleMode.
	 */
	int mode = 1;
	private void doChangeRecycleMode(){
		
		if (mode == recycleIcons.length)
			mode = 1;
		
		Log.d(TAG,"Change Mode to: " + mode);
		
		if (null != cycle_control_button) {
			cycle_control_button.setImageResource(recycleIcons[mode]);
		}
		
	     Toast toast = Toast.makeText(getApplicationContext(), recycleTexts[mode], Toast.LENGTH_SHORT);
	     toast.setGravity(Gravity.CENTER, 0, 150);
	     toast.show();
		//save the mode.
		MSIApplication.getInstance().setPlaymode(mode);
		mode ++;
		//Update Button 
	 	mHandler.sendEmptyMessage(103);
	}
	
	private void initRecycleMode(){
		// The saved mode indexes recycleIcons directly, so it must lie in 0..4.
		cycle_control_button.setImageResource(recycleIcons[SharedPref.getPlayMode()]);
	}
	
	
	/**
	 *  Format time as: MM:SS (Minute:Second), or H:MM:SS when at least one hour
	 *  @param timeMs  time in ms
	 */
	private String stringForTime(int timeMs) {
		// 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as 1:02:05; 65000 ms gives
		// 01:05.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}
	
	/**
	 * 播放列表方式播放音乐
	 */
	private void startMusicPlayList(int time) {
		Log("Start:   startMusicPlayList   " );			
		// The playlist and index are set before play; the path played is then read from
		// AbstractPlaylist's selected entry rather than from mCurrentPlayIndex.
		MSIApplication.getInstance().setPlayListAndCurrentIndex(homeMediaApplication.getCurrPathMusicPlaylist(), mCurrentPlayIndex);
		MSIApplication.getInstance().play(((Music)AbstractPlaylist.getAudioplaylist().get(AbstractPlaylist.getAudioselected())).getPath(),time);
		Log.e(TAG,"========AbstractPlaylist.getAudioselected()===" + AbstractPlaylist.getAudioselected());	
		setMusicName();				
	}

	/**
	 * 
	 * @Function: updateButtonEnable  有关按钮资源状态
	 *
	 */
	private void updateButtonEnable() {

		// Both buttons stay enabled; the first and last limits are enforced by the flags that
		// onClick checks.
		linearyout_pre.setEnabled(true);
		linearyout_next.setEnabled(true);

		isFirstSong = false;
		isLastSong = false;
		int mCurrentPlayIndext = AbstractPlaylist.getAudioselected();
		int mTotalPlaySize = AbstractPlaylist.getAudioplaylist().size();

		// Modes 0, 1 and 2 flag the ends, while other modes leave both flags false so prev and
		// next are never refused. Index 0 is checked first, so a one-track list marks only first.
		switch (SharedPref.getPlayMode()) {
		case 0:
		case 1:
			if(mCurrentPlayIndext == 0){
				isFirstSong = true;
			}else if(mCurrentPlayIndext >= (mTotalPlaySize- 1)){
				isLastSong = true;
			}
			break;
		case 2:
			if(mCurrentPlayIndext == 0){
				isFirstSong = true;
			}else if(mCurrentPlayIndext >= (mTotalPlaySize- 1)){
				isLastSong = true;
			}
			break;
		default:
			break;
		}
	}

	private void Log(String msg) {
		Log.i(TAG, " TAG: " + msg);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "back1111111111");
		}
		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Marks a back exit before finish so the coming onPause stops the engine and writes
			// the pre-play record.
			isBack = true;
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key shows the dialog and still falls through to the default key handling.
			ShowMenuButtonDialog dialog = ShowMenuButtonDialog.CreateDialog(MusicPlayerActivity.this,R.layout.hmm_media_file_list_menu);
			dialog.show();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @Function: resetSeekBarProgress    更新curentTime and totalTime 以及 进度条
	 *
	 */
	private void resetSeekBarProgress(){
		int icurrentTime   = mediaPlayer.getCurrentPosition();
		int itotalTime = MSIApplication.getInstance().getCurrPlayingMusicTotalTime();
		// mCurrentPlayingTime is updated only while playing.
		if(mediaPlayer.isPlaying()){
			mCurrentPlayingTime = icurrentTime;
		}
		// A zero or negative total leaves the bar untouched and avoids dividing by zero.
		if(mSeekBar != null && itotalTime > 0){
			long pos=1000L*icurrentTime / itotalTime;
			// In the last second the bar is pinned full: a total of 200000 at current 199500 shows
			// 1000 instead of 997.
			if ((itotalTime - icurrentTime)<1000) {
				mSeekBar.setProgress(1000);
			} else {
				mSeekBar.setProgress((int)pos);
			}
		}		
		if (mMustToalTime != null) {
			mMustToalTime.setText(stringForTime(itotalTime));
		}
		// Also refreshes the title and play icon, so message 102 updates the whole display.
		setMusicName();
		updatePausePlay(); 
	}

	/**
	 * Passes the volume panel's touches to mGestureDetector. Every gesture callback returns false,
	 * so gestures only log and consume nothing.
	 */
	class TouchEventListener implements OnTouchListener,
	GestureDetector.OnGestureListener  {

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			float y = e.getY();
			Log.d("zjj", "on show press:" + y);
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			TCLLog.i(TAG, "onScroll---distanceX=" + distanceX + "distanceY" + distanceY);
			e2.getY();
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			e2.getY();
			return false;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	}

	private class ProgressThread extends Thread {
		Handler    handler;
		private Object mObj;
		private int msgType; 
		public ProgressThread(Handler h,int type,Object object ) {
			handler = h;
			msgType = type;
			mObj = object;
		}
		public void run() {
			switch (msgType) {
			case 5:
				// ticks the volume bar hide countdown every five seconds
				while (!isInterrupted()) {
					// Runs until onDestroy interrupts it. Each tick posts message 5.
					SystemClock.sleep(5*1000);
					Message msg = handler.obtainMessage();
					msg.what = 5;
					handler.sendMessage(msg);
				}
			default:
				break;

			}
		}
	}

	private void registerBroadcastReceiver() {
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Storage mount broadcasts carry a file: data URI, and a filter with no data scheme would
		// not match them.
		mFilter.addDataScheme("file");
		registerReceiver(mDisConnectDeviceBroadcastReceiver, mFilter);
		
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.removed"); // only deal with this action,others filter out
		// A new receiver is created on each start and given the handler so it can post to this
		// screen.
		receiver=new SharedDeviceOnOffReceiver(this,mHandler);					
		registerReceiver(receiver, filter);
	}

	private void unregisterBroadcastReceiver() {
		unregisterReceiver(mDisConnectDeviceBroadcastReceiver);
		unregisterReceiver(receiver);
	}

	public void saveTime(int mTime) {
		Log.i(TAG,"====== saveTime  mTime is  ========" + mTime);
		// History is keyed by the application's currently playing path, not by playlist index.
		CommonFunctions.setHistory(homeMediaApplication.getCurrPlayingMusicPath(), mTime);
	}

    public void onActivityResult(int requestCode,
    		int resultCode, Intent intent) {      
        Log.d(TAG, "result................");
         // Cleared first so later onPause calls pause and save normally again.
         toPlayListFlag = false;
        if(intent == null){
			Log.e(TAG,"intent is null===========");
        }
        if (requestCode == 0)    {
			// RESULT_OK means a track was chosen. The new index is played from 0 instead
			// of from its saved history. The try covers a null intent, since it is read without a
			// check.
			if(resultCode == RESULT_OK){
				try {
					mCurrentPlayIndex =  intent.getIntExtra("current_media_index", 0);	
					Log.e(TAG,"=========mCurrentPlayIndex===========" + mCurrentPlayIndex);	
					startMusicPlayList(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
    	// Installs this screen's handler with the application again after returning.
    	homeMediaApplication.setHandler(mHandler);
	}
	
	/**
	 * Sends the current path to the TV, then opens RemoteControlMain with the whole folder
	 * playlist as name/URL entries and the selected index; startActivity is called from this
	 * worker thread.
	 */
	private class PushMusicToTV extends Thread{
		public PushMusicToTV(){
		 
		}    		  
		@Override
		public void run() {
			mRemoteControlUtil.sendToTv(1,
					MSIApplication.getInstance().getCurrPlayingMusicPath());
			Log.d(TAG,"pushed audio path is  " + MSIApplication.getInstance().getCurrPlayingMusicPath() );
			Log.d(TAG,"hava push to" + pushDevId);
			ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry>();
			for(Music temp:MSIApplication.getInstance().getCurrPathMusicPlaylist()){
				PushedMediaEntry tempPushMedia = new PushedMediaEntry();
				tempPushMedia.setMediaName(temp.getName());
				tempPushMedia.setMediaURL(temp.getPath());
				pushMediaList.add(tempPushMedia);
			}		
			Intent toControlIntent = new Intent();
			toControlIntent.putExtra("control_type", 2);
			toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);
			toControlIntent.putExtra("playing_index", AbstractPlaylist.getAudioselected());
			toControlIntent.setClass(MusicPlayerActivity.this, RemoteControlMain.class);
			startActivity(toControlIntent);
		}
	}
}
