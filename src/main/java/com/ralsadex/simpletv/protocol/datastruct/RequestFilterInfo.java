/*
 * Pairs one filter type name with an optional value; both strings are kept exactly as set, and the
 * value stays null when omitted.
 */
package com.ralsadex.simpletv.protocol.datastruct;

public class RequestFilterInfo {
	//发送的分类名称值
	private String m_filtertype;
	//(可选项)分类选项的回传值
	private String m_filtervalue;
	
	public void setFiltertype(String filtertype){ m_filtertype = filtertype; }
	public String getFiltertype(){ return m_filtertype; }
	
	public void setFiltervalue(String filtervalue){ m_filtervalue = filtervalue; }
	public String getFiltervalue(){ return m_filtervalue; }	
}
