/*
 * Carries one playable episode: ids, size, length, format, bit rate, VIP and live flags, play URL
 * and mark data. All of these are strings, stored with no checking. Being Serializable, it can be
 * written by Java serialization together with the EpisodesInfo and MediaInfo that hold it.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.io.Serializable;

public class Episode implements Serializable {
	//剧集id
	private String m_episodeid;
	//剧集内index
	private String m_episodeindex;
	//文件大小
	private String m_episodesize;
	//播放时长（秒）
	private String m_episodelength;
	//文件格式type,如高标清，3gp等
	private String m_episodeformat;
	//码率
	private String m_episoderate;
	//是否是vip剧集.值：0不是vip剧集，1是vip剧集
	private String m_episodevip;
	//文件播放url
	private String m_episodeurl;
	//是否是直播剧集.值:0不是直播剧集，1是直播剧集
	private String m_episodelive;
	//剧集标识标签id
	private String m_episodemarkid;
	//剧集时长标识的单位(秒)一分钟60秒
	private String m_episodemarktime;
	
    public void setEpisodeid(String episodeid){ m_episodeid = episodeid; }
    public String getEpisodeid(){ return m_episodeid; }
    
    public void setEpisodeindex(String episodeindex){ m_episodeindex = episodeindex; }
    public String getEpisodeindex(){ return m_episodeindex; }	
	
    public void setEpisodesize(String episodesize){ m_episodesize = episodesize; }
    public String getEpisodesize(){ return m_episodesize; }	

    /**
     * Length is text in seconds, but TimeConvert.convert expects milliseconds. So "125" must be
     * parsed and multiplied by 1000, giving 125000 and "00:02:05".
     */
    public void setEpisodelength(String episodelength){ m_episodelength = episodelength; }
    public String getEpisodelength(){ return m_episodelength; }		
    
    public void setEpisodeformat(String episodeformat){ m_episodeformat = episodeformat; }
    public String getEpisodeformat(){ return m_episodeformat; }	
    
    public void setEpisoderate(String episoderate){ m_episoderate = episoderate; }
    public String getEpisoderate(){ return m_episoderate; }	
    
    /**
     * VIP and live flags are the strings "0" and "1"; test them with equals, since == compares
     * references.
     */
    public void setEpisodevip(String episodevip){ m_episodevip = episodevip; }
    public String getEpisodevip(){ return m_episodevip; }
    
    /**
     * Returns the stored URL, which is null until it is set.
     */
    public void setEpisodeurl(String episodeurl){ m_episodeurl = episodeurl; }
    public String getEpisodeurl(){ return m_episodeurl; }
    
    public void setEpisodelive(String episodelive){ m_episodelive = episodelive; }
    public String getEpisodelive(){ return m_episodelive; }
    
    public void setEpisodemarkid(String episodemarkid){ m_episodemarkid = episodemarkid; }
    public String getEpisodemarkid(){ return m_episodemarkid; }
    
    public void setEpisodemarktime(String episodemarktime){ m_episodemarktime = episodemarktime; }
    public String getEpisodemarktime(){ return m_episodemarktime; }
}
