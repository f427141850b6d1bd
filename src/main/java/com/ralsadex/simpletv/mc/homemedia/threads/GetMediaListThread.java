/*
 * Builds a list of audio or video entries for one device and reports it through INotify, returning
 * an empty string from call. For message 10007 the UI id doubles as the media type (1 audio, 2
 * video), and the object argument, an Integer, serves as the device type. Device types 0 and 1
 * scan a local directory named by the first data entry and keep files whose path ends with a known
 * extension. Any other device type asks the application's home media list for a page of entries
 * and keeps only those flagged as items.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.util.Log;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.utils.MediaFileAndDirctoryUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetMediaListThread implements Callable<Object> {

	private String TAG = GetMediaListThread.class.getName();
	private int mMessageType;
	private INotify mINotify;
	private Object mObj;
	private int mUiID;
	private List<Object> mediaList;
	private List<Object> nDate;

	private MediaFileAndDirctoryUtil dirUtil;
	private List<Video> allVideoList;
	private List<Music> allMusicList;
	private List<msi_mediainfo> shareaudiolist;

	public GetMediaListThread() {
		mediaList = new ArrayList<Object>();
		shareaudiolist = new ArrayList<msi_mediainfo>();
	}

	public GetMediaListThread(int messageType, int uiId, Object obj,
			List<Object> mDate, INotify iNotify) {
		mediaList = new ArrayList<Object>();
		shareaudiolist = new ArrayList<msi_mediainfo>();
		mMessageType = messageType;
		mObj = obj;
		mINotify = iNotify;
		mUiID = uiId;
		nDate = mDate;
	}

	@Override
	public Object call() throws Exception {
		switch (mMessageType) {
		case 10007:
			mediaList.clear();
			mediaList = getMediaList(mUiID, (Integer) mObj, nDate);
			// An empty result, including any media type other than 1 or 2, sends 10009 with no
			// list. Otherwise 10008 carries the UI id, the device type and the entries.
			if (mediaList.size() != 0) {
				mINotify.OnNotify(10008,
						mUiID, mObj, mediaList);
			} else {
				mINotify.OnNotify(10009, 0,
						Integer.valueOf(0), null);
			}
			break;
		}
		return "";
	}

	/**
	 * The returned list is the mediaList field itself, not a copy, so a later call on the same
	 * object clears and refills what an earlier caller received.
	 */
	public List<Object> getMediaList(int nMediaType, int nDeviceType,
			List<Object> nData) {

		mediaList.clear();
		shareaudiolist.clear();
		Log.i(TAG, "  ====threads====  nMediatType: " + nMediaType
				+ "  nDeviceType: " + nDeviceType);
		// media type 1: audio, 2: video; device type 0 or 1: local files
		if (nMediaType == 1) {
			if (nDeviceType == 0 || nDeviceType == 1) {
				Log.d("lgb", "88888888888888->" + nData.get(0).toString());
				dirUtil = new MediaFileAndDirctoryUtil(nData.get(0).toString());
				allMusicList = MSIApplication.getInstance().getAllMusicList();
				File[] files = dirUtil.getFiles().toArray(new File[0]);
				int fileCount = files.length;
				for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
					File tempFile = files[fileIndex];
					Log.d("zjj", "file name:" + tempFile.getName());
					int len = MediaFileAndDirctoryUtil.EXTENSION_MUSIC.length;

					// Extensions are tested in array order against the absolute path and the first
					// match wins, so each file is added at most once.
					for (int i = 0; i < len; ++i) {
						if (new StringBuilder(String.valueOf(tempFile
								.getAbsolutePath())).toString().endsWith(
								MediaFileAndDirctoryUtil.EXTENSION_MUSIC[i])) {
							Music music = new Music();
							// The name is cut one character before where the extension starts; for
							// a file "song.mp3" matched by an entry "mp3", index is 5 and the name
							// becomes "song".
							int index = tempFile.getName().lastIndexOf(
									MediaFileAndDirctoryUtil.EXTENSION_MUSIC[i]);
							music.setName(tempFile.getName().substring(0,
									index - 1));
							music.setPath(tempFile.getAbsolutePath());
							music.setType(1);
							music.setDisplayName(tempFile.getName());
							mediaList.add(music);
							break;
						}
					}
				}
			} else {
				Log.d("zjj",
						"start" + nData.get(3).toString() + "   count:"
								+ nData.get(4).toString());
				// Remote paging reads nData entries 3 and 4 as decimal start index and count; text
				// that is not a number throws NumberFormatException out of call. Entries 1 and 2
				// are passed through as strings.
				int startindex = Integer.parseInt(nData.get(3).toString());
				int count = Integer.parseInt(nData.get(4).toString());
				Log.d("zjj", "start:" + startindex + "   count:" + count);
				shareaudiolist = MSIApplication
						.getInstance()
						.getHomemedialist()
						.getMediaFileList(nMediaType,
								nData.get(1).toString(),
								nData.get(2).toString().toString(), startindex,
								count);

				// keep only entries that are items
				if (shareaudiolist != null) {
					// Removing at i shifts the next element into i, so the index advances only
					// when the entry is kept. For flags [1,0,0,1] the loop removes the two middle
					// entries and ends with two.
					for (int i = 0; i < shareaudiolist.size();) {
						if (shareaudiolist.get(i).isItem() == 0) {
							shareaudiolist.remove(i);
							continue;
						}
						i++;
					}

				}
				// If getMediaFileList returned null, nothing is added.
				if (shareaudiolist != null) {
					mediaList.addAll(shareaudiolist);
				}
			}

		} else if (nMediaType == 2) {
			if (nDeviceType == 0 || nDeviceType == 1) {
				dirUtil = new MediaFileAndDirctoryUtil(nData.get(0).toString());
				allVideoList = MSIApplication.getInstance().getAllVideoList();

				if (allVideoList != null) {
					for (Video temp : allVideoList) {
						Log.i("lgb", "===========22222222" + temp.getPath());
					}
				}
				// Unlike the audio branch, the video scan runs only when the application's video
				// list is non-null; otherwise the result stays empty.
				if (allVideoList != null) {
					File[] files = dirUtil.getFiles().toArray(new File[0]);
					int fileCount = files.length;

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						File tempFile = files[fileIndex];

						int len = MediaFileAndDirctoryUtil.EXTENSION_VIDEO.length;
						for (int i = 0; i < len; ++i) {
							if (new StringBuilder(String.valueOf(tempFile
									.getAbsolutePath())).toString()
									.endsWith(
											MediaFileAndDirctoryUtil.EXTENSION_VIDEO[i])) {
								Video video = new Video();
								int index = tempFile.getName().lastIndexOf(
										MediaFileAndDirctoryUtil.EXTENSION_VIDEO[i]);
								video.setName(tempFile.getName().substring(0,
										index - 1));
								video.setPath(tempFile.getAbsolutePath());
								video.setType(1);
								video.setDisplayName(tempFile.getName());
								mediaList.add(video);
								break;
							}
						}
					}
				}
			} else {
				Log.d("zjj",
						"start" + nData.get(3).toString() + "   count:"
								+ nData.get(4).toString());
				int startindex = Integer.parseInt(nData.get(3).toString());
				int count = Integer.parseInt(nData.get(4).toString());
				Log.d("zjj", "start:" + startindex + "   count:" + count);
				shareaudiolist = MSIApplication
						.getInstance()
						.getHomemedialist()
						.getMediaFileList(nMediaType,
								nData.get(1).toString(),
								nData.get(2).toString().toString(), startindex,
								count);
				// keep only entries that are items
				if (shareaudiolist != null) {
					for (int i = 0; i < shareaudiolist.size();) {
						if (shareaudiolist.get(i).isItem() == 0) {
							shareaudiolist.remove(i);
							continue;
						}
						i++;
					}

				}
				if (shareaudiolist != null) {
					mediaList.addAll(shareaudiolist);
				}
			}
		}
		return mediaList;
	}
}
