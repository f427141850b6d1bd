/*
 * Fetches the device list or a folder's contents from a DeviceDirectoryData source on a worker and
 * reports each result through INotify. The call's own return value is always an empty string. The
 * message type given to the constructor selects the work: 10001 lists devices and replies 10002.
 * 10004 and 10016 both list the children of the given folder for the given media type and reply
 * 10005 and 10017 respectively.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.ui.api.DeviceDirectoryData;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetDeviceDirectoryThread implements Callable<Object> {

	private String TAG = GetDeviceDirectoryThread.class.getName();
	private int mMessageType;
	private INotify mINotify;
	private List<Object> deviceList;
	private DeviceDirectoryData mDeviceDirectoryData;
	private Folder curFolder;
	private Object mObj;
	private int mUiID;
	private int mediaType;
	private boolean isgetFolder;

	public GetDeviceDirectoryThread(int messageType, int mMediaType,
			Object obj, Object obj2, INotify iNotify) {
		deviceList = new ArrayList<Object>();
		isgetFolder = false;
		mMessageType = messageType;
		mINotify = iNotify;
		mediaType = mMediaType;
		mDeviceDirectoryData = (DeviceDirectoryData) obj;
		curFolder = (Folder) obj2;
	}

	@Override
	public Object call() throws Exception {

		Log.i(TAG, "  this OnNotify 33333333333 ------------");
		List<Object> listFolder;
		switch (mMessageType) {
		case 10001:
			deviceList.clear();
			deviceList = getDeviceList();
			if (deviceList != null) {
				Log.e(TAG, "share device is not null");
				mINotify.OnNotify(10002, 0,
						0, deviceList);
			}
			break;
		case 10004:
			listFolder = getDirectoryList();
			mINotify.OnNotify(10005, 0,
					Integer.valueOf(0), listFolder);
			break;
		case 10016:
			listFolder = getDirectoryList();
			mINotify.OnNotify(
					10017, 0,
					Integer.valueOf(0), listFolder);
			break;
		// Any other message type sends no notification.
		default:
			break;
		}
		return "";
	}

	public List<Object> getDirectoryList() {
		List<Object> listObj = new ArrayList<Object>();
		List<Folder> listFolder = mDeviceDirectoryData.getDirectoryList(
				mediaType, curFolder);
		// Copies element by element because a List<Folder> cannot be passed where a List<Object>
		// is expected in Java generics.
		for (int i = 0; i < listFolder.size(); i++) {
			listObj.add(listFolder.get(i));
		}
		return listObj;
	}

	public List<Object> getDeviceList() {
		List<Folder> device = mDeviceDirectoryData.getDeviceList();
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < device.size(); i++) {
			list.add(device.get(i));
		}
		return list;
	}
}
