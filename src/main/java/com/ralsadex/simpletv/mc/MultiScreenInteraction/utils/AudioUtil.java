/*
 * Lazily creates and caches one microphone recorder and one playback track, both 16 kHz mono
 * 16-bit PCM. They are held in static fields, so every caller shares the same instances. Each
 * getter rebuilds its object when it is absent or uninitialized, and throws if the rebuild also
 * fails. Release clears the recorder so that the next getRecorder call creates a new one.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioUtil {
	private static final String TAG = "Recorder";

	private static final int MODE = AudioTrack.MODE_STREAM;
	private static final int RATE_IN_HZ = 16000;
	private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int SOURCE = MediaRecorder.AudioSource.MIC;
	private static final int CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO;
	private static final int CHANNEL_OUT = AudioFormat.CHANNEL_OUT_MONO;

	private static AudioRecord mAudioRecord;
	private static AudioTrack mAudioTrack;

	public static AudioRecord getRecorder() throws IllegalArgumentException {
		if (mAudioRecord == null || mAudioRecord.getState() == mAudioRecord.STATE_UNINITIALIZED) {
			// The buffer is twice the platform minimum for these settings. At 16000 Hz mono
			// 16-bit, one second of audio is 32000 bytes.
			int minBufferSize = AudioRecord.getMinBufferSize(RATE_IN_HZ, CHANNEL_IN, ENCODING);
			mAudioRecord = new AudioRecord(SOURCE, RATE_IN_HZ, CHANNEL_IN, ENCODING,
					minBufferSize * 2);
			Log.d(TAG, "create one audioRecord ,min buffer size is " + minBufferSize);
		}
		// Catches a freshly built recorder that still failed to initialize and reports it as
		// IllegalArgumentException instead of returning it.
		if (mAudioRecord.getState() != mAudioRecord.STATE_INITIALIZED) {
			throw new IllegalArgumentException("can'n get AudioRecord instance");
		}
		return mAudioRecord;
	}

	public static AudioTrack getTrack() throws IllegalArgumentException {
		if (mAudioTrack == null || mAudioTrack.getState() == mAudioTrack.STATE_UNINITIALIZED) {
			int bufferSize = AudioTrack.getMinBufferSize(RATE_IN_HZ, CHANNEL_OUT, ENCODING);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RATE_IN_HZ, CHANNEL_OUT,
					ENCODING, bufferSize * 2, AudioTrack.MODE_STREAM);
			Log.d(TAG, "create one audioTrack ,min buffer size is " + bufferSize);
		}
		if (mAudioTrack.getState() != mAudioTrack.STATE_INITIALIZED) {
			throw new IllegalArgumentException("can'n get AudioTrack instance");
		}
		return mAudioTrack;
	}

	public static void release() {
		// Only an initialized recorder is released and cleared; the cached track is left as it is.
		if (mAudioRecord != null && mAudioRecord.getState() == mAudioRecord.STATE_INITIALIZED) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}
}
