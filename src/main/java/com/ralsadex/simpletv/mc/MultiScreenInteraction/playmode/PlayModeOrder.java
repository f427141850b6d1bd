/*
 * Sequential play mode that stops at the ends instead of wrapping. Next and previous move the
 * shared selection index by one and return that track's URL, or return null when the playlist is
 * missing or the step would leave the list.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.playmode;

import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc.AbstractRemotePlaylist;

public class PlayModeOrder extends AbstractRemotePlaylist {
	
	private static final String TAG = "SimpleTV-MobileClient-PlayModeOrder";

	@Override
	public String getNextMediaUrl(boolean is_auto_play) {
        // Stays null on both the missing-playlist path and the end-of-list path.
        String url = null;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){

			Log.e(TAG, "PlayModeOrder getNextMediaUrl m_playlist is null");
		}
		
		else
		{
			m_selected ++ ;
		
			// stop at the last track
			if(m_selected >= AbstractRemotePlaylist.getPlaylist().size()){
				
				// Undoes the step so the index stays on the last track. For size 3, index 2 goes
				// to 3, fails the 3 >= 3 check, and comes back to 2, and null is returned.
				m_selected --;
				
				Log.d(TAG, "there is no track need to be play!\n");
			}
			else{
		
				Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
				
			    url = super.getCurrMediaUrl();

			}
		}

		return url;
	}

	@Override
	public String getPrevMediaUrl() {
        String url = null;
		
		if(AbstractRemotePlaylist.getPlaylist() == null){
			
			Log.e(TAG, "PlayModeOrder getPrevMediaUrl m_playlist is null");
		}
		else{
		
			m_selected -- ;
		
			// stop at the first track
			if(m_selected < 0){
				
				// Undoes the step so that repeated calls at the first track keep the index at 0.
				m_selected ++;
				
				Log.d(TAG, "there is no track need to be play!\n");
			}
			else{
		
				Log.d(TAG, "selected id is "+ m_selected +", play list size is "  + AbstractRemotePlaylist.getPlaylist().size() + "!\n");
				
				url = super.getCurrMediaUrl();
			}
		}
		

		return url;
	}

}
