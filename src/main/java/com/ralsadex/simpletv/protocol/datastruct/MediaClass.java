/*
 * Describes one media category: id, title, level type, programme count, poster URL and its
 * second-level subcategories as MediaSubClass entries. Every value is text and stored unchecked.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.util.ArrayList;

public class MediaClass {
	//分类id
	private String m_classid;
	//分类名称
	private String m_classtitle;
	//分类信息等级-100顶级分类;200二级分类
	private String m_classtype;
	//目前节目的总数（“0”表示没有分类）
	private String m_num;
	//对应分类中的视频海报地址
	private String m_classimgurl;
	//二级分类信息子节点arraylist
	private ArrayList<MediaSubClass> m_mediasubclass = new ArrayList<MediaSubClass>();
	
	public void setClassid(String classid){ m_classid = classid; }
	public String getClassid(){ return m_classid; }
	
	public void setClasstitle(String classtitle){ m_classtitle = classtitle; }
	public String getClasstitle(){ return m_classtitle; }
	
	public void setClasstype(String classtype){ m_classtype = classtype; }
    public String getClasstype(){ return m_classtype; }	
	
    public void setNum(String num){ m_num = num; }
    public String getNum(){ return m_num; }	

    public void setClassimgurl(String classimgurl){ m_classimgurl = classimgurl; }
    public String getClassimgurl(){ return m_classimgurl; }	
    
    
    /**
     * Stores the given list reference. The field starts as an empty list, so getMediasubclass
     * returns non-null unless null is set here, and a category never given children keeps that
     * empty list.
     */
    public void setMediasubclass(ArrayList<MediaSubClass> mediasubclass){ m_mediasubclass = mediasubclass; }
    public ArrayList<MediaSubClass> getMediasubclass(){ return m_mediasubclass; }	
}
