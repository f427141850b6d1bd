/*
 * Binds to a download service through an implicit intent action and forwards commands over the
 * dl_call binder interface. Binding starts in the constructor. The connection callbacks set or
 * clear remoteService and report the outcome to the caller's downloadConnectCallback, so commands
 * only reach the service after onConnected(true). DLProcess maps string commands onto the typed
 * wrapper methods and encodes each result as a string. Every wrapper swallows RemoteException and
 * returns a default instead: -1, false or null.
 */
package com.ralsadex.DownloadService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public class downloadCall{
	private dl_call remoteService = null;
	private Context mContext = null;
	private ServiceConnection remoteConnection = null;
	private downloadConnectCallback mCallback = null;
	
	public downloadCall(Context c,downloadConnectCallback cb){
		mContext = c;
		mCallback = cb;	
		// The connection object is kept in a field because unbindServices must pass this same
		// instance to unbindService.
		remoteConnection = new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface wraps the raw binder in a dl_call proxy, and remoteService stays
				// null until this runs.
				remoteService = dl_call.Stub.asInterface(service);
				Log.i("DownloadserviceBinder", " remote Service connection called");
				onConnected(true);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("DownloadserviceBinder", "aremote Service disconnection called");
				remoteService = null;
				onConnected(false);
			}
		};
		bindServices();
	}
	
	/**
	 * mCallback is used without a null check, so the callback given to the constructor must not be
	 * null.
	 */
	public void onConnected(boolean issuccess){
		mCallback.onConnected(issuccess);   //发送消息
	}
	
/*	
	//命令处理
	cmdtype  有：adddownload,deldownload,startdownload, stopdownload, 
	             onlydownload, listdownload.
	命令参数：stopdownload, onlydownload, deldownload, startdownload可以用URL作为参数
	addDownload 命令要用()分隔作为参数的几个变量,依序为URL,filename,others. 
	adddownload返回id，listdownload返回用()和(|)分隔的列表，其他命令返回true/false，未知命令返回null.
*/                                                                                  
	public String DLProcess(String cmdtype, String par){
		String result = "";
		boolean state = false;

		// Commands are compared with equals, so cmdtype must be non-null and matching is
		// case-sensitive.
		if(cmdtype.equals("adddownload")){
			// For example, "u()a.zip()x" splits into ["u", "a.zip", "x"]. The -1 limit keeps
			// trailing empty strings, so "u()a.zip()" still gives three parts. Fewer than two "()"
			// separators leave the array too short, and indexing it throws.
			String [] sub = par.split("\\(\\)", -1);
			int id = addDownload(sub[0], sub[1], sub[2]);
			result = String.valueOf(id);
		}else if(cmdtype.equals("deldownload")){
			state = deleteDownload(par);
			result = String.valueOf(state);
		}else if(cmdtype.equals("startdownload")){
			state = startDownload(par);
			result = String.valueOf(state);
		}else if(cmdtype.equals("stopdownload")){
			state = stopDownload(par);
			result = String.valueOf(state);
		}
		else if(cmdtype.equals("onlydownload")){
			state = stopOtherDownloads(par);
			result = String.valueOf(state);
		}else if(cmdtype.equals("listdownload")){
			// A failed remote call leaves dlist null, and the result then stays empty.
			List<dl_info> dlist = listDownloads();
			result = "";
			
			if(dlist != null)
			for(dl_info file : dlist)
			{
				// Each record is six fields joined by "()" and ended by "(|)", e.g.
				// "u()f.zip()100()40()1()x(|)". A null URL, name or others field appears as the
				// text "null".
				result += file.getURL()+"()"+file.getFileName() +"()"+ file.getTotalSize() +"()" +file.getDownloadSize()+"()"+file.getState()+"()" +file.getOthers()+"(|)";
			}
		}else{
			// null marks an unknown command, which keeps it apart from an empty listing that
			// returns "".
			result = null;
		}
		return result;
	}
	
	/**
	 * Returns -1 when the remote call throws RemoteException; otherwise returns the service's id.
	 */
	public int addDownload(String sURL,String title, String others){
		int result = -1;
		try {
			result = remoteService.addDownload(sURL, title, others);
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public boolean deleteDownload(String sURL){
		boolean result = false ;
		try {
			result = remoteService.deleteDownload(sURL);
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public boolean stopDownload(String sURL){
		boolean result = false ;
		try {
			result = remoteService.stopDownload(sURL);
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public boolean stopOtherDownloads(String keepDownload){
		boolean result = false ;
		try {
			result = remoteService.stopOtherDownloads(keepDownload);
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public boolean startDownload(String sURL){
		boolean result = false ;
		try {
			result = remoteService.startDownload(sURL);
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public List<dl_info> listDownloads(){
		List<dl_info> lst = null;
		try {
			lst = remoteService.listDownloads();
		} catch (RemoteException e) {
		}
		return lst;
	}
	
	
	/**
	 * The intent names only an action. BIND_AUTO_CREATE has the system create the service if it is
	 * not already running.
	 */
	private void bindServices() {
		Intent remoteServiceIntent = new Intent();
		remoteServiceIntent.setAction("com.DownloadService.action");
		mContext.bindService(remoteServiceIntent, remoteConnection, Context.BIND_AUTO_CREATE);
	};

	/**
	 * remoteService is not cleared here; only onServiceDisconnected sets it back to null.
	 */
	public void unbindServices() {
		mContext.unbindService(remoteConnection);
	};
	
}
