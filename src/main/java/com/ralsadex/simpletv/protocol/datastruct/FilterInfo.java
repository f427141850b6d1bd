/*
 * Describes one filter category: its item count as text, its type name, and the list of selectable
 * values.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.util.ArrayList;

public class FilterInfo {
	//该分类下筛选项总数
	String  m_filternum;
	//筛选类型，如title,photo等(具体值在
	//mediafilter.extension配置文件中描叙)
	String  m_filterstypename;
	//筛选项内容（值）
	ArrayList<String> m_filtername = new ArrayList<String>(); 
	
	public void setFilternum(String filternum){ m_filternum = filternum; }
	public String getFilternum(){ return m_filternum; }
	
	public void setFilterstypename(String filterstypename){ m_filterstypename = filterstypename; }
	public String getFilterstypename(){ return m_filterstypename; }	
	
	/**
	 * Replaces the list with the caller's reference; getFiltername stays non-null unless null is
	 * passed here.
	 */
	public void setFitername(ArrayList<String> filtername){ m_filtername = filtername; } 
	public ArrayList<String> getFiltername(){ return m_filtername; } 	
}
