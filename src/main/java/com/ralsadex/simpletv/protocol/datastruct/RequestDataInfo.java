/*
 * Collects the parameters of one request to the media server. These are the request type, paging,
 * category, sort order, media and episode ids, report time, like and favourite actions, keyword,
 * episode flag, field name, mark id and a list of filter conditions. Every scalar is a string,
 * stored and returned unchanged, so numbers such as page 2 are passed as "2". Unset fields stay
 * null; only the filter list starts as an empty ArrayList.
 */
package com.ralsadex.simpletv.protocol.datastruct;

import java.util.ArrayList;

/**
 * 请求数据信息
 *
 */
public class RequestDataInfo {
	//媒资id
	private String m_requestdatamediaid;
	//媒资请求类型-mediaclass必须传,请求分类信息;mediainfo必须传,请求媒资信息;12/13/14/15
	private String m_requestdatatype;
	//第几页
	private String m_requestdatapage;
	//每页几条记录
	private String m_requestdatasize;
	//分类号
	private String m_requestdataclassid;
	//排序规则 17 添加时间倒序排/16 添加时间正序排 / 19 更新时间倒序排 18 更新时间正序排
	private String m_requestdataorder;
    //剧集id
	private String m_requestdataepisodeid;
	//播放上报时间-上报的播放时长（秒）
	private String m_requestdatareporttime;
	//点赞1 踩0
	private String m_requestdatapraise;
	//是否收藏:1收藏 0取消收藏
	private String m_requestdatacomment;
	//关键字-点播页面查询，不走/video/mediasearch接口，直接走/video/mediaclass接口
	private String m_requestdatakeyword;
	//是否是剧集请求标识.值： 0 请求显示专辑信息的（默认为0） 1 请求显示剧集信息的
	private String m_requestdataepisodeflag;
	//所请求标签名称- 值：actor（演员）director（导演）usearea （使用地区）
	private String m_requestdatafield;	
	//剧集标识标签id
	private String m_requestdatamarkid;
	//筛选条件Filtertype-条件类型 （actor/director/language/regionid/name/photo等）
	//Filtervalue-如果type是name或photo,则为要搜索的关键字,type为其它类型时，
	//为其类型下的备选值id
	ArrayList<RequestFilterInfo> m_requestdatafilterinfo = new ArrayList<RequestFilterInfo>();
	
	/**
	 * Setters return void, so a request is filled by separate calls. Nothing here checks the type
	 * against which other fields are set.
	 */
	public void setType(String requestdatatype){ m_requestdatatype = requestdatatype; }
	public String getType(){ return m_requestdatatype; }
	
	/**
	 * Page and size are independent strings; nothing here checks that either is a positive number.
	 */
	public void setPage(String requestdatapage){ m_requestdatapage = requestdatapage; }
	public String getPage(){ return m_requestdatapage; }
	
	public void setSize(String requestdatasize){ m_requestdatasize = requestdatasize; }
    public String getSize(){ return m_requestdatasize; }	

    public void setClassid(String requestdataclassid){ m_requestdataclassid = requestdataclassid; }
    public String getClassid(){ return m_requestdataclassid; }	
    
    public void setOrder(String requestdataorder){ m_requestdataorder = requestdataorder; }
    public String getOrder(){ return m_requestdataorder; }
    
    public void setMediaid(String requestdatamediaid){ m_requestdatamediaid = requestdatamediaid; }
    public String getMediaid(){ return m_requestdatamediaid; }
    
    public void setEpisodeid(String requestdataepisodeid){ m_requestdataepisodeid = requestdataepisodeid; }
    public String getEpisodeid(){ return m_requestdataepisodeid; }
    
    /**
     * The report is seconds as text while TimeConvert works in milliseconds, so 125000 ms would be
     * reported as "125".
     */
    public void setReporttime(String requestdatareporttime){ m_requestdatareporttime = requestdatareporttime; }
    public String getReporttime(){ return m_requestdatareporttime; }
    
    public void setPraise(String requestdatapraise){ m_requestdatapraise = requestdatapraise; }
    public String getPraise(){ return m_requestdatapraise; }
    
    public void setComment(String requestdatacomment){ m_requestdatacomment = requestdatacomment; }
    public String getComment(){ return m_requestdatacomment; }
    
    public void setKeyword(String requestdatakeyword){ m_requestdatakeyword = requestdatakeyword; }
    public String getKeyword(){ return m_requestdatakeyword; }
    
	/**
	 * Stores the caller's list reference, so filters added to it afterwards are part of this
	 * request; passing null makes getFilterinfo return null.
	 */
	public void setFilterinfo(ArrayList<RequestFilterInfo> requestdatafilterinfo){ m_requestdatafilterinfo = requestdatafilterinfo; }
	public ArrayList<RequestFilterInfo> getFilterinfo(){ return m_requestdatafilterinfo; }
    
	public void setEpisodeflag(String requestdataepisodeflag){ m_requestdataepisodeflag = requestdataepisodeflag; }
	public String getEpisodeflag(){ return m_requestdataepisodeflag; }
    
	public void setField(String requestdatafield){ m_requestdatafield = requestdatafield; }
	public String getField(){ return m_requestdatafield; }
    
	public void setMarkid(String requestdatamarkid){ m_requestdatamarkid = requestdatamarkid; }
	public String getMarkid(){ return m_requestdatamarkid; }    
}
