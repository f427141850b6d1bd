/*
 * A landscape remote control screen for a video playing on another renderer device. It takes a
 * RemotePlayerControl from the application singleton, and while resumed EnterHandler polls it once
 * a second to redraw the seek bar and time labels. Seek calls go straight to the control. Play
 * state, pause/resume and volume calls run on RemoteControlTask instances, whose onPostExecute
 * clears a guard flag and posts a handler message that redraws the view on the main thread. A play
 * click therefore takes two steps: first a state query, then setPlayPause sends either pause or
 * resume based on the answer.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.RemoteControlNotification;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.OperateFailDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;

import java.util.Formatter;
import java.util.Locale;

public class VideoRemoteControlActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {
	String TAG = VideoRemoteControlActivity.class.getName();
	private TextView TextViewPlayerConsoleTotalTime, TextViewPlayerConsoleCurrentTime;
	private TextView mVideoName;
	private ImageView mImagePause;
	private SeekBar SeekBar_PlayerConsole;
	private Button mButtonPrevious, mButtonPlay, mButtonNext, mButtonVolume, mButtonTV;
	private RelativeLayout mRelativeLayoutVolume;
	private ImageView mVolumeRed;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch of the seek bar.
	 */
	boolean mDragging;
	private Formatter mFormatter;
	StringBuilder mFormatBuilder;
	private GestureDetector mGestureDetector;
	
	/**
	 * One click listener shared by the five buttons; it dispatches on the clicked view's id.
	 */
	private EnterViewListener viewLinstener = new EnterViewListener();
	private RemoteControlUtil mRemoteControlUtil = new RemoteControlUtil();
	
	/**
	 * Remote player handle from the application; stays null if initData's retries all fail, and
	 * onResume starts polling only when it is set.
	 */
	private RemotePlayerControl callback;
	private RemoteControlNotification mRemoteControlNotification;
	/**
	 * A fresh task is created for every request because an AsyncTask instance can be executed only
	 * once.
	 */
	private RemoteControlTask mRCTaskPlayState;
	private RemoteControlTask mRCTaskSetPlay;
	private RemoteControlTask mRCTaskVolume;
	
	/**
	 * Last play state reported by the remote; replaced on each successful state query, and
	 * setPlayPause pauses when it is true.
	 */
	private boolean isRemotePlaying = true;
	
	/**
	 * Cleared when a state query starts and set again in onPostExecute on success or failure, so
	 * only one query runs at a time.
	 */
	private boolean mStateEnable = true;
	/**
	 * Armed by a play click and consumed by setPlayPause, so each click leads to at most one pause
	 * or resume.
	 */
	private boolean mSetPlayEnable = false;
	/**
	 * Cleared while a volume read or write is in flight; drag gestures that arrive meanwhile are
	 * dropped by setVolume.
	 */
	private boolean mVolumeEnable = true;
	
	// periodic refresh of the seek bar and time labels
	private static final int UPDATE_CURRENT_TIME = 1013;
	/**
	 * Request kinds passed as the first RemoteControlTask parameter.
	 */
	private static final int REMOTE_CONTROL_PLAY_STATE = 1001;
	private static final int REMOTE_CONTROL_SET_PLAY = 1002;
	private static final int REMOTE_CONTROL_VOLUME = 1003;
	/**
	 * Messages that onPostExecute posts so results are applied to views through EnterHandler.
	 */
	private static final int UPDATE_REMOTE_CONTROL_PLAY_STATE = 1024;
	private static final int UPDATE_REMOTE_CONTROL_SET_PLAY = 1025;
	private static final int UPDATE_REMOTE_CONTROL_VOLUME = 1026;
	/**
	 * Remote volume runs from 0 to 100 and maps onto a bar VOLUME_VIEW_HEIGHT units tall.
	 */
	private static final int REMOTE_VOLUME_MAX = 100;
	private static final int VOLUME_VIEW_HEIGHT = 145;
	/**
	 * Last volume read from the remote, on the 0..100 scale.
	 */
	private int mCurRemoteVolume;
	/**
	 * Current media name; starts from the intent extra, is updated by playPre and playNext, and is
	 * handed to the notification.
	 */
	private CharSequence mMessage;
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_video_remote_control);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		TCLLog.e(TAG, "onCreate");
		findAndInitViews();
		// Can hold the main thread for roughly a second, at ten 100 ms sleeps, while waiting for
		// the remote handle.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (callback != null) {
			// Removing first keeps a single self-reposting chain; sending twice would refresh
			// twice per second.
			EnterHandler.removeMessages(UPDATE_CURRENT_TIME);
			EnterHandler.sendEmptyMessage(UPDATE_CURRENT_TIME);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the once-a-second refresh loop while the screen is not in the foreground.
		EnterHandler.removeMessages(UPDATE_CURRENT_TIME);
	}
	
	private void initData() {
		Intent intent = getIntent();
		mMessage = intent.getStringExtra("media_name");
		intent.getStringExtra("selected_tvrender_id");
		mRemoteControlNotification = MSIApplication.getInstance().getRemoteControlNotification(mMessage, TAG);
		callback = MSIApplication.getInstance().getRemotePlayerControl();
        // Up to ten more attempts, 100 ms apart, in case the application has not yet created the
        // remote control.
        int i = 0;
        while (callback == null && i < 10){
        	callback = MSIApplication.getInstance().getRemotePlayerControl();
            i++;
            try {
    	    	Thread.sleep(100);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
        } 
        if (callback == null) {
        	Log.e(TAG,"callback is null.........");
        }
        
		if (callback == null) {
			OperateFailDialog mOperateFailDialog = new OperateFailDialog(VideoRemoteControlActivity.this,"finish");
			mOperateFailDialog.show();
	    } else {
			// Media type and target device are set before any command is sent through the handle.
			callback.setRemoteMediaType("object.item.video");
			callback.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
		}
	}
	
	private void findAndInitViews() {
		TCLLog.e(TAG, "onCreate");
        TextViewPlayerConsoleTotalTime = (TextView) findViewById(R.id.TextView_PlayerConsole_TotalTime);
        TextViewPlayerConsoleCurrentTime = (TextView) findViewById(R.id.TextView_PlayerConsole_CurrentTime); 
        mVideoName = (TextView)findViewById(R.id.video_name); 
        mImagePause = (ImageView)findViewById(R.id.image_pause); 
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    
        SeekBar_PlayerConsole = (SeekBar) findViewById(R.id.SeekBar_PlayerConsole);
        
        if (SeekBar_PlayerConsole != null) {
        	if ((SeekBar_PlayerConsole  instanceof SeekBar)) {
        		SeekBar seeker = (SeekBar) SeekBar_PlayerConsole;
        		seeker.setOnSeekBarChangeListener(mSeekListener);
            }
        	// Progress is kept in thousandths of the duration, e.g. 30 000 ms of 45 000 ms gives
        	// 666.
        	SeekBar_PlayerConsole.setMax(1000);
        }
        mVolumeRed = (ImageView)findViewById(R.id.ImageView_red);
        mRelativeLayoutVolume = (RelativeLayout) findViewById(R.id.RelativeLayout_volume);
    	 //create gesture detector
        mGestureDetector = new GestureDetector(this); 
        // Touches on the volume panel go to the gesture detector through onTouch.
        mRelativeLayoutVolume.setOnTouchListener(this);
        // Long-clickable makes the view consume the down event so it keeps getting the move events
        // that onScroll needs.
        mRelativeLayoutVolume.setLongClickable(true); 
        mButtonPrevious = (Button) findViewById(R.id.Button_Preview);
        mButtonPlay = (Button) findViewById(R.id.Button_play);
        mButtonNext = (Button) findViewById(R.id.Button_next);
        mButtonVolume = (Button) findViewById(R.id.Button_volume);
        mButtonTV = (Button) findViewById(R.id.Button_TV);
        mButtonPrevious.setOnClickListener(viewLinstener);
        mButtonPlay.setOnClickListener(viewLinstener);
        mButtonNext.setOnClickListener(viewLinstener);
        mButtonVolume.setOnClickListener(viewLinstener);
        mButtonTV.setOnClickListener(viewLinstener);
        
	}
	
    Handler EnterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case UPDATE_CURRENT_TIME:
            	// Reposts itself before checking play state, so the loop keeps ticking while
            	// paused but redraws only while playing.
            	sendMessageDelayed(obtainMessage(UPDATE_CURRENT_TIME), 1000);
            	if (callback.isPlaying()){   //update current position and total time
                	resetSeekBarProgress();
            	}
            	break;
            case UPDATE_REMOTE_CONTROL_PLAY_STATE:
            	setPlayPause();
            	break;
            case UPDATE_REMOTE_CONTROL_VOLUME:
            	initVolumeData();
            	break;
            }
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
    	// The notification is told to exit first; the default handling then finishes the activity.
    	if((keyCode == KeyEvent.KEYCODE_BACK) && (null != mRemoteControlNotification) ){
			mRemoteControlNotification.doNotificationExit();
		}
    	return super.onKeyDown(keyCode, keyevent);
    }
    
    /**
     * Runs after a state query: if the remote was playing, it shows the play icon and the paused
     * overlay and sends pause; otherwise it shows the pause icon, hides the overlay and sends
     * resume.
     */
    private void setPlayPause() {
    	if (mSetPlayEnable) {
    		mSetPlayEnable = false;
    		if (isRemotePlaying) {
    			Drawable drawable = getResources().getDrawable(R.drawable.play);
	    		// setCompoundDrawables draws nothing unless bounds are set, here 70 by 70.
	    		drawable.setBounds(0, 0, 70, 70);
	    		mButtonPlay.setCompoundDrawables(null, drawable, null, null);
	    		setPauseShow(true);
	    		mRCTaskSetPlay = new RemoteControlTask();
	    		mRCTaskSetPlay.execute(REMOTE_CONTROL_SET_PLAY, false, 0);
    		} else {
    			Drawable drawable = getResources().getDrawable(R.drawable.pause);
	    		drawable.setBounds(0, 0, 70, 70);
	    		mButtonPlay.setCompoundDrawables(null, drawable, null, null);
	    		setPauseShow(false);
	    		mRCTaskSetPlay = new RemoteControlTask();
        		mRCTaskSetPlay.execute(REMOTE_CONTROL_SET_PLAY, true, 0);
    		}
    	}
    }
    
    /**
     * Only the total time label is set here; onProgressChanged writes the current time label after
     * the programmatic setProgress.
     */
    private void resetSeekBarProgress() {
		int icurrentTime = callback.getCurrentPosition();
		int itotalTime = callback.getDuration();
		if (SeekBar_PlayerConsole != null) {
            // A zero or negative duration skips the update and avoids dividing by zero.
            if (itotalTime > 0) {
                // Computed in long because current times above about 2 147 000 ms would overflow
                // int when multiplied by 1000.
                long pos = 1000L * icurrentTime / itotalTime;
                SeekBar_PlayerConsole.setProgress( (int) pos);
            }
        }
        if (TextViewPlayerConsoleTotalTime != null) {
        	TextViewPlayerConsoleTotalTime.setText(stringForTime(itotalTime));
        }
	}
	
	/**
	 * For example 3 725 000 ms gives 3725 s and "1:02:05", while 65 000 ms gives "01:05".
	 */
	private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The shared builder is emptied first, or each result would contain all earlier ones.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds)
                .toString();
    }
	
	/**
	 * A drag by the user seeks the remote; a programmatic change refreshes from it; both update
	 * the current time label.
	 */
	SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        	Log.d(TAG, "onProgressChanged----------------------------------->");
            if (fromuser) {
                long newposition;
                long duration = callback.getDuration();
                // Maps thousandths back to milliseconds, e.g. progress 500 of a 90 000 ms video
                // gives 45 000.
                newposition = (duration * progress) / 1000L;
                callback.seekTo((int)newposition);
            } else {
                resetSeekBarProgress();
            }
            TextViewPlayerConsoleCurrentTime.setText(stringForTime(callback.getCurrentPosition()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Polling stops during the drag so that setProgress from the loop does not pull the
            // thumb away from the finger.
            EnterHandler.removeMessages(UPDATE_CURRENT_TIME);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            int progress = bar.getProgress();
            long duration = callback.getDuration();
            long newposition = (duration * progress) / 1000L;
            // Seeks once more at release, redraws, and restarts the polling loop stopped at touch
            // start.
            callback.seekTo((int)newposition);
            resetSeekBarProgress();
            EnterHandler.sendEmptyMessage(UPDATE_CURRENT_TIME);
        }
    };
    
    /**
     * Steps back one playlist entry when the index is above zero; the stored position changes only
     * if the path is sent to the TV, although mMessage is updated either way.
     */
    private void playPre(){
    	TCLLog.e(TAG, "playPre");
		String mUrl;
		int m_playindex = MSIApplication.getInstance().getRemotePlayPosition();
		if(m_playindex > 0){
			m_playindex --;
			mUrl = ((Video) MSIApplication.getInstance().getRemotePlayList().get(m_playindex)).getPath();
			mMessage = ((Video) MSIApplication.getInstance().getRemotePlayList().get(m_playindex)).getName();
			// Without a connected remote device a connection dialog is shown and nothing is sent.
			if (null == mRemoteControlUtil.getRemoteMisDevice()) {
				mRemoteControlUtil.ShowSetConnectConfirmDialog(this);
			}	else if (null != mUrl) {
				MSIApplication.getInstance().setRemotePlayPosition(m_playindex);
				mRemoteControlUtil.sendToTv(2, mUrl);
			}else{
				TCLLog.e(TAG, "sendToTv url is null! ");
			}
	     }
    }
    
    /**
     * Steps forward only if the playlist exists and has an entry after the current index; unlike
     * playPre it stops the current remote playback before sending.
     */
    private void playNext(){
    	TCLLog.e(TAG, "playNext");
		String mUrl;
		int m_playindex = MSIApplication.getInstance().getRemotePlayPosition();
		if((MSIApplication.getInstance().getRemotePlayList() != null) &&  (MSIApplication.getInstance().getRemotePlayList().size() > m_playindex + 1)){
			m_playindex ++;
			mUrl = ((Video) MSIApplication.getInstance().getRemotePlayList().get(m_playindex)).getPath();
			mMessage = ((Video) MSIApplication.getInstance().getRemotePlayList().get(m_playindex)).getName();
			if(null == mRemoteControlUtil.getRemoteMisDevice()){
				mRemoteControlUtil.ShowSetConnectConfirmDialog(this);
			}else if(null != mUrl){
				callback.stop();
				MSIApplication.getInstance().setRemotePlayPosition(m_playindex);
				mRemoteControlUtil.sendToTv(2, mUrl);
			}else{
				TCLLog.e(TAG, "sendToTv url is null! ");
			}
	     }
    }
    
    /**
     * True shows the current entry's name, or null when there is no playlist, and the pause image;
     * false shows the generic remote_info text.
     */
    public void setPauseShow(Boolean isShow) {
    	if(isShow) {
    		CharSequence mName = null;
    		int m_playindex = MSIApplication.getInstance().getRemotePlayPosition();
    		TCLLog.i(TAG,"setPauseShow --- m_playindex = "+m_playindex);
        	if (MSIApplication.getInstance().getRemotePlayList() != null){
        		mName = ((Video) MSIApplication.getInstance().getRemotePlayList().get(m_playindex)).getName();
        	}  
        	TCLLog.i(TAG,"setPauseShow --- mName = "+mName);
	    	mVideoName.setText(mName);
	    	mImagePause.setVisibility(View.VISIBLE);
    	}  
    	else {
    		mVideoName.setText(getString(R.string.remote_info));
	    	mImagePause.setVisibility(View.GONE);
    	} 
    }
    
    class EnterViewListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Log.i(TAG, "  ============ onClick ");
			if (v.getId() == mButtonPlay.getId()) {
				// The click only starts a state query; pause or resume follows through
				// onPostExecute, the handler and setPlayPause.
				if (mStateEnable) {
				mStateEnable = false;
				mSetPlayEnable = true;
				mRCTaskPlayState = new RemoteControlTask();
        		mRCTaskPlayState.execute(REMOTE_CONTROL_PLAY_STATE, true, 0);
				}
			} else if (v.getId() == mButtonPrevious.getId()) {
				playPre();
			} else if (v.getId() == mButtonNext.getId()) {
				playNext();
			} else if (v.getId() == mButtonVolume.getId()) {
				// Toggles the volume panel; on show it reads the remote volume unless a volume
				// task is already running.
				if (mRelativeLayoutVolume.isShown()) {
					mRelativeLayoutVolume.setVisibility(View.GONE);
				} else {
                	mRelativeLayoutVolume.setVisibility(View.VISIBLE);
                	if (mVolumeEnable) {
                		mVolumeEnable = false;
                		mRCTaskVolume = new RemoteControlTask();
                		mRCTaskVolume.execute(REMOTE_CONTROL_VOLUME, false, 0);
        		    }
                }
			} else if (v.getId() == mButtonTV.getId()) {
				// Shows the notification for the current media, then closes this screen.
				mRemoteControlNotification = MSIApplication.getInstance().getRemoteControlNotification(mMessage, TAG);
				mRemoteControlNotification.showNotification();
				VideoRemoteControlActivity.this.finish();
			}
		}
    }

	@Override
	public boolean onDown(MotionEvent e) {
		TCLLog.i(TAG, "onDown");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		TCLLog.i(TAG, "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		TCLLog.i(TAG, "onLongPress");
	}

	/**
	 * The finger's y inside the volume panel sets both the bar height and the remote volume.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		TCLLog.i(TAG, "onScroll---distanceX="+distanceX+"distanceY"+distanceY);
		
		float y = e2.getY(); 
		setVolume(y);

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		TCLLog.i(TAG, "onShowPress");
		// Pressing and holding sets the volume at the pressed point without any movement.
		float y = e.getY(); 
		setVolume(y);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		TCLLog.i(TAG, "onSingleTapUp");
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Integer math, e.g. volume 40 gives y = 145 - 5800/100 = 87 and a bar height of 58.
	 */
	private void initVolumeData() {
		int y = VOLUME_VIEW_HEIGHT - (mCurRemoteVolume * VOLUME_VIEW_HEIGHT)
				/ REMOTE_VOLUME_MAX;
		TCLLog.i(TAG, "initVolumeData--y=" + y);
		ViewGroup.LayoutParams para;
		para = mVolumeRed.getLayoutParams();
		Log.d(TAG, "layout height0: " + para.height);
		Log.d(TAG, "layout width0: " + para.width);
		para.height = VOLUME_VIEW_HEIGHT - y;
		mVolumeRed.setLayoutParams(para);
	}

	/**
	 * y counts down from the panel top, e.g. y = 29 gives height 116 and volume (116 * 100) / 145
	 * = 80.
	 */
	private void setVolume(float y) {
		TCLLog.i(TAG, "setVolume--y=" + y + "---mVolumeEnable =" + mVolumeEnable);
		if (mVolumeEnable) {
			mVolumeEnable = false;
			ViewGroup.LayoutParams para;
	    	para = mVolumeRed.getLayoutParams();
	        Log.d(TAG, "layout height0: " + para.height);
	        Log.d(TAG, "layout width0: " + para.width);
	        para.height = (int) (VOLUME_VIEW_HEIGHT - y);
            mVolumeRed.setLayoutParams(para);
            int mRemoteVolumeCurrent = (int) ((VOLUME_VIEW_HEIGHT-y)*REMOTE_VOLUME_MAX/VOLUME_VIEW_HEIGHT);
            TCLLog.i(TAG, "setVolume--mRemoteVolumeCurrent=" + mRemoteVolumeCurrent);
            mRCTaskVolume = new RemoteControlTask();
    		mRCTaskVolume.execute(REMOTE_CONTROL_VOLUME, true, mRemoteVolumeCurrent);
		}
	}
	
	/**
	 * Parameters are request kind (Integer), state flag (Boolean) and volume (Integer); all three
	 * must be passed even when unused.
	 */
	class RemoteControlTask extends AsyncTask<Object, Boolean, Boolean> {
		private int mType;
		private boolean mState = false;
		private boolean isPlaying;
		private int mVolume;

		@Override
		protected Boolean doInBackground(Object... params) {
			mType = (Integer)params[0];
			mState = (Boolean)params[1];
			mVolume = (Integer)params[2];
			TCLLog.e(TAG, "RemoteControlTask---mType = "+mType);
			// Any exception from the remote call makes the task return false so onPostExecute only
			// resets the guard.
			if (mType == REMOTE_CONTROL_PLAY_STATE) {
				try {
					isPlaying = callback.isPlaying();
					TCLLog.e(TAG, "RemoteControlTask---isPlaying = "+isPlaying);
	    		} catch (Exception e) { 
	    			e.printStackTrace();
	    			return false;
	    		}
				
			} else if (mType == REMOTE_CONTROL_SET_PLAY) {
				// State true resumes and false pauses.
				if (mState) {
	    			try {
	    				callback.resume();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				return false;
	    			}
	    		} else {
	    			try {
	    				callback.pause();
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				return false;
	    			}
	    		}
			} else if (mType == REMOTE_CONTROL_VOLUME) {
				// State true writes mVolume to the remote; false reads the remote volume into
				// mVolume.
				if (mState) {
	    			try {
	    				callback.setvolume(mVolume);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				return false;
	    			}
	    		} else {
	    			try {
	    				mVolume = callback.getvolume();
	    				TCLLog.e(TAG, "RemoteControlTask---mVolume = "+mVolume);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				return false;
	    			}
	    		}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.e(TAG, "GetDataTask result="+result);
			if (result) {
				if (mType == REMOTE_CONTROL_PLAY_STATE) {
					mStateEnable = true;
					isRemotePlaying = isPlaying;
					EnterHandler.sendEmptyMessage(UPDATE_REMOTE_CONTROL_PLAY_STATE);
				} else if (mType == REMOTE_CONTROL_VOLUME) {
					mVolumeEnable = true;
					if (!mState) {
						mCurRemoteVolume = mVolume;
						EnterHandler.sendEmptyMessage(UPDATE_REMOTE_CONTROL_VOLUME);
					}
				} 
			} else {
				if (mType == REMOTE_CONTROL_PLAY_STATE) {
					mStateEnable = true;
				} else if (mType == REMOTE_CONTROL_VOLUME) {
					mVolumeEnable = true;
				} 
			}
			
		}
	}

}
