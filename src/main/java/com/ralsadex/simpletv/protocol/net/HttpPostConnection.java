/*
 * Sends one protocol message to a server as an HTTP POST and parses the reply back into that same
 * message object. Callers first pass the message to setProcessXMLNode and then call HttpPostMsg
 * with the URL. HttpPostMsg has the message compose its XML into m_xmlReqContent and sends it. It
 * reads the reply body through convertStreamToString into m_xmlRspContent, then calls
 * ParsingSoapMsg. It returns false for a null URL, a missing message, a non-200 status or a null
 * body, and rethrows any other failure.
 */
package com.ralsadex.simpletv.protocol.net;

import android.util.Log;

import com.ralsadex.simpletv.protocol.interfc.BasicHuanMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostConnection {
	private static final String TAG="SimpleTV - OnlineVideo - HttpPostConnection";
	/**
	 * Both supplies the request XML and receives the response; HttpPostMsg returns false while it
	 * is null.
	 */
	private BasicHuanMsg ProcessMsgNode;
	
	public HttpPostConnection(){
		
	}
	

	public boolean HttpPostMsg(String httpurl) throws Exception {
		Log.d(TAG,"Enter member function HttpPostMsg!\n");
		
		if (null == httpurl) {
			Log.e(TAG,"Invalid http interface url!\n");
			return false;
		}
		
		Log.d(TAG,"http interface url: "+httpurl+"!\n");

		try {
			// A malformed URL makes this constructor throw an unchecked exception, which falls to
			// the last catch and is rethrown unchanged.
			HttpPost httppost = new HttpPost(httpurl);//Http Request Post Object
			DefaultHttpClient httpclient = new DefaultHttpClient();//Http Client Object
			
			if (null == ProcessMsgNode) {
				Log.e(TAG,"The ProcessMsgNode has not been initialized!\n");
				return false;
			}
			long startTime = System.currentTimeMillis();
			ProcessMsgNode.ComposeSoapMsg();
			Log.d(TAG,"Http post request massege content: \n"+ProcessMsgNode.m_xmlReqContent);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The whole XML document travels as the single form field xmlString; UTF-8 form
				// encoding percent-escapes characters such as & and = so it arrives intact.
				nameValuePairs.add(new BasicNameValuePair("xmlString",ProcessMsgNode.m_xmlReqContent));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			} catch (UnsupportedEncodingException e) {

				Log.e(TAG, "Set xml content to string entity failed, unsupported encoding type!\n");
				throw new Exception("Unsupported encoding exception");
			}
			long endTime = System.currentTimeMillis();
			Log.d(TAG,"compose message spend ["+(endTime-startTime)+"]");
						
			startTime = System.currentTimeMillis();		
			HttpResponse httpResponse = httpclient.execute(httppost);
			endTime = System.currentTimeMillis();
			Log.d(TAG, "excute http post spend ["+(endTime-startTime)+"]");
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 is accepted; any other code, including other 2xx codes, returns false
			// without reading or parsing the body.
			if (statusCode == 200) {
				
				HttpEntity httpentity = httpResponse.getEntity();
				
				ProcessMsgNode.m_xmlRspContent = convertStreamToString(httpentity.getContent());
				
				if (null == ProcessMsgNode.m_xmlRspContent) {
					Log.e(TAG,"Invalid http post response massege content!\n");
					return false;
				}
				
				Log.d(TAG,"Http post response massege content: \n"+ProcessMsgNode.m_xmlRspContent+"\n");
				
				startTime = System.currentTimeMillis();
				// Its boolean result is not checked, so only an exception from it stops the method
				// from returning true.
				ProcessMsgNode.ParsingSoapMsg();
				endTime = System.currentTimeMillis();
				Log.d(TAG,"parse http response message spend ["+(endTime-startTime)+"]");
			} else {
				Log.e(TAG,"Received bad http post response massege, status code: "+statusCode);
				return false;
			} 
		} catch (SocketException e) { 
			
			e.printStackTrace();
			Log.e(TAG,"Send http post request massege error, catch socket error exception!\n");
			throw new Exception("Socket error exception");
		} catch(UnknownHostException e){
			
			e.printStackTrace(); 
			Log.e(TAG,"Send http post request massege error, catch unknown host exception!\n");
			throw new Exception("Unknown host exception");
		} catch(SocketTimeoutException e){
			e.printStackTrace(); 
			Log.e(TAG,"Send http post request massege error, catch connect timeout exception!\n");
			throw new Exception("Socket timeout exception");
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
			Log.e(TAG,"Send http post request massege error, catch client protocol exception!\n");
			throw new Exception("Client protocol exception");
		} catch (IOException e) {
			
			e.printStackTrace();
			Log.e(TAG,"Send http post request massege error, catch IO exception!\n");
			throw new Exception("IO exception");
		}catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return true;
	}
	
	public String convertStreamToString(InputStream is) throws IOException {
		Log.d(TAG,"Enter member function convertStreamToString!\n");
		
		if (null == is) {
			Log.e(TAG,"Invalid http post response InputStream!\n");
			return null;
		}
		
		Writer writer = new StringWriter();
		
		// Reads up to 1024 chars per pass; an empty body yields an empty string, while a null
		// stream yields null.
		char[] buffer = new char[1024];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			// Runs even when decoding or reading throws, so the raw stream is always released; the
			// wrapping reader is not closed separately.
			is.close();
		}
		return writer.toString();
	}

	public void setProcessXMLNode(BasicHuanMsg ParseXMLNode) {
		this.ProcessMsgNode = ParseXMLNode;
	}

	public BasicHuanMsg getProcessXMLNode() {
		return ProcessMsgNode;
	}
}
