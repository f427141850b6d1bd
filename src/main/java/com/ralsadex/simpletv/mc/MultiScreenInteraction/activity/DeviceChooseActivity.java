/*
 * Lets the user pick a TV from the application's device list and connect to it. onCreate looks up
 * the views, then binds the list, registers a device-added receiver and wires the buttons. The
 * receiver and the item-click path both post to mHandler: one refreshes the list, the other opens
 * MainActivity or just finishes after a delay. The boolean SPLASH_INTENT extra decides whether
 * Skip, Cancel and Back open MainActivity or the exit dialog. A private preference flag makes the
 * guide dialog appear only on first use.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.DevListAdapter;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ConnectWIFIDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ExitMsiDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MenuButtonDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MsiGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.TvNotFoundDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.ConnectTvTask;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.DeviceAddBroadcastReceiver;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RefreshTvTask;
import com.ralsadex.simpletv.mc.R;

import java.util.List;

public class DeviceChooseActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Boolean extra key; when true, Skip and Cancel start MainActivity before finishing, and Back
	 * shows the exit dialog instead of closing.
	 */
	public static final String SPLASH_INTENT = "splash";

	private final String TAG = "DeviceChooseActivity";

	private ListView mListView;

	private DevListAdapter mAdapter;

	private int visitCnt = 0;
	private List<msi_device> mDevList;

	private DeviceAddBroadcastReceiver devAddReceiver = null;

	private Button mButtonRefresh;

	private Button mButtonSkip;

	private boolean isRefreshButton = false;

	/**
	 * Set in onPause and read then cleared in onResume, so isResume is true only when a resume
	 * follows a pause.
	 */
	private boolean isFromPause = false;
	
	private boolean isResume = false;

	/**
	 * Static, so one value is shared by every instance in the process; it starts as true.
	 */
	private static boolean isfromdevicechoose = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_dev_choose);
		// init_view must run first, because init_data attaches the adapter and listeners to the
		// views it looks up.
		init_view();
		init_data();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears the selection on every start, so a device has to be chosen again each time the
		// screen is shown.
		MSIApplication.getInstance().setNoSelectedDevice();
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume=isFromPause;
		isFromPause = false;
		// Without Wi-Fi the list is emptied and the adapter notified, so no stale devices stay on
		// screen.
		if (!AppUtil.getWIFIState()) {
			MyTipDialog.CreateDialog(this,
					getText(R.string.no_net_recorgnize_dialog).toString(), 2000)
					.show();
			if (mDevList != null) {
				mDevList.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, "正在扫描更新设备信息,请稍候...",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isFromPause = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in init_data during onCreate.
		unregisterReceiver(devAddReceiver);
	}

	private void init_view() {
		mListView = (ListView) findViewById(R.id.dev_choose_listview);
		mButtonRefresh = (Button) findViewById(R.id.button_refresh2);
		mButtonSkip = (Button) findViewById(R.id.button_skip);
	}

	private void init_data() {
		if (!AppUtil.getWIFIState()) {
			new ConnectWIFIDialog(this).show();
		}
		mDevList = MSIApplication.getInstance().getTVDeviceList();
		mAdapter = new DevListAdapter(this, mDevList);
		// Reads the stored flag, then writes false straight away, so the guide dialog shows once.
		if (isFirstUsed()) {
			new MsiGuideDialog(this).show();
			finishedFirstUsed();
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The receiver is given mHandler, whose add-device case reloads the list from the
		// application.
		devAddReceiver = new DeviceAddBroadcastReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.added");
		registerReceiver(devAddReceiver, filter);
		mButtonRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mButtonRefresh onClick");
				// Empties the shown list until the handler's add-device case supplies the new one.
				mAdapter.setNewDevList(null);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(DeviceChooseActivity.this, "正在扫描更新设备信息,请稍候...",
						Toast.LENGTH_LONG).show();
				new RefreshTvTask().execute(new Handler[0]);
			}
		});

		mButtonSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mButtonSkip onClick");
				boolean beSplash = getIntent().getBooleanExtra(
						SPLASH_INTENT, false);
				// Only a launch from the splash screen goes on to MainActivity; otherwise the
				// activity just closes and returns to its caller.
				if (beSplash) {
					Intent intent = new Intent(DeviceChooseActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(TAG, "onItemClick " + position);
		// The adapter's item is cast straight to msi_device; the null check below guards only the
		// name update.
		msi_device device = (msi_device) mAdapter.getItem(position);
		mAdapter.setCheckIndex(position);
		if (MSIApplication.getInstance().getRemoteService() != null) {
			if (device != null) {
				MSIApplication.getInstance().setSelectTVDeviceName(
						device.getDevName());
			}
			// The connect task runs in the background, and navigation is posted separately rather
			// than waiting for it.
			new ConnectTvTask().execute();
			
			// Uses the code that the handler's navigate case matches; the 1200 ms delay lets the
			// 1000 ms tip dialog below finish first.
			Message msg = mHandler.obtainMessage(2130706435);
			mHandler.sendMessageDelayed(msg, 1200);

			String connected_to_tv = getResources().getString(
					R.string.connected_to_tv);
			String showText = String.format(connected_to_tv,
					device.getDevName());
			MyTipDialog.CreateDialog(this, showText, 1000).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 从启动页进入时显示多屏退出对话框
			boolean beSplash = getIntent().getBooleanExtra(
					SPLASH_INTENT, false);
			if (beSplash) {
				ExitMsiDialog exitDialog = ExitMsiDialog.CreateDialog(this);
				exitDialog.show();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			MenuButtonDialog menuDialog = MenuButtonDialog.CreateDialog(this);
			menuDialog.show();
			break;
		default:
			break;
		}
		// The default handling runs for every key not consumed above, so Back still finishes
		// the activity when the exit dialog is not shown.
		return super.onKeyDown(keyCode, event);
	}

	private void showNotFound() {
		// Shows the dialog only when the list is null or holds no devices.
		if(mDevList==null || mDevList.size()==0){
			TvNotFoundDialog notFoundDialog = new TvNotFoundDialog(this);
			notFoundDialog.setRetryExecute(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重试后刷新列表
					new RefreshTvTask().execute(new Handler[0]);
				}
			});
	
			notFoundDialog.setCancelExecute(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					boolean beSplash = getIntent().getBooleanExtra(
							SPLASH_INTENT, false);
					if (beSplash) {
						Intent intent = new Intent(DeviceChooseActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
					finish();
				}
			});
			notFoundDialog.show();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Reloads the application's device list and hands it to the adapter, replacing any
			// null set by the refresh button.
			case 2130706433:
				// 添加新设备
				mDevList = MSIApplication.getInstance().getTVDeviceList();
				mAdapter.setNewDevList(mDevList);
				mAdapter.notifyDataSetChanged();
				break;
			// Without the isFromGallery extra MainActivity is started; either way this activity
			// then finishes.
			case 2130706435: 
				// 不是从图库进入时跳到主界面，否则直接返回图库
				if(!getIntent().getBooleanExtra("isFromGallery", false)){
					Intent intent = new Intent(DeviceChooseActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	private Boolean isFirstUsed() {
		Boolean flag;
		// Defaults to true when the key has never been written, so a fresh install counts as first
		// use.
		flag = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE)
				.getBoolean("isFirstUse", true);
		if (flag)
			Log.e("DeviceChooseActivity",
					"firstuse firstuse firstuse------");
		else
			Log.e("DeviceChooseActivity",
					"notfirstuse notfirstuse notfirstuse------");
		return flag;
	}

	private void finishedFirstUsed() {
		SharedPreferences pref = getSharedPreferences("isFirstUse",
				Context.MODE_PRIVATE);
		Log.e("DeviceChooseActivity",
				"finishedFirstUsed finishedFirstUsed finishedFirstUsed------");

		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isFirstUse", false);
		// commit writes synchronously, so the stored false is in place before the method returns
		// and later calls to isFirstUsed return false.
		editor.commit();
	}
	
	public static void setIsFromDeviceChooseFlag(boolean flag){
		isfromdevicechoose = flag;
	}
	
	public static boolean isFromDeviceChooseFlag() {
		return isfromdevicechoose;
	}

}
