/*
 * Lists the mobile render devices known to the application's HomeMediaList and pushes one media
 * URL to the device the user clicks. A makeTCLDialog factory builds the dialog, stores it in the
 * static mThis, and dims and centres its window; onCreate then loads the device list and binds it
 * to the adapter. Focus moves update mSelectedPos to highlight a row. A click starts
 * PushMediaThread, which pushes and plays the URL off the UI thread and then posts MSG_PUSH_FINISH
 * back so the registered listener can refresh its screen.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;

import java.util.List;

public class SendToPhoneDialog extends Dialog 
								implements AdapterView.OnItemClickListener, 
								AdapterView.OnItemSelectedListener {
	private static String TAG = "SendToPhoneDialog" ;
	/**
	 * Holds the dialog last built by a makeTCLDialog factory; onItemClick reads the device list
	 * and dismisses through it.
	 */
	private static SendToPhoneDialog mThis = null ;

	/**
	 * 界面初始化时列出可分享手机列表的View
	 */
	private ListView phoneListView = null ;
	private List<msi_device> devList = null ;
	private HomeMediaList mHomeMediaList = null ;

	// 上下文，要分享的媒体文件的url，媒体文件类型（图片、音乐或视频）
	private Context mContext ;
	private String mUrl = null ;
	/**
	 * 0 is image, 1 audio, 2 video; other values make the push thread send nothing but still
	 * report completion.
	 */
	private int mMediaType = 0 ;
	private String mTitle = null;
	/**
	 * Starts at 0, so the first row is highlighted before any focus change.
	 */
	private int mSelectedPos = 0 ;

	private static final int MSG_PUSH_FINISH = 1;
	private PhoneListAdapter phoneListAdapter = null ;
	private onPushMediaFinishListener mListener = null ;

	// 分享推送结束后通知界面刷新
	public interface onPushMediaFinishListener{
		void onPushMedaiFinish();
	}
	/**
	 * Built without a looper argument, so it is tied to the thread that constructs the dialog; the
	 * push thread posts here so the listener runs on that thread, not on the worker.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_PUSH_FINISH:
				if(mListener != null){
					mListener.onPushMedaiFinish(); // 通知更新界面
				}
				break;
			}
		}
	};

	public SendToPhoneDialog(Context context) {
		super(context, R.style.SendToPhonedialog);
		mContext = context ;
	}

	/**
	 * 分享一个媒体文件，只需传入url，类型。
	 * @param context 上下文
	 * @param url 要分享的媒体文件的地址
	 * @param type 媒体文件的类型，图片、音乐或视频
	 */
	public SendToPhoneDialog(Context context, String title, String url, int type) {
		super(context, R.style.SendToPhonedialog);
		mContext = context ;
		mUrl = url ;
		mMediaType = type ;
		mTitle = title;
	}
	
	/**
	 * The time argument is not stored and mUrl stays null, so clicking a device pushes nothing,
	 * though the finish message is still sent.
	 */
	public SendToPhoneDialog(Context context, String title, int time) {
		super(context, R.style.SendToPhonedialog);
		mContext = context ;
		mTitle = title;
	}

	public SendToPhoneDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.SendToPhonedialog);
		mContext = context ;
	}
	
	/**
	 * dialog onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate") ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_send_to_phone_dialog2);

		initViewAndData();
		display();
	}

	/**
	 * 初始化界面，并获取局域网中的移动设备列表
	 */
	private void initViewAndData() {
		// devList stays null when the application has no HomeMediaList or returns no list; the
		// adapter then reports zero rows.
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		if (mHomeMediaList != null) {
			// 获取局域网移动设备
			devList = mHomeMediaList.getMobileRenderDeviceList();
			
			if (devList != null) {
				Log.i(TAG, "Phone list size = " + devList.size());
			}
			else{
				Log.e(TAG,"Phone list = null");
			}
		}
		else {
			Log.e(TAG,"HomeMediaApplication.getInstance().getHomeMediaList() = null!!!!!!!!");
		}

		phoneListView = (ListView) findViewById(R.id.send_to_phone_listview);
		phoneListView.setOnItemClickListener(this);
		phoneListView.setDivider(new ColorDrawable(0x00000000)); // 不要分隔线
		phoneListView.setOnItemSelectedListener(this);
	}
	
	// 初始化Adapter，显示供分享的设备列表
	private void display(){
		// Must run after initViewAndData, since the adapter keeps the devList reference it is
		// given here.
		phoneListAdapter = new PhoneListAdapter(mContext, devList) ;
		phoneListView.setAdapter(phoneListAdapter) ;
	}

	/**
	 * 把要分享的地址传入
	 * @param context 调用程序Activity的上下文
	 * @param url    要分享的图片、音乐或视频的地址
	 * @param type   类型：图片、音乐或视频
	 * @return
	 */
	public static SendToPhoneDialog makeTCLDialog(Context context, String title, String url, int type){
		mThis = new SendToPhoneDialog(context, title, url, type) ;
		setBackgroundWindow() ;
		return mThis ;
	}
	
	public static SendToPhoneDialog makeTCLDialog(Context context, String title, int time){
		mThis = new SendToPhoneDialog(context, title, time) ;
		setBackgroundWindow() ;
		return mThis ;
	}

	public void setOnPushFinishListener(onPushMediaFinishListener listener){
		mListener = listener ;
	}

	// 设置dialog窗口的属性
	private static void setBackgroundWindow() {
		// The window exists once the dialog is constructed, so the factories can set dim level 0.1
		// and centre gravity before the dialog is shown.
		Window window = mThis.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		
		lp.dimAmount = 0.1f;
		window.setGravity(Gravity.CENTER);

		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Log.d(TAG,"onItemClick! posision = " + position);
		// The size check guards against a position past the list; the dialog is dismissed whether
		// or not a push starts.
		if((mThis.devList != null) && (mThis.devList.size() > position)){ // push		
			// The device ID is read now, on the UI thread, and handed to the thread with the URL
			// and type.
			new PushMediaThread(mHandler, mUrl, 
					mThis.devList.get(position).getDevID(), mMediaType).start() ;
		}
		mThis.dismiss();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Redrawing all rows lets getView move the red background and larger text to this
		// position.
		mSelectedPos = position; // 当前选中的列表项背景变红
		if (phoneListAdapter != null) {
			phoneListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		//nothing to do
	}


	/**
	 * 手机列表Adapter
	 */
	class PhoneListAdapter extends BaseAdapter {

		private List<msi_device> devList = null ;
		private LayoutInflater mInflater = null ;

		public PhoneListAdapter(Context context, List<msi_device> devList) {
			this.devList = devList ;
			mInflater = LayoutInflater.from(context) ;
		}

		@Override
		public int getCount() {
			return (devList== null) ? 0 : devList.size();
		}

		@Override
		public Object getItem(int position) {
			return (position < devList.size()) ? devList.get(position) : null ;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			
			// Rows are recycled: a reused view carries its ViewHolder as tag, so only new views
			// are inflated and looked up.
			if (convertView != null) {
				holder = (ViewHolder)convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.hmm_send_to_phone_list_item, null);
				holder = new ViewHolder();
				holder.devName = (TextView)convertView.findViewById(R.id.phone_name_text); 
				holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_phone_list_item);
				convertView.setTag(holder);
			}
			
			if(devList != null){
				holder.devName.setText(devList.get(position).getDevName());
			}
			// Text size is in scaled pixels, 36 for the highlighted row and 30 otherwise; both
			// branches set it because a recycled row may have been highlighted before.
			if (position == mSelectedPos) {
				holder.layout.setBackgroundColor(0xffff0000);
				holder.devName.setTextSize(36);
			} else {
				holder.layout.setBackgroundColor(0x00000000);
				holder.devName.setTextSize(30);
			}
			
			return convertView;
		}

		private class ViewHolder {
			LinearLayout	layout;
			TextView		devName;
		}
	}

	/**
	 * 分享媒体文件给手机。图片、音乐或视频。
	 */
	private class PushMediaThread extends Thread{
		/**
		 * These copies shadow the dialog's fields, so the thread works on the values captured at
		 * the moment of the click.
		 */
		private Handler mHandler = null ;
		private String mUrl = null ;
		private String mDevId = null ;
		private int mMediaType = 0 ;

		public PushMediaThread(Handler handler, String url, String devId, int mediaType) {
			this.mHandler = handler ;
			this.mUrl = url ;
			this.mDevId = devId ;
			this.mMediaType = mediaType ;
		}

		@Override
		public void run() {
			if((mUrl != null) && (mDevId != null)){ // push
				Log.i(TAG, "pushing " + mUrl + " to " + mDevId) ;
				switch(mMediaType){
				case 0:
					// Each type sends the URL with its own item class string, then asks the same
					// device to play.
					mHomeMediaList.push_media_resource(mDevId, mUrl , "object.item.image") ;
					mHomeMediaList.play(mDevId);
					break ;
				case 1:
					mHomeMediaList.push_media_resource(mDevId, mUrl, "object.item.audio") ;
					mHomeMediaList.play(mDevId);
					break ;
				case 2:
					mHomeMediaList.push_media_resource(mDevId, mUrl, "object.item.video") ;
					mHomeMediaList.play(mDevId);
					break ;
				}
			}

			// Reached after the push, and also when the URL or device ID is null or the type is
			// unknown.
			Message msg = mHandler.obtainMessage() ;
			msg.what = MSG_PUSH_FINISH ;
			mHandler.sendMessage(msg) ;
		}

	}

}
