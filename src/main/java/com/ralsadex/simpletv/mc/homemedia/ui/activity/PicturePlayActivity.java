/*
 * Shows pictures full screen one at a time from a list, moving through it by swipe, by a repeating
 * timer or by messages from a background loader. The list and starting position come from the
 * launching intent or the application object; a single pushed URL replaces the list. Local entries
 * (type below 2) are decoded right away at screen size, while the rest are sent to the application
 * as ImageViewSource jobs whose results come back through OnNotify. Every image change, the
 * control-bar hiding and the unmount reaction all run through mHandler on the UI thread. Two
 * daemon timers feed it every four seconds.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.PictureDeviceBroadReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.threads.ImageViewSource;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.PicCtlBar;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.PicturePlayCtl;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.BitmapUtils;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PicturePlayActivity extends Activity implements INotify {

    private PicturePlayCtl imgPlay = null;
    private final String TAG = "PicturePlayActivity";
    private GestureDetector mGestureDetector;
    private PicCtlBar ctlBar = null;
    /**
     * Position in mImageList of the picture on screen; next and previous wrap it at both ends,
     * e.g. with 5 images index 4 advances to 0 and index 0 goes back to 4.
     */
    private int fileIndex = 0;
    private String mImageFolderPath;
    /**
     * Ticks left before the control bar hides; it is reset to 1 by each interaction, and each 4 s
     * timer tick lowers it, so the first tick leaves 0 and the second leaves -1 and hides the bar,
     * 4 to 8 s after the reset.
     */
    private int mCtlBarCountDown = 1;
    private RelativeLayout rlt_main;
    private Timer mTimer;
    //定义进入不同模块的Message
    private final int MSG_LOCAL_PIC_PLAY_INIT = 1;
    private final int MSG_DLNA_PIC_PLAY_INIT = 2;
    private final int MSG_PIC_AUTO_PLAY = 3;
    private final int MSG_PIC_AUTO_PLAY_NEXT = 4;
    private final int MSG_HIDE_CTL_BAR = 5;
    private final int MSG_PLAY_NEXT_IMAGE = 6;
    private final int MSG_PLAY_PRE_IMAGE = 7;
    private final int MSG_BROADCAST_UNMOUNT = 1001;	//PictureDeviceBroadReceiver sends this
    private final int MSG_PUSH_TO_TV = 9;
    private int displayWidth;
    private int displayHeigth;
    private String mPath = null;
    /**
     * Replaced wholesale by init_data, onNewIntent and the init message, so code should read it
     * fresh and not keep a reference across those calls.
     */
    private List<Image> mImageList = new ArrayList<Image>();
    /**
     * Checked by next and previous before they touch the list; init_data sets it before its first
     * use of the list.
     */
    private boolean ImageListisReady = false;
    private Timer mTimer2;
    /**
     * Public and toggled by the control bar; while true the second timer advances pictures and
     * pinch zooming is ignored.
     */
    public boolean mIsAutoPlay = false;
    /**
     * Mirror of fileIndex with synchronized access; the async load path reads the index to show
     * from here.
     */
    private ImageIndex mImageIndex;
    private RemoteControlUtil mRemoteControlUtil;
    private String pushDevId;
    /**
     * Single-slot holder for the bitmap on screen so onDestroy can recycle it; both the direct
     * decode and the async callback write into slot 0.
     */
    private Bitmap[] imageBitmap = new Bitmap[1];
    /**
     * Created without a looper argument, so it runs on the thread that builds the activity; timer
     * threads, gesture threads and the loader all post here so view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case MSG_LOCAL_PIC_PLAY_INIT:
                    // Swaps in a list sent as msg.obj and marks it ready; the cast assumes the
                    // sender put a List of Image there.
                    mImageList = (List<Image>)msg.obj;
                    ImageListisReady = true;
                    break;

                case MSG_PIC_AUTO_PLAY_NEXT:
                    // The autoplay timer posts every 4 s regardless, so the flag is checked here
                    // and a paused slideshow simply drops the tick.
                    if(mIsAutoPlay){
                        playNextImage();
                    }
                    break;

                case MSG_HIDE_CTL_BAR:
                    mCtlBarCountDown--;
                    // Hides only after the counter drops below zero, giving one spare tick after
                    // each reset.
                    if(mCtlBarCountDown < 0) {
                        ctlBar.setVisibility(View.INVISIBLE);
                    }
                    break;

                case MSG_PLAY_NEXT_IMAGE:
                    playNextImage();
                    break;

                case MSG_PLAY_PRE_IMAGE:
                    playPrevImage();
                    break;

                case MSG_BROADCAST_UNMOUNT:
                    Intent myIntent = new Intent();
                    // CLEAR_TOP with SINGLE_TOP reuses a folder view already on the back stack
                    // rather than stacking a new one, and this activity finishes right after.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    myIntent.setClass(PicturePlayActivity.this, PictureFolderViewActivity.class);
                    startActivity(myIntent);
                    Log.d(TAG, "back--------->PictureFolderViewActivity!");
                    PicturePlayActivity.this.finish();
                    break;

                // 图片异步加载完成
                case 65539:
                    // Sent by OnNotify with what set to the source's GetType, so this case handles
                    // sources reporting that type; the cast assumes only ImageViewSource reports
                    // it.
                    ImageViewSource ivs = (ImageViewSource)msg.obj;
                    ivs.ApplyToImageView(null);
                    // Keeps the loaded bitmap so it can be recycled later like a directly decoded
                    // one.
                    imageBitmap[0] = (Bitmap) ivs.GetUserData();

                    break;
                default:
                    break;
            }
        };
    };


    /**
     * Built in init_data with the folder path and mHandler, registered in onStart and removed in
     * onStop, so it is only active while the activity is visible.
     */
    PictureDeviceBroadReceiver mPictureDeviceBroadReceiver;

    /**
     * Size of the list as set in init_data; the autoplay task posts nothing while it is 0 or 1.
     */
    private int totalNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window feature are set before setContentView, which is when the window decor
        // is built.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hmm_picture_play_view);
        //判断图片播放状态
        if(this.getIntent().getIntExtra("autoplay",0)==1){
        	mIsAutoPlay = true;
        }
        
        // init_view reads mIsAutoPlay to configure the control bar, so the autoplay extra must be
        // read first.
        init_view();
        init_data();
        TouchEventListener mTouchEvent = new TouchEventListener();
        // The same listener serves as view touch listener and gesture callback, so onTouch can
        // track pinch state and then pass each event to the detector for flings and taps.
        mGestureDetector = new GestureDetector(mTouchEvent);
        imgPlay.setFocusableInTouchMode(true);
        imgPlay.setOnTouchListener(mTouchEvent);

    }

    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers exist once onCreate finished, since init_data always calls timerTaskTool.
        mTimer.cancel();
        mTimer2.cancel();
        recycleBitmap(imageBitmap[0]);
    }

    private void init_view() {
        imgPlay = (PicturePlayCtl)findViewById(R.id.pic_play);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayHeigth = dm.heightPixels;
        displayWidth = dm.widthPixels;
        // A zero metric would make the size limits useless, so they are applied only when both
        // sides are known.
        if(dm.widthPixels != 0 && dm.heightPixels != 0) {
            imgPlay.setMaxWidth(dm.widthPixels);
            imgPlay.setMaxHeight(dm.heightPixels);
        }
        ctlBar = (PicCtlBar)findViewById(R.id.picctlbar);
        if(mIsAutoPlay){
        	ctlBar.setManualCtl(mIsAutoPlay);
        }
        rlt_main = (RelativeLayout) findViewById(R.id.rlt_main);
    }

    private void init_data() {

        mRemoteControlUtil = new RemoteControlUtil();
        mImageIndex = new ImageIndex();
        mImageFolderPath = getIntent().getStringExtra("Path");
        // The receiver gets the handler so a media unmount can post MSG_BROADCAST_UNMOUNT back to
        // this activity.
        mPictureDeviceBroadReceiver = new PictureDeviceBroadReceiver(mImageFolderPath, mHandler);
        pushDevId = MSIApplication.getInstance().getSelectedTVRenderId();
        fileIndex = getIntent().getIntExtra("Position", 0);
        // Default list shared through the application object; the Position extra indexes into it.
        mImageList = MSIApplication.getM_currImageFileList();
        // A picture pushed by another device comes as its URL alone: it is the whole list.
        String pushedUrl = getIntent().getStringExtra("com.ralsadex.simpletv.msi.url");
        // A pushed URL becomes a one-entry list of type 2, so it takes the async load path and
        // fileIndex must be 0 for the lookup below.
        if (pushedUrl != null) {
            Image pushed = new Image();
            pushed.setPath(pushedUrl);
            pushed.setType(2);
            mImageList = new ArrayList<Image>();
            mImageList.add(pushed);
        }
        ImageListisReady = true;
        // Throws if Position is outside the list, so callers must pass an index within it.
        Image curImg = mImageList.get(fileIndex);
        totalNumber = mImageList.size();
        mImageIndex.setIndex(fileIndex);

        // Types below 2 are decoded here on the calling thread, scaled to the display; other types
        // are handed to the application and arrive later through OnNotify.
        if (curImg.getType() < 2) {
            imageBitmap[0] = BitmapUtils.createPlayingImageBitmap(TAG, mImageList.get(fileIndex).getPath(), displayHeigth, displayWidth);
            imgPlay.setImageBitmap(imageBitmap[0]);
        } else if (curImg.getType() >= 2) {
            MSIApplication.getInstance().Dispatch(new ImageViewSource(imgPlay,curImg.getPath(), this));
        }
        Image currentImg = mImageList.get(fileIndex);
    	try {
    		// Parent folder of the current picture, e.g. /mnt/usb/pics/a.jpg gives /mnt/usb/pics;
    		// a path with no slash makes substring(0, -1) throw, which is caught and leaves mPath
    		// null.
    		mPath = currentImg.getPath().substring(0,currentImg.getPath().lastIndexOf("/"));
		} catch (Exception e) {
			e.printStackTrace();
		}

        ctlBar.setOnRightRotationClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Resetting the countdown keeps the bar visible for at least one more full timer
                // tick after a tap.
                mCtlBarCountDown = 1;
                imgPlay.rightRotation();
            }

        });

        ctlBar.setOnLeftRotationClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mCtlBarCountDown = 1;
                imgPlay.leftRotation();
            }
        });

        ctlBar.setOnPushToTvClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //如果有符合条件的设备推送过去
                if(mRemoteControlUtil.getRemoteMisDevice() != null){
                    // The push runs on a new thread, while the toast is shown here on the UI
                    // thread.
                    AppUtil.showCommonToast(PicturePlayActivity.this, R.string.push_to_tv, Toast.LENGTH_SHORT);
                    new changeImagePlay(mHandler,MSG_PUSH_TO_TV).start();
                }else{ //弹出选择设备对话框 关键步骤
                    mRemoteControlUtil.ShowSetConnectConfirmDialog(PicturePlayActivity.this);
                }
            }

        });
        //切换是否自动播放
        ctlBar.setOnManualClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mCtlBarCountDown = 1;
                // Takes effect at the next autoplay tick and also enables or disables pinch zoom
                // in onTouch.
                mIsAutoPlay = !mIsAutoPlay;
			}
        	
        });
        ctlBar.setVisibility(View.VISIBLE);
        // Starts the timers last, after the bar is shown and the listeners are set, so the first
        // hide tick finds a ready control bar.
        timerTaskTool();
    }

    // 重新设置Intent时。
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent first so getIntent returns the new intent; only the image player callback
        // action is acted on, and other intents only replace the stored intent.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals(
                        "com.ralsadex.simpletv.msi.callback.image.player")) {
            String UrlStr = getIntent().getStringExtra("com.ralsadex.simpletv.msi.url");
            if(UrlStr != null){
                Image img = new Image();
                img.setPath(UrlStr);
                img.setType(2);
                mImageList = new ArrayList<Image>();
                mImageList.add(img);
                // The new list has one entry, so the index is reset to keep later next and
                // previous calls within bounds.
                fileIndex=0;
                MSIApplication.getInstance().Dispatch(new ImageViewSource(imgPlay,UrlStr, this));
            }
        }
    }

    //播放前一张图片
    private void playPrevImage() {
        // Each manual or timed change hides the bar at once instead of waiting for the countdown.
        ctlBar.setVisibility(View.INVISIBLE);
        try
        {
            Log.i(TAG, "前一张图 seq = " + String.format("%d", fileIndex));
            
            
            // Runs only after the list is ready and non-null; any exception from the lookup or
            // decode below is caught and only logged.
            if(fileIndex>=0
    				&& ImageListisReady
    				&& mImageList != null
    				&& mImageList.size() > fileIndex - 1) {
    			
    			fileIndex --;
    			if (fileIndex < 0) {
    	            fileIndex = mImageList.size() - 1;
                }
    			
                mImageIndex.setIndex(fileIndex);

                // The decode path is chosen from the first entry's type, not the current one.
                if (mImageList.get(0).getType() < 2) {
                    imageBitmap[0] = BitmapUtils.createPlayingImageBitmap(TAG, mImageList.get(fileIndex).getPath(), displayHeigth, displayWidth);
                    imgPlay.setImageBitmap(imageBitmap[0]);
                    Log.d(TAG, "1111111111fileIndex is " + fileIndex);
                } else {
                    MSIApplication.getInstance().Dispatch(new ImageViewSource(imgPlay,mImageList.get(mImageIndex.getIndex()).getPath(), this));
                }
    		}

        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception is" + e.getMessage());
        }
    }

    private void recycleBitmap(Bitmap temp) {
        // Skips null and already recycled bitmaps, so calling it twice on the same bitmap has no
        // further effect.
        if(temp != null && !temp.isRecycled()) {
            temp.recycle();
        }
        System.gc();
    }

    //播放下一张图片
    private void playNextImage() {
        ctlBar.setVisibility(View.INVISIBLE);
        try
        {

            Log.i(TAG, "下一张图 seq = " + String.format("%d", fileIndex));
            
            if(ImageListisReady
    				&& mImageList != null){
    			
    			 // Advance then wrap: with 3 images index 2 becomes 3, equals the size and is set
    			 // to 0.
    			 fileIndex ++;
    			 if(fileIndex == mImageList.size()){
    			 	fileIndex = 0;
    			 }
    			
                mImageIndex.setIndex(fileIndex);

                // As in playPrevImage, the first entry's type picks direct decoding or an async
                // load of the path at mImageIndex.
                if (mImageList.get(0).getType() < 2) {
                    imageBitmap[0] = BitmapUtils.createPlayingImageBitmap(TAG, mImageList.get(fileIndex).getPath(), displayHeigth, displayWidth);
                    imgPlay.setImageBitmap(imageBitmap[0]);
                } else {
                    MSIApplication.getInstance().Dispatch(new ImageViewSource(imgPlay,mImageList.get(mImageIndex.getIndex()).getPath(), this));
                    Log.d(TAG, "2222222222222fileIndex is " + fileIndex);
                }

    		}
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception is" + e.getMessage());
        }
    }

    /**
     * 功能描述：放大图片
     */
    private void onEnlargeImage() {
        imgPlay.zoomIn();
    }

    /**
     * 功能描述：缩小图片
     */
    private void onNarrowImage() {
        imgPlay.zoomOut();
    }
    /**功能描述：推屏图片
     */
    private void pushImageToTv() {
        try {
            if(mRemoteControlUtil.getRemoteMisDevice() != null){ //有指定设备，发送端推给Tv端
                // Sends the current picture first, then opens the remote control screen with the
                // whole list so it can move through the same pictures.
                mRemoteControlUtil.sendToTv(0, mImageList.get(fileIndex).getPath());
                Intent toControlIntent = new Intent();
                // Each image becomes an entry whose image URL and media URL are both its path.
                ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry>();
                for(Image temp:mImageList){
                    PushedMediaEntry tempPushMedia = new PushedMediaEntry();
                    tempPushMedia.setMediaImageURL(temp.getPath());
                    tempPushMedia.setMediaName(temp.getName());
                    tempPushMedia.setMediaURL(temp.getPath());
                    pushMediaList.add(tempPushMedia);
                }
                //增加播放列表相关
                toControlIntent.putExtra("playing_index", fileIndex);                
                // The remote control screen receives the current index, a control type of 3 and
                // the list built above.
                toControlIntent.putExtra("control_type", 3);
                toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);
                toControlIntent.setClass(PicturePlayActivity.this, RemoteControlMain.class);
                startActivity(toControlIntent);
            }else{//弹出选择设备对话框
                mRemoteControlUtil.ShowSetConnectConfirmDialog(PicturePlayActivity.this);
            }
        } catch (Exception e) {
            Log.d(TAG,e.getMessage()+"");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press brings the bar back and restarts its two-tick countdown.
        mCtlBarCountDown = 1;
        ctlBar.setVisibility(View.VISIBLE);
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
        	// Back cancels both timers before finishing so no more ticks are posted.
        	mTimer.cancel(); 
        	mTimer2.cancel();
            finish();
            break;
        }
        // The key still goes to the default handler after this, for back included.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detects two-finger pinches itself in onTouch and takes single-finger flings and taps from
     * the GestureDetector; the flags carry state between the two because their calls can come in
     * either order.
     */
    class TouchEventListener implements View.OnTouchListener, GestureDetector.OnGestureListener{

        /**
         * Pixel threshold shared by pinch distance changes and horizontal fling length.
         */
        private int verticalMinDistance = 200;
        private int minVelocity = 0;
        /**
         * True while the current event has two or more pointers or a pointer has just lifted; a
         * fling is ignored while it is set.
         */
        private boolean touchFlag = false;
        /**
         * Set when a second finger lifts so the rest of that gesture is not read as a fling, and
         * cleared on the next down.
         */
        private boolean upNoFlingFlag = false;
        float oldDistance= 0;
        float newDistance= 0;

        //触屏监听系统
        public boolean onTouch(View v, MotionEvent event) {
            boolean upFlag = false;
            // Recomputed on every event from the pointer count, so a later one-finger event clears
            // it.
            if(event.getPointerCount() >= 2){
                touchFlag = true;
            }else{
                touchFlag = false;
            }

            Log.d(TAG,"pointer count:"+event.getPointerCount());
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: //down事件只获取一次值
                if(event.getPointerCount() > 1){
                    // Euclidean distance between the first two pointers, taken once when the
                    // second finger lands.
                    oldDistance = (float)Math.sqrt(
                            (event.getX(0) - event.getX(1) ) * (event.getX(0) - event.getX(1) )
                            +(event.getY(0) - event.getY(1) ) * (event.getY(0) - event.getY(1) )
                            );
                }else{
                    oldDistance = 0;
                }
                upNoFlingFlag = false;
                Log.d(TAG,"oldDistance"+oldDistance);
                Log.d(TAG, "down");
                break;
            case MotionEvent.ACTION_MOVE:
                if(event.getPointerCount() > 1){
                    newDistance = (float)Math.sqrt(
                        (event.getX(0) - event.getX(1) ) * (event.getX(0) - event.getX(1) )
                        +(event.getY(0) - event.getY(1) ) * (event.getY(0) - event.getY(1) )
                        );
                }else{
                    newDistance = 0;
                }

                Log.d(TAG, "move");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only the lift of a non-last pointer ends a pinch; the final ACTION_UP does not
                // set upFlag.
                upFlag = true;
                Log.d(TAG, "up");
                touchFlag = true;
                upNoFlingFlag = true;
                break;
            }
            if(!mIsAutoPlay){
        	    // Compares at the moment a finger lifts: fingers that start 100 px apart and end
        	    // 350 px apart give 250, over 200, so the image zooms in; the reverse zooms out.
        	    if((newDistance - oldDistance) > verticalMinDistance && upFlag && touchFlag){
        		Log.d(TAG,"onEnlargeImage()");
        		Log.d(TAG,"newDistance"+newDistance);
        		Log.d(TAG,"oldDistance"+oldDistance);
        		onEnlargeImage();
                touchFlag = true;
            }else if((oldDistance - newDistance) > verticalMinDistance && upFlag && touchFlag){
        		Log.d(TAG,"onNarrowImage()");
        		Log.d(TAG,"newDistance"+newDistance);
        		Log.d(TAG,"oldDistance"+oldDistance);
        		onNarrowImage();
                touchFlag = true;
            }
            }
            // Every event still reaches the gesture detector so flings and taps are seen even
            // after pinch handling.
            return (mGestureDetector.onTouchEvent(event));
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG, "onFling");
            Log.d(TAG,"getPointerCount()is"+e1.getPointerCount());
            
            Log.d(TAG, "e1 x:" + e1.getX() + " e2 x:" + e2.getX());
            // 捕捉触控板的快速滑动事件
            if(!touchFlag && !upNoFlingFlag){
                // Swiping left more than 200 px shows the next picture and right the previous;
                // with minVelocity 0 any nonzero horizontal speed passes.
                if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
                    Log.d(TAG, "left move!--------》getPointerCount()is" + e1.getPointerCount());
                    new changeImagePlay(mHandler, MSG_PLAY_NEXT_IMAGE).start();
                } else if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
                    Log.d(TAG, "right move!--------》getPointerCount()is" + e1.getPointerCount());
                    Log.d(TAG, "right move!");
                    new changeImagePlay(mHandler, MSG_PLAY_PRE_IMAGE).start();
                }
            }

            return true;
        }

        public boolean onDown(MotionEvent e) {
            Log.i(TAG, "onDown");
            //需要在刚刚点下时设定false,上面两个监听的执行顺序不一定
            upNoFlingFlag = false;
            // Returning true from onDown is what lets the detector go on to report flings and taps
            // for this gesture.
            return true;
        }

        public void onShowPress(MotionEvent e) {
            Log.i(TAG, "onShowPress");
        }

        public boolean onSingleTapUp(MotionEvent e) {
            Log.i(TAG, "onSingleTapUp");
            // A tap toggles the bar without touching the countdown, so a bar shown this way can
            // hide on the next timer tick.
            if(ctlBar.isShown()) {
                ctlBar.setVisibility(View.INVISIBLE);
            } else{
                ctlBar.setVisibility(View.VISIBLE);
            }
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            Log.i(TAG, "onScroll");
            return true;
        }

        public void onLongPress(MotionEvent e) {
        }

    }

    /**
     * Short-lived thread that either posts a next or previous message to mHandler or runs
     * pushImageToTv off the UI thread.
     */
    private class changeImagePlay extends Thread {
        private Handler handler = null;
        private int msgType;

        public changeImagePlay(Handler handler, int msgType) {
            this.handler = handler;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            switch (msgType) {
            case MSG_PLAY_NEXT_IMAGE:
                // The image change itself happens later on the handler's thread, not in this
                // thread.
                mHandler.sendEmptyMessage(MSG_PLAY_NEXT_IMAGE);
                break;
            case MSG_PLAY_PRE_IMAGE:
                mHandler.sendEmptyMessage(MSG_PLAY_PRE_IMAGE);
                break;
            case MSG_PUSH_TO_TV:
                // The push, including starting the remote control activity, runs on this
                // background thread.
                pushImageToTv();
                break;
            default:
                break;
            }
        }

    }

    private void timerTaskTool() {
        // Daemon timers do not keep the process alive, and the two run on separate threads so bar
        // hiding and slideshow ticks do not delay each other.
        mTimer = new Timer(true); //开启多线程消息相应
        mTimer2 = new Timer(true); //图片轮播线程，互不影响
        TimerTask mTimerTask = new TimerTask() {

            private Handler handler = mHandler;

            @Override
            public void run() {
                   Message msg = handler.obtainMessage();
                   msg.what = MSG_HIDE_CTL_BAR;
                   handler.sendMessage(msg);
               }
            };

        // First hide tick after 4 s, then every 4 s; with the countdown at 1 the bar first hides
        // at the 8 s tick.
        mTimer.schedule(mTimerTask, 4*1000, 4*1000); //4s后循环执行4s

        TimerTask mTimerTaskAutoPlay = new TimerTask() {

            private Handler handler = mHandler;

            @Override
            public void run() {
                // Uses totalNumber from init_data, so a single picture never triggers a slideshow
                // tick.
                if(totalNumber > 1) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_PIC_AUTO_PLAY_NEXT;
                    handler.sendMessage(msg);                	
                }
           }
        };

        mTimer2.schedule(mTimerTaskAutoPlay, 4*1000, 4*1000); //4s后循环执行4s
    }

    private void registerBroadcastReceiver() {
        // Listens for mount, unmount, bad removal and eject of storage; the file data scheme is
        // needed because these broadcasts carry a file URI and would not match otherwise.
        IntentFilter mFilter = new IntentFilter(
                Intent.ACTION_MEDIA_UNMOUNTED);
        mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mFilter.addDataScheme("file");

        registerReceiver(mPictureDeviceBroadReceiver, mFilter);
    }

    private void unregisterBroadcastReceiver() {
        unregisterReceiver(mPictureDeviceBroadReceiver);
    }

    /**
     * Synchronized so the index written on the UI thread is seen by any thread reading it.
     */
    class ImageIndex {

        private int index = 0;
        public synchronized int getIndex() {
            return index;
        }

        public synchronized void setIndex(int index) {
            this.index = index;
        }
    }

    @Override
    public int OnNotify(ISource src) {
        Log.i(TAG, "OnNotify------------>");
        // Forwards the finished source to mHandler so its result is applied on the handler's
        // thread; a null source is dropped and 0 is returned either way.
        if (null != src) {
            Message msg = mHandler.obtainMessage();
            msg.what = src.GetType();
            msg.obj = src;
            mHandler.sendMessage(msg);
        }
        return 0;
    }

    @Override
    public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
            List<Object> listobj) {
        // Ignores this form of notification and reports 0.
        return 0;
    }
}
