/*
 * Wraps one shared message processor in typed calls for a media catalogue service: categories,
 * recommendations, filtered and searched media lists, episode lists, and user action reports. Each
 * call sends a numeric request code through OnNotify and gets back a list. Slot 0 holds a
 * ResponseError, slot 1 a DataInfo, and slot 2 the payload list. The slots are checked in a fixed
 * order: error info first, then the numeric counts, then the payload's numeric fields. Only after
 * all checks pass are the counts copied into the caller's DataInfo and the payload returned. On
 * failure the call returns null, or returns early when it is void, and writes a message and type
 * code into the caller's ErrorMessageInfo.
 */
package com.ralsadex.simpletv.protocol.net;

import android.util.Log;

import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.Episode;
import com.ralsadex.simpletv.protocol.datastruct.EpisodesInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.FilterInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaClass;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaSubClass;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ResponseError;
import com.ralsadex.simpletv.protocol.interfc.AbstractMsgProcFrame;
import com.ralsadex.simpletv.protocol.interfc.HuanInterface;

import java.util.ArrayList;

/**
 * All per-request data lives in locals, so the only instance state the request methods share is
 * m_procInstance.
 */
public class HuanInterfaceImpl implements HuanInterface
{
    	/**
    	 * Log tag passed to every Log.e call in this class, including the success-size message in
    	 * getRecommendMedia.
    	 */
    	private static final String TAG = "SimpleTV - OnlineVideo - HuanInterfaceImpl";

	/**
	 * Set once by getInstance on its first call and reused afterwards.
	 */
	private static HuanInterfaceImpl m_huaninterfcinstance = null;

    	/**
    	 * Processor that every request is sent through. It is assigned only in the constructor.
    	 */
    	AbstractMsgProcFrame m_procInstance;

    	//CONSTRUCTOR:Make default constructor private for singleton pattern
	private HuanInterfaceImpl()
    	{
		// The processor comes from HuanMsgProcFrame's own getInstance, so every caller of this
		// singleton sends through that same object.
		m_procInstance = HuanMsgProcFrame.getInstance();
	}

	//Method for singleton creation
	public static synchronized HuanInterfaceImpl getInstance()
	{
        	// The method is synchronized, so two threads making the first call at the same moment
        	// cannot both see null and build separate instances.
        	if (m_huaninterfcinstance == null)
        	{
            		m_huaninterfcinstance = new HuanInterfaceImpl();
         	}
        	return m_huaninterfcinstance;
    	}

    	/**
    	 * Sends request code 1 with no request data and returns the MediaClass list. On success it
    	 * returns an empty list when the count is 0 and slot 2 is null. Unlike the media list
    	 * calls, it has no DataInfo output parameter, so counts are not passed back.
    	 */
    	@Override
    	public ArrayList<MediaClass> getMediaCategory(ErrorMessageInfo errorMsg)
    	{
        	ArrayList<MediaClass> rspmediaclass = null;

        	ArrayList<Object> rspObject = null;
        	/* send get media class request */
        	try
        	{
            		// Any exception from the processor is turned into an error type by
            		// ProcessException, based on its message text.
            		rspObject = m_procInstance.OnNotify(1, null);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		// If the exception message is null, String.valueOf gives "null". That matches
            		// no branch in ProcessException, so errorMsg stays as the caller passed it
            		// while null is still returned.
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	// A null response list takes the else branch, which sets Integer.MIN_VALUE as the type
        	// and leaves the message unset.
        	if (rspObject != null)
        	{
			/* get response error information */
			ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
			/* get response data information */
			DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
			/* get response media class information */
			rspmediaclass = (ArrayList<MediaClass>)rspObject.get(2);

			// The payload slot is not required here. Whether a null payload is acceptable depends
			// on the count, which is checked below once it is known to be numeric.
			if (rspdatainfo == null || rsperrorinfo == null)
			{
				Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			//Process the response error information
			if (ProcessResponseErrorInfo(1, rsperrorinfo, errorMsg) == false)
				return null;

			//Process the response data information
			if (ProcessResponseDataInfo(1, rspdatainfo, errorMsg) == false)
				return null;

			// parseInt cannot throw here, because ProcessResponseDataInfo already parsed getNum
			// (including a null value) and returned false on failure. For example, num "0" with a
			// null payload becomes an empty list, while num "3" with a null payload gives type
			// 1024.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediaclass == null)
			{
				Log.e(TAG, "rspmediaclass is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			// A null payload becomes an empty list, so a successful call never returns null.
			if (rspmediaclass == null)
				rspmediaclass = new ArrayList<MediaClass>();
			try
			{
                		// The parse calls discard their results and only check that classid,
                		// classtype and num are decimal integers. Any NumberFormatException, at
                		// this level or the subclass level, is caught below and reported as type
                		// 1024.
                		for (int iLoop = 0; iLoop < rspmediaclass.size(); iLoop++)
                		{
                    			Integer.parseInt((rspmediaclass.get(iLoop)).getClassid());
                    			Integer.parseInt((rspmediaclass.get(iLoop)).getClasstype());
                    			Integer.parseInt((rspmediaclass.get(iLoop)).getNum());

                    			// The subclass list is required only when classtype is 1 and num
                    			// is non-zero. For example, classtype "1" with num "2" and no
                    			// subclass list gives 1024, while classtype "2" skips the subclass
                    			// checks entirely.
                    			if (Integer.parseInt((rspmediaclass.get(iLoop)).getClasstype()) == 1
							&& Integer.parseInt((rspmediaclass.get(iLoop)).getNum()) != 0)
                    			{
						if ((rspmediaclass.get(iLoop)).getMediasubclass() == null)
						{
							Log.e(TAG, "rspmediasubclass is null!\n");
							errorMsg.setErrorMessage("Bad response message content exception");
							errorMsg.setErrorType(1024);
							return null;
						}
                        			// Each subclass's id and num must parse. Unlike the filter
                        			// check, the class num is not compared with the subclass list
                        			// size.
                        			for (int iLoop1 = 0; iLoop1 < (rspmediaclass.get(iLoop)).getMediasubclass().size(); iLoop1++)
                        			{
                            				Integer.parseInt(((MediaSubClass)(rspmediaclass.get(iLoop)).getMediasubclass().get(iLoop1)).getSubclassid());
                            				Integer.parseInt(((MediaSubClass)(rspmediaclass.get(iLoop)).getMediasubclass().get(iLoop1)).getSubclassnum());
                        			}
                    			}
                		}

            		}
            		catch(NumberFormatException e)
            		{
                		Log.e(TAG, "Bad response mediaclass id or type or num, it must be number!\n");
                		errorMsg.setErrorMessage("Bad response message content exception");
                		errorMsg.setErrorType(1024);
                		return null;
            		}
			// The list returned is the same object taken from slot 2, or the empty list created
			// above.
			return rspmediaclass;

		}
		else
		{
            		Log.e(TAG, "rspObject is null, getMediaCategory failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return null;
        	}
	}

    	/**
    	 * Sends request code 2 with the caller's request data. On success it fills outputparemeter
    	 * with num, total, language and favorite, and returns the MediaInfo list. outputparemeter
    	 * is dereferenced on success without a null check.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getRecommendMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
		/* send get recommend medias request */
        	try
        	{
            		// The caller's RequestDataInfo is passed straight to the processor; this
            		// method does not inspect it.
            		rspObject = m_procInstance.OnNotify(2, inputparameter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ProcessException(String.valueOf(e.getMessage()), errorMsg);
			return null;
		}

        	if (rspObject != null)
        	{
            		/* get response error information */
            		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
            		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

             		// Only the error and data slots are required at this point. The payload is
             		// checked later, against the count.
             		if (rspdatainfo == null || rsperrorinfo == null)
             		{
             			Log.e(TAG, "rspdatainfo or rsperrorinfo or rspmediainfo is null!\n");
             			errorMsg.setErrorMessage("Bad response message content exception");
        	     		errorMsg.setErrorType(1024);
             			return null;
             		}

			if (ProcessResponseErrorInfo(2, rsperrorinfo, errorMsg) == false)
				return null;

			// Code 2 is not in ProcessResponseDataInfo's exclusion list, so total must parse as
			// well as num.
			if (ProcessResponseDataInfo(2, rspdatainfo, errorMsg) == false)
				return null;

			// A non-zero count requires a payload. A zero count with a null payload passes on and
			// returns null, even though errorMsg is not set.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}

			// A null payload passes this check. A non-null one has every episode group's count and
			// numeric fields validated.
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			// Output fields are copied only after all validation has passed, so on any failure
			// outputparemeter keeps whatever values it held before.
			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			// Logged at error level on every success. The logged size is 0 when the payload is
			// null.
			Log.e(TAG, "Recommend media size is "+(rspmediainfo == null ? 0 : rspmediainfo.size()));
			return rspmediainfo;
		}
		else
		{
            		Log.e(TAG, "rspObject is null, getRecommendMedia failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return null;
        	}
    	}

    	/**
    	 * Sends request code 4 and follows the same validation and output steps as
    	 * getRecommendMedia. Both num and total must parse.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getMediaListByCategory(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get media list by category request */
        	try
        	{
            		// Code 4 is also the value passed to the two response checks below, and those
            		// checks must use the same code.
            		rspObject = m_procInstance.OnNotify(4, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
            		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
            		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
           			Log.e(TAG, "rspdatainfo or rsperrorinfo or rspmediainfo is null!\n");
            			errorMsg.setErrorMessage("Bad response message content exception");
            			errorMsg.setErrorType(1024);
            			return null;
            		}

			// The value passed must match the code sent, because ProcessResponseDataInfo decides
			// from it whether total is parsed.
			if (ProcessResponseErrorInfo(4, rsperrorinfo, errorMsg) == false)
				return null;

			if (ProcessResponseDataInfo(4, rspdatainfo, errorMsg) == false)
				return null;

                	if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
            	        {
                        	Log.e(TAG, "rspmediainfo is null!\n");
                        	errorMsg.setErrorMessage("Bad response message content exception");
                        	errorMsg.setErrorType(1024);
                        	return null;
                	}

			// Episode checks run only after the count check, so a null payload reaching this point
			// always has a count of 0.
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
        	else
        	{
            		Log.e(TAG, "rspObject is null, getMediaListByCategory failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return null;
        	}
    	}

    	/**
    	 * Sends request code 8 with no request data and returns the FilterInfo list. The list is
    	 * empty when the count is 0 and slot 2 is null. No DataInfo output parameter is filled.
    	 */
    	@Override
    	public ArrayList<FilterInfo> getFilterOption(ErrorMessageInfo errorMsg)
    	{
        	ArrayList<FilterInfo> rspfilterinfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get filter option request */
       		try
        	{
            		// A null request parameter is passed, the same as for the category request.
            		rspObject = m_procInstance.OnNotify(8, null);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
            		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
            		/* get response filter information */
            		rspfilterinfo = (ArrayList<FilterInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
            		}

			if (ProcessResponseErrorInfo(8, rsperrorinfo, errorMsg) == false)
				return null;

			// Code 8 is in ProcessResponseDataInfo's exclusion list, so only num has to parse and
			// total is ignored.
			if (ProcessResponseDataInfo(8, rspdatainfo, errorMsg) == false)
				return null;

			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspfilterinfo == null)
            	        {
                        	Log.e(TAG, "rspfilterinfo is null!\n");
                        	errorMsg.setErrorMessage("Bad response message content exception");
                        	errorMsg.setErrorType(1024);
                        	return null;
                	}

			// A null payload becomes an empty list so that success always returns a non-null list,
			// matching getMediaCategory.
			if (rspfilterinfo == null)
				rspfilterinfo = new ArrayList<FilterInfo>();
			try
			{
                		for (int iLoop = 0; iLoop < rspfilterinfo.size(); iLoop++)
                		{
                    			// Each filter's filternum must parse and equal the number of names
                    			// it carries. For example, filternum "3" with two names gives
                    			// 1024, and filternum "abc" fails the parse and gives 1024 as
                    			// well.
                    			if (Integer.parseInt((rspfilterinfo.get(iLoop)).getFilternum()) != rspfilterinfo.get(iLoop).getFiltername().size())
					{
						Log.e(TAG, "Bad response filer number, it is not equal to filter size!\n");
						errorMsg.setErrorMessage("Bad response message content exception");
						errorMsg.setErrorType(1024);
						return null;
					}
                		}
            		}
            		catch(NumberFormatException e)
            		{
                		Log.e(TAG, "Bad response filer number, it must be number!\n");
                		errorMsg.setErrorMessage("Bad response message content exception");
                		errorMsg.setErrorType(1024);
                		return null;
            		}

			// Success returns the validated slot 2 list, or the empty list created above.
			return rspfilterinfo;
		}
		else
		{
            		Log.e(TAG, "rspObject is null, getFilterOption failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return null;
        	}

    	}

    	/**
    	 * Sends request code 16. Success is signalled by errorMsg being left untouched. Only the
    	 * error info is required. When data info is present, only its favorite field is checked
    	 * and copied into outputparemeter.
    	 */
    	@Override
    	public void reportUserMediaAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<Object> rspObject = null;
        	/* send report user media action request */
        	try
        	{
            		// Exceptions are mapped the same way as in the list requests, but the method
            		// returns nothing.
            		rspObject = m_procInstance.OnNotify(16, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
            		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);

            		// Only slot 0 must be non-null here. Slot 1 is read but is not run through
            		// ProcessResponseDataInfo.
            		if (rsperrorinfo == null)
            		{
            			Log.e(TAG, "rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return;
            		}

			if (ProcessResponseErrorInfo(16, rsperrorinfo, errorMsg) == false)
				return;

			// A missing data info counts as success: errorMsg is left unset and outputparemeter is
			// not updated.
			if (rspdatainfo == null)
				return;

			try
                	{
                		// Favorite is optional. When it is present it must parse to exactly 0 or
                		// 1. For example, "2" gives 1024 from the range check, and "x" throws
                		// NumberFormatException, which is caught and also gives 1024.
                		if (rspdatainfo.getFavorite() != null)
                		{
					if (Integer.parseInt(rspdatainfo.getFavorite()) != 0
							&& Integer.parseInt(rspdatainfo.getFavorite()) != 1)
                			{
                    				Log.e(TAG, "Bad response data favorite, it must be 0 or 1!\n");
                    				errorMsg.setErrorMessage("Bad response message content exception");
                    				errorMsg.setErrorType(1024);
                	    			return;
                			}
                    			// Favorite is the only field copied to the output. Num, total and
                    			// language are not touched for this request.
                    			outputparemeter.setFavorite(rspdatainfo.getFavorite());
                		}
                	}
                	catch(NumberFormatException e)
                	{
                		Log.e(TAG, "Bad response favorite number, it must be number!\n");
                		errorMsg.setErrorMessage("Bad response message content exception");
                		errorMsg.setErrorType(1024);
                		return;
            		}
        	}
        	else
        	{
            		Log.e(TAG, "rspObject is null, reportUserMediaAction failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return;
        	}
    	}

    	/**
    	 * Sends request code 32. Only the error info in slot 0 is read, and the server's "false"
    	 * error type is the sole success condition.
    	 */
    	@Override
    	public void reportUserEpisodeAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg)
    	{
        	ArrayList<Object> rspObject = null;
        	/* send report user episode action request */
        	try
                {
                	// No DataInfo output is passed for this request, so any counts in the response
                	// are not read.
                	rspObject = m_procInstance.OnNotify(32, inputparameter);
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                	ProcessException(String.valueOf(e.getMessage()), errorMsg);
                	return;
                }

                if (rspObject != null)
                {
                	/* get response error information */
                	ResponseError rsperrorinfo = (ResponseError) rspObject.get(0);

                	// A response with a null error slot is treated as malformed content and gets
                	// type 1024.
                	if (rsperrorinfo == null)
                	{
                		Log.e(TAG, "rsperrorinfo is null!\n");
                    		errorMsg.setErrorMessage("Bad response message content exception");
                    		errorMsg.setErrorType(1024);
                    		return;
                	}

			// Success and failure both end the method here. The result only decides whether
			// errorMsg was written.
			if (ProcessResponseErrorInfo(32, rsperrorinfo, errorMsg) == false)
				return;
		}
		else
		{
			Log.e(TAG, "rspObject is null, reportUserEpisodeAction failed!\n");
                	errorMsg.setErrorType(Integer.MIN_VALUE);
			return;
		}
	}

    	/**
    	 * Sends request code 8192 and handles the reply exactly like reportUserEpisodeAction. Only
    	 * the error info is checked.
    	 */
    	@Override
 	public void deleteUserEpisodeAction(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg)
	{
        	ArrayList<Object> rspObject = null;
        	/* send delete user episode action request */
        	try
        	{
            		// Code 8192 is also the value ProcessException gives for a socket error, but
            		// these are separate number spaces: this one is a request code, that one an
            		// error type.
            		rspObject = m_procInstance.OnNotify(8192, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
            		ResponseError rsperrorinfo = (ResponseError) rspObject.get(0);

            		if (rsperrorinfo == null)
            		{
            			Log.e(TAG, "rsperrorinfo is null!\n");
            			errorMsg.setErrorMessage("Bad response message content exception");
            			errorMsg.setErrorType(1024);
            			return;
            		}

			// No data slot is read for this request, so a passing error check is the whole success
			// path.
			if (ProcessResponseErrorInfo(8192, rsperrorinfo, errorMsg) == false)
				return;
		}
		else
		{
			Log.e(TAG, "rspObject is null, reportUserEpisodeAction failed!\n");
                	errorMsg.setErrorType(Integer.MIN_VALUE);
			return;
		}
    	}

    	/**
    	 * Sends request code 64 and follows the same steps as getRecommendMedia. Both num and
    	 * total must parse, and the four DataInfo fields are copied on success.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getMediaListByMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get media list by media request */
        	try
        	{
            		// The caller's request data is forwarded as is.
            		rspObject = m_procInstance.OnNotify(64, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
           		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
           		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
           		}

			if (ProcessResponseErrorInfo(64, rsperrorinfo, errorMsg) == false)
				return null;

			if (ProcessResponseDataInfo(64, rspdatainfo, errorMsg) == false)
				return null;

			// A null payload with a zero count passes through, and the method returns null with
			// errorMsg untouched.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
		else
		{
	            	Log.e(TAG, "rspObject is null, getMediaListByMedia failed!\n");
           		errorMsg.setErrorType(Integer.MIN_VALUE);
	           	return null;
       	 	}
    	}

    	/**
    	 * Sends request code 128 and follows the same validation and output steps as the other
    	 * media list requests.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getMediaListByUser(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get media list by user action request */
        	try
        	{
            		// The caller's request data is forwarded as is.
            		rspObject = m_procInstance.OnNotify(128, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
           		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
           		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
           		}

			if (ProcessResponseErrorInfo(128, rsperrorinfo, errorMsg) == false)
				return null;

			if ((ProcessResponseDataInfo(128, rspdatainfo, errorMsg)) == false)
				return null;

			// parseInt cannot throw here, because ProcessResponseDataInfo has already parsed num
			// successfully.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}

			if ((ProcessResponseMediaInfo(rspmediainfo, errorMsg)) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
		else
		{
	            	Log.e(TAG, "rspObject is null, getMediaListByUser failed!\n");
           		errorMsg.setErrorType(Integer.MIN_VALUE);
           		return null;
       		}
    	}

    	/**
    	 * Sends request code 1024 for a search. Validation and output are the same as in the other
    	 * media list requests.
    	 */
    	@Override
    	public ArrayList<MediaInfo> searchMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
		ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get search result request */
        	try
        	{
            		// Code 1024 here is a request code. It is the same number as the error type
            		// used for malformed content, which is a separate meaning.
            		rspObject = m_procInstance.OnNotify(1024, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
           		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
           		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
           		}

			if (ProcessResponseErrorInfo(1024, rsperrorinfo, errorMsg) == false)
				return null;

			if (ProcessResponseDataInfo(1024, rspdatainfo, errorMsg) == false)
				return null;
			// The count check uses num only. Total is parsed for validity but is not compared with
			// the payload size.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
		else
		{
	            	Log.e(TAG, "rspObject is null, searchMedia failed!\n");
           		errorMsg.setErrorType(Integer.MIN_VALUE);
           		return null;
       		}
   	}

    	/**
    	 * Sends request code 4096. Episode data arrives as MediaInfo entries and is validated the
    	 * same way as the media lists.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getEpisodeListByUser(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
		ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get episode list by user request */
        	try
        	{
            		// The caller's request data is forwarded as is.
            		rspObject = m_procInstance.OnNotify(4096, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
           		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
           		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
           		}

			if (ProcessResponseErrorInfo(4096, rsperrorinfo, errorMsg) == false)
				return null;

			if (ProcessResponseDataInfo(4096, rspdatainfo, errorMsg) == false)
				return null;
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			// This is where each media entry's episode groups are checked for count consistency.
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
		else
		{
	            	Log.e(TAG, "rspObject is null, getEpisodeListByUser failed!\n");
           		errorMsg.setErrorType(Integer.MIN_VALUE);
           		return null;
       		}
    	}

    	/**
    	 * Sends request code 2048 and follows the same validation and output steps as the other
    	 * media list requests.
    	 */
    	@Override
    	public ArrayList<MediaInfo> getSpecifiedMedia(RequestDataInfo inputparameter, ErrorMessageInfo errorMsg, DataInfo outputparemeter)
    	{
        	ArrayList<MediaInfo> rspmediainfo = null;

        	ArrayList<Object> rspObject = null;
        	/* send get specified media request */
        	try
        	{
            		// The caller's request data is forwarded as is.
            		rspObject = m_procInstance.OnNotify(2048, inputparameter);
        	}
        	catch(Exception e)
        	{
            		e.printStackTrace();
            		ProcessException(String.valueOf(e.getMessage()), errorMsg);
            		return null;
        	}

        	if (rspObject != null)
        	{
            		/* get response error information */
           		ResponseError rsperrorinfo = (ResponseError)rspObject.get(0);
            		/* get response data information */
            		DataInfo rspdatainfo = (DataInfo)rspObject.get(1);
           		/* get response media information */
            		rspmediainfo = (ArrayList<MediaInfo>)rspObject.get(2);

            		if (rspdatainfo == null || rsperrorinfo == null)
            		{
            			Log.e(TAG, "rspdatainfo or rsperrorinfo or rspmediainfo is null!\n");
           			errorMsg.setErrorMessage("Bad response message content exception");
            	                errorMsg.setErrorType(1024);
            	                return null;
           		}

			if (ProcessResponseErrorInfo(2048, rsperrorinfo, errorMsg) == false)
				return null;

			if (ProcessResponseDataInfo(2048, rspdatainfo, errorMsg) == false)
				return null;

			// As in the other list requests, num "0" with a null payload returns null after
			// copying the counts, with no error type set.
			if (Integer.parseInt(rspdatainfo.getNum()) != 0 && rspmediainfo == null)
			{
				Log.e(TAG, "rspmediainfo is null!\n");
				errorMsg.setErrorMessage("Bad response message content exception");
				errorMsg.setErrorType(1024);
				return null;
			}
			if (ProcessResponseMediaInfo(rspmediainfo, errorMsg) == false)
				return null;

			outputparemeter.setNum(rspdatainfo.getNum());
			outputparemeter.setTotal(rspdatainfo.getTotal());
			outputparemeter.setLanguage(rspdatainfo.getLanguage());
			outputparemeter.setFavorite(rspdatainfo.getFavorite());
			return rspmediainfo;
		}
        	else
        	{
            		Log.e(TAG, "rspObject is null, getSpecifiedMedia failed!\n");
            		errorMsg.setErrorType(Integer.MIN_VALUE);
            		return null;
        	}
    	}

    	/**
    	 * Turns the processor's exception message into an error type by exact, case-sensitive
    	 * string comparison. For example, "Socket timeout exception" gives 2048 and "IO exception"
    	 * gives 1. Messages that match none of the nine strings leave errorMsg unchanged.
    	 */
    	private void ProcessException(String exception, ErrorMessageInfo errorMsg)
    	{
        	// The first match wins. Each branch sets the message to the exception text itself, so
        	// the message and the type always agree.
        	if (exception.equals("Socket error exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(8192);
        	}
        	else if (exception.equals("Unknown host exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(4096);
        	}
		else if (exception.equals("Socket timeout exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(2048);
        	}
		else if (exception.equals("Client protocol exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(2);
        	}
		else if (exception.equals("IO exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(1);
        	}
		else if (exception.equals("Parser configuration exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(64);
        	}
		else if (exception.equals("SAX exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(128);
        	}
		else if (exception.equals("Parse process error exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(32);
        	}
		else if (exception.equals("Parse IO exception"))
        	{
            		errorMsg.setErrorMessage(exception);
            		errorMsg.setErrorType(256);
        	}
    	}

    	/**
    	 * Reads the server's error flag as a string. Only "false" counts as success. "true" copies
    	 * the server's note into errorMsg. Null or any other value gives the generic
    	 * malformed-content message. Every failure uses type 1024.
    	 */
    	private boolean ProcessResponseErrorInfo(int nMsg, ResponseError rsperrorinfo, ErrorMessageInfo errorMsg)
    	{
		if (rsperrorinfo.getErrortype() == null)
		{
			Log.e(TAG, "Bad response message, error tag is null!\n");
			errorMsg.setErrorMessage("Bad response message content exception");
			errorMsg.setErrorType(1024);
			return false;
		}

		// The comparison is exact and case-sensitive, so "False" or " false" is treated like any
		// other non-"true" value.
		if (!rsperrorinfo.getErrortype().equals("false"))
		{
			Log.e(TAG, "Bad response error type, it must be false!\n");
			if (!rsperrorinfo.getErrortype().equals("true"))
			{
	    			errorMsg.setErrorMessage("Bad response message content exception");
       	     			errorMsg.setErrorType(1024);
	       	 		return false;
			}
			else
			{
				// The note is copied without a check, so errorMsg's message may be null if the
				// response carries no note.
				errorMsg.setErrorMessage(rsperrorinfo.getNote());
       	     			errorMsg.setErrorType(1024);
			}
       	 		// Both non-"false" branches end here with false, after the type has been set.
       	 		return false;
		}
		return true;
	}

    	/**
    	 * Checks that num, and for most request codes also total, are decimal integers. Returns
    	 * true for null data. The callers shown here already reject null data before calling.
    	 */
    	private boolean ProcessResponseDataInfo(int nMsg, DataInfo rspdatainfo, ErrorMessageInfo errorMsg)
    	{
		if (rspdatainfo == null)
			return true;

		try
		{
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so a missing num is caught below like a bad one.
			Integer.parseInt(rspdatainfo.getNum());

			// media class, filter and user action responses carry no total
			if (nMsg != 1
				&& nMsg != 8
				&& nMsg != 16
				&& nMsg != 32)
			{
				// For example, with code 4, num "10" and total "", parseInt("") throws, and the
				// caller gets type 1024.
				Integer.parseInt(rspdatainfo.getTotal());
			}
		}
		catch(NumberFormatException e)
		{
			// The log text is the same for every request code, whichever field failed to parse.
			Log.e(TAG, "Bad response media class number, it must be number!\n");
			errorMsg.setErrorMessage("Bad response message content exception");
			errorMsg.setErrorType(1024);
			return false;
		}
	    	return true;
	}

    	/**
    	 * Walks every media entry's episode groups. Each group's episodenum must equal the size of
    	 * its episode list, and each episode's index, size and length must parse. A null list
    	 * passes.
    	 */
    	private boolean ProcessResponseMediaInfo(ArrayList<MediaInfo> rspmediainfo, ErrorMessageInfo errorMsg)
    	{
		if (rspmediainfo == null)
			return true;
		try
		{
			for (int iLoop = 0; iLoop < rspmediainfo.size(); iLoop++)
		     	{
		    		for (int iLoop1 = 0; iLoop1 < rspmediainfo.get(iLoop).getMediaepisodesinfo().size(); iLoop1++)
		    		{
			 		// For example, episodenum "5" with four episodes gives 1024, and this mismatch
			 		// path writes no log line. Non-numeric episodenum throws instead and is logged
			 		// in the catch below.
			 		if (Integer.parseInt(((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisodenum())
							 != ((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisode().size())
			 		{
						errorMsg.setErrorMessage("Bad response message content exception");
						errorMsg.setErrorType(1024);
                				return false;
			 		}

			 		// This inner loop runs only after the group count matches, so it visits
			 		// exactly episodenum episodes.
			 		for (int iLoop2 = 0; iLoop2 < ((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisode().size(); iLoop2++)
			 		{
						Integer.parseInt(((Episode)((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisode().get(iLoop2)).getEpisodeindex());
						Integer.parseInt(((Episode)((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisode().get(iLoop2)).getEpisodesize());
						Integer.parseInt(((Episode)((EpisodesInfo)(rspmediainfo.get(iLoop)).getMediaepisodesinfo().get(iLoop1)).getEpisode().get(iLoop2)).getEpisodelength());
			  		}
		    		}
		  	}
		 }
		 catch(NumberFormatException e)
		 {
		 	// This catch covers parse failures on both episodenum and the per-episode fields. The
		 	// log text is shared with getMediaCategory's check.
		 	Log.e(TAG, "Bad response mediaclass id or type or num, it must be number!\n");
		 	errorMsg.setErrorMessage("Bad response message content exception");
		 	errorMsg.setErrorType(1024);
		 	return false;
		}

		// Reached only when every media entry, group and episode has passed its checks, including
		// when the list is empty.
		return true;
	}

}
