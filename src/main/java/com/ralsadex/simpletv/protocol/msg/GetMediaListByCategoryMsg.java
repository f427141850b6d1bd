/*
 * Requests one page of media in a category, optionally narrowed by filters, and keeps the media
 * list from the reply. ComposeSoapMsg reads the category id, order, page, size and filter list
 * from the RequestDataInfo given to the constructor. It writes an open data element, one filter
 * child per list entry and a closing tag, all between the head and tail calls. ParsingSoapMsg
 * copies the media list, data info and error value from the response handler after CreateXMLReader
 * succeeds, and throws otherwise.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestFilterInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/*******************************************************************************
 *                                                                             * 
 * Description   : 影视库列表获取.                                              *
 *                                                                             * 
 *******************************************************************************/
public class GetMediaListByCategoryMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - GetMediaListByCategoryMsg";
	
	/**
	 * Null until a parse or setMediainfo assigns it. It holds the handler's list reference
	 * unchanged.
	 */
	ArrayList<MediaInfo> m_mediainfo;

	// //////////////////////////////////////////////////////////////////////////
	// Function : GetMediaListByCategoryMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public GetMediaListByCategoryMsg(Object reqobject)
	{
		super.setReqobject(reqobject);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Function : ComposeSoapMsg
	// Purpose : Compose SOAP message
	// Return : void
	// //////////////////////////////////////////////////////////////////////////
	@Override
	public void ComposeSoapMsg()
	{
		Log.d(TAG, "Enter member function ComposeSoapMsg!\n");
		
		// The cast throws ClassCastException for any object that is not a RequestDataInfo.
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		
		// The tag ends with > rather than /> because filter children follow. The matching </data>
		// comes after the loop. Example: cid 5, order 1, page 1, size 20 produce <data cid="5"
		// order="1" page="1" size="20" >.
		m_xmlReqContent += "<data cid=\"" 
						   + reqmsg.getClassid() 
						   + "\" order=\""
						   + reqmsg.getOrder() 
						   + "\" page=\"" 
						   + reqmsg.getPage()
						   + "\" size=\"" 
						   + reqmsg.getSize()
						   + "\" >\n";
		
		// An empty filter list skips the loop, giving the open tag directly followed by </data>. A
		// null list throws NullPointerException here. Each entry must be a RequestFilterInfo, or
		// the cast inside throws ClassCastException.
		for (int iLoop = 0; iLoop < reqmsg.getFilterinfo().size(); iLoop++) 
		{
			// The filter type and value are escaped because they may hold any text. Example: a"b
			// becomes a&quot;b.
			m_xmlReqContent += "<filter type=\""
							   + escapeXmlAttribute(((RequestFilterInfo)reqmsg.getFilterinfo().get(iLoop)).getFiltertype()) 
							   + "\" value=\""
							   + escapeXmlAttribute(((RequestFilterInfo)reqmsg.getFilterinfo().get(iLoop)).getFiltervalue())
							   + "\" />\n";
		}
		
		// This must stay after the loop and before ComposeSoapMsgTail, or the filter elements
		// would fall outside data or the document would be unbalanced.
		m_xmlReqContent += "</data>\n";
		
		super.ComposeSoapMsgTail();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Function : ParsingSoapMsg
	// Purpose : Parse SOAP message
	// Return : boolean
	// Notice : May throw Exception
	// //////////////////////////////////////////////////////////////////////////
	@Override
	public boolean ParsingSoapMsg() throws Exception
	{
		Log.d(TAG, "Enter member function ParsingSoapMsg!\n");
		
		if (!CreateXMLReader())
		{
			Log.e(TAG, "Parsing response message failed!\n");
			// On failure no result field changes, and the caller receives an exception instead of
			// false.
			throw new Exception("Parse process error exception");
		}
		
		// The list stays here, while the data info and error value move to the base class. All
		// three are read only after the reader exists.
		setMediainfo(getResponseXmlHandler().getMediainfo());
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}

	public void setMediainfo(ArrayList<MediaInfo> m_mediainfo)
	{
		this.m_mediainfo = m_mediainfo;
	}

	public ArrayList<MediaInfo> getMediainfo()
	{
		return m_mediainfo;
	}

	/**
	 * String.valueOf turns a null into the text null before encoding. TextUtils.htmlEncode then
	 * replaces &, <, >, " and ' with entities. Example: x&y becomes x&amp;y.
	 */
	private static String escapeXmlAttribute(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
