/*
 * Declares storage operations for guess-you-love music: add one entry, read all entries back, and
 * delete every entry.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import com.ralsadex.simpletv.mc.homemedia.datastruct.GuessYouLoveMusic;

import java.util.List;

public interface GuessYouLove {
	/**
	 * 向猜你喜欢中添加新的数据
	 */
	public void insertMusicToGuess(GuessYouLoveMusic music);
	public List<GuessYouLoveMusic> getGuessYouLoveFromDb();
	/**
	 * 删除猜你喜欢的所有数据
	 */
	public void deleteGuessMusic();
}
