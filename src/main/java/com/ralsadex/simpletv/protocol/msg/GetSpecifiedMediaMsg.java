/*
 * Requests one media item by its id and keeps the media list from the reply. ComposeSoapMsg reads
 * only the media id from the RequestDataInfo passed to the constructor. It writes that id as a
 * single self-closing data element between the ComposeSoapMsgHead and ComposeSoapMsgTail calls.
 * ParsingSoapMsg copies the media list, data info and error value from the response handler once
 * CreateXMLReader succeeds, and throws otherwise. The result is still held as a list, so callers
 * read the item from it.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/*******************************************************************************
 *                                                                             * 
 * Description   : 指定视频资源获取.                                            *
 *                                                                             * 
 *******************************************************************************/
public class GetSpecifiedMediaMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - GetSpecifiedMediaMsg";
	
	/**
	 * Null until ParsingSoapMsg or setMediainfo assigns it. It is the handler's list reference
	 * itself.
	 */
	ArrayList<MediaInfo> m_mediainfo;

	// //////////////////////////////////////////////////////////////////////////
	// Function : GetSpecifiedMediaMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public GetSpecifiedMediaMsg(Object reqobject)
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
		
		// Throws ClassCastException if the stored request object is not a RequestDataInfo.
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		// Example: media id 15 gives <data mid="15" /> and a newline. A null id would be written
		// as the text null.
		m_xmlReqContent += "<data mid=\"" + reqmsg.getMediaid() + "\" />\n";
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
			// Nothing is copied on failure, and the caller gets an exception, never false.
			throw new Exception("Parse process error exception");
		}
		
		// The list stays here, and the data info and error value go to the base class. All three
		// are read only once the reader exists.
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
}
