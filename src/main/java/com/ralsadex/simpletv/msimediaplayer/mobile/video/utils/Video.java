package com.ralsadex.simpletv.msimediaplayer.mobile.video.utils;

/**
 * 视频信息类
 * 
 */
public class Video {
    //视频名字
	private String m_videoname;
	//视频url
	private String m_videoulr;
	//视频名字设置方法
	public void setVideoname(String name) { m_videoname = name;}	
	//视频url设置方法
	public void setVideourl(String url) { m_videoulr = url; }
	//视频名字获取方法
	public String getVideoname() { return m_videoname;}
	//视频url获取方法
	public String getVideourl() { return m_videoulr; }
}
