/*
 * Single-track loop mode: next and previous leave the selection index where it is, and both return
 * the current track's URL from the base class, so the same item repeats.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;

public class PlayModeOneloop extends AbstractRemotePlaylist {
	private static final String TAG = "SimpleTV-MobileClient-PlayModeOneloop";
	@Override
	public String getNextMediaUrl(boolean is_auto_play) {
		return super.getCurrMediaUrl();		
	}

	@Override
	public String getPrevMediaUrl() {
		return super.getCurrMediaUrl();		
	}

}
