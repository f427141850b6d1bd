/*
 * Events a player engine reports: track start, pause, stop, completion, errors, progress, info
 * codes, buffering and seek completion, registered through setplayenginecallback.
 */
package com.ralsadex.simpletv.mediaplayer.interfc;

public interface IPlayerEngineCallback {
	public void onTrackStop();

	public void onTrackStart();

	public void onTrackPause();

	public void onTrackError(int errorcode);

	public void onTrackCompleted();

	public void onTrackProgress(int progress);

	public void onTrackInfo(int code);

	public void onTrackBuffering(int percentage);

	public void onTrackSeekComplete();
}
