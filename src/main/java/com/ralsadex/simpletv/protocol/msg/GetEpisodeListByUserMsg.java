/*
 * Requests one page of records selected by type, page and size, and keeps the media list from the
 * reply. ComposeSoapMsg reads those three values from the RequestDataInfo given to the
 * constructor. It writes them as one self-closing data element between the ComposeSoapMsgHead and
 * ComposeSoapMsgTail calls. After CreateXMLReader succeeds, ParsingSoapMsg copies the media list,
 * the data info and the error value from the response handler, and it throws when the reader
 * cannot be made. Until ParsingSoapMsg or setMediainfo assigns it, m_mediainfo stays null.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/*******************************************************************************
 *                                                                             * 
 * Description   : 获取用户观看记录列表(家庭记录).                               *
 *                                                                             * 
 *******************************************************************************/
public class GetEpisodeListByUserMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - GetEpisodeListByUserMsg";

	/**
	 * Holds the same list reference the handler returned, because the setter assigns it without
	 * copying. It has package access, so code in this package can read it without the getter.
	 */
	ArrayList<MediaInfo> m_mediainfo;

	// //////////////////////////////////////////////////////////////////////////
	// Function : GetEpisodeListByUserMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public GetEpisodeListByUserMsg(Object reqobject)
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
		
		// The cast throws ClassCastException if the constructor was given anything other than a
		// RequestDataInfo.
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		
		// Example: type 1, page 2, size 10 produce <data type="1" page="2" size="10" /> and a
		// newline. If a getter returns a null reference, the concatenation writes the text null
		// instead.
		m_xmlReqContent += "<data type=\"" 
						   + reqmsg.getType() 
						   + "\" page=\""
						   + reqmsg.getPage() 
						   + "\" size=\"" 
						   + reqmsg.getSize()
						   + "\" />\n";
		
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
			// No result field is touched on this path, so values from any earlier parse stay as
			// they were.
			throw new Exception("Parse process error exception");
		}
		
		// These three copies run only once a reader exists. The data info and error value go to
		// the base class, and the list stays in this class.
		setMediainfo(getResponseXmlHandler().getMediainfo());
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}

	/**
	 * Assigns the reference as given, with no copy and no null check.
	 */
	public void setMediainfo(ArrayList<MediaInfo> m_mediainfo)
	{
		this.m_mediainfo = m_mediainfo;
	}

	public ArrayList<MediaInfo> getMediainfo()
	{
		return m_mediainfo;
	}
}
