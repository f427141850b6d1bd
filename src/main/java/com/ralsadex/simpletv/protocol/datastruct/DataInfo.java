/*
 * Holds four text fields describing media data, with plain setters and getters that do no
 * validation or parsing.
 */
package com.ralsadex.simpletv.protocol.datastruct;

public class DataInfo {
	//媒资语种id
	private String m_language;
	//剧集数量
	private String m_num;
	//是否可以加入收藏，值：“0”（不可收藏）“1”（可以收藏）
	private String m_favorite;
	//备注：节目总数
	private String m_total;
	
	public void setLanguage(String language){ m_language = language; }
	public String getLanguage(){ return m_language; }
	
	public void setNum(String num){ m_num = num; }
	/**
	 * Counts stay as strings; parse them before any arithmetic.
	 */
	public String getNum(){ return m_num; }
	
	public void setFavorite(String favortie){ m_favorite = favortie; }
	public String getFavorite(){ return m_favorite; }
	
	public void setTotal(String total){ m_total = total; }
	public String getTotal(){ return m_total; }	
}
