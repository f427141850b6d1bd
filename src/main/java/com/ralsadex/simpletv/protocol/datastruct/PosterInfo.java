/*
 * Describes one poster image: its orientation type, its category and the image URL, all as
 * unchecked strings. It is Serializable, so it can go through Java serialization inside the poster
 * list of MediaInfo.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.io.Serializable;

public class PosterInfo implements Serializable {
	//海報类型,PosterPort表示竖版;PosterSq表示方形;PosterLands表示横版
	private String m_postertype;
	//海報大类,Poster表示普通海报;Cartoon表示小头像(动图);SubTitle表示内容;AfeaPost表示广播宛海报
	private String m_postersize;
	//海报路径,转换为访问路径（海报路径准换成服务器能访问到的路径）
	private String m_posterimgurl;
	
	/**
	 * Type values are matched as exact strings, so compare them with equals.
	 */
	public void setPostertype(String postertype){ m_postertype = postertype; }
	public String getPostertype(){ return m_postertype; }
	
	public void setPostersize(String postersize){ m_postersize = postersize; }
	public String getPostersize(){ return m_postersize; }	
	
	public void setPosterimgurl(String posterimgurl){ m_posterimgurl = posterimgurl; }
	public String getPosterimgurl(){ return m_posterimgurl; }	
}
