/*
 * Groups the episodes of one video source: a source id, a count as text, and the Episode list.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.io.Serializable;
import java.util.ArrayList;

public class EpisodesInfo implements Serializable {
	//视频源id
	String m_episodesource;
	//剧集数量
	String m_episodenum;
	//剧集arraylist
	ArrayList<Episode> m_episode = new ArrayList<Episode>();
	
	public void setEpisodesource(String episodesource){ m_episodesource = episodesource; }
	public String getEpisodesource(){ return m_episodesource; }
	
	public void setEpisodenum(String episodenum){ m_episodenum = episodenum; }
	public String getEpisodenum(){ return m_episodenum; }	
	
	/**
	 * Stores the caller's list itself, so later edits by either side are shared; the count string
	 * is not updated to match.
	 */
	public void setEpisode(ArrayList<Episode> episode){ m_episode = episode; } 
	public ArrayList<Episode> getEpisode(){ return m_episode; }
}
