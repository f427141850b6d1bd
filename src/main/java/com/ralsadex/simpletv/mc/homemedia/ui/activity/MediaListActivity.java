/*
 * Lists the audio or video files of one folder, taken either from a local source (device types 0
 * and 1) or from a shared device (any other type), and lets the user play them or push them to a
 * TV. A request is sent to DataHandlerCenter as message 10007. The answer comes back through
 * OnNotify, which fills the lists and posts to MainHandler so the UI work runs on the main thread.
 * The handler calls getDirOrFileList, which publishes playlists to MSIApplication, and then
 * refreshUI, which rebuilds the adapter. Shared folders load in pages as the user scrolls to the
 * end, and isDataBack blocks overlapping requests. onStart and onStop pair the receiver
 * registration and cancel or replay a pending fetch.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SendToTVGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Media;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.MediaAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.DragListView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenu2ButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenuButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class MediaListActivity extends Activity implements INotify{
	private static final String TAG ="SimpleTV - HomeMedia - MediaListActivity";
	
	private static final int SETTING = 0x0fa1;
	private static final int SETTING_SHARE_FOLDER = 0x0fa2;
	/**
	 * Page size for shared-device requests; it is sent as the count after the offset in each
	 * request list.
	 */
	private int GET_SHARE_FILE_SIZE = 15;
	/**
	 * Values 0 and 1 take the local branches, which use only current_path; any other value is
	 * handled as a shared device, which uses the uuid, the folder id and paging.
	 */
	private int m_devicetype;
	private DragListView m_gridview = null;
	/**
	 * Static, so the value is shared by every instance; InitUIData sets both fields from the
	 * launching intent, and setTitle reads the path.
	 */
	private static String m_folderName = null;
	private static String m_currentfolderpath = null;
	private TextView m_mediatitleview = null;
	private MediaAdapter m_mediaadapter = null;
	/**
	 * A value of 1 selects audio everywhere; any other value takes the video branches, though the
	 * first-use guide only checks 1 and 2.
	 */
	private int m_mediatype;
	private String m_sharedeviceid = null;
	private String m_sharefolderid = null;

	/**
	 * For local devices these lists receive all results in OnNotify; for shared devices
	 * getDirOrFileList appends each converted page, so they grow page by page in adapter order.
	 */
	private List<Music> m_audiolist = new ArrayList<Music>();
	private List<Video> m_videolist = new ArrayList<Video>();
	private List<Object> adapterlist = new ArrayList<Object>();
	private List<Media> medialist = new ArrayList<Media>();
	/**
	 * These hold only the latest shared page, because OnNotify clears them on every 10008 result
	 * before filling them.
	 */
	private List<msi_mediainfo> m_shareaudiolist = new ArrayList<msi_mediainfo>();
	private List<msi_mediainfo> m_sharevideolist =new ArrayList<msi_mediainfo>();
	/**
	 * Unlike m_sharevideolist, this list accumulates every shared video page received so far.
	 */
	private List<msi_mediainfo> m_allsharevideolist = new ArrayList<msi_mediainfo>();
	private AdapterView.OnItemClickListener m_itemclicklistener = null;
	private MyProgressBarDLable mpb;
	
	/**
	 * Static so the static show and dismiss methods can toggle it without an instance; it stays
	 * null until InitUIView runs.
	 */
	private static RelativeLayout guang_quan = null;
	private boolean mIsSelectedMusic = false;
	
	//for multiscreen
	private RemoteControlUtil mRemoteControlUtil;
	private msi_media remoteService = null;
	private String pushDevId ;
	private ImageView linkFlag;
	private static MediaListActivity mContext;
	//end
	 private DataHandlerCenter dataHandlerCenter;
	 /**
	  * Handle for the initial fetch, taken right after it is requested; onStop cancels it if it is
	  * unfinished, and onStart resends the request when it was cancelled.
	  */
	 private Future<Object> future;
	 
	 private SharedDeviceOnOffReceiver receiver ;
	 
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_gridview_play_video_audio_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dataHandlerCenter=new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);
		InitUIView();
		InitUIData();
		
	}
	@Override
	public void onStart(){
		super.onStart();
	
		Log.d(TAG, "==========onstart============");
		m_itemclicklistener = new GridViewItemClickListener();
		m_gridview.setOnItemClickListener(m_itemclicklistener);
		
		//设备断开和接入广播
		registerBroadcastReceiver();
		// A fetch cancelled by onStop is replayed with nCurrentList, which holds the most recent
		// request (the initial one or the last page asked for), and its new future is kept.
		if(null!=future && future.isCancelled()){
			dataHandlerCenter.GetSysCallBack().OnNotify(10007,m_mediatype,m_devicetype, nCurrentList);
			future=dataHandlerCenter.getFuture();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		if(null!=linkFlag){
			if(MSIApplication.getInstance().getSelectedTVRenderId()!=null){
				linkFlag.setImageResource(R.drawable.link_ok);
			}else{
				Log.d(TAG, "=========getSelectedTVRenderId() is null============");
				linkFlag.setImageResource(R.drawable.unlink);
			}
		}else{
			Log.d(TAG, "=========linkflag is null============");
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		if(null!=future && !future.isDone()){
			Log.d(TAG, "=========get media file undone!");
			if(!future.isCancelled()){
				try {
					future.cancel(true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		}else{
			Log.d(TAG, "=========get media file  done!");
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mpb!= null && mpb.isShowing()){
			mpb.dismiss();
		}
	
		
	}
	/**
	 * initialize gridview
	 */


	private void InitUIView() {
		m_gridview = (DragListView) findViewById(R.id.videoaudiogridview);
		
		m_mediatitleview = (TextView) findViewById(R.id.media_title);

		linkFlag = (ImageView) findViewById(R.id.link_flag);
		 mpb = MyProgressBarDLable.makeTCLDLabel(MediaListActivity.this);
			m_gridview.requestFocusFromTouch();
			m_gridview.requestFocus();
			guang_quan = (RelativeLayout) findViewById(R.id.guang_quan);
			AppUtil.showWait(MediaListActivity.this, mpb);
			
		
		
	}

	/**
	 * Shows the send-to-TV guide once per media type, because the flag is persisted as false right
	 * after it is shown.
	 */
	public void guideDialogShow(){
		if(isFirstUsed()){
			SendToTVGuideDialog dialog=new SendToTVGuideDialog(MediaListActivity.this);
			dialog.show();
			finishedFirstUsed();
		}
	}
	
	/**
	 * Media types other than 1 and 2 read no preference, so the default true is returned. For them
	 * finishedFirstUsed writes nothing, and the guide appears on every launch.
	 */
	private Boolean isFirstUsed(){
		Boolean flag=true;
		if(m_mediatype==1){
			  SharedPreferences pref = this.getSharedPreferences("MediaListActivityaudio", Context.MODE_PRIVATE); 
			  flag = pref.getBoolean("MediaListActivityaudio", true);//取值 
			  if(flag){
				  Log.e("MediaListActivityaudio", "firstuse firstuse firstuse------");
			  }else{
				  Log.e("MediaListActivityaudio", "notfirstuse notfirstuse notfirstuse------");
			  }
		}else if(m_mediatype==2){
			  SharedPreferences pref = this.getSharedPreferences("MediaListActivityvideo", Context.MODE_PRIVATE); 
			  flag = pref.getBoolean("MediaListActivityvideo", true);//取值 
			  if(flag){
				  Log.e("MediaListActivityvideo", "firstuse firstuse firstuse------");
			  }else{
				  Log.e("MediaListActivityvideo", "notfirstuse notfirstuse notfirstuse------");
			  }
		}

		return flag;
	}
	
	/**
	 * commit writes the flag synchronously, so the next isFirstUsed call sees false.
	 */
	private void finishedFirstUsed(){
		if(m_mediatype==1){
			SharedPreferences pref = this.getSharedPreferences("MediaListActivityaudio", Context.MODE_PRIVATE); 
			Log.e("MediaListActivityaudio", "finishedFirstUsed finishedFirstUsed finishedFirstUsed------");
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putBoolean("MediaListActivityaudio", false); 
			editor.commit();//非取值，代表写入
		}else if(m_mediatype==2){
			SharedPreferences pref = this.getSharedPreferences("MediaListActivityvideo", Context.MODE_PRIVATE); 
			Log.e("MediaListActivityvideo", "finishedFirstUsed finishedFirstUsed finishedFirstUsed------");
			SharedPreferences.Editor editor = pref.edit(); 
			editor.putBoolean("MediaListActivityvideo", false); 
			editor.commit();//非取值，代表写入
		}
	}
	
	private void  InitUIData(){
		mContext = this;
		//Multi screen
		mRemoteControlUtil=new RemoteControlUtil();
		remoteService=MSIApplication.getInstance().getRemoteService();
		pushDevId = MSIApplication.getInstance().getSelectedTVRenderId();		
		//end
	
		m_mediatype = getIntent().getIntExtra("media_type", 0);
		m_devicetype = getIntent().getIntExtra("device_type",0);
		m_folderName = getIntent().getStringExtra("media_folder_name");
		mIsSelectedMusic = getIntent().getBooleanExtra("selected", false);
		m_gridview.requestFocusFromTouch();
		m_gridview.requestFocus();
		if (m_devicetype == 0) {
			m_currentfolderpath = getIntent().getStringExtra("current_path");
		} else if (m_devicetype == 1) {
			m_currentfolderpath = getIntent().getStringExtra("current_path");

		} else {
			m_currentfolderpath = getIntent().getStringExtra("current_path");
			m_sharedeviceid = getIntent().getStringExtra("share_device_uuid");
			m_sharefolderid = getIntent().getStringExtra("share_folder_id");
			Log.e(TAG, "device id is " + m_sharedeviceid + "parent folder id is "
					+ m_sharefolderid);
		}

		// The request list layout is [path] for local devices and [path, deviceUuid, folderId,
		// offset, count] for shared ones. For example, the first shared page is [path, uuid,
		// folder, 0, 15].
		nCurrentList.clear();
		
		
		// 获取路径下的数据
	
		if(m_devicetype == 0 || m_devicetype == 1){
			nCurrentList.add(m_currentfolderpath);
		}else{
			nCurrentList.add(m_currentfolderpath);
			nCurrentList.add(m_sharedeviceid);
			nCurrentList.add(m_sharefolderid);
			nCurrentList.add(0);
			nCurrentList.add(GET_SHARE_FILE_SIZE);	
		}

		// The request is answered asynchronously through OnNotify with message 10008 or 10009.
		dataHandlerCenter.GetSysCallBack().OnNotify(10007,m_mediatype,m_devicetype, nCurrentList);
		future=dataHandlerCenter.getFuture();
		
		guideDialogShow();
		
		// mMainHandler is created by its field initializer when the activity is constructed, so it
		// is already set here.
		m_gridview.setHander(mMainHandler);
		AbsListView.OnScrollListener loadListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// A next page is requested only for device type 2, when no request is in flight,
				// when the last visible position equals the loaded count, and when scrolling has
				// stopped (state 0 is idle). Example: with 15 rows loaded and rows 5 to 14
				// visible, lastitem is 15, so the request is [path, uuid, folder, 15, 15]. The
				// flag set afterwards blocks repeats until refreshUI or message 10009 clears it.
				if (m_devicetype == 2 && !isDataBack && lastitem == adapterlist.size()
						&& arg1 == 0 ) {
					nCurrentList.clear();

					nCurrentList.add(m_currentfolderpath);
					nCurrentList.add(m_sharedeviceid);
					nCurrentList.add(m_sharefolderid);
					nCurrentList.add(adapterlist.size());
					Log.d("zjj", "adapterlist size:" + adapterlist.size());
					nCurrentList.add(GET_SHARE_FILE_SIZE);	
					dataHandlerCenter.GetSysCallBack().OnNotify(10007,m_mediatype,m_devicetype, nCurrentList);
					isDataBack = true;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1,
					int arg2, int arg3) {
				// First visible position plus visible count gives one past the last visible row;
				// refreshUI also uses this value to restore the scroll position.
				lastitem = arg1 + arg2;

			}
		};
		m_gridview.setOnScrollListener(loadListener);
		linkFlag.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new  Intent(MediaListActivity.this,DeviceChooseActivity.class);
				MediaListActivity.this.startActivity(intent);
		}});

	}


	

	/*
	 * 扫描完成，刷新列表数据
	 */
	public void getDirOrFileList() {
		if (m_mediatype == 1) {

			if (m_devicetype == 0 || m_devicetype == 1) {
				if (m_audiolist != null) {
					MSIApplication.getInstance().setCurrpathmusicplaylist(
							m_audiolist);

				}
			} else {
				if (m_shareaudiolist != null) {
					for (msi_mediainfo temp : m_shareaudiolist) {
						Music music = new Music();
						music.setPath(temp.getURI());
						music.setName(temp.getName());
						m_audiolist.add(music);
					}
					MSIApplication.getInstance().setCurrpathmusicplaylist(
							m_audiolist);
				}
			}
		} else {
			if (m_devicetype == 0 || m_devicetype == 1) {
				if (m_videolist != null) {
					MSIApplication.getInstance().setCurrpathvideoplaylist(
							m_videolist);

				}
			} else {
				if (m_sharevideolist != null) {
					for (msi_mediainfo temp : m_sharevideolist) {
						Video video = new Video();
						video.setPath(temp.getURI());
						video.setName(temp.getName());
						m_videolist.add(video);
						m_allsharevideolist.add(temp);
					}
					MSIApplication.getInstance().setCurrpathvideoplaylist(
							m_videolist);
					// The player and its overlays read shared videos from the sharepath list; a
					// copy is stored, since the setter clears the list it replaces.
					MSIApplication.getInstance().setSharepathvideoplaylist(
							new ArrayList<msi_mediainfo>(m_allsharevideolist));

				}
			}
		}
		refreshUI(0);
	}

	
	/**
	 * medialist is rebuilt from either the full local list or only the newest shared page, and
	 * then appended to adapterlist, which is never cleared here; that list therefore accumulates
	 * pages, and its size is the next paging offset. A new adapter is set each time, so the list
	 * position is restored from lastitem.
	 */
	private void refreshUI(int index) {
		
		medialist.clear();
		
		if (m_mediatype == 1) {
			if (m_devicetype == 0 || m_devicetype == 1) {
				if (m_audiolist != null) {
					for (int iLoop = 0; iLoop < m_audiolist.size(); iLoop++) {
						medialist.add(m_audiolist.get(iLoop));
					}
				}
			} else {
				if (m_shareaudiolist != null) {
					for (int iLoop = 0; iLoop < m_shareaudiolist.size(); iLoop++) {
						Music sharemusic = new Music();
						sharemusic.setName(m_shareaudiolist.get(iLoop).getName());
						sharemusic.setPath(m_shareaudiolist.get(iLoop).getURI());
						medialist.add(sharemusic);
						Log.d("zjj", "medialist size"+medialist.size());
					}
				}
			}
		} else {
			if (m_devicetype == 0 || m_devicetype == 1) {
				if (m_videolist != null) {
					for (int iLoop = 0; iLoop < m_videolist.size(); iLoop++) {
						medialist.add(m_videolist.get(iLoop));
					}

				}
			} else {
				if (m_sharevideolist != null) {
					for (int iLoop = 0; iLoop < m_sharevideolist.size(); iLoop++) {
						Video sharevideo = new Video();
						sharevideo.setName(m_sharevideolist.get(iLoop).getName());
						sharevideo.setPath(m_sharevideolist.get(iLoop).getURI());
						medialist.add(sharevideo);
					}

				}

			}
		}

		Log.d(TAG, "media list size is " + medialist.size() + "\n");
		if (mpb.isShowing())
			mpb.hide();
		 for(Object o: medialist) {
			 adapterlist.add(o);
	        } 

		m_mediaadapter = new MediaAdapter(MediaListActivity.this, adapterlist,
				m_mediatype, 8001);
	
		setTitle();
		m_gridview.setAdapter(m_mediaadapter);
		Log.d("zjj", "last item" + lastitem);
		m_gridview.setSelection(lastitem);
		// Clearing the flag lets the scroll listener request the following page.
		isDataBack = false;

	}

	/**
	 * For device type 0 the first 12 characters of the path are dropped and "SD:" is prefixed, so
	 * the path must be at least 12 characters long. Example: "/mnt/sdcard/Music" with 15 rows
	 * gives "SD:Music(15)".
	 */
	private void setTitle() {

		StringBuffer dir = new StringBuffer();
		if (m_devicetype == 0) {
			dir.append("SD:").append(m_currentfolderpath.substring(12));
		} else {
			dir.append(m_currentfolderpath);
		}

		dir.append("(" + adapterlist.size() + ")");
		m_mediatitleview.setText(dir);
		m_mediatitleview
				.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
		m_mediatitleview.setFocusable(true); // for scroll title textview
		m_mediatitleview.setFocusableInTouchMode(true);
	}

	
	/**
	 * The clicked position is passed as current_media_index and stored with setPlayingPostion,
	 * which depends on adapter rows matching playlist indexes. Local devices send current_path,
	 * while shared ones send the uuid and folder id instead.
	 */
	private class GridViewItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// A null row shows a notice dialog instead of starting a player.
			if (m_mediaadapter.getItem(position) != null) {
				if (m_mediatype == 1) {
					Intent intent = new Intent(MediaListActivity.this,
							MusicPlayerActivity.class);
					if (m_devicetype == 0 || m_devicetype == 1) {
						intent.putExtra("device_type", m_devicetype);
						intent.putExtra("where", 0);
						intent.putExtra("current_path", m_currentfolderpath);
						intent.putExtra("current_media_index", position);
						MSIApplication.getInstance().setPlayingPostion(
								position);

						MediaListActivity.this.startActivity(intent);
					} else {
						intent.putExtra("device_type", m_devicetype);

						intent.putExtra("where", 0);
						intent.putExtra("share_device_uuid", m_sharedeviceid);
						intent.putExtra("share_folder_id", m_sharefolderid);
						intent.putExtra("current_media_index", position);
						MSIApplication.getInstance().setPlayingPostion(
								position);

						MediaListActivity.this.startActivity(intent);
					}

				} else {
					Intent intent = new Intent(MediaListActivity.this,
							VideoActivity.class);
					if (m_devicetype == 0 || m_devicetype == 1) {
						intent.putExtra("device_type", m_devicetype);
						intent.putExtra("where", 0);
						intent.putExtra("current_path", m_currentfolderpath);
						intent.putExtra("current_media_index", position);
						MSIApplication.getInstance().setPlayingPostion(
								position);

						MediaListActivity.this.startActivity(intent);
					} else {
						intent.putExtra("device_type", m_devicetype);

						intent.putExtra("where", 0);
						intent.putExtra("share_device_uuid", m_sharedeviceid);
						intent.putExtra("share_folder_id", m_sharefolderid);
						intent.putExtra("current_media_index", position);
						MSIApplication.getInstance().setPlayingPostion(
								position);

						MediaListActivity.this.startActivity(intent);
					}

				}
				MSIApplication.getInstance().setDevicetype(m_devicetype);

			} else {
				PopNotice("出错了");
			}

		}

	}

	private void PopNotice(String strInfo) {
		new AlertDialog.Builder(MediaListActivity.this).setTitle(strInfo)
				.create().show();
	}


	/**
	 * Back calls finish and still falls through to super. Menu shows the two-button dialog for
	 * audio and the folder menu for any other media type.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	finish();
        	break;
        case KeyEvent.KEYCODE_MENU:
        	 Dialog dialog;
        	if (m_mediatype == 1) {
	            dialog = ShowMenu2ButtonDialog
	                    .CreateDialog(this, R.layout.hmm_media_file_list_menu);
	        } else {
	            dialog = ShowMenuButtonDialog
	                    .CreateDialog(this, R.layout.hmm_folder_view_menu);
	        }
	        dialog.show();
        	break;
        default:
        	break;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A single list is reused for every request, so the replay in onStart sends whatever was
	 * requested last.
	 */
	private List<Object> nCurrentList=new ArrayList<Object>();
	/** Handler */
    private Handler mMainHandler = new MainHandler();
    private  int lastitem = 0;
    /**
     * True while a shared-page request is outstanding; it is cleared by refreshUI or by message
     * 10009.
     */
    private boolean isDataBack = false;
    
    
    
    
    /**
     * general callback
     * nMsg
     */
	@Override
	public synchronized int OnNotify(int nMsg,long lParameter,Object ObjParameter,List<Object> listobj) {
		Message msg=new Message();
        msg.what= nMsg;
        switch(nMsg)
		{
		case 10008:
			int deviceT=(Integer)ObjParameter;
			// Both shared lists are cleared even when the result is local, so they hold at most
			// the current page.
			m_shareaudiolist.clear();
			m_sharevideolist.clear();
			if(lParameter==1){
				if(deviceT == 0 || deviceT == 1){
					for(int m=0;m<listobj.size();m++){
						m_audiolist.add((Music)listobj.get(m));
					}
				}else{
					for(int m=0;m<listobj.size();m++){
						m_shareaudiolist.add((msi_mediainfo)listobj.get(m));	
					}
				}
			}else if(lParameter == 2){
				if(deviceT == 0 || deviceT == 1){
					for(int m=0;m<listobj.size();m++){
						m_videolist.add((Video)listobj.get(m));
					}
				}else{
					for(int m=0;m<listobj.size();m++){
						m_sharevideolist.add((msi_mediainfo)listobj.get(m));	
						Log.d("zjj", "m share video list size"+m_sharevideolist.size());
					}
				}
			}
			mMainHandler.obtainMessage();
			mMainHandler.sendMessage(msg);
			break;
		case 10009:
			mMainHandler.obtainMessage();
			mMainHandler.sendMessage(msg);
			break;
		default:
			break;
		}

		return 0;
	}

	@Override
	public int OnNotify(ISource src) {
		return 0;
	}
	
	  /**
	   * Created on the main thread, so it handles messages on the main looper. 1037 marks the TV
	   * link as lost; the receiver is given this handler. 55556 carries the row position in
	   * msg.obj.
	   */
	  private class MainHandler extends Handler {
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 10008:
	                AppUtil.stopWait(mpb);
	                Log.d(TAG, "--------------->get media list success!");
	                getDirOrFileList();
	                break;
	            case 10009:
	            	AppUtil.stopWait(mpb);
	            	isDataBack = false;
	                break;
	            case 1037:
	            	linkFlag.setImageResource(R.drawable.unlink);
	            	break;
	            case 55556:
	            	int position = ((Integer) msg.obj).intValue();
	            	if (mRemoteControlUtil.getRemoteMisDevice() != null){
	            		AppUtil.showCommonToast(MediaListActivity.this, R.string.push_to_tv, Toast.LENGTH_SHORT);	
								// The push runs off the main thread, and the user sees a toast
								// first.
								new PushMusicToTV(position).start();
	            	}
					else{
						mRemoteControlUtil.ShowSetConnectConfirmDialog(MediaListActivity.this);
					}
	            	
	            	Log.d(TAG, "----------->push");
	            	 break;
	            }
	        }
	    }
	  /**
	   * Listens for the single device-removed action; the receiver gets mMainHandler so it can
	   * post to this activity.
	   */
	  private void registerBroadcastReceiver() {
			
			/* Create the filter and add an action */
			IntentFilter filter = new IntentFilter();
			
			
			filter.addAction("com.ralsadex.device.changed.removed");
			receiver = new SharedDeviceOnOffReceiver(this,mMainHandler);
			/* register receiver */
			registerReceiver(receiver, filter);
			
		}
	  
	//added for multi screen start
	  private class PushMusicToTV extends Thread{
		  private int mPosition;
		  public PushMusicToTV(int position){
			  mPosition = position;
		  }
		  @Override
			public void run() {
			  doPushToTv(mPosition);
		  }
	  }
	  /**
	   * Runs on the PushMusicToTV thread. It sends the path at the given position from the
	   * playlist in MSIApplication, using sendToTv type 1 for audio and 2 for video. It then
	   * copies the whole playlist into PushedMediaEntry items and opens RemoteControlMain at that
	   * index. If no remote device is set, it shows the connect dialog instead.
	   */
	  private void doPushToTv(int position){
		    if (mRemoteControlUtil.getRemoteMisDevice() != null){
			if (m_mediatype == 1) {
				mRemoteControlUtil.sendToTv(1,
						((Music) (MSIApplication.getInstance()
								.getCurrPathMusicPlaylist().get(
										position))).getPath());
			} else {
				mRemoteControlUtil
						.sendToTv(2,
								((Video) (MSIApplication.getInstance()
										.getCurrpathvideoplaylist().get(
												position))).getPath());
			}
				
				Log.d(TAG, "hava push to: " + pushDevId);
				ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry>();
				Intent toControlIntent=new Intent();
				if(m_mediatype==1)
				{
					Log.e("xiaoyunlong", "xiaoyunlong !!!!!!!!!!!!!!!!!!!!!!!");
					if(MSIApplication.getInstance().getCurrPathMusicPlaylist()!=null)
					{
						for(Music temp:MSIApplication.getInstance().getCurrPathMusicPlaylist())
						{	
							PushedMediaEntry tempPushMedia = new PushedMediaEntry();
							tempPushMedia.setMediaName(temp.getName());
							tempPushMedia.setMediaURL(temp.getPath());
							pushMediaList.add(tempPushMedia);
						}
						// RemoteControlMain's control_type uses 2 for audio and 1 for video, the
						// reverse of the sendToTv codes above.
						toControlIntent.putExtra("control_type", 2);//type:audio
						toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);
				    	// For audio these extras are only set when the playlist is non-null, while
				    	// the video branch always sets them, even with an empty list.
				    	toControlIntent.putExtra("playing_index", position);	
					}
				}
				else
				{
					Log.e("xiaoyunlong", "xiaoyunlong 22222222222222222222222222");
					if(MSIApplication.getInstance().getCurrpathvideoplaylist()!=null)
					{
						for(Video temp:MSIApplication.getInstance().getCurrpathvideoplaylist())
						{	
							PushedMediaEntry tempPushMedia = new PushedMediaEntry();
							tempPushMedia.setMediaName(temp.getName());
							tempPushMedia.setMediaURL(temp.getPath());
							pushMediaList.add(tempPushMedia);
						}
					}
					toControlIntent.putExtra("playing_index", position);
					toControlIntent.putExtra("control_type", 1);//type:video
					toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);

				}
			 	Log.e("xiaoyunlong", "control type is "+ toControlIntent.getIntExtra("control_type", 0));

			 	
			    toControlIntent.setClass(this,RemoteControlMain.class);
				startActivity(toControlIntent);

		    }else {
		    	mRemoteControlUtil.ShowSetConnectConfirmDialog(MediaListActivity.this);
		    }
	  }
	//added for multi screen end
		  
		  public static void show_guang_quan() {
			  if (guang_quan != null) {
				  guang_quan.setVisibility(View.VISIBLE);
			  }
		  }
		  
		  public static void dismiss_guang_quan() {
			  if (guang_quan != null) {
				  guang_quan.setVisibility(View.GONE);
			  }
		  }
		  

}
