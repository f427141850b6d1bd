/*
 * Static helpers that build derived Android bitmaps. Several helpers fade a bitmap's alpha row by
 * row, and one of them feeds the rotation helper. Others decode and downscale image files with
 * BitmapFactory sample sizes, and one caches decoded album images. The rest compose album tiles,
 * device labels and framed pictures on a Canvas. Methods hold no state between calls except the
 * static soft-reference cache and the mutable layout sizes, and several helpers recycle bitmaps
 * they replace, so callers must not reuse those inputs afterwards.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.ralsadex.simpletv.mc.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BitmapUtils {
	

	/**
	 * Keyed only by file path, so a later request for the same path at a different size gets the
	 * first decoded bitmap; entries hold soft references, so a collected or recycled bitmap simply
	 * causes a fresh decode.
	 */
	public static Map<String, SoftReference<Bitmap>> imageCache =new HashMap<String, SoftReference<Bitmap>>();
	public static final int ALBUM_HEIGHT = 440;
	public static final int ALBUM_WIDTH = 433;
	/**
	 * Selector codes understood by rotateBitmap, mapped there to 90, 270 and 180 degrees; any
	 * other value leaves the image unrotated.
	 */
	public final static int ANGLE_90 = 1000;
	public final static int ANGLE_270 = 1001;
	public final static int ANGLE_180 = 1002;
	/**
	 * Three background drawables; reCreateAlbumBitmap picks one at random with nextInt(3), so the
	 * array must keep at least three entries.
	 */
	public static int[] default_di = { R.drawable.folder_di,
			R.drawable.folder_di_2, R.drawable.folder_di_3 };
	/**
	 * Tile size used by reCreateAlbumBitmap; the frame size below is centred in it with offsets
	 * (199-185)/2 = 7 and (161-141)/2 = 10.
	 */
	public static int BACKGROUD_SIZE_W = 199;
	public static int BACKGROUD_SIZE_H = 161;
	public static int KUANG_SIZE_W = 185;
	public static int KUANG_SIZE_H = 141; 
	
	/**
	 * Reads every pixel into one array, rebuilds each packed value from its red, green and blue
	 * bytes plus either the given alpha argument or the pixel's own zero alpha, and writes the
	 * result into a new ARGB_8888 bitmap; the source bitmap is left untouched.
	 */
	public static Bitmap changeAlphaOfBitmap(Bitmap mBitmap, int alpha) {
		
		 boolean hasAlphaChannel = mBitmap.hasAlpha();
		 
		 int w = mBitmap.getWidth();
		 int h = mBitmap.getHeight();
		 int [] pix = new int[w*h];

		 mBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		 
		 for(int y = h-1; y >= 0; y--){
			 for(int x = 0; x < w; x++){
				 int index = y * w + x;
				 int r = (pix[index] >> 16) & 0xff;
				 int g = (pix[index] >> 8) & 0xff;
				 int b = pix[index] & 0xff;
				 
				 int a = (pix[index] >> 24) & 0xff;
				 
				 // Fully transparent pixels in a bitmap that has an alpha channel keep their zero
				 // alpha; all others take the new value.
				 if(!hasAlphaChannel || a != 0){
					 pix[index] = (r << 16) | (alpha) | (g << 8) | b;
				 }else{
					 pix[index] = (r << 16) | a | (g << 8) | b;
				 }
				 
			 }
		 }
		 Bitmap inverseMBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
		 inverseMBitmap.setPixels(pix, 0, w, 0, 0, w, h);
		 return inverseMBitmap;
	 }
    /**
      * 得到倒影图片
      * @param mBitmap
      * @return
      */
     public static Bitmap makeInverseBitmap(Bitmap mBitmap){
    	 if(mBitmap == null || mBitmap.isRecycled())
    		 return null;
    	 
    	 boolean hasAlphaChannel = mBitmap.hasAlpha();
    	 
    	 int w = mBitmap.getWidth();
    	 int h = mBitmap.getHeight();
    	 // Only the lower half of the source is used: getPixels starts at row mh and copies mh
    	 // rows, so for a 300-row image rows 150 to 299 become the 150-row result.
    	 int mh = h / 2;
    	 
    	 int [] pix = new int[w*mh];
    	 
    	 mBitmap.getPixels(pix, 0, w, 0, mh, w, mh);
    	 
    	 // Starting alpha is 0x88 (136), lowered by 2 per row from the bottom up, so it reaches
    	 // exactly 0 after 68 rows; the equality test below relies on 136 being a multiple of the
    	 // step.
    	 int a = 0x88000000;
    	 boolean changing = true;
    	 for(int y=mh-1; y>=0; y--){
    		 for(int x=0; x<w; x++){
    			 int index = y * w + x;
    			 
    			 int r = (pix[index] >> 16) & 0xff;
        		 int g = (pix[index] >> 8) & 0xff;
        		 int b = pix[index] & 0xff;
        		 
        		 int ia = (pix[index] >> 24) & 0xff;
        		 
        		 // The bottom row keeps only its colour bytes, which leaves it with alpha 0.
        		 if(y > mh-2){
        			 pix[index] = (r << 16) | (g << 8) | b;
        			 continue;
        		 }
        		 if(!hasAlphaChannel || ia != 0){
        			 pix[index] = a | (r << 16) | (g << 8) | b;
        		 }
        		 else{
        			 pix[index] = ia | (r << 16) | (g << 8) | b;
        		 }
    		 }
    		 // The decrement runs after each full row, so every pixel of a row shares one alpha
    		 // value; once it hits 0, all higher rows stay transparent.
    		 if(changing){
    			 a = a - 0x02000000;
    			 if(a==0){
    				 a=0;
    				 changing = false;
    			 }
    		 }
    	 }
    	 Bitmap inverseMBitmap = null;
    	 // On OutOfMemoryError the error is logged and null is returned instead of throwing, so
    	 // callers must handle a null result.
    	 try{
    		 inverseMBitmap = Bitmap.createBitmap(w, mh, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError error){
			TCLLog.e("^^^^^^^^^Utils","makeInverseBitmap " + error.getMessage());
			inverseMBitmap = null;
		}
		if(inverseMBitmap != null) {
			inverseMBitmap.setPixels(pix, 0, w, 0, 0, w, mh);
		}
    	 return inverseMBitmap;
     }
     
     /**
      * Same fade as makeInverseBitmap but over the whole image and with step 1, so alpha falls
      * from 136 to 0 across the bottom 136 rows; rows keep their original order, only alpha
      * changes.
      */
     public static Bitmap makeInverseBitmapOrg(Bitmap mBitmap){
    	 if(mBitmap == null || mBitmap.isRecycled())
    		 return null;
    	 
    	 boolean hasAlphaChannel = mBitmap.hasAlpha();
    	 int w = mBitmap.getWidth();
    	 int h = mBitmap.getHeight();
    	 
    	 int [] pix = new int[w*h];
    	 
    	 mBitmap.getPixels(pix, 0, w, 0, 0, w, h);
    	 
    	 // 0x88000000 minus 136 steps of 0x01000000 is exactly 0, which stops the fade.
    	 int a = 0x88000000;
    	 boolean changing = true;
		 for(int y=h-1; y>=0; y--){
    		 for(int x=0; x<w; x++){
    			 int index = y * w + x;
    			 
    			 int r = (pix[index] >> 16) & 0xff;
        		 int g = (pix[index] >> 8) & 0xff;
        		 int b = pix[index] & 0xff;
        		 int ia = (pix[index] >> 24) & 0xff;
 
        		 if(!hasAlphaChannel || ia != 0){
        			 pix[index] = a | (r << 16) | (g << 8) | b;
        		 }
        		 else{
        			 pix[index] = ia | (r << 16) | (g << 8) | b;
        		 }
    		 }
    		 if(changing){
    			 a = a - 0x01000000;
    			 if(a==0){
    				 a=0;
    				 changing = false;
    			 }
    		 }
    	 }
    	 Bitmap inverseMBitmap = null;
    	 try{
    		 inverseMBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError error){
			TCLLog.e("^^^^^^^^^Utils","makeInverseBitmap " + error.getMessage());
			inverseMBitmap = null;
		}
		if(inverseMBitmap != null) {
			inverseMBitmap.setPixels(pix, 0, w, 0, 0, w, h);
		}
    	 return inverseMBitmap;
     }
     
    /**
     * Variant with no null or recycled check and no OutOfMemoryError handling: alpha starts at
     * 0x66 (102) and drops by 3 per row, reaching 0 after 34 rows; here the test is <= 0 rather
     * than exact equality.
     */
    public static Bitmap makeInverseBitmap2(Bitmap mBitmap){
   	 	boolean hasAlphaChannel = mBitmap.hasAlpha();
   	 	int w = mBitmap.getWidth();
   	 	int h = mBitmap.getHeight();
   	 	int [] pix = new int[w*h];
   	 	mBitmap.getPixels(pix, 0, w, 0, 0, w, h);
   	 	int a = 0x66000000;
   	 	boolean changing = true;
   	 	for(int y=h-1; y>=0; y--){
   		 for(int x=0; x<w; x++){
   			 int index = y * w + x;
   			 int r = (pix[index] >> 16) & 0xff;
    		 int g = (pix[index] >> 8) & 0xff;
    		 int b = pix[index] & 0xff;
    		 int ia = (pix[index] >> 24) & 0xff;
    		 if(!hasAlphaChannel || ia != 0){
    			 pix[index] = a | (r << 16) | (g << 8) | b;
    		 }
    		 else{
    			 pix[index] = ia | (r << 16) | (g << 8) | b;
    		 }
   		 }
   		 if(changing){
   			 a = a - 0x03000000;
   			 if(a<=0){
   				 a=0;
   				 changing = false;
   			 }
   		 }
   	 	}
   	 	Bitmap inverseMBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
   	 	inverseMBitmap.setPixels(pix, 0, w, 0, 0, w, h);
   	 	return inverseMBitmap;
   }
     
   /**
    * @Title: rotateBitmap
    * @Description: 旋转bitmap并做变形
    * @param bitmap
    * @param angle
    * @return Bitmap
    *
    */
   public  static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        //下面的方法是先对图片进行变形，再进行旋转
        Bitmap temp = makeInverseBitmapOrg(bitmap);
       // temp comes from makeInverseBitmapOrg, which returns null for a null or recycled input or
       // when allocation fails.
       int width = temp.getWidth();  
       int height = temp.getHeight();  
       Matrix matrix = new Matrix();  
       switch (angle) {
       case ANGLE_90:
            matrix.postRotate(90);  
            break;
       case ANGLE_270:
            matrix.postRotate(270);  
            break;
       case ANGLE_180:
           matrix.postRotate(180);  
           break;
       default:
           break;
       }
       // The rotated copy is made from the faded image, after which the intermediate is recycled,
       // because only the rotated result is returned.
       Bitmap rotateBitmap = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true);
       temp.recycle();
       System.gc();
       return 	rotateBitmap;
   }
   /**
    * 
    * 在图片上绘制设备名称
    * 
	 * @param bitmap
	 * @param name
	 * @return
	 */
	public static Bitmap drawDeviceName(Bitmap bitmap, String name  ) {
		 
		// The output has the input's size and the text is drawn centred on x = 100 with its
		// baseline at y = 250, so inputs smaller than that show the name clipped or not at all.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		 
	     Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

	     Canvas canvas = new Canvas(icon);
	     canvas.drawBitmap(bitmap, 0, 0, null);

	     Paint paint = new Paint();
	     
	     paint.setTextAlign (Paint.Align.CENTER);
	     paint.setAntiAlias(true);//去掉锯齿
	     String fontFile = "宋体";
	     Typeface tf = Typeface.create(fontFile, 0);
	     paint.setColor(Color.BLACK);
	     paint.setTypeface(tf);
	     // Names up to 5 characters use size 30; longer names get 150 / length, e.g. 10 characters
	     // give 15. Below 10, which first happens at 16 characters (150 / 16 = 9), the size is
	     // clamped to 10 and the name cut to 13 characters plus an ellipsis, so the substring call
	     // always has enough characters.
	     int size = 30;
	     int len = name.length();
	     if(len > 5){
	    	 size = 150 / len;
	     } 
	     if(size < 10 ){
	    	 size = 10 ;
	    	 name = name.substring(0, 13) + "...";
	     }
	     paint.setTextSize(size);
	     
	     canvas.drawText(name, 100, 250, paint);
	     
	     canvas.save ();
	     canvas.restore ();
	     return icon;
	} 
	
	/**
	 * Returns null when either input is null or allocation fails; otherwise the result is the
	 * frame's size, with the second bitmap drawn at offset (45, 3) on top of the frame.
	 */
	public static Bitmap combinBitmap(Bitmap frameBitmap, Bitmap bmBitmap) {
		Bitmap bmp = null;
		if (frameBitmap != null && bmBitmap != null) {
			try {
				bmp = Bitmap.createBitmap(frameBitmap.getWidth(),
					frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError error) {
				TCLLog.e(" Utils ", "apFactory.decodeFile 1111" + error.getMessage());
				bmp = null;
			}
			if (bmp != null) {
				Canvas canvasTemp = new Canvas(bmp);
				// The draw filter adds anti-aliasing and bitmap filtering to every draw on this
				// canvas, smoothing the overlaid picture.
				canvasTemp.setDrawFilter(new PaintFlagsDrawFilter(0,  
				        Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));  
				canvasTemp.drawBitmap(frameBitmap, 0, 0, null);

				canvasTemp.drawBitmap(bmBitmap, 45, 3, null); 
				
				canvasTemp.save();
				canvasTemp.restore();
			} else {
				TCLLog.e(" ******************Utils ", "*******************8album image is frameBitmap");
			}
		}
		
		return bmp;
	}
	/**
	 * Rounds the initial estimate up to a power of two when it is 8 or less (3 becomes 4, 5
	 * becomes 8) and otherwise up to a multiple of 8 (10 becomes 16).
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		System.out.println("roundedSize------------->" + roundedSize);
		return roundedSize;
	}

	/**
	 * Expects outWidth and outHeight to be filled, e.g. by a bounds-only decode; -1 for either
	 * limit means that limit is not applied. Example: a 4000x3000 file with a pixel limit of
	 * 433x440 = 190520 gives ceil(sqrt(12000000 / 190520)) = ceil(7.94) = 8.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the side-length bound falls below the pixel-count bound, the pixel-count bound wins
		// so the decoded image never exceeds the pixel budget.
		if (upperBound >= lowerBound) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				return 1;
			} else if (minSideLength != -1) {
				return upperBound;
			} else {
				return lowerBound;
			}
		} else {
			return lowerBound;
		}
	}
	
	public static Bitmap createAlbumBitmap(int width,int height,String imagePath){
		Bitmap bmp = null;
		// A cached bitmap is returned only while its soft reference is still set and the bitmap
		// not recycled.
		if (imageCache.containsKey(imagePath)) {
			SoftReference<Bitmap> softReference = imageCache.get(imagePath);
			if(softReference.get() !=null && !softReference.get().isRecycled()){
				System.out.println("use cache pic-------------->");
				bmp = softReference.get();
				return bmp;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions so the sample size can be chosen before any pixel
		// memory is allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		/** 按像素总数计算压缩比例*/
		opts.inSampleSize = computeSampleSize(opts,-1 , width*height);
		opts.inJustDecodeBounds = false;
		try {
			// A failed decode still stores a reference to null, which the lookup above then treats
			// as a miss.
			bmp = BitmapFactory.decodeFile(imagePath, opts);
			SoftReference<Bitmap> softBitmap=new SoftReference<Bitmap>(bmp);
			System.out.println("put cache pic---------------->");    	
			imageCache.put(imagePath, softBitmap);
		} catch (OutOfMemoryError e) {
			bmp = null;
		}
		return bmp;
	}
	
	public static Bitmap createAlbumBitmap(String tag,int width,int height,String path){
	  	Bitmap bm = null;
    	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;//只是输出大小
		try {
			BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ e.getMessage());
		}
		options.inJustDecodeBounds = false;
		Log.e(tag, "height is --------->" + options.outHeight);
		Log.e(tag, "width is --------->" + options.outWidth);
    	Bitmap temp = null; 
		// Images smaller than the target in both dimensions are decoded at full size and returned
		// without scaling.
		if (options.outHeight < height && options.outWidth < width) {
			Log.d(tag, "decode directory");
	   		try{
	    		bm = BitmapFactory.decodeFile(path, options);
	    	}catch(OutOfMemoryError error){
	    		TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ error.getMessage());
	    		bm = null;
	    	}
	    	temp = bm;
    	} else {
	    	// Integer ratios pick the sample size: a 1000x800 file for a 433x440 target gives
	    	// beHeight 2 and beWidth 1, so inSampleSize is 2 and the decode yields about 500x400.
	    	int beHeight = (int) (options.outHeight / ((float) height));
	    	int beWidth = (int) (options.outWidth / ((float) width));
	    	if (beHeight > beWidth) {
	    		if (beHeight < 0) {
	    			beHeight = 1;
	    		}
	    		options.inSampleSize = beHeight;
	    	} else {
	    		if (beWidth < 0) {
	    			beWidth = 1;
	    		}
	    		options.inSampleSize = beWidth;	    	
	    	}
	    	try{
	    		bm = BitmapFactory.decodeFile(path, options);
	    	}catch(OutOfMemoryError error){
	    		TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ error.getMessage());
	    		bm = null;
	    	}
	    	
	    	// Both branches stretch to exactly width x height without keeping the aspect ratio,
	    	// except when the decoded height already fits, which returns the decoded bitmap as is;
	    	// the decoded original is recycled whenever a new bitmap replaced it.
	    	if (bm != null) {
    	        if (beHeight > beWidth ){
    	            // 按照height缩放
    		        if (bm.getHeight() > height) {
    		            temp = Bitmap.createScaledBitmap(bm, width, height, true);
    		            if (temp != bm && !bm.isRecycled()) {
    		                bm.recycle();
    		            }
    		        } else {
    		            temp = bm;
    		        }
    		     } else {
    		        // 按照width缩放
    		        temp = Bitmap.createScaledBitmap(bm, width, height, true);
    		        if (temp != bm && !bm.isRecycled()) {
    		           bm.recycle();
    		        }
    		     }
	    	}
    	}
    	return temp;
	}


	/**
	 * 创建首页播放提示条上面的文件快照图片
	 * @param tag		log commont
	 * @param path		存放缩略图的路径
	 * @param height	缩略图的高度
	 * @param width		缩略图的宽度
	 * @return bitmap		快照缩略图bitmap
	 */
	public static Bitmap createPlayingImageBitmap(String tag, String path, int height, int width){

		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;//只是输出大小
		try {
			BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ e.getMessage());
		}
		options.inJustDecodeBounds = false;
		Log.d(tag, "decode option height:" + options.outHeight + "  width:" + options.outWidth);
		
		Bitmap temp = null;
		// Small images are returned unscaled; larger ones are subsampled and then scaled to fit
		// inside the target box while keeping the aspect ratio.
		if (options.outHeight < height && options.outWidth < width) {
	   		try{
	    		bm = BitmapFactory.decodeFile(path, options);
	    	}catch(OutOfMemoryError error){
	    		TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ error.getMessage());
	    		bm = null;
	    	}
	    	temp = bm;
		}
		else {
	    	int beHeight = (int) (options.outHeight / ((float) height));
	    	int beWidth = (int) (options.outWidth / ((float) width));
	    	Log.d(tag, "beHeight:" + beHeight + "  beWidth:" + beWidth);
	    		    	
	    	if (beHeight > beWidth) {
	    		if (beHeight < 0) {
	    			beHeight = 1;
	    		}
	    		options.inSampleSize = beHeight;
	    	} else {
	    		if (beWidth < 0) {
	    			beWidth = 1;
	    		}
	    		options.inSampleSize = beWidth;	    	
	    	}
	    	
	    	try{
	    		bm = BitmapFactory.decodeFile(path, options);
	    	}catch(OutOfMemoryError error){
	    		TCLLog.e(tag, "getView first BitmapFactory.decodeFile "+ error.getMessage());
	    		bm = null;
	    	}
	    	if (bm == null) {
	    		return null;
	    	}
	    	Log.d(tag, "bm width:" + bm.getWidth() + "  height:" + bm.getHeight());
	    	
	    	// The dimension with the larger ratio is pinned to the target: a 960x540 decode for
	    	// 320x240 gives xBe 3 and yBe 2.25, so the result is 320 by 540 / 3 = 180.
	    	float xBe = (float)bm.getWidth() / width;
	    	float yBe = (float)bm.getHeight() / height;
	    	
	    	if (yBe > xBe) {
	    		if (bm != null) {
	    			int newWidth = (int)((float)bm.getWidth() / yBe);
	    			temp = Bitmap.createScaledBitmap(bm, newWidth, height, true);
	    		}
	    	} else if (xBe >= yBe) {
	    		if (bm != null) {
	    			int newHeight = (int)((float)bm.getHeight() / xBe);
	    			temp = Bitmap.createScaledBitmap(bm, width, newHeight, true);
	    		}     		    		    		
	    	}

	    	if (temp != bm && !bm.isRecycled()) {
		    	bm.recycle();
		    }
	    	
		}
		
		return temp;
	}
	

	/**
	  * 图片比较大，就缩放下
	  * @Title: createShareFileImageBitmap
	  * @param tag
	  * @param width
	  * @param height
	  * @param inputBitmap
	  * @return Bitmap
	  */
	public static Bitmap createShareFileImageBitmap(String tag,int width,int height,Bitmap inputBitmap){
	  	Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		bm = inputBitmap;
    	Bitmap temp = null; 
    	int beHeight = 0;
    	int beWidth = 0;
		// Runs only when either side reaches the target; otherwise the input is returned
		// unchanged. The Options object only carries the divisor, nothing is decoded.
		if (bm.getHeight() >= height || bm.getWidth() >= width) {
			beHeight = (int) (bm.getHeight() / ((float) height));
	    	beWidth = (int) (bm.getWidth() / ((float) width));
	    	if (beHeight > beWidth) {
	    		if (beHeight < 0) {
	    			beHeight = 1;
	    		}
	    		// One more than the larger integer ratio, so the result ends up strictly below the
	    		// target: 1920x1080 for 800x600 gives ratios 1 and 2, divisor 3, result 640x360.
	    		options.inSampleSize = beHeight + 1;
	    	} else {
	    		if (beWidth < 0) {
	    			beWidth = 1;
	    		}
	    		options.inSampleSize = beWidth + 1;	    	
	    	}
	    	/** 缩放的方式处理图片*/
	    	int heightNew =bm.getHeight()/options.inSampleSize;
			int widthNew = bm.getWidth()/options.inSampleSize;
			temp = Bitmap. createScaledBitmap(bm, widthNew, heightNew, true);
			
			// The caller's input bitmap is recycled once a scaled copy replaces it, so the caller
			// must use only the returned bitmap afterwards.
			if (temp != bm && !bm.isRecycled()) {
	            bm.recycle();
	        }
			bm = temp;
		}
		
    	return bm;
	}


	/**
	 *   重新生成差异化的相册图片
	 */
	public static Bitmap reCreateAlbumBitmap(Context contextTemp,
			Bitmap bitmap, Bitmap moren ,Bitmap defaultBitmap ,Bitmap bm_kuang) {
		Bitmap nBitmap=null;
		Paint  paint=new Paint();
		try{
			// Output is always a fresh tile of BACKGROUD_SIZE_W x BACKGROUD_SIZE_H, or null when
			// allocation fails.
			nBitmap=Bitmap.createBitmap(BACKGROUD_SIZE_W, BACKGROUD_SIZE_H, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError error){
			TCLLog.e(" Utils ", "apFactory.decodeFile 1111" + error.getMessage());
			nBitmap = null;
		}
		
		if(nBitmap==null){
			return null;
		}
		Canvas canvas = new Canvas(nBitmap);
		// Missing or recycled drawing inputs are replaced from resources; the reassignments only
		// change local parameters, not the caller's references.
		if (defaultBitmap == null || defaultBitmap.isRecycled()) {
			// 随机绘制背景底
			int pic = default_di[new Random().nextInt(3)];
			BitmapDrawable albumBitmap = (BitmapDrawable) contextTemp.getResources().getDrawable(pic);
			defaultBitmap = albumBitmap.getBitmap();
		} 
		canvas.drawBitmap(defaultBitmap, 0, 0, paint);
		// Without a picture, the placeholder image goes at the frame position (7, 10); with one,
		// the frame is drawn there first and the picture centred over it.
		if (bitmap == null) {
			if (moren == null || moren.isRecycled()) {
				// 绘制默认的相册图标 						
				BitmapDrawable morenDrawable = (BitmapDrawable) contextTemp.getResources().getDrawable(R.drawable.morenphoto_1);
				moren = morenDrawable.getBitmap();
				Log.d("BitmapUtils", "has recycled");
			} 
			canvas.drawBitmap(moren, (BACKGROUD_SIZE_W - KUANG_SIZE_W) / 2, (BACKGROUD_SIZE_H - KUANG_SIZE_H) / 2, paint);
		} else {
			// 绘制相框 				 
			if(bm_kuang == null || bm_kuang.isRecycled()){
				BitmapDrawable kuangDrawable = (BitmapDrawable) contextTemp.getResources().getDrawable(R.drawable.picture_kuangs2);
				bm_kuang = kuangDrawable.getBitmap();
			} 					
			canvas.drawBitmap(bm_kuang, (BACKGROUD_SIZE_W - KUANG_SIZE_W) / 2, (BACKGROUD_SIZE_H - KUANG_SIZE_H) / 2, paint);
			//绘制相册					
			if (bitmap != null && !bitmap.isRecycled()) {
				// Centring uses the picture's own size: a 150x120 picture lands at ((199-150)/2,
				// (161-120)/2) = (24, 20); larger pictures get negative offsets and are clipped by
				// the tile.
				int pictureLeft = (BACKGROUD_SIZE_W - bitmap.getWidth()) / 2;
				int pictureTop = (BACKGROUD_SIZE_H - bitmap.getHeight()) / 2;
				canvas.drawBitmap(bitmap, pictureLeft, pictureTop, paint);
			} 
		} 
		canvas.save();
		canvas.restore();
		return nBitmap;
	}
	
}
