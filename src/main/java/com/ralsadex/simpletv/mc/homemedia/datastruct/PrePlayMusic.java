/*
 * Holds one track's name, author, path, total time, a pause value and a pause point, set and read
 * through accessors. Name and author go through AppUtil.getOperator on set; the rest are stored
 * unchanged.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;

public class PrePlayMusic {
	private String musicName;
	private String musicAuthor;
	private String musicPath;
	private String musicTotaltime;
	/**
	 * Stored as given with no range check; defaults to 0 until set.
	 */
	private int music_pause;
	private String music_pause_point;
	

	
	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		// The stored value is what getOperator returns, so getMusicName may not return the exact
		// string passed in.
		this.musicName = AppUtil.getOperator(musicName);
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getMusicAuthor() {
		return musicAuthor;
	}

	public void setMusicAuthor(String musicAuthor) {
		this.musicAuthor = AppUtil.getOperator(musicAuthor);
	}

	public String getMusicTotaltime() {
		return musicTotaltime;
	}

	public void setMusicTotaltime(String musicTotaltime) {
		this.musicTotaltime = musicTotaltime;
	}

	public int getMusic_pause() {
		return music_pause;
	}

	public void setMusic_pause(int music_pause) {
		this.music_pause = music_pause;
	}

	public String getMusic_pause_point() {
		return music_pause_point;
	}

	public void setMusic_pause_point(String music_pause_point) {
		this.music_pause_point = music_pause_point;
	}

	/**
	 * Lists every field except the pause point; unset strings print as null.
	 */
	@Override
	public String toString() {
		return 
			" MusicName:  " + getMusicName()
		+" MusicAuthor  :"+getMusicAuthor()
			+"  MusicPath: " +getMusicPath()
			+"  Music_pause :"+getMusic_pause()
			+"  MusicTotaltime : "+getMusicTotaltime();
	}
	
}
