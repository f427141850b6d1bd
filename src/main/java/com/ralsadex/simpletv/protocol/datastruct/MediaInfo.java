/*
 * Top-level record for one media item: id, title, description, a MediaDetailInfo, a poster list
 * and a per-source EpisodesInfo list, plus a client-side index of the chosen source. Every nested
 * type is Serializable, and so is ArrayList, so the whole object graph can go through Java
 * serialization together. Both lists start empty rather than null.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器返回的媒资信息
 *
 */
public class MediaInfo implements Serializable {
	//媒资id
	private String m_mediaid;
	//媒资标题
	private String m_mediatitle;
	//媒资信息
	private MediaDetailInfo m_mediadetailinfo;
	//媒资描述
	private String m_mediadescription;
	//媒资海报信息arraylist
	private ArrayList<PosterInfo> m_mediapostersinfo = new ArrayList<PosterInfo>();
	//记录当前选择的源的下标
	private int selectedVideoSourceIndex = 0;
	//媒资剧集信息arraylist
	private ArrayList<EpisodesInfo> m_mediaepisodesinfo = new ArrayList<EpisodesInfo>();
	
	public int getSelectedVideoSourceIndex() {
		return selectedVideoSourceIndex;
	}
	/**
	 * Accepts any int, with no check against any list size, so any code using it as a list index
	 * must check bounds first. It starts at 0, which is out of range for an empty list.
	 */
	public void setSelectedVideoSourceIndex(int selectedVideoSourceIndex) {
		this.selectedVideoSourceIndex = selectedVideoSourceIndex;
	}
	public void setMediaid(String mediaid){ m_mediaid = mediaid; }
	public String getMediaid(){ return m_mediaid; }
	
	public void setMediatitle(String mediatitle){ m_mediatitle = mediatitle; }
    public String getMediatitle(){ return m_mediatitle; }	
    
    public void setMediadetailinfo(MediaDetailInfo mediadetailinfo){ m_mediadetailinfo = mediadetailinfo; }
    public MediaDetailInfo getMediadetailinfo(){ return m_mediadetailinfo; }
    
    public void setMediadescription(String mediadescription){ m_mediadescription = mediadescription; }
    public String getMediadescription(){ return m_mediadescription; }
    
    public void setMediapostersinfo(ArrayList<PosterInfo> mediapostersinfo){ m_mediapostersinfo = mediapostersinfo; }
    public ArrayList<PosterInfo> getMediapostersinfo(){ return m_mediapostersinfo; } 
    
    public void setMediaepisodesinfo(ArrayList<EpisodesInfo> mediaepisodesinfo){ m_mediaepisodesinfo = mediaepisodesinfo; }
    public ArrayList<EpisodesInfo> getMediaepisodesinfo(){ return m_mediaepisodesinfo; } 	
}
