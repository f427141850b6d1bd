/*
 * Remembers a Folder together with a page index and an item index, all set and read through plain
 * accessors with no range checks.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

/**
 * 历史文件夹，记录上次所在文件夹及其页码、条目位置。
 */
public class HistoryFolder {
	Folder mFodler;
	int pageIdx;
	int itemIdx;

	public Folder getMFodler() {
		return mFodler;
	}

	public void setMFodler(Folder mFodler) {
		this.mFodler = mFodler;
	}

	public int getPageIdx() {
		return pageIdx;
	}

	public void setPageIdx(int pageIdx) {
		this.pageIdx = pageIdx;
	}

	public int getItemIdx() {
		return itemIdx;
	}

	public void setItemIdx(int itemIdx) {
		this.itemIdx = itemIdx;
	}
}
