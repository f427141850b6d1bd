/*
 * Steps through the shared playlist in a circle, wrapping at both ends, so a track path comes back
 * whenever the list is non-empty.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import android.util.Log;

public class PlayModeAll extends AbstractPlaylist {
    public static String TAG = "MediaPlayer-PlayModeAll";
    
    @Override
    public String getNextTrackUrl(boolean autoplay) {
        m_audioselected++;
        // Wraps past the end: with 3 tracks, index 2 becomes 3, then 0.
        m_audioselected %= m_audioplaylist.size();
        Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
        return super.getCurrTrackUrl();
    }

    @Override
    public String getPrevTrackUrl() {
        m_audioselected--;
        // Going back from 0 lands on the last track, e.g. index 2 of 3.
        if (m_audioselected < 0){
            m_audioselected = m_audioplaylist.size() - 1;
        }
        Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
        return super.getCurrTrackUrl();
    }
}
