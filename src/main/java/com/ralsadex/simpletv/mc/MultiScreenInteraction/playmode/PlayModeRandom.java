/*
 * Shuffle play mode: next and previous behave the same. Each picks a random index into the
 * playlist, stores it as the shared selection and returns that track's URL. Null comes back only
 * when the playlist is missing.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode;

import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;

import java.util.Random;

public class PlayModeRandom extends AbstractRemotePlaylist {
	
private static final String TAG = "SimpleTV-MobileClient-PlayModeRandom";

	
	@Override
	public String getNextMediaUrl(boolean is_auto_play) {
		String url;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){
			
			Log.e(TAG, "PlayModeRandom getNextMediaUrl m_playlist is null");

            return null;

		}
		
		// A new Random is created on each call. Because nextInt can return a negative value, the
		// sign is flipped before the modulo is taken.
		Random r = new Random();
		
		int irandom = r.nextInt();
		
		if(irandom < 0)
			irandom = -irandom;

        

        // A non-negative value gives an index in 0..size-1, for example 17 % 5 = 2. An empty
        // playlist makes the modulo throw, and the index then falls back to 0.
        try{

            m_selected = irandom % AbstractRemotePlaylist.getPlaylist().size();

        }
        catch(Exception e)
        {

            m_selected = 0;

            Log.d(TAG, "Exception is ---------->" + e.getMessage());

        }
		Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
		
		url = super.getCurrMediaUrl();
		
		return url;
	}

	@Override
	public String getPrevMediaUrl() {
		String url ;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){
			
			Log.e(TAG, "PlayModeRandom getPrevMediaUrl m_playlist is null");

            return null;
		}

		// Uses the same random pick as getNextMediaUrl, so previous does not go back to the
		// earlier track.
		Random r = new Random();
		
		int irandom = r.nextInt();
		
		if(irandom < 0)
			irandom = -irandom;

        
        try{

            m_selected = irandom % AbstractRemotePlaylist.getPlaylist().size();
          
        }
        catch(Exception e)
        {

            m_selected = 0;

            Log.d(TAG, "Exception is ---------->" + e.getMessage());

        }

		Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
		
		url = super.getCurrMediaUrl();
		
		return url;
	}

}
