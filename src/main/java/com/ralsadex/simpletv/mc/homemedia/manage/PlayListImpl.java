/*
 * Serves as the playlist front end: the current-folder music list comes from the application
 * object, whole-playlist calls go to ShareDevicePlayListImpl, and song-level calls go to
 * ShareDeviceMusicListImpl. Each call fetches the needed helper through its getInstance with this
 * object's context, so a helper is created on first use and shared after that. Nothing is kept
 * here apart from the context.
 */
package com.ralsadex.simpletv.mc.homemedia.manage;

import android.content.Context;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.PlayList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDeviceMusicList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareDevicePlayList;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.ShareMusic;
import com.ralsadex.simpletv.mc.homemedia.manage.impl.SharePlayList;

import java.util.List;

public class PlayListImpl implements PlayList {

	private String TAG = "PlayListImpl";

	/**
	 * Single instance handed out by getInstance. It is built on the first call with that call's
	 * context, and the context given in any later call is ignored.
	 */
	private static PlayListImpl mAppInfoMan = null;
	private Context mContext;

	public PlayListImpl(Context context) {
		this.mContext = context;
	} 

	public static PlayListImpl getInstance(Context context) {
		if (mAppInfoMan == null) {
			mAppInfoMan = new PlayListImpl(context);
		}
		return mAppInfoMan;
	}

	@Override
	public List<Music> getCurrpathmusicplaylist() {

		// Hands back the application's current-path list as it is, so a null from the application
		// is also null here.
		MSIApplication mHMApp = MSIApplication.getInstance();
		if (mHMApp.getCurrPathMusicPlaylist() == null) {
			return null;
		} else {
			return mHMApp.getCurrPathMusicPlaylist();
		}

	}

	@Override
	public List<GuessYouLoveMusic> getGuessYouLoveFromDb() {
		return null;
	}

	@Override
	public List<SharePlayList> list_playlist() {
		ShareDevicePlayList mHPOP = ShareDevicePlayListImpl.getInstance(this.mContext);
		// Passes the helper's result through unchanged, null included, with lists in the id order
		// the helper builds.
		if (mHPOP.getShareDevicePlayList() == null) {
			return null;
		} else {
			return mHPOP.getShareDevicePlayList();
		}
	}

	@Override
	public void add_playlist(String listname) {
		ShareDevicePlayList mHPOP = ShareDevicePlayListImpl.getInstance(this.mContext);
		mHPOP.addPlayList(listname);
	}

	@Override
	public void delete_playlist(int listid) {
		ShareDevicePlayList mHPOP = ShareDevicePlayListImpl.getInstance(this.mContext);
		mHPOP.deletePlayList(listid);
	}

	@Override
	public void rename_playlist(int listid, String newname) {
		ShareDevicePlayList mHPOP = ShareDevicePlayListImpl.getInstance(this.mContext);
		mHPOP.reNamePlayList(listid, newname);
	}

	@Override
	public List<ShareMusic> list_playlistitem(int listid) {

		ShareDeviceMusicList mHPOM = ShareDeviceMusicListImpl.getInstance(this.mContext);
		// Only rows of list listid that have a non-empty path come back, because of the filter in
		// ShareDeviceMusicListImpl.
		if (mHPOM.getShareMusicListItem(listid) == null) {
			return null;
		} else {
			return mHPOM.getShareMusicListItem(listid);
		}

	}

	@Override
	public void add_playlistitem(ShareMusic listitem) {
		ShareDeviceMusicList mHPOM = ShareDeviceMusicListImpl.getInstance(this.mContext);
		mHPOM.addPlayListItem(listitem);
	}

	@Override
	public void delete_playlistitem(String path) {
		ShareDeviceMusicList mHPOM = ShareDeviceMusicListImpl.getInstance(this.mContext);
		// Deletion matches on path, so the song is removed from every list that holds it, not just
		// from one list.
		mHPOM.deletePlayListItem(path);
	}

	@Override
	public void rename_playlistitem(String listitem, String newname) {
		ShareDeviceMusicList mHPOM = ShareDeviceMusicListImpl.getInstance(this.mContext);
		// listitem is the stored musicpath, and every row with that path receives the new name.
		mHPOM.reNamePlayListItem(listitem, newname);
	}
}
