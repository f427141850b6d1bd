package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

/**
 * A folder that may be shared as a media server: isShared is its wanted state, isChanged tells
 * that the user flipped it since the list was read.
 */
public class ShareFile {
	private String name;
	private String path;
	public boolean isShared = false;
	/**
	 * Both flags start false: a folder stays unshared and unchanged until one of them is set.
	 */
	public boolean isChanged = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
