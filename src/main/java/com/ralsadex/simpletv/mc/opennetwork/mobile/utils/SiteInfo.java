/*
 * Describes a site by name, URL and icon, plus a visit count that callers set.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

/** 网站信息类
 *	
 */
public class SiteInfo {
	
	private String mName;
	private String mUrl;
	private int mIconResId;
	private int mVisitCount = 0;
	private String mIconURL;
	
	/**
	 * Each constructor sets one form of icon: this one leaves mIconURL null, and the other leaves
	 * mIconResId at 0.
	 */
	public SiteInfo(String name, String url, int IconId) {
		mName = name;
		mUrl = url;
		mIconResId = IconId;
	}
	
	public SiteInfo(String name, String url, String IconURL) {
		mName = name;
		mUrl = url;
		mIconURL = IconURL;
	}
	
	public String getName() {
		return mName;
	}
	public String getURL() {
		return mUrl;
	}
	public int getIconResId() {
		return mIconResId;
	}
	public int getVisitCount() {
		return mVisitCount;
	}
	public void setVisitCount(int cnt) {
		mVisitCount = cnt;
	}
}
