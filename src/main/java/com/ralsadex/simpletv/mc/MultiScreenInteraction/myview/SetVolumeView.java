/*
 * A vertical volume slider that draws a fixed background with one of sixteen level images on top.
 * A touch's y position becomes a 0 to 100 volume, which picks the image. In local mode the volume
 * goes to the device music stream; otherwise it goes through RemoteControlTask with the player
 * given to setMediaPlayer. When the finger lifts, a handler message queued for two seconds later
 * dismisses the popup given to setPopupWin, and remove_message cancels that pending dismissal.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteControlTask;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

public class SetVolumeView extends View {
    private static final String TAG = "SetRemoteVolumeView";
    //音量级别对应的图片
    private final int pic_num = 16;
    //当前选择的索引
    private int pic_index = 7;

    /**
     * Every bitmap is scaled to this size in pixels; the touch mapping uses the literal 260, which
     * matches mHeight.
     */
    public static final float mWidth = 60;
    public static final float mHeight = 260;

    /**
     * Ordered from lowest to highest level, so pic_index indexes this array and volumes directly;
     * its length must equal pic_num.
     */
    private final int[] pic_ids = {
            R.drawable.volume_0,
            R.drawable.volume_1,
            R.drawable.volume_2,
            R.drawable.volume_3,
            R.drawable.volume_4,
            R.drawable.volume_5,
            R.drawable.volume_6,
            R.drawable.volume_7,
            R.drawable.volume_8,
            R.drawable.volume_9,
            R.drawable.volume_10,
            R.drawable.volume_11,
            R.drawable.volume_12,
            R.drawable.volume_13,
            R.drawable.volume_14,
            R.drawable.volume_15,};

    //音量背景
    private Bitmap volume_background;

    /**
     * Static cache filled by the first instance created and reused by all later ones.
     */
    private static Bitmap[] volumes = null;

    private Paint mPaint = new Paint();

    /**
     * May stay null; the dismiss handler checks it before use.
     */
    private PopupWindow mPopupWin;


    //拖动时的y坐标
    private float volume_y = 260;
    //是否正在拖动
    private boolean isDraging = false;

    //当前播放器
    private IMediaPlayerControl mMediaPlayerControl = null;

    private Context mContext;

    /**
     * True sends volume changes to the AudioManager music stream, false sends them to
     * mMediaPlayerControl.
     */
    private boolean isLocalMusic = false;

    private static final int DISMISS_VOLUME = 1;

    public SetVolumeView(Context context) {
        super(context);
        mContext = context;
        init_data();
    }

    public SetVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init_data();
    }

    public SetVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init_data();
    }

    /**
     * isLocalMusic is only assigned here, so the current stream volume is not read as it is in
     * setLocalMusic and the image stays at index 7.
     */
    public SetVolumeView(Context context, boolean isLocalMusic){
        super(context);
        mContext = context;
        init_data();
        this.isLocalMusic = isLocalMusic;
    }

    /**
     * 根据像素导入图片
     */
    private void init_data() {
        // Rescaled for each instance, unlike the level images.
        volume_background = Bitmap.createScaledBitmap(((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.volume_cover)).getBitmap(),
                (int) mWidth, (int) mHeight, true);

        if (volumes == null) {
            volumes = new Bitmap[pic_num];
            for (int i = 0; i < pic_num; i++) {
                volumes[i] = Bitmap.createScaledBitmap(((BitmapDrawable) mContext.getResources().getDrawable(pic_ids[i])).getBitmap(),
                        (int) mWidth, (int) mHeight, true);
            }
        }
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background first and level image second, both at the origin, so the level image is
        // painted over the background.
        super.onDraw(canvas);
        //画背景
        canvas.drawBitmap(volume_background, 0, 0, mPaint);
        //画当前音量图片
        canvas.drawBitmap(volumes[pic_index], 0, 0, mPaint);
    }

    /**
     * Counts MOVE events so only the 1st, 11th, 21st and so on send a volume; it is never reset,
     * so the count carries across gestures.
     */
    int move_cnt = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                isDraging = true;
                volume_y = event.getY();
                setVolumeByOrdinate(volume_y);
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                isDraging = false;
                volume_y = event.getY();
                setVolumeByOrdinate(volume_y);
                // Removing any earlier dismiss message before queuing this one keeps a single
                // two-second timer that restarts on each lift.
                Message msg = mHandler.obtainMessage(DISMISS_VOLUME);
                mHandler.removeMessages(DISMISS_VOLUME);
                mHandler.sendMessageDelayed(msg, 2000);
                break;
            //拖动
            case MotionEvent.ACTION_MOVE:
                volume_y = event.getY();
                if (move_cnt++ % 10 == 0)
                    setVolumeByOrdinate(volume_y);
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /**
     * Each image covers 6.25 volume units.
     */
    final private double interval = 100.0 / 16;

    /**
     * 根据音量设置
     */
    public void initViewByVolume(int volumeVal) {
        // Clamped to the last index: for example 100 / 6.25 = 16, which is past the last index;
        // any value above 93 gives 16 before clamping.
        pic_index = Math.min(pic_num - 1, (int) Math.ceil(volumeVal / interval));
        // Only redraws; no volume is sent to the stream or the player.
        invalidate();
    }

    /**
     * 根据像素设置
     */
    private void setVolumeByOrdinate(float y) {
        // Maps y = 260 (bottom) to 0 and y = 0 (top) to 100. Touches below the view give 0 and
        // touches above the top give 100.
        int volumeVal = Math.max(0, Math.min(100, (int) ((260 - y) / 260 * 100)));
        // Example: y = 130 gives volume 50 and ceil(50 / 6.25) = 8; y = 250 gives 3 and index 1,
        // so only volume 0 shows image 0.
        pic_index = (int) Math.ceil(volumeVal / interval);
        // Keeps the index inside the array: volumeVal 100 gives ceil(16) = 16, which becomes the
        // last image.
        pic_index = Math.min(pic_index, pic_num - 1);
        if (isLocalMusic == true) {
            Log.d (TAG, "set local music volume:" + volumeVal);
            AudioManager mAudioManager = (AudioManager)mContext.getSystemService (Context.AUDIO_SERVICE);
            // Integer math truncates: a stream maximum of 15 at volume 50 gives 750 / 100 = 7.
            // Flag 0 passes no extra AudioManager flags.
            int currVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeVal / 100;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVol, 0);
            Log.d (TAG, "current volume:" + currVol);
        } else {
            // Each call starts a new task, which is why MOVE events are thinned out.
            new RemoteControlTask ().execute (mMediaPlayerControl, 6, volumeVal);
        }

        invalidate();
    }

    /**
     * 延时隐藏音量弹窗
     */
    private Handler mHandler = new Handler() {
        // Any message dismisses, whatever its code; exceptions from dismiss are ignored.
        public void handleMessage(Message msg) {
            if (mPopupWin != null && mPopupWin.isShowing()) {
                try {
                    mPopupWin.dismiss();
                } catch (Exception e) {
                }
            }
        }
    };

    public void setMediaPlayer(IMediaPlayerControl mediaPlayerControl) {
        this.mMediaPlayerControl = mediaPlayerControl;
        if (null != this.mMediaPlayerControl) {
            try {
                // Turns the player's 0 to 100 volume into a y value so that setVolumeByOrdinate
                // sets the image. It also sends the value back out: 40 gives y = 156, which maps
                // back to 40 and index 7. A failure is printed, and the view is still redrawn.
                volume_y = 260 - this.mMediaPlayerControl.getvolume() / 100.0f * 260;
                setVolumeByOrdinate(volume_y);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        invalidate();
    }


    /**
     * 设置音量弹窗
     */
    public void setPopupWin(PopupWindow mVolumeWindow) {
        this.mPopupWin = mVolumeWindow;
    }

    /**
     * Cancels a pending auto-dismiss, leaving the popup open.
     */
    public void remove_message() {
        mHandler.removeMessages(DISMISS_VOLUME);
    }

    public boolean isLocalMusic() {
        return isLocalMusic;
    }

    public void setLocalMusic(boolean localMusic) {
        isLocalMusic = localMusic;
        // Only updates the image from the stream; e.g. 7 of 15 gives 46 and index 8. Passing false
        // leaves the image as it is.
        if(isLocalMusic){
            AudioManager mAudioManager = (AudioManager)mContext.getSystemService (Context.AUDIO_SERVICE);
            // Scales the stream volume to a 0 to 100 value and maps it to one of the 16 images.
            initViewByVolume(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC) * 100
                    / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
