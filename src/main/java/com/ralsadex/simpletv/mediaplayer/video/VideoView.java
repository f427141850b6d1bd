/*
 * Plays a local video on this SurfaceView by driving the shared MediaPlayerFsm player and
 * forwarding its events to the engine callback from VideoPlayerControl. setVideoPath stores the
 * path and calls openvideo, but the player is only opened once a surface holder exists, so
 * surfaceCreated calls openvideo again with the stored path. openvideo tears down the previous
 * playback, registers the listeners, sets the source and display, and starts an asynchronous
 * prepare. Playback then starts either in onPrepared or later in surfaceChanged, once the player
 * status is 2 and the surface size equals the video size. A static timeout handler and a
 * self-reposting progress task run beside this flow.
 */
package com.ralsadex.simpletv.mediaplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;

import java.io.IOException;

public class VideoView extends SurfaceView {
    private static final String TAG = "SimpleTV-MediaPlayer-VideoView";
    private Context m_context;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; while it is null, openvideo logs and
     * returns without touching the player.
     */
    private SurfaceHolder m_surfaceholder = null;

    /**
     * Cleared in surfaceDestroyed, so a recreated surface passes a null path to openvideo and
     * opens nothing until setVideoPath is called again.
     */
    private String m_videopath;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the view; it runs mUpdateTimeTask.
     */
    private Handler m_mediaplayerhandler;

    /**
     * The listener instances are created anew by setMediaPlayerListner on every openvideo call.
     */
    private VideoOnInfoListener m_oninfolistener = null;
    private VideoOnErrorListener m_onerrorlistener = null;
    private VideoOnPreparedListener m_onpreparedlistener = null;
    private VideoOnCompletionListener m_oncompletionlistener = null;
    private VideoOnBufferingUpdateListener m_onbufferingupdatelistener = null;
    private VideoOnVideoSizeChangedListener m_onvideosizechangedlistener = null;
    private VideoOnSeekCompleteListener m_onseekcompletelistener = null;

    /**
     * Video dimensions come from the player and surface dimensions come from surfaceChanged;
     * playback starts in onPrepared or surfaceChanged only when both pairs match, unless the video
     * size is zero.
     */
    private int m_videowidth;
    private int m_videoheight;
    private int m_surfacewidth;
    private int m_surfaceheight;
    
 // timeout message to stop player if play error and cannot be callbacked    
 	private final static int PLAY_ERROR_TIMEOUT = 0;
 	
 	/**
 	 * Static, so the pending timeout is shared by every VideoView instance; it is removed in
 	 * onPrepared and surfaceChanged, and posted with a 20000 ms delay when surfaceChanged does not
 	 * start playback.
 	 */
 	private static Handler mTimeoutHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			Log.d(TAG, "timeout so stop player");
 			// Reports error code 0 to the engine, then sets the error status -1 and resets the
 			// shared player.
 			if (VideoPlayerControl.getplayenginecallback() != null) {
				VideoPlayerControl.getplayenginecallback().onTrackError(0);
 	        }
 			MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(-1);
 			MediaPlayerFsm.getMediaPlayerFsm().reset();
 			super.handleMessage(msg);
 		}
 	};

    /**
     * All three constructors end in initVideoView.
     */
    public VideoView(Context context) {
        super(context);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Video size starts at 0, so before a video is prepared onMeasure falls back entirely to the
     * parent's measure spec.
     */
    private void initVideoView(Context context) {
        m_videowidth   = 0;
        m_videoheight  = 0;
        m_context      = context;

        m_mediaplayerhandler = new Handler();

        MediaPlayerFsm.getMediaPlayerFsm();
        // Registering this callback is what lets surface creation, resizing and destruction open,
        // start and stop the player.
        getHolder().addCallback(m_surfaceholdercallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // status: idle
        MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY or AT_MOST and the video size only for
        // UNSPECIFIED; for example, a prepared 1280x720 video under unspecified specs measures
        // 1280x720, and before preparation it measures 0x0.
        int width  = getDefaultSize(m_videowidth,  widthMeasureSpec);
        int height = getDefaultSize(m_videoheight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * @param: path[in]: the path of local video
     * @return: none
     */
    public void setVideoPath(String path) {
    	Log.d(TAG, "setVideoPath path" + path);
        m_videopath = path;
        // Clearing the seek value makes a newly set path start from the beginning, because
        // openvideo only writes back a nonzero seek position.
        MediaPlayerFsm.getMediaPlayerFsm().setSeekWhenPreparedValue(0);
        // If the surface does not exist yet, the holder is null and this call only logs;
        // surfaceCreated later reopens the stored path.
        openvideo(m_videopath, m_surfaceholder);
        // Requests a new layout so that onMeasure runs again with the current video size.
        super.requestLayout();
        super.invalidate();
    }

    /**
     * Each call creates fresh listener instances and registers them on the shared player, so every
     * event of the newly opened source reaches this view.
     */
    private void setMediaPlayerListner() {
        m_oninfolistener                = new VideoOnInfoListener();
        m_onerrorlistener               = new VideoOnErrorListener();
        m_onpreparedlistener            = new VideoOnPreparedListener();
        m_oncompletionlistener          = new VideoOnCompletionListener();
        m_onbufferingupdatelistener     = new VideoOnBufferingUpdateListener();
        m_onvideosizechangedlistener    = new VideoOnVideoSizeChangedListener();
        m_onseekcompletelistener        = new VideoOnSeekCompleteListener();

        MediaPlayerFsm.getMediaPlayerFsm().setOnInfoListener(m_oninfolistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnSeekCompleteListener(m_onseekcompletelistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnErrorListener(m_onerrorlistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnPreparedListener(m_onpreparedlistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnCompletionListener(m_oncompletionlistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnBufferingUpdateListener(m_onbufferingupdatelistener);
        MediaPlayerFsm.getMediaPlayerFsm().setOnVideoSizeChangedListener(m_onvideosizechangedlistener);
    }

    /**
     * Play the local video
     * @param path[in]: the path of local video
     * @param holder[in]: the surfaceHolder used to show the video
     */
    public void openvideo(String path, SurfaceHolder holder) {
       Log.e(TAG, "openvideo  !!!!!!!!!!!!!!!!!!!!!!!");
        if (path == null) {
            Log.e(TAG, "Path is null!\n");
        } else if (holder == null) {
            Log.e(TAG, "Holder is null!\n");
        } else {
            try {
                // Drops any pending progress task, so the previous video's one-second chain stops
                // before the new source is opened.
                m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
                // A player in a playback state is stopped, and any other player is reset; the
                // player is released in both cases.
                if (MediaPlayerFsm.getMediaPlayerFsm().isInPlaybackState()) {
                    MediaPlayerFsm.getMediaPlayerFsm().stop();
                } else {
                    MediaPlayerFsm.getMediaPlayerFsm().reset();
                }

                // The seek position is read before release and written back afterwards only when
                // it is nonzero. For example, 30000 survives the release, while 0 is left as the
                // release leaves it.
                int seekposition = MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue();
                MediaPlayerFsm.getMediaPlayerFsm().release();

                if (seekposition != 0) {
                	Log.e(TAG, "seekposition is " +seekposition +"????????????");
                	MediaPlayerFsm.getMediaPlayerFsm().setSeekWhenPreparedValue(seekposition);
                }
                // The listeners have to be registered before prepareAsync so that onPrepared and
                // the error callbacks reach this view.
                setMediaPlayerListner();
                // Resets the stored buffer progress to 0 for the new source before any buffering
                // updates arrive.
                MediaPlayerFsm.getMediaPlayerFsm().setBufferPercentage(0);
                MediaPlayerFsm.getMediaPlayerFsm().setDataSource(path);
                Log.e(TAG, "left = " +holder.getSurfaceFrame().left +
                		" top = " +holder.getSurfaceFrame().top +
                		" right = " +holder.getSurfaceFrame().right +
                		" bottom = " +holder.getSurfaceFrame().bottom);
                // Attaches the surface before preparing, so the prepared player renders into this
                // view.
                MediaPlayerFsm.getMediaPlayerFsm().setDisplay(holder);
                MediaPlayerFsm.getMediaPlayerFsm().setAudioStreamType(AudioManager.STREAM_MUSIC);
                MediaPlayerFsm.getMediaPlayerFsm().setScreenOnWhilePlaying(true);
                // Returns at once; preparation finishes later in onPrepared. If this call throws,
                // the status below is never set to 1.
                MediaPlayerFsm.getMediaPlayerFsm().prepareAsync();

                /** 
                 * 
                 * status changed from IDLE to PREPARING 
                 * because prepareAsync() means the preparation requires more time
                 */
                MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(1);
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.e(TAG, "Unable to open content: " + path, ex);
                // Only an IOException is reported to the engine, as MEDIA_ERROR_UNKNOWN; the two
                // catch blocks below only log.
                if (VideoPlayerControl.getplayenginecallback() != null) {
                    VideoPlayerControl.getplayenginecallback().onTrackError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                Log.e(TAG, "Unable to open content: " + path, ex);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                Log.e(TAG, "Unable to open content: " + path, ex);
            }
        }
    }

    private class VideoOnInfoListener implements
            MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int framework_info, int impl_info) {
           Log.e(TAG, "Enter onInfo function, framework_info (" + framework_info + ") impl_info ("
                    + impl_info + ")");

            // Forwards only the framework code; the implementation code is logged and dropped.
            // Returning true marks the info as handled.
            if (VideoPlayerControl.getplayenginecallback() != null) {
                VideoPlayerControl.getplayenginecallback().onTrackInfo(framework_info);
            } else {
                Log.e(TAG, "mediaplayer engine call back is null!\n");
            }
            return true;
        }
    }

    private class VideoOnErrorListener implements
            MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.e(TAG, "Enter onError function, framework_err (" + framework_err + ") impl_err ("
                    + impl_err + ")");

            /*
             *  return true means, let the player reset, do not back to the
             *  onCompletionListener function again.
             *  return false means, let the player go to the onCompletionListener
             *  function
             */
            boolean result = true;
            
            if (VideoPlayerControl.getplayenginecallback() != null) {
                VideoPlayerControl.getplayenginecallback().onTrackError(framework_err);
            } else {
                Log.e(TAG, "mediaplayer engine call back is null!\n");
            }
            // Every error sets status -1, so a later onPrepared or surfaceChanged never sees
            // status 2 and never starts playback.
            MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(-1);
            // UNKNOWN and NOT_VALID_FOR_PROGRESSIVE_PLAYBACK reset the player and return true.
            // SERVER_DIED resets it and returns false, so the completion listener then runs, sets
            // status 5 and calls onTrackCompleted. Any other code leaves the player as it is and
            // returns true.
            if(framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				MediaPlayerFsm.getMediaPlayerFsm().reset();
			} else if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
				MediaPlayerFsm.getMediaPlayerFsm().reset();
			} else if (framework_err == MediaPlayer.MEDIA_ERROR_SERVER_DIED){
				MediaPlayerFsm.getMediaPlayerFsm().reset();
				result = false;
			}
            return result;
        }
    }

    private class VideoOnPreparedListener implements
            MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "Enter callback function onPrepared!\n");

            /**
             *
             * Start the Mediaplayer according to MEDIA_PLAYER_STATUS.
             *
             * The states of MEDIA_PLAYER_STATUS will be as below:
             * IDLE --> PREPARING --> PREPARED --> START
             */
            mTimeoutHandler.removeMessages(PLAY_ERROR_TIMEOUT);
            // Only a PREPARING status (1) moves to 2; any other status, such as -1 after an error,
            // is left unchanged and blocks the start branches below.
            if (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == 1) {
				MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(2);
			}
            Log.e(TAG, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa!\n");
            // Reads the size from the player; these values decide whether to start here or to wait
            // for surfaceChanged.
            m_videowidth  = mp.getVideoWidth();
            m_videoheight = mp.getVideoHeight();
		
            Log.e(TAG, "m_videowidth is " + m_videowidth);
            Log.e(TAG, "m_videoheight is " + m_videoheight);
            Log.e(TAG, "m_surfacewidth is " + m_surfacewidth);
            Log.e(TAG, "m_surfaceheight is " + m_surfaceheight);

            Log.e(TAG, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb!\n");
			//If the video is going to seek to one specified position, seek to it.
            if (MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue() != 0) {
            	Log.e(TAG, "SEEK !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            	// Applies a pending resume position before any start, whether the start happens
            	// here or later in surfaceChanged.
            	MediaPlayerFsm.getMediaPlayerFsm().seekTo(
            				MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue());
            }
            // A zero width or height cannot be matched against a surface size, so that case takes
            // the else branch and starts immediately if status is 2.
            if (m_videowidth != 0 && m_videoheight != 0) {
            	Log.e(TAG, "cccccccccccccccccccccccccccccccccccccccccc\n");
            	// Resizing the holder to the video size is expected to trigger surfaceChanged with
            	// the new size, which starts playback there. For example, a 1920x1080 video on a
            	// 1280x720 surface waits here and starts when surfaceChanged reports 1920x1080.
            	getHolder().setFixedSize(m_videowidth, m_videoheight);

            	if (m_surfacewidth == m_videowidth && m_surfaceheight == m_videoheight) {
            		Log.e(TAG, "ddddddddddddddddddddddddddddddddddd!\n");
            		/**
            		 * If the video dimensions and SurfaceView dimensions are equal
            		 * and the player is prepared, start playing here.
            		 */
            		if (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == 2) {
            			// The progress task reposts itself every 1000 ms. It is removed in openvideo
            			// and surfaceDestroyed, so each opened video runs at most one chain on the
            			// same handler.
            			m_mediaplayerhandler.postDelayed(mUpdateTimeTask, 1000);
            			Log.e(TAG, "START   2222222222222222222222222222222");
            			MediaPlayerFsm.getMediaPlayerFsm().start();

                		// The engine is told the track started only after start() has been called
                		// on the player.
                		IPlayerEngineCallback m_cb = VideoPlayerControl.getplayenginecallback();
                		if(m_cb != null)
                		   m_cb.onTrackStart();

                	} else if (!MediaPlayerFsm.getMediaPlayerFsm().isPlaying() &&
                			(MediaPlayerFsm.getMediaPlayerFsm().getSeekWhenPreparedValue() != 0
                			|| MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition() > 0)) {
                		Log.e(TAG, "not            start11111111111111111111111");
                	} else {
                		Log.e(TAG, "not            start22222222222222222222222");
            		}
            	} else {
            		//Do nothing, make the video be started once SurfaceView layout changed. 
            		Log.e(TAG, "not            start55555555555555555555555555555");
            	}
            } else {
            	Log.e(TAG, "fffffffffffffffffffffffffffffffffffff!\n");
            	// Starts without waiting for a size match, because a zero-sized video can never
            	// satisfy the size comparison in surfaceChanged.
            	if (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == 2) {
            		m_mediaplayerhandler.postDelayed(mUpdateTimeTask, 1000);
            		Log.e(TAG, "START   333333333333333333333333333333");
            		MediaPlayerFsm.getMediaPlayerFsm().start();
            		// This branch calls the engine callback with the null check used elsewhere.
            		if (VideoPlayerControl.getplayenginecallback() != null) {
            			VideoPlayerControl.getplayenginecallback().onTrackStart();
            		}
            	} else {
            		Log.e(TAG, "not            start33333333333333333333333333333");
            	}
            }
        }
    }

    private class VideoOnCompletionListener implements
            MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(TAG, "Enter onCompletion function!\n");
            // status: playback completed
            MediaPlayerFsm.getMediaPlayerFsm().setMediaPlayerStatus(5);
            if (VideoPlayerControl.getplayenginecallback() != null) {
                VideoPlayerControl.getplayenginecallback().onTrackCompleted();
            } else {
                Log.e(TAG, "mediaplayer engine call back is null!\n");
            }
        }
    }

    private class VideoOnBufferingUpdateListener implements
            MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The percentage is stored on the player wrapper before it is forwarded, so the stored
            // value stays in step with what the engine sees.
            MediaPlayerFsm.getMediaPlayerFsm().setBufferPercentage(percent);
            if (VideoPlayerControl.getplayenginecallback() != null) {
                VideoPlayerControl.getplayenginecallback().onTrackBuffering(percent);
            } else {
                Log.e(TAG, "mediaplayer engine call back is null!\n");
            }
        }
    }

    private class VideoOnVideoSizeChangedListener implements
            MediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.d(TAG, "Enter callback function onVideoSizeChanged!\n");
            // Reads the size from the player rather than from the callback arguments. A zero width
            // or height keeps the previous fixed size.
            m_videowidth  = mp.getVideoWidth();
            m_videoheight = mp.getVideoHeight();
            Log.e(TAG, "m_videowidth is " + m_videowidth);
            Log.e(TAG, "m_videoheight is " + m_videoheight);
            if (m_videowidth != 0 && m_videoheight != 0) {
                getHolder().setFixedSize(m_videowidth, m_videoheight);
            }
        }
    }

    private class VideoOnSeekCompleteListener implements
            MediaPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.e(TAG, "Enter onSeekComplete function ------------------------->");
            // Only notifies the engine; the player status is not changed by a completed seek.
            if (VideoPlayerControl.getplayenginecallback() != null) {
                VideoPlayerControl.getplayenginecallback().onTrackSeekComplete();
            } else {
                Log.e(TAG, "mediaplayer engine call back is null!" +
                        "---------------------------\n");
            }
        }
    }

    SurfaceHolder.Callback m_surfaceholdercallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

            /**
             * The play timeout is counted from the surface size change.
             */
            mTimeoutHandler.removeMessages(PLAY_ERROR_TIMEOUT);
            Log.d(TAG, "Enter callback function surfaceChanged!\n");
            // Stored for onPrepared, which compares these values with the video size to decide
            // whether to start at once.
            m_surfacewidth  = w;
            m_surfaceheight = h;

            Log.e(TAG, "m_surfacewidth is " + m_surfacewidth);
            Log.e(TAG, "m_surfaceheight is " + m_surfaceheight);

            // Playback starts here only when the status is 2 and the new surface size equals the
            // video size. For example, status 2 with a 1280x720 video and a 1280x720 surface
            // starts, while a 1280x719 surface posts the timeout instead.
            boolean isValidState =  (MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == 2);
            boolean hasValidSize = (m_videowidth == w && m_videoheight == h);
            if (isValidState && hasValidSize) {
            	mTimeoutHandler.removeMessages(PLAY_ERROR_TIMEOUT);
				if (MediaPlayerFsm.getMediaPlayerFsm()
							.getSeekWhenPreparedValue() != 0) {
					// Reapplies the resume position, because playback starts here and not in
					// onPrepared.
					MediaPlayerFsm.getMediaPlayerFsm().seekTo(
							MediaPlayerFsm.getMediaPlayerFsm()
									.getSeekWhenPreparedValue());
                }
				m_mediaplayerhandler.postDelayed(mUpdateTimeTask, 1000);
                Log.e(TAG, "START   !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                MediaPlayerFsm.getMediaPlayerFsm().start();
                if (VideoPlayerControl.getplayenginecallback() != null) {
                    VideoPlayerControl.getplayenginecallback().onTrackStart();
                }
                mTimeoutHandler.removeMessages(PLAY_ERROR_TIMEOUT);
            }else{
            	// Each non-starting resize posts a new timeout. The removeMessages call at the top
            	// of this method leaves only the latest one pending, so the 20 seconds count from
            	// the last resize.
            	Log.e(TAG, "not            start!!!!!!!!!!!!!!!!!!!!!");
            	/**
            	 * Stop the player if the video has not started within 20 seconds.
            	 */
            	mTimeoutHandler.sendEmptyMessageDelayed(PLAY_ERROR_TIMEOUT, 20000);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "Enter callback function surfaceCreated!\n");
            // Keeps the holder so that later openvideo calls from setVideoPath can attach the
            // display.
            m_surfaceholder = holder;
            Log.e(TAG, "left = " +holder.getSurfaceFrame().left +
            		" top = " +holder.getSurfaceFrame().top +
            		" right = " +holder.getSurfaceFrame().right +
            		" bottom = " +holder.getSurfaceFrame().bottom);
            // Opens the path stored by an earlier setVideoPath; with a null path this only logs.
            openvideo(m_videopath, m_surfaceholder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "Enter callback function surfaceDestroyed!\n");
            // Clearing both fields makes later openvideo calls do nothing until a new surface and
            // path arrive.
            m_videopath     = null;
            m_surfaceholder = null;
            // Ends the progress chain. The player is only stopped here, not released; openvideo
            // releases it on the next open.
            m_mediaplayerhandler.removeCallbacks(mUpdateTimeTask);
            if (MediaPlayerFsm.getMediaPlayerFsm().isInPlaybackState()) {
                MediaPlayerFsm.getMediaPlayerFsm().stop();
            }
        }

    };

    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {

            // Reports progress only while playing, but the repost below runs regardless, so the
            // chain continues while the player is paused, stopped or failed.
            if (MediaPlayerFsm.getMediaPlayerFsm().isPlaying()) {
                if (VideoPlayerControl.getplayenginecallback() != null) {
                    // Converts milliseconds to whole seconds by integer division; for example,
                    // 65432 ms is reported as 65.
                    VideoPlayerControl.getplayenginecallback().onTrackProgress(MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition() / 1000);
                } else {
                    Log.e(TAG, "mediaplayer engine call back is null!\n");
                }
            }
            // Reposts itself every 1000 ms; the chain only ends through removeCallbacks in
            // openvideo or surfaceDestroyed.
            m_mediaplayerhandler.postDelayed(this, 1000);
        }
    };


}
