package com.ralsadex.simpletv.protocol.interfc;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ResponseError;
import com.ralsadex.simpletv.protocol.net.ResponseXmlHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base of the portal messages. A message composes its request XML into m_xmlReqContent between
 * ComposeSoapMsgHead and ComposeSoapMsgTail; HttpPostConnection stores the reply in
 * m_xmlRspContent, and ParsingSoapMsg reads it through CreateXMLReader into a ResponseXmlHandler.
 */
public abstract class BasicHuanMsg
{
	private static final String TAG = "SimpleTV - OnlineVideo - BasicHuanMsg";

	/**
	 * Request XML, built by ComposeSoapMsg.
	 */
	public String m_xmlReqContent;

	/**
	 * Reply XML, set by HttpPostConnection.
	 */
	public String m_xmlRspContent;

	private Object m_reqobject;

	private String m_parametertype;

	private DataInfo m_datainfo;

	private ResponseError m_responseerror;

	private ResponseXmlHandler m_responsexmlhandler;

	public abstract void ComposeSoapMsg();

	public abstract boolean ParsingSoapMsg() throws Exception;

	/**
	 * Starts the request: the XML declaration and the request element naming the call.
	 */
	public void ComposeSoapMsgHead()
	{
		// The action is inserted as it stands, so setParameterType must run first; otherwise the
		// attribute reads "null".
		m_xmlReqContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
						  + "<request action=\"" + m_parametertype + "\">\n";
	}

	public void ComposeSoapMsgTail()
	{
		// The request is built by appending, so this must follow ComposeSoapMsgHead and the
		// message's own elements.
		m_xmlReqContent += "</request>\n";
	}

	/**
	 * Parses m_xmlRspContent with a namespace-aware SAX reader (the handler matches local names).
	 * Returns false when there is no reply or the reply's elements are out of order; parser
	 * failures throw the messages that HuanInterfaceImpl maps.
	 */
	public boolean CreateXMLReader() throws Exception
	{
		if (null == m_xmlRspContent)
		{
			Log.e(TAG, "No response content to parse!\n");
			return false;
		}

		// A fresh handler per parse keeps an earlier reply's results out. Since it is set before
		// parsing, after a failure getResponseXmlHandler returns a handler holding whatever was
		// read up to that point.
		m_responsexmlhandler = new ResponseXmlHandler();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader xmlreader = factory.newSAXParser().getXMLReader();
			xmlreader.setContentHandler(m_responsexmlhandler);
			// The reply is parsed from a string as characters, so the encoding named in its XML
			// declaration does not decode it.
			xmlreader.parse(new InputSource(new StringReader(m_xmlRspContent)));
		}
		catch (ParserConfigurationException e)
		{
			Log.e(TAG, "Create SAX parser failed!\n");
			// The thrown texts are fixed; changing them changes how HuanInterfaceImpl maps the
			// error.
			throw new Exception("Parser configuration exception");
		}
		catch (SAXException e)
		{
			Log.e(TAG, "Parse response message failed, " + e.getMessage());
			throw new Exception("SAX exception");
		}
		catch (IOException e)
		{
			Log.e(TAG, "Read response message failed!\n");
			throw new Exception("Parse IO exception");
		}
		catch (RuntimeException e)
		{
			// e.g. a subclass, info or episode element with no parent element before it
			Log.e(TAG, "Bad response element order, " + e);
			return false;
		}
		return true;
	}

	/**
	 * Null until CreateXMLReader has found reply content to parse.
	 */
	public ResponseXmlHandler getResponseXmlHandler()
	{
		return m_responsexmlhandler;
	}

	public void setReqobject(Object reqobject)
	{
		m_reqobject = reqobject;
	}

	public Object getReqobject()
	{
		return m_reqobject;
	}

	/**
	 * The call's name, sent as the request's action.
	 */
	public void setParameterType(String parametertype)
	{
		m_parametertype = parametertype;
	}

	public String getParameterType()
	{
		return m_parametertype;
	}

	public void setDatainfo(DataInfo datainfo)
	{
		m_datainfo = datainfo;
	}

	public DataInfo getDatainfo()
	{
		return m_datainfo;
	}

	public void setResponseerror(ResponseError responseerror)
	{
		m_responseerror = responseerror;
	}

	public ResponseError getResponseerror()
	{
		return m_responseerror;
	}
}
