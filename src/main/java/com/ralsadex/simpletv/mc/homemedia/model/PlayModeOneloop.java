/*
 * Repeats the current track on autoplay, while a manual next or previous moves one step without
 * wrapping and returns null at either end.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import android.util.Log;

public class PlayModeOneloop extends AbstractPlaylist {
    public static String TAG = "MediaPlayer-PlayModeOneloop";
    
    @Override
    public String getNextTrackUrl(boolean autoplay) {
        // Autoplay leaves the index untouched and logs nothing, so the same path is returned
        // again.
        if (autoplay){
            // replay the current track when autoplaying
            return super.getCurrTrackUrl();
        } else {
            m_audioselected++;
            if (m_audioselected < m_audioplaylist.size()){
                Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
                return super.getCurrTrackUrl();
            } else {
                // At the end, e.g. index 3 with 3 tracks, step back to 2 so later calls still see
                // a valid index.
                m_audioselected--;
            }
        }
        Log.d(TAG, "there is no track need to be play!\n");
        return null;
    }

    @Override
    public String getPrevTrackUrl() {
        m_audioselected--;
        if (m_audioselected >= 0){
            Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
            return super.getCurrTrackUrl();
        } else {
            // Undo the step below zero so the index stays on the first track.
            m_audioselected++;    
        }
        Log.d(TAG, "there is no track need to be play!\n");
        return null;
    }
}
