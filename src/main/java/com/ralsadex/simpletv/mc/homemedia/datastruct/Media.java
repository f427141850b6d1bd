package com.ralsadex.simpletv.mc.homemedia.datastruct;

/**
 * One entry of a media list: its name, path and type (0 folder, 1 file, 2 shared image), plus the
 * file name to show.
 */
public class Media {
	private String name;
	private String path;
	/**
	 * The type is 0 for a folder, 1 for a file and 2 for a shared image. It defaults to 0, so an
	 * unset entry reads as a folder.
	 */
	private int type;
	private String displayName;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
