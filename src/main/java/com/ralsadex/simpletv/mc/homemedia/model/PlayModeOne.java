/*
 * Moves through the shared playlist only on user request: auto-advance after a track returns null,
 * and neither direction wraps, so null also marks either end.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import android.util.Log;

public class PlayModeOne extends AbstractPlaylist {
    public static String TAG = "MediaPlayer-PlayModeOne";
    
    @Override
    public String getNextTrackUrl(boolean autoplay) {        
        // With autoplay the index is left unchanged and null is returned, so playback stops after
        // one track.
        if (!autoplay){
            m_audioselected++;
            if (m_audioselected >= m_audioplaylist.size()){
                // Undo the step so the index stays on the last track instead of pointing past the
                // list.
                m_audioselected--;
            } else {
                Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
                return super.getCurrTrackUrl();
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
            // Restore index 0 rather than leaving it at -1.
            m_audioselected++;    
        }
        Log.d(TAG, "there is no track need to be play!\n");
        return null;
    }
}
