package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/**
 * Request and response for the SearchMedia call. The request sends keyword, field, page and size,
 * and the parsed reply fills the media list.
 */
public class SearchMediaMsg extends BasicHuanMsg {
	private static final String TAG = "SimpleTV - OnlineVideo - SearchMediaMsg";
	
	ArrayList<MediaInfo> m_mediainfo;
	public SearchMediaMsg(Object object)
	{
		super.setReqobject(object);
	}
	/**
	 * @see ComposeSoapMsgHead(), ComposeSoapMsgTail()
	 */
	@Override
	public void ComposeSoapMsg() {
		Log.d(TAG, "Enter member function ComposeSoapMsg!\n");
		RequestDataInfo requestdata;
		requestdata = (RequestDataInfo) super.getReqobject();
		ComposeSoapMsgHead();
		// The keyword is free user text placed inside a double-quoted attribute, so it is escaped.
		// For example, a quote in it becomes &quot; and cannot end the value early.
		m_xmlReqContent += "<data keyword=" + "\"" +escapeXmlAttribute(requestdata.getKeyword())+"\""+" field="+"\""+requestdata.getField() + "\""+
				" page=" + "\"" + requestdata.getPage() + "\""+" size=" + "\"" + requestdata.getSize()+"\""+" />\n";
		
		ComposeSoapMsgTail();
		
	}

	// Escapes user text so it stays inside the XML attribute value
	private static String escapeXmlAttribute(Object value) {
		// String.valueOf turns a null keyword into the text "null" instead of throwing.
		String text = String.valueOf(value);
		// & is replaced first. Replacing it later would turn the &lt; made here into &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public boolean ParsingSoapMsg() throws Exception {
		Log.d(TAG, "Enter member function ParsingSoapMsg!\n");
		
		if (!CreateXMLReader()) {
			Log.e(TAG, "Parsing response message failed!\n");
			throw new Exception("Parse process error exception");
		}
		// Results are copied only after the reader was created. A failed reader throws instead of
		// returning false.
		setMediainfo(getResponseXmlHandler().getMediainfo());
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}
	public void setMediainfo(ArrayList<MediaInfo> mediainfo) {
		this.m_mediainfo = mediainfo;
	}
	public ArrayList<MediaInfo> getMediainfo() {
		return m_mediainfo;
	}
	
	

}
