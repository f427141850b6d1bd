/*
 * Shows the songs of one playlist stored on a TV device and lets the user delete a song, rename
 * the playlist, push a song to the TV, or open the add and delete screens. getTvMusicFile asks
 * DataHandlerCenter's system callback for the list with code 18004. The answer arrives through
 * OnNotify, which fills the static mCurFileList and posts 18005 or 18006 to MainHandler, and the
 * handler redraws the adapter. Edits run on worker threads that call the remote service's
 * msi_transmitChannel, then post 18008 to reload after a delete or 18000 to show the new name. The
 * static mContext and mCurFileList let static menu entry points and other classes reach the
 * current screen and its list.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.PlayListFileAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenu3ButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;

public class ManageTvMusicFileActivity extends Activity implements INotify{
	private static final String TAG = "ManageTvMusicFileActivity";
	private ListView mTvMusicFileList;
	private TextView mediaTitleview;
	/**
	 * Request arguments in a fixed order: remote service, TV device id, the command
	 * "listplayitem", then the playlist id. InitData builds it once.
	 */
	private List<Object> mMusicFileParameter = new ArrayList<Object>();
	private String musicPlaylistId,musicFilelistName, newPlaylistName;
	/**
	 * Static, so it is shared by every instance and readable through getmCurFileList. It is
	 * emptied on each onStart and rebuilt by returnValueToFileList.
	 */
	private static List<Music> mCurFileList = new ArrayList<Music>();
	public static List<Music> getmCurFileList() {
		return mCurFileList;
	}
	private PlayListFileAdapter mFileAdapter;
	/**
	 * Set at the end of InitData. The static entry points below dereference it, so an instance
	 * must have been created before they are called.
	 */
	private static ManageTvMusicFileActivity mContext;
	private MyProgressBarDLable mpb;
    /**
     * Created while the activity is constructed, so its messages are handled on that thread,
     * including those posted from worker threads.
     */
    private Handler myHandler = new MainHandler();
    
    private String tvDeviceId;
	private SharedDeviceOnOffReceiver receiver;
	
	private RemoteControlUtil mRemoteControlUtil;
	
	private ImageView linkFlag;

	private DataHandlerCenter dataHandlerCenter;
	private msi_media mRemoteService;
	
	private MSIApplication mHomeMediaApplication;
	
	//工作线程里要操做的常量
	private static final int ADD_MUSIC_FILE = 1001;
	private static final int DEL_MUSIC_FILE = 1002;
	private static final int REN_MUSIC_PLAY_LIST = 1003;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
			setContentView(R.layout.hmm_manage_tv_music_file_view);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			InitUIView();
			InitData();
			// Stays visible until MainHandler handles 18005 or 18006, or until onStop hides it.
			showWaitBar();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Because the list is cleared first, the size check below always holds, so every start
		// fetches from the TV again.
		mCurFileList.clear();
		if(mCurFileList == null || mCurFileList.size() ==0){
			getTvMusicFile();
		}else{
			updatePlayFileList();
		}
	}
	
    @Override
    protected void onResume(){
    	super.onResume();
		// A fresh receiver is created on each resume and handed myHandler. onStop unregisters it.
		registerBroadcastReceiver();
		// The link icon shows whether a TV renderer is currently selected.
		if(MSIApplication.getInstance().getSelectedTVRenderId() != null){
			linkFlag.setImageResource(R.drawable.link_ok);
		}else{
			linkFlag.setImageResource(R.drawable.unlink);
		}
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	hideWaitBar();
    	unregisterReceiver(receiver);
    }
	

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private void InitUIView() {
		mTvMusicFileList = (ListView) findViewById(R.id.play_list_file);
		mediaTitleview= (TextView) findViewById(R.id.play_list_text);
		linkFlag = (ImageView) findViewById(R.id.link_flag);
		mpb = MyProgressBarDLable.makeTCLDLabel(ManageTvMusicFileActivity.this);
	}

	private void InitData() {
		mRemoteControlUtil = new RemoteControlUtil();
		dataHandlerCenter = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);
		mHomeMediaApplication = MSIApplication.getInstance();
		
		// The playlist id and name come from the "id" and "name" extras and are also stored on the
		// application object.
		musicPlaylistId = getIntent().getStringExtra("id");
		mHomeMediaApplication.setmTvMusicPlaylistId(musicPlaylistId);
		musicFilelistName = getIntent().getStringExtra("name");
		mHomeMediaApplication.setmTvMusicPlaylistName(musicFilelistName);
		mediaTitleview.setText(musicFilelistName);
		mMusicFileParameter.clear();
		mRemoteService = mHomeMediaApplication.getRemoteService();
		mMusicFileParameter.add(mRemoteService);
		tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
		mMusicFileParameter.add(tvDeviceId);
		Log.d(TAG, "tvDeviceId---->" + tvDeviceId);
		mMusicFileParameter.add("listplayitem");
		mMusicFileParameter.add(musicPlaylistId);
		Log.d(TAG, "musicPlaylistId---->" + musicPlaylistId);
		// The adapter wraps the shared static list; updatePlayFileList pushes new contents into
		// it.
		mFileAdapter = new PlayListFileAdapter(this, mCurFileList);
		
		mTvMusicFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		mTvMusicFileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Captured by the dialog's click listeners below.
				int mPosition = position;
				final AlertDialog myMsgDialog = new AlertDialog.Builder(ManageTvMusicFileActivity.this).create();
				myMsgDialog.show();	myMsgDialog.getWindow().setGravity(Gravity.CENTER);
				myMsgDialog.setCanceledOnTouchOutside(true);
				myMsgDialog.getWindow().setContentView(R.layout.hmm_alertdialog_3);
						
				TextView title = (TextView) myMsgDialog.findViewById(R.id.txt_title);
				title.setText(mCurFileList.get(position).getName());
						
				LinearLayout deleteMusic = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_1);
				TextView item_one = (TextView) myMsgDialog.findViewById(R.id.textview_1);
				item_one.setText(R.string.delete);
				deleteMusic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Delete payload is "|" plus the id, a comma and the song path, e.g. id 7
						// with path /a.mp3 gives "|7,/a.mp3".
						String data = "|" + musicPlaylistId + "," + mCurFileList.get(mPosition).getPath();
						TvMusicFileThread  thread = new TvMusicFileThread(DEL_MUSIC_FILE,data);
						thread.start();
						myMsgDialog.dismiss();
					}	
				});
				
				LinearLayout push_to_tv = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_2);
				TextView item_two = (TextView) myMsgDialog.findViewById(R.id.textview_2);
				item_two.setText(R.string.push_to_tv_paly);
				push_to_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new PushMusicToTV(mPosition).start();
						myMsgDialog.dismiss();
					}	
				});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		mContext = this;
	}
	
	
	private void registerBroadcastReceiver(){
		IntentFilter filter = new IntentFilter();
		// Only the device-removed broadcast is listened for.
		filter.addAction("com.ralsadex.device.changed.removed");
		receiver = new SharedDeviceOnOffReceiver(this,myHandler);
		registerReceiver(receiver, filter);
	}
	
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 18000 follows a rename and shows the name saved in newPlaylistName.
			case 18000:
				mediaTitleview.setText(newPlaylistName);
				break;
			// 18004 starts a new fetch; 18005 and 18006 finish one; 18008 follows a delete and
			// reloads the list.
			case 18004:
				getTvMusicFile();
				break;
			case 18005:
				Log.d(TAG, "update music file....");
				hideWaitBar();
				updatePlayFileList();
				break;
			case 18006:
                hideWaitBar();
				AppUtil.showCommonToast(ManageTvMusicFileActivity.this, R.string.playlist_is_null, Toast.LENGTH_LONG);
				updatePlayFileList();
				Log.d(TAG, "return music file is null....");
				break;
			case 18008:
				AppUtil.showCommonToast(ManageTvMusicFileActivity.this, R.string.delete_success, Toast.LENGTH_SHORT);
				getTvMusicFile();
				break;
			// 1037 switches the link icon to the unlinked state.
			case 1037:
				linkFlag.setImageResource(R.drawable.unlink);
			     break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs doPushToTv on its own thread for the chosen row.
	 */
	private class PushMusicToTV extends Thread{
		private int mPosition;
		public PushMusicToTV(int position) {
			mPosition = position;
		}

		public void run() {
			doPushToTv(mPosition);
		};
	}
	
	private void getTvMusicFile(){
        // Without a remote service nothing is requested, so the wait bar shown in onCreate stays
        // up until onStop.
        if(mRemoteService != null){
                dataHandlerCenter.GetSysCallBack().OnNotify(18004, 0, null, mMusicFileParameter);
                Log.d(TAG, "start get file.......");
	    }else{
            Log.e(TAG, "get remoteService is fail.......");
        }
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		// Back finishes the screen and still falls through to the default handling below.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			// Menu opens a three-button dialog built from the menu layout.
			Dialog mMenuDialog = ShowMenu3ButtonDialog.CreateDialog(this,R.layout.hmm_manage_tv_music_file_menu);
			mMenuDialog.show();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	
	public static void addMusicToTvPlaylist() {
		Log.d(TAG, "click add");
		Intent intent = new Intent();
		// Opens DeviceDirectoryListActivity with "selected" set to true, using the last created
		// instance as the context.
		intent.setClass(mContext, DeviceDirectoryListActivity.class);
		intent.putExtra("selected", true);
		mContext.startActivity(intent);
	}

	public static void deleteMusicFromTvPlaylist() {
		Log.d(TAG, "click del");
		// The delete screen opens only when the list holds at least one song.
		if (mCurFileList.size() > 0) {
			Intent delIntent = new Intent();
			delIntent.setClass(mContext, DeleteTvMusicFileActivity.class);
			mContext.startActivity(delIntent);
		}
	}
	
	public static void renameTvPlaylist(){
		// The inner dialog class needs an enclosing instance, so it is created through mContext.
		mContext.new RenTvMusicPlaylistDialog(mContext).show();
	}
	
	/**
	 * Dialog that asks for a new playlist name and sends it to the TV.
	 */
	class RenTvMusicPlaylistDialog extends Dialog {
		private EditText mEditText;
		private Button mButtonOK;
		private Button mButtonCancel;
		private String listName;

		public RenTvMusicPlaylistDialog(Context context) {
			super(context, R.style.Mytipdialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hmm_add_tv_music_playlist);
			mEditText = (EditText) findViewById(R.id.add_playlist_edittext);
			mButtonOK = (Button) findViewById(R.id.button_ok);
			mButtonCancel = (Button) findViewById(R.id.button_cancel);

			mButtonOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listName = mEditText.getText().toString();
					// The length check is what rejects empty input; the != "" test compares
					// references.
					if (listName != null && listName != ""
							&& listName.length() > 0) {
						// Saved so MainHandler can show it on 18000. The payload becomes
						// "id,name", e.g. id 7 with name Rock gives "7,Rock".
						newPlaylistName = listName;
						listName = musicPlaylistId + "," + listName;
						Log.d(TAG, "rename playlist pam" + listName);
						TvMusicFileThread thread = new TvMusicFileThread(REN_MUSIC_PLAY_LIST,listName);
						thread.start();
						RenTvMusicPlaylistDialog.this.dismiss();
					}
				}
			});

			mButtonCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RenTvMusicPlaylistDialog.this.dismiss();
				}
			});
		}
	}

	
    private void updatePlayFileList (){
        // Stops the wait indicator before the list is rebound.
        AppUtil.stopWait(mpb);
        Log.d(TAG, "============updatePlayFileList");
        // Refills the adapter with the current list and the application's playing position.
        mFileAdapter.setListItems(this, mCurFileList,MSIApplication.getInstance().getPlayingPosition(),true);
        Log.d(TAG, "playingPosition is " +MSIApplication.getInstance().getPlayingPosition());
        mTvMusicFileList.setAdapter(mFileAdapter);
    }
	
	private void showWaitBar(){
		if(mpb != null && !mpb.isShowing() && !isFinishing()){
			mpb.show();
		}
	}
	
	private void hideWaitBar(){
		if(mpb != null && mpb.isShowing()){
			mpb.dismiss();
		}
	}
    
    /**
     * Worker that sends one edit to the TV; name holds the full payload, not only a name.
     */
    class TvMusicFileThread extends Thread{
		private String name;
		private int nMsg;
		public TvMusicFileThread(int msg, String playlistName) {
			this.nMsg = msg;
			this.name = playlistName;			
		}
		
		@Override
		public void run() {
			switch (nMsg) {
			case ADD_MUSIC_FILE:
				
				break;

			case DEL_MUSIC_FILE:
				doDeleteMusicPlaylist(name);
				// Posted after the call returns whether or not it succeeded, because
				// doDeleteMusicPlaylist catches its own exceptions.
				myHandler.sendEmptyMessage(18008);
				break;

		   case  REN_MUSIC_PLAY_LIST:
			   doRenPlaylist(name);
			   // Likewise posted regardless of the rename result, so the title changes to
			   // newPlaylistName.
			   myHandler.sendEmptyMessage(18000);
			   break;
			
			default:
				break;
			}
		}
    }
	
    
    //删除一首歌曲
	private void doDeleteMusicPlaylist(String data) { 
    	try { 
    		// Any exception is logged and swallowed, so callers cannot tell success from failure.
    		mRemoteService.msi_transmitChannel(tvDeviceId, "delplayitem", data); 
    	} catch (Exception e) { 
    		Log.e(TAG, "Exception is----->"+e.getMessage());
    	}
	}
	
	//重命名一个歌曲播放列表
	private void doRenPlaylist(String playlistName) { 
    	try { 
    		// The payload is the "id,name" string built in the rename dialog.
    		mRemoteService.msi_transmitChannel(tvDeviceId, "renameplaylist", playlistName);
		} catch (Exception e) { 
    		Log.d(TAG, "Exception is" + e.getMessage()); 
    	} 
    	Log.d(TAG, "rename playlist.........");
	}
	
	
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
			List<Object> listobj) {
		// 18005 carries the song rows in listobj; 18006 means the playlist is empty. The UI is
		// updated only through myHandler.
		switch(nMsg){
		case 18005://获取数据
			returnValueToFileList(listobj);
			myHandler.sendEmptyMessage(18005);
			break;
		case 18006://列表为空
			Log.d(TAG, " music is null .......");
			// Clearing here lets the 18006 handler redraw an empty list.
			mCurFileList.clear();
			myHandler.sendEmptyMessage(18006);
			break;
			default:
				Log.i(TAG, "  this OnNotify default"+"   ------------");
		}
		return 0;
	}
	
	@Override
	public synchronized int OnNotify(ISource src){
		return 0;
	}
	
	//将返回的列表信息赋值给Music列表
	public void returnValueToFileList(List<Object> listobj) {
		try {
			String value;
			// Each entry is expected as "playlist,name,path", e.g. "Fav,Song,/usb/a.mp3" splits
			// into three parts.
			mCurFileList.clear();
			for (int i = 0; i < listobj.size(); i++) {
				Music temp = new Music();
				value = (String) listobj.get(i);
				Log.d(TAG, "playlist is " + "----->"+ value);
				String[] value2 = value.split(",");
				// Entries that do not split into exactly three parts are still added, as a Music
				// with no fields set. An exception, such as a non-String entry, ends the loop but
				// keeps the rows added so far.
				if (value2.length == 3) {
					temp.setPlaylistName(value2[0]);
					temp.setName(value2[1]);
					temp.setPath(value2[2]);
				}
				mCurFileList.add(temp);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception is " + "----->" + e.getMessage());
		}
	}
	
    private void doPushToTv(int position){
    	if(mRemoteControlUtil.getRemoteMisDevice()!=null){
    	// Drops the text before the first "/". For "usb0/music/a.mp3" split gives "usb0" of length
    	// 4, leaving "/music/a.mp3"; a path that starts with "/" is left unchanged.
    	String mPath = mCurFileList.get(position).getPath().substring(mCurFileList.get(position).getPath().split("/")[0].length());
	  mRemoteControlUtil.sendToTv(1, mPath);
	  Log.d(TAG, "hava push to"+tvDeviceId);
	  Log.d(TAG, mPath);
		ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry>();
		Intent toControlIntent = new Intent();
		Log.e("devtrace", "devtrace !!!!!!!!!!!!!!!!!!!!!!!");
		// Builds the full playlist for the remote-control screen.
		for (Music temp : mCurFileList) {
			PushedMediaEntry tempPushMedia = new PushedMediaEntry();
			tempPushMedia.setMediaName(temp.getName());
			// Every entry is trimmed by the length of the selected song's first segment, not its
			// own.
			tempPushMedia.setMediaURL(temp.getPath().substring(mCurFileList.get(position).getPath().split("/")[0].length()));
			pushMediaList.add(tempPushMedia);
		}
		// RemoteControlMain receives control type 2, the list and the index of the pushed song.
		toControlIntent.putExtra("control_type", 2);
		toControlIntent.putParcelableArrayListExtra("play_list", pushMediaList);
		toControlIntent.putExtra("playing_index", position);
		Log.e("devtrace","control type is " + toControlIntent.getIntExtra("control_type", 0));
		toControlIntent.setClass(this, RemoteControlMain.class);
		startActivity(toControlIntent);
    	}
    	else{
    		// With no remote device available, the user is asked to connect first.
    		mRemoteControlUtil.ShowSetConnectConfirmDialog(this);
    	}
    }
}
