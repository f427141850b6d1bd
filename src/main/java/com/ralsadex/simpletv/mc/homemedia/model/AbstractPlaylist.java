/*
 * Holds one playlist and its selected index in static fields, so every play-mode subclass shares
 * them; subclasses move the index and read the chosen track's path through getCurrTrackUrl.
 * Callers set the list first, then use any mode object to step through it.
 */
package com.ralsadex.simpletv.mc.homemedia.model;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.List;

public abstract class AbstractPlaylist {
    public static final int PLAYMODE_ONE = 0;  // 单曲播放
    public static final int PLAYMODE_ONELOOP = 1; // 单曲循环
    public static final int PLAYMODE_ORDER = 2; // 列表顺序
    public static final int PLAYMODE_RANDOM = 3; // 列表随机
    public static final int PLAYMODE_ALL = 4; // 列表循环
    
    /**
     * -1 means no list; setAudioplaylist resets it to 0 for any non-null list, even an empty one.
     */
    protected static int m_audioselected = -1;
    protected static List<Music> m_audioplaylist = null;
    
    public static void setAudioplaylist(List<Music> mAudioplaylist) {
        if (mAudioplaylist != null) {
            m_audioselected = 0;
        } else {
            m_audioselected = -1;
        }
        
        m_audioplaylist = mAudioplaylist;
    }
    
    public static List<Music> getAudioplaylist() {
        return m_audioplaylist;
    }
    
    public static void setAudioselected(int mAudioselected) {
        m_audioselected = mAudioselected;
    }
    
    public static int getAudioselected() {
        return m_audioselected;
    }
    
    /**
     * List.get throws unless the index lies in 0..size-1, so every subclass restores or wraps the
     * index before calling this.
     */
    public String getCurrTrackUrl() {
        return m_audioplaylist.get(m_audioselected).getPath();
    }
    
    public abstract String getNextTrackUrl(boolean autoplay);
    public abstract String getPrevTrackUrl();
}
