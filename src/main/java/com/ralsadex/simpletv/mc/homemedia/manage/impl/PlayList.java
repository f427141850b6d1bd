/*
 * Declares the local playlist operations that PlayListService forwards to: the current path's
 * music list, guess-you-love entries, named playlists addressed by int id, and playlist items
 * addressed by URL. The signatures mirror MusicPlayList but throw no RemoteException.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.List;

public interface PlayList {
	/**
	 * get the currentplaylist
	 */
	public List<Music> getCurrpathmusicplaylist();
	public List<GuessYouLoveMusic> getGuessYouLoveFromDb();
	public List<SharePlayList> list_playlist();

	public void add_playlist(String listname);

	public void delete_playlist(int listid);

	public void rename_playlist(int listid, String newname);

	public List<ShareMusic> list_playlistitem(int listid);
	public void add_playlistitem(ShareMusic item);

	public void delete_playlistitem(String itemurl);

	public void rename_playlistitem(String url, String newname);

}
