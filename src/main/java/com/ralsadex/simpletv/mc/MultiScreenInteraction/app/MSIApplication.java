/*
 * Serves as the process-wide hub of the multi-screen media app: it holds device lists, playlists,
 * playback state, thread pools and preference switches, and other code reaches it through
 * getInstance. In onCreate it sets itself as the singleton and checks which process it runs in.
 * Inside the ":IMPHomeMediaService" process it stops there; otherwise it creates HomeMediaList,
 * binds the HomeMedia and Msi services, and loads play mode and switches from preferences. For
 * local music, setPlaymode picks the playlist strategy and setMediaPlayControl must supply a
 * control before play or nextAudio runs. play stores a resume point that
 * playerCallback.onTrackStart seeks to, and onTrackStart then publishes the track's path and index
 * and messages the handler set by setHandler. Device lookups all key on the selected device name,
 * matched against the lists stored by reflashDlanDeviesList.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaConnectCallback;
import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.RemoteControlNotification;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode.PlayModeAll;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode.PlayModeOne;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode.PlayModeOneloop;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode.PlayModeOrder;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode.PlayModeRandom;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.SharedListMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.manage.PlayListImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.SharedListImpl;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PlayList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.SharedList;
import com.ralsadex.simpletv.mc.homemedia.model.AbstractPlaylist;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;
import com.ralsadex.simpletv.mc.homemedia.threads.SourceProcessThread;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;
import com.ralsadex.simpletv.mc.online.video.interfc.IUIFrame;
import com.ralsadex.simpletv.mc.online.video.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IMsiRemotePlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IPlayerEngineCallback;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerEngine;
import com.ralsadex.simpletv.mediaplayer.msi.MsiService;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.interfc.HuanInterface;
import com.ralsadex.simpletv.protocol.net.HuanInterfaceImpl;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements INotify so that onCreate can register this object with the data handler center as its
 * app callback; both OnNotify overloads return 0 and do nothing.
 */
public class MSIApplication extends Application implements INotify{
	private String TAG = "MSIApplication";
	public MediaPlayerEngine m_mediaplayerengine = null;
	public IMediaPlayerControl m_mediaplayercontrol = null;
	/**
	 * Filtered in reflashDlanDeviesList to devices whose name also appears in the render list; it
	 * is searched by name for the selected device's id and IP.
	 */
	private List<msi_device> mTvDeviceList = null;
	/**
	 * Stored unfiltered by reflashDlanDeviesList and searched only by getSelectedTVRenderId.
	 */
	private List<msi_device> mTvRenderList = null;
	/**
	 * Maps a device name to the name shown for it; refresh seeds new names with themselves,
	 * ModifyTvName overwrites one, and no code path removes a device's entry.
	 */
	private Map<String, String> mTvNameMap = new HashMap<String, String>();
	/**
	 * Shared lookup key for both device lists and the name map; null means no device is selected,
	 * and every lookup then returns null.
	 */
	private String mSelectedTvDeviceName = null;
    private List<String> mCurrDownSharedDevNameList=new ArrayList<String>();
	/**
	 * Strategy for the remote playlist; it starts as PlayModeOrder, matching the initial
	 * m_remoteplaymode of 2, and only setRemotePlaymode replaces it.
	 */
	private AbstractRemotePlaylist m_remoteplaylist = new PlayModeOrder();
	public int m_remoteplaymode = 2;
	private static int m_devicetype;
	/*
	 * media type =1,means music , media type =2 ,means video
	 */
	private static int mCurrMediaType = 1;
	
	/*
	 * remote media play position
	 */
	private static int mRemotePlayPosition; 
	
	
	/**
	 * 0代表还未进入电视播放列表 1代表已经进入了电视播放列表
	 */
	private static int enter_tvlist_from=0;
	/*
	 * remote media play list
	 */
	private static List<Video> mRemotePlayList;
	/*
	 *  current music playing position
	 */
	private static int mCurrPlayingPosition; 
	/*
	 * current music playing total time
	 */
	private static int mCurrPlayingMusicTotalTime; 
	/*
	 * current music playing path
	 */
	private static String mCurrPlayingMusicPath; 
	
	/*
	 * all music list
	 */
	private static List<Music> allMusicList; 
	
	/*
	 * all video list
	 */
	private static List<Video> allVideoList; 
	
	/*
	 * all image list
	 */
	private static List<Image> allImageList; 
	
	/*
	 * when a new media type or device be choice , this flag will be true
	 */
	private static boolean mDeviceSwapFlag;
	
	/*
	 * current media folder path name .
	 */
	private static String mCurrFodlerName;
	
	/*
	 * current um device name.
	 */
	private static String mCurrDeviceName;
	/*
	 * current image file list.
	 */
	private static List<Image> m_currImageFileList; 
	/**
	 * Singleton reference assigned in onCreate; until then getInstance constructs a plain object
	 * that has not gone through onCreate, so it has no context, bindings or lists.
	 */
	private static MSIApplication pthis = null;
	private static msi_media remoteService = null;
	private static HomeMediaList m_homemedialist = null;
	/**
	 * The binder is converted through the generated stub into the static remoteService; this
	 * happens asynchronously after bindHomeMediaServices, so getRemoteService is null until the
	 * callback runs and again after a disconnect.
	 */
	private ServiceConnection m_remoteHomeMediaConnection = new ServiceConnection(){
		public void onServiceConnected(ComponentName className, IBinder service){
	    	Log.d(TAG,"remote HomeMediaService connection called");
	    	try
	    	{
	    		remoteService =  msi_media.Stub.asInterface(service);
	    	}catch (Exception e) {
	    		e.printStackTrace();
	    		Log.e(TAG, e.getMessage());
			}
	    }
		
	    public void onServiceDisconnected(ComponentName className){
	    	Log.d(TAG,"remote HomeMediaService disconnection called");
	    	remoteService = null;
	    }
	};
	
	private static RemotePlayerControl m_remotecontrol = null;
	/**
	 * The binder is cast directly to IMsiRemotePlayerControl, which succeeds only when the service
	 * object itself implements that interface; on disconnect m_remotecontrol is left holding its
	 * last value.
	 */
	public ServiceConnection m_remoteMsiConnection = new ServiceConnection(){
		public void onServiceConnected(ComponentName className, IBinder service){
	    	Log.d(TAG,"remote MsiService connection called");
	    	IMsiRemotePlayerControl m_service = (IMsiRemotePlayerControl) service;
	    	m_remotecontrol = m_service.getRomotePlayerControl();
	    	if(m_remotecontrol == null)
	    		Log.e(TAG,"get remote play control failed!\n");
	    }
		
	    public void onServiceDisconnected(ComponentName arg0){
	    	Log.d(TAG,"remote MsiService disconnection called");
	    }
	};
	
	private static int m_playindex;
	
	/**
	 * 这里是用来存储要分享的视频的集合
	 */
	private static List<msi_mediainfo> m_sharepathvideoplaylist;
	
	private int emptyName;
	MyProgressBarDLable mpb;
	private static List<Music> m_currpathmusicplaylist;
	
	private static List<Video> m_currpathvideoplaylist;
	
	private Context mContext;

	private RemoteControlNotification mRemoteControlNotification;

	private int mMusicCurrentPosition;
	private int mMuiscPlayPausePoint;
	/**
	 * Field defaults here are overwritten in onCreate from the "MsiConfig" preferences, where link
	 * authentication defaults to false rather than the true written here.
	 */
	private boolean mEnableTouchFeedback=true;
	private boolean mEnableLinkAuthentication=true;


	/**
	 * Passed to HomeMediaList in onCreate; it only logs whether the connection succeeded.
	 */
	public HomeMediaConnectCallback mCallback = new HomeMediaConnectCallback() {
        @Override
        public void onConnected(boolean issucess) {
            if (issucess) {
            	Log.i("MSIApplication", "HomeMediaList connection success");
            } else {
            	Log.e("MSIApplication", "HomeMediaList connection fail");
            }
        }
    };
	
    /**
     * Cached pool: it grows without bound and reuses threads that have gone idle.
     */
    private ExecutorService weiboThreadPool = Executors.newCachedThreadPool();
	private int currentResourceIndex=0;
	private int currentEpisodeIndex=0;
	private String greeting="";
	
    /**
     * Runs one thread until its 5-slot queue is full, then adds a second; with both busy and 5
     * tasks queued, the next submit drops the oldest queued task. For example, submits 1 to 6 fill
     * one thread and the queue, 7 starts the second thread, and 8 discards task 2.
     */
    private static final ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 2,
            60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5),
            new ThreadPoolExecutor.DiscardOldestPolicy());
	
    /**
     * Four core threads and a 20-slot queue; only when 20 tasks wait does it grow toward 8
     * threads, and past that the oldest waiting task is dropped.
     */
    private static final ThreadPoolExecutor mGetImageViewThreadPool = new ThreadPoolExecutor(4, 8,
            60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(20),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    
    /**
     * Same sizing and discard rule as mThreadPool, but kept separate so multi-file sharing tasks
     * do not compete with Dispatch work.
     */
    private static final ThreadPoolExecutor mShareThreadPool = new ThreadPoolExecutor(1, 2,
            60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    
    private static IUIFrame iUIFrame;

    private MediaInfo mMediaInfo;
    
    private static HuanInterface huanInterface;

	private List<Object> relatedRecommendVideoList;
	
	/**
	 * Holds bitmaps through soft references, so the garbage collector may clear entries under
	 * memory pressure and callers must check for a null bitmap; the map itself is created in
	 * onCreate and is null before.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	
	
	public HashMap<String, SoftReference<Bitmap>> getImageCache() {
		return imageCache;
	}

	public void setImageCache(HashMap<String, SoftReference<Bitmap>> mImageCache) {
        imageCache = mImageCache;
    }
	

	/**
	 * Maps 0 to 4 onto the remote strategies; any other value is still stored in m_remoteplaymode
	 * but keeps the previous strategy, so getRemotePlaymode can then disagree with
	 * getRemoteControlPlaylist. Unlike setPlaymode, nothing here is persisted.
	 */
	public void setRemotePlaymode(int playmode){
		Log.e("MSIApplication setRemotePlaymode", "playmode:"+playmode);
		m_remoteplaymode = playmode;
		switch(m_remoteplaymode){
		case 0:{
			m_remoteplaylist = new PlayModeOne();
			break;
		}
		case 1:{
			m_remoteplaylist = new PlayModeOneloop();
			break;
		}
		case 2:{
			m_remoteplaylist = new PlayModeOrder();
			break;
		}
		case 3:{
			m_remoteplaylist = new PlayModeRandom();
			break;
		}
		case 4:{
			m_remoteplaylist = new PlayModeAll();
			break;
		}
		default:
			break;
		}
		
	}
	
	public AbstractRemotePlaylist getRemoteControlPlaylist(){
		return m_remoteplaylist;
	}
	
	public int getRemotePlaymode(){
		return m_remoteplaymode;
	}

	/**
	 * Returns the instance registered by onCreate; a call before onCreate builds and caches an
	 * unattached object that onCreate later replaces.
	 */
	public static MSIApplication getInstance() {
		if (pthis == null) {
			pthis = new MSIApplication();
		}
		return pthis;
	}

    /**
     * Binds by action only and returns whether the bind was accepted; the connected service shows
     * up later in m_remoteHomeMediaConnection, not on return.
     */
    public boolean bindHomeMediaServices(){
       Intent remoteServiceIntent = new Intent();
       remoteServiceIntent.setAction("com.HomeMediaService.action");
       return bindService(remoteServiceIntent, m_remoteHomeMediaConnection,
                Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Call only after a bind that returned true; Android throws IllegalArgumentException when
     * unbinding a connection that is not registered.
     */
    public void unbindHomeMediaServices(){
  	  unbindService(m_remoteHomeMediaConnection);
    }
    
    /**
     * setClass makes this an explicit bind to MsiService; the result arrives through
     * m_remoteMsiConnection.
     */
    public boolean bindMsiService(){
    	Intent bindintent = new Intent();
        bindintent.setAction("com.ralsadex.simpletv.remote.binder");
        bindintent.setClass(this, MsiService.class);
        return bindService(bindintent, m_remoteMsiConnection, Context.BIND_AUTO_CREATE);
    }
    
    public void unbindMsiService(){
  	  unbindService(m_remoteMsiConnection);
    }
    
	public RemotePlayerControl getRemotePlayerControl(){
		return m_remotecontrol;
	}

	public HomeMediaList getHomemedialist() {
		return m_homemedialist;
	}

	public msi_media getRemoteService() {
		return remoteService;
	}
   /**
    * Finds this process's name by matching its pid among the running processes; it returns null if
    * no entry matches, and onCreate calls equals on the result.
    */
   private String getProcessName_2() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> prolist  = am.getRunningAppProcesses();  
	    for (int i = 0; i < prolist.size(); i++) {  
	        ActivityManager.RunningAppProcessInfo proinfo = prolist.get(i);
	        if (proinfo.pid == pid) {
	        	Log.i(TAG, "processname : " + proinfo.processName);
	        	processName  = proinfo.processName;
	        	break;
	        }  
	    } 
	    return processName;
   	}

    /**
     * pthis is assigned before the process check, so getInstance returns this object in the
     * service process too, even though setup stops there.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+getPackageName());
        mContext = this;
        pthis = this;
        String processname = getProcessName_2();
        // The same Application class also starts in the ":IMPHomeMediaService" process, and
        // returning here keeps that process from creating HomeMediaList or binding the services a
        // second time.
        if (processname.equals(getPackageName() + ":IMPHomeMediaService"))
        {
            Log.i(TAG,"this is HomeMediaService , MSIApplication onCreate return");
            return;
        }
        m_homemedialist = new HomeMediaList(this, mCallback);
        if(!bindHomeMediaServices()){
      	  Log.e(TAG,"bind HomeMediaService failer...");
        }
        if(!bindMsiService()){
      	  Log.e(TAG,"bind MsiService failer...");
        }
        m_mediaplayerengine = MediaPlayerEngine.getMediaPlayerEngine();
		imageCache=new HashMap<String, SoftReference<Bitmap>>();
		// SharedPref must be initialised with the default preferences before
		// SharedPref.getPlayMode on the next lines reads from it.
		SharedPref.getInstance(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		// The handler center is loaded by reflection in GetDataHandlerCenterImpl, and this
		// registers the application as its callback before notifying it.
		GetDataHandlerCenterImpl().SetAppCallBack(this);
		GetDataHandlerCenterImpl().GetSysCallBack().OnNotify(14, 0, null,null);
		mPlaymode = SharedPref.getPlayMode();
		// setPlaymode rebuilds m_playlist and writes back the mode just read, so the stored value
		// and the strategy agree after start-up.
		setPlaymode(mPlaymode);
		mEnableTouchFeedback=readTouchFeedbackSwitch();
		mEnableLinkAuthentication=readLinkAuthenticationSwitch();
    }
    
    /**
     * Updates the cached flag and persists it, so the value survives a restart through
     * readTouchFeedbackSwitch.
     */
    public void setEnableTouchFeedback(boolean isEnable){
    	mEnableTouchFeedback=isEnable;
    	writeTouchFeedbackSwitch(isEnable);
    }
    
    public boolean isEnableTouchFeedback(){
    	return mEnableTouchFeedback;
    }
    
	private boolean readTouchFeedbackSwitch() {
		SharedPreferences pref = getSharedPreferences("MsiConfig",Context.MODE_PRIVATE);
		// Touch feedback defaults to enabled when nothing has been saved yet.
		Boolean flag = pref.getBoolean("isEnableTouchFeedback", true);
		return flag;
	}
	
	private void writeTouchFeedbackSwitch(boolean isEnable) {
		SharedPreferences pref = getSharedPreferences("MsiConfig",Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = pref.edit();  
		editor.putBoolean("isEnableTouchFeedback", isEnable);  
		// commit writes synchronously on the calling thread and returns only after the file is
		// updated.
		editor.commit();
	}
	
	
    public void setEnableLinkAuthentication(boolean isEnable){
    	mEnableLinkAuthentication=isEnable;
    	writeLinkAuthenticationSwitch(isEnable);
    }
    
    public boolean isEnableLinkAuthentication(){
    	return mEnableLinkAuthentication;
    }
	
	private boolean readLinkAuthenticationSwitch() {
		SharedPreferences pref = getSharedPreferences("MsiConfig",Context.MODE_PRIVATE);
		// Link authentication defaults to disabled when nothing has been saved yet.
		Boolean flag = pref.getBoolean("isEnableLinkAuthentication", false);
		return flag;
	}
	
	private void writeLinkAuthenticationSwitch(boolean isEnable) {
		SharedPreferences pref = getSharedPreferences("MsiConfig",Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = pref.edit();  
		editor.putBoolean("isEnableLinkAuthentication", isEnable);  
		editor.commit();
	}
	
	/**
	 * One boolean per TV name in the "ConnectedRecord" file; a name is false until
	 * saveConnectRecord stores true, and no code here ever resets it.
	 */
	public boolean hasEverConnected(String tvName){
		SharedPreferences pref = getSharedPreferences("ConnectedRecord",Context.MODE_PRIVATE);
		Boolean flag = pref.getBoolean(tvName, false);
		return flag;
	}
	
	
	public void saveConnectRecord(String tvName){
		SharedPreferences pref = getSharedPreferences("ConnectedRecord",Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = pref.edit();  
		editor.putBoolean(tvName, true);  
		editor.commit();
	}
	
    public void setTVRenderList(List<msi_device> l) {
		mTvRenderList = l;
	}

	public List<msi_device> getTVRenderList() {
		return mTvRenderList;
	}

	public List<msi_device> getTVDeviceList() {
		return mTvDeviceList;
	}
	
    public void setTVDeviceList(List<msi_device> mTvDeviceList) {
		this.mTvDeviceList = mTvDeviceList;
	}

    /**
     * Returns the display name of the selected device, or null when nothing is selected or the
     * name has not been added to the map by a refresh.
     */
    public String getSelectTVName(){
    	return mTvNameMap.get(mSelectedTvDeviceName);
    }
    
    public void setSelectTVDeviceName(String devicename) {
		mSelectedTvDeviceName = devicename;

	}

	/**
	 * Linear scan of the filtered device list for the first device whose name equals the
	 * selection; null when no selection, no list or no match.
	 */
	public String getSelectedTVDeviceId() {
		String id = null;
		if(mSelectedTvDeviceName != null && mTvDeviceList != null)
		{
	        for(msi_device device : mTvDeviceList)
	        {
	             if(mSelectedTvDeviceName.equals(device.getDevName()))
	             {
	            	 id = device.getDevID();
	            	 break;
	             }
	        }
		}
		return id;
	}
	
	/**
	 * Same name match as getSelectedTVDeviceId but returns the device's IP.
	 */
	public String getSelevtedTvIp(){
		String ip = null;
		if(mSelectedTvDeviceName != null && mTvDeviceList != null){
	        for(msi_device device:mTvDeviceList)
	        {
	             if(mSelectedTvDeviceName.equals(device.getDevName()))
	             {
	            	 ip = device.getIP();
	            	 break;
	             }
	        }
        }
		return ip;
	}

	/**
	 * Looks in the render list rather than the device list, so for the same selected name this
	 * returns the render entry's id.
	 */
	public String getSelectedTVRenderId() {
		String id = null;
		if(mSelectedTvDeviceName != null && mTvRenderList != null)
		{
	        for(msi_device device : mTvRenderList)
	        {
	             if(mSelectedTvDeviceName.equals(device.getDevName()))
	             {
	            	 id = device.getDevID();
	            	 break;
	             }
	        }
		}
		return id;
	}

	/**
	 * Only starts a search; the results are pulled in afterwards by reflashDlanDeviesList.
	 */
	public void refreshDlnaDevices() {
		if(m_homemedialist != null){
			m_homemedialist.device_search();
		}
	}

	/**
	 * Dereferences m_homemedialist directly, so it requires onCreate to have run in the main
	 * process.
	 */
	public void reflashDlanDeviesList(){
		List<msi_device> renderList = m_homemedialist.getallRenderDeviceList();
		List<msi_device> deviceList = m_homemedialist.getTVDeviceList();
		// Keeps only devices that also appear as renderers, by name. Example: devices [A, B] and
		// renders [A, C] leave the device list as [A] while the render list stays [A, C]. If
		// either list is null, no filtering happens and both are stored as returned.
		if(renderList!=null&&deviceList!=null){
			Log.i("refreshDlnaDevices", "get TvDevice list size = " + deviceList.size());
			Log.i("refreshDlnaDevices", "get TvRender list size = " + renderList.size());
			List<msi_device> removeList = new ArrayList<msi_device>();
			for (msi_device device : deviceList){
				boolean fndflg = false;
				for (msi_device render : renderList){
					if(device.getDevName().equals(render.getDevName())){
						fndflg = true;
						break;
					}
				}
				if(!fndflg){
					removeList.add(device);
				}
			}
			// Removes from the list object returned by HomeMediaList itself rather than from a new
			// list.
			deviceList.removeAll(removeList);
		}
		setTVRenderList(renderList);
		setTVDeviceList(deviceList);
		// Only names not yet in the map are added, so a display name set through
		// ModifySelectedTvName survives later refreshes.
		if(mTvDeviceList != null){
			for (msi_device device : mTvDeviceList)
			{
				if(!mTvNameMap.containsKey(device.getDevName())){
					mTvNameMap.put(device.getDevName(), device.getDevName());
				}
			}	
		}
	}
	
    /**
     * Both arguments must be non-null or the call does nothing; the remove followed by put has the
     * same effect as a single put.
     */
    private void ModifyTvName(String tvdevicename, String tvname){
		if(tvdevicename != null && tvname != null){
			mTvNameMap.remove(tvdevicename);
			mTvNameMap.put(tvdevicename, tvname);	
		}
	}
	
    /**
     * Renames the currently selected device; with no selection the null key makes this a no-op.
     */
    public void ModifySelectedTvName(String tvname){
		ModifyTvName(mSelectedTvDeviceName, tvname);
	}
    
    public String getTvNameByDeviceName(String devicename){
		if(devicename == null){
			return null;
		}else{
			return mTvNameMap.get(devicename);
		}
	}

	public void setNoSelectedDevice() {
		mSelectedTvDeviceName = null;
	}
	
	/**
     * android通知接口实现
     */
	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
			List<Object> listobj) {
		return 0;
	}

	public	int getBgDrawableSelect()
	{
		return R.drawable.butbox_play_selected;
	}	
	
	public	int getBgDrawable()
	{
		return R.drawable.butbox_play;
	}	
	
	public	int getBgListItem()
	{
		return R.drawable.red_back_one;
	}	
	
	public void setProgress(MyProgressBarDLable pb)
	{
		mpb = pb;
	}
	
	public MyProgressBarDLable getProgress()
	{
		return mpb;
	}
	
	public int getEmptyName() {
		return emptyName;
	}

	public void setEmptyName(int emptyName) {
		this.emptyName = emptyName;
	}
	
	/**
     * 获取该应用程序共用的线程池
     * 
     * @return
     */
    public ExecutorService getWeiboThreadPool() {
		return weiboThreadPool;
	}
	
	/**
	 * 获取该应用程序共用的线程池
	 * 
	 * @return
	 */
	public ExecutorService GetThreadPool()
	{
		return mThreadPool;
	}
	
	/**
	 * 获取该应用程序共用的用于获取图片的imageview的线程池
	 * 
	 * @return
	 */
	public ExecutorService getImageViewThreadPool()
	{
		return mGetImageViewThreadPool;
	}
	
	/**
	 * 获取该应用程序共用的用于分享多文件的线程池
	 * 
	 * @return
	 */
	
	public static ThreadPoolExecutor getMsharethreadpool() {
		return mShareThreadPool;
	}

	public HashMap<String, SoftReference<Bitmap>> GetImageCache()
	{
		return imageCache;
	}
	
	public HuanInterface GetPortalInterface()
	{
		if(huanInterface == null)
		{			
			huanInterface = HuanInterfaceImpl.getInstance();			
		}	
		
		return huanInterface;
	}
	
	/**
	 * Loads the handler center by class name and caches it in a static field; on any failure it
	 * logs, returns null and leaves the cache empty, so the next call tries again.
	 */
	private IUIFrame GetDataHandlerCenterImpl() {

		if (iUIFrame == null) {
			try {
				// 动态使用
				Class clz = Class.forName("com.ralsadex.simpletv.mc.online.video.dao.DataHandlerCenter");
				iUIFrame = (IUIFrame) clz.newInstance();
			} catch (Exception e) {
				Log.v(TAG, "!!!!!!!!!!!!!Error!!!!!!!!!!!!!");
				e.printStackTrace();
				return null;
			}
		}
		return iUIFrame;
	}
	
	/**
	 * Builds the same file name Android uses for default preferences, package name plus
	 * "_preferences", in private mode.
	 */
	public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
     }

    public MediaInfo getCurrentMediaInfo()
    {
    	return mMediaInfo;
    }
    
    public void setCurrentMediaInfo(MediaInfo media)
    {
    	mMediaInfo=media;
    }

	public List<Object> getRelatedRecommendVideoList() {
		return relatedRecommendVideoList;
	}

	public void setRelatedRecommendVideoList(List<Object> relatedRecommendVideoList) {
		this.relatedRecommendVideoList = relatedRecommendVideoList;
	}

	public int getCurrentResourceIndex() {
		return currentResourceIndex;
	}

	public void setCurrentResourceIndex(int currentResourceIndex) {
		this.currentResourceIndex = currentResourceIndex;
	}

	public int getCurrentEpisodeIndex() {
		return currentEpisodeIndex;
	}

	public void setCurrentEpisodeIndex(int currentEpisodeIndex) {
		this.currentEpisodeIndex = currentEpisodeIndex;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}
	


	/**
	 * Lazily fetches the engine again after stopMediaPlay has cleared it.
	 */
	public MediaPlayerEngine getMediaPlayerEngine(){
		if(m_mediaplayerengine == null){
			m_mediaplayerengine = MediaPlayerEngine.getMediaPlayerEngine();
		}
        return m_mediaplayerengine;
    }
	
	/**
	 * Does nothing without a control; with one, the control is stopped and released only if
	 * playing, but the reference is dropped and the engine released and cleared in every case, so
	 * the next play needs a new control.
	 */
	public void stopMediaPlay(){
		if(m_mediaplayercontrol != null){
			if(m_mediaplayercontrol.isPlaying()){
			    m_mediaplayercontrol.stop();
			    m_mediaplayercontrol.release();
			}
			m_mediaplayercontrol = null;
			m_mediaplayerengine.release();
			m_mediaplayerengine = null;
		}
	}
	
	public void setMediaPlayControl(IMediaPlayerControl mediaplayercontrol){
		m_mediaplayercontrol = mediaplayercontrol;
	}

	
	/**
	 * Any existing notification is exited first. A new one is built when both arguments are
	 * non-null; if either is null, the previous, already exited instance is returned, or one is
	 * built with the given arguments if none existed.
	 */
	public RemoteControlNotification getRemoteControlNotification(CharSequence mMessage,String mClassName){
		if(mRemoteControlNotification!=null){
			mRemoteControlNotification.doNotificationExit();
		}
		if(mMessage!=null&&mClassName !=null){
			mRemoteControlNotification =  new RemoteControlNotification(this,mMessage,mClassName);
		}else if(mRemoteControlNotification==null){
				mRemoteControlNotification =  new RemoteControlNotification(this,mMessage,mClassName);
		}
		return mRemoteControlNotification;
	}
	
	public void doNotificationExit(){
		if(mRemoteControlNotification!=null){
			mRemoteControlNotification.doNotificationExit();
		}
	}

	public void setPlayindex(int playindex) {
		this.m_playindex = playindex;
	}

	public int getPlayindex() {
		return m_playindex;
	}

	public List<SharedListMusic> readSharedListDB(){
		SharedList mdb = SharedListImpl.getInstance(mContext);
		List<SharedListMusic> mMusiccursor = mdb.readTable();
		return mMusiccursor;
	}
	public void setCurrpathmusicplaylist(List<Music> currpathmusicplaylist){
	   this.m_currpathmusicplaylist = currpathmusicplaylist;
	}
	
	public List<Music> getCurrPathMusicPlaylist(){
		return m_currpathmusicplaylist;
	}
	
	public void setCurrpathvideoplaylist(List<Video> currpathvideoplaylist){
	   this.m_currpathvideoplaylist = currpathvideoplaylist;
	}
	
	public List<Video> getCurrpathvideoplaylist(){
		return m_currpathvideoplaylist;
	}
	
	/**
	 * The old list is cleared before the new one is stored, so passing the list already stored
	 * here leaves it empty.
	 */
	public void setSharepathvideoplaylist(List<msi_mediainfo> sharevideoplaylist){
		if(m_sharepathvideoplaylist != null){
			m_sharepathvideoplaylist.clear();
		}
	    this.m_sharepathvideoplaylist = sharevideoplaylist;
	}
	
	public List<msi_mediainfo> getSharepathvideoplaylist(){
		return m_sharepathvideoplaylist;
	}

	public void setDevicetype(int devicetype) {
		this.m_devicetype = devicetype;
	}
	public int getDevicetype() {
		return m_devicetype;
	}
	
	/**
	 * Runs the source on mThreadPool; if the pool drops the queued task under its discard policy,
	 * the returned Future never completes.
	 */
	public Future<Object> Dispatch(ISource src)
	{
		Future<Object> f = mThreadPool.submit(new SourceProcessThread(src));  
		return f;
	}
	
    public int OnNotify(ISource src) {
        
        return 0;
    }
    
	
    /**
     * Writes static AbstractPlaylist state that onTrackStart reads to find the playing track, so
     * set it before starting playback.
     */
    public void setPlayListAndCurrentIndex(List<Music> playList, int currentPlayIndex) {
        AbstractPlaylist.setAudioplaylist(playList);
        AbstractPlaylist.setAudioselected(currentPlayIndex);
    }
    
    /**
     * The time point is read back in onTrackStart and passed to seekTo; m_mediaplayercontrol must
     * have been set through setMediaPlayControl.
     */
    public void play(String mUrl,int timepoint){
    	mMuiscPlayPausePoint = timepoint;
		m_mediaplayercontrol.play(mUrl);
	}
    
    /**
     * Local play mode; it is overwritten in onCreate with the persisted value.
     */
    public int mPlaymode = 2;
	private AbstractPlaylist m_playlist;
  	/**
  	 * Maps 0 to 4 onto the local playlist strategies; another value leaves the previous strategy
  	 * but is still stored and persisted.
  	 */
  	public void setPlaymode(int playmode){
  		Log.e("HomeMediaApplication setPlaymode", "playmode:"+playmode);
  		mPlaymode = playmode;
		switch(mPlaymode){
		case 0:{
		    m_playlist = new com.ralsadex.simpletv.mc.homemedia.model.PlayModeOne();
		    break;
		}
		case 1:{
		    m_playlist = new com.ralsadex.simpletv.mc.homemedia.model.PlayModeOneloop();
		    break;
		}
		case 2:{
			m_playlist = new com.ralsadex.simpletv.mc.homemedia.model.PlayModeOrder();
			break;
		}
		case 3:{
		    m_playlist = new com.ralsadex.simpletv.mc.homemedia.model.PlayModeRandom();
		    break;
		}
		case 4:{
		    m_playlist = new com.ralsadex.simpletv.mc.homemedia.model.PlayModeAll();
		    break;
		}
		}
		SharedPref.setPlayMode(mPlaymode);
		SharedPref.writeBack();
	}
  	
    /**
     * Callbacks from the player engine; they forward progress and state to the handler from
     * setHandler by message code and skip messaging when no handler is set.
     */
    public IPlayerEngineCallback playerCallback = new IPlayerEngineCallback() {
        @Override
        public void onTrackStart() {
            // resume from the requested point and publish the new track's state
            m_mediaplayercontrol.seekTo(mMuiscPlayPausePoint);
            // The duration is read here, after the track starts, rather than when play is called.
            setCurrPlayingMusicTotalTime(m_mediaplayercontrol.getDuration());
    		int index = AbstractPlaylist.getAudioselected();    		
    		// The selected index from setPlayListAndCurrentIndex picks the entry, which must be a
    		// Music, and its path becomes the current playing path.
    		String MUSIC_PATH = ((Music)AbstractPlaylist.getAudioplaylist().get(index)).getPath();
            setCurrPlayingMusicPath(MUSIC_PATH);
            setPlayingPostion(index);

            if (mHandler != null) {
                mHandler.sendEmptyMessage(100);
                mHandler.sendEmptyMessage(1028);
            }

        }

        @Override
        public void onTrackStop() {

        }

        @Override
        public void onTrackSeekComplete() {
        	
        }

        @Override
        public void onTrackProgress(int progress) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(102);
            }
        }

        @Override
        public void onTrackPause() {

        }

        // Advances first, then deletes the history entry for the path returned by
        // getCurrPlayingMusicPath, and only after that notifies the handler.
        @Override
        public void onTrackCompleted() {
            nextAudio(true);
            
			boolean result = CommonFunctions.deleteHistory(getCurrPlayingMusicPath());
			if (result) {
				Log.i(TAG, "====== success delete!   ========");
			}
            
            if (mHandler != null) {
                mHandler.sendEmptyMessage(10002);
            }
        }

        @Override
        public void onTrackBuffering(int percent) {
            
        }

        @Override
        public void onTrackError(int errorcode) {
            if (mHandler != null) {
                Log.d(TAG,"error code:"+errorcode);
                mHandler.sendEmptyMessage(10001);
            }
        }

        @Override
        public void onTrackInfo(int infocode) {
            
        }
    };
    
    /**
     * The flag is passed unchanged to the strategy, which chooses the next URL; playback always
     * starts from position 0.
     */
    public void nextAudio(boolean isStatue){
		String path = m_playlist.getNextTrackUrl(isStatue);	
		play(path, 0);
		if(mHandler != null){
		    Log.d("lgb","playing pre music path ="+path);
		}
	}
	
	
	/**
	 * Asks the strategy for the previous URL and plays it from the start.
	 */
	public void preAudio(){
		String path = m_playlist.getPrevTrackUrl();	
		play(path, 0);
		if(mHandler != null){
		    Log.d("lgb","playing pre music path ="+path);
		}
	}
	
	/**
	 * Set by the UI to receive playback messages; while null, the callbacks send nothing.
	 */
	private Handler mHandler;
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	public String getOtherFolderName() {
		String otherFolderName = getString(R.string.folder_name_other);
		return otherFolderName;
	}

	public PlayList getHomeMediaPlayListDate()
	{
		PlayList playlist = PlayListImpl.getInstance(this);
		return playlist;
	}

	/**
	 * Throws NumberFormatException when the string is not a decimal integer.
	 */
	public void setMusicCurrentPosition(String InputMusicCurrentPosition) {
		mMusicCurrentPosition=Integer.parseInt(InputMusicCurrentPosition);
	}
	public int getMusicCurrentPosition() {
		return mMusicCurrentPosition;
	}
	
	public void setMediaType(int mediaType){
		mCurrMediaType = mediaType;
	}
	
	public int getMediaType(){
		return mCurrMediaType;
	}
	
	public void setPlayingPostion(int playingPosition){
		mCurrPlayingPosition = playingPosition;
	}
	
	public int getPlayingPosition(){
		return mCurrPlayingPosition;
	}

	public void setCurrPlayingMusicPath(String path){
		mCurrPlayingMusicPath = path;
	}
	public String getCurrPlayingMusicPath(){
		return mCurrPlayingMusicPath;
	}
	
	public void setCurrPlayingMusicTotalTime(int time){
		mCurrPlayingMusicTotalTime = time;
	}
	public int getCurrPlayingMusicTotalTime(){
		return mCurrPlayingMusicTotalTime;
	}
	

	/**
	 * Backed by a static field, like most of the playback and media-list state below, so values
	 * are shared with any instance getInstance creates.
	 */
	public static List<Image> getM_currImageFileList() {
		return m_currImageFileList;
	}

	public static void setM_currImageFileList(List<Image> m_currImageFileList) {
		MSIApplication.m_currImageFileList = m_currImageFileList;
	}

	public String getmCurrDeviceName() {
		return mCurrDeviceName;
	}

	public void setmCurrDeviceName(String mCurrDeviceName) {
		MSIApplication.mCurrDeviceName = mCurrDeviceName;
	}
	
	public boolean ismDeviceSwapFlag() {
		return mDeviceSwapFlag;
	}

	public void setmDeviceSwapFlag(boolean mDeviceSwapFlag) {
		MSIApplication.mDeviceSwapFlag = mDeviceSwapFlag;
	}

	public String getmCurrFodlerName() {
		return mCurrFodlerName;
	}

	public void setmCurrFodlerName(String mCurrFodlerName) {
		MSIApplication.mCurrFodlerName = mCurrFodlerName;
	}

	public void setRemotePlayPosition(int remotePlayPosition){
		mRemotePlayPosition = remotePlayPosition;
	}
	
	public int getRemotePlayPosition(){
		return mRemotePlayPosition;
	}


	public void setRemotePlayList(List<Video> playList){
		mRemotePlayList = playList;
	}
	
	public List<Video> getRemotePlayList(){
		return mRemotePlayList;
	}
	
	private String mTvMusicPlaylistId;
	public String getmTvMusicPlaylistId() {
		return mTvMusicPlaylistId;
	}

	public void setmTvMusicPlaylistId(String mTvMusicPlaylistId) {
		this.mTvMusicPlaylistId = mTvMusicPlaylistId;
	}

	public String getmTvMusicPlaylistName() {
		return mTvMusicPlaylistName;
	}

	public void setmTvMusicPlaylistName(String mTvMusicPlaylistName) {
		this.mTvMusicPlaylistName = mTvMusicPlaylistName;
	}

	private String mTvMusicPlaylistName;
	public List<Music> getAllMusicList() {
		return allMusicList;
	}

	public void setAllMusicList(List<Music> allMusicList) {
		MSIApplication.allMusicList = allMusicList;
	}

	public List<Video> getAllVideoList() {
		return allVideoList;
	}

	public void setAllVideoList(List<Video> allVideoList) {
		MSIApplication.allVideoList = allVideoList;
	}

	public List<Image> getAllImageList() {
		return allImageList;
	}

	public void setAllImageList(List<Image> allImageList) {
		MSIApplication.allImageList = allImageList;
	}
	
	
	public List<String> getmCurrDownSharedDevNameList() {
		return mCurrDownSharedDevNameList;
	}

	public void setmCurrDownSharedDevNameList(List<String> mCurrDownSharedDevNameList) {
		this.mCurrDownSharedDevNameList = mCurrDownSharedDevNameList;
	}
/**
 * 0代表还未进入电视播放列表 1代表已经进入了电视播放列表
 * @return
 */
	public static int getEnter_tvlist_from() {
		return enter_tvlist_from;
	}

	public static void setEnter_tvlist_from(int enter_tvlist_from) {
		MSIApplication.enter_tvlist_from = enter_tvlist_from;
	}
	
	
}
