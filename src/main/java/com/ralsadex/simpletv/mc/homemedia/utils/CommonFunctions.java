/*
 * Static helpers for the home-media screens: window setup, bitmap scaling, conversion and
 * reflection, clock-style time text, poster URL choice, and image download through the
 * application's soft-reference cache. Playback history is stored through OnLineVideoDBAdapter, and
 * each history method opens its own adapter and closes it with closeclose before returning. Other
 * helpers turn comma-joined playlist strings into maps, save resume data to SharedPref, and read
 * Wi-Fi state. The only state they share lives outside the class: the image cache held by
 * MSIApplication and the playlist selection held by AbstractPlaylist.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.MP3;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.model.AbstractPlaylist;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;
import com.ralsadex.simpletv.mc.online.video.database.OnLineVideoDBAdapter;
import com.ralsadex.simpletv.protocol.datastruct.PosterInfo;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonFunctions {

    private static final String TAG = CommonFunctions.class.getName();

    /**
     * Android requires requestWindowFeature to be called before the activity sets its content
     * view, so this must run early in onCreate.
     */
    public static void SetFullScreen(Activity activ) {
        activ.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activ.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // When both sizes are zero, the bitmap is returned untouched and is not recycled.
        if (newHeight != 0 || newWidth != 0) {
            int width = bm.getWidth();
            float scaleWidth = 0;
            float scaleHeight = 0;
            int height = bm.getHeight();
            // A zero for one side keeps the aspect ratio by reusing the other side's scale; for
            // example, 200x100 with newWidth 100 and newHeight 0 scales both axes by 0.5 and gives
            // 100x50.
            if (newWidth != 0 && newHeight == 0) {
                scaleWidth = ((float) newWidth) / width;
                scaleHeight = scaleWidth;
            } else if (newHeight != 0 && newWidth == 0) {
                scaleHeight = ((float) newHeight) / height;
                scaleWidth = scaleHeight;
            } else {
                scaleHeight = ((float) newHeight) / height;
                scaleWidth = ((float) newWidth) / width;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                    matrix, false);
            // The source is recycled unless it is the one returned, so the caller's reference to
            // it becomes unusable.
            if (resizedBitmap != bm) {
                bm.recycle();
            }
            bm = resizedBitmap;
        }
        return bm;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        try {
            // Drawables that are not opaque get ARGB_8888 so their alpha survives, while opaque
            // ones use the smaller RGB_565.
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565
            );

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
        final int reflectionGap = 4;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Flipping the y axis mirrors the source vertically, so the bottom half is copied upside
        // down.
        matrix.preScale(1, -1);

        // The result holds only the mirrored half, not the source above it; for a 100x200 input,
        // rows 100 to 199 are flipped into a 100x100 bitmap.
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2,
                width, height / 2, matrix, false);
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
                (height / 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);

        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height / 2, width, reflectionGap, defaultPaint);

        // Drawing at y = reflectionGap leaves the first 4 rows transparent, and the last 4
        // mirrored rows fall outside the bitmap.
        canvas.drawBitmap(reflectionImage, 0, reflectionGap, null);
        Paint paint = new Paint();

        // The gradient goes from alpha 0x50 at the top to fully transparent just past the bottom
        // edge.
        LinearGradient shader = new LinearGradient(0, 0, 0,
                bitmapWithReflection.getHeight() + reflectionGap, 0x50ffffff,
                0x00ffffff, Shader.TileMode.CLAMP);

        paint.setShader(shader);

        // DST_IN keeps the pixels already drawn but scales their alpha by the gradient, so the
        // reflection fades downward instead of being painted white.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawRect(0, 0, width, bitmapWithReflection.getHeight()
                + reflectionGap, paint);
        return bitmapWithReflection;
    }

    public static String timeFromIntToString(int msec) {
        String hour;
        String minute;
        String seconds;

        // The value is split as a count of seconds into hours, minutes and seconds, and each part
        // under 10 gets a leading zero. For example, 3725 gives 3725/3600 = 1, 3725/60%60 = 2 and
        // 3725%60 = 5, so the result is "01:02:05". Hours above 99 simply print more digits.
        if (msec / 3600 > 9) {
            hour = new StringBuilder(msec / 3600 + "").toString();
        } else {
            hour = new StringBuilder("0" + msec / 3600).toString();
        }

        if (msec / 60 % 60 > 9) {
            minute = new StringBuilder(msec / 60 % 60 + "").toString();
        } else {
            minute = new StringBuilder("0" + msec / 60 % 60).toString();
        }

        if (msec % 60 > 9) {
            seconds = new StringBuilder(msec % 60 + "").toString();
        } else {
            seconds = new StringBuilder("0" + msec % 60).toString();
        }
        return new StringBuilder().append(hour).append(":").append(minute)
                .append(":").append(seconds).toString();
    }

    /**
     * Returns the image URL of the poster with the given type, or the first
     * poster's URL when none matches.
     */
    public static String getPosterURL(ArrayList<PosterInfo> posterList,
            String posterSize) {
        Log.v(TAG, "posterSize" + posterSize);
        String posterURL = "";
        try {

            // Only the first poster whose type equals posterSize exactly is used.
            for (int i = 0; i < posterList.size(); i++) {
                Log.v(TAG, posterList.get(i).getPostertype());
                if (posterList.get(i).getPostertype().equals(posterSize)) {
                    Log.v(TAG, "========"
                            + posterList.get(i).getPosterimgurl());
                    posterURL = posterList.get(i).getPosterimgurl();
                    break;
                }
            }
            // When nothing matches, the first poster is the fallback, and an empty list gives "".
            if (posterURL.equals("") && posterList.size() > 0) {
                posterURL = posterList.get(0).getPosterimgurl();
            }
            return posterURL;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return "";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    public static Bitmap GetOnLineBitmap(String imageurl) {
        Log.v(TAG, "GetOnLineImage=============>");
        boolean iscache = false;
        Bitmap imgFinal = null;
        Log.v(TAG, "Image Url = " + imageurl);
        // A cache hit counts only when the soft reference still holds a bitmap that has not been
        // recycled; a cleared or recycled entry falls through to a fresh download.
        if (MSIApplication.getInstance().GetImageCache()
                .containsKey(imageurl)) {
            SoftReference<Bitmap> sRefBit = MSIApplication.getInstance()
                    .GetImageCache().get(imageurl);
            imgFinal = sRefBit.get();
            if (imgFinal != null && !imgFinal.isRecycled()) {
                iscache = true;
            }
        }
        if (!iscache) {
            imgFinal = null;
            // For a null or empty URL nothing is fetched, but a reference to null is still cached
            // below and null is returned.
            if (imageurl != null && !imageurl.equals("")) {
                try {
                    URL url = new URL(imageurl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    imgFinal = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());

                    return null;
                }
            }
            // A stream that fails to decode caches a reference to null, which the next call treats
            // as a miss and downloads again.
            MSIApplication.getInstance().GetImageCache()
                    .put(imageurl, new SoftReference<Bitmap>(imgFinal));
        }
        return imgFinal;

    }

    /**
     * 
     * @param path path
     * @param time current time
     */
    public static void setHistory(String path, int time) {
        OnLineVideoDBAdapter dbHelper = new OnLineVideoDBAdapter(MSIApplication.getInstance());
        dbHelper.open();
        try {
            // The playback time is stored as its decimal string, and getHistory reads it back as
            // text.
            long tt = dbHelper.insertHistory(path, time + "");
            Log.i(TAG, "====== tt is ======" + tt);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            // Closing in finally releases the adapter even when the insert throws.
            dbHelper.closeclose();
        }
    }

    /**
     * @param list list
     * @return playList
     */
    public static List<HashMap<String, String>> returnValueToPlayList(
            List<Object> list) {
        String value = "";
        String[] strings = null;
        List<HashMap<String, String>> playList =
                new ArrayList<HashMap<String, String>>();
        try {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> list2 =
                        new HashMap<String, String>();
                // Each element must be a String of comma-separated fields in the order ListID,
                // ItemID, Name, Size, URI. For example, "3,12,Track,4096,/a.mp3" maps to those
                // five keys. Fields past the fifth are ignored, and a shorter string leaves out
                // the later keys.
                value = (String) list.get(i);
                Log.d(TAG, "playlist is ----->" + value);
                strings = value.split(",");
                for (int j = 0; j < strings.length; j++) {
                    switch (j) {
                    case 0:
                        list2.put("ListID", strings[0]);
                        break;
                    case 1:
                        list2.put("ItemID", strings[1]);
                        break;
                    case 2:
                        list2.put("Name", strings[2]);
                        break;
                    case 3:
                        list2.put("Size", strings[3]);
                        break;
                    case 4:
                        list2.put("URI", strings[4]);
                        break;
                    default:
                        break;
                    }
                    Log.d(TAG, "value2" + j + "--->" + strings[j]);
                }
                playList.add(list2);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception is ----->" + e.getMessage());
        }

        return playList;

    }

    /**
     * 
     * @param path
     *            path
     * @return time
     */
    public static String getHistory(String path) {
        OnLineVideoDBAdapter mdbHelper = new OnLineVideoDBAdapter(MSIApplication.getInstance());
        mdbHelper.open();
        // "0" is returned when no record exists for the path or when the query fails.
        String time = "0";
        Cursor mCursor = null;
        try {
            mCursor = mdbHelper.getHistory(path);
            if (mCursor != null && mCursor.getCount() > 0) {
                // Only the first matching row's "time" column is read.
                mCursor.moveToFirst();
                time = mCursor.getString(mCursor
                        .getColumnIndex("time"));
                mCursor.close();
                Log.i(TAG, "====== getHistory try time is   ========" + time);
            } else {
                if (mCursor != null) {
                    mCursor.close();
                }
                Log.i(TAG, "====== getHistory else time is   ========0");
                time = "0";
            }

        } catch (Exception e) {
            mdbHelper.closeclose();
            if (mCursor != null) {
                mCursor.close();
            }
        } finally {
            mdbHelper.closeclose();
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return time;
    }

    public static void writePrePlay(int timepoint, String audioUrl,
            int positionOfPlaylist) {
        // The pause time, playlist index and path are set first and then saved together by
        // writeBack; any exception is logged and nothing is rethrown.
        try {
            SharedPref.setPauseTime(timepoint);
            SharedPref.setPrePlayindex(positionOfPlaylist);
            SharedPref.setPrePlayPath(audioUrl);
            SharedPref.writeBack();
        } catch (Exception ae) {
            Log.d(TAG, "Exception is " + ae.getMessage());
        }

    }

    public static boolean deleteHistory(String path) {
        OnLineVideoDBAdapter mdbHelper = new OnLineVideoDBAdapter(MSIApplication.getInstance());
        mdbHelper.open();
        try {
            // The adapter's result is returned as is, and an exception gives false.
            boolean flag = mdbHelper.deleteHistory(path);
            if (flag) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Log.d(TAG, "exception is --------->" + e.getMessage());
        } finally {
            mdbHelper.closeclose();
        }

        return false;
    }

    public static String MacAddress(Context context) {
        WifiManager wifi;
        String value;
        String mac;

        // A missing context, or Wi-Fi info without a MAC address, gives null.
        if (context == null) {
            return null;
        }
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        value = info.getMacAddress();

        if (value == null) {
            return null;
        }
        // last two characters of the MAC address
        mac = value.substring(value.length() - 2);
        return mac;
    }

    public static MP3 getCurrentMusicMsg(MSIApplication mApp, int posInList) {
        MP3 currMp3 = null;
        int curPlayIdx = 0;

        // The selected index from AbstractPlaylist picks an entry from whichever list is used, so
        // it must lie within that list's range.
        curPlayIdx = AbstractPlaylist.getAudioselected();

        if (AbstractPlaylist.getAudioplaylist() != null
                && AbstractPlaylist.getAudioplaylist().get(curPlayIdx) != null) {
            currMp3 = AppUtil.getMp3(AbstractPlaylist.getAudioplaylist()
                    .get(curPlayIdx).getPath());
        } else {
            // The application's current-path playlist is used only when the audio playlist is null
            // or has no entry at the selected index.
            if (mApp != null && mApp.getCurrPathMusicPlaylist() != null
                    && mApp.getCurrPathMusicPlaylist().get(curPlayIdx) != null) {
                currMp3 = AppUtil.getMp3(mApp.getCurrPathMusicPlaylist()
                        .get(curPlayIdx).getPath());
            }
        }

        return currMp3;
    }

    public static boolean isWifiConnected(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        // Wi-Fi counts as connected only when an SSID is reported and the IP address is not zero.
        if (mWifiInfo.getSSID() != null
                && mWifiInfo.getIpAddress() != 0) {
            return true;
        } else {
            return false;
        }
    }
}
