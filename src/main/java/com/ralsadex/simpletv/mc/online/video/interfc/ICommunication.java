/*
 * Lets a caller hand over a video category id, passed as a string.
 */
package com.ralsadex.simpletv.mc.online.video.interfc;

public interface ICommunication {
	public void SetVideoCategoryID(String id);
}
