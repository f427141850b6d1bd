/*
 * Plays one video URL handed over in the launch intent, driving a media-player control taken from
 * the application's shared engine and reflecting its callbacks in a title, time labels, a seek bar
 * and a play/pause button. A URL of the form "path=...;position=N" is played at once and then
 * sought to N. Any other URL first asks the user to confirm. onCreate sets up views and the engine
 * and binds the callback service, onResume starts the first play or prompt, and onNewIntent does
 * the same for each later URL. Track start schedules the controls to fade, a tap toggles them, and
 * completion, back or enter closes the screen.
 */
package com.ralsadex.simpletv.msimediaplayer.mobile.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IMsiCallbackPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.msi.MsiCallbackService;
import com.ralsadex.simpletv.mediaplayer.util.MsiUtil;
import com.ralsadex.simpletv.mediaplayer.video.VideoView;
import com.ralsadex.simpletv.msimediaplayer.mobile.video.playlist.AbstractVideoPlaylist;
import com.ralsadex.simpletv.msimediaplayer.mobile.video.playmode.PlayModeAll;
import com.ralsadex.simpletv.msimediaplayer.mobile.video.utils.TimeConvert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for buttons, touches, gestures and the seek bar, so every UI event
 * arrives at a method of this class.
 */
public class VideoPlayerActivity extends Activity implements
        android.view.View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SimpleTV-MsiMediaPlayer-VideoPlayerActivity";

    private AbstractVideoPlaylist m_opennetvideoplaylist;
    /**
     * Player control shared with the engine and handed to the bound callback service in
     * onServiceConnected, so play, pause, seek and stop all go through this one object.
     */
    private IMediaPlayerControl m_mediaplayercontrol;
    private IPlayerEngineCallback m_playenginecallback;
    /**
     * Progress dialog shown by showToast while a video loads; it is dismissed on track start or in
     * onDestroy.
     */
    private AlertDialog m_progressbar;

    private VideoView m_videoview;

    private boolean m_isopennetwork;

    /**
     * Holds the intent's URL extra; after a position match it keeps only the http part.
     */
    private String m_videopath;
    /**
     * Confirmation dialog, kept so an incoming track error can dismiss it before showing the
     * error.
     */
    private Dialog sureDialog;
    /**
     * Whichever error or timeout dialog was built last, dismissed when a new intent arrives.
     */
    private Dialog erroDialog;

    private LinearLayout consoleLayout;
    private LinearLayout titleLayout;
    private LinearLayout processLayout;
    private LinearLayout wholeLayout;

    private TextView currentTime;
    private TextView totalTime;
    private TextView title;

    private SeekBar mySeekBar;
    private ImageButton preButton;
    private ImageButton playButton;
    private ImageButton nextButton;

    private String videoName;

    private int curTime;
    private int videoTime;

    /**
     * Milliseconds after track start before the controls are hidden.
     */
    final int FADE_TIME = 3000;
    /**
     * Tracks control visibility so a single tap can toggle it.
     */
    private boolean isShowConsole = false;

    /**
     * Becomes true once onNewIntent runs; after that, accepting stops the current playback first,
     * and cancelling closes only the dialog instead of the activity.
     */
    private boolean isNewItent = false;
    /**
     * Makes onResume start playback or the prompt only on the first resume, not again after each
     * pause.
     */
    private boolean isCreate = false;

    /**
     * Offset parsed from the URL and passed unchanged to seekTo once the track starts; it is used
     * only while isPullVideo is set.
     */
    private int mPosition = 0;

    /**
     * True when the URL carried a position; such videos skip the confirmation and seek on start.
     */
    private boolean isPullVideo = false;

    private GestureDetector gestureDetector;

    /**
     * Created with the activity, so the delayed hideConsole runs on the main thread, where view
     * changes are allowed.
     */
    private Handler m_fadeconsolehandler = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            hideConsole();
        }
    };

    private IMsiCallbackPlayerControl callback;
    /**
     * Dialog ids for showDialog. The activity caches a managed dialog after its first
     * onCreateDialog, so sureDialog and erroDialog are assigned only when each dialog is first
     * built.
     */
    static final int MY_DIALOG_CODE = 1;
    static final int MY_ERROR_DIALOG = 2;
    static final int TIMEOUT_DIALOG = 3;

    public VideoPlayerActivity() {

    }

    /**
     * Builds the dialog for an id; an unknown id returns null. Every dialog is non-cancelable, so
     * only its buttons close it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
        case MY_DIALOG_CODE:
            builder.setMessage(getResources().getString(R.string.mhint_message));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.mhint_accept),
                    dialogAccept);
            builder.setNegativeButton(getResources().getString(R.string.mhint_cancel),
                    dialogCancel);
            dialog = builder.create();
            sureDialog = dialog;
            break;

        case MY_ERROR_DIALOG:
            builder.setMessage(getResources().getString(R.string.mhint_message_error_1));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.mhint_sure), dialogError);
            dialog = builder.create();
            erroDialog = dialog;
            break;
            
        case TIMEOUT_DIALOG:
            // Fixed message text, not a string resource, shown when the engine reports error code
            // 0.
            builder.setMessage("网络超时，视频过大或网速较慢");
            builder.setCancelable(false);
            // Shares the error listener, so dismissing the timeout dialog also finishes the
            // activity.
            builder.setPositiveButton(getResources().getString(R.string.mhint_sure), dialogError);
            Dialog timeoutDialog = builder.create();
            erroDialog = timeoutDialog;
            dialog = timeoutDialog;
            break;

        default:
            break;
        }
        return dialog;
    }

    /**
     * Sets up views and the engine before reading the URL; playback itself waits for onResume.
     */
    public void onCreate(Bundle budle) {

        super.onCreate(budle);
        setContentView(R.layout.mat_video_play_view);
        // The player now showing pushed media: a stop from the control point finishes it.
        MsiUtil.m_currentactivity = this;
        this.InitUIView();
        this.InitUIData();

        m_videopath = getIntent().getStringExtra("com.ralsadex.simpletv.msi.url");

        Pattern positionPtn = Pattern.compile("path=(http://[^;]+);position=(\\d+).*");
        // A missing extra is matched as an empty string, so nothing matches and m_videopath stays
        // null. onResume then shows the prompt, and accepting it shows the path toast.
        Matcher matcher = positionPtn.matcher(m_videopath == null ? "" : m_videopath);
        if (matcher.find()) {
            m_videopath = matcher.group(1);
            // More digits than an int can hold make parseInt throw NumberFormatException.
            mPosition = Integer.parseInt(matcher.group(2));
            isPullVideo = true;
        }
        Log.d("pathpath", "m_videopath = " + m_videopath);

    }

    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume function!");

        // A pulled video plays without asking; anything else waits for the user's answer in the
        // confirmation dialog.
        if (!isCreate) {
            if (!isPullVideo) {
                showDialog(MY_DIALOG_CODE);
            } else {
                startPlayVideo();
            }

            isCreate = true;
        }
    }

    /**
     * Handles a further URL sent to this running activity. setIntent is needed so that getIntent
     * returns the new intent rather than the launch one.
     */
    public void onNewIntent(Intent intent) {

        this.setIntent(intent);

        m_videopath = getIntent().getStringExtra("com.ralsadex.simpletv.msi.url");

        // Cleared before matching so a position from an earlier URL does not carry over to a plain
        // one.
        isPullVideo = false;
        // Unlike the pattern in onCreate, this one needs a semicolon after the digits, so a URL
        // ending in ";position=120" goes through the confirmation path here.
        Pattern positionPtn = Pattern.compile("path=(http://[^;]+);position=(\\d+);.*");

        Matcher matcher = positionPtn.matcher(m_videopath);
        if (matcher.find()) {
            m_videopath = matcher.group(1);
            mPosition = Integer.parseInt(matcher.group(2));
            isPullVideo = true;
        }

        Log.d(TAG, "m_videopath = " + m_videopath);
        Log.d("pathpath", "m_videopath = " + m_videopath);

        // Clears a leftover error so it cannot finish the activity while the new item plays.
        if (erroDialog != null && erroDialog.isShowing()) {
            erroDialog.dismiss();
        }

        isNewItent = true;

        // A pulled video starts at once without stopping the current one; otherwise the prompt is
        // shown, and accepting stops the current track first because isNewItent is set.
        if (!isPullVideo) {
            showDialog(MY_DIALOG_CODE);
        } else {
            startPlayVideo();
        }
    }

    /**
     * Pauses the engine before the activity leaves the foreground; onResume does not resume it, so
     * the user must press play.
     */
    protected void onPause() {
        if (m_mediaplayercontrol != null) {
            m_mediaplayercontrol.pause();
        }
        super.onPause();
    }

    /**
     * Stops playback, unbinds the service bound in InitUIView's companion InitUIData and dismisses
     * any loading dialog.
     */
    public void onDestroy() {
        Log.d(TAG, "The Activity is destorying!");
        if (m_mediaplayercontrol != null) {
            Log.d(TAG, "stop m_mediaplayercontrol!");
            m_mediaplayercontrol.stop();
        }

        this.unbindService(m_remoteconnection);
        hideToast();
        super.onDestroy();
    }

    /**
     * Looks up views from mat_video_play_view and wires listeners; it must run after
     * setContentView, or every lookup returns null.
     */
    public void InitUIView() {
        m_videoview = (VideoView) findViewById(R.id.surface_view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String tmp = "当前手机分辨率为：" + Integer.toString(dm.widthPixels) + ":"
                + Integer.toString(dm.heightPixels);
        Log.d(TAG, tmp);

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        processLayout = (LinearLayout) findViewById(R.id.process_layout);
        consoleLayout = (LinearLayout) findViewById(R.id.console_layout);
        wholeLayout = (LinearLayout) findViewById(R.id.relativeLayout1);

        title = (TextView) findViewById(R.id.title_text);
        currentTime = (TextView) findViewById(R.id.process_curt);
        totalTime = (TextView) findViewById(R.id.process_tolt);

        mySeekBar = (SeekBar) findViewById(R.id.ps_bar);

        preButton = (ImageButton) findViewById(R.id.pre_video);
        playButton = (ImageButton) findViewById(R.id.play_video);
        nextButton = (ImageButton) findViewById(R.id.next_video);
        gestureDetector = new GestureDetector(this); // 为手势动作侦测添加事件处理对象

        // onTouch returns the detector's result, which is false for down events here. Being
        // long-clickable lets the view itself claim the gesture, so later events still reach
        // onTouch.
        m_videoview.setOnTouchListener(this);
        m_videoview.setLongClickable(true);

        mySeekBar.setOnSeekBarChangeListener(this);
        preButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Takes the shared engine's control and registers this activity's callback before any play
     * call, then binds MsiCallbackService so the control can be shared once the connection comes
     * up.
     */
    public void InitUIData() {
        m_isopennetwork = false;
        m_opennetvideoplaylist = new PlayModeAll();
        MSIApplication.getInstance().getMediaPlayerEngine().setmediatype(1);
        m_mediaplayercontrol = MSIApplication.getInstance().getMediaPlayerEngine()
                .getMediaPlayerControl();

        m_playenginecallback = new VideoPlayerEngineCallBack();
        m_mediaplayercontrol.setplayenginecallback(m_playenginecallback);

        Intent bindintent = new Intent(this, MsiCallbackService.class);
        bindintent.setAction("com.ralsadex.simpletv.callback.binder");

        this.bindService(bindintent, m_remoteconnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Needs a non-null m_videopath. Shows the loading dialog, then asks the engine to play into
     * the video view.
     */
    public void startPlayVideo() {
        showToast();

        if(m_videopath.startsWith("http://filedownload")){
           m_videopath = m_videopath.replace("http://filedownload", "");
        }
        m_mediaplayercontrol.play(m_videopath, m_videoview);
        
        Log.d("pathpath", "m_videopath is: " + m_videopath);
    }

    /**
     * Previous and next only show a toast, since one item is played at a time. The play button's
     * icon shows the action it will perform next.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ps_bar:
            Log.d(TAG, "ps_bar button");
            break;
        case R.id.pre_video:/* 上一个视频 */
            Log.d(TAG, "pre_video button");
            showMessage(getResources().getString(R.string.mess_no_PreVideo));
            break;
        case R.id.play_video:
            if (m_mediaplayercontrol.isPlaying()) {

                playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                m_mediaplayercontrol.pause();
            } else {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                m_mediaplayercontrol.resume();
            }
            Log.d(TAG, "play_video button");
            break;
        case R.id.next_video:/* 下一个视频 */
            Log.d(TAG, "next_video button");
            showMessage(getResources().getString(R.string.mess_no_nextVideo));
            break;
        default:
            Log.e(TAG, "invalid button");
            break;
        }
    }

    /**
     * Back and enter both stop playback and finish; the event is still passed to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "Enter function onKeyDown");
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ENTER:
            Log.d(TAG, "user press the back button!");
            if (m_mediaplayercontrol != null) {
                m_mediaplayercontrol.stop();
            }
            this.finish();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "Enter function onFocusChange");
    }

    /**
     * Closes the dialog and the whole activity, used by the error and timeout dialogs.
     */
    private DialogInterface.OnClickListener dialogError = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Plays the current path after confirmation, or shows a toast when the path is null or empty.
     */
    private DialogInterface.OnClickListener dialogAccept = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "you are acceptting to play this movie!!");
            if (m_videopath != null && !"".equals(m_videopath)) {
                if (isNewItent) {
                    if (m_mediaplayercontrol != null) {
                        m_mediaplayercontrol.stop();
                    }
                }

                startPlayVideo();
            } else {
                Toast.makeText(
                        VideoPlayerActivity.this,
                        "Please edit VideoPlayerActivity Activity, and reset path variable to your media file URL/path",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * On the first URL, declining closes the player; on later URLs it keeps the playing video and
     * closes only the dialog.
     */
    private DialogInterface.OnClickListener dialogCancel = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "you cancel playing this movie!!");
            if (!isNewItent) {
                finish();
            } else {
                dialog.cancel();
            }
        }
    };

    /**
     * Shows the dialog before setContentView, because the progress bar replaces the content of an
     * already-shown dialog. Each call creates a new dialog and overwrites the reference.
     */
    private void showToast() {
        Log.d(TAG, "Enter showToast function!\n");
        m_progressbar = new AlertDialog.Builder(this).show();
        ProgressBar pro = new ProgressBar(this);
        pro.setIndeterminate(true);
        pro.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        m_progressbar.setContentView(pro);
    }

    private void hideToast() {
        Log.d(TAG, "Enter hideToast function!\n");
        if (m_progressbar != null) {

            m_progressbar.dismiss();
        }
    }

    /**
     * Shows the title, progress and button bars. The fade runnable is posted only at track start,
     * so controls shown by a tap stay until the next tap.
     */
    private void showConsole() {

        Log.d(TAG, "Enter showConsole function!\n");

        try {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (processLayout != null) {
                processLayout.setVisibility(View.VISIBLE);
            }
            if (consoleLayout != null) {
                consoleLayout.setVisibility(View.VISIBLE);
            }

            isShowConsole = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideConsole() {

        Log.d(TAG, "Enter hideConsole function!\n");
        try {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            if (processLayout != null) {
                processLayout.setVisibility(View.GONE);
            }
            if (consoleLayout != null) {
                consoleLayout.setVisibility(View.GONE);
            }
            isShowConsole = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d(TAG, "onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "onFling");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "onScroll");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d(TAG, "onShowPress");

    }

    /**
     * Returns false, leaving the tap unconsumed after toggling the controls.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(TAG, "onSingleTapUp");
        if (isShowConsole) {
            hideConsole();
        } else {
            showConsole();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch111");
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Reacts only to user drags. After seeking, it reads the actual position back so the bar and
     * label match where the engine landed; the setProgress call re-enters with fromUser false and
     * does nothing more.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (m_mediaplayercontrol != null) {
            if (fromUser) {
                m_mediaplayercontrol.seekTo(progress);
                int time = m_mediaplayercontrol.getCurrentPosition();

                mySeekBar.setProgress(time);
                currentTime.setText(TimeConvert.convert(time));
            }
        }

        Log.d(TAG, "onProgressChanged");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStopTrackingTouch");
    }

    public void showMessage(String message) {
        Log.d(TAG, "showMessage");
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Receives engine events for the current track and maps them to UI updates, dialogs or
     * finishing the activity.
     */
    public class VideoPlayerEngineCallBack implements IPlayerEngineCallback {

        public VideoPlayerEngineCallBack() {

        }

        @Override
        public void onTrackBuffering(int arg0) {
        }

        @Override
        public void onTrackCompleted() {
            Log.d(TAG, "Enter function onTrackCompleted!\n");
            // One video per screen, so finishing is the end of playback.
            finish();
        }

        /**
         * Dismisses a pending confirmation first. Code 0 gets the timeout dialog and any other
         * code the generic one; both finish the activity when accepted. showDialog can throw once
         * the activity is closing, hence the catch.
         */
        @Override
        public void onTrackError(int errorcode) {
            Log.e(TAG, "onTrackError errorcode = " + errorcode);
            Log.d(TAG, "Enter function onTrackError!\n");

            if (sureDialog != null && sureDialog.isShowing()) {
                sureDialog.dismiss();
            }

            try {
                if(errorcode == 0) {
                    showDialog(TIMEOUT_DIALOG);
                } else {
                    showDialog(MY_ERROR_DIALOG);
                }
            } catch (Exception e) {
                Log.d(TAG, "activity has closed,so showdialog exception");
            }
        }

        @Override
        public void onTrackInfo(int infocode) {
        }

        @Override
        public void onTrackPause() {
            Log.d(TAG, "Enter function onTrackPause!\n");
        }

        /**
         * Ignores the argument and reads the position from the control, keeping the seek bar and
         * label in the same units as the duration used for the bar's maximum.
         */
        @Override
        public void onTrackProgress(int arg0) {
            curTime = m_mediaplayercontrol.getCurrentPosition();
            mySeekBar.setProgress(curTime);

            currentTime.setText(TimeConvert.convert(curTime));
            Log.d(TAG, "curTime is: " + curTime);
            Log.d(TAG, "Enter function onTrackProgress!\n");
        }

        @Override
        public void onTrackSeekComplete() {
        }

        /**
         * UI work is moved to the main thread because this callback may arrive on another thread.
         */
        @Override
        public void onTrackStart() {

            Log.d(TAG, "Enter function onTrackStart!\n");

            VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPullVideo) {
                        // Resumes a pulled video at the parsed offset before the bar is reset. The
                        // next progress callback moves the bar to the real position.
                        m_mediaplayercontrol.seekTo(mPosition);
                    }

                    title.setText(m_mediaplayercontrol.getDisplayName());

                    videoTime = m_mediaplayercontrol.getDuration();
                    totalTime.setText(TimeConvert.convert(videoTime));
                    Log.d(TAG, "videoTime " + videoTime);
                    // Setting the maximum to the duration lets progress values be positions that
                    // go straight to seekTo.
                    mySeekBar.setMax(videoTime);
                    mySeekBar.setProgress(0);
                    hideToast();

                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));

                    // Hides the controls FADE_TIME milliseconds after the track starts.
                    m_fadeconsolehandler.postDelayed(mRunnable, FADE_TIME);

                }
            });
        }

        @Override
        public void onTrackStop() {
            Log.d(TAG, "Enter function onTrackStop!\n");

            // Forwards a stop reported by the engine back to the control.
            if (m_mediaplayercontrol != null) {
                m_mediaplayercontrol.stop();
            }
        }

    }

    /**
     * The direct cast needs the service to return a local binder object that implements
     * IMsiCallbackPlayerControl.
     */
    private ServiceConnection m_remoteconnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            callback = (IMsiCallbackPlayerControl) service;
            // Lets the service drive this activity's player through the same control the UI uses.
            callback.setCallbackPlayerControl(m_mediaplayercontrol);
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };
}
