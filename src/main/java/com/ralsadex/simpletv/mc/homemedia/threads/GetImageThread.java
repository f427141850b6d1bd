/*
 * Downloads one image on its own thread and reports the bitmap, or a failure, through INotify.
 * Every message type gets a start notification (0) before the work and a finish notification (10)
 * after it. The message type chooses where the image URL comes from: types 1 and 31 read the tag
 * of a View, type 11 uses the object's string form, and type 21 reads the tag of the HoldBean's
 * view. Each then fetches the bitmap through CommonFunctions.GetOnLineBitmap.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ralsadex.simpletv.mc.homemedia.model.HoldBean;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;

import java.util.ArrayList;
import java.util.List;

public class GetImageThread extends Thread {

	private String TAG = GetImageThread.class.getName();
	private int mMessageType;
	private Object mObj;
	private INotify mINotify;
	private int mUiID;
	private Bitmap mBmp;

	public GetImageThread(int messageType, int uiId, Object obj,
			INotify iNotify) {
		mMessageType = messageType;
		mObj = obj;
		mINotify = iNotify;
		mUiID = uiId;
	}

	@Override
	public void run() {

		super.run();
		// request start
		mINotify.OnNotify(0,
				0, null, null);
		List<Object> mList;
		
		switch (mMessageType) {
		case 1:
			mBmp = getOnLineBitmapForView();
			if (mBmp != null) {

				mList = new ArrayList<Object>();
				mList.add(mObj);
				mINotify.OnNotify(130, 0,
						mBmp, mList);
			} else {
				mINotify.OnNotify(120, 0,
						mObj, null);
			}
			break;
		case 11:
			mBmp = getOnLineBitmap();
			if (mBmp != null) {
				// Type 11 identifies the requester by the UI id argument instead of returning the
				// request object.
				mINotify.OnNotify(110,
						mUiID, mBmp, null);
			} else {
				mINotify.OnNotify(100,
						mUiID, null, null);
			}
			break;
		case 21:
			mBmp = getHolderBitmap();
			if (mBmp != null) {

				mList = new ArrayList<Object>();
				mList.add(mObj);
				mINotify.OnNotify(200, 0,
						mBmp, mList);
			} else {
				mINotify.OnNotify(210, 0,
						mObj, null);
			}
			break;
		case 31:
			mBmp = getOnLineBitmapForView();
			if (mBmp != null) {

				mList = new ArrayList<Object>();
				mList.add(mObj);
				mINotify.OnNotify(300, 0,
						mBmp, mList);
			} else {
				mINotify.OnNotify(310, 0,
						mObj, null);
			}
			break;
		}
		// request finish
		mINotify.OnNotify(10,
				0, null, null);
	}

	public Bitmap getOnLineBitmapForView() {

		Log.v(TAG, "GetOnLineImage=============>");
		if (mObj != null) {
			View _mView = (View) mObj;
			if (_mView.getTag() != null) {
				String imgUrl = _mView.getTag().toString();
				return CommonFunctions.GetOnLineBitmap(imgUrl);
			}

		}
		return null;
	}

	public Bitmap getOnLineBitmap() {

		if (mObj != null) {
			String imgUrl = mObj.toString();
			if (!imgUrl.equals("")) {
				return CommonFunctions.GetOnLineBitmap(imgUrl);
			}
		}
		return null;
	}

	public Bitmap getHolderBitmap() {

		if (mObj != null) {
			HoldBean holdBean = (HoldBean) mObj;

			String imgUrl = holdBean.getView().getTag().toString();
			if (!imgUrl.equals("")) {
				return CommonFunctions.GetOnLineBitmap(imgUrl);
			}
		}
		return null;
	}

}
