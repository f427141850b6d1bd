/*
 * Builds and drives an on-phone remote control for media playing on a TV, choosing a video, audio
 * or picture layout from the control type given to inflateRemoteControlView. That method reads the
 * playlist from the activity's intent, publishes it through AbstractRemotePlaylist's static state,
 * sets the target device and media type on the shared RemotePlayerControl, and for video and audio
 * starts polling the remote state. Polling runs on secondHandler, a static handler on its own
 * HandlerThread; when the TV reports STOPPED it posts NEXT_PLAY to m_handler, which pushes the
 * next URL and re-arms polling, or finishes the activity when none is left. onClick turns button
 * taps into RemoteControlTask commands and local view updates. removeHandler stops auto-play and
 * polling, quits the polling looper and finishes the activity.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteControlTask;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.PicturePlayCtl;
import com.ralsadex.simpletv.mc.homemedia.utils.BitmapUtils;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each button in the inflated layout is registered with this object as its click listener, so
 * every tap is routed through the single onClick switch on the view id.
 */
public class RemoteControlManager implements View.OnClickListener {
    private static final String TAG = "RemoteControlManager";
    /** tv 来源 **/
    private int mControlType = 0;
    /**
     * Playback position to restore on the TV; only read by the polling handler when the control
     * type is 1, and reset to 0 once the seek has been sent.
     */
    private int mCurPostion;

    public MyMediaSeekBar getMyMediaSeekBar() {
        return mediaSeekBar;
    }

    public void setCurPostion(int mCurPostion) {
        this.mCurPostion = mCurPostion;
    }

    /** 手机播放列表 */
    private ArrayList<PushedMediaEntry> mPlaylist;
    /** 正在播放列表中那一首(歌曲|图片) **/
    private int mPlayingIndex = 0;

    /**
     * Host activity; its intent supplies the playlist extras and its finish() ends the remote
     * session in several paths.
     */
    private Activity mActivity;
    private View mView;
    private MyMediaSeekBar mediaSeekBar;
    /**
     * Shared controller from MSIApplication; every RemoteControlTask below is given this instance.
     */
    private RemotePlayerControl mPlayerControl;

    /**
     * NEXT_PLAY and PLAY_NEXT_PICTURE go to m_handler, while CHECK_STATE is only ever posted to
     * secondHandler, so the shared value of 1 between codes on different handlers cannot collide.
     */
    protected static final int NEXT_PLAY = 0;
    protected static final int CHECK_STATE = 3;

    // 控制栏view
    private LinearLayout btn_save_to_tv = null;

    private LinearLayout llBtnPrev;
    private LinearLayout llBtnPause;
    private LinearLayout llBtnNext;
    private LinearLayout llBtnStop;
    private LinearLayout llBtnVolume;
    private LinearLayout llBtnList;
    private LinearLayout llBtnLoop;
    private LinearLayout llBtnLeftRotate;
    private LinearLayout llBtnRightRotate;
    private LinearLayout llBtnEnlarge;
    private LinearLayout llBtnNarrow;
    private LinearLayout llBtnAuto;
    private LinearLayout llBtnPicStop;
    private LinearLayout llBtnMark;
    private LinearLayout llBtnPraise;
    private LinearLayout llBtnTrample;
    private LinearLayout llBtnShare;

    private ImageView ImgPre;
    private ImageView ImgNext;
    private ImageView ImgViewLoop;
    private LinearLayout llytRemoteCtrlBar;
    private ImageView ImgConsoleplay;
    private int displayWidth;
    private int displayHeigth;



    /** 进度条下面　media 名字文本 **/
    private TextView mediaNameText;
    private LinearLayout llMediaTypeImage;
    private ImageView ivPauseBtn;

    private PopupWindow mVolumeWindow = null;

    /**
     * Gates the picture slideshow: PLAY_NEXT_PICTURE re-posts itself only while this is true, and
     * manual prev/next taps clear it.
     */
    public boolean isAutoPlay = false;

    public static final int PLAY_NEXT_PICTURE = 1;
    public static final int DISMISS_VOLUME = 2;
    /**
     * Picture view of the picture layout; null unless control type 3 was inflated.
     */
    private PicturePlayCtl imgPlay = null;
    // 定义handler 发送消息
    private Handler m_handler = new Handler() {
        // Created without an explicit looper, so messages are handled on the looper of the thread
        // that constructed this manager; view updates here rely on that being the UI thread.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case NEXT_PLAY:
                // NEXT_PLAY is posted by the polling handler after a STOPPED state: a non-null URL
                // is sent with command 4, the name label is refreshed and polling resumes after 3
                // s; a null URL stops polling and closes the activity.
                String URL = MSIApplication.getInstance().getRemoteControlPlaylist().getNextMediaUrl(false);
                if (URL != null) {
                    Log.d("RemoteControlManager", "next song " + URL);
                    new RemoteControlTask().execute(mPlayerControl, 4, URL);
                    setMediaName();
                    secondHandler.sendEmptyMessageDelayed(CHECK_STATE, 3 * 1000);
                } else {
                    Log.d("RemoteControlManager", "has no next song");
                    secondHandler.removeMessages(CHECK_STATE);
                    mActivity.finish();
                }

                break;
            case PLAY_NEXT_PICTURE:
                // 获取下一张图片地址
                String imgPath = MSIApplication.getInstance().getRemoteControlPlaylist().getNextMediaUrl(false);

                if (null != imgPath) {
                    // 播放
                    new RemoteControlTask().execute(mPlayerControl, 4, imgPath);
                    // The next picture is also decoded locally at full screen size so the phone
                    // mirrors what the TV shows.
                    Bitmap bm = BitmapUtils.createAlbumBitmap(displayWidth, displayHeigth, imgPath);
                    imgPlay.setImageBitmap(bm);
                    showPreNextArrow();

                    // After each advance the remote state is read again; if the TV reports no
                    // state, the slideshow chain is broken by clearing any queued
                    // PLAY_NEXT_PICTURE.
                    String state = MSIApplication.getInstance().getRemotePlayerControl().getRemotePlaystate();
                    temp_log("state = " + state);
                    if(state == "" ||state== null){// 状态为空时停止自动播放
                        removeMessages(PLAY_NEXT_PICTURE);
                        break;
                    }
                    // Re-posting on each handled message forms the slideshow loop, one picture
                    // every 3 s, until isAutoPlay is cleared.
                    if (isAutoPlay) {
                        Log.d("RemoteControlManager", "next pic ");
                        m_handler.sendEmptyMessageDelayed(PLAY_NEXT_PICTURE, 3 * 1000);
                    } else {
                        Log.d("RemoteControlManager", "end pic");
                        m_handler.removeMessages(PLAY_NEXT_PICTURE);
                    }
                } else {
                    Log.e("RemoteControlManager", "there has no media need to be play");
                }
                break;

            case DISMISS_VOLUME:
                // Uses the volume popup built by init_media_common_views, so this message only
                // applies to the media layouts.
                if (mVolumeWindow.isShowing()) {
                    mVolumeWindow.dismiss();
                }
                break;
            default:
                Log.e("RemoteControlManager", "Invalid message type!\n");
            }

        }
    };

    /**
     * Returns the inflated control view, or null when the control type is 0, no remote controller
     * exists, or the TV already reports STOPPED. Control types 1, 4 and 5 use the video layout, 2
     * the audio layout and 3 the picture layout.
     */
    public View inflateRemoteControlView(final Activity activity, final int controlType) {
        // A fresh thread is started on every call; the previous static handler's looper is quit
        // afterwards, so only the newest manager keeps a polling thread alive.
        HandlerThread mThread = new HandlerThread("checkState");
        mThread.start();
        if (secondHandler != null) {
            secondHandler.removeMessages(CHECK_STATE);
            secondHandler.getLooper().quit();
        }
        // Each message is one poll of the remote state: unless the state is STOPPED or null, the
        // handler posts itself again 3 s later, so the chain continues until the TV stops.
        secondHandler = new Handler(mThread.getLooper()) {
            // Remembers the previous poll's state, so the resume seek fires only on the first poll
            // that sees PLAYING right after TRANSITIONING.
            private String prePlayerState;

            @Override
            public void handleMessage(Message msg) {
                String s = MSIApplication.getInstance().getRemotePlayerControl().getRemotePlaystate();
                Log.d("RemoteControlManager", hashCode() + " getstate " + s);

                // 本地视频：开始播放后跳转到之前的进度
                if (mCurPostion != 0 && 1 == controlType) {
                    // Example: with setCurPostion(120000) called before inflating type 1, a poll
                    // reading TRANSITIONING followed by one reading PLAYING sends command 3 with
                    // 120000, then clears the position so later polls never seek again.
                    if ("TRANSITIONING".equals(prePlayerState) && "PLAYING".equals(s)) {
                        Log.d("RemoteControlManager", "seekto " + mCurPostion);
                        new RemoteControlTask().execute(mPlayerControl, 3, mCurPostion);
                        mCurPostion = 0;
                    }
                }
                // Updated before the null check, so the next poll compares against this result
                // whatever happens below.
                prePlayerState = s;
                // A null state is treated as a lost connection: a timeout toast is shown and the
                // activity closes, and no further poll is scheduled.
                if (s == null || s == "") {
                    Toast.makeText(activity, "网络超时，请稍候再试~", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                } else if (!"STOPPED".equals(s))
                    sendEmptyMessageDelayed(CHECK_STATE, 3 * 1000);
                else {
                    // On STOPPED no CHECK_STATE is re-posted here; polling resumes only if
                    // NEXT_PLAY finds a next URL and schedules it again.
                    m_handler.sendEmptyMessage(NEXT_PLAY);
                    super.handleMessage(msg);
                }
            }
        };

        mActivity = activity;
        // Screen size is kept for decoding picture bitmaps at display resolution in every picture
        // path.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayHeigth = dm.heightPixels;
        displayWidth = dm.widthPixels;
        Intent intent = mActivity.getIntent();
        Log.d("RemoteControlManager", "controlType is " + controlType);
        // Returning here happens after the new polling handler is installed, but nothing is posted
        // to it, so no polling starts.
        if (controlType == 0) {
            // 没有控制类型
            return null;
        }
        mControlType = controlType;

        // "drop_down" defaults to 1; only a value of 0 skips publishing or reading the shared
        // playlist below.
        int controlsource = intent.getIntExtra("drop_down", 1);

        Log.e(TAG, "controlsource is " + controlsource);
        // The intent may carry a new playlist; if absent, mPlaylist stays null until the shared
        // playlist is read below.
        mPlaylist = intent.getParcelableArrayListExtra("play_list");
        mPlayingIndex = intent.getIntExtra("playing_index", 0);

        // 存储远程遥控器参数
        mPlayerControl = MSIApplication.getInstance().getRemotePlayerControl();
        if (mPlayerControl == null) {
            Log.e(TAG, "MSIApplication.getInstance().getRemotePlayerControl() == null");
            return null;
        }

        // 预先设置播放模式
        if (0 != controlsource) {
            // A playlist from the intent becomes the shared static playlist, with play mode 2 and
            // the selection set to playing_index; without one, all types but 5 copy back whatever
            // playlist and selection are already shared.
            if (null != mPlaylist) {
                AbstractRemotePlaylist.setPlaylist(mPlaylist);
                MSIApplication.getInstance().setRemotePlaymode(2);
                AbstractRemotePlaylist.m_selected = mPlayingIndex;// 正在播放列表中的那一首
            } else if (mControlType != 5) {
                mPlaylist = (ArrayList<PushedMediaEntry>) AbstractRemotePlaylist.getPlaylist();
                mPlayingIndex = AbstractRemotePlaylist.m_selected;
            }
        }
        // The state is compared by value with equals, so any "STOPPED" string instance matches.
        if ("STOPPED".equals(mPlayerControl.getRemotePlaystate())) {
            Log.e(TAG, "TV remote status is stop playstate!\n");
            return null;
        }

        // Types 1 and 2 start polling after 1 s, types 4 and 5 after 3 s; type 3 never polls and
        // advances only through PLAY_NEXT_PICTURE.
        switch (controlType) {
        case 1:// 视频播放

            mView = mActivity.getLayoutInflater().inflate(R.layout.msi_remote_media_control, null);

            // A failure to set the device id or media type is only printed; the view is still
            // built and returned.
            try {
                Log.e("!#!#!#!#!#!#!#", "set selected tv render id = " + MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteMediaType("object.item.video");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Must run after mView is inflated, because it looks up every control inside mView.
            init_media_common_views();
            llMediaTypeImage.setBackgroundResource(R.drawable.movie_p);

            secondHandler.sendEmptyMessageDelayed(CHECK_STATE, 1 * 1000);
            break;

        case 2:// 音频控制
            mView = mActivity.getLayoutInflater().inflate(R.layout.msi_remote_media_control, null);

            try {
                mPlayerControl.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteMediaType("object.item.audio");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            init_music_views();

            llMediaTypeImage.setBackgroundResource(R.drawable.muisc_p);
            secondHandler.sendEmptyMessageDelayed(CHECK_STATE, 1 * 1000);
            break;

        case 3:// 图片播放
            mView = mActivity.getLayoutInflater().inflate(R.layout.msi_remote_picture_control, null);

            try {
                mPlayerControl.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteMediaType("object.item.image");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            init_picture_views();

            // The current shared entry is drawn locally at screen size, and the arrows are set
            // from the shared selection index.
            String imgPath = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaUrl();

            Bitmap bt = BitmapUtils.createAlbumBitmap(displayWidth, displayHeigth, imgPath);
            imgPlay.setImageBitmap(bt);
            showPreNextArrow();
            break;


        case 4:
            mView = mActivity.getLayoutInflater().inflate(R.layout.msi_remote_media_control, null);

            try {
                mPlayerControl.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteMediaType("object.item.video");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            init_media_common_views();
            llMediaTypeImage.setBackgroundResource(R.drawable.movie_p);
            secondHandler.sendEmptyMessageDelayed(CHECK_STATE, 3 * 1000);
            break;

        case 5:
            // Type 5 shares the video layout; init_media_common_views disables prev and next for
            // it.
            mView = mActivity.getLayoutInflater().inflate(R.layout.msi_remote_media_control, null);

            try {
                mPlayerControl.setRemoteDeviceid(MSIApplication.getInstance().getSelectedTVRenderId());
                mPlayerControl.setRemoteMediaType("object.item.video");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            init_media_common_views();
            llMediaTypeImage.setBackgroundResource(R.drawable.movie_p);
            secondHandler.sendEmptyMessageDelayed(CHECK_STATE, 3 * 1000);

            break;

        default:
            break;
        }
        return mView;
    }

    /**
     * 获取媒体播放器控件。
     * <p>
     * 该方法初始化视频，音乐播放所具有的控件:进度条拖动快进，音量控制, 播放(play),
     * 暂停(pause), 播放上一首(prev) ,播放下一首(next), 播放停止(stop), 进度条(mediaseekbar)
     */
    private void init_media_common_views() {

        // 播放上一首
        llBtnPrev = (LinearLayout) mView.findViewById(R.id.remote_control_prev_btn);
        // 播放
        llBtnPause = (LinearLayout) mView.findViewById(R.id.remote_control_pause_btn);
        // 播放下一首
        llBtnNext = (LinearLayout) mView.findViewById(R.id.remote_control_next_btn);
        // 停止播放
        llBtnStop = (LinearLayout) mView.findViewById(R.id.remote_control_stop_btn);
        // 声音控制
        llBtnVolume = (LinearLayout) mView.findViewById(R.id.remote_control_volume_btn);

        // 同步显示媒体正在播放名字
        mediaNameText = (TextView) mView.findViewById(R.id.remote_control_media_name);
        // 进度控制
        mediaSeekBar = (MyMediaSeekBar) mView.findViewById(R.id.remote_control_music_seekbar);
        // Looks up the controls shared by the video and audio layouts; mView must already hold the
        // media layout.
        llMediaTypeImage = (LinearLayout) mView.findViewById(R.id.ll_media_type_image);
        ivPauseBtn = (ImageView) mView.findViewById(R.id.remote_control_pause_icon);
        // 如果是网络视频，上一曲，下一曲按钮禁用
        if (mControlType == 5) {
            // Disabled views do not deliver clicks, so the listeners set just below never fire for
            // prev and next in type 5.
            llBtnPrev.setEnabled(false);
            llBtnNext.setEnabled(false);
        }
        llBtnPrev.setOnClickListener(this);
        llBtnPause.setOnClickListener(this);
        llBtnNext.setOnClickListener(this);
        llBtnStop.setOnClickListener(this);
        llBtnVolume.setOnClickListener(this);

        // Requires mediaNameText, which is why it runs only after the lookups above.
        setMediaName();
        // 绑定播放控制器
        mediaSeekBar.setMediaPlayerControl(mPlayerControl);
        // The seek bar drives the remote controller and updates the pause icon itself.
        mediaSeekBar.attachPause(ivPauseBtn);// 设置暂停播放图标
        // 调节音量窗口
        if (null == mVolumeWindow) {
            // The volume popup is built once per manager, 60 by 260 pixels, and reused on later
            // calls; the volume view gets the popup so it can close it.
            SetVolumeView svv = new SetVolumeView(mActivity);
            svv.setMediaPlayer(mPlayerControl);
            mVolumeWindow = new PopupWindow(svv, 60, 260);
            svv.setPopupWin(mVolumeWindow);
        }

    }

    /**
     * 初始化音乐播放所具有的状态.
     * <p>
     * 初始化单曲循环 loop,列表浏览 list
     */
    private void init_music_views() {
        // Adds the loop-mode and playlist buttons on top of the common media controls, revealing
        // their hidden second row.
        init_media_common_views();
        LinearLayout music_view_ctl = (LinearLayout) mView.findViewById(R.id.ll_homemedia_music_control2);
        music_view_ctl.setVisibility(View.VISIBLE);
        // 显示音乐列表
        llBtnList = (LinearLayout) mView.findViewById(R.id.remote_control_musiclist_btn);
        // 循环模式
        llBtnLoop = (LinearLayout) mView.findViewById(R.id.remote_control_loopmode_btn);
        ImgViewLoop = (ImageView) mView.findViewById(R.id.remote_control_loopmode_img);

        llBtnList.setOnClickListener(this);
        llBtnLoop.setOnClickListener(this);
    }

    /**
     * 初始化网络视频 mark 标识 ,praise 点赞 ,trample 点砸,share 分享播放所具有的状态.
     */
    private void init_online_video_views() {
        // Adds the mark, praise, trample and share row on top of the common media controls.
        init_media_common_views();

        // online video control view
        LinearLayout online_video_view_ctl = (LinearLayout) mView.findViewById(R.id.ll_online_video_control2);
        online_video_view_ctl.setVisibility(View.VISIBLE);

        // 标识.
        llBtnMark = (LinearLayout) mView.findViewById(R.id.remote_control_mark_btn);
        // 点赞
        llBtnPraise = (LinearLayout) mView.findViewById(R.id.remote_control_praise_btn);
        // 点砸
        llBtnTrample = (LinearLayout) mView.findViewById(R.id.remote_control_trample_btn);
        // 分享
        llBtnShare = (LinearLayout) mView.findViewById(R.id.remote_control_share_btn);

        llBtnMark.setOnClickListener(this);
        llBtnPraise.setOnClickListener(this);
        llBtnTrample.setOnClickListener(this);
        llBtnShare.setOnClickListener(this);

    }

    /**
     * 初始化图片播放所具有的状态
     * <p>
     * 播放上一张与播放下一张，右旋转，左旋转，放大，缩小，播放停止，循环控制， 保存到远程tv
     */
    public void init_picture_views() {
        // Looks up the picture layout's controls; the stop button shares its id with the media
        // layout, so the same onClick case handles both.
        imgPlay = (PicturePlayCtl) mView.findViewById(R.id.msi_remote_picplay);

        // Long clicks are enabled on the picture view so it can react to them.
        imgPlay.setLongClickable(true);

        ImgPre = (ImageView) mView.findViewById(R.id.msi_remote_picprev);// 上一张
        ImgNext = (ImageView) mView.findViewById(R.id.msi_remote_picnext);// 下一张

        ImgConsoleplay = (ImageView) mView.findViewById(R.id.remote_control_cycle_icon);
        llytRemoteCtrlBar = (LinearLayout) mView.findViewById(R.id.msi_remote_picctrlbar);
        llBtnRightRotate = (LinearLayout) mView.findViewById(R.id.remote_control_right_btn);// 顺时针方向旋转
        llBtnLeftRotate = (LinearLayout) mView.findViewById(R.id.remote_control_left_btn);// 逆时针方向旋转
        llBtnEnlarge = (LinearLayout) mView.findViewById(R.id.remote_control_enlarge_btn);// 进行相同比例放大
        llBtnNarrow = (LinearLayout) mView.findViewById(R.id.remote_control_narrow_btn);// 相同比例缩小
        llBtnAuto = (LinearLayout) mView.findViewById(R.id.remote_control_cycle_btn);// 自动播放or循环播放
        llBtnPicStop = (LinearLayout) mView.findViewById(R.id.remote_control_stop_btn);// 停止播放

        // The save button sends the current picture URL to AppUtil.save_pic_to_tv.
        btn_save_to_tv = (LinearLayout) mView.findViewById(R.id.btn_save_to_tv);// 保存到遥控tv里面

        llBtnRightRotate.setOnClickListener(this);
        llBtnLeftRotate.setOnClickListener(this);
        llBtnEnlarge.setOnClickListener(this);
        llBtnNarrow.setOnClickListener(this);
        llBtnAuto.setOnClickListener(this);
        llBtnPicStop.setOnClickListener(this);
        ImgPre.setOnClickListener(this);
        ImgNext.setOnClickListener(this);
        btn_save_to_tv.setOnClickListener(this);

    }


    /**
     * Picture rotation and zoom are applied to the local view first and then mirrored to the TV
     * with command 11 and a text tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.remote_control_prev_btn:// 上一首
            String URL;
            // A null URL means there is no previous entry; the user gets a toast and nothing is
            // sent.
            URL = MSIApplication.getInstance().getRemoteControlPlaylist().getPrevMediaUrl();
            if (URL != null) {
                new RemoteControlTask().execute(mPlayerControl, 4, URL);
                setMediaName();
            } else {
                Toast.makeText(mActivity, R.string.mess_no_PreVideo, Toast.LENGTH_SHORT).show();

                Log.e("RemoteControlManager", "there has no media need to be play");
            }

            break;

        case R.id.remote_control_pause_btn:// 播放与暂停
            if (mPlayerControl != null) {
                try {
                    // isPlaying decides the command: 1 when playing, 2 otherwise. The icon is
                    // switched to show the action the next tap will take, and any exception from
                    // the controller is printed.
                    if (mPlayerControl.isPlaying()) {
                        /** 原先为播放态 **/
                        // 发送暂停命令
                        new RemoteControlTask().execute(mPlayerControl, 1);
                        ivPauseBtn.setBackgroundResource(R.drawable.play_normal);
                    } else {
                        /** 原先为停止态 **/
                        ivPauseBtn.setBackgroundResource(R.drawable.pause_normal);

                        new RemoteControlTask().execute(mPlayerControl, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;

        case R.id.remote_control_next_btn:// 下一首
            // Mirrors the previous-entry case, using the next URL and a different toast when none
            // is left.
            URL = MSIApplication.getInstance().getRemoteControlPlaylist().getNextMediaUrl(false);
            if (URL != null) {
                new RemoteControlTask().execute(mPlayerControl, 4, URL);
                setMediaName();
            } else {
                Toast.makeText(mActivity, R.string.mess_no_nextVideo, Toast.LENGTH_SHORT).show();

                Log.e("RemoteControlManager", "there has no media need to be play");
            }
            break;

        case R.id.remote_control_stop_btn:// 停止播放

            // The stop confirmation serves both the media and picture layouts.
            AlertDialogBuilder dlg = new AlertDialogBuilder(mActivity);

            dlg.setTitle(R.string.stop_title).setMessage(R.string.stop_message).setPositiveButton(R.string.text_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Polling is stopped before the stop command is sent, so a STOPPED state can
                    // no longer trigger NEXT_PLAY and push another entry; removeHandler also
                    // finishes the activity.
                    removeHandler();
                    new RemoteControlTask().execute(mPlayerControl, 5);
                }
            }).setNegativeButton(R.string.text_cancel, null).show();

            break;

        case R.id.remote_control_volume_btn:// 音量调节

            // Tapping the volume button toggles the popup, shown below the button offset by 25 and
            // 30 pixels.
            if (mVolumeWindow.isShowing()) {
                mVolumeWindow.dismiss();
            } else {
                mVolumeWindow.showAsDropDown(llBtnVolume, 25, 30);
            }
            break;

        case R.id.remote_control_musiclist_btn:// 显示音乐列表

            MSIApplication.getInstance().getRemoteControlPlaylist();
            // Names are collected in playlist order, so the dialog index maps straight back to the
            // same playlist entry; a null playlist shows no dialog.
            final List<PushedMediaEntry> playList = AbstractRemotePlaylist.getPlaylist();
            final List<CharSequence> list = new ArrayList<CharSequence>();
            if (playList != null) {
                for (final PushedMediaEntry pushedMediaEntry : playList) {

                    list.add(pushedMediaEntry.getMediaName());
                    Log.d(TAG, "pushedMediaEntry:" + pushedMediaEntry.getMediaName());
                }

                new AlertDialog.Builder(mActivity).setTitle(R.string.play_list)
                        .setItems(list.toArray(new CharSequence[list.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label is set from the chosen name directly rather than
                                // through setMediaName.
                                new RemoteControlTask().execute(mPlayerControl, 4, playList.get(which).getMediaURL());
                                mediaNameText.setText(mActivity.getResources().getText(R.string.text_tv_is_playing) + "：" + list.get(which));
                            }
                        }).show();
            }
            break;

        case R.id.remote_control_loopmode_btn:// 改变循环模式

            int playmode = MSIApplication.getInstance().getRemotePlaymode();
            playmode++;
            // Cycles the play mode through 0 to 3, wrapping after 3 (for example 3 + 1 = 4, and 4
            // % 4 = 0), so this path only reaches cases 0 to 3 of setPlaymodeIcon.
            playmode = playmode % 4;
            Log.d("RemoteControlManager", "now loopmode is " + playmode);
            MSIApplication.getInstance().setRemotePlaymode(playmode);

            setPlaymodeIcon(playmode);

            break;

        case R.id.remote_control_praise_btn:// 点赞，用户可以应用此功能对视频进行点赞操作。
            // The current entry's media id is sent with command 8 for praise and 9 for trample.
            String mediaId = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaInfo().getMediaID();
            new RemoteControlTask().execute(mPlayerControl, 8, mediaId);

            break;

        case R.id.remote_control_trample_btn:// 点砸
            mediaId = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaInfo().getMediaID();
            new RemoteControlTask().execute(mPlayerControl, 9, mediaId);

            break;

        case R.id.remote_control_share_btn:// 分享

            new RemoteControlTask().execute(mPlayerControl, 10);

            break;
        // 上一张
        case R.id.msi_remote_picprev:
            // A manual step first cancels the slideshow, so a queued PLAY_NEXT_PICTURE cannot
            // advance past the picture the user picked.
            if (isAutoPlay) {
                m_handler.removeMessages(PLAY_NEXT_PICTURE);
                isAutoPlay = false;
                ImgConsoleplay.setBackgroundResource(R.drawable.manual_play_normal);
            }
            // The previous picture is sent to the TV and redrawn locally; a null URL leaves the
            // current picture in place.
            URL = MSIApplication.getInstance().getRemoteControlPlaylist().getPrevMediaUrl();
            if (URL != null) {
                new RemoteControlTask().execute(mPlayerControl, 4, URL);
                Bitmap bm = BitmapUtils.createAlbumBitmap(displayWidth, displayHeigth, URL);
                imgPlay.setImageBitmap(bm);
                showPreNextArrow();
            } else {
                Log.e("RemoteControlManager", "there has no media need to be play");
            }
            // The cycle icon ends in the manual-play look whether or not a picture was found.
            ImgConsoleplay.setBackgroundResource(R.drawable.manual_play_normal);

            break;

        // 下一张
        case R.id.msi_remote_picnext:
            if (isAutoPlay) {
                m_handler.removeMessages(PLAY_NEXT_PICTURE);
                isAutoPlay = false;
                ImgConsoleplay.setBackgroundResource(R.drawable.manual_play_normal);
            }
            // Same flow as the previous-picture case, using the next URL.
            URL = MSIApplication.getInstance().getRemoteControlPlaylist().getNextMediaUrl(false);
            if (URL != null) {
                new RemoteControlTask().execute(mPlayerControl, 4, URL);
                Bitmap bm = BitmapUtils.createAlbumBitmap(displayWidth, displayHeigth, URL);
                imgPlay.setImageBitmap(bm);
                showPreNextArrow();
            } else {
                Log.e("RemoteControlManager", "there has no media need to be play");
            }
            ImgConsoleplay.setBackgroundResource(R.drawable.manual_play_normal);

            break;

        // 向右旋转
        case R.id.remote_control_right_btn:
            imgPlay.rightRotation();
            new RemoteControlTask().execute(mPlayerControl, 11, "picrightrotation");
            break;

        // 向左旋转
        case R.id.remote_control_left_btn:
            imgPlay.leftRotation();
            new RemoteControlTask().execute(mPlayerControl, 11, "picleftrotation");
            break;

        // 放大
        case R.id.remote_control_enlarge_btn:
            // The zoom is mirrored to the TV only when the local view reports that it changed.
            if (imgPlay.zoomIn()) {
                new RemoteControlTask().execute(mPlayerControl, 11, "piczoomin");
            }
            break;

        // 缩小
        case R.id.remote_control_narrow_btn:
            if (imgPlay.zoomOut()) {
                new RemoteControlTask().execute(mPlayerControl, 11, "piczoomout");
            }
            break;

        // 循环播放||自动播放
        case R.id.remote_control_cycle_btn:
            // Starting the slideshow posts the first advance 3 s later; stopping it removes any
            // queued advance. The icon is set to the action the next tap will take.
            if (!isAutoPlay) {
                m_handler.sendEmptyMessageDelayed(PLAY_NEXT_PICTURE, 3 * 1000);

                ImgConsoleplay.setBackgroundResource(R.drawable.manual_play_normal);
                isAutoPlay = true;
            } else {
                m_handler.removeMessages(PLAY_NEXT_PICTURE);

                isAutoPlay = false;

                ImgConsoleplay.setBackgroundResource(R.drawable.slide_play_normal);
            }
            break;

        // 保存当前图片到电视
        case R.id.btn_save_to_tv:
            String url = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaUrl();
            // Saves the picture currently selected in the shared playlist, not necessarily the one
            // last drawn.
            AppUtil.save_pic_to_tv(url);
            break;

        default:
            break;
        }

    }

    /**
     * Logs and returns false, leaving the event unconsumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("RemoteControlManager", "onTouch " + event.toString());
        return false;
    }

    /**
     * 将触摸事件传给视频播放进度条.
     *
     * @param event
     * @return 始终返回false
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards the event to the seek bar when a media layout was built; in the picture layout
        // the seek bar is null and only the log runs.
        Log.e("RemoteControlManager", "onTouchEvent " + event.toString());

        if (null != mediaSeekBar)
            mediaSeekBar.onTouchEvent(event);

        return false;
    }

    /**
     * 返回是否处于拖动视屏进度状态，或者是调节音量状态
     *
     * @return 拖动视频进度： ：ture , 调节音量：ture；否则返回false.
     */
    public boolean isSeeking() {
        // True while the seek bar is being dragged or the volume popup is open; false when neither
        // control was created.
        return (mediaSeekBar != null && mediaSeekBar.isSeeking()) || (mVolumeWindow != null && mVolumeWindow.isShowing());
    }

    /**
     * 播放来源类型。
     *
     * @return mControlType
     */
    public int getControlType() {
        // Returns the type saved by inflateRemoteControlView, which stays 0 if inflation returned
        // early at the type check.
        return this.mControlType;
    }

    /**
     * 图片播放时判断上下张箭头是否需要显示.
     */
    private void showPreNextArrow() {
        // Arrow visibility follows the static selection index; a background of 0 removes the arrow
        // image. Example with 5 pictures: index 0 shows only next, index 4 shows only previous,
        // index 2 shows both, and with a single picture both are hidden. The shared playlist must
        // not be null here.
        if ((AbstractRemotePlaylist.m_selected > 0) && (AbstractRemotePlaylist.m_selected < AbstractRemotePlaylist.getPlaylist().size() - 1)) {
            ImgPre.setBackgroundResource(R.drawable.left_pic_arrow);
            ImgNext.setBackgroundResource(R.drawable.right_pic_arrow);
        } else {
            if (AbstractRemotePlaylist.m_selected == 0) {
                ImgPre.setBackgroundResource(0);
            } else {
                ImgPre.setBackgroundResource(R.drawable.left_pic_arrow);
            }
            if (AbstractRemotePlaylist.m_selected == AbstractRemotePlaylist.getPlaylist().size() - 1) {
                ImgNext.setBackgroundResource(0);
            } else {
                ImgNext.setBackgroundResource(R.drawable.right_pic_arrow);
            }
        }
    }

    /**
     * 设置进度条下面Media文件名字
     */

    public void setMediaName() {
        // Reads control type 5 from the intent's "control_type" extra rather than mControlType,
        // taking the name from "opennetwork_video_name"; otherwise it uses the current playlist
        // entry's name.
        String mediaName = "";

        Intent intent = mActivity.getIntent();
        int controlType = intent.getIntExtra("control_type", 0);
        if (controlType == 5) {
            mediaName = intent.getStringExtra("opennetwork_video_name");
        } else if (MSIApplication.getInstance().getRemoteControlPlaylist() != null) {

            if (MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaInfo() != null)
                mediaName = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaInfo().getMediaName() + "";
            Log.e("RemoteControlManager", "medianame is " + mediaName);
        }
        // Needs mediaNameText from the media layout; the label is the "playing on TV" text, a
        // full-width colon and the name.
        mediaNameText.setText(mActivity.getResources().getText(R.string.text_tv_is_playing) + "：" + mediaName);
    }

    /**
     * 根据播放模式对其显示循环模式图标.
     *
     * @param playmode 循环模式
     */
    public void setPlaymodeIcon(int playmode) {
        // Shows a toast and the matching loop icon for modes 0 to 4; any other value is only
        // logged.
        switch (playmode) {
        // 单曲播放
        case 0:
            Toast.makeText(mActivity, R.string.button_single, Toast.LENGTH_SHORT).show();
            ImgViewLoop.setBackgroundResource(R.drawable.single_playr_normal);
            break;

        // 单曲循环
        case 1:
            Toast.makeText(mActivity, R.string.button_re_one, Toast.LENGTH_SHORT).show();
            ImgViewLoop.setBackgroundResource(R.drawable.repeat_normal);
            break;

        // 顺序流
        case 2:
            Toast.makeText(mActivity, R.string.button_order, Toast.LENGTH_SHORT).show();
            ImgViewLoop.setBackgroundResource(R.drawable.pandom_normal);
            break;

        // 列表播放
        case 3:
            Toast.makeText(mActivity, R.string.button_re_normal, Toast.LENGTH_SHORT).show();
            ImgViewLoop.setBackgroundResource(R.drawable.shuffle_normal);
            break;

        // 列表循坏，
        case 4:
            Toast.makeText(mActivity, R.string.cycle_control, Toast.LENGTH_SHORT).show();
            ImgViewLoop.setBackgroundResource(R.drawable.loop_normal);
            break;

        default:
            Log.e("RemoteControlManager", "Invalid play mode");
        }
    }

    /**
     * Static, so every manager shares one polling handler; each inflate and removeHandler quits
     * the looper it refers to.
     */
    private static Handler secondHandler;
    /**
     * 确认停止播放时候的事件接收监听.
     */
    private DialogInterface.OnClickListener dialogAccept = new DialogInterface.OnClickListener() {
        // Sends command 5 and then finishes the activity, without removing the polling messages as
        // removeHandler does.
        public void onClick(DialogInterface dialog, int which) {
            Log.d("RemoteControlManager", "you are acceptting to stop remote movie!!");
            new RemoteControlTask().execute(mPlayerControl, 5);
            mActivity.finish();
        }
    };

    /**
     * 取消停止播放时候的事件接收监听.
     */
    private DialogInterface.OnClickListener dialogCancel = new DialogInterface.OnClickListener() {
        // Only logs; the dialog is left to close on its own.
        public void onClick(DialogInterface dialog, int which) {
            Log.d("RemoteControlManager", "you cancel stop remote movie!!");
        }
    };


    /**
     * 销毁handler等资源
     */
    public void removeHandler() {
        // Clears the slideshow first, then stops and quits the polling looper, and last finishes
        // the activity. After the quit, messages sent to secondHandler are dropped until a new
        // inflate replaces it.
        isAutoPlay = false;
        // 停止自动播放
        m_handler.removeMessages(PLAY_NEXT_PICTURE);
        if (secondHandler != null) {
            secondHandler.removeMessages(CHECK_STATE);
            secondHandler.getLooper().quit();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Debug logging at error level; a null message logs a fixed marker instead.
     */
    void temp_log(String msg) {
        if (msg == null) {
            Log.e("ljh", "ljh: == null ===");
            return;
        }

        Log.e("ljh", "ljh: " + msg);

    }

}
