/*
 * Declares storage for one pre-play music record: insert it, read it back as a single object, and
 * delete it.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import com.ralsadex.simpletv.mc.homemedia.datastruct.PrePlayMusic;

public interface PrePlay {
	/**
	 * 删除预播放中的数据
	 */
	public void deletePrePlayMusic();
	/**
	 * 插入预播放的数据
	 * @param prePlayMusic
	 */
	public void insetPrePlayMusic(PrePlayMusic prePlayMusic);
	/**
	 * 得到预播放的数据
	 */
	public PrePlayMusic getPrePlayMusic();
}
