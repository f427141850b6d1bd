/*
 * Plays the shared playlist front to back without wrapping; the autoplay flag is ignored, and null
 * signals that the start or end was reached.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import android.util.Log;

public class PlayModeOrder extends AbstractPlaylist {
    public static String TAG = "MediaPlayer-PlayModeOrder";

    @Override
    public String getNextTrackUrl(boolean autoplay) {
        m_audioselected++;
        if (m_audioselected >= m_audioplaylist.size()){
            // Past the end, restore the last index so a later previous call still returns the
            // track before it.
            m_audioselected--;
        } else {
            Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
            return super.getCurrTrackUrl();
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
            // From index 0 the step to -1 is undone and null is returned, so the first track stays
            // selected.
            m_audioselected++;    
        }
        
        Log.d(TAG, "there is no track need to be play!\n");
        return null;
    }
}
