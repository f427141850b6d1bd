/*
 * Caches five playback settings in static fields, loaded from a SharedPreferences store when the
 * first instance is built and saved only when writeBack is called. Setters change just the
 * in-memory copy. getInstance and releaseInstance keep a reference count, and the singleton is
 * dropped after the last release; a later getInstance builds a new one and reloads values from the
 * preferences it is given.
 */
package com.ralsadex.simpletv.mc.homemedia.sharedpref;

import android.content.SharedPreferences;

import com.ralsadex.simpletv.mc.homemedia.model.AbstractPlaylist;

public class SharedPref {
    public static final String LOG = "SharedPref";
    /**
     * Storage keys for the cached values; renaming one leaves values saved under the old key
     * unread.
     */
    private static final String ANDPY_CONFS_SHARED_LIST_NUMBER_KEY = "shared_list_number";
    private static final String ANDPY_CONFS_PRE_PLAY_PATH_KEY = "pre_play_path_key";
    private static final String ANDPY_CONFS_PRE_PLAY_INDEX_KEY = "pre_play_index_key";
    private static final String ANDPY_CONFS_PRE_PLAY_MODE_KEY = "online_music_playmode";
    private static final String ANDPY_PAUSE_MUSIC_TIME_POINT = "pause_time";

    /**
     * All values are static, so every holder of the instance and the static accessors share one
     * copy.
     */
    private static int sharedListNumber;
    private static String prePlayPath;
    private static int prePlayindex;
    private static int playMode;
    private static int pauseTime;

    public static int getPauseTime() {
        return pauseTime;
    }

    public static void setPauseTime(int pauseTime) {
        SharedPref.pauseTime = pauseTime;
    }

    /**
     * Number of getInstance calls not yet matched by releaseInstance.
     */
    private static int mRefCount = 0;
    private static SharedPref mInstance = null;
    private static SharedPreferences mSharedPref = null;

    protected SharedPref(SharedPreferences pref) {
        mSharedPref = pref;
        initConfs();
    }

    public static SharedPref getInstance(SharedPreferences pref) {
        // Only the first call uses pref to load values; later calls reuse the preferences already
        // stored.
        if (mInstance == null) {
            mInstance = new SharedPref(pref);
        }
        // With assertions enabled, checks that the same preferences object is passed on every
        // call.
        assert pref == mSharedPref;
        mRefCount++;
        return mInstance;
    }

    public static void releaseInstance() {
        mRefCount--;
        // Clearing mInstance drops the singleton, but the static values and mSharedPref keep their
        // contents until the next construction reloads them.
        if (mRefCount == 0) {
            mInstance = null;
        }
    }

    private void initConfs() {
        sharedListNumber = mSharedPref.getInt(ANDPY_CONFS_SHARED_LIST_NUMBER_KEY, 0);
        // Defaults apply when a key is absent: count 0, index 0, pause time 0 and play mode
        // PLAYMODE_ORDER.
        prePlayPath = mSharedPref.getString(ANDPY_CONFS_PRE_PLAY_PATH_KEY, "   ");
        prePlayindex = mSharedPref.getInt(ANDPY_CONFS_PRE_PLAY_INDEX_KEY, 0);
        playMode = mSharedPref.getInt(ANDPY_CONFS_PRE_PLAY_MODE_KEY, AbstractPlaylist.PLAYMODE_ORDER);
        pauseTime = mSharedPref.getInt(ANDPY_PAUSE_MUSIC_TIME_POINT, 0);
    }

    public static void writeBack() {
        // Needs mSharedPref set by an earlier getInstance; commit stores all five values together,
        // synchronously.
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(ANDPY_CONFS_SHARED_LIST_NUMBER_KEY, sharedListNumber);
        editor.putString(ANDPY_CONFS_PRE_PLAY_PATH_KEY, prePlayPath);
        editor.putInt(ANDPY_CONFS_PRE_PLAY_INDEX_KEY, prePlayindex);
        editor.putInt(ANDPY_CONFS_PRE_PLAY_MODE_KEY, playMode);
        editor.putInt(ANDPY_PAUSE_MUSIC_TIME_POINT, pauseTime);
        editor.commit();
    }

    public static int getSharedListNumber() {
        return sharedListNumber;
    }

    public static void setSharedListNumber(int mSharedListNumber) {
        // Only the in-memory value changes; writeBack persists it.
        if (sharedListNumber != mSharedListNumber) {
            sharedListNumber = mSharedListNumber;
        }
    }

    public static String getPrePlayPath() {
        return prePlayPath;
    }

    public static void setPrePlayPath(String mPrePlayPath) {
        if (prePlayPath != mPrePlayPath) {
            prePlayPath = mPrePlayPath;
        }
    }

    public static int getPrePlayindex() {
        return prePlayindex;
    }

    public static void setPrePlayindex(int mPrePlayindex) {
        if (prePlayindex != mPrePlayindex) {
            prePlayindex = mPrePlayindex;
        }
    }

    public static int getPlayMode() {
        return playMode;
    }

    public static void setPlayMode(int mPlayMode) {
        // No range check is done; the default loaded from storage is
        // AbstractPlaylist.PLAYMODE_ORDER.
        playMode = mPlayMode;
    }
}
