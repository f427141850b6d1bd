package com.ralsadex.simpletv.protocol.interfc;

import android.util.Log;

import com.ralsadex.simpletv.protocol.net.HttpPostConnection;

import java.util.ArrayList;

/**
 * Runs one portal exchange: the subclass makes the request message for a code, OnNotify posts it
 * to the portal and the subclass turns the parsed message into the reply list.
 */
public abstract class AbstractMsgProcFrame
{
	private static final String TAG = "SimpleTV - OnlineVideo - AbstractMsgProcFrame";

	/**
	 * System property holding the portal's URL; by default the stand-in portal on this machine.
	 */
	public static final String PORTAL_URL_PROPERTY = "simpletv.portal.url";

	public static final String DEFAULT_PORTAL_URL = "http://127.0.0.1:8095/portal";

	public abstract BasicHuanMsg CreateHuanReqMsg(int nMsg, Object ObjParameter);

	public abstract ArrayList<Object> AcquireHuanRspMsg(int nMsg, BasicHuanMsg basichuanMsg);

	/**
	 * Posts the request for nMsg and returns its reply list, or null for an unknown code or a
	 * failed post; network and parse failures throw with the messages HuanInterfaceImpl maps.
	 */
	public ArrayList<Object> OnNotify(int nMsg, Object ObjParameter) throws Exception
	{
		// The subclass returns null for a code it does not handle.
		BasicHuanMsg huanMsg = CreateHuanReqMsg(nMsg, ObjParameter);
		if (null == huanMsg)
		{
			Log.e(TAG, "Unknown message " + nMsg);
			return null;
		}

		HttpPostConnection connection = new HttpPostConnection();
		// The connection stores the reply in this same message, which AcquireHuanRspMsg then
		// reads.
		connection.setProcessXMLNode(huanMsg);
		if (!connection.HttpPostMsg(getPortalUrl()))
		{
			return null;
		}
		return AcquireHuanRspMsg(nMsg, huanMsg);
	}

	public static String getPortalUrl()
	{
		// The property is read on every call, so setting it changes the URL from the next exchange
		// on.
		return System.getProperty(PORTAL_URL_PROPERTY, DEFAULT_PORTAL_URL);
	}
}
