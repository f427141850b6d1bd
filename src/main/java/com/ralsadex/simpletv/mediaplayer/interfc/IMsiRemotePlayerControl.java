/*
 * Supplies a RemotePlayerControl to whoever holds this interface.
 */
package com.ralsadex.simpletv.mediaplayer.interfc;

public interface IMsiRemotePlayerControl {
	public RemotePlayerControl getRomotePlayerControl();
}
