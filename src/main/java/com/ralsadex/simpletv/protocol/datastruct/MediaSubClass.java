/*
 * Describes one second-level category under a MediaClass: id, title, programme count and poster
 * URL, all stored as given text.
 */
package com.ralsadex.simpletv.protocol.datastruct;

public class MediaSubClass {
	//分类id
	private String m_subclassid;
	//描述分类的内容
	private String m_subclasstitle;
	//目前节目的总数（“0”表示没有分类）
	private String m_subclassnum;
	//二级分类中的视频海报地址
	private String m_subclassimgurl;

	public void setSubclassid(String subclassid){ m_subclassid = subclassid; }
	public String getSubclassid(){ return m_subclassid; }

	public void setSubclasstitle(String subclasstitle){ m_subclasstitle = subclasstitle; }
	public String getSubclasstitle(){ return m_subclasstitle; }

	/**
	 * The count is text, so test for "0" with equals or parse it to an int first.
	 */
	public void setSubclassnum(String subclassnum){ m_subclassnum = subclassnum; }
	public String getSubclassnum(){ return m_subclassnum; }

	public void setSubclassimgurl(String subclassimgurl){ m_subclassimgurl = subclassimgurl; }
	public String getSubclassimgurl(){ return m_subclassimgurl; }
}
