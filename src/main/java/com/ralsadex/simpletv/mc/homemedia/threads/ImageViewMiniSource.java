/*
 * Downloads one image over HTTP and turns it into a small bitmap for an ImageView. The caller runs
 * CallSource first, which buffers the response bytes with getBytes. createAlbumBitmap then samples
 * the image down and scales it to the fixed target size, and the result is kept in a soft
 * reference. ApplyToImageView runs afterwards and either shows that bitmap, leaves the view alone,
 * or recycles the bitmap once the view has been collected.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewMiniSource implements ISource {
    private final String TAG = "ImageViewSource";
    private int mType;
    /**
     * Held weakly so a pending download does not keep a discarded view alive; ApplyToImageView
     * checks it before every use.
     */
    private WeakReference<ImageView> mIV = null;
    private String mUriStr = null;
    /**
     * Soft reference, so the garbage collector may clear the bitmap under memory pressure;
     * GetUserData then returns null.
     */
    private SoftReference<Bitmap> mBitmap = null;

    private INotify mNotify;
    private Context mContext;
    private int mHeight = 0;
    private int mWidth = 0;

    public ImageViewMiniSource(ImageView iv, String uri, INotify cbf) {
        mIV = new WeakReference<ImageView>(iv);
        mUriStr = uri;
        mNotify = cbf;
        this.SetType(0x00010003);
        // Every decoded image ends up exactly 170 wide by 235 high, because createAlbumBitmap
        // stretches to these values without keeping the source aspect ratio.
        mHeight = 235;
        mWidth = 170;
    }

    @Override
    public int GetUIID() {
        return 0;
    }

    @Override
    public String GetSourceURI() {
        return this.mUriStr;
    }

    @Override
    public void SetUIID(int nUIID) {

    }

    @Override
    public void SetSourceURI(String szURI) {
        mUriStr = szURI;
    }

    @Override
    public int GetType() {
        return mType;
    }

    @Override
    public void SetType(int nType) {
        mType = nType;
    }

    @Override
    public void SetUserData(Object obj) {
        // The argument must be a Bitmap or null, otherwise the cast throws ClassCastException;
        // null yields a reference whose get() is null.
        mBitmap = new SoftReference<Bitmap>((Bitmap) obj);
    }

    @Override
    public Object GetUserData() {
        if (mBitmap != null) {
            return mBitmap.get();
        } else {
            return null;
        }
    }

    @Override
    public INotify GetAppCallBack() {
        return mNotify;
    }

    @Override
    public Object GetSourceObject() {
        return null;
    }

    @SuppressWarnings("unused")
    @Override
    public void SetContext(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void SetAppCallBack(INotify cbf) {
        mNotify = cbf;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void CallSource() {
        Log.e(TAG, "ImageViewSource CallSource : url = " + mUriStr);
        // A null or empty URI skips the download, so the outcome check below sees whatever bitmap
        // was stored before.
        if (mUriStr != null && !mUriStr.equals("")) {
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(mUriStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                if (is == null) {
                    Log.e(TAG, "conn.getInputStream return null");
                }
                // The whole body is buffered because createAlbumBitmap decodes the same array
                // twice, once for bounds and once for pixels.
                byte[] bt = getBytes(is);
                Bitmap bp = createAlbumBitmap(TAG, mWidth, mHeight, bt);
                if (bp == null) {
                    Log.e(TAG, "createAlbumBitmap return null");
                }
                // A null result is stored too, replacing any earlier bitmap.
                SetUserData(bp);
                is.close();
            } catch (Exception e) {
                // Every exception is logged and swallowed; callers learn the outcome only through
                // GetUserData.
                Log.e(TAG, e.getMessage());
            } finally {
                if (conn != null) {
                    // Runs on success and failure alike, so the connection is released even when
                    // reading or decoding throws.
                    conn.disconnect();
                }
            }
        }

        if (GetUserData() == null) {
            Log.e(TAG, "ImageViewSource CallSource : fail.");
        } else {
            Log.e(TAG, "ImageViewSource CallSource : success.");
        }
    }

    /**
     * 函数介绍 获得字节
     *
     * @param is
     * @return
     * @throws IOException
     */
    private byte[] getBytes(InputStream is) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1; the stream is left open for
        // the caller to close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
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
     * Uses two passes: the first reads only the image bounds, and the second decodes with a sample
     * size derived from them. widthOfCurrent must be at least 10, since widthOfCurrent / 10
     * becomes a divisor.
     */
    public static Bitmap createAlbumBitmap(String tag, int widthOfCurrent, int heightOfCurrent,
            byte[] bt) {
        Bitmap bitmap = null;
        final int MAX_FACTOR = 10;
        /** 图片的缩小倍数 */
        int factor = widthOfCurrent / MAX_FACTOR;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        try {
            BitmapFactory.decodeByteArray(bt, 0, bt.length, options);
        } catch (OutOfMemoryError e) {
            TCLLog.e(tag, "getView first BitmapFactory.decodeFile " + e.getMessage());
        }
        options.inJustDecodeBounds = false;

        // The sample size is the ceiling of (outWidth / factor) / 10; for example, with width 170
        // the factor is 17, so outWidth 1000 gives 58, then 68, then 6.
        int be = (int) (options.outWidth / factor);
        if (be % MAX_FACTOR != 0) {
            be += MAX_FACTOR;
        }
        be /= MAX_FACTOR;
        // Results of zero or less, such as from a narrow image or failed bounds decode, fall back
        // to full resolution.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        options.inDither = true;
        // RGB_565 uses two bytes per pixel and has no alpha, halving memory against ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            TCLLog.d("+++++++++++++++++++decodeFile", "begin....." + System.currentTimeMillis());
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, options);
            TCLLog.d("+++++++++++++++++++decodeFile", "end....." + System.currentTimeMillis());
        } catch (OutOfMemoryError e) {
            TCLLog.i(tag, "getView second BitmapFactory.decodeFile " + e.getMessage());
        }

        if (bitmap != null) {
            if (bitmap.getWidth() != widthOfCurrent || bitmap.getHeight() != heightOfCurrent) {
                Bitmap tmp = Bitmap.createScaledBitmap(bitmap, widthOfCurrent, heightOfCurrent,
                        true);
                // createScaledBitmap may return the same object when no change is needed, so the
                // source is recycled only when a new bitmap was made.
                if (tmp != bitmap) {
                    bitmap.recycle();
                    bitmap = tmp;
                }
            }
        }
        return bitmap;
    }

    /**
     * The defaultBitmap argument is not used here: if the bitmap was cleared, the view keeps
     * whatever it already shows.
     */
    public void ApplyToImageView(Bitmap defaultBitmap) {
        if (mBitmap != null) {
            if (mIV.get() != null && mBitmap.get() != null) {
                mIV.get().setImageBitmap(mBitmap.get());
            }
            else if (mIV.get() != null && mBitmap.get() == null) {
                // do nothings
            } else if(mIV.get() == null && mBitmap.get() != null) {
                // The view is gone, so the bitmap is freed at once and the reference dropped, so
                // it cannot be recycled a second time.
                if (!mBitmap.get().isRecycled()) {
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
