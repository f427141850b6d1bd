/*
 * Holds one folder entry as a plain mutable bean: its name, path, device type, child count,
 * several string identifiers, depth and two flags. Every field is set and read only through its
 * paired accessors, with no checks or derived values, so callers decide what each one holds.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

public class Folder {
	private String name;
	private String path;
	private int devType;
	/**
	 * Stored exactly as passed to setChildNum; nothing ties it to an actual list of children or
	 * checks that it is non-negative.
	 */
	private int childNum;
	private String uuID;
	private String parentID;
	private String fileID;
	private int fileDeep;
	private boolean existFile;
	private boolean childFileIsFolder;

	/**
	 * The two flags start false, the strings stay null and the ints stay 0 until a setter is
	 * called.
	 */
	public Folder() {
		super();
		existFile = false;
		childFileIsFolder = false;
	}

	public boolean isChildFileIsFolder() {
		return childFileIsFolder;
	}

	public void setChildFileIsFolder(boolean childFileIsFolder) {
		this.childFileIsFolder = childFileIsFolder;
	}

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

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public String getUuID() {
		return uuID;
	}

	public void setUuID(String uuID) {
		this.uuID = uuID;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public int getFileDeep() {
		return fileDeep;
	}

	public void setFileDeep(int fileDeep) {
		this.fileDeep = fileDeep;
	}

	public boolean isExistFile() {
		return existFile;
	}

	public void setExistFile(boolean existFile) {
		this.existFile = existFile;
	}

}
