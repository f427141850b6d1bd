/*
 * Declares table storage for shared-list music: read all rows, clear the table, and insert one
 * music entry.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import com.ralsadex.simpletv.mc.homemedia.datastruct.SharedListMusic;

import java.util.List;

public interface SharedList {
	/**
	 * 读取数据 
	 */
	public List<SharedListMusic> readTable();
	/**
	 * 清空表中数据 
	 */
	public void clearTable();
	/**
	 * 将音乐添加到表中
	 */
	public void insertMusicToGuess(SharedListMusic music);
	
}
