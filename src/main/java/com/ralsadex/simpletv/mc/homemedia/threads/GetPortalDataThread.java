/*
 * Runs one portal data request on its own thread and reports it through INotify, bracketed by
 * notifications 0 and 10. With no listener it returns before sending anything. Message 13 asks
 * GetPortalDataLogicUtil for recommended videos related to a RequestDataInfo, and message 53 asks
 * for the user's collections. Both pass in a fresh ErrorMessageInfo and DataInfo that the utility
 * can fill.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.utils.GetPortalDataLogicUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetPortalDataThread extends Thread {

	private static final String TAG = GetPortalDataThread.class.getName();
	private int mMessageType;
	private INotify mINotify;
	private Map<String, Object> TypeContentMap;
	private Context mContext;
	private long mLParam;
	private Object mObjParam;
	private List<Object> mListObj;

	private ErrorMessageInfo errorMsg;
	private DataInfo dataInfo;

	public GetPortalDataThread(int mMsg, long lParameter, Object ObjParameter,
			List<Object> listobj, INotify iNotify) {
		mMessageType = mMsg;
		mLParam = lParameter;
		mObjParam = ObjParameter;
		mListObj = listobj;
		mINotify = iNotify;
	}

	public GetPortalDataThread(Context context, int mMsg, INotify iNotify) {
		mContext = context;
		mMessageType = mMsg;
		mINotify = iNotify;
	}

	@Override
	public void run() {
		super.run();
		if (mINotify == null) {
			Log.v(TAG, "INotify is null,so we can't call back");
			return;
		}
		// request start
		mINotify.OnNotify(0,
				0, null, null);
		// The error message starts empty, so a failure callback always carries an ErrorMessageInfo
		// object even when the utility sets nothing in it.
		errorMsg = new ErrorMessageInfo();
		errorMsg.setErrorMessage("");
		dataInfo = new DataInfo();
		switch (mMessageType) {

			case 13:
				Log.v(TAG,
						"MessageType.DATAGET_RELATED_RECOMMEND_VIDEOS");
				RequestDataInfo rdi = (RequestDataInfo) mObjParam;
				ArrayList<MediaInfo> relatedRecommendMediaInfos = GetPortalDataLogicUtil
						.GetRecommendVideos(rdi, errorMsg, dataInfo);
				// A null list means failure: 240 is sent with the error info and the success path
				// is skipped, but the finish notification still follows.
				if (relatedRecommendMediaInfos == null) {
					mINotify
							.OnNotify(
									240,
									0, errorMsg, null);
					Log.i(TAG,
							"BACK_GET_RELATED_RECOMMEND_VIDEOS_FAILED");
					break;
				}
				int ntotal = 0;
				// The total comes from DataInfo as text; a missing or non-numeric value falls back
				// to 0, since Integer.parseInt throws NumberFormatException for both.
				try {
					ntotal = Integer.parseInt(dataInfo.getTotal());
				} catch (NumberFormatException e) {
					ntotal = 0;
				}
				List<Object> relatedRecommendMediaInfoList = new ArrayList<Object>();
				relatedRecommendMediaInfoList.addAll(relatedRecommendMediaInfos);
				// Success reuses the request's own message type as the callback code, with the
				// parsed total as the int argument and the request object echoed back.
				mINotify
						.OnNotify(
								mMessageType,
								ntotal,
								mObjParam,
								relatedRecommendMediaInfoList);
				Log.v(TAG,
						"DATAGET_RELATED_RECOMMEND_VIDEOS success");
				break;
			case 53:
				Log.v(TAG, "MessageType.DATAGET_COLLECTION");
				RequestDataInfo requestUserCollections = (RequestDataInfo) mObjParam;
				ArrayList<MediaInfo> userCollections = GetPortalDataLogicUtil
						.GetUserCollections(requestUserCollections, errorMsg,
								dataInfo);
				if (userCollections == null) {
					mINotify
							.OnNotify(
									180,
									0, errorMsg, null);
					break;
				}
				int total2 = 0;
				try {
					total2 = Integer.parseInt(dataInfo.getTotal());
				} catch (NumberFormatException e) {
					total2 = 0;
				}
				List<Object> userCollectionList = new ArrayList<Object>();
				userCollectionList.addAll(userCollections);
				mINotify.OnNotify(mMessageType, total2,
						requestUserCollections, userCollectionList);
				break;

			default:
				break;
		}

		// request finish
		mINotify.OnNotify(
				10,
				0, null, null);
	}
}
