/*
 * Asks a remote msi_media service for a TV device's music playlists (18001) or for the files in
 * one playlist (18004), splits the returned text into entries and reports them through INotify.
 * nDate must hold the service, the device id and the type at indexes 0 to 2, plus the playlist id
 * at index 3 for 18004. Success sends 18002 or 18005 with the entries, and failure sends 18003 or
 * 18006 without them. Any other message type sends nothing.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.util.Log;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;

import java.util.ArrayList;
import java.util.List;

public class GetTvMusicPlayListThread extends Thread {

	private String TAG = "GetTvMusicPlayListThread";
	private int mMessageType;
	private INotify mINotify;
	private Object mObj;
	private int mUiID;
	private msi_media mRemoteService;
	private List<Object> mTvMusicListOrFile = new ArrayList<Object>();
	private String returnList = "@";
	private String playlistId;

	private String tvDeviceId;
	private String mType;
	private List<Object> nDate;

	public GetTvMusicPlayListThread(int messageType, int uiId, Object obj,
			List<Object> mDate, INotify iNotify) {
		mMessageType = messageType;
		mObj = obj;
		mINotify = iNotify;
		mUiID = uiId;
		nDate = mDate;
	}

	@Override
	public void run() {
		super.run();
		int msg = 0;

		switch (mMessageType) {
		case 18001:
			msg = getTvMusicListOrFile(18001);
			break;

		case 18004:
			msg = getTvMusicListOrFile(18004);
			break;
		}

		switch (msg) {

		case 18002:
			mINotify.OnNotify(
					18002,
					mUiID, null, mTvMusicListOrFile);
			break;
		case 18003:
			mINotify.OnNotify(
					18003, mUiID, null,
					null);
			break;

		case 18005:
			mINotify.OnNotify(
					18005,
					mUiID, null, mTvMusicListOrFile);
			break;
		case 18006:
			mINotify.OnNotify(
					18006, mUiID, null,
					null);
			break;
		}

	}

	public int getTvMusicListOrFile(int msg) {
		String list = null;
		int rMsg;
		mRemoteService = (msi_media) nDate.get(0);
		tvDeviceId = (String) nDate.get(1);
		mType = (String) nDate.get(2);

		try {
			if (msg == 18001) {

				list = mRemoteService.msi_transmitChannel(tvDeviceId, mType,
						null);
			} else if (msg == 18004) {
				playlistId = (String) nDate.get(3);
				Log.d(TAG, "playlistId is " + playlistId);

				list = mRemoteService.msi_transmitChannel(tvDeviceId, mType,
						playlistId);
			}
			// The "@" prefix joins the first segment, and split takes "|" literally because it is
			// escaped. For list "a|b|c" the parts are "@a", "b" and "c", and the loop from index 1
			// adds only "b" and "c".
			returnList = returnList + list;
			Log.d(TAG, "tvdevice is " + tvDeviceId);
			Log.d(TAG, "type is " + mType);
			Log.d(TAG, "returnList is " + returnList);
			if (list != null) {
				String[] playList = returnList.split("\\|");
				if (playList != null) {

					for (int i = 1; i < playList.length; i++) {

						Log.d(TAG, "playList " + i + "---->" + playList[i]);
						mTvMusicListOrFile.add(playList[i]);
					}
				
				} else {
					Log.e(TAG, "playList is null");
				}
			} else {
				Log.e(TAG, "return back playlist is null");
			}

		} catch (Exception e) {
			Log.e(TAG, "Exception is" + e.getMessage());
		}
		// A null reply, an exception before the reply arrives, or an empty reply (which leaves
		// returnList as "@") selects the failure code.
		if (list != null && !returnList.equals("@")) {
			switch (msg) {
			case 18001:
				rMsg = 18002;
				break;

			case 18004:
				rMsg = 18005;
				break;
			default:
				rMsg = 0;
			}
		} else {
			switch (msg) {
			case 18001:
				rMsg = 18003;
				break;

			case 18004:
				rMsg = 18006;
				break;
			default:
				rMsg = 0;
			}

		}

		return rMsg;
	}

}
