/*
 * Relays calls between client apps and a remote IMPHomeMediaService, and restarts that service
 * when the Wi-Fi IP address changes. Clients bind here and receive msiIMP, whose msi_ calls are
 * forwarded unchanged to remoteAgainService. In the other direction, the remote service calls
 * mimpCallback and voiceCallback, which fan each call out to every client in mCallbacks or
 * mTransCallbacks. onCreate binds to the remote service and starts checkWifiThread, which calls
 * check_wifi every 3 seconds. When the IP differs from last_ip, check_wifi runs stopServer and
 * then startServer, which rebinds and re-registers the relays.
 */
package com.ralsadex.HomeMediaService;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Handles the starting / stopping and checks the network.
 *
 */
public class HomeMediaService extends Service {

	private static String TAG = "HomeMediaService";

	private int last_state = -200;
	/**
	 * IP seen at the last check; onCreate seeds it with the current one so the first poll does not
	 * trigger a restart.
	 */
	private int last_ip = -1;
	private String last_bssid = null;
	/**
	 * Loop condition of checkWifiThread; once onDestroy clears it, the thread exits after its
	 * current sleep and check.
	 */
	private boolean serviceRunning = true;
	private boolean bServiceFirst = true;

	private WifiManager wifiManager;
	private WifiInfo wifiInfo;

	private Context mContext;

	/**
	 * Null until onServiceConnected runs, and reset to null on disconnection; every forwarding
	 * method in msiIMP dereferences it.
	 */
	private msi_media remoteAgainService = null;
	private ServiceConnection remoteAgainConnection = null;

	private String wifi_state = "";

	/**
	 * Player callbacks registered by clients through msiIMP; RemoteCallbackList drops entries
	 * whose process has died.
	 */
	final RemoteCallbackList<msi_playercallback> mCallbacks =
			new RemoteCallbackList<msi_playercallback>();

	/**
	 * Transmit callbacks registered by clients through registerTransCallback; voiceCallback
	 * delivers to these.
	 */
	final RemoteCallbackList<msi_transCallback> mTransCallbacks =
			new RemoteCallbackList<msi_transCallback>();

	// Relays transmit messages from the remote service to every registered client
	private msi_transCallback voiceCallback = new msi_transCallback.Stub() {
		@Override
		public String transmitCallback(String devid, String mediatype, String msg)
				throws RemoteException {
			// Overwritten by each client that answers, so the reply of the last client to answer
			// without a RemoteException is returned, or null when none is registered.
			String sReturn = null;
			// beginBroadcast must be paired with finishBroadcast below, and only one broadcast on
			// a list may be open at a time.
			final int N = mTransCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				// Each client is called in its own try so one failing client does not stop
				// delivery to the rest.
				try {
					sReturn = mTransCallbacks.getBroadcastItem(i).transmitCallback(devid, mediatype, msg);
				} catch (RemoteException e) {
				}
			}
			mTransCallbacks.finishBroadcast();
			return sReturn;
		}
	};

	// Relays player commands from the remote service to every registered client
	private msi_playercallback mimpCallback = new msi_playercallback.Stub() {
		@Override
		public boolean setplayuri(String uri) throws RemoteException {
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).setplayuri(uri);
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			// Reports true whatever the clients did, including when no client is registered.
			return true;
		}

		@Override
		public boolean play(String stype) throws RemoteException {
			Log.i(TAG, "Call play start");
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					Log.i(TAG, "Call play");
					mCallbacks.getBroadcastItem(i).play(stype);
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return true;
		}

		@Override
		public boolean pause() throws RemoteException {
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).pause();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return true;
		}

		@Override
		public boolean stop() throws RemoteException {
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).stop();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return true;
		}

		@Override
		public boolean seek(String stime) throws RemoteException {
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					mCallbacks.getBroadcastItem(i).seek(stime);
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return true;
		}

		@Override
		public String getplayduration() throws RemoteException {
			// Same last-answer-wins rule as transmitCallback; null when no client replies.
			String sInfo = null;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					sInfo =  mCallbacks.getBroadcastItem(i).getplayduration();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return sInfo;
		}

		@Override
		public String getplaycurtime() throws RemoteException {
			String sTime = null;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					sTime = mCallbacks.getBroadcastItem(i).getplaycurtime();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return sTime;
		}

		@Override
		public boolean setmute(boolean bmute) throws RemoteException {
			// Defaults to true when no client is registered or every client throws.
			boolean bRet = true;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					bRet = mCallbacks.getBroadcastItem(i).setmute(bmute);
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return bRet;
		}

		@Override
		public boolean getmute() throws RemoteException {
			boolean bRet = true;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					bRet =  mCallbacks.getBroadcastItem(i).getmute();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return bRet;
		}

		@Override
		public int getplayvolume() throws RemoteException {
			// With no answering client the caller gets 50; otherwise the last client's value.
			int iRet = 50;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					iRet =  mCallbacks.getBroadcastItem(i).getplayvolume();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return iRet;
		}

		@Override
		public boolean setplayvolume(int volume) throws RemoteException {
			boolean bRet = true;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					bRet =  mCallbacks.getBroadcastItem(i).setplayvolume(volume);
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return bRet;
		}

		@Override
		public String getTransportInfo() throws RemoteException {
			String sRet = null;
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					sRet =  mCallbacks.getBroadcastItem(i).getTransportInfo();
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
			return sRet;
		}
	};

	/**
	 * The binder every client gets from onBind. The register and unregister methods only edit the
	 * local callback lists; every msi_ method passes its arguments to remoteAgainService and
	 * returns its result, letting a RemoteException propagate to the caller.
	 */
	private msi_media.Stub msiIMP = new msi_media.Stub() {

		@Override
		public void unregisterCallback(msi_playercallback cb) throws RemoteException,
				NullPointerException {
			// A null callback is ignored rather than passed to RemoteCallbackList.
			if (cb != null){
				mCallbacks.unregister(cb);
			}

		}

		@Override
		public void unRegisterTransCallback(msi_transCallback tc) throws RemoteException,
				NullPointerException {
			if (tc != null){
				mTransCallbacks.unregister(tc);
			}

		}

		@Override
		public void registerTransCallback(msi_transCallback tc) throws RemoteException,
				NullPointerException {
			if (tc != null){
				mTransCallbacks.register(tc);

			}
		}

		@Override
		public String msi_transmitChannel(String devid, String mediatype, String msg)
				throws RemoteException, NullPointerException {
			// Replies come back asynchronously through voiceCallback, not only through this return
			// value.
			return remoteAgainService.msi_transmitChannel(devid, mediatype, msg);
		}

		@Override
		public void registerCallback(msi_playercallback cb) throws RemoteException,
				NullPointerException {
			Log.i(TAG, "media player register callback");
			if (cb != null) mCallbacks.register(cb);
		}

		@Override
		public boolean msi_stop(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_stop(devid);
		}

		@Override
		public void msi_set_playvolume(String devid, int v) throws RemoteException,
				NullPointerException {
			remoteAgainService.msi_set_playvolume(devid, v);

		}

		@Override
		public void msi_set_playmute(String devid, boolean bm) throws RemoteException,
				NullPointerException {
			remoteAgainService.msi_set_playmute(devid, bm);
		}

		@Override
		public void msi_seek(String devid, String stime) throws RemoteException,
				NullPointerException {
			remoteAgainService.msi_seek(devid, stime);
		}

		@Override
		public void msi_remove_mediadirectory(String devid) throws RemoteException,
				NullPointerException {
			remoteAgainService.msi_remove_mediadirectory(devid);
		}

		@Override
		public boolean msi_push_media_resource(String devid, String cmd, String mtype)
				throws RemoteException, NullPointerException {
			return remoteAgainService.msi_push_media_resource(devid, cmd, mtype);
		}

		@Override
		public void msi_print_sharelist() throws RemoteException, NullPointerException {
			remoteAgainService.msi_print_sharelist();

		}

		@Override
		public boolean msi_play(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_play(devid);
		}

		@Override
		public boolean msi_pause(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_pause(devid);
		}

		@Override
		public boolean msi_isSharedDirectory(String devid) throws RemoteException,
				NullPointerException {
			return remoteAgainService.msi_isSharedDirectory(devid);
		}

		@Override
		public int msi_get_playvolume(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_playvolume(devid);
		}

		@Override
		public String msi_get_playstate(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_playstate(devid);
		}

		@Override
		public boolean msi_get_playmute(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_playmute(devid);
		}

		@Override
		public String msi_get_playduraton(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_playduraton(devid);
		}

		@Override
		public String msi_get_playcurtime(String devid) throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_playcurtime(devid);
		}

		@Override
		public List<msi_mediainfo> msi_get_media_resource(String devid, String cmd)
				throws RemoteException, NullPointerException {
			return remoteAgainService.msi_get_media_resource(devid, cmd);
		}

		@Override
		public List<msi_device> msi_get_devlist(int devtype) throws RemoteException,
				NullPointerException {
			return remoteAgainService.msi_get_devlist(devtype);
		}

		@Override
		public List<msi_device> msi_get_allserverdevlist() throws RemoteException,
				NullPointerException {
			return remoteAgainService.msi_get_allserverdevlist();
		}

		@Override
		public List<msi_device> msi_get_allrenderdevlist() throws RemoteException,
				NullPointerException {
			return remoteAgainService.msi_get_allrenderdevlist();
		}

		@Override
		public void msi_device_search() throws RemoteException, NullPointerException {
			remoteAgainService.msi_device_search();
		}

		@Override
		public void msi_add_mediadirectory(String devid, String cmd) throws RemoteException, NullPointerException {
			remoteAgainService.msi_add_mediadirectory(devid, cmd);
		}

		@Override
		public List<msi_mediainfo> msi_search_media_resource(String strdevid,
				String strdirectory, int count, int startindex, int numb) throws RemoteException {
			return remoteAgainService.msi_search_media_resource(strdevid, strdirectory, count, startindex, numb);
		}

		@Override
		public int msi_get_resource_count(String strdevid, String strdirectory)
				throws RemoteException {
			return remoteAgainService.msi_get_resource_count(strdevid, strdirectory);
		}
	};

	/**
	 * Registers both relays with the remote service so its player and transmit events reach this
	 * service's clients. This has to wait for onServiceConnected, because only then does the
	 * binder exist. Any exception is swallowed, so a failed registration leaves the relays silent
	 * without any log.
	 */
	private void onConnected(boolean issuccess){
		try{
			remoteAgainService.registerCallback(mimpCallback);
			remoteAgainService.registerTransCallback(voiceCallback);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a fresh ServiceConnection on each call and stores it in remoteAgainConnection, which
	 * unbindServices later uses; that is why stopServer must run before startServer replaces it.
	 */
	private void connectAgainService() {
		Log.i(TAG, "start connect HomeMediaService******************");
		remoteAgainConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				remoteAgainService = msi_media.Stub.asInterface(service);
				Log.i("HomeMediaBinder", " remote again Service connection called");
				onConnected(true);
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				Log.i("HomeMediaBinder", " remote again Service disconnection called");
				remoteAgainService = null;
				onConnected(false);
			}
		};
		bindServices();
	}

	private void bindServices() {
		Intent remoteServiceIntent = new Intent();
		// The remote service is found by this implicit action, the same one startServer and
		// stopServer set.
		remoteServiceIntent.setAction("com.IMPHomeMediaService.action");
		mContext.bindService(remoteServiceIntent, remoteAgainConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds only the most recently created connection.
	 */
	public void unbindServices() {
		mContext.unbindService(remoteAgainConnection);
	}

	public class checkWifiThread extends Thread{
		@Override
		public void run(){
			while(serviceRunning) {
				try{
					// Sleeps first, so the first check happens 3 seconds after start; exceptions
					// from check_wifi are caught so polling continues.
					Thread.sleep(3000);
					Log.i("checkWifiThread", "**************************check wifi *******************************");
					check_wifi();
				}catch (Exception e){
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
	    // The same msiIMP instance serves every client.
	    return msiIMP;
	}

	private void startServer() {
		// Starts the remote service explicitly so it keeps running independently of the binding,
		// then binds to it.
		Intent remoteServiceIntent = new Intent(mContext, IMPHomeMediaService.class);
		remoteServiceIntent.setAction("com.IMPHomeMediaService.action");
		this.mContext.startService(remoteServiceIntent);
		connectAgainService();

	}

	/**
	 * Unregisters the relays while the binder is still usable, then unbinds and stops the remote
	 * service. Each phase has its own try, so a failed unregister does not prevent the stop.
	 */
	private void stopServer(){

		try{
			remoteAgainService.unregisterCallback(mimpCallback);
			remoteAgainService.unRegisterTransCallback(voiceCallback);
		}catch (Exception e){
			Log.i(TAG, "stop server error at unregister callback");
		}


		try{
			this.unbindServices();
			Intent remoteServiceIntent = new Intent(this.mContext, IMPHomeMediaService.class);

			remoteServiceIntent.setAction("com.IMPHomeMediaService.action");

			this.mContext.stopService(remoteServiceIntent);

		}catch (Exception e){
			Log.i(TAG, "stop server error at unbind and stop service");
		}
	}

	public String intToIp(int i) {

		return new StringBuilder()
		.append(i >> 24 & 0xFF).append(".")
		.append(i >> 16 & 0xFF).append(".")
		.append(i >> 8 & 0xFF).append(".")
		.append(i & 0xFF)
		.toString();
	}

	// Restarts the remote server whenever the Wi-Fi IP address changes
	private void check_wifi(){
		wifiInfo = this.wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		Log.i(TAG, "ip address = " + intToIp(ipAddress) + " " + intToIp(last_ip));

		// On a change, stop precedes start so the old connection is unbound before
		// connectAgainService replaces it.
		if (last_ip != ipAddress){
			Log.i("check_wifi", "**************************************stop service****************************");
			this.stopServer();
			Log.i("check_wifi", "**************************************start service***************************");
			this.startServer();

			// Updated only after startServer returns; if the restart throws, last_ip keeps its old
			// value and the next poll retries.
			last_ip = ipAddress;
		}
	}

	@Override
	public void onDestroy() {
		try{
			this.stopServer();
			serviceRunning = false;
		}catch (Exception e){

		}

		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;

	    // Announces creation to any broadcast receivers each time the service is created.
	    Intent serviceLister = new Intent();
	    serviceLister.setAction("com.ralsadex.HomeMediaService.CREATED");
	    sendBroadcast(serviceLister);

		wifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);

		// Both values are read from a single snapshot of the connection info each.
		last_bssid = wifiManager.getConnectionInfo().getBSSID();

		last_ip = wifiManager.getConnectionInfo().getIpAddress();

		// Only binds here; BIND_AUTO_CREATE creates the remote service if needed, and the explicit
		// startService happens only on an IP change.
		connectAgainService();
		new checkWifiThread().start();
		Log.i(TAG, "onCreate over*****************************");

	}

}
