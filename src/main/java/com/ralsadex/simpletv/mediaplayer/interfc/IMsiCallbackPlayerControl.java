/*
 * Lets a bound client hand over the player control that remote commands drive.
 */
package com.ralsadex.simpletv.mediaplayer.interfc;

public interface IMsiCallbackPlayerControl {
	public void setCallbackPlayerControl(IMediaPlayerControl mcallbackcontol);
}
