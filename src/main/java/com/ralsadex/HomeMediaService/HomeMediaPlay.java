/*
 * Controls playback on one renderer through msi_media. On connection it registers the player
 * callback with the service. push_play_resource records the target device id in selectdev, and
 * every later transport, volume and state call acts on that id, so a push must come first. Only
 * push_play_resource and play check for a missing connection. The other calls use remoteService
 * directly and catch only RemoteException. A true result means only that the remote call did not
 * throw.
 */
package com.ralsadex.HomeMediaService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class HomeMediaPlay {
	private msi_media remoteService = null;
	private Context mContext = null;
	private ServiceConnection remoteConnection = null; 
	private msi_playercallback mCallback = null;
	/**
	 * Null until a push succeeds; every control call after that targets this device.
	 */
	private String selectdev = null;

	public HomeMediaPlay(Context c,msi_playercallback callback) {
		mContext = c;
		mCallback =  callback;
		remoteConnection = new ServiceConnection(){	
			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service) {
				remoteService = msi_media.Stub.asInterface(service);
				Log.i("HomeMediaBinder", "play remote Service connection called");
				try {
					// Runs on each connection, so a reconnect registers mCallback again through
					// the new binder.
					remoteService.registerCallback(mCallback);
				} catch (RemoteException e) {
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("HomeMediaBinder", "play remote Service disconnection called");
				remoteService = null;
			}			
		};
		bindServices();
	}

	public void unbindServices() {
		// remoteService is not cleared here; only onServiceDisconnected resets it.
		if( remoteConnection!= null){
			mContext.unbindService(remoteConnection);
		}
	};
	
	private void bindServices() {
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.HomeMediaService.action");
		mContext.bindService(remoteServiceIntent, remoteConnection, Context.BIND_AUTO_CREATE);
	};
	
	
	public boolean push_play_resource(String deviceid,String uri,String mediatype){
		boolean result = false;
		if (remoteService == null) {
			return result;
		}
		try {
			remoteService.msi_push_media_resource(deviceid,uri,mediatype);
			// Set only after the push returns without throwing, so a failed push keeps the
			// previously selected device.
			selectdev = deviceid;
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_push_media_resource", "error");
		}
		return result;
	}
		
	public boolean play(){
		boolean result = false;
		if (remoteService == null) {
			return result;
		}
		try {
			// true means only that the call did not throw, not that playback started; before
			// connecting this returns false.
			remoteService.msi_play(selectdev);
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_play", "error");
		}
		return result;
	}

	public boolean  stop(){
		boolean result = false;
		try {
			remoteService.msi_stop(selectdev);
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_stop", "error");
		}
		return result;
	}

	
	public boolean  pause(){
		boolean result = false;
		try {
			remoteService.msi_pause(selectdev);
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_pause", "error");
		}
		return result;
	}


	public boolean  seek(String stime){
		boolean result = false;
		try {
			remoteService.msi_seek(selectdev,stime);
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_seek", "error");
		}
		return result;
	}

	
	public String getcurtime(){
		String result = null; 
		try {
			result = remoteService.msi_get_playcurtime(selectdev);
		} catch (RemoteException e) {
			Log.i("call msi_curtime", "error");
		}
		return result;
	}


	public int getvolume(){
		// -1 signals failure here, unlike HomeMediaList.get_playvolume, which returns 0.
		int volume= -1;
		try {
			volume = remoteService.msi_get_playvolume(selectdev);
		} catch (RemoteException e) {
			Log.i("call msi_get_playvolume", "error");
		}
		return volume;
	}

	
	public boolean setvolume(int v ){
		boolean result = false;
		try {
			remoteService.msi_set_playvolume(selectdev,v);
			result = true;
		} catch (RemoteException e) {
			Log.i("call msi_set_playvolume", "error");
		}
		return result;
	}


	public boolean getmute(){
		boolean mute = false; 
		try {
			mute = remoteService.msi_get_playmute(selectdev);
		} catch (RemoteException e) {
			Log.i("call msi_get_playmute", "error");
		}
		return mute;		
	}


	/**
	 * Reports no outcome; a RemoteException is only logged.
	 */
	public void setmute(boolean mute){
		try {
			remoteService.msi_set_playmute(selectdev,mute);
		} catch (RemoteException e) {
			Log.i("call msi_set_playmute", "error");
		}
	}


	/**
	 * Returns null when the remote call throws RemoteException.
	 */
	public String getplaystate(){
		String result = null;
		try {
			result = remoteService.msi_get_playstate(selectdev);
		} catch (RemoteException e) {
			Log.i("call msi_get_playstate", "error");
		}
		return result;	
	}
	
}
