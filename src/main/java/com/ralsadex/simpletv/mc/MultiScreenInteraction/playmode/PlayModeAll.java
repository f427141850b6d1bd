/*
 * Repeat-all play mode: next and previous step the shared selection index through the playlist,
 * wrap past either end, and then return the base class's URL for the new index.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode;

import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;

public class PlayModeAll extends AbstractRemotePlaylist {
	
	private static final String TAG = "SimpleTV-MobileClient-PlayModeAll";

	@Override
	public String getNextMediaUrl(boolean is_auto_play) {
		m_selected ++;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){
			Log.e(TAG, "PlayModeAll getNextMediaUrl m_playlist is null");
			return null;
		}

        
        // With size 4 and index 3, the modulo gives 4 % 4 = 0. An empty list makes the modulo
        // throw ArithmeticException, and the catch turns that into index 0.
        try{

            // wrap around to the first track
            m_selected %= AbstractRemotePlaylist.getPlaylist().size();

        }
        catch(Exception e)
        {
            m_selected = 0;

            Log.d(TAG, "Exception is ---------->" + e.getMessage());

        }
       
		Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
		
		String url = super.getCurrMediaUrl();
		
		return url;
	}

	@Override
	public String getPrevMediaUrl() {
		
		// Index 0 becomes -1 here, and the check below turns it into size - 1, for example 3 for a
		// list of four tracks.
		m_selected -- ;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){
			Log.e(TAG, "PlayModeAll getPrevMediaUrl m_playlist is null");
			return null;
		}
		
		// wrap around to the last track
		if(m_selected < 0)
			m_selected = AbstractRemotePlaylist.getPlaylist().size() - 1;
		
		String url;
		
		Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
		
		url = super.getCurrMediaUrl();
		
		return url;
	}

}
