/*
 * Stateless static helpers: full-screen window setup, bitmap scaling, turning a drawable into a
 * bitmap, picking a poster URL by type, building a fading mirrored reflection, and formatting
 * seconds as hh:mm:ss.
 */
package com.ralsadex.simpletv.mc.online.video.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ralsadex.simpletv.protocol.datastruct.PosterInfo;

import java.util.ArrayList;

public class CommonFunctions {
	private static final String TAG = CommonFunctions.class.getName();

	public static void SetFullScreen(Activity context) {
		context.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before the activity sets its content view, so this belongs
		// at the start of onCreate.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);

	} 

	/**
	 * Height comes before width here. If both are 0 the bitmap comes back unchanged; if only one
	 * is 0, that size's ratio scales both axes and keeps the aspect. For example, a 200 by 100
	 * bitmap with newWidth 100 and newHeight 0 scales by 0.5 to 100 by 50.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		if (newHeight == 0 && newWidth == 0) {
			return bm;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth;
		float scaleHeight;
		if (newWidth != 0 && newHeight == 0) {
			scaleWidth = ((float) newWidth) / width;
			scaleHeight = ((float) newWidth) / width;

		} else if(newHeight != 0 && newWidth==0){
			scaleHeight = ((float) newHeight) / height;
			scaleWidth = ((float) newHeight) / height;
		}else{
			scaleHeight = ((float) newHeight) / height;
			scaleWidth = ((float) newWidth) / width;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 将Bitmap按照指定的matrix进行转换
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		// The source bitmap is recycled unless it is the one returned, so callers must not use it after this call.
		if (resizedBitmap != bm) {
			bm.recycle();
		}
		return resizedBitmap;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		Bitmap bitmap = null;
		try {
			// Drawables with no intrinsic size report -1, which makes createBitmap throw, so null
			// is returned. Opaque drawables get RGB_565, with no alpha and half the bytes per
			// pixel; all others get ARGB_8888.
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();

			// 取 drawable 的颜色格式并建立对应 bitmap
			bitmap = Bitmap
					.createBitmap(
							w,
							h,
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			// 建立对应 bitmap 的画布
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			// 把 drawable 内容画到画布中
			drawable.draw(canvas);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	
    /**
     * Returns the URL of the first poster whose type equals posterSize. Failing that it returns
     * the first poster's URL, and an empty list gives an empty string. A null list or any thrown
     * exception also gives an empty string.
     */
    public static String getPosterURL(ArrayList<PosterInfo>posterList, String posterSize) {
    	Log.v(TAG,"posterSize"+posterSize);
    	String url = "";
    	try{
    		for(int i=0;i<posterList.size();i++){
    			Log.v(TAG,posterList.get(i).getPostertype());
    			if(posterList.get(i).getPostertype().equals(posterSize)){
    				Log.v(TAG,"========"+posterList.get(i).getPosterimgurl());
    				url = posterList.get(i).getPosterimgurl();
    				break;
    			}
    		}
    		if(url.equals("")&& posterList.size() > 0)
    			url = posterList.get(0).getPosterimgurl();
    	}catch(Exception e){
    		e.printStackTrace();
    		url = "";
    	}
    	return url;
    	
    }
	
	/**
	 * 倒影
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
		// Returns only the reflection, without the original: the bottom half flipped vertically
		// and drawn 4 pixels down into a half-height bitmap, so its last 4 rows are cut off. The
		// DST_IN gradient keeps the colours and fades the alpha from about 0x50 at the top toward
		// 0.
		final int reflectionGap = 4;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2,
				width, height / 2, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height / 2), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		Paint defaultPaint = new Paint();
		canvas.drawRect(0, height / 2, width, reflectionGap, defaultPaint);

		canvas.drawBitmap(reflectionImage, 0, reflectionGap, null);

		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0, 0, 0,
				bitmapWithReflection.getHeight() + reflectionGap, 0x50ffffff,
				0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		return bitmapWithReflection;
	}
	
	
	/**
	 * Each part below 10 gets a leading zero, so 3725 gives 01:02:05. Hours are not wrapped, so
	 * 360000 gives 100:00:00.
	 */
	public static String timeFromIntToString(int time) {
		String sHour;
		if (time / 3600 > 9)
			sHour =  time / 3600+"";
		else
			sHour =  "0" + time / 3600;
		
		String sMinu;
		if (time / 60 % 60 > 9)
			sMinu =  time / 60 % 60+"";
		else
			sMinu =  "0" + time / 60 % 60;
		
		String s;
		if (time % 60 > 9) {
			s  =  time % 60+"";
		} else {
			s =  "0" + time % 60;
		}

		return sHour + ":" + sMinu + ":" + s;
    }	
}
