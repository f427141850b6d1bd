/*
 * Routes notification events from the UI layer to background work. OnNotify switches on the event
 * code and, for most codes, hands a directory, media-list or music-playlist worker to either the
 * application thread pool or the mshare pool. Each worker gets the callback registered through
 * SetAppCallBack so that its results go back to the app, which means SetAppCallBack must be called
 * before events arrive or workers receive a null callback. Code 3 instead asks an ISource object
 * to run its source directly.
 */
package com.ralsadex.simpletv.mc.online.video.dao;

import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.threads.GetDeviceDirectoryThread;
import com.ralsadex.simpletv.mc.homemedia.threads.GetMediaListThread;
import com.ralsadex.simpletv.mc.homemedia.threads.GetTvMusicPlayListThread;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;
import com.ralsadex.simpletv.mc.online.video.interfc.IUIFrame;

import java.util.List;
import java.util.concurrent.Future;

public class DataHandlerCenter implements IUIFrame, INotify {

	protected INotify mINotify;
	private final String TAG = DataHandlerCenter.class.getName();
	/**
	 * Overwritten by each submit in events 10001, 10004, 10016 and 10007. Events 18001 and 18004
	 * use execute and leave it unchanged, so it holds only the last submitted task.
	 */
	private Future<Object> future;

	@Override
	public void SetAppCallBack(INotify cbf) {
		mINotify = cbf;
	}

	public INotify GetAppCallBack() {
		return mINotify;
	}

	/**
	 * Returns this object so that the system side sends its events into this class's OnNotify.
	 */
	@Override
	public INotify GetSysCallBack() {
		return this;
	}

	public Future<Object> getFuture() {

		return future;
	}

	@Override
	public int OnNotify(int nMsgEvent, long param, final Object obj,final List<Object> lstObj) {
		Log.v(TAG, "=====================>OnNotify<==================");
		Log.i(TAG, "=====================>OnNotify<==============param : ===="+param+" nMsgEvent:"+nMsgEvent);
		// Codes not listed fall through with no action, and the method returns 0 in every case.
		switch (nMsgEvent) {
		case 3:
			CallSource(nMsgEvent,param,obj,lstObj);
			break;
		case 10001:
			future = MSIApplication.getInstance().GetThreadPool().submit(
					new GetDeviceDirectoryThread(nMsgEvent, 0, obj,
							null,GetAppCallBack()));
			break;
		case 10004:
			// lstObj must be non-null with a Folder at index 0, otherwise get or the cast throws.
			final Folder directoryFolder = (Folder) lstObj.get(0);
			int directorytype=(int)param;
			// device type 2 is served by the mshare pool, types 0 and 1 by the common pool
			if (directoryFolder.getDevType()==2) {
				future = MSIApplication.getMsharethreadpool().submit(
						new GetDeviceDirectoryThread(nMsgEvent,directorytype, obj,
								lstObj.get(0),GetAppCallBack()));
			}else if(directoryFolder.getDevType() ==0
					|| directoryFolder.getDevType() ==1) {
				future = MSIApplication.getInstance().GetThreadPool().submit(
						new GetDeviceDirectoryThread(nMsgEvent,directorytype, obj,
								lstObj.get(0),GetAppCallBack()));
			}
			// For any other device type no task is submitted and future keeps its previous value.
			break;
		case 10016:
			int nTypeEnum = (int) param;
			future = MSIApplication.getInstance().GetThreadPool().submit(new GetDeviceDirectoryThread(nMsgEvent, nTypeEnum, obj, lstObj.get(0), GetAppCallBack()));
			break;

		case 10007:
			//get file list
			int nMediaType = (int) param;
			// The string form of obj must parse as an integer, or parseInt throws
			// NumberFormatException; for example "2" routes the task to the mshare pool.
			int nDevType = Integer.parseInt(obj.toString());
			if(nDevType == 2) {
				future = MSIApplication.getMsharethreadpool().submit(
						new GetMediaListThread(nMsgEvent, nMediaType, obj, lstObj,GetAppCallBack()));
			}else if(nDevType == 0
					|| nDevType == 1) {
				future = MSIApplication.getInstance().GetThreadPool().submit(
						new GetMediaListThread(nMsgEvent, nMediaType, obj, lstObj,GetAppCallBack()));
			}

			break;
		case 18001:
			long renderUdn = param;
			// param is narrowed to int, so a long outside the int range wraps around.
			MSIApplication.getMsharethreadpool().execute(
					new GetTvMusicPlayListThread(nMsgEvent, (int)renderUdn, obj,
							lstObj,GetAppCallBack()));
			break;
		case 18004:
			long lparam = param;
			MSIApplication.getMsharethreadpool().execute(
					new GetTvMusicPlayListThread(nMsgEvent, (int)lparam, obj,
							lstObj,GetAppCallBack()));
			break;
		}
		return 0;
	}

	/**
	 * Returns 80 when obj is not an ISource (null included), otherwise calls CallSource on it and
	 * returns 90; OnNotify discards this result.
	 */
	public int CallSource(int nMsgEvent, long param, Object obj,List<Object> lstObj) {
		if (!(obj instanceof ISource)) {
			Log.e(TAG, "SourceHandlerCenter Param error");
			return 80;
		} else {
			Log.v(TAG, "SourceHandlerCenter Init source");
			((ISource) obj).CallSource();
			return 90;
		}
	}

	/**
	 * Source notifications are accepted and ignored.
	 */
	@Override
	public int OnNotify(ISource src) {
		return 0;
	}
}
