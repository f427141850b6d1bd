/*
 * Static helpers for the media UI: trimming paths and strings, formatting times, reading ID3v1
 * tags from MP3 files, checking key codes, redrawing grid cells, launching activities, showing
 * toasts and showing or hiding progress dialogs. Several helpers read playback state from the
 * MSIApplication singleton. Device type 0 or 1 selects the list of Video objects; any other type
 * selects the shared list of msi_mediainfo entries. The playing position indexes into whichever
 * list is selected. stringForTime writes into one static StringBuilder and Formatter pair, so
 * every call clears and reuses that buffer.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.ConfigActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.MP3;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.sharedpref.SharedPref;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.ManageTvMusicPlayListActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.farng.mp3.MP3File;
import org.farng.mp3.TagException;
import org.farng.mp3.id3.ID3v1;

public class AppUtil {

	private static String TAG = AppUtil.class.getSimpleName();

	/**
	 * Backing buffer for mFormatter; because Formatter appends to it, stringForTime clears it
	 * before each use.
	 */
	public static StringBuilder mFormatBuilder = new StringBuilder();
	public static Formatter mFormatter = new Formatter(mFormatBuilder,
			Locale.getDefault());

	/**
	 * Removes every space and apostrophe, e.g. "O'Neil Tel" becomes "ONeilTel"; operator must be
	 * non-null.
	 */
	public static String getOperator(String operator) {

		String operator_str = operator.replace(" ", "").replace("'", "");

		return operator_str;
	}

	/**
	 * Counts months as year*12+month with month 1-12, so any two consecutive months differ by 1,
	 * even across a year end: December of Y gives Y*12+12 and January of Y+1 gives Y*12+13.
	 */
	public static int getSystemTime() {

		Calendar rightNow = Calendar.getInstance();

		rightNow.setTimeInMillis(System.currentTimeMillis());

		int year = rightNow.get(Calendar.YEAR);
		int month = rightNow.get(Calendar.MONTH) + 1;
		int day = rightNow.get(Calendar.DAY_OF_MONTH);

		int sum = year * 12 + month;

		return sum;

	}

	/**
	 * Takes the text after the last '/' and cuts it at the first '.', e.g. "/a/b/logo.bg.png"
	 * gives "logo". The name must contain a '.'; otherwise indexOf returns -1 and substring
	 * throws.
	 */
	public static String getPathName(final String startPlayPicName) {

		String[] arr = startPlayPicName.split("/");

		String pic_name = arr[arr.length - 1];

		int index = pic_name.indexOf('.');

		return pic_name.substring(0, index);

	}

	public static boolean existsPrePlayPath() {

		// The path comes from SharedPref, and the result is simply whether a file or directory
		// exists there.
		String path = SharedPref.getPrePlayPath();

		File file = new File(path);

		return file.exists();
	}

	// hide statusBar
	public static void hideStatusBar(Activity act) {
		// Android requires requestWindowFeature to run before content is set, so this must be
		// called before setContentView.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window myWindow = act.getWindow();
		myWindow.setFlags(flag, flag);
	}

	public static String getSystemDate() {

		Calendar rightNow = Calendar.getInstance();

		rightNow.setTimeInMillis(System.currentTimeMillis());

		Date date = rightNow.getTime();

		// Values are not zero-padded: a time of 9:05:07 gives " H: 9  mm: 5  ss:  7".
		return " H: " + date.getHours() + "  mm: " + date.getMinutes()
				+ "  ss:  " + date.getSeconds();
	}

	// parse MP3 third Party Jar
	public static MP3 getMp3(String path) {

		// Always returns a non-null MP3 object. It stays empty if the file is missing, has no
		// ID3v1 tag, or fails to parse before any field is copied.
		Log.i(TAG, " mp3 Path: " + path);

		MP3 mp3_class = new MP3();

		File file = new File(path);

		if (file.exists()) {

			try {

				MP3File mp3file = new MP3File(path);

				if (mp3file.getID3v1Tag() == null) {

				} else {

					ID3v1 tag = mp3file.getID3v1Tag();

					if (tag.getAlbum() != null) {

						// Encoding the string as ISO-8859-1 gives back the raw tag bytes one for
						// one, and decoding those bytes as GBK makes Chinese text in the tag
						// readable. Each string field below follows the same pattern and is
						// skipped when null.
						mp3_class.setAlbum(new String(tag.getAlbum().getBytes(
								"ISO-8859-1"), "GBK"));

					}

					if (tag.getAlbumTitle() != null) {
						mp3_class.setAlbumTitle(new String(tag.getAlbumTitle()
								.getBytes("ISO-8859-1"), "GBK"));
					}

					if (tag.getTitle() != null) {
						mp3_class.setTitle(new String(tag.getTitle().getBytes(
								"ISO-8859-1"), "GBK"));
					}

					// Size and year are copied as-is, with no charset conversion.
					mp3_class.setSize(tag.getSize());

					mp3_class.setYear(tag.getYear());

					if (tag.getYearReleased() != null) {
						mp3_class.setYearReleased(new String(tag
								.getYearReleased().getBytes("ISO-8859-1"),
								"GBK"));
					}

					if (tag.getComment() != null) {
						mp3_class.setComment(new String(tag.getComment()
								.getBytes("ISO-8859-1"), "GBK"));
					}

					if (tag.getArtist() != null) {
						mp3_class.setArtist(new String(tag.getArtist()
								.getBytes("ISO-8859-1"), "GBK"));
					}

				}

			} catch (IOException e) {

				e.printStackTrace();

			} catch (TagException e) {

				e.printStackTrace();

			}

			catch (NegativeArraySizeException ex) {

				// A malformed tag can raise this while parsing. It is logged, and any fields
				// already set stay in the returned object.
				Log.e(TAG, "NegativeArraySizeException--->" + ex.getMessage());

			}

		}

		return mp3_class;
	}

	public static boolean onOkKeyDown(int keyCode, KeyEvent event) {

		// Both ENTER and D-pad centre count as OK, so remote controls and keyboards act the same.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			return true;
		}

		return false;
	}

	// 限制播放路径的长度 取前20个字符
	public static String setPathLength(final String mCurrenPath) {

		// The test uses byte length in the default charset, not character count. Null and strings
		// under 46 bytes come back unchanged, so multibyte text reaches the limit with fewer
		// characters; a 46-character ASCII path is cut to its first 20.
		String mStr = mCurrenPath;
		if (mCurrenPath != null && !(mCurrenPath.getBytes().length < 46)) {

			mStr = mCurrenPath.substring(0, Math.min(20, mCurrenPath.length()));

		}
		return mStr;
	}

	public static void inivaliView(int position, int total, String adapter,
			GridView gridView) {

		// Redraws the ImageView in the grid cells next to position, choosing the view id by
		// adapter name: child 1 for the first position, child total-2 for the last, and both
		// neighbours otherwise. Position is used directly as a child index.
		Log.i("viewtrace", "  postion : " + position + "  total: " + total);

		// With a single item there is no neighbour to refresh.
		if (total != 1) {

			if (adapter.equals("GridView_Collect")) {

				if (position == 0) {

					ImageView iv1 = (ImageView) gridView.getChildAt(1)
							.findViewById(R.id.ImageView_MyCollect);
					iv1.invalidate();
					iv1.refreshDrawableState();

				} else if (position == total - 1) {
					ImageView iv1 = (ImageView) gridView.getChildAt(total - 2)
							.findViewById(R.id.ImageView_MyCollect);
					iv1.invalidate();
					iv1.refreshDrawableState();

				} else {

					ImageView iv1 = (ImageView) gridView.getChildAt(
							position - 1).findViewById(
							R.id.ImageView_MyCollect);
					ImageView iv2 = (ImageView) gridView.getChildAt(
							position + 1).findViewById(
							R.id.ImageView_MyCollect);
					iv1.invalidate();
					iv1.refreshDrawableState();
					iv2.refreshDrawableState();
					iv2.invalidate();
				}

			} else if (adapter.equals("GridView_List")) {

				if (position == 0) {

					ImageView iv1 = (ImageView) gridView.getChildAt(1)
							.findViewById(R.id.ImageView_Play_List_Item);
					iv1.invalidate();

				} else if (position == total - 1) {

					ImageView iv1 = (ImageView) gridView.getChildAt(total - 2)
							.findViewById(R.id.ImageView_Play_List_Item);
					iv1.invalidate();

				} else {

					ImageView iv1 = (ImageView) gridView.getChildAt(
							position - 1).findViewById(
							R.id.ImageView_Play_List_Item);
					ImageView iv2 = (ImageView) gridView.getChildAt(
							position + 1).findViewById(
							R.id.ImageView_Play_List_Item);

					iv1.invalidate();
					iv1.refreshDrawableState();
					iv2.invalidate();
				}

			} else if (adapter.equals("GridView_Related")) {

				if (position == 0) {

					ImageView iv1 = (ImageView) gridView.getChildAt(1)
							.findViewById(R.id.ImageView_RelatedRecommend);
					iv1.invalidate();

				} else if (position == total - 1) {

					ImageView iv1 = (ImageView) gridView.getChildAt(total - 2)
							.findViewById(R.id.ImageView_RelatedRecommend);
					iv1.invalidate();

				} else {

					ImageView iv1 = (ImageView) gridView.getChildAt(
							position - 1).findViewById(
							R.id.ImageView_RelatedRecommend);
					ImageView iv2 = (ImageView) gridView.getChildAt(1)
							.findViewById(R.id.ImageView_RelatedRecommend);
					iv1.invalidate();
					iv2.invalidate();
				}

			}

		}
	}

	/**
	 * 根据视频播放位置获取视频路径
	 * 
	 * @return
	 */
	public static String getCurrentVideoPath() {
		// Picks the list by device type and reads the entry at the playing position: the Video
		// path for types 0 and 1, otherwise the msi_mediainfo URI. The position must be within the
		// chosen list.
		if (getSDAndUsbType()) {
			return ((Video) MSIApplication.getInstance()
					.getCurrpathvideoplaylist().get(
							MSIApplication.getInstance().getPlayingPosition()))
					.getPath();
		} else {
			return ((msi_mediainfo) MSIApplication.getInstance()
					.getSharepathvideoplaylist().get(
							MSIApplication.getInstance().getPlayingPosition()))
					.getURI();
		}
	}

	/**
	 * 获取文件类型，SD/USB or TV
	 * 
	 * @return
	 */
	public static boolean getSDAndUsbType() {
		// Any device type other than 0 or 1 sends getCurrentVideoPath and setRemotePlayList to the
		// shared msi_mediainfo list.
		return MSIApplication.getInstance().getDevicetype() == 0
				|| MSIApplication.getInstance().getDevicetype() == 1;
	}

	/**
	 * 获取目录路径
	 * 
	 * @param mUrl
	 * @return
	 */
	public static String getDirectory(String mUrl) {
		// Keeps the text before the last '/', e.g. "/mnt/usb/a.mp4" gives "/mnt/usb". The input
		// must contain a '/', since -1 would make substring throw.
		return mUrl.substring(0, mUrl.lastIndexOf("/"));
	}

	public static String stringForTime(int timeMs) {
		// Integer division drops leftover milliseconds and hours do not wrap: 3725000 ms gives
		// 3725 s, formatted "1:02:05", while 65000 ms gives "01:05".
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// Without this reset the new text would be appended to the previous result.
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : mFormatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	/**
	 * 启动对应的Activity
	 * 
	 * @param mContext
	 */
	public static void startDeviceChooseActivity(Context mContext) {
		Intent mIntent = new Intent();
		// Launched by explicit package and class name; failures such as a missing activity are
		// printed, not passed to the caller.
		mIntent.setClassName("com.ralsadex.simpletv.mc",
				"com.ralsadex.simpletv.mc.MultiScreenInteraction.DeviceChooseActivity");
		try {

			mContext.startActivity(mIntent);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * 启动设置Activity
	 * 
	 * @param mContext
	 */
	public static void startSettingActivity(Context mContext) {
		// As with the device chooser, launch exceptions are printed and swallowed.
		Intent mIntent = new Intent(mContext, ConfigActivity.class);
		try {

			mContext.startActivity(mIntent);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * 
	 * 启动tv列表activity
	 */
	public static void StartManageTvList(Context mContext) {

		Intent mIntent = new Intent();
		mIntent.setClass(mContext, ManageTvMusicPlayListActivity.class);
		// Unlike the two launchers above, there is no try, so a launch failure reaches the caller.
		mContext.startActivity(mIntent);

	}

	/**
	 * 通用Toast
	 * 
	 * @param context
	 * @param ResourcesId
	 * @param time
	 */
	public static void showCommonToast(Context context, int ResourcesId,
			int time) {
		Toast mToast = Toast.makeText(context, ResourcesId, time);
		// Centred 150 px below the middle of the screen; the video toast uses 100 px.
		mToast.setGravity(Gravity.CENTER, 0, 150);
		mToast.show();

	}

	public static void showVideoToast(Context context, int ResourcesId, int time) {
		Toast mToast = Toast.makeText(context, ResourcesId, time);
		mToast.setGravity(Gravity.CENTER, 0, 100);
		mToast.show();

	}

	/**
	 * 根据当前主页视频播放选取不不同的view设置播放列表
	 */
	public static void setRemotePlayList() {

		// Copies the current playlist and playing position into the remote-play fields. For shared
		// devices, each msi_mediainfo becomes a Video, with the name copied and the URI stored as
		// the path.
		int m_playindex = MSIApplication.getInstance().getPlayingPosition();

		List<Video> mPlayList = null;
		if (AppUtil.getSDAndUsbType()) {
			if (MSIApplication.getInstance().getCurrpathvideoplaylist() != null) {
				mPlayList = MSIApplication.getInstance()
						.getCurrpathvideoplaylist();
			}
		} else {
			if (MSIApplication.getInstance().getSharepathvideoplaylist() != null) {
				List<msi_mediainfo> mediaInfoList = MSIApplication
						.getInstance().getSharepathvideoplaylist();
				mPlayList = new ArrayList<Video>();
				for (int i = 0; i < mediaInfoList.size(); i++) {
					Video video = new Video();
					video.setName(mediaInfoList.get(i).getName());
					video.setPath(mediaInfoList.get(i).getURI());
					mPlayList.add(video);
				}

			}
		}
		// Set to null when the chosen source list is null; the position is stored either way.
		MSIApplication.getInstance().setRemotePlayList(mPlayList);
		MSIApplication.getInstance().setRemotePlayPosition(m_playindex);

	}

	// 显示进度条
	public static void showWait(Activity context, MyProgressBarDLable mpb) {
		// Shows only when the dialog exists, is not already showing and the activity is not
		// finishing. Showing a dialog for a finishing activity can fail with a window-token error.
		if (mpb != null && !mpb.isShowing()) {
			if (!context.isFinishing()) {
				mpb.show();
			}
		}
	}

	// 隐藏进度条
	public static void stopWait(MyProgressBarDLable mpb) {
		// Dismisses only a dialog that exists and is showing.
		if (mpb != null && mpb.isShowing()) {
			mpb.dismiss();
		}
	}

	// 判断本地歌曲是否存在
	public static boolean isLocalMusicFile(String uri) {
		// Treats the URI as a local file path and reports whether anything exists there.
		File file = new File(uri);
		return file.exists();
	}

	// 判断当前语言是否为简体或繁体中文
	public static boolean getLocaleLanguage() {
		Locale l = Locale.getDefault();
		// Builds "language-country", e.g. "zh-CN". "zh-HK", or "zh" with an empty country (giving
		// "zh-"), returns false.
		String lan = String.format("%s-%s", l.getLanguage(), l.getCountry());
		return lan.equals("zh-CN") || lan.equals("zh-TW");
	}

	/**
	 * 显示进度条
	 * 
	 * @param context
	 * @param mpb
	 */
	public static void showWaitBar(Activity context, MyProgressBarDLable mpb) {
		if (mpb != null && !mpb.isShowing()) {
			// Same checks as showWait.
			if (!context.isFinishing()) {
				mpb.show();
			}
		}
	}

	public static void hideWaitBar(MyProgressBarDLable mpb, Activity context) {
		// Unlike stopWait, this also skips dismissal when the activity is finishing.
		if (mpb != null && mpb.isShowing() && !context.isFinishing()) {
			mpb.dismiss();
		}
	}

}
