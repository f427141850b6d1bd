/*
 * Shows a hint screen for when no media device is available, titled by the media_type extra (0
 * picture, 1 music, 2 video). Its receiver reacts to a mount broadcast: it shows a progress bar,
 * opens the browser that matches the media type stored in MSIApplication, and finishes this
 * screen.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.LocalMediaBrowserDeviceBroadcastReceiver;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBar;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.StatusBarView;

import java.util.List;

/**
 * 设备未连接提示Activity
 */
public class DisConnectDeviceInfoActivity extends Activity  {
	
	private final String TAG = "DisActivity";
	private TextView mDisDeviceText1;
	private TextView mDisDeviceText2;
	
	private StatusBarView statusBarView;
	private boolean isShowProgress = false;
    private LinearLayout llt_progress ;
	private RelativeLayout rlt_progress ;
	private TextView txt_progress;
	private MyProgressBar mpb;
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hmm_disconnect_device_info);
		
		findAndInitViews();
	}
	
	public void findAndInitViews(){
		
		TextView tv=(TextView)findViewById(R.id.disconn_title);
		// A missing extra gives 0, so the title falls back to the picture label. Values outside 0
		// to 2 keep the layout's own title text.
		int type = getIntent().getIntExtra("media_type", 0);
		if(type==0)
		{
			tv.setText(getString(R.string.media_picture));
		}
		if(type==1)
		{
			tv.setText(getString(R.string.media_music));
		}
		if(type==2)
		{
			tv.setText(getString(R.string.media_video));
		}
	}
	
	

	LocalMediaBrowserDeviceBroadcastReceiver mImageBroadcastReceiverReceiver = new LocalMediaBrowserDeviceBroadcastReceiver() {

		@Override
		protected void deviceUNMOUNT(List<MediaDeviceMonitor> devicelist,String paramString) {
			Log.d(TAG, "disconnect --------->aaaaaaaaaaaa");
			
		}

		@Override
		protected void deviceMOUNTED(String paramString) {

			Log.d(TAG, "hava receive broadCastReceiver!");
			
			showProgress();
			
			// The branch uses the type that the main menu stored in the application, not this
			// activity's intent extra. A value other than 0, 1 or 2 shows the progress bar but
			// opens nothing.
			int onClick_kind=MSIApplication.getInstance().getMediaType();
			if(onClick_kind==1){
				
				Log.d(TAG, "return music file !");
				turnFilePath(onClick_kind);
			}else if(onClick_kind==0){
				
				Log.d(TAG, "return picture file !");
				turnFilePath(onClick_kind);
				
			}else if(onClick_kind==2){

				Log.d(TAG, "return video file !");
				turnFilePath(onClick_kind);
			}
			
		}
	};
	
	/**
	 * Each call builds a new MyProgressBar, sized 1880 by 580, and adds it to the progress
	 * container, so repeated mount events stack more bars.
	 */
	public void showProgress(){
		mDisDeviceText1.setVisibility(View.GONE);
		mDisDeviceText2.setVisibility(View.GONE);
		isShowProgress = true;
		
		mpb=new MyProgressBar(this);
	    mpb.setWidthAndHeight(1880, 580);
	    llt_progress.addView(mpb);
	  
		rlt_progress.setVisibility(View.VISIBLE);
		mpb.show();
	}
	
	 
	/**
	 * Music (1) and video (2) both open DeviceDirectoryListActivity and are told apart by the
	 * media_type extra. Picture (0) opens PictureFolderViewActivity.
	 */
	private void turnFilePath(int kindId){
		int onClick_kind=kindId;
		Intent intent = new Intent();
		intent.putExtra("media_type", onClick_kind);
		if(onClick_kind==1){
			
			intent.setClass(DisConnectDeviceInfoActivity.this, DeviceDirectoryListActivity.class);
		}else if(onClick_kind==0){
			
			intent.setClass(DisConnectDeviceInfoActivity.this, PictureFolderViewActivity.class);
		}else if(onClick_kind==2){
			
			intent.setClass(DisConnectDeviceInfoActivity.this, DeviceDirectoryListActivity.class);
		}
		
		startActivity(intent);
		// Finishing drops this hint screen from the back stack, so Back from the browser skips it.
		finish();
	}
	
	private void registerBroadcastReceiver() {
		// Covers mount, unmount, bad removal and eject. The file data scheme is required because
		// these broadcasts carry the mount path as a file URI, and without it the filter would
		// match none of them.
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mFilter.addDataScheme("file");
		registerReceiver(mImageBroadcastReceiverReceiver, mFilter);
	}
	
	private void unregisterBroadcastReceiver(){
		unregisterReceiver(mImageBroadcastReceiverReceiver);	
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
