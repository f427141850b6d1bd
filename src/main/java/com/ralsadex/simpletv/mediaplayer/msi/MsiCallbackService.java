/*
 * Connects a remote media service to the local player. Once started, it binds to that service and
 * registers an msi_playercallback stub, whose play, pause, stop, seek, volume and mute commands it
 * carries out. When no player control is set, or a new item must start, play launches an audio,
 * video or image activity by intent with the stored URI; a paused player with an unchanged URI is
 * resumed instead. A local client that binds with MSI_CALLBACK_BINDER sets mCallbackControl, which
 * transport commands and state or time queries use. Volume is converted between a 0 to 100
 * percentage and the music stream's range read in onCreate.
 */
package com.ralsadex.simpletv.mediaplayer.msi;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.HomeMediaService.msi_playercallback;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.IMsiCallbackPlayerControl;
import com.ralsadex.simpletv.mediaplayer.interfc.RemotePlayerControl;
import com.ralsadex.simpletv.mediaplayer.util.MsiUtil;

import java.sql.Time;

public class MsiCallbackService extends Service {
	private String TAG = "SimpleTV-MediaPlayer-MsiCallbackService";
	public static final String MSI_START = "com.ralsadex.simpletv.msicallbackservice.start";
	public static final String MSI_CALLBACK_BINDER = "com.ralsadex.simpletv.callback.binder";
	public static final String MSI_CALLBACK_VIDEO_PLAY_ACTION = "com.ralsadex.simpletv.msi.callback.video.player";
	public static final String MSI_CALLBACK_AUDIO_PLAY_ACTION = "com.ralsadex.simpletv.msi.callback.audio.player";
	public static final String MSI_CALLBACK_IMAGE_PLAY_ACTION = "com.ralsadex.simpletv.msi.callback.image.player";
	public static final String MSI_INTENT_URL = "com.ralsadex.simpletv.msi.url";
	private msi_media remoteService = null;
	/**
	 * Set through CallbackBinder and null until a client sets it; every use in the stub checks for
	 * null first.
	 */
	private IMediaPlayerControl mCallbackControl;
	/**
	 * Mirrors the last setmute request; getmute reports this flag rather than asking AudioManager.
	 */
	private boolean m_ismute = false;
	private AudioManager m_audiomanager;
	private int m_currmediavolume;
	/**
	 * Read once in onCreate; setplayvolume multiplies by it and getplayvolume divides by it, so it
	 * must be set before any volume callback arrives.
	 */
	private int m_maxmediavolume;
	/**
	 * Handed out by onBind only for the MSI_CALLBACK_BINDER action.
	 */
	private final IBinder mCallbackBinder = new CallbackBinder();

	private class CallbackBinder extends Binder implements
			IMsiCallbackPlayerControl {

		@Override
		public void setCallbackPlayerControl(IMediaPlayerControl mcallbackcontol) {
			// Replaces any earlier control; with null, play can no longer resume and always
			// launches an activity.
			mCallbackControl = mcallbackcontol;
		}

	}

	/**
	 * Registered with the remote service on connection; mUri and urlchange persist across its
	 * calls.
	 */
	private msi_playercallback mCallback = new msi_playercallback.Stub() {
		private String mUri = "";
		// Set when setplayuri receives a URI different from the stored one and cleared when play
		// launches an activity, so a paused player is resumed only for the same URI.
		private boolean urlchange = false;

		@Override
		public boolean stop() throws RemoteException {
			Log.i(TAG, "stop");
			if (mCallbackControl != null) {
				Log.i(TAG, "before stop");
				mCallbackControl.stop();
			}
			// Closes the current playback activity as well, even when no control has been
			// registered.
			if (MsiUtil.m_currentactivity != null
					&& !MsiUtil.m_currentactivity.isFinishing()) {
				MsiUtil.m_currentactivity.finish();
			}

			return true;
		}

		@Override
		public boolean seek(String time) throws RemoteException {
			Log.i(TAG, "seek" + time);
			// intForTime gives milliseconds, e.g. "00:01:30" becomes 90000; a string Time.valueOf
			// rejects becomes 0, seeking to the start.
			int itime = intForTime(time);
			Log.i(TAG, "seek time : " + time + ",time:" + itime);
			if (mCallbackControl != null) {
				mCallbackControl.seekTo(itime);
			}
			return true;
		}

		@Override
		public boolean setplayuri(String uri) throws RemoteException {
			// An equal URI leaves urlchange as it was, so a change not yet consumed by play still
			// counts.
			if (!mUri.equals(uri)) {
				urlchange = true;
			}
			mUri = uri;
			Log.i(TAG, "setplayuri" + mUri);
			return true;
		}

		@Override
		public boolean setplayvolume(int progress) throws RemoteException {
			int volume;
			// Rounds any fractional step up: with a maximum of 15, progress 50 gives 750 with
			// remainder 50, so 7 + 1 = 8, while progress 40 gives exactly 6.
			if (m_maxmediavolume * progress % 100 != 0) {
				volume = m_maxmediavolume * progress / 100 + 1;
			} else {
				volume = m_maxmediavolume * progress / 100;
			}
			Log.d(TAG, "media volume is " + volume);
			m_audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
					0);
			return true;
		}

		@Override
		public boolean pause() throws RemoteException {
			Log.i(TAG, "pause");
			if (mCallbackControl != null) {
				mCallbackControl.pause();
			}

			return true;
		}

		@Override
		public boolean play(String metadata) throws RemoteException {
			Log.i(TAG, "play");
			// Without a control there is nothing to resume, so the metadata alone picks the
			// activity to launch.
			if (mCallbackControl == null) {
				Log.i(TAG, "mCallbackControl == null");
				urlchange = false;
				if (metadata.equals(RemotePlayerControl.AUDIO_MEDIATYPE)) {
					startAudio();
				} else if (metadata.equals(RemotePlayerControl.VIDEO_MEDIATYPE)) {
					startVideo();
				} else if (metadata.equals(RemotePlayerControl.IMAGE_MEDIATYPE)) {
					startImage();
				} else {

					// For iPhone
					if (mUri.endsWith("mp3")) {
						Log.i(TAG, "iphone mp3");
						startAudio();
					} else if (mUri.endsWith("mp4") || mUri.endsWith("3gp")
							|| mUri.endsWith("avi") || mUri.endsWith("rmvb")) {
						Log.i(TAG, "iphone mp4 3gp avi rmvb");
						startVideo();
					} else if (mUri.endsWith("jpg")) {
						Log.i(TAG, "iphone jpg");
						startImage();
					}
				}
			} else {
				Log.i(TAG, "mCallbackControl != null");
				int curstate = mCallbackControl.getState();
				Log.i(TAG, "mCallbackControl.getState():" + curstate);
				// state:
				// 0-idle/stop,1-prepare,2-prepared,3-play,4-pause,5-complete,-1-error
				if (curstate == 4 && !urlchange) {
					Log.i(TAG, "pause ----> play");
					mCallbackControl.resume();
				} else {
					Log.e(TAG, "start new play");
					urlchange = false;
					if (metadata.equals(RemotePlayerControl.AUDIO_MEDIATYPE)) {
						startAudio();
					} else if (metadata
							.equals(RemotePlayerControl.VIDEO_MEDIATYPE)) {
						startVideo();
					} else if (metadata
							.equals(RemotePlayerControl.IMAGE_MEDIATYPE)) {
						startImage();
					} else {

						// Same suffix fallback as the branch without a control.
						if (mUri.endsWith("mp3")) {
							startAudio();
						} else if (mUri.endsWith("mp4") || mUri.endsWith("3gp")
								|| mUri.endsWith("avi") || mUri.endsWith("avi")
								|| mUri.endsWith("rmvb")) {
							startVideo();
						} else if (mUri.endsWith("jpg")) {
							startImage();
						}
					}

				}
			}
			return true;
		}

		@Override
		public String getTransportInfo() throws RemoteException {
			Log.e(TAG, "before GetTransportInfo!!!!!!!!!!!!!!!");
			// Maps -1, 0, 5 and unknown values to STOPPED, 1 and 2 to TRANSITIONING, 3 to PLAYING
			// and 4 to PAUSED, matching the numbering in the comment in play.
			String state = RemotePlayerControl.STOP_PLAYSTATE;
			if (mCallbackControl == null) {
				state = RemotePlayerControl.STOP_PLAYSTATE;
			} else {
				Log.i(TAG, "before GetTransportInfo");
				int curstate = mCallbackControl.getState();
				switch (curstate) {
				case -1:
					state = RemotePlayerControl.STOP_PLAYSTATE;
					break;
				case 0:
					state = RemotePlayerControl.STOP_PLAYSTATE;
					break;
				case 1:
					state = RemotePlayerControl.TRANSITIONING_PLAYSTATE;
					break;
				case 2:
					state = RemotePlayerControl.TRANSITIONING_PLAYSTATE;
					break;
				case 3:
					state = RemotePlayerControl.PLAYING_PLAYSTATE;
					break;
				case 4:
					state = RemotePlayerControl.PAUSE_PLAYSTATE;
					break;
				case 5:
					state = RemotePlayerControl.STOP_PLAYSTATE;
					break;
				default:
					state = RemotePlayerControl.STOP_PLAYSTATE;
					break;
				}
			}
			return state;

		}

		@Override
		public String getplaycurtime() throws RemoteException {
			// Without a control this gives "00:00"; otherwise stringForTime gives hours too, e.g.
			// 3725000 ms becomes "01:02:05".
			String strcurtime = "00:00";
			if (mCallbackControl == null) {
				strcurtime = "00:00";
			} else {
				int curtime = mCallbackControl.getCurrentPosition();
				strcurtime = stringForTime(curtime);
				Log.i(TAG, "pos:" + curtime + ",currenttime:" + strcurtime);
			}
			return strcurtime;
		}

		@Override
		public int getplayvolume() throws RemoteException {
			// Truncates to a percentage: stream level 8 of 15 gives 800 / 15 = 53, which
			// setplayvolume maps back to 8 by rounding up.
			m_currmediavolume = m_audiomanager
					.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
					/ m_maxmediavolume;
			Log.d(TAG, "m_currmediavolume is " + m_currmediavolume);
			return m_currmediavolume;
		}

		@Override
		public String getplayduration() throws RemoteException {
			String strendtime = "00:00";
			if (mCallbackControl == null) {
				strendtime = "00:00";
			} else {
				int dur = mCallbackControl.getDuration();
				strendtime = stringForTime(dur);
				Log.i(TAG, "dur:" + dur + ",endtime:" + strendtime);
			}
			return strendtime;
		}

		@Override
		public boolean getmute() throws RemoteException {
			// Mute changes made outside setmute are not reflected here.
			return m_ismute;
		}

		@Override
		public boolean setmute(boolean ismute) throws RemoteException {
			m_ismute = ismute;
			m_audiomanager.setStreamMute(AudioManager.STREAM_MUSIC, ismute);
			return true;
		}

		private void startAudio() {
			Log.i(TAG, "start audio activity");
			// The URL travels under MSI_INTENT_URL; FLAG_ACTIVITY_NEW_TASK is needed because the
			// activity is started from a Service context.
			Intent intent = new Intent(MSI_CALLBACK_AUDIO_PLAY_ACTION);
			intent.putExtra(MSI_INTENT_URL, mUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		private void startVideo() {
			Log.i(TAG, "start video activity");
			Intent intent = new Intent(MSI_CALLBACK_VIDEO_PLAY_ACTION);
			intent.putExtra(MSI_INTENT_URL, mUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		private void startImage() {
			Log.i(TAG, "start image activity");
			Intent intent = new Intent(MSI_CALLBACK_IMAGE_PLAY_ACTION);
			intent.putExtra(MSI_INTENT_URL, mUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	/**
	 * Parses "hh:mm:ss" with Time.valueOf and converts it to milliseconds; null or unparsable
	 * input yields 0.
	 */
	private int intForTime(String timeStr) {
		int timeInt = 0;
		if (timeStr != null) {
			try {
				Time time = Time.valueOf(timeStr);
				timeInt = time.getHours() * 3600 + time.getMinutes() * 60
						+ time.getSeconds();
				timeInt *= 1000;
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "intForTime throw IllegalArgumentException,stime:"
						+ timeStr);
			}

		}
		return timeInt;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds; hours are not wrapped, so long
	 * durations show more than 23 hours.
	 */
	private String stringForTime(int timeMs) {
		int seconds = timeMs / 1000;
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;
		int secs = seconds % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, secs);
	}

	private ServiceConnection remoteConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			remoteService = msi_media.Stub.asInterface(service);
			Log.i(TAG, "remote Service connection called");
			try {
				// Registration failure is only printed, leaving the connection bound but the stub
				// unregistered.
				remoteService.registerCallback(mCallback);
				Log.i(TAG, "registerCallback success");
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "remote Service disconnection called");
			try {
				// If unregistering throws, remoteService is not cleared.
				remoteService.unregisterCallback(mCallback);
				remoteService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

	};

	private void InitAudioData() {
		m_audiomanager = (AudioManager) this.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		m_maxmediavolume = m_audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "MsiCallbackService onCreate");
		// Must run before any volume callback, since those use m_audiomanager and
		// m_maxmediavolume.
		InitAudioData();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "MsiCallbackService onStart");
		// Binding happens per start command, reusing the same ServiceConnection each time.
		bindServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "MsiCallbackService onBind");
		String action = intent.getAction();
		IBinder binder = null;
		// Any other action returns null, so that bind gets no binder.
		if (action != null && action.equals(MSI_CALLBACK_BINDER)) {
			Log.i(TAG, "com.ralsadex.simpletv.callback.binderbind success");
			binder = mCallbackBinder;
		} else {
			Log.i(TAG, "bind fail");
		}
		return binder;
	}

	@Override
	public void onDestroy() {
		unbindServices();
		super.onDestroy();
	}

	private void bindServices() {
		Intent remoteservice_intent = new Intent();
		// Implicit bind by action to the home media service, whose binder becomes remoteService.
		remoteservice_intent.setAction("com.HomeMediaService.action");
		bindService(remoteservice_intent, remoteConnection,
				Context.BIND_AUTO_CREATE);
	}

	private void unbindServices() {
		unbindService(remoteConnection);
	}
}
