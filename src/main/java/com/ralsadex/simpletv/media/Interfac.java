/*
 * Declares a two-way conversion between a download-media record and one string.
 */
package com.ralsadex.simpletv.media;

public interface Interfac {

	public String  addOther(MediaDownloadOthers media);
	
	public MediaDownloadOthers getOther(String other);
}
