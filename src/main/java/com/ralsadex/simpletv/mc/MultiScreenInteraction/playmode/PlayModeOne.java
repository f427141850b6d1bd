/*
 * Single-play mode: next and previous always return null and leave the selection index untouched.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;

public class PlayModeOne extends AbstractRemotePlaylist {

	private static final String TAG = "SimpleTV-MobileClient-PlayModeOne";

	@Override
	public String getNextMediaUrl(boolean is_auto_play) {
		return null;
	}

	@Override
	public String getPrevMediaUrl() {
		return null;
	}

}
