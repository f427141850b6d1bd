/*
 * Binds to a media service by implicit action as soon as it is constructed. Once connected, it
 * registers the caller's transmit callback so messages arrive at that callback. Registration is
 * asynchronous and happens only after the constructor returns; a RemoteException during it is
 * ignored.
 */
package com.ralsadex.HomeMediaService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class HomeMediaVoice {

	private msi_media remoteService = null;
	private Context mContext = null;
	private ServiceConnection remoteConnection = null;
	private msi_transCallback mCallback = null;

	private String selectdev = null;

	/**
	 * The callback must be ready to receive messages as soon as the connection completes.
	 */
	public HomeMediaVoice(Context context, msi_transCallback callback) 	{
		this.mContext = context;
		this.mCallback = callback;
		this.remoteConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				remoteService = msi_media.Stub.asInterface(service);
				Log.i("HomeMediaBinder", "voice remote Service connection called");
				try{
					remoteService.registerTransCallback(mCallback);
				}catch (RemoteException e){
				}
			}
			@Override
			public void onServiceDisconnected(ComponentName className) {
				Log.i("HomeMediaBinder", "voice remote Service disconnection called");

				remoteService = null;
			}
		};
		bindServices();
	}

	/**
	 * Registered callbacks are not unregistered here before the unbind.
	 */
	public void unbindServices(){
		if (this.remoteConnection != null){
			mContext.unbindService(remoteConnection);
		}
	}

	private void bindServices(){
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.HomeMediaService.action");
		this.mContext.bindService(remoteServiceIntent, this.remoteConnection,
				Context.BIND_AUTO_CREATE );
	}
}
