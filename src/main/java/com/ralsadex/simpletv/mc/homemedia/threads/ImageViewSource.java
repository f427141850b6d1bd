/*
 * Downloads one image over HTTP, decodes it at full size and hands it to an ImageView. CallSource
 * fetches the bytes, decodes them and stores the bitmap in a soft reference. ApplyToImageView
 * later shows that bitmap, or defaultBitmap if the reference was cleared, or frees the bitmap if
 * the view has been collected. A list position and a convert view can be kept with the request for
 * the caller to read back.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("deprecation")
public class ImageViewSource implements ISource {
	private final String TAG = "ImageViewSource";
	private int mType;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Set only by the five-argument constructor or setPosition, otherwise zero; this class only
	 * stores it.
	 */
	private int position;

	public View getConvertView() {
		return convertView;
	}

	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}

	private View convertView;
	private WeakReference<ImageView> mIV = null;
	private String mUriStr = null;
	private SoftReference<Bitmap> mBitmap = null;

	private INotify mNotify;
	private Context mContext;

	/**
	 * Leaves position at zero and convertView null; use the five-argument constructor when the
	 * caller needs them.
	 */
	public ImageViewSource(ImageView iv, String uri, INotify cbf) {
		mIV = new WeakReference<ImageView>(iv);
		mUriStr = uri;
		mNotify = cbf;
		this.SetType(0x00010003);
	}

	public ImageViewSource(ImageView iv, String uri, INotify cbf, int position, View convertView){
		mIV = new WeakReference<ImageView>(iv);
		mUriStr = uri;
		mNotify = cbf;
		this.SetType(0x00010003);
		this.position = position;
		this.convertView = convertView;
	}

	
	public int GetUIID() {
		return 0;
	}

	public String GetSourceURI() {
		return this.mUriStr;
	}

	public void SetUIID(int nUIID) {

	}

	public void SetSourceURI(String szURI) {
		mUriStr = szURI;
	}

	public int GetType() {
		return mType;
	}

	public void SetType(int nType) {
		mType = nType;
	}

	public void SetUserData(Object obj) {

		// The cast throws ClassCastException for anything that is neither a Bitmap nor null.
		mBitmap = new SoftReference<Bitmap>((Bitmap)obj);
	}

	public Object GetUserData() {
		if(mBitmap != null){
			return mBitmap.get();
		}else {
			return null;
		}
	}

	public INotify GetAppCallBack() {
		return mNotify;
	}

	public Object GetSourceObject() {
		return null;
	}

	public void SetContext(Context ctx) {
		mContext = ctx;
	}

	public void SetAppCallBack(INotify cbf) {
		mNotify = cbf;
	}

	public void CallSource() {
		Log.e(TAG, "ImageViewSource CallSource : url = " + mUriStr);
		// A null or empty URI skips the download, leaving any earlier bitmap in place.
		if (mUriStr != null && !mUriStr.equals("")) {			
			URL url = null;
			HttpURLConnection conn = null;
			try {
				url = new URL(mUriStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				if(is == null){
					Log.e(TAG, "conn.getInputStream return null");
				}
				byte[] bt = getBytes(is);
				// Decodes with default options, so no sampling or scaling is applied and large
				// images cost full memory.
				Bitmap bp = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				if(bp == null){
					Log.e(TAG, "BitmapFactory.decodeStream return null");
				}
				SetUserData(bp);
				is.close();
			} catch (Exception e) {
				// Errors are only logged; the outcome is visible through GetUserData alone.
				Log.e(TAG, e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		if(GetUserData() == null) {
			Log.e(TAG, "ImageViewSource CallSource : fail.");
		}else {
			Log.e(TAG, "ImageViewSource CallSource : success.");
		}
	}

	/**
	 * 函数介绍      获得字节
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private byte[] getBytes(InputStream is) throws IOException {
		// Reads until read returns -1 and does not close the stream; CallSource closes it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream() ;
		int len;
		int size = 1024;
		byte[] b = new byte[size];
		while ((len = is.read(b, 0, size)) != -1) {
			baos.write(b, 0, len);
			baos.flush();
		}
		byte[] bytes = baos.toByteArray();
		return bytes;
	}
	/**
	 * Does nothing when no download result was ever stored, since mBitmap is still null.
	 */
	public  void ApplyToImageView(Bitmap defaultBitmap){
		if(mBitmap != null){
			if(mIV.get() != null && mBitmap.get() != null){
				mIV.get().setImageBitmap(mBitmap.get());
			}
			// 这个显示的是小图
			else if(mIV.get() != null && mBitmap.get() == null){
				// The soft reference was cleared, so the supplied placeholder is shown instead.
				mIV.get().setImageBitmap(defaultBitmap);
			}
			else if(mIV.get() == null && mBitmap.get() != null){
				// The view was collected, so the bitmap is freed and the reference dropped to
				// avoid a second recycle.
				if(!mBitmap.get().isRecycled()){
					mBitmap.get().recycle();
					mBitmap = null;
				}
			}
		}
	}

	@Override
	public int GetFolderAndSize() {
		return 0;
	}
}
