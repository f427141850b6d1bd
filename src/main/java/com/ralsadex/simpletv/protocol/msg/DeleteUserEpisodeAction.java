/*
 * Builds a request that carries a single markid and, from the reply, keeps only the error value.
 * The constructor stores the request object, and ComposeSoapMsg later casts it to RequestDataInfo,
 * so a caller must pass that type or the cast throws ClassCastException. ParsingSoapMsg is meant
 * to run once a reply exists for CreateXMLReader to read. It either returns true or throws.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

/*******************************************************************************
 *                                                                             * 
 * Description   : Just for deleting recent play episode of a family.          *
 *                                                                             * 
 *******************************************************************************/
public class DeleteUserEpisodeAction extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - DeleteUserEpisodeAction";

	// //////////////////////////////////////////////////////////////////////////
	// Function : DeleteUserEpisodeAction
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public DeleteUserEpisodeAction(Object reqobject)
	{
		// Nothing is checked here, so a wrong or null object only fails later, in ComposeSoapMsg.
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
		
		RequestDataInfo reqmsg = (RequestDataInfo)super.getReqobject();
		
		super.ComposeSoapMsgHead();
		// The element is appended after ComposeSoapMsgHead returns and before ComposeSoapMsgTail
		// runs. Example: with markid 42 the added text is <data markid="42" /> and a newline.
		m_xmlReqContent += "<data markid=\"" + reqmsg.getMarkid() + "\" />\n";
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
			// A false result from CreateXMLReader becomes a thrown Exception, so a caller never
			// receives false from this method.
			throw new Exception("Parse process error exception");
		}
		
		// Only the error value is copied, because this reply carries no list or data info that the
		// class keeps.
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}
}
