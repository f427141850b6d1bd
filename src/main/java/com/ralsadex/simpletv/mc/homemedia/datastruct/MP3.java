/*
 * Stores metadata for one track (artist, title, album, album title, size, year, release year and
 * comment) through plain accessors, and joins all of it in toString.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

public class MP3 {
	private String mComment;
	/**
	 * Artist, album and album title start as empty strings, while title, comment, year and release
	 * year start null, so toString prints "null" for those last four until they are set.
	 */
	private String mArtist = "";
	private String mTitle;
	private String mAlbum = "";
	private String mAlbumTitle = "";
	/**
	 * An int defaulting to 0, stored exactly as given by setSize.
	 */
	private int mSize;
	private String mYear;
	
	private String mYearReleased;

	public MP3() {
		super();
	}
	
	public String getAlbum() {
		return mAlbum;
	}
	public void setAlbum(String album) {
		this.mAlbum = album;
	}
	public String getAlbumTitle() {
		return mAlbumTitle;
	}
	public void setAlbumTitle(String albumTitle) {
		this.mAlbumTitle = albumTitle;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		this.mSize = size;
	}

	public String getYear() {
		return mYear;
	}

	public void setYear(String year) {
		this.mYear = year;
	}

	public String getYearReleased() {
		return mYearReleased;
	}

	public void setYearReleased(String yearReleased) {
		this.mYearReleased = yearReleased;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String comment) {
		this.mComment = comment;
	}

	public String getArtist() {
		return mArtist;
	}

	public void setArtist(String artist) {
		this.mArtist = artist;
	}
	
	@Override
	public String toString() {
		return 
	"  Artist : "+getArtist()
			+" AlbumTitle:  " + getAlbumTitle() + " Title: " + getTitle() + " Album :"
				+ getAlbum() + "  Size: " + getSize() + "  Year : " + getYear()
				+ " YearReleased : " + getYearReleased() + " Comment :  "
				+ getComment();
	}

}
