package com.ralsadex.simpletv.media;

/**
 * Extra facts kept with a downloaded portal video: media id, author, name and icon URL
 * (InterfacImp packs them into one string).
 */
public class MediaDownloadOthers {
	/**
	 * Each field stays null until its setter runs; nothing here checks the values.
	 */
	private String mediaId;
	private String auther;
	private String mediaName;
	private String iconUrl;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getAuther() {
		return auther;
	}

	public void setAuther(String auther) {
		this.auther = auther;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
