/*
 * Base for remote playlists: the playlist and selected index are static, so every subclass and
 * instance shares one list and one position, and subclasses supply only next and previous
 * navigation. The current-item getters read the shared list at m_selected and return null instead
 * of throwing when there is no list or the index falls outside it.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.interfc;

import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;

import java.util.List;

public abstract class AbstractRemotePlaylist {
    /**
     * 当前所有要播放的歌曲信息表
     */
    private static List<PushedMediaEntry> m_playlist = null;
    /**
     * Public and static, so any code may move the position; -1 means nothing is selected and makes
     * both getters return null.
     */
    public static int m_selected = -1; //当前所选歌曲的索引
    
    /*播放模式*/
    public static final int PLAYMODE_ONE      = 0; //单曲
    public static final int PLAYMODE_ONELOOP  = 1; //单曲循环
    public static final int PLAYMODE_ORDER    = 2; //顺序列表循环
    public static final int PLAYMODE_RANDOM   = 3; //随机列表循环
    public static final int PLAYMODE_ALL      = 4; //全部列表循环
       
    private static final String TAG = "SimpleTV-OnlineMusic-AbstractVideoPlaylist";
    /**
     * 获取下一首歌的路径
     */
    public abstract String getNextMediaUrl(boolean indexAdd);

    public static void setPlaylist(List<PushedMediaEntry> playlist) {
        m_playlist = playlist;
    }
    public static List<PushedMediaEntry> getPlaylist() {
    	return m_playlist;
    }
    
    /**
     * 获取上一首歌的路径
     */
    public abstract String getPrevMediaUrl();
    /**
     * 获取当前歌曲的信息
     * @return PushedMediaEntry 当前的歌曲信息，如果不存在则返回null
     */
    public PushedMediaEntry getCurrMediaInfo() {
    	PushedMediaEntry curr = null;
        Log.d(TAG, "getCurrMediaInfo m_selected is " + m_selected);
        if (m_playlist == null) {
            Log.e(TAG, "m_playlist is null");
        }
        else if (m_selected < 0 || m_selected >= m_playlist.size()) {
            Log.e(TAG, "m_selected is invalid!\n");
        }
        else {
            curr = m_playlist.get(m_selected);
        }
        
        return curr;
    }
    /**
     * 获取当前歌曲的路径（uri）
     * @return String 当前的歌曲路径，如果不存在则返回null
     */
    public String getCurrMediaUrl() {
    	String currUrl = null;
        Log.d(TAG, "getCurrTrackUrl m_selected is " + m_selected);
        if (m_playlist == null) {
            Log.e(TAG, "m_playlist is null");
        }
        else if (m_selected < 0 || m_selected >= m_playlist.size()) {
            Log.e(TAG, "m_selected is invalid!\n");
        }
        else {
            currUrl = m_playlist.get(m_selected).getMediaURL();
        }
        
        return currUrl;
    }
}
