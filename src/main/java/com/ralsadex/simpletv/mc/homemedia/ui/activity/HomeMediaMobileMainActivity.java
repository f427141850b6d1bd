/*
 * Runs the portrait home media menu, which has music, photo and video entries and a link icon that
 * opens device selection. While an entry is pressed its label is restyled. A click stores the
 * chosen media type in MSIApplication and then opens either the matching browser or
 * DisConnectDeviceInfoActivity, depending on whether local storage devices or DLNA servers are
 * found. On resume the link icon shows whether a TV render id is selected. A
 * SharedDeviceOnOffReceiver, registered from onStart to onStop, is given a handler that switches
 * the icon to the unlinked image on message 1037. onDestroy stops playback and clears the shared
 * media lists.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.MainActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.manage.PrePlayImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PrePlay;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceManager;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;

import java.util.List;

/**
 * 个人中心主界面Activity
 */
public class HomeMediaMobileMainActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	
	private final String TAG = "PersonalCenterMobileMainActivity";
	private RelativeLayout mLayoutMusic;
	private RelativeLayout mLayoutPhoto;
	private RelativeLayout mLayoutVideo;
	
	private TextView m_TextView02;
	private TextView p_TextView02;
	private TextView f_TextView02;
	
	//切换设备按钮
	private ImageView linkFlag;
	
	private MSIApplication mHomeMediaApplication;
	private MediaDeviceManager mDeviceManager;
	/**
	 * Keeps its previous value when homeMediaList is null, because isShareDevice only updates it
	 * when the list exists.
	 */
	private boolean isShareExist = false;
	private SharedDeviceOnOffReceiver receiver;
	private Handler mHandler;
	/**
	 * Fetched once in onCreate; isShareDevice reads it to find DLNA servers.
	 */
	private HomeMediaList homeMediaList;
	
    private String pushDevId = null;
	private String tvServiceId = null;
	PrePlay PrePlay = null;
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_main);
		// Fixes the menu to portrait, so the layout is never rebuilt for landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mHomeMediaApplication = MSIApplication.getInstance();
		homeMediaList = mHomeMediaApplication.getHomemedialist();	
		findAndInitView();
		
		setOnClick();
		setOnTouch();
		
    }

	@Override
	public void onStart() {
		super.onStart();
		/**
		 * 注册设备动态监听
		 */
		registerBroadcastReceiver();
			
		// Re-read on every start. getIntent keeps returning the launching intent unless setIntent
		// replaces it, so both ids are the same on each pass and are only logged here.
		Intent remoteIntent = getIntent();
		pushDevId = remoteIntent.getStringExtra("selected_tvrender_id");
		tvServiceId = remoteIntent.getStringExtra("selected_tvdevice_id");
		if(pushDevId != null){
			Log.d(TAG,"" + pushDevId);
		}else{
			Log.d(TAG,"pushDevId is null");
		}
		if(tvServiceId != null){
			Log.d(TAG,"" + tvServiceId);
		}else{
			Log.d(TAG,"tvServiceId is null");
		}
		
		Log.i(TAG, "   ===== SELECTED_TVDEVICE_ID ====  " + tvServiceId);
	}
		
	@Override  
	protected void onResume() {
		Log.d(TAG, "reback main !");
		super.onResume();
	
		/**
		 * 显示连接设备是否正常连接
		 */
		
		if (linkFlag != null){
			// A non-null selected render id counts as a working connection. Checking on every
			// resume updates the icon after returning from DeviceChooseActivity.
			if(MSIApplication.getInstance().getSelectedTVRenderId()!=null)//判断连接是否正常的依据！
			{
				linkFlag.setImageResource(R.drawable.link_normal);
			}else{
				linkFlag.setImageResource(R.drawable.link_break);
			}
		}
		
		// If a pending exit marker is set, this menu rewrites it as ExitFromHomeMedia and closes.
		// The marker stays set for the next screen that reads it.
		String mExitString = MainActivity.getExitFrom();
		if (mExitString != "") {
			if (mExitString.equalsIgnoreCase("ExitFromHomeMedia")
					|| mExitString.equalsIgnoreCase("ExitFromRemoteCtrl")
					|| mExitString.equalsIgnoreCase("ExitFromQQArea")
					|| mExitString.equalsIgnoreCase("ExitFromSites"))
			{
				MainActivity.setExitFrom("ExitFromHomeMedia");
				finish();
			}
		}
	}
	
	/**
	 * 注册设备动态监听
	 */
	private void registerBroadcastReceiver() {
		// A fresh receiver is built on each start and handed mHandler. This works because onCreate
		// has already created the handler in findAndInitView. It listens only for the custom
		// device-removed action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.removed");
		receiver = new SharedDeviceOnOffReceiver(HomeMediaMobileMainActivity.this,mHandler);
		registerReceiver(receiver, filter);
	}
	/**
	 * 注销设备动态监听
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so the receiver is active only while the
		// activity is visible.
		unregisterReceiver(receiver);
	}

	private void setOnClick(){
		mLayoutMusic.setOnClickListener(this);
		mLayoutPhoto.setOnClickListener(this);
		mLayoutVideo.setOnClickListener(this);
		linkFlag.setOnClickListener(this);
	}
	
	private void setOnTouch(){
		mLayoutMusic.setOnTouchListener(this);
		mLayoutPhoto.setOnTouchListener(this);
		mLayoutVideo.setOnTouchListener(this);
	}
	
	private void setViewStyle(TextView text1,TextView text2,ImageView imageView1){
		Log.e(TAG, "resetcolor");
		// Moves the icon and first label up 20 pixels and the second label up 35, and fill-after
		// keeps them shifted. resetViewStyle brings them back with zero-offset animations.
		Animation ani1 = new TranslateAnimation(0.0f, 0.0f,0.0f, -20.0f);
		ani1.setFillAfter(true);
		imageView1.setAnimation(ani1);
		text1.setAnimation(ani1);
		
		Animation ani2 = new TranslateAnimation(0.0f, 0.0f,0.0f, -35.0f);
		ani2.setFillAfter(true);
		text2.setAnimation(ani2);
	
		text2.setTextSize(50);
		
		text1.setTextColor(getResources().getColor(R.color.main_focus));
		text2.setTextColor(getResources().getColor(R.color.main_focus));
	}
	private void resetViewStyle(TextView text1,TextView text2,ImageView imageView1){
		text2.setTextSize(24);
		
		Animation ani1 = new TranslateAnimation(0.0f, 0.0f,0.0f, 0.0f);
		ani1.setFillAfter(true);
		text2.setAnimation(ani1);
		text2.setTextColor(getResources().getColor(R.color.main_china_color));
		
		Animation ani2 = new TranslateAnimation(0.0f, 0.0f,0.0f, 0.0f);
		ani2.setFillAfter(true);
		text1.setAnimation(ani2);
		text1.setTextColor(getResources().getColor(R.color.main_english_color));
		
		imageView1.setAnimation(ani2);
	}
	/**
	 * Pressed style for one label, used by onTouch. A zero-distance animation replaces any earlier
	 * offset, then the label grows to 32 sp in the focus color. resetViewStyle(TextView) restores
	 * 24 sp and the normal color.
	 */
	private void setViewStyle(TextView text2){
		Log.e(TAG, "resetcolor");
		Animation ani2 = new TranslateAnimation(0.0f, 0.0f,0.0f, 0.0f);
		ani2.setFillAfter(true);
		text2.setAnimation(ani2);
		text2.setTextSize(32);
		text2.setTextColor(getResources().getColor(R.color.main_focus));
	}
	private void resetViewStyle(TextView text2){
		text2.setTextSize(24);
		Animation ani1 = new TranslateAnimation(0.0f, 0.0f,0.0f, 0.0f);
		ani1.setFillAfter(true);
		text2.setAnimation(ani1);
		text2.setTextColor(getResources().getColor(R.color.main_china_color));	
	}
	
	private void findAndInitView(){
		
		mLayoutMusic = (RelativeLayout)findViewById(R.id.linearLayout01);
		mLayoutPhoto = (RelativeLayout)findViewById(R.id.linearLayout02);
		mLayoutVideo = (RelativeLayout)findViewById(R.id.linearLayout03);
		
		m_TextView02=(TextView)findViewById(R.id.m_TextView02);
		p_TextView02=(TextView)findViewById(R.id.p_TextView02);
		f_TextView02=(TextView)findViewById(R.id.f_TextView02);
		
		linkFlag=(ImageView)findViewById(R.id.link_flag);
		
		
		PrePlay = PrePlayImpl.getInstance(HomeMediaMobileMainActivity.this);
		// Created on the main thread, so its messages are handled there and may update views.
		mHandler = new MyMainHandler();
		
	}
		
	/**
	 * 判断是否有本地共享设备
	 */
	public Boolean isLJoinDevice(){
		// 获取本地设备
		mDeviceManager = MediaDeviceManager.obtinInstance();
		// Refreshes the list before reading it, so each click sees the storage mounted right now.
		// A null or empty list means no local device.
		mDeviceManager.freshDeviceList();
		List<MediaDeviceMonitor> localDevLst = mDeviceManager.getDeviceList();
		
		Boolean b = false;
		
		if(localDevLst == null || localDevLst.size() == 0){
			Log.d(TAG,"local device is null!");
		}else{
			b = true;
			Log.d(TAG,"local device is no null！");
		}
		
		return b;
	}
	
	/**
	 * 判断是否有dlna设备
	 */
	public Boolean isShareDevice(){
		
		if(homeMediaList != null){
			// A null or empty server list counts as no shared device.
			List<msi_device> dlnaDevLst = homeMediaList.getServerDeviceList();
			if(dlnaDevLst == null || dlnaDevLst.size() == 0){
				isShareExist = false;	
			}else{
				isShareExist = true;
				Log.d(TAG,"share devices exist!----->dlnaDevLst.size() ="+dlnaDevLst.size());
			}
		}
		return isShareExist;
	}
	
	
	/**
	 * 进入设备未连接界面
	 */
	private void enterDisconnectDevicePage(int kindId){
		
		int onClick_kind=kindId;
		Intent intent = new Intent();
		// The hint screen uses media_type only for its title. This menu stays on the back stack
		// beneath it.
		intent.putExtra("media_type", onClick_kind);
		intent.setClass(HomeMediaMobileMainActivity.this, DisConnectDeviceInfoActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 进入媒体文件页面
	 */
	private void enterMediaFilePage(int kindId){
		
		int onClick_kind=kindId;
		Intent intent = new Intent();
		intent.putExtra("media_type", onClick_kind);
		// Uses the same mapping as the hint screen's own forwarding: music and video go to the
		// directory list, and pictures go to the folder view.
		if(onClick_kind==1){
		   intent.setClass(HomeMediaMobileMainActivity.this, DeviceDirectoryListActivity.class);
		}else if(onClick_kind==0){
			intent.setClass(HomeMediaMobileMainActivity.this, PictureFolderViewActivity.class);
		}else if(onClick_kind==2){
			intent.setClass(HomeMediaMobileMainActivity.this, DeviceDirectoryListActivity.class);
		}		
		startActivity(intent);
	}
	
	
	 /**
	  * TOUCH事件
	  */
	public boolean onTouch(View v, MotionEvent event) {
		
		// ACTION_DOWN applies the pressed style to the touched entry's label, and ACTION_UP
		// restores it. Other actions leave the label unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			Log.e(TAG, "action_down");
			if(v.getId()==mLayoutMusic.getId()){
				setViewStyle(m_TextView02);
			}else if(v.getId()==mLayoutPhoto.getId()){
				setViewStyle(p_TextView02);
			}else if(v.getId()==mLayoutVideo.getId()){
				setViewStyle(f_TextView02);
			}
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			Log.e(TAG, "action_up");
			if(v.getId()==mLayoutMusic.getId()){
				resetViewStyle(m_TextView02);
			}else if(v.getId()==mLayoutPhoto.getId()){
				resetViewStyle(p_TextView02);
			}else if(v.getId()==mLayoutVideo.getId()){
				resetViewStyle(f_TextView02);
			}
		}
		return false;//先选中，后进入，所以返回false
	}
	
	
	/**
	 * 各事件的点击响应
	 */
	public void onClick(View v) {
		
		// Music needs a local storage device, while photo and video also accept a DLNA server. The
		// type is stored before branching because DisConnectDeviceInfoActivity reads it back when
		// a device is mounted.
		if(v.getId()==mLayoutMusic.getId()){
			MSIApplication.getInstance().setMediaType(1);
			if(isLJoinDevice()){
				
				Log.d(TAG, "trun music file !");
				enterMediaFilePage(1);
				
			}else{
				enterDisconnectDevicePage(1);
			}

		}else if(v.getId()==mLayoutPhoto.getId()){
			MSIApplication.getInstance().setMediaType(0);
			
			// Because of short-circuit evaluation, isShareDevice runs only when no local device is
			// found.
			if(isLJoinDevice() || isShareDevice()){
				Log.d(TAG, "turn picture file !");
				enterMediaFilePage(0);
			}else{
				enterDisconnectDevicePage(0);
			}

		}else if(v.getId()==mLayoutVideo.getId()){
			MSIApplication.getInstance().setMediaType(2);
			
			if(isLJoinDevice() || isShareDevice()){
				Log.d(TAG, "turn film file !");
				enterMediaFilePage(2);
			}else{
				enterDisconnectDevicePage(2);
			}

		}else if(v.getId()==linkFlag.getId()){
			Intent intent = new Intent(HomeMediaMobileMainActivity.this, DeviceChooseActivity.class);
			startActivity(intent);
		}
		
		
	}
	
	/**
	 * 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// Sets the same exit marker that onResume checks and closes this screen. Returning
			// true consumes the key, so the default Back handling does not run as well.
			MainActivity.setExitFrom("ExitFromHomeMedia");
	    	finish();
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * set to null to release the memory
		 */
		MSIApplication.getInstance().doNotificationExit();
		// Ends the application's notification and playback, then nulls the cached image, music and
		// video lists and playlists, so they are not held after this menu is gone.
		MSIApplication.getInstance().stopMediaPlay();	
		
		MSIApplication.getInstance().setAllImageList(null);
		MSIApplication.getInstance().setAllMusicList(null);
		MSIApplication.getInstance().setAllVideoList(null);
		
		MSIApplication.getInstance().setCurrpathmusicplaylist(null);
		MSIApplication.getInstance().setCurrpathvideoplaylist(null);
		MSIApplication.getInstance().setSharepathvideoplaylist(null);
	}
	
	/** 
     *监听设备状态
     */
    private class MyMainHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Message 1037 switches the link icon to the unlinked image, and every other code is
            // ignored.
            switch (msg.what) {
            case 1037:
            	linkFlag.setImageResource(R.drawable.unlink);
            	break;
            default:
                break;
            }
        }
    }
	
}
