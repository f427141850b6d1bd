/*
 * Reports a user's praise value and comment for a media item, and keeps the data info and error
 * value from the reply. ComposeSoapMsg reads type, media id, praise and comment from the
 * RequestDataInfo given to the constructor. It writes them as one self-closing data element
 * between the head and tail calls, and only the comment passes through escapeXmlAttribute.
 * ParsingSoapMsg copies the data info and error value from the response handler after
 * CreateXMLReader succeeds, and throws when it fails.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

/*******************************************************************************
 *                                                                             * 
 * Description   : 向服务器上报用户点赞或者点踩动作.                             *
 *                                                                             * 
 *******************************************************************************/
public class ReportUserMediaActionMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - ReportUserMediaActionMsg";

	// //////////////////////////////////////////////////////////////////////////
	// Function : ReportUserMediaActionMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public ReportUserMediaActionMsg(Object reqobject)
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
		
		// A constructor argument that is not a RequestDataInfo makes this cast throw
		// ClassCastException.
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		
		// Example: type 1, mid 4, praise 1, comment a<b give <data type="1" mid="4" praise="1"
		// comment="a&lt;b" />. A null comment is written as the text null after encoding.
		m_xmlReqContent += "<data type=\"" 
						   + reqmsg.getType() 
						   + "\" mid=\""
						   + reqmsg.getMediaid() 
						   + "\" praise=\"" 
						   + reqmsg.getPraise()
						   + "\" comment=\"" 
						   + escapeXmlAttribute(reqmsg.getComment())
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
			// On failure the base-class results are not changed, and the caller receives an
			// exception instead of false.
			throw new Exception("Parse process error exception");
		}
		
		// Unlike the episode report, this reply's data info is kept as well as its error value,
		// and both are stored in the base class.
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}

	/**
	 * String.valueOf turns null into "null". TextUtils.htmlEncode then encodes &, <, >, " and '.
	 * Example: a<b becomes a&lt;b.
	 */
	private static String escapeXmlAttribute(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
