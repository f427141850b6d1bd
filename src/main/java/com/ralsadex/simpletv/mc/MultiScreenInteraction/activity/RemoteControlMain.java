/*
 * Hosts the remote-control screen as a four-page ViewPager (mouse, remote keys, voice, media) with
 * a row of dot indicators. One UDPReceiver on port 8898 is created in each onStart and shared by
 * all four fragments, then stopped and released in onStop. The screen opens on the media page when
 * launched with a positive control_type and on the remote page otherwise. On resume it finishes
 * itself if MainActivity's exit tag says an exit chain is in progress. A mouse-control guide
 * appears the first time the mouse page is shown, and a SharedPreferences flag keeps it from
 * appearing again.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments.MediaControlFragment;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments.MouseControlFragment;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments.RemoteControlFragment;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments.VoiceControlFragment;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ConnectionStatusButton;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MouseControlGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ShortCut;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UDPReceiver;
import com.ralsadex.simpletv.mc.R;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlMain extends FragmentActivity {

	/**
	 * 遥控器界面分四块：鼠标、遥控器、语音、媒体
	 */
	private FragmentPagerAdapter mAdapter;
	private ViewPager mPager;// 页卡内容
	private List<Fragment> mList;//Fragment数据适配

	private ConnectionStatusButton connectionButton = null;

	private MouseControlFragment mcf;// 鼠标
	private RemoteControlFragment rcf;// 遥控器
	private VoiceControlFragment vcf;// 语音
	private MediaControlFragment mecf;// 媒体

	/**
	 * Indexed by page position, so it must have one id per entry in mList, in the same order.
	 */
	private int[] dots = { R.id.dot0, R.id.dot1, R.id.dot2, R.id.dot3 };

	private static final String TAG = "RemoteControlMain";

	private static final int UDP_PORT = 8898;

	/**
	 * The page index of the mouse fragment in mList, which is where the first-use guide applies.
	 */
	private static final int POSITION = 0;
	
	private UDPReceiver udpSocket;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.msi_control_main1);	
		mAdapter=new MyAdapter(getSupportFragmentManager());
		mList=new ArrayList<Fragment>();
		mcf=new MouseControlFragment();
		rcf=new RemoteControlFragment();
		vcf=new VoiceControlFragment();
		mecf=new MediaControlFragment();
		
		// Runs right after the media fragment is constructed, before the pager attaches it.
		mecf.queryPushedMedia(this);//在onCreate中查询推送的媒体列表
		
		// The add order fixes the page indexes: 0 mouse, 1 remote, 2 voice, 3 media. The dots,
		// setCurrentItem(3)/(1) and POSITION all depend on this order.
		mList.add(mcf);
		mList.add(rcf);
		mList.add(vcf);
		mList.add(mecf);
		//设置ViewPager的相关属性
		mPager =(ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mAdapter);
		
		//判断是从主界面进入还是从推送进入，以确定进入后由进入哪个页卡。
		int controlType = getIntent().getIntExtra("control_type", 0);
		// A missing extra reads as 0, so a normal launch lands on page 1. Any positive value, as
		// used for pushed media, lands on page 3.
		if(controlType > 0){
			mPager.setCurrentItem(3);
		}else{
			mPager.setCurrentItem(1);
		}
		setIndicator(mPager.getCurrentItem());
		ShortCut sc = new ShortCut(this);
		this.getWindow().addContentView(sc, sc.getLayoutParams());	

		connectionButton = (ConnectionStatusButton)this.findViewById(R.id.link_flag);
	}
	
	@Override
	protected void onStart() {
		try {
			// A fresh socket is opened on every start so the port is free whenever the activity is
			// stopped. If binding fails, the fragments are not given a new receiver and only a
			// toast is shown.
			udpSocket = new UDPReceiver(UDP_PORT);
			mcf.setUDPReceiver(udpSocket);
			rcf.setUDPReceiver(udpSocket);
			vcf.setUDPReceiver(udpSocket);
			mecf.setUDPReceiver(udpSocket);
			udpSocket.start();
		} catch (SocketException e) {
			Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// The null check covers a first start whose UDPReceiver constructor threw.
		if (udpSocket != null) {
			udpSocket.stop();
			udpSocket.release();
		}
		mecf.removeHanlder();
		
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		connectionButton.invalidate();
		super.onResume();
		
		String mExitString = MainActivity.getExitFrom();
		// Example: if the tag is "ExitFromHomeMedia", it is rewritten to "ExitFromRemoteCtrl" and
		// this screen finishes, so the activity underneath sees the exit continue. MainActivity
		// then clears the tag in its own onResume.
		if( mExitString != "" ) {
			if( mExitString.equalsIgnoreCase("ExitFromHomeMedia") 
		      ||mExitString.equalsIgnoreCase("ExitFromRemoteCtrl")
		      ||mExitString.equalsIgnoreCase("ExitFromQQArea")
			  ||mExitString.equalsIgnoreCase("ExitFromSites") ) {
				MainActivity.setExitFrom("ExitFromRemoteCtrl");
				finish();
			}
	     }
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The tag is set after the default back handling, so the screen that resumes next sees it.
		MainActivity.setExitFrom("ExitFromRemoteCtrl");
	}
	
	/**
	 * Disables every dot and then enables one; position must be between 0 and 3.
	 */
	private void setIndicator(int position) {
		clearIndicator();
		findViewById(dots[position]).setEnabled(true);
	}

	private void clearIndicator() {
		for (int id : dots) {
			findViewById(id).setEnabled(false);
		}
	}

	class MyAdapter extends FragmentPagerAdapter{

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			guideDialogShow();
		}

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			int index = mPager.getCurrentItem();
			setIndicator(index);
			super.finishUpdate(container);
		}

		@Override
		public int getCount() {
			return mList.size();
		}
		
	}
	
	/**
	 * The guide is shown only on page POSITION and only while the first-use flag is true. The flag
	 * is cleared right after the dialog is shown, so later passes skip it.
	 */
	public void guideDialogShow()
	{
		if( mPager.getCurrentItem() == POSITION)
		{
			if(isFirstUsed())
			{
				new MouseControlGuideDialog(this).show();
				finishedFirstUsed();
			}
		}
	}
	/*
	 * 是否是第一次使用当前activity
	 */
	private Boolean isFirstUsed()
	{
		boolean isFirstUsed;
		// The preferences file and the key are both named "RemoteControlMain"; a missing key reads
		// as true, meaning first use.
		SharedPreferences isfirstuse = getSharedPreferences("RemoteControlMain",MODE_PRIVATE);
		isFirstUsed = isfirstuse.getBoolean("RemoteControlMain", true);
		if(isFirstUsed){
			Log.e("RemoteControlMain", "firstuse firstuse firstuse------");
		}else{
			Log.e("RemoteControlMain", "notfirstuse notfirstuse notfirstuse------");
		}
		return isFirstUsed;
	}
	/*
	 * 用户第一次使用当前activity后，设为false，以避免用户以后再次使用时重复提示
	 */
	private void finishedFirstUsed()
	{
		SharedPreferences isfirstuse = getSharedPreferences("RemoteControlMain",MODE_PRIVATE);
		Log.e("RemoteControlMain", "finishedFirstUsed finishedFirstUsed finishedFirstUsed------");
		SharedPreferences.Editor editor = isfirstuse.edit();
        editor.putBoolean("RemoteControlMain", false);
        // commit writes the change synchronously, so the flag is saved before the method returns.
        editor.commit();
	}

}
