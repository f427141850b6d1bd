/*
 * Wraps the msi_media service for device discovery, sharing directories, browsing media and
 * controlling playback on a device chosen by id. The constructor binds by intent action. The
 * ServiceConnection then sets remoteService and reports to HomeMediaConnectCallback. Most remote
 * methods catch every Exception, including the NullPointerException thrown before connection, and
 * return null, false, 0 or a partly filled list instead. Device-list methods query the service
 * with summed type codes and collect the results. getMediaFileList filters browse results by
 * prefixes of the media class string.
 */
package com.ralsadex.HomeMediaService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HomeMediaList{
	private String mCurrentName = null;
	private String mCurrentPath = null;
	private msi_media myService = null;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect.
	 */
	private msi_media remoteService = null;
	private Context mContext = null;
	private ServiceConnection remoteConnection = null; 
	private HomeMediaConnectCallback mCallback = null;
	private List<msi_device> msi_devlst;   //设备列表

	public HomeMediaList(Context c,HomeMediaConnectCallback cb){
		mContext = c;
		mCallback = cb;
		remoteConnection = new ServiceConnection(){
			

			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				remoteService = msi_media.Stub.asInterface(service);
				Log.i("HomeMediaBinder", "rowan remote Service connection called");
				onConnected(true);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("HomeMediaBinder", "rowan remote Service disconnection called");
				remoteService = null;
				onConnected(false);
			}
			
		};
		bindServices();
	}
	
	/**
	 * The callback is invoked without a null check, so the constructor's callback must not be
	 * null.
	 */
	public void onConnected(boolean issuccess){
		mCallback.onConnected(issuccess);   //发送消息
	}


	private void bindServices() {
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.HomeMediaService.action");
		mContext.bindService(remoteServiceIntent, remoteConnection, Context.BIND_AUTO_CREATE);
	};

	public void unbindServices() {
		mContext.unbindService(remoteConnection);
	};
	
	/**
	 * Matches by prefix, so subclasses such as "object.item.videoItem" count as video. A null type
	 * string throws, and the catch in getMediaFileList then returns only the entries added before
	 * it.
	 */
	private boolean isVideoClass(String mediatype){
		return mediatype.startsWith("object.item.movie")||mediatype.startsWith("object.item.video");
	};
	
	private boolean isAudioClass(String mediatype){
		return mediatype.startsWith("object.item.audio")||mediatype.startsWith("object.item.music");
	}

    private boolean isImageClass(String mediatype){
    	return mediatype.startsWith("object.item.image")||mediatype.startsWith("object.item.photo");
	}
    
    /**
     * Any failure, including a call made before connection, is silently ignored.
     */
    public void device_search(){		
		try {
			remoteService.msi_device_search();
		} catch (Exception e) {
		}
	}

	public void shareDirectory(String path)
	{	
		try {
			// The same path is passed as both arguments of msi_add_mediadirectory.
			remoteService.msi_add_mediadirectory(path, path);
		} catch (Exception e) {
		}
	}
	
	public void deleteDirectory(String path)
	{	
		try {
			remoteService.msi_remove_mediadirectory(path);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false both for a path that is not shared and for a failed or unconnected call; the
	 * two cannot be told apart.
	 */
	public boolean isSharedDirectory(String path)
	{
		boolean result = false;
		try {
			result = remoteService.msi_isSharedDirectory(path);
		} catch (Exception e) {
			}
		return result;	
	}
	
	public void printSharedDirectory()
	{	
		try {
			remoteService.msi_print_sharelist();
		} catch (Exception e) {
		}	
	}
	
	public void push_media_resource(String deviceid, String resource, String mediatype){
		try {
			remoteService.msi_push_media_resource(deviceid,resource,mediatype);
		} catch (Exception e) {
		}
	}
		
	/**
	 * Returns null when the call fails or the service is not yet connected.
	 */
	public String get_playduraton(String deviceid) {
		String result=null;
		try {
			result = remoteService.msi_get_playduraton(deviceid);
		} catch (Exception e) {
		}
		return result;
	}
	
	public boolean play(String deviceid) {
		boolean result = false;
		try {
			result = remoteService.msi_play(deviceid);
		} catch (Exception e) {
		}
		return result;
	}

	public boolean stop(String deviceid) {
		boolean result=false;
		try {
		    result = remoteService.msi_stop(deviceid);
		} catch (Exception e) {
		}
		return result;
	}
    
	public boolean pause(String deviceid) {
		boolean result = false;
		try {
	    	result = remoteService.msi_pause(deviceid);
		} catch (Exception e) {
		}
   		return result;
	}

	public void seek(String deviceid,String stime) {
		try {
	    	remoteService.msi_seek(deviceid,stime);
		} catch (Exception e) {
		}
	}

	public String get_playcurtime(String deviceid) {
		String result = null;
		try {
			result = remoteService.msi_get_playcurtime(deviceid);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns 0 on failure, which looks the same as a real volume of 0. HomeMediaPlay.getvolume
	 * returns -1 instead.
	 */
	public int get_playvolume(String deviceid) {	
		int result = 0;
		try {
			result = remoteService.msi_get_playvolume(deviceid);
		} catch (Exception e) {
		}
		return result;
	}

	public  boolean get_playmute(String deviceid) {
		boolean result = false;
		try {
			result = remoteService.msi_get_playmute(deviceid);
		} catch (Exception e) {
		}
		return result;
	}

	public void  set_playvolume(String deviceid,int v) {
		try {
			remoteService.msi_set_playvolume(deviceid,v);
		} catch (Exception e) {
		}
	}

	public void set_playmute(String deviceid,boolean bm) {
		try {
			remoteService.msi_set_playmute(deviceid,bm);
		} catch (Exception e) {
		}
	}

	public String get_playstate(String deviceid) {
		String result = null;
		try {
			result = remoteService.msi_get_playstate(deviceid);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Queries TV renderers first, then mobile renderers; each type code is a role constant plus a
	 * device-class constant. If the second query throws, the returned list still holds the TV
	 * entries added before it.
	 */
	public List<msi_device> getRenderDeviceList(){
		List<msi_device> devicelist = new ArrayList<msi_device>() ;
		try {			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_RENDER+msi_devicetype.IGRS_DEVICE_TYPE_TV)){				
				mdd.getDevType();
				devicelist.add(mdd);
			}
			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_RENDER+msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE)){				
				mdd.getDevType();
				devicelist.add(mdd);
			}
		} catch (Exception e) {
			Log.i("rowan -HomeMediaList- call getDeviceList", "error");
		}
		return devicelist;
	}
	
	/**
	 * Logs each device's name, type and id only when HomeMediaApp.DEBUG is true.
	 */
	public List<msi_device> getTVRenderDeviceList(){
		List<msi_device> devicelist = new ArrayList<msi_device>() ;
		try {			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_RENDER+msi_devicetype.IGRS_DEVICE_TYPE_TV)){
				mdd.getDevType();
				
				devicelist.add(mdd);
				if (HomeMediaApp.DEBUG){
				Log.i("HomeMediaList- real getTVRenderDeviceList(): getDevName=", mdd.getDevName()+",getDevType= "+mdd.getDevType()+" ,getDevID="+mdd.getDevID());
				}
			}
			} catch (Exception e) {
			Log.i("HomeMediaList- call getTVRenderDeviceList", "error");
		}
		return devicelist;
	}
	
	public List<msi_device> getMobileRenderDeviceList(){
		List<msi_device> devicelist = new ArrayList<msi_device>() ;
		try {			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_RENDER+msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE)){				
				mdd.getDevType();
				devicelist.add(mdd);
			}
		} catch (Exception e) {
			Log.i("rowan -HomeMediaList- call getMobileRenderDeviceList", "error");
		}
		return devicelist;
	}
	
	/*获取所有的Render type  devices*/
	public List<msi_device> getallRenderDeviceList(){
		List<msi_device> devices = null;
		try {
			devices = remoteService.msi_get_allrenderdevlist();
				for (msi_device mdd: devices){		
					if (HomeMediaApp.DEBUG){	
					Log.i("HomeMediaList- real getallRenderDeviceList(): getDevName=", mdd.getDevName()+",getDevType= "+mdd.getDevType()+" ,getDevID="+mdd.getDevID());
					}
			} 
		} catch (Exception e) {
		}
		return devices;
	}
	
	/*获取所有的 server type  devices*/
	public List<msi_device> getallServerDeviceList(){
		List<msi_device> devices = null;
		try {
			devices = remoteService.msi_get_allserverdevlist();
				for (msi_device mdd: devices){		
					if (HomeMediaApp.DEBUG){	
					Log.i("HomeMediaList- real getallServerDeviceList(): getDevName=", mdd.getDevName()+",getDevType= "+mdd.getDevType()+" ,getDevID="+mdd.getDevID());
					}
			} 
		} catch (Exception e) {
		}
		return devices;
	}
	
	
	//获取TV和手机两类server devices
	public List<msi_device> getServerDeviceList(){
		List<msi_device> devicelist = new ArrayList<msi_device>() ;
		try {			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_SERVER+msi_devicetype.IGRS_DEVICE_TYPE_TV)){
				mdd.getDevType();
					devicelist.add(mdd);
					if (HomeMediaApp.DEBUG){
					Log.i("HomeMediaList- real getServerDeviceList(): getDevName=", mdd.getDevName()+",getDevType= "+mdd.getDevType()+" ,getDevID="+mdd.getDevID());
					}
			}
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_SERVER+msi_devicetype.IGRS_DEVICE_TYPE_MOBILEPHONE)){				
				mdd.getDevType();
				devicelist.add(mdd);
			}
		} catch (Exception e) {
			Log.i("rowan -HomeMediaList- call getServerDeviceList", "error");
		}
		return devicelist;
	}
	

	/**
	 * Uses the single type code DLNA_MEDIA_TV, with no device-class constant added.
	 */
	public List<msi_device> getTVDeviceList(){
		List<msi_device> devicelist = new ArrayList<msi_device>() ;
		try {			
			for (msi_device mdd: remoteService.msi_get_devlist(msi_devicetype.DLNA_MEDIA_TV)){
				mdd.getDevType();
				devicelist.add(mdd);
				if (HomeMediaApp.DEBUG){
				Log.i("HomeMediaList- real getTVDeviceList(): getDevName=", mdd.getDevName()+",getDevType= "+mdd.getDevType()+" ,getDevID="+mdd.getDevID()+" "+mdd.getIP());
				}
			}
		} catch (Exception e) {
			Log.i("rowan -HomeMediaList- call getTVDeviceList", "error");
		}
		return devicelist;
	}
	
	/**
	 * Paged browse: startindex and count go to the service unchanged. It catches only
	 * RemoteException, returning null on a remote failure, and lets any other exception reach the
	 * caller.
	 */
	public List<msi_mediainfo> getMediaFileList(int mediatype,String uuid,String parentid,int startindex, int count){
		List<msi_mediainfo> medialist= null;
		try {
				medialist =remoteService.msi_search_media_resource(uuid, parentid, mediatype, startindex, count);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return medialist;
	}

	
	/**
	 * Unlike the paged overload, this returns a new list. The list is empty on failure, or holds
	 * the entries added before an exception.
	 */
	public List<msi_mediainfo> getMediaFileList(int mediatype,String deviceid,String path){
		List<msi_mediainfo> medialist = new ArrayList<msi_mediainfo>() ;
		try {						
			// 0: 图片, 1: 音频, 其他: 视频；目录(非item)总是加入
			for (msi_mediainfo mmt: remoteService.msi_get_media_resource(deviceid, path)){
				String dev = mmt.getMediaType();
				// Example: mediatype 1 with entries typed "object.item.audioItem.musicTrack"
				// (item), "object.container" (isItem 0) and "object.item.videoItem" (item) keeps
				// the first two.
				switch(mediatype){
					case 0:{
						// isItem() == 0 lets an entry pass whatever its type string says.
						if( (isImageClass(dev)||mmt.isItem() == 0))
						{					
							medialist.add(mmt);
						}
						break;
					}
					case 1:{
						if( (isAudioClass(dev)||mmt.isItem() == 0))
						{
							medialist.add(mmt);
						}
						break;
					}
					default:{
						if( (isVideoClass(dev)||mmt.isItem() == 0))
						{
							medialist.add(mmt);
						}
						break;
					}
				}
			}	
		} catch (Exception e) {
			Log.i("rowan -HomeMediaList- call getMediaFileList", "error");
		}
		return medialist;
	}
}
