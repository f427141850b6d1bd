/*
 * Shows the music playlists of the selected TV in a list and lets the user open, add, rename or
 * delete them. Each onStart calls initData, which registers this activity with a new
 * DataHandlerCenter and posts 18001 to the handler. The handler shows a wait bar and sends the
 * "listplaylist" request. Replies reach OnNotify as 18002 (list returned) or 18003 (none); it
 * replaces the static musicPlayLists and posts the same code back, so the handler can stop the
 * wait bar and rebuild the row names. Add, rename and delete send a command through
 * msi_transmitChannel and then post 18001 to reload the list.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.TvMusicPlayListAdapter;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenu2ButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements INotify so that initData can register it through SetAppCallBack and receive the
 * playlist results in OnNotify.
 */
public class ManageTvMusicPlayListActivity extends Activity implements INotify{
	private static final String TAG = "ManageTVMusicPlayList";
	
	private RelativeLayout mAddPlayList;
	private ListView mTvplayListName;
    private TvMusicPlayListAdapter mTVPlayListAdapter;
    private msi_media mRemoteService;
    private String tvDeviceId;
    
    /**
     * Each map holds "Name", "Size" and "ListID" for one playlist. Its order matches the ListView
     * rows, because playListName is built from it in the same order, so a row position indexes
     * straight into it.
     */
    private static List <HashMap<String, String>> musicPlayLists = new ArrayList<HashMap<String, String>>();
    /**
     * Kept in a fixed order: remote service, TV device id, then the "listplaylist" command.
     */
    private List<Object> mPlaylistParameter = new ArrayList<Object>();
    /**
     * Display strings for the rows, in the form "Name(Size)".
     */
    private List<String> playListName = new ArrayList<String>();
    private MyProgressBarDLable mpb;
    private static final int SHOW_WAITBAR = 1001;
    /**
     * Operation codes passed to AddTvMusicPlaylistDialog and TvMusicPlayListThread to choose
     * between adding and renaming.
     */
    private static final int ADD_PALY_LIST = 1;
    private static final int DEL_PLAY_LIST = 2;
    private static final int REN_PLAY_LIST = 3;
    private DataHandlerCenter dataHandlerCenter;
    /**
     * Static reference set at the end of initData, used by the static menu methods.
     */
    private static ManageTvMusicPlayListActivity mContext;
    
    /**
     * Returns the list object the field holds at call time. On a 18002 reply OnNotify empties that
     * object and points the field at a new list, so a reference taken earlier ends up empty.
     */
    public static List <HashMap<String, String>> getMusicPlayLists() {
		return musicPlayLists;
	}

    // handle the event
  	private Handler myHandler = new MyMainHandler();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.hmm_manage_tv_music_playlist);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	initView();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Runs initData on every start, so the playlist is fetched again each time the activity
		// comes back into view.
		initData();
	}

	private void initView() {
		mTvplayListName = (ListView)findViewById(R.id.play_list_file);
		mAddPlayList = (RelativeLayout)findViewById(R.id.play_list_text);
    }
    
    private void initData() {
    	dataHandlerCenter = new DataHandlerCenter();
		dataHandlerCenter.SetAppCallBack(this);
		mRemoteService = MSIApplication.getInstance().getRemoteService();
		// initData runs on every onStart, so the list is cleared first and always holds just the
		// current service, device id and "listplaylist".
		mPlaylistParameter.clear();
		mPlaylistParameter.add(mRemoteService);
        tvDeviceId = MSIApplication.getInstance().getSelectedTVDeviceId();
        mPlaylistParameter.add(tvDeviceId);
        mPlaylistParameter.add("listplaylist");
        
        mpb = MyProgressBarDLable.makeTCLDLabel(ManageTvMusicPlayListActivity.this);
        
        // A null service is only logged here; getTvMusicPlayList later turns it into an 18003
        // failure.
        if(mRemoteService == null) {
        	Log.e(TAG, "get mRemoteService is fail.........");
        }
        
        // Built over the current names; it is only attached to the ListView in
        // updateTvMusicPlayList.
        mTVPlayListAdapter  = new TvMusicPlayListAdapter(this, playListName, R.layout.hmm_manage_tv_music_playlist_item);
        
        // request the playlist from the TV
        myHandler.sendEmptyMessage(18001);
        
        mTvplayListName.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onLongClickMsgDialog(position);	
				// Returning true consumes the long press so the normal click handling does not
				// also run after the dialog is shown.
				return true;
			}
        });
        mTvplayListName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
 			public void onItemClick(AdapterView<?> parent, View view,
 					int position, long id) {
 				startMusicFileActivity(position);
 			}
         });
        
        mAddPlayList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AddTvMusicPlaylistDialog(ManageTvMusicPlayListActivity.this, ADD_PALY_LIST, 0).show();
			}
		});
        
        // Until this line has run, the static menu methods have no activity to work with.
        mContext = this;
    }

    // handle the key of menu and back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both cases still fall through to super.onKeyDown after their own handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			{
				ShowMenu2ButtonDialog dialog = ShowMenu2ButtonDialog.CreateDialog(ManageTvMusicPlayListActivity.this, R.layout.hmm_manage_tv_music_playlist_menu);
	            dialog.show();
				break;
			}
			
			// Depending on where the list was entered from, go back to the device directory list or just finish.
			case KeyEvent.KEYCODE_BACK:
			{
				// When the entry value is 11002, opens DeviceDirectoryListActivity with media_type
				// 1 instead of calling finish.
				if(MSIApplication.getEnter_tvlist_from() == 11002) {
	                Intent intent =new Intent();
	                intent.setClass(ManageTvMusicPlayListActivity.this, DeviceDirectoryListActivity.class);
	                intent.putExtra("media_type", 1);
	       	        startActivity(intent);
	       	        
	       	        break;
	            }
				finish();
				break;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Static so the menu dialog can call it, and it needs mContext to have been set by initData;
	 * mContext.new is required to build the inner dialog class from a static method.
	 */
	public static void addTvMusicPlaylistForMenu() {
		mContext.new AddTvMusicPlaylistDialog(mContext, ADD_PALY_LIST, 0).show();
	}
	
	public static void deleteTvMusicPlaylistForMenu() {
		Intent intent = new Intent();
		intent.setClass(mContext, DeleteTvMusicPlaylistActivity.class);
		// Uses request code 10001, so onActivityResult reloads the playlists when the delete
		// screen returns.
		mContext.startActivityForResult(intent, 10001);
	}
   
    /** 
     * Asks the TV for its playlists ("listplaylist").
     ***/
	private void getTvMusicPlayList(){
		if(mRemoteService != null) {
			// Passes the service, device id and "listplaylist" as message 18001; the result comes
			// back later through OnNotify.
			dataHandlerCenter.GetSysCallBack().OnNotify(18001, 0, null, mPlaylistParameter);
			Log.d(TAG, "start get playlist.......");
		}else{
			Log.e(TAG, "get remoteService is fail.......");
			// The 18003 path stops the wait bar, shows the failure toast and rebuilds the rows
			// from whatever musicPlayLists still holds.
			myHandler.sendEmptyMessage(18003);
		}
	}

	private void updateTvMusicPlayList() {
		try {
			// Rebuilds every name from musicPlayLists. For example, Name "Jazz" with Size "5"
			// gives the row "Jazz(5)", and a missing key appears as "null".
			playListName.clear();
			for(HashMap<String, String> element : musicPlayLists) {
				Log.d(TAG, "list name is " + element.get("Name"));
				 playListName.add(new StringBuilder(String.valueOf(element.get("Name"))).append("(").append(element.get("Size")).append(")").toString());
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception is" + e.getMessage());
		}
       
        // show the playlist name list
        mTVPlayListAdapter.setListItems(playListName, R.layout.hmm_manage_tv_music_playlist_item);
        // Setting the adapter again on every refresh makes the ListView redraw with the rebuilt
        // names.
        mTvplayListName.setAdapter(mTVPlayListAdapter);	
	}

    // Custom dialog box
	/*******************************************************************************
	 * Displays a dialog box offering to delete or rename the playlist.
	 ******************************************************************************/
	private void onLongClickMsgDialog( final int position) {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(this).create();
		// show() must come before setting the window content, because the dialog installs its own
		// layout when first shown and would replace a view set earlier.
		myMsgDialog.show();
		myMsgDialog.getWindow().setContentView(R.layout.hmm_alertdialog_3);
		TextView txt_title = (TextView) myMsgDialog.findViewById(R.id.txt_title);
		// The title is the "Name(Size)" display string of the pressed row.
		txt_title.setText(playListName.get(position));
		TextView textView2 = (TextView) myMsgDialog.findViewById(R.id.textview_1);
		TextView textView4 = (TextView) myMsgDialog.findViewById(R.id.textview_2);
		textView2.setText(R.string.del_palylist);
		textView4.setText(R.string.ren_palylist);

		LinearLayout item1 = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_1);
		LinearLayout item2 = (LinearLayout) myMsgDialog.findViewById(R.id.llist_item_2);

		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			// When a selection item, perform the operation and close the dialog box automatically
			public void onClick(View v) {
				// Delete runs on the UI thread, unlike add and rename, which go through
				// TvMusicPlayListThread.
				doDeletePlayList(position);
				myMsgDialog.dismiss();
			}
		});

		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			// When a select option close the dialog box automatically
			public void onClick(View v) {
				new AddTvMusicPlaylistDialog(ManageTvMusicPlayListActivity.this, REN_PLAY_LIST, position).show();
				myMsgDialog.dismiss();
			}
		});

	}
	
	private void startMusicFileActivity(int nPosition) {
		Intent intent = new Intent();
		intent.setClass(ManageTvMusicPlayListActivity.this, ManageTvMusicFileActivity.class);
		// put the play list name and play list id
		intent.putExtra("name", musicPlayLists.get(nPosition).get("Name"));
		intent.putExtra("id", musicPlayLists.get(nPosition).get("ListID"));
		startActivityForResult(intent, 10001);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After entering to watch the music files, when we update the music list
		if(requestCode == 10001) {
			Log.d(TAG, "===MANAGE_TV_PLAY_LIST_REQUEST====");
			myHandler.sendEmptyMessage(18001);
		}
		
	}
    
	/**
	 * The argument is already "<ListID>,<new name>", built in AddTvMusicPlaylistDialog.
	 */
	private void doRenPlaylist(String playlistName) {
		String data = playlistName;
		try {
			mRemoteService.msi_transmitChannel(tvDeviceId, "renameplaylist", data);				
		} catch (Exception e) {
			Log.d(TAG, "Exception is" + e.getMessage());
		}
		Log.d(TAG, "rename playlist.........");
	}
	
	private void doDeletePlayList(int nPosition) {
		// The delete command payload is "|" plus the ListID; for example, ListID "7" gives "|7".
		String data = "|" + musicPlayLists.get(nPosition).get("ListID");
		
		try {
			mRemoteService.msi_transmitChannel(tvDeviceId, "delplaylist", data);
		} catch (Exception e) {
			Log.e(TAG, "Exception is----->" + e.getMessage());
		}
		// Reloads the list whether or not the transmit threw.
		myHandler.sendEmptyMessage(18001);	
	}
	
	private void doAddPlayList(String playlistName) {
		String data = playlistName;
		try {
			mRemoteService.msi_transmitChannel(tvDeviceId, "addplaylist", data);
		} catch (Exception e) {
			Log.d(TAG, "Exception is" + e.getMessage());
		}
		Log.d(TAG, "add playlist.........");
	}
	/**
	 * One dialog serves both adding and renaming, chosen by msg. For a rename, nPos is the row
	 * whose ListID is used.
	 */
	class AddTvMusicPlaylistDialog extends Dialog {
		private Button mButtonOK;
		private Button mButtonCancel;
		private EditText mEditText;
		private String listName;
		private int nPosition;
		private int nMsg;
		
		public AddTvMusicPlaylistDialog(Context context, int msg, int nPos) {
			super(context,R.style.Mytipdialog);
			nPosition = nPos;
			nMsg = msg;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.hmm_add_tv_music_playlist);		
	        mEditText =(EditText)findViewById(R.id.add_playlist_edittext) ;
	        mButtonOK = (Button)findViewById(R.id.button_ok);
	        mButtonCancel = (Button)findViewById(R.id.button_cancel);
	        
	        mButtonOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listName = mEditText.getText().toString();
					// With empty input nothing is sent and the dialog stays open.
					if(!(listName.equals(""))) {
						switch (nMsg) {
							case ADD_PALY_LIST:
								new TvMusicPlayListThread(ADD_PALY_LIST, listName).start();
								break;
								
							case REN_PLAY_LIST:
							{
								// rename parameter is "<list id>,<new name>"
								String playlistID = musicPlayLists.get(nPosition).get("ListID");
								if(playlistID != null) {
									// For example, ListID "7" and input "Party" give "7,Party".
									// Without an id the bare name is sent.
									listName = playlistID + "," + listName;
								}else {
									Log.e(TAG, "=====rename fail!========");
								}
								
								Log.d(TAG, "rename playlist pam" + listName);
								new TvMusicPlayListThread(REN_PLAY_LIST, listName).start();
								break;
							}
									
							default:
								break;
						}
						// Closes right after starting the thread; the thread does not wait for the
						// dialog.
						dismiss();
					}
				}
			});
	        
	        mButtonCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
		}
	}
	
	/**
	 * Runs add or rename off the UI thread. It first posts SHOW_WAITBAR, then sends the command,
	 * then posts 18001, which shows the wait bar and requests the updated list.
	 */
	class TvMusicPlayListThread extends Thread {
		private int nMsg;
		private String name;
		
		public TvMusicPlayListThread(int msg, String playlistName) {
			nMsg = msg;
			name = playlistName;
		}
		
		@Override
		public void run() {
			
			switch (nMsg) {
			
				case ADD_PALY_LIST:
					myHandler.sendEmptyMessage(SHOW_WAITBAR);
					doAddPlayList(name);
					myHandler.sendEmptyMessage(18001);
					break;
					
				case REN_PLAY_LIST:
					myHandler.sendEmptyMessage(SHOW_WAITBAR);
					doRenPlaylist(name);
					myHandler.sendEmptyMessage(18001);
					break;
				
				default:
					break;
			}
			
		}
	}
	
	/**
	 * Only 18002 and 18003 are handled. Each updates musicPlayLists and then posts the same code
	 * to myHandler, so the UI work runs on the main thread.
	 */
	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter, List<Object> listobj) {
		Log.d(TAG, "onnotify............");
		switch (nMsg) {
			case 18002: {
				musicPlayLists.clear();
				// The list returned by CommonFunctions replaces the field, and playListName is
				// rebuilt from it in message 18002.
				musicPlayLists = CommonFunctions.returnValueToPlayList(listobj);
				myHandler.sendEmptyMessage(18002);
				break;
			}	
			case 18003:{
				// Cleared so the refresh that follows shows no rows.
				musicPlayLists.clear();
				Log.d(TAG, " playlist is null .......");
				myHandler.sendEmptyMessage(18003);
				break;
			}
			default:
				break;
		}
		// Returns 0 for every message.
		return 0;
	}

	@Override
	public int OnNotify(ISource src) {
		
		return 0;
	}

	// handle the event
	private class MyMainHandler extends Handler {
		@Override
	    public void handleMessage(Message paramMessage) {
	    	switch (paramMessage.what) {
				case 18001:
					AppUtil.showWait(ManageTvMusicPlayListActivity.this, mpb);
					getTvMusicPlayList();
					Log.d(TAG, "get tv music playlist..........");
					break;
					
				case SHOW_WAITBAR:
					AppUtil.showWait(ManageTvMusicPlayListActivity.this, mpb);
					break;
					
				case 18002:
					AppUtil.stopWait(mpb);
					Log.d(TAG, "update get playlist.......");
					updateTvMusicPlayList();
					break;
				case 18003:
					AppUtil.stopWait(mpb);
					AppUtil.showCommonToast(ManageTvMusicPlayListActivity.this, R.string.get_playlist_fail, Toast.LENGTH_LONG);
					updateTvMusicPlayList();
					Log.d(TAG, "get tv music playlist fail..........");
					break;
					
				default:
					break;
			
			}
	    }
   }
}
