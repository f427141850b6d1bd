/*
 * Extends Media with image-folder details: a single Image, creation time, parent id, uuid, device
 * name and two flags. All values pass through plain accessors unchanged.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

public class ImageFolderInfo extends Media {

	private Image smallImgs;

	private String createTime;
	private String parentId;
	private String uuid;
	private String deviceName;
	/**
	 * Can only become true, through setOtherFlag; this class offers no way to clear it back to
	 * false.
	 */
	private boolean isOther = false;

	/**
	 * Starts false and can be set either way by setChildIsFolder.
	 */
	private boolean childIsFolder = false;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public boolean isChildIsFolder() {
		return childIsFolder;
	}

	public void setChildIsFolder(boolean childIsFolder) {
		this.childIsFolder = childIsFolder;
	}

	public Image getSmallImgs() {
		return smallImgs;
	}

	public void setSmallImgs(Image smallImgs) {
		this.smallImgs = smallImgs;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setUuid(String Uuid) {
		this.uuid = Uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isOtherFolder() {
		return isOther;
	}

	public void setOtherFlag() {
		isOther = true;
	}
}
