/*
 * Reports which episode of a media item a user is watching, and keeps only the error value from
 * the reply. ComposeSoapMsg reads type, media id, episode id and episode flag from the
 * RequestDataInfo given to the constructor. It writes them as one self-closing data element
 * between the head and tail calls. ParsingSoapMsg runs after a reply exists, copies only the
 * response handler's error value into the base class, and throws when CreateXMLReader fails.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

/*******************************************************************************
 *                                                                             * 
 * Description   : 向服务器上报用户当前观看视频集数.                             *
 *                                                                             * 
 *******************************************************************************/
public class ReportUserEpisodeActionMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - ReportUserEpisodeActionMsg";

	// //////////////////////////////////////////////////////////////////////////
	// Function : ReportUserEpisodeActionMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public ReportUserEpisodeActionMsg(Object reqobject)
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
		
		// The cast throws ClassCastException for any other type, and a null object fails at the
		// first getter.
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		
		// Example: type 1, mid 9, eid 3, flag 0 produce <data type="1" mid="9" eid="3" flag="0" />
		// and a newline. A null getter result is written as the text null.
		m_xmlReqContent += "<data type=\"" 
						   + reqmsg.getType() 
						   + "\" mid=\""
						   + reqmsg.getMediaid() 
						   + "\" eid=\"" 
						   + reqmsg.getEpisodeid()
						   + "\" flag=\"" 
						   + reqmsg.getEpisodeflag()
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
			// A failed reader ends the call with an exception, so the method never returns false.
			throw new Exception("Parse process error exception");
		}
		
		// No list or data info is copied, because this report keeps only the error value from the
		// reply.
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}
}
