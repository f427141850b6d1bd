/*
 * Requests the filter options and keeps the filter list from the reply. The request has no body of
 * its own: ComposeSoapMsg only calls ComposeSoapMsgHead and then ComposeSoapMsgTail. The request
 * object handed to the constructor is stored, but nothing in this class reads it. ParsingSoapMsg
 * copies the filter list, the data info and the error value from the response handler after
 * CreateXMLReader succeeds, and throws when it fails.
 */
package com.ralsadex.simpletv.protocol.msg;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.FilterInfo;
import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.util.ArrayList;

/*******************************************************************************
 *                                                                             * 
 * Description   : 获取影视库筛选选项.                                         *
 *                                                                             * 
 *******************************************************************************/
public class GetFilterOptionMsg extends BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - GetFilterOptionMsg";

	/**
	 * Stays null until ParsingSoapMsg or setFilterinfo assigns it. It then holds the handler's own
	 * list reference, not a copy.
	 */
	ArrayList<FilterInfo> m_filterinfo;

	// //////////////////////////////////////////////////////////////////////////
	// Function : GetFilterOptionMsg
	// Purpose : Constructor
	// Notice : No exception
	// //////////////////////////////////////////////////////////////////////////
	public GetFilterOptionMsg(Object reqobject)
	{
		// The object is stored for the base class, but this class never casts or reads it, so any
		// type is accepted.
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
		
		// Head and tail are called with nothing appended between them. Any request parameters
		// would have to be added between these two calls.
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
			// A failed reader leaves m_filterinfo and the base-class results unchanged and ends
			// the call with an exception instead of false.
			throw new Exception("Parse process error exception");
		}
		
		// The three values are copied only after the reader exists. The filter list stays here,
		// while the data info and error value go to the base class.
		setFilterinfo(getResponseXmlHandler().getFilterinfo());
		super.setDatainfo(getResponseXmlHandler().getDatainfo());
		super.setResponseerror(getResponseXmlHandler().getResponseerror());
		return true;
	}

	public void setFilterinfo(ArrayList<FilterInfo> m_filterinfo)
	{
		this.m_filterinfo = m_filterinfo;
	}

	public ArrayList<FilterInfo> getFilterinfo()
	{
		return m_filterinfo;
	}
}
