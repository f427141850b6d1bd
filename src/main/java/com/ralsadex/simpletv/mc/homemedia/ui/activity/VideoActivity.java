/*
 * Plays videos full screen in landscape through a media player engine owned by the application
 * object, taking the playlist from intent extras or from that object according to the device type.
 * The application's playing position is the shared index that next and previous, playback history
 * and the remote-control hand-off all read and update. The engine's callbacks show the control
 * overlay, hide the loading dialog, advance to the next item or close the activity, and they do
 * their UI work by posting messages to the handler. Lifecycle order matters: onStart loads the
 * saved resume time, onResume plays the current item, onTrackStart seeks to that time, and onPause
 * saves the position and stops. Two view stubs serve as overlays. Keys, taps and flings toggle
 * them, and isViewStub and viewId track which one is open.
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
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.MusicAndVideoDeviceBroadcastReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.VideoDownView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.VideoEnterView;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.video.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 视频播放界面。
 */
public class VideoActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {
    String                   TAG        = VideoActivity.class.getSimpleName();
    public VideoView            m_videoview;

    String                   strUrl;


    public ViewStub downViewStub;
    public ViewStub enterViewStub;
    public ViewStub mDownViewStub;
    /**
     * Set to true only by setViewStubVisibility. The back key, a second tap, setCloseViewStub and
     * the remote-control hand-off set it back to false. While it is true, flings and the plain key
     * handling are ignored.
     */
    public boolean isViewStub=false;
    private MSIApplication mMSIApplication;
    private VideoDownView mVideoDownView;
    public Timer timer;
    private VideoEnterView mVideoEnterView;
    /**
     * Comes from the "device_type" extra. Values 0 and 1 read the current-path playlist, 3 builds
     * a playlist from network extras, and any other value uses the share playlist.
     */
    public int m_devicetype=0;

    /**
     * Used only to choose the first item in onCreate. After that, navigation reads the
     * application's playing position instead.
     */
    int m_currplayindex=0;
    String m_currpath=null;
	String m_shareuuid=null;
	String m_sharefolderid=null;



	List<String> videoList = new ArrayList<String>();
	public List<Video> m_videolist = null;

	 public List<msi_mediainfo> m_sharevideolist = null;

    /**
     * Resume position in the player's position units. onStart loads it from history and saveTime
     * refreshes it. onTrackStart uses it once and then resets it to zero.
     */
    public int mTime=0;
    /**
     * Records which stub was shown last. When it is the down stub and an overlay is open,
     * onKeyDown hands every key to the down view.
     */
    private int viewId;
    private static final int MSG_FINISH_ACTIVITY = 1001;


	 /** 手势识别类 */
    private GestureDetector mGestureDetector;

	 /** 滑动的最小距离 */
    private static final int FLING_MIN_DISTANCE = 50;

    /** 滑动的最小速度 */
    private static final int FLING_MIN_VELOCITY = 0;
	 IMediaPlayerControl mediaPlayer;
	    /**
	     * Callbacks from the player engine. Overlay and dialog changes go through mHandler
	     * messages: 10003 shows the enter overlay, 1012 hides the dialog, and MSG_FINISH_ACTIVITY
	     * closes the activity.
	     */
	    public IPlayerEngineCallback playerCallback = new IPlayerEngineCallback(){

			@Override
			public void onTrackStart() {
				// A seek happens only for a positive saved time. Zeroing mTime afterwards means
				// later tracks in the playlist start from the beginning.
				if(mTime>0){
					mediaPlayer.seekTo(mTime);
				}
				Log.i(TAG, "====== onTrackStart mTime ======" + mTime);
				mTime = 0;

				Log.i(TAG, "====== onTrackStart  mediaPlayer.getState()========" + mediaPlayer.getState());


				// 显示播放控制界面
				mHandler.sendEmptyMessage(10003);


			}

			@Override
			public void onTrackStop() {

			}

			@Override
			public void onTrackProgress(int arg0) {
				Log.i(TAG, "======  onTrackProgress  ========" + arg0);
				// 隐藏进度条
				mHandler.sendEmptyMessage(1012);
			}

			@Override
			public void onTrackPause() {

			}

			@Override
			public void onTrackCompleted() {
				Log.i(TAG, "====== onTrackCompleted   ========");
				// 获取播放位置、媒体列表
				if(mMSIApplication!=null){
					int position = mMSIApplication.getPlayingPosition();

					List<Video> mPathList = mMSIApplication.getCurrpathvideoplaylist();
					// The index is bounds-checked before get. The finished item's history entry is
					// deleted so it starts from zero next time. The result is only logged.
					boolean mIsSuccess = mPathList != null && position >= 0 && position < mPathList.size()
							&& CommonFunctions.deleteHistory(mPathList.get(position).getPath());

					if(mIsSuccess){
						Log.i(TAG, "====== success delete!   ========");
					}
				}



				// Advances to the next item, or closes the activity when the last item has
				// finished.
				playNex();

			}

			@Override
			public void onTrackBuffering(int arg0) {

			}

			@Override
			public void onTrackSeekComplete() {

			}

			@Override
			public void onTrackError(int arg0) {
				hideDialog();
				AppUtil.showVideoToast(VideoActivity.this, R.string.video_play_prompt, 0);
				// The toast stays up for 2000 ms before the delayed message closes the activity.
				mHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, 2000);
			}

			@Override
			public void onTrackInfo(int arg0) {
				Log.d(TAG, "ontrackinfo code:" + arg0);
			}
	    };
	    AlertDialog mpb;

	    MyHandler mHandler=new MyHandler();
	    /**
	     * Built when the activity is created, using the application's current media type. onStart
	     * registers it and onStop unregisters it, so the two calls stay paired.
	     */
	    private MusicAndVideoDeviceBroadcastReceiver mDisConnectDeviceBroadcastReceiver = new MusicAndVideoDeviceBroadcastReceiver(
				this, MSIApplication.getInstance().getMediaType());
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 10003:

				 // A null mVideoEnterView means no view has been supplied yet through
				 // setVideoEnterView, so the stub is inflated. Otherwise the existing view is
				 // refreshed with initView.
				 if(mVideoEnterView == null){
	            	enterViewStub.inflate();
	            }else{
	            	mVideoEnterView.initView();
	            }
	            viewId = R.id.viewStub_enter;
	            setViewStubVisibility(viewId);
				break;
			case MSG_FINISH_ACTIVITY:
				VideoActivity.this.finish();
				break;
			case 1012:
				hideDialog();
				break;
			default:
				break;
			}

		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.i(TAG, "====== onCreate   ========");

		Intent intent = getIntent();


		strUrl = intent.getStringExtra("KEY_CURRENT_VIDEO_PICKED_URL");

		m_devicetype = intent.getIntExtra("device_type", 0);
		mMSIApplication = MSIApplication.getInstance();
		// Sets the engine's media type before the control is fetched and playback starts.
		mMSIApplication.getMediaPlayerEngine().setmediatype(1);

        setContentView(R.layout.hmm_video_view);
		m_videoview = (VideoView) findViewById(R.id.surface_view);
		m_videoview.requestFocus();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Making the view long-clickable lets it consume the down event. The move and up events
		// that fling and tap detection need then keep arriving, even though onDown returns false.
		mGestureDetector = new GestureDetector(this);
        m_videoview.setOnTouchListener(this);
        m_videoview.setLongClickable(true);

        mediaPlayer = mMSIApplication.getMediaPlayerEngine().getMediaPlayerControl();
	    // The callback must be attached before play so that onTrackStart and onTrackProgress reach
	    // this activity.
	    mediaPlayer.setplayenginecallback(playerCallback);
		// 设备类型：0、1为本地/USB，3为网络
		if ((m_devicetype==0) || (m_devicetype == 1)) {
			m_currpath = intent.getStringExtra("current_path");
        	m_currplayindex = intent.getIntExtra("current_media_index", 0);


        	m_videolist = mMSIApplication.getCurrpathvideoplaylist();

        	// Assumes the application playlist is non-null and that current_media_index is within
        	// its bounds.
        	play(m_videolist.get(m_currplayindex).getPath());
		}else if(m_devicetype==3){
			intent.getStringExtra("opennetwork_deviceid");
			videoList = getIntent().getStringArrayListExtra("opennetwork_playlist");
			String strtitle = getIntent().getStringExtra("opennetwork_videotitle");
			// Every entry gets the same title and one URL from the list. The list and index 0 are
			// stored on the application so the navigation and history methods read this playlist.
			// With a null or empty list, nothing is played here.
			if(videoList!=null && videoList.size()>0){
				m_videolist = new ArrayList<Video>();
				for (int j = 0; j < videoList.size(); j++) {
					Video video = new Video();
					video.setName(strtitle);
					video.setPath(videoList.get(j));
					m_videolist.add(video);
				}

				mMSIApplication.setCurrpathvideoplaylist(m_videolist);
				m_currplayindex=0;
			mMSIApplication.setPlayingPostion(m_currplayindex);
			mMSIApplication.setDevicetype(0);
	        	play(m_videolist.get(m_currplayindex).getPath());
			}
		}else{
			m_shareuuid = intent.getStringExtra("share_device_uuid");
        	m_sharefolderid = intent.getStringExtra("share_folder_id");
        	m_currplayindex = intent.getIntExtra("current_media_index", 0);


        	m_sharevideolist = mMSIApplication.getSharepathvideoplaylist();

        	// Share items are played by URI rather than by path.
        	play(m_sharevideolist.get(m_currplayindex).getURI());
		}
        enterViewStub = (ViewStub) findViewById(R.id.viewStub_enter);
        downViewStub = (ViewStub) findViewById(R.id.viewStub_down);
        // The spinner stays up until the first progress report or an error calls hideDialog.
        showDialog();
	}

    @Override
    protected void onPause() {
        super.onPause();
         // Saving comes before stop, so the position is read while the player still holds it.
         saveTime();
	     mediaPlayer.stop();


    }
	/**
	 * 保存播放历史
	 */
	public void saveTime(){
		if(mediaPlayer != null){
	          mTime = mediaPlayer.getCurrentPosition();
	          long duration = mediaPlayer.getDuration();
			// A position within 5000 of the end is stored as 0. For example, a duration of 600000
			// and a position of 597000 gives 3000, which is below 5000, so a nearly finished video
			// restarts from the start.
			if((duration - mTime) < 5000){
  			  mTime = 0;
  		   }
			Log.i(TAG, "====== saveTime  mTime is  ========" + mTime);

			// The key comes from getCurVideoUrl, which always reads the current-path playlist.
			CommonFunctions.setHistory(getCurVideoUrl(), mTime);
			}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Closes both overlays on every start, so the screen is clear when returning from another
		// activity.
		setCloseViewStub();
		registerBroadcastReceiver();
		mediaPlayer.setplayenginecallback(playerCallback);
		// Runs before onResume plays, so onTrackStart sees this value. parseInt expects getHistory
		// to return a numeric string and throws NumberFormatException otherwise.
		mTime = Integer.parseInt(CommonFunctions.getHistory(getCurVideoUrl()));
		Log.i(TAG, "====== onStart mTime ======" + mTime);

	}
	@Override
	protected void onResume() {

		Log.e(TAG, "onresume");
		// Replays the item at the application's playing position. Together with the stop in
		// onPause, this makes returning to the activity resume from mTime.
		if(AppUtil.getSDAndUsbType()){
			play(getCurVideoUrl());
		}else{
			play(mMSIApplication.getSharepathvideoplaylist().get(mMSIApplication.getPlayingPosition()).getURI());
		}
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		mediaPlayer.stop();
		if(mediaPlayer != null){
			// Detaching the callback after stop keeps engine events from reaching this activity
			// while it is not visible.
			mediaPlayer.setplayenginecallback(null);
		}
		Log.e(TAG, "====== onStop   ========");
		unregisterBroadcastReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is only present if something supplied one through setTimer.
		if(timer != null){
			timer.cancel();
		}
		mediaPlayer.stop();
		Log.e(TAG, "====== onDestroy   ========");
	}

	/**
	 * 播放指定地址的媒体
	 * @param url
	 */
	public void play(String url){
		Log.i(TAG,"  url  =========  '" + url);
		// Playback is rendered into the activity's VideoView.
		mediaPlayer.play(url, m_videoview);
	}

	public void setVideoDownView(VideoDownView videoDownView) {
		mVideoDownView = videoDownView;
	}

	public void setVideoEnterView(VideoEnterView videoEnterView) {
		mVideoEnterView = videoEnterView;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG,"onKeyDown");
		if (isViewStub && viewId == R.id.viewStub_down) {
			// While the down overlay is open, it receives every key, including back.
			return mVideoDownView.onKeyDown(keyCode, event);
		}
		else
		{
			// Back closes both overlays and consumes the key instead of leaving the activity.
			if(isViewStub && keyCode == KeyEvent.KEYCODE_BACK){
				isViewStub = false;
	            downViewStub.setVisibility(View.GONE);
	            enterViewStub.setVisibility(View.GONE);

	            return true;
			}
			else if(!isViewStub)
			{
				switch (keyCode) {
				// With no overlay open, DPAD down shows the down overlay and the key still goes to
				// the default handling.
				case KeyEvent.KEYCODE_DPAD_DOWN:


			        if(mVideoDownView == null){
			        	downViewStub.inflate();
			        }else{
			        	mVideoDownView.initView();
			        }
			        viewId = R.id.viewStub_down;
			        setViewStubVisibility(viewId);
			        return super.onKeyDown(keyCode, event);
				case KeyEvent.KEYCODE_DPAD_CENTER:
				// Center and Enter open the enter overlay, and the key still goes to the default
				// handling.
				case KeyEvent.KEYCODE_ENTER:

					 if(mVideoEnterView == null){
			            	enterViewStub.inflate();
			            }else{
			            	mVideoEnterView.initView();
			            }
			            viewId = R.id.viewStub_enter;
			            setViewStubVisibility(viewId);

					return super.onKeyDown(keyCode, event);
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * The enter case calls mVideoEnterView directly, so setVideoEnterView must have supplied the
	 * view before this runs.
	 */
	private void setViewStubVisibility(int key){
		isViewStub = true;
		switch (key) {
		case R.id.viewStub_down:
			downViewStub.setVisibility(View.VISIBLE);
			break;
		case R.id.viewStub_enter:
			enterViewStub.setVisibility(View.VISIBLE);
			mVideoEnterView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setCloseViewStub(){
		isViewStub = false;
        downViewStub.setVisibility(View.GONE);
        enterViewStub.setVisibility(View.GONE);
	}

	public IMediaPlayerControl getMediaPlayer() {
		return mediaPlayer;
	}

	public VideoView getVideoView() {
		return m_videoview;
	}
	/**
	 * 显示进度条界面
	 */
	 public void showDialog() {
		 // show() is called before setContentView, which replaces the dialog's content with a
		 // spinner using the custom progress drawable. mpb keeps only the latest dialog.
		 mpb = new AlertDialog.Builder(this).show();
		 ProgressBar progress=new ProgressBar(this);
		 progress.setIndeterminate(true);
		 progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
		 mpb.setContentView(progress);
	}
	 /**
	  * 隐藏进度条界面
	  */
	 private void hideDialog(){
		 if(mpb!=null){
			 mpb.dismiss();
		 }
	 }

	public void playNex()
	{
		Log.i(TAG,"===========  playNex  '");
		int m_playindex = mMSIApplication.getPlayingPosition();
		if(AppUtil.getSDAndUsbType())
		{
			// At or past the last index the activity closes. With 3 items, index 2 finishes and
			// index 1 moves to 2. An empty list gives size-1 = -1, so index 0 also finishes.
			if(m_playindex>=mMSIApplication.getCurrpathvideoplaylist().size()-1)
			{
				finish();
			}
			else
			{
				m_playindex++;
				mMSIApplication.setPlayingPostion(m_playindex);
			      // The current item is stopped before the next one is played.
			      mediaPlayer.stop();

				play(mMSIApplication.getCurrpathvideoplaylist().get(m_playindex).getPath());
				Log.i(TAG,"===========  playNex  '" + mMSIApplication.getCurrpathvideoplaylist().get(m_playindex).getPath() );
			}
		}
		else
		{
			if(m_playindex>=mMSIApplication.getSharepathvideoplaylist().size()-1)
			{
				finish();
			}
			else
			{
				m_playindex++;
				mMSIApplication.setPlayingPostion(m_playindex);
			      mediaPlayer.stop();

				play(mMSIApplication.getSharepathvideoplaylist().get(m_playindex).getURI() );
			}
		}
	}
	/**
	 * Cancels any timer already held, so at most one timer is kept at a time.
	 */
	public void setTimer(Timer mTimer)
	{
		if(timer!=null)
			timer.cancel();
		timer = mTimer;
	}
	public Timer getTimer()
	{
		return timer;
	}

	private void registerBroadcastReceiver() {
		// Media mount and removal broadcasts carry file URIs as data, and a filter without the
		// "file" scheme would not match them.
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		mFilter.addAction("android.intent.action.MEDIA_EJECT");
		mFilter.addDataScheme("file");
		registerReceiver(mDisConnectDeviceBroadcastReceiver, mFilter);
	}

	private void unregisterBroadcastReceiver() {
		unregisterReceiver(mDisConnectDeviceBroadcastReceiver);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		  // 触屏点移动距离大于最小距离时的action分支
        	TCLLog.i(TAG, "onFling");
        // The vertical check comes first, so a fling that moves down by more than 50 opens the
        // down overlay even if it also moves sideways. Because FLING_MIN_VELOCITY is 0, any
        // nonzero speed passes.
        if ((e2.getY() -  e1.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            // 手指在屏幕上y方向下移

        			TCLLog.i(TAG, "onFling-1-e1.getY() - e2.getY()--" + (e2.getY() -  e1.getY()));
        		if(!isViewStub){

        			if(m_devicetype==0||m_devicetype==1){
        				// Refreshes the local reference to the application playlist for local and
        				// USB sources before the down view is shown.
        				m_videolist = mMSIApplication.getCurrpathvideoplaylist();
        				}
        			 if(mVideoDownView == null){
        		        	downViewStub.inflate();
        		        }else{
        		        	mVideoDownView.initView();
        		        }
        		        viewId = R.id.viewStub_down;
        		        setViewStubVisibility(viewId);
        		}

        } else if ((e1.getX() -  e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // 手指在屏幕上x方向左滑动
        		TCLLog.i(TAG, "onFling-1-e1.getX() - e2.getX()--" + (e1.getX() - e2.getX()));
        	if(!isViewStub){
        		playPre();
        }
        } else if ((e2.getX() -  e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // 手指在屏幕上x方向右滑动
        		TCLLog.i(TAG, "onFling-2-e1.getX() - e2.getX()--" + (e1.getX() - e2.getX()));
        	if(!isViewStub){
            playNext();
        }
        }
		return false;
	}

	public void onLongPress(MotionEvent e) {
			TCLLog.i(TAG, "onLongPress");
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
			TCLLog.i(TAG, "onScroll");
		return false;
	}

	public void onShowPress(MotionEvent e) {
			TCLLog.i(TAG, "onShowPress");
	}

	public boolean onSingleTapUp(MotionEvent e) {
			TCLLog.i(TAG, "onSingleTapUp");

			TCLLog.i(TAG, "onShowPress");
		Log.e(TAG,"yyyy"+e.getY());
		// Taps in the top 100 pixels are ignored. Lower taps toggle the enter overlay: they open
		// it when nothing is shown and close both overlays otherwise.
		if(e.getY()>100){
			if(!isViewStub){

				 if(mVideoEnterView == null){
		            	enterViewStub.inflate();
		            }else{
		            	mVideoEnterView.initView();
		            }
		            viewId = R.id.viewStub_enter;
		            setViewStubVisibility(viewId);
				}
				else
				{
					isViewStub = false;
		            downViewStub.setVisibility(View.GONE);
		            enterViewStub.setVisibility(View.GONE);
				}
		}

		return false;
	}
	private void playPre(){
		int m_playindex = mMSIApplication.getPlayingPosition();
		// At index 0 nothing happens. Otherwise the position is updated first and then the
		// previous item plays from the list that matches the source type.
		if(m_playindex>0){

				m_playindex--;
				mMSIApplication.setPlayingPostion(m_playindex);
			if(AppUtil.getSDAndUsbType()){
				getMediaPlayer().stop();
				play(mMSIApplication.getCurrpathvideoplaylist().get(m_playindex).getPath());
			}else{

				getMediaPlayer().stop();
				play( mMSIApplication.getSharepathvideoplaylist().get(m_playindex).getURI());
			}

		}

	}


	private void playNext() {

		int m_playindex = mMSIApplication.getPlayingPosition();

		if(AppUtil.getSDAndUsbType()){

			// A null list or the last item returns without closing, unlike playNex, which finishes
			// the activity at the end.
			if(mMSIApplication.getCurrpathvideoplaylist() == null
					|| mMSIApplication.getCurrpathvideoplaylist().size() <= m_playindex+1){
				// 已是最后一个视频
				return;
			}else{
				getMediaPlayer().stop();

				m_playindex++;
				mMSIApplication.setPlayingPostion(m_playindex);
				play(mMSIApplication.getCurrpathvideoplaylist().get(m_playindex).getPath());

			}
		}else{

			if(mMSIApplication.getSharepathvideoplaylist() == null
					||mMSIApplication.getSharepathvideoplaylist().size() <= m_playindex+1){

				return;
			}else{
				getMediaPlayer().stop();
				m_playindex++;
				mMSIApplication.setPlayingPostion(m_playindex);
					play( mMSIApplication.getSharepathvideoplaylist().get(m_playindex).getURI());

			}
		}
	}

	/**
	 * Closes the enter overlay, saves the resume time, and converts the active playlist into
	 * entries of name and URL for the remote-control screen. A null playlist yields an empty list.
	 */
	public void StartVideoRemoteControlActivity(String mVideoName)
	{
		if(isViewStub)
        {
			isViewStub = false;
            enterViewStub.setVisibility(View.GONE);
        }

	    saveTime();
		int m_playindex = mMSIApplication.getPlayingPosition();

		ArrayList<PushedMediaEntry> pushMediaList=new ArrayList<PushedMediaEntry>();

		if(AppUtil.getSDAndUsbType())
		{
			if(mMSIApplication.getCurrpathvideoplaylist()!=null){
				for(Video temp : mMSIApplication.getCurrpathvideoplaylist()){
				PushedMediaEntry tempPushMedia=new PushedMediaEntry();
				tempPushMedia.setMediaName(temp.getName());
				tempPushMedia.setMediaURL(temp.getPath());
				pushMediaList.add(tempPushMedia);
				}
			}



		}
		else
		{
			if(mMSIApplication.getSharepathvideoplaylist()!=null){
				for(msi_mediainfo temp : mMSIApplication.getSharepathvideoplaylist()){
					PushedMediaEntry tempPushMedia=new PushedMediaEntry();
					tempPushMedia.setMediaName(temp.getName());
					tempPushMedia.setMediaURL(temp.getURI());
					pushMediaList.add(tempPushMedia);
				}
			}
		}

		Intent toControlIntent =new Intent();
		toControlIntent.putExtra("playing_index", m_playindex);
		toControlIntent.putExtra("control_type", 1);
		// Passes the current item's index and the live playback position so the remote screen can
		// pick up where playback is.
		toControlIntent.putExtra("playing_position", getMediaPlayer().getCurrentPosition());
		toControlIntent.putParcelableArrayListExtra("play_list",pushMediaList);
		toControlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toControlIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		toControlIntent.setClass(VideoActivity.this, RemoteControlMain.class);
		startActivity(toControlIntent);
		// Pauses local playback after the remote-control screen is started, but only if something
		// is playing.
		if(getMediaPlayer().isPlaying())
		{
			getMediaPlayer().pause();
		}

	}

	/**
	 * Reads the current-path playlist at the application's playing position and returns null when
	 * that list is null. This value serves as the history key for saving and loading resume times.
	 */
	private String getCurVideoUrl(){
		String mUrl = null;
		int m_playindex = mMSIApplication.getPlayingPosition();
		if(mMSIApplication.getCurrpathvideoplaylist() != null){
			mUrl = mMSIApplication.getCurrpathvideoplaylist().get(m_playindex).getPath();
		}
			TCLLog.i(TAG, "getCurVideoUrl---mUrl = " + mUrl);
		return mUrl;
	}
}
