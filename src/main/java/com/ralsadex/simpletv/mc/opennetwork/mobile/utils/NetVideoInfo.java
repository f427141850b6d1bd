/*
 * Serializable holder for one video's name, its remote and local URL lists and a duration;
 * Html5VideoParser.Parse fills in the name and one remote URL.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetVideoInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -8808899325126686507L;
	
	private String VideoName;
	/**
	 * Both lists start empty rather than null, so callers can add through the getter at once. The
	 * setters replace a list with whatever is passed.
	 */
	private List<String> UrlList = new ArrayList<String>();
	private List<String> LocalUrlList = new ArrayList<String>();
	private int Duration = 0;

	public void setVideoName(String VideoName) {
		this.VideoName = VideoName;
	}
	public String getVideoName() {
		return VideoName;
	}
	public void setUrlList(List<String> UrlList) {
		this.UrlList = UrlList;
	}
	public List<String> getUrlList() {
		return UrlList;
	}
	public void setLocalUrlList(List<String> LocalUrlList) {
		this.LocalUrlList = LocalUrlList;
	}
	public List<String> getLocalUrlList() {
		return LocalUrlList;
	}
	public void setDuration(int Duration) {
		this.Duration = Duration;
	}
	public int getDuration() {
		return Duration;
	}
	@Override
	public String toString() {
		return "NetVideoInfo [VideoName=" + VideoName + ", UrlList=" + UrlList + ", LocalUrlList=" + LocalUrlList
				+ ", Duration=" + Duration + "]";
	}
}
