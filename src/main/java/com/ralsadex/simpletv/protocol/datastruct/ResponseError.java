/*
 * Holds an error reported by the server: its type code, a note and the server time, all as text.
 */
package com.ralsadex.simpletv.protocol.datastruct;

/**
 * 服务器返回的错误信息
 *
 */
public class ResponseError {
	//错误类型类型:-1参数非法;-3非法时间参数;-4非法分类信息参数;-5非法媒资服务器参数;-6非法索引信息参数;-7非法无渠道来源标识参数;-8节目不存在；-9服务器内错误;-10合作方无效
	private String m_errortype;
	//错误数据
	private String m_note;
	//服务器时间
	private String m_servertime;
	
    /**
     * Codes are kept as strings such as "-8", not as the int codes in CommonConstants, so parse
     * them before any numeric check.
     */
    public void setErrortype(String error){ m_errortype = error; }
    public String getErrortype(){ return m_errortype; }	
    
    public void setNote(String note){ m_note = note; }
    public String getNote(){ return m_note; }
    
    public void setServertime(String servertime){ m_servertime = servertime; }
    public String getServertime(){ return m_servertime; }
}
