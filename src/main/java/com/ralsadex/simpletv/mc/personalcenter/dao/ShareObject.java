/*
 * Holds the data of one share entry: the owner and type codes, the author's name, avatar bitmap
 * and avatar URL, the source, the text, the creation time, the display date, a media link, two ids
 * and three spare fields. It is a plain mutable holder with no checks. Each field has a getter and
 * setter pair, and toString gives a one-line summary for logging.
 */
package com.ralsadex.simpletv.mc.personalcenter.dao;

import android.graphics.Bitmap;

public class ShareObject {

	private int whoseShare;
	/**
	 * Starts at -1, while the other int fields start at 0.
	 */
	private int shareType = -1;
	private Bitmap profileImage;

	private String profileImageURL = "";
	private String userScreenName = "";
	private String from = "";
	private String showContent = "";
	private long createdAt = 0;
	/**
	 * This is the only String field that starts as null rather than empty, so toString prints
	 * mediaURL = null until it is set.
	 */
	private String mediaURL = null;
	private String showDate = "";
	private String mediaId = "";
	private String weiboId = "";
	private int backUp1 = 0;
	private String backUp2 = "";
	private String backUp3 = "";

	public int getWhoseShare() {
		return whoseShare;
	}

	public void setWhoseShare(int whoseShare) {
		this.whoseShare = whoseShare;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public Bitmap getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(Bitmap profileImage) {
		this.profileImage = profileImage;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public String getUserScreenName() {
		return userScreenName;
	}

	public void setUserScreenName(String userScreenName) {
		this.userScreenName = userScreenName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getShowContent() {
		return showContent;
	}

	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	/**
	 * The field is a primitive long. The getter boxes it, and setCreatedAt(null) throws
	 * NullPointerException when the value is unboxed.
	 */
	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public String getMediaURL() {
		return mediaURL;
	}

	public void setMediaURL(String mediaURL) {
		this.mediaURL = mediaURL;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public int getBackUp1() {
		return backUp1;
	}

	public void setBackUp1(int backUp1) {
		this.backUp1 = backUp1;
	}

	public String getBackUp2() {
		return backUp2;
	}

	public void setBackUp2(String backUp2) {
		this.backUp2 = backUp2;
	}

	public String getBackUp3() {
		return backUp3;
	}

	public void setBackUp3(String backUp3) {
		this.backUp3 = backUp3;
	}

	/**
	 * Includes only the name, date, source, text, creation time, the two URLs and mediaId. It
	 * leaves out the type, owner, bitmap, weiboId and spare fields, and it ends with a newline.
	 */
	public String toString() {
		return "userScreenName = " + userScreenName + " showDate = " + showDate
				+ " from= " + from + " showContent= " + showContent
				+ " createdAt = " + (new Long(createdAt)).toString()
				+ " profileImageURL = " + profileImageURL + " mediaURL = "
				+ mediaURL + " mediaId = " + mediaId + "\n";
	}
}
