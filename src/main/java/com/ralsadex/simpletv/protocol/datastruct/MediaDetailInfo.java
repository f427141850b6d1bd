/*
 * Holds the descriptive details of one media item, each as unparsed text: director, actors, type,
 * area, language, score, play date, like and dislike counts, ranking, favourite state, listing
 * flag and total time. It is Serializable, so it can be serialized along with the MediaInfo that
 * references it. Setters accept any value, including null, and getters return it unchanged.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.io.Serializable;

public class MediaDetailInfo implements Serializable {
	//导演
	private String m_mediadirector;
	//演员
	private String m_mediaactors;
	//节目类型
	private String m_mediatype;
	//地区
	private String m_mediaarea;
	//语言
	private String m_medialaguage;
	//评分
	private String m_mediascore;
	//播放时间
	private String m_mediaplaydate;
	//点赞数
	private String m_mediapraise;
	//踩数
	private String m_mediadispraise;
	//此节目排名的先后顺序
	private String m_mediasource;
	//是否加入收藏
	private String m_mediaprefer;
	//媒资上下架状态
	private String m_mediaflag;
	//节目总时长（单位为秒）
	private String  m_mediatime;

	public void setMediadirector(String mediadirector){ m_mediadirector = mediadirector; }
	public String getMediadirector(){ return m_mediadirector; }
	
	public void setMediaactors(String mediaactors){ m_mediaactors = mediaactors; }
    public String getMediaactors(){ return m_mediaactors; }
    
	public void setMediatype(String mediatype){ m_mediatype = mediatype; }
    public String getMediatype(){ return m_mediatype; }	
	
    public void setMediaarea(String mediaarea){ m_mediaarea = mediaarea; }
    public String getMediaarea(){ return m_mediaarea; }	
    
    public void setMedialaguage(String medialaguage){ m_medialaguage = medialaguage; }
    public String getMedialaguage(){ return m_medialaguage; }
    
    /**
     * The score stays a string. Parse it, for example with Double.parseDouble, before comparing or
     * sorting, since text order puts "10" before "9".
     */
    public void setMediascore(String mediascore){ m_mediascore = mediascore; }
    public String getMediascore(){ return m_mediascore; }
    
    public void setMediaplaydate(String mediaplaydate){ m_mediaplaydate = mediaplaydate; }
    public String getMediaplaydate(){ return m_mediaplaydate; }
    
    /**
     * Like and dislike counts are separate strings, so a net count needs both parsed: "12" and "3"
     * give 9.
     */
    public void setMediapraise(String mediapraise){ m_mediapraise = mediapraise; }
    public String getMediapraise(){ return m_mediapraise; }
    
    public void setMediadispraise(String mediadispraise){ m_mediadispraise = mediadispraise; }
    public String getMediadispraise(){ return m_mediadispraise; }
    
    public void setMediasource(String mediasource){ m_mediasource = mediasource; }
    public String getMediasource(){ return m_mediasource; }
    
    public void setMediaprefer(String mediaprefer){ m_mediaprefer = mediaprefer; }
    public String getMediaprefer(){ return m_mediaprefer; }
    
    public void setMediaflag(String mediaflag){ m_mediaflag = mediaflag; }
    public String getMediaflag(){ return m_mediaflag; }
    
    /**
     * Seconds, not the milliseconds that TimeConvert.convert takes: "5400" becomes 5400000 and
     * formats as "01:30:00".
     */
    public void setMediatime(String mediatime){ m_mediatime = mediatime; }
    public String getMediatime(){ return m_mediatime; }   
}
