/*
 * Picks a fresh random index on every next or previous call, ignoring direction and autoplay, so
 * the same track can come up twice in a row.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import android.util.Log;

import java.util.Random;

public class PlayModeRandom extends AbstractPlaylist {
    public static String TAG = "MediaPlayer-PlayModeRandom";
    
    @Override
    public String getNextTrackUrl(boolean autoplay) {
        // A new Random per call; its value made non-negative, modulo the list size, gives the
        // index, e.g. 17 with 5 tracks gives 2.
        Random r = new Random();
        int irandom = r.nextInt();
        if (irandom < 0){
            irandom = - irandom;
        }
        
        // The list must be non-empty here, since its size is the divisor.
        m_audioselected = irandom % m_audioplaylist.size();
        Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
        return super.getCurrTrackUrl();
    }

    @Override
    public String getPrevTrackUrl() {
        // Same as the next call; the previously played track is not remembered.
        Random r = new Random();
        int irandom = r.nextInt();
        if (irandom < 0){
            irandom = - irandom;
        }
        
        m_audioselected = irandom % m_audioplaylist.size();
        Log.d(TAG, "selected id is " + m_audioselected + ", play list size is " + m_audioplaylist.size() + "!\n");
        return super.getCurrTrackUrl();
    }
}
