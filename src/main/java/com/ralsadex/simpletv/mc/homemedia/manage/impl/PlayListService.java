/*
 * Android service that exposes the playlist operations to clients through Binder. onCreate obtains
 * a PlayList from PlayListImpl.getInstance, onBind hands out the MusicPlayList.Stub, and each Stub
 * method logs its own name and passes its arguments and result through that PlayList unchanged.
 * Clients bind to the service and wrap the returned binder with MusicPlayList.Stub.asInterface.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.manage.PlayListImpl;

import java.util.List;

public class PlayListService extends Service {
	private String TAG = "PlayListService";
	private Context mContext;
	
	
	/**
	 * Set in onCreate; the system calls onCreate before onBind, so the stub's methods can rely on
	 * it being assigned.
	 */
	PlayList playList;

	// Binder implementation that forwards every call to playList
	private MusicPlayList.Stub ServiceImp = new MusicPlayList.Stub() {
		
		@Override
		public java.util.List<SharePlayList> list_playlist()
				throws RemoteException {
			Log.i(TAG, "in list_playlist");
			// Remote calls run on the process's binder threads, so these methods and the PlayList
			// behind them may be called concurrently.
			return playList.list_playlist();
		}

		@Override
		public void add_playlist(String listname) throws RemoteException {
			Log.i(TAG, "in add_playlist");
			playList.add_playlist(listname);
		}

		@Override
		public void delete_playlist(int listid) throws RemoteException {
			Log.i(TAG, "in delete_playlist");
			playList.delete_playlist(listid);
		}

		@Override
		public void rename_playlist(int listid, String newname)
				throws RemoteException {
			Log.i(TAG, "in rename_playlist");
			playList.rename_playlist(listid, newname);
		}

		@Override
		public java.util.List<ShareMusic> list_playlistitem(int listid)
				throws RemoteException {
			Log.i(TAG, "in list_playlistitem");
			return playList.list_playlistitem(listid);
		}

		@Override
		public void add_playlistitem(ShareMusic item) throws RemoteException {
			Log.i(TAG, "in add_playlistitem");
			// A null item sent by a client reaches PlayList as null.
			playList.add_playlistitem(item);
		}

		@Override
		public void delete_playlistitem(String itemurl) throws RemoteException {
			Log.i(TAG, "in delete_playlistitem");
			playList.delete_playlistitem(itemurl);
		}

		@Override
		public void rename_playlistitem(String url, String newname)
				throws RemoteException {
			Log.i(TAG, "in rename_playlistitem");
			playList.rename_playlistitem(url, newname);
		}

		@Override
		public java.util.List<Music> getCurrpathmusicplaylist()
				throws RemoteException {
			Log.i(TAG, "in getCurrpathmusicplaylist");
			return playList.getCurrpathmusicplaylist();
		}

		@Override
		public java.util.List<GuessYouLoveMusic> getGuessYouLoveFromDb()
				throws RemoteException {
			Log.i(TAG, "in getGuessYouLoveFromDb");
			return playList.getGuessYouLoveFromDb();
		}


	};

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "in PlayListService");
		// The same stub instance is returned for every bind, so all clients work on one PlayList.
		return ServiceImp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// The service itself is passed as the Context that PlayListImpl receives.
		playList = PlayListImpl.getInstance(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	

}
