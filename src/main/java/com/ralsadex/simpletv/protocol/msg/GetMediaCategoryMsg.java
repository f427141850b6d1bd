/*
 * Requests the list of media categories and keeps the MediaClass list from the reply.
 * ComposeSoapMsg writes only what ComposeSoapMsgHead and ComposeSoapMsgTail produce, so the
 * request object passed to the constructor is stored but not read in this class. ParsingSoapMsg,
 * run once a reply exists, copies the category list, the data info and the error value from the
 * response handler. It throws when CreateXMLReader reports failure.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.MediaClass;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/*******************************************************************************
 *                                                                             * 
 * Description   : 资源分类获取.                                               *
 *                                                                             * 
 *******************************************************************************/
public class GetMediaCategoryMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - GetMediaCategoryMsg";
	
	/**
	 * Null until ParsingSoapMsg or setMediaclass assigns it. After that it is the handler's list
	 * reference itself, since nothing copies it.
	 */
	ArrayList<MediaClass> m_mediaclass;

	// //////////////////////////////////////////////////////////////////////////
	// Function : GetMediaCategoryMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public GetMediaCategoryMsg(Object reqobject)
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
		
		// No data element sits between head and tail, because this request carries no parameters.
		super.ComposeSoapMsgHead();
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
			// On this path the fields keep any values from an earlier parse, and the caller gets
			// an exception, never false.
			throw new Exception("Parse process error exception");
		}
		
		// Runs only after a successful reader. The category list stays in this class, and the data
		// info and error value go to the base class.
		setMediaclass(getResponseXmlHandler().getMediaclass());
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}

	public void setMediaclass(ArrayList<MediaClass> mediaclass)
	{
		this.m_mediaclass = mediaclass;
	}

	public ArrayList<MediaClass> getMediaclass()
	{
		return m_mediaclass;
	}
}
