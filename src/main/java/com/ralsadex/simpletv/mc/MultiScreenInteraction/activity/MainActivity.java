/*
 * Serves as the app's home screen: it shows which TV is selected and opens the remote control,
 * home media, site browsing and settings screens, plus two external video apps. The selected TV's
 * name, render id and device id are read from the MSIApplication singleton into fields. Those
 * fields are refreshed on every resume and passed as extras when an entry is tapped. A broadcast
 * receiver is registered in onCreate and unregistered in onDestroy. It clears the selected TV and
 * opens DialogActivity when that TV leaves the network or Wi-Fi disconnects. The static ExitFrom
 * tag is shared with other screens, which read it on resume to decide whether to close themselves;
 * this screen clears it on every resume.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.AlertDialogBuilder;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ExitMsiDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MenuButtonDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.HomeMediaMobileMainActivity;
import com.ralsadex.simpletv.mc.opennetwork.mobile.SitesChooseActivity;

public class MainActivity extends Activity {
	/**
	 * Title line that reports the connection state; it is set in init_data and set again in every
	 * onResume, so it follows changes made on other screens.
	 */
	private TextView mTextTitle = null;

	private LinearLayout ll_remote_control,
			ll_online_video,
			ll_home_media,
			ll_open_network,
			ll_ksvod,
			ll_setting;

	/**
	 * Registered in init_data and unregistered in onDestroy; those two calls must stay paired, or
	 * unregisterReceiver will fail on a receiver that was never registered.
	 */
	private DeviceChangedBroadcastReceiver receiver;
	/**
	 * Local copies of the selection held by MSIApplication. The click handlers read these fields
	 * at click time, so they always forward the values from the latest onResume.
	 */
	private String mSelectedTvRenderId = null;
	
	private String mSelectedTvDeviceId = null;
	
	private String mSelectedTvName=null;
	
	private final static String TAG = "MultiScreenInteractionMainActivity";

	/**
	 * Static, so every activity in the process sees the same value. RemoteControlMain checks it in
	 * its onResume and finishes itself when it holds one of its exit tags.
	 */
	private static String ExitFrom = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init_view looks up views, and init_view must run before
		// init_data, because init_data writes to mTextTitle and attaches listeners to the entry
		// layouts.
		setContentView(R.layout.msi_main);
		setTheme(R.style.mobTheme);
		init_view();
		init_data();
		// The flag stays false while this activity is alive and is set back to true in onDestroy.
		DeviceChooseActivity.setIsFromDeviceChooseFlag(false);
	}

	@Override
	public void onDestroy() {
		MSIApplication.getInstance().doNotificationExit();
		DeviceChooseActivity.setIsFromDeviceChooseFlag(true);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the tip reappears each time the user returns while AppUtil
		// reports no Wi-Fi.
		if (!AppUtil.getWIFIState()) {
			MyTipDialog.CreateDialog(MainActivity.this,
					this.getText(R.string.no_net_recorgnize_dialog).toString(),
					2000).show();
		}

		// Clearing the tag here means a tag left over from an earlier exit chain cannot make
		// RemoteControlMain finish the next time it is opened from this screen.
		ExitFrom = "";
		mSelectedTvName = MSIApplication.getInstance().getSelectTVName();
		mSelectedTvRenderId = MSIApplication.getInstance().getSelectedTVRenderId();
		mSelectedTvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();

		Log.i(TAG, ">>>>>>>>>>>>>>>> OnResume");
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Device ID ="
				+ mSelectedTvRenderId);
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Render ID = "
				+ mSelectedTvDeviceId);
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Name = " + mSelectedTvName);
		// This is an exclusive-or test: it warns only when exactly one id is set. If both ids are
		// null, no TV is chosen. If both are set, the pair is consistent. For example, a render id
		// of "r1" with a null device id triggers the warning.
		if ( (mSelectedTvRenderId == null && mSelectedTvDeviceId != null )
				||
				(mSelectedTvRenderId != null && mSelectedTvDeviceId == null)
				){
			Log.e (TAG,"!!!!!!!!!!!!!!!!!!!!!!!!! TVRender or TVDevice id == null");
			MyTipDialog.CreateDialog(this, "TV Render和TV Device未匹配...",0);
		}
		// With a name, the title is the connected-to text followed by the name in quotes. With a
		// null name, it falls back to the no-connection text.
		if (mSelectedTvName != null) {
			mTextTitle.setText(getResources().getText(
					R.string.text_connected_to)
					+ "”" + mSelectedTvName + "”");
		} else {
			mTextTitle.setText(getResources().getText(R.string.text_no_connection));
		}
	}

	private void init_view() {
		mTextTitle = (TextView) findViewById(R.id.main_activity_title);
		ll_remote_control = (LinearLayout) findViewById(R.id.tv_remote_control_entry);
		ll_online_video = (LinearLayout) findViewById(R.id.online_video_entry);
		ll_home_media = (LinearLayout) findViewById(R.id.home_media_entry);
		ll_open_network = (LinearLayout) findViewById(R.id.open_network_entry);
		ll_ksvod = (LinearLayout) findViewById(R.id.ksvod_entry);
		ll_setting = (LinearLayout) findViewById(R.id.setting_entry);
	}

	private void init_data() {

		// 注册离开相应局域网的的广播接收事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.removed");
		filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");

		receiver = new DeviceChangedBroadcastReceiver();
		registerReceiver(receiver, filter);
		
		// This repeats the read, mismatch check and title logic from onResume, so the first frame
		// is already correct before onResume runs.
		mSelectedTvName = MSIApplication.getInstance().getSelectTVName();
		mSelectedTvRenderId = MSIApplication.getInstance().getSelectedTVRenderId();
		mSelectedTvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Device ID ="
				+ mSelectedTvRenderId);
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Render ID = "
				+ mSelectedTvDeviceId);
		Log.i(TAG, ">>>>>>>>>>>>>>>> Selected TV Name = " + mSelectedTvName);
		
		if ( (mSelectedTvRenderId == null && mSelectedTvDeviceId != null )
				||
				(mSelectedTvRenderId != null && mSelectedTvDeviceId == null)
				){
			Log.e (TAG,"!!!!!!!!!!!!!!!!!!!!!!!!! TVRender or TVDevice id == null");
			MyTipDialog.CreateDialog(this, "TV Render和TV Device未匹配...",0);
		}

		if (mSelectedTvName != null) {
			mTextTitle.setText(getResources().getText(
					R.string.text_connected_to)
					+ "”" + mSelectedTvName + "”");
		} else {
			mTextTitle.setText(getResources().getText(R.string.text_no_connection));
		}

		// This handler, and the home media and site handlers below, pass the same three extra
		// keys. Any target screen that reads them must use these exact names.
		ll_remote_control.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "prosonal_center---mSelectedTvRenderId:"
						+ mSelectedTvRenderId);
				Log.i(TAG, "prosonal_center---mSelectedTvDeviceId:"
						+ mSelectedTvDeviceId);
				Log.i(TAG, "prosonal_center---mSelectedTvName:"
						+ mSelectedTvName);
				Intent intent = new Intent(MainActivity.this,
						RemoteControlMain.class);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
				intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
				intent.putExtra("selected_tv_name", mSelectedTvName);
				startActivity(intent);
			}
		});

		ll_online_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both external-app entries delegate to the static launchers below, which read the
				// selection directly from MSIApplication rather than from this activity's fields.
				lancherQQLive(MainActivity.this);
			}
		});

		ll_ksvod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lancherKSVod(MainActivity.this);
			}
		});

		ll_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						ConfigActivity.class);
				startActivity(intent);
			}
		});

		ll_home_media.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "prosonal_center---mSelectedTvRenderId:"
						+ mSelectedTvRenderId);
				Log.i(TAG, "prosonal_center---mSelectedTvDeviceId:"
						+ mSelectedTvDeviceId);
				Log.i(TAG, "prosonal_center---mSelectedTvName:"
						+ mSelectedTvName);
				Intent intent = new Intent(MainActivity.this,
						HomeMediaMobileMainActivity.class);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
				intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
				intent.putExtra("selected_tv_name", mSelectedTvName);
				startActivity(intent);

			}
		});

		ll_open_network.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "prosonal_center---mSelectedTvRenderId:"
						+ mSelectedTvRenderId);
				Log.i(TAG, "prosonal_center---mSelectedTvDeviceId:"
						+ mSelectedTvDeviceId);
				Log.i(TAG, "prosonal_center---mSelectedTvName:"
						+ mSelectedTvName);
				Intent intent = new Intent(MainActivity.this,
						SitesChooseActivity.class);
				intent.putExtra("selected_tvdevice_id", mSelectedTvDeviceId);
				intent.putExtra("selected_tvrender_id", mSelectedTvRenderId);
				intent.putExtra("selected_tv_name", mSelectedTvName);
				startActivity(intent);
			}
		});

	}

	/**
	 * Runs on the main thread for each matching broadcast while MainActivity is alive. Both
	 * branches end the same way: they clear the selected TV name and show DialogActivity.
	 */
	private class DeviceChangedBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("DeviceChangedBroadcastReceiver", "onReceive");
			System.out
					.println("get the device changed receiver-------------->");
			String action = intent.getAction();
			if (action.equals("com.ralsadex.device.changed.removed")){
				// A removal is acted on only when the "dev" extra equals the selected TV name;
				// removals of other devices are ignored. The null check keeps equals from being
				// called on a missing name.
				if(MSIApplication.getInstance().getSelectTVName()!=null&&MSIApplication.getInstance().getSelectTVName().equals(intent.getStringExtra("dev"))){
					Log.e("@@@@@@@@@@@@@@@", "与电视连接已断开");
					MSIApplication.getInstance().setSelectTVDeviceName(null);
					Intent mIntent = new Intent(context, DialogActivity.class);
					// The receiver's Context is not an Activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				}
			}
			if (action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
				boolean connected = intent
						.getBooleanExtra("connected", false);
				if (!connected) {
					MSIApplication.getInstance().setSelectTVDeviceName(null);
					Intent mIntent = new Intent(context, DialogActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU shows a dialog and then falls through to the default handler. BACK shows the exit
		// dialog and returns early.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			MenuButtonDialog dialog = MenuButtonDialog.CreateDialog(this);
			dialog.show();
			break;
		case KeyEvent.KEYCODE_BACK:
			ExitMsiDialog.CreateDialog(MainActivity.this).show();
			return true;
		}
		// The default handler runs for every key except BACK, which is consumed once the exit
		// dialog is shown.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Read and written by other screens to pass an exit tag back through the activity stack.
	 */
	public static String getExitFrom() {
		return ExitFrom;
	}

	public static void setExitFrom(String exitFrom) {
		ExitFrom = exitFrom;
	}

	/**
	 * Static and Context-based, so it can be called from any screen. It builds an explicit intent
	 * for a component in another package. If that component resolves, it starts it with the
	 * selected TV name and render id under "connected_tvrender_*" keys, which differ from the keys
	 * used for in-app screens. Otherwise it offers a download dialog.
	 */
	public static void lancherKSVod(final Context ctx) {
		Intent intent = new Intent();
		intent.setClassName("com.kandian.vodapp",
				"com.kandian.vodapp.GuideActivity");
		// resolveActivity returns null when no installed activity matches the explicit component,
		// which is how the code tells that the app is not installed.
		if (ctx.getPackageManager().resolveActivity(intent, 0) != null) {
			String tvName = MSIApplication.getInstance().getSelectTVName();
			String tvRenderId = MSIApplication.getInstance().getSelectedTVRenderId();
			intent.putExtra("connected_tvrender_name", tvName);
			intent.putExtra("connected_tvrender_id", tvRenderId);
			ctx.startActivity(intent);
		} else {
			Log.e(TAG, "ksvod is not installed");

			new AlertDialogBuilder(ctx)
			.setIcon(R.drawable.pop_question)
			.setTitle("快手看片")
			.setMessage("没有安装快手看片，是否安装？")
			.setPositiveButton("立即下载",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = "http://www.ikuaishou.com/download/KSVOD.apk";
									// ACTION_VIEW with a web URI hands the download link to
									// whichever installed app handles such links.
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									ctx             
											.startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * Follows the same resolve, launch or offer-download pattern as lancherKSVod, with a different
	 * target component and download link.
	 */
	public static void lancherQQLive(final Context ctx) {
		Intent intent = new Intent();
		intent.setClassName("com.tencent.qqlive",
				"com.tencent.qqlive.activity.WelcomeActivity");
		if (ctx.getPackageManager().resolveActivity(intent, 0) != null) {
			String tvName = MSIApplication.getInstance().getSelectTVName();
			String tvRenderId = MSIApplication.getInstance().getSelectedTVRenderId();
			intent.putExtra("connected_tvrender_name", tvName);
			intent.putExtra("connected_tvrender_id", tvRenderId);
			ctx.startActivity(intent);
		} else {
			Log.e(TAG, "qqlive is not installed");

			new AlertDialogBuilder(ctx)
			.setIcon(R.drawable.pop_question)
			.setTitle("腾讯视频")
			.setMessage("没有安装腾讯视频，是否安装？")
			.setPositiveButton("立即下载",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = "http://gdown.baidu.com/data/wisegame/294517365dceeefe/tengxunshipin.apk";
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(url));
									ctx             
											.startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
		}
	}

}
