/*
 * Drives the on-screen playback console for the video activity. It binds the console views and
 * keeps the seek bar and time labels in step with the activity's media player through a handler
 * message that re-posts itself every second. It turns seeks and button clicks into player calls,
 * playlist moves, volume-panel toggles or a hand-off to a TV. The playlist and playing index live
 * in the application singleton, read from the SD/USB list or the share-path list depending on
 * AppUtil.getSDAndUsbType(). Clicks, user seeks and touch-downs schedule a 5-second task that
 * closes the view through the activity, or schedules itself again while paused.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SetVolumeView;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.VideoActivity;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The enter (control) view of video playback.
 */
public class VideoEnterView extends FrameLayout implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/** TCLLog tag */
	private String TAG = VideoEnterView.class.getName();

	// *********************************************//
	// Variable //
	// *********************************************//
	/** mSeekListener mSeekListener */
	SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// The bar runs from 0 to 1000, so progress is a per-mille share of the duration.
		// Programmatic setProgress calls arrive with fromUser false and only refresh the display.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.d(TAG, "onProgressChanged----------------------------------->");
			// Only a user move seeks the player and schedules a new hide check, so the view stays
			// up while the user adjusts the position.
			if (fromUser) {
				timeComputer();
				long duration = mContext.getMediaPlayer().getDuration();
				// Worked example: progress 250 with a 200000 ms duration gives 250 * 200000 / 1000
				// = 50000 ms. The long duration keeps the product from overflowing int.
				long newposition = progress * duration / 1000L;
				mContext.getMediaPlayer().seekTo((int) newposition);
				TextViewPlayerConsoleCurrentTime.setText(stringForTime(mContext
						.getMediaPlayer().getCurrentPosition()));
			}
			// Runs for every change, snapping the bar back to the player's actual position, which
			// may differ from the requested one after seekTo.
			resetSeekBarProgress();
			TextViewPlayerConsoleCurrentTime.setText(stringForTime(mContext
					.getMediaPlayer().getCurrentPosition()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the once-a-second refresh while the thumb is held, so the handler does not
			// pull the bar away from the user's finger.
			mDragging = true;
			EnterHandler.removeMessages(1013);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The final seek uses the bar's resting value, then restarts the refresh loop that
			// onStartTrackingTouch cancelled.
			timeComputer();
			mDragging = false;
			long duration = mContext.getMediaPlayer().getDuration();
			long newposition = seekBar.getProgress() * duration / 1000L;
			mContext.getMediaPlayer().seekTo((int) newposition);
			resetSeekBarProgress();
			EnterHandler.sendEmptyMessage(1013);
		}
	};
	/** TextViewPlayerConsoleCurrentTime current time */
	private TextView TextViewPlayerConsoleCurrentTime;
	/** TextViewPlayerConsoleTotalTime total time */
	private TextView TextViewPlayerConsoleTotalTime;
	/** SeekBar_PlayerConsole Seek bar for display play process */
	private SeekBar SeekBar_PlayerConsole;

	private TextView mVideoName;

	/** mDragging */
	boolean mDragging;
	/** mFormatBuilder Builder */
	StringBuilder mFormatBuilder;
	/** mFormatter Formatter */
	Formatter mFormatter;
	/** mVolumeRed volume red */
	private ImageView mVolumeRed;
	/** mll_volume volume red LinearLayout */
	private LinearLayout mll_volume;

	/** BACK */
	private static final int BACK = 12378;


	/** mButtonNext Next video */
	private LinearLayout mButtonNext;
	/** mButtonPlay Play and pause video */
	private ImageView mButtonPlay;


	private ImageView mPauseView; //中间的暂停按钮

	/** mButtonPrevious Previous video */
	private LinearLayout mButtonPrevious;
	/** mButtonVolume Set volume button */
	private LinearLayout mButtonVolume;
	/** mButtonTV TV */
	private RelativeLayout mButtonTV;


	/** mRelativeLayoutVolume Set volume layout */
	RelativeLayout mRelativeLayoutVolume;

	private String mRemoteDevId;

	/** mContext Context Video activity */
	private VideoActivity mContext;

	/** EnterViewListener Button listener */
	private EnterViewListener viewLinstener = new EnterViewListener();

	/**
	 * Read by MyTaskEnter on the timer thread; while true the console is kept open instead of
	 * being closed.
	 */
	boolean isPause;

	private RemoteControlUtil mRemoteControlUtil = new RemoteControlUtil();

	private static final int VOLUME_VIEW_HEIGHT = 145;

	int focusFlag;
	boolean hasFocusPlay;
	private LinearLayout mPlay;
	private SetVolumeView setVolumeView;
	private GestureDetector mGestureDetector;

	// *********************************************//
	// Method //
	// *********************************************//
	/**
	 * 
	 * VideoEnterView: Constructor of VideoEnterView
	 */
	public VideoEnterView(Context context) {
		super(context);
		// Every constructor casts the context, so this view can only be inflated inside a
		// VideoActivity; any other host throws ClassCastException.
		mContext = (VideoActivity) context;
	}

	/**
	 * 
	 * VideoEnterView: Constructor of VideoEnterView
	 */
	public VideoEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (VideoActivity) context;

	}

	/**
	 * 
	 * VideoEnterView: Constructor of VideoEnterView
	 */
	public VideoEnterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = (VideoActivity) context;
	}

	/**
	 * 
	 * Label name: onFinishInflate Description: Called when all the internal
	 * views are re-inflated Parameters: void
	 */
	@Override
	protected void onFinishInflate() {
		Log.i(TAG, "======== onFinishInflate  ");
		// Views must be bound before the activity gets the reference and before initView, which
		// reads the seek bar, buttons and volume layout.
		findAndInitViews();
		mContext.setVideoEnterView(VideoEnterView.this);
        initView();
	}

	/**
	 * 
	 * Label name: initView
	 */
	public void initView() {
		// Fills the bar and total time, starts the refresh loop, sets the play/pause icon from the
		// player's state and schedules the first hide check.
		resetSeekBarProgress();
		EnterHandler.sendEmptyMessage(1013);
		SeekBar_PlayerConsole.requestFocus();
		if (mContext.getMediaPlayer().isPlaying()) {
			mButtonPlay.setImageResource(R.drawable.pause_normal);
		} else {
			mButtonPlay.setImageResource(R.drawable.play_normal);
		}
		timeComputer();
		VideoEnterView.this.setVisibility(View.VISIBLE);
		mRelativeLayoutVolume.setVisibility(View.GONE);


        // The volume control is taken from this layout and switched to local-music mode.
        setVolumeView = (SetVolumeView)findViewById(R.id.set_Volume_View);
        setVolumeView.setLocalMusic(true);
        
        // The detector forwards events to this view's OnGestureListener methods; onTouch feeds it.
        mGestureDetector = new GestureDetector(this);
		// While playing, the centre pause image and title are hidden. When not playing, they keep
		// their layout state.
		if (mContext.getMediaPlayer().isPlaying()) {
			setPauseShow(false);
		}
	}

	/** Bind and find view
	 * Label name: void<br>
	 */
	private void findAndInitViews() {
		TextViewPlayerConsoleTotalTime = (TextView) findViewById(R.id.TextView_PlayerConsole_TotalTime);
		TextViewPlayerConsoleCurrentTime = (TextView) findViewById(R.id.TextView_PlayerConsole_CurrentTime);
		mVideoName = (TextView) findViewById(R.id.video_title);

		mFormatBuilder = new StringBuilder();
		// One builder is shared by all stringForTime calls, formatted with the device's default
		// locale.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		SeekBar_PlayerConsole = (SeekBar) findViewById(R.id.SeekBar_PlayerConsole);

		if (SeekBar_PlayerConsole != null) {
			if (SeekBar_PlayerConsole instanceof SeekBar) {
				((SeekBar) SeekBar_PlayerConsole)
						.setOnSeekBarChangeListener(mSeekListener);
			}
			// Sets the per-mille scale that the seek and reset arithmetic rely on.
			SeekBar_PlayerConsole.setMax(1000);
		}

		mVolumeRed = (ImageView) findViewById(R.id.ImageView_red);
		mRelativeLayoutVolume = (RelativeLayout) findViewById(R.id.RelativeLayout_volume);
		mll_volume = (LinearLayout) findViewById(R.id.ll_volume);

		// The left padding of the volume row is derived from the display width with integer
		// division before the 3.5 factor.
		Display display = mContext.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		Log.e(TAG, "width: " + width);
		int left = width;
		if (left == 480) {
			// Worked example: width 480 gives (470 / 5) = 94, 94 * 3.5 = 329, then 329 - 20 + 5 =
			// 314.
			left = (int) (((left - 10) / 5) * 3.5) - 20 + 5;
		} else {
			// Worked example: width 1080 gives (1062 / 5) = 212, 212 * 3.5 = 742, then 742 - 30 +
			// 9 = 721.
			left = (int) (((left - 18) / 5) * 3.5) - 30 + 9;
		}

		mll_volume.setPadding(left, 0, 0, 0);

		mButtonPrevious = (LinearLayout) findViewById(R.id.Button_Preview);
		mButtonPlay = (ImageView) findViewById(R.id.Button_play);
		mButtonNext = (LinearLayout) findViewById(R.id.Button_next);
		mButtonVolume = (LinearLayout) findViewById(R.id.Button_volume);
		
		mPauseView = (ImageView) findViewById(R.id.pause_view);
		mButtonTV = (RelativeLayout) findViewById(R.id.Button_TV);
		mPlay = (LinearLayout) findViewById(R.id.Play_pause);


		// All five controls share one listener, which tells them apart by view id.
		mButtonPrevious.setOnClickListener(viewLinstener);
		mPlay.setOnClickListener(viewLinstener);
		mButtonNext.setOnClickListener(viewLinstener);
		mButtonVolume.setOnClickListener(viewLinstener);
		mButtonTV.setOnClickListener(viewLinstener);
	}


	public void setRemotePlayList(){
		// Publishes the current playlist and index for the remote-control screen. Share-path
		// entries are converted to Video objects, with the URI stored as the path.
		int m_playindex = MSIApplication.getInstance().getPlayingPosition();
		List<Video> mPlayList = null;
		// If the chosen source list is null, mPlayList stays null and null is what gets stored.
		if(AppUtil.getSDAndUsbType()){
			if(MSIApplication.getInstance().getCurrpathvideoplaylist()!=null){
				mPlayList = MSIApplication.getInstance().getCurrpathvideoplaylist();
			}
		}else{
			if(MSIApplication.getInstance().getSharepathvideoplaylist()!=null ){
				List<msi_mediainfo> mediaInfoList = MSIApplication.getInstance().getSharepathvideoplaylist();
				mPlayList = new ArrayList<Video>();
				for (int i = 0; i < mediaInfoList.size(); i++) {
					Video v = new Video();
					v.setName(mediaInfoList.get(i).getName());
					v.setPath(mediaInfoList.get(i).getURI());
					mPlayList.add(v);
				}
			}
		}
		
		MSIApplication.getInstance().setRemotePlayList(mPlayList);
		MSIApplication.getInstance().setRemotePlayPosition(m_playindex);
	}
	
	private void timeComputer() {
		TimerTask task;
		// A new Timer is created on each call and stored in the activity, then given a one-shot
		// MyTaskEnter after 5000 ms.
		mContext.setTimer( new Timer());
	
		task = new MyTaskEnter();
		mContext.getTimer().schedule(task, 5000);
	}

	/**
	 * 
	 * Label name: resetSeekBarProgress
	 */
	private void resetSeekBarProgress() {
		int icurrentTime = mContext.getMediaPlayer().getCurrentPosition();
		int itotalTime = mContext.getMediaPlayer().getDuration();
		// A zero or negative duration skips the bar update, which also avoids dividing by zero.
		if (SeekBar_PlayerConsole != null && itotalTime > 0) {
			// Worked example: 30000 ms played of 120000 ms gives 1000 * 30000 / 120000 = 250.
			long pos = 1000L * icurrentTime / itotalTime;
			SeekBar_PlayerConsole.setProgress((int) pos);
		}
		if (TextViewPlayerConsoleTotalTime != null) {
			TextViewPlayerConsoleTotalTime.setText(stringForTime(itotalTime));
		}
	}

	/**
	 * 
	 * Label name: stringForTime Description: Get time String for display
	 * Parameters: ms int Return: String
	 */
	private String stringForTime(int timeMs) {
		// Worked examples: 3725000 ms gives 3725 s, shown as 1:02:05; 65000 ms gives 01:05 because
		// the hours field is dropped when zero.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Formatter appends to its builder, so the builder is cleared first or each result would
		// carry the earlier strings.
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : mFormatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	/**
	 * 
	 * Label name: playPre
	 */
	private void playPre() {
		int m_playindex = MSIApplication.getInstance().getPlayingPosition();
		String mPath = null;
		// Index 0 or below means there is no earlier entry, so only a toast is shown and the index
		// is left unchanged.
		if (m_playindex <= 0) {
			AppUtil.showVideoToast(mContext, R.string.first_video,
					Toast.LENGTH_SHORT);
		} else {
			// The index is saved in the singleton before playback, so name and URL lookups then
			// resolve to the new entry.
			m_playindex--;
			MSIApplication.getInstance().setPlayingPostion(
					m_playindex);

			// SD/USB entries supply a file path; share-path entries supply a URI. Both are passed
			// to the activity's play.
			if (AppUtil.getSDAndUsbType()) {
				mContext.getMediaPlayer().stop();
				mPath = MSIApplication.getInstance()
						.getCurrpathvideoplaylist().get(m_playindex)
						.getPath();
				mContext.play(mPath);
			} else {
				mContext.getMediaPlayer().stop();
				mPath = MSIApplication.getInstance()
						.getSharepathvideoplaylist().get(m_playindex)
						.getURI();
				mContext.play(mPath);
			}

		}
	}

	/**
	 * 
	 * Label name: playNext
	 */
	private void playNext() {
		int m_playindex = MSIApplication.getInstance().getPlayingPosition();
		String mPath = null;

		if (AppUtil.getSDAndUsbType()) {
			if (MSIApplication.getInstance().getCurrpathvideoplaylist() != null) {
				// Advances only when another entry exists. With 5 entries, index 3 moves to 4,
				// while index 4 shows the last-video toast. A null list does nothing at all.
				if (MSIApplication.getInstance().getCurrpathvideoplaylist()
						.size() > m_playindex + 1) {
					mContext.getMediaPlayer().stop();
					m_playindex++;
					// Save current playing index
					MSIApplication.getInstance().setPlayingPostion(
							m_playindex);
					mPath = MSIApplication.getInstance()
							.getCurrpathvideoplaylist().get(m_playindex)
							.getPath();

					mContext.play(mPath);
				} else {
					AppUtil.showVideoToast(mContext, R.string.last_video,
							Toast.LENGTH_SHORT);
				}
			}
		} else {
			if (MSIApplication.getInstance().getSharepathvideoplaylist() != null ) {
				if (MSIApplication.getInstance().getSharepathvideoplaylist()
						.size() > m_playindex + 1) {
					mContext.getMediaPlayer().stop();
					m_playindex++;
					// Save current playing index
					MSIApplication.getInstance().setPlayingPostion(
							m_playindex);
					mPath = MSIApplication.getInstance()
							.getSharepathvideoplaylist().get(m_playindex)
							.getURI();

					mContext.play(mPath);
				} else {
					AppUtil.showVideoToast(mContext, R.string.last_video,
							Toast.LENGTH_SHORT);
				}
			}
		}

	}
	
	public void setPauseShow(Boolean isShow){
		// Showing also sets the title from the current entry; the isPause flag set here is what
		// MyTaskEnter checks.
		if(isShow){
			mVideoName.setText(getCurVideoName());
			mVideoName.setVisibility(View.VISIBLE);
			mPauseView.setVisibility(View.VISIBLE);
			isPause=true;
		}else{
			mVideoName.setVisibility(View.GONE);
			mPauseView.setVisibility(View.GONE);
			 isPause = false;
		}
	}

	private String getCurVideoName() {
		String mName = null;

		// The saved playing index selects the entry. If the source list is null the result stays
		// null.
		int m_playindex = MSIApplication.getInstance().getPlayingPosition();
		if (AppUtil.getSDAndUsbType()) {
			if(MSIApplication.getInstance().getCurrpathvideoplaylist()  !=null){
				mName = MSIApplication.getInstance().getCurrpathvideoplaylist()
					.get(m_playindex).getName();
			}
		} else {
			if(MSIApplication.getInstance().getSharepathvideoplaylist() !=null){
				mName = MSIApplication.getInstance().getSharepathvideoplaylist()
						.get(m_playindex).getName();
			}
		}
		TCLLog.i(TAG, "getCurVideoName---mName = " + mName);
		
		return mName;
	}

	/**
	 * Same lookup as getCurVideoName, but returns the path for SD/USB or the URI for share-path
	 * entries.
	 */
	private String getCurVideoUrl() {
		String mUrl = null;

		int m_playindex = MSIApplication.getInstance().getPlayingPosition();
		if (AppUtil.getSDAndUsbType()) {
			if(MSIApplication.getInstance().getCurrpathvideoplaylist() !=null){
				mUrl = MSIApplication.getInstance().getCurrpathvideoplaylist()
				.get(m_playindex).getPath();
			}
		} else {
			if(MSIApplication.getInstance().getSharepathvideoplaylist() !=null){
				mUrl = MSIApplication.getInstance().getSharepathvideoplaylist()
					.get(m_playindex).getURI();
			}
		}
		TCLLog.i(TAG, "getCurVideoUrl---mUrl = " + mUrl);
		
		return mUrl;
	}



	/**
	 * 
	 * Label name: onDown
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		TCLLog.i(TAG, "onDown");
		// Any touch-down schedules a new hide check.
		timeComputer();
		
		return false;
	}

	/**
	 * 
	 * Label name: onFling
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		TCLLog.i(TAG, "onFling");
		return false;
	}

	/**
	 * 
	 * Label name: onLongPress
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		TCLLog.i(TAG, "onLongPress");
	}

	/**
	 * 
	 * Label name: onScroll
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
    TCLLog.i(TAG, "onScroll---distanceX=" + distanceX + "distanceY"
          + distanceY);
    
    float x = e2.getY();
    return false;
  }

	/**
	 * 
	 * Label name: onShowPress
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		TCLLog.i(TAG, "onShowPress");
		float x = e.getY();
	}

	/**
	 * 
	 * Label name: onSingleTapUp
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		TCLLog.i(TAG, "onSingleTapUp");
		return false;
	}

	/**
	 * 
	 * Label name: onTouch
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as this listener's consumed flag.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first means only one refresh chain is pending from here, even after initView
		// has already posted one.
		EnterHandler.removeMessages(1013);
		EnterHandler.sendEmptyMessage(1013);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending refresh so the self-re-posting loop ends once the view leaves the
		// window.
		EnterHandler.removeMessages(1013);
		super.onDetachedFromWindow();
	}

	// *********************************************//
	// Handler //
	// *********************************************//
	Handler EnterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread that created this handler, so timer-thread requests are carried
			// out there.
			switch (msg.what) {
			case BACK:
				mContext.setCloseViewStub();
				break;

			// Refresh the seek bar once a second
			case 1013:
				// Re-posts before checking the player, so the loop keeps ticking through pauses
				// and resumes updating when playback restarts.
				sendMessageDelayed(obtainMessage(1013), 1000);
				if (mContext.getMediaPlayer().isPlaying()) {
					resetSeekBarProgress();
				}
				break;
			}
		}
	};

	// *********************************************//
	// Called back //
	// *********************************************//
	class MyTaskEnter extends TimerTask {
		@Override
		public void run() {

			// While paused, another 5-second check is scheduled and the console stays visible.
			if(isPause){
				timeComputer();
				Log.i(TAG, "isPause is true, Enter view keep on.");
			}else{
				Log.i(TAG, "MyTaskEnter close Enter view.");
				// Closing is posted to the handler rather than done here, because run executes on
				// the Timer's background thread.
				EnterHandler.sendEmptyMessage(BACK);
			}
			
		}
	};

	// *********************************************//
	// listener //
	// *********************************************//
	/**
	 * Label name: EnterViewListener<br>
	 * <br>
	 * Description: view listener<br>
	 */
	class EnterViewListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click schedules a new hide check before acting.
			timeComputer();
			Log.i(TAG, "  ============ onClick ");

			// The play icon shows the action the next click will take: play while paused, pause
			// while playing.
			if (v.getId() == mPlay.getId()) {
				if (mContext.getMediaPlayer().isPlaying()) {
					mButtonPlay.setImageResource(R.drawable.play_normal);
					mContext.getMediaPlayer().pause();
					
						setPauseShow(true);

				} else {
					mButtonPlay.setImageResource(R.drawable.pause_normal);
					mContext.getMediaPlayer().resume();

						setPauseShow(false);

				}
			} else if (v.getId() == mButtonPrevious.getId()) {
				playPre();
			} else if (v.getId() == mButtonNext.getId()) {
				playNext();
			} else if (v.getId() == mButtonVolume.getId()) {
				// Toggles the volume panel by its current visibility on screen.
				if (!mRelativeLayoutVolume.isShown()) {
					mRelativeLayoutVolume.setVisibility(View.VISIBLE);
				} else {
					mRelativeLayoutVolume.setVisibility(View.GONE);
				}
				
			} else if (v.getId() == mButtonTV.getId()) {
				// With no remote device, a connection dialog is shown and nothing is sent.
				if (mRemoteControlUtil.getRemoteMisDevice() == null) {
    				mRemoteControlUtil.ShowSetConnectConfirmDialog(mContext);
    			} else {
    				String mUrl = getCurVideoUrl();
    				// Only a non-null URL is sent. The remote screen is opened with the current
    				// name, and the playlist is published for it.
    				if(mUrl != null){
    					mRemoteControlUtil.sendToTv(2, mUrl);
    					mContext.StartVideoRemoteControlActivity(getCurVideoName());
        				setRemotePlayList();
    				}else{
    					TCLLog.e(TAG, "sendToTv url is null! ");
    				}
    				
    			}
			}
		}
	}



	

}
