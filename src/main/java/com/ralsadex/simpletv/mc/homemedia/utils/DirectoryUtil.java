/*
 * Builds Image, Music and Video lists for one folder, either from a prepared listing file in that
 * folder or by scanning it with File.listFiles. A scan keeps matching files and keeps each visible
 * subfolder (except LOST.DIR) only when hasMediaFile finds a matching file within a bounded depth
 * and a shared entry budget. That budget lives in the static scanned field, which each paged
 * method resets and hasMediaFile increments, so overlapping scans share one count. Entries use
 * type 0 for a folder and 1 for a file, which getDirNum counts.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Media;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

public class DirectoryUtil {

	private static String TAG = DirectoryUtil.class.getSimpleName();

	/**
	 * Extensions are lowercase because isNeedFile lowercases the name before comparing; the first
	 * entry, "jpg", is how hasMediaFile recognises an image scan.
	 */
	public static final String[] EXTENSION_IMAGE = new String[] { "jpg", "bmp", "gif", // image
		"jpeg", "pcx", "png", "psd", "pxr", "raw", "tga", "tiff", // image
		"tif", "wbmp" }; // image

	/**
	 * "rm" is also in EXTENSION_VIDEO, so such a file matches both music and video scans.
	 */
	public static final String[] EXTENSION_MUSIC = new String[] { "mp3", "aac", "ape", // Music
		"flac", "mp2", "ogg", "wav", "wma", "m4a", "amr", "mid", // Music
		"rm", "ac3", "dts", "gue" }; // Music

	/**
	 * The first entry, "avi", is how hasMediaFile recognises a video scan and applies its minimum
	 * file size.
	 */
	public static final String[] EXTENSION_VIDEO = new String[] { "avi", "rmvb", "vob", "3gp", "asf", // VIDEO
		"asx", "dat", "flv", "m2ts", "m2v", "mkv", "mov", "mp4", "mpg", "mpeg", // VIDEO
		"m2t", "rm", "swf", "tp", "trp", "ts", "wmv" }; // VIDEO

	/**
	 * Filled by hasFscanFile_Video; success is false only when the listing file cannot be opened
	 * or read, and the list is then empty.
	 */
	public static class fscanResult_Video {
		boolean success;
		List<Video> list;
	}

	public static class fscanResult_Music {
		boolean success;
		List<Music> list;
	}

	public static class fscanResult_Image {
		boolean success;
		List<Image> list;
	}

	/**
	 * Entries counted by hasMediaFile since the last reset; it grows by one plus the entry count
	 * for each folder it lists.
	 */
	private static int scanned = 0;
	/**
	 * Once scanned passes this, hasMediaFile stops listing and the paged methods skip the
	 * remaining subfolders.
	 */
	private static int UPITEMS = 2000;

	/**
	 * Page size used when the caller passes zero or less, so one page can hold the whole folder.
	 */
	private static int MAXITEMS = 200000;

	/**
	 * Returns up to N image files lying directly in path, in listFiles order, without looking into
	 * subfolders; N of zero or less gives an empty list, and a missing path, a plain file or an
	 * unreadable folder gives null.
	 */
	public static List<Image> getFirstNImageByPath(String path, int N) {
		File root = new File(path);
		List<Image> imageList = null;
		if (!root.exists()) {
			return null;
		}
		if (root.isDirectory()) {
			File[] fs = root.listFiles();
			if (fs == null) {
				return null;
			}
			imageList = new ArrayList<Image>();
			for (int i = 0; i < fs.length && N > 0; i++) {
				if (!fs[i].isDirectory() && isNeedFile(fs[i].getName(), EXTENSION_IMAGE)) {
					Image image = new Image();
					image.setType(1);
					image.setName(fs[i].getName());
					image.setPath(fs[i].getPath());
					imageList.add(image);
					N--;
				}
			}

			return imageList;
		}
		return null;
	}

	public static List<Image> getDirOrImageByPath(String filepath) {

		return getDirOrImageByPathWithPage(filepath, EXTENSION_IMAGE, 0, 0);
	}

	/**
	 * Returns one page of a folder's subfolders and images, with folders first and files ordered
	 * newest first; null means the folder is missing, unreadable or has no visible entries at all,
	 * while a page past the end gives an empty list.
	 */
	public static List<Image> getDirOrImageByPathWithPage(String filepath,
		String[] mediatype, int _pageindex,int _numperpage) {
		Log.i("HomeMedia","agan getDirOrImageByPathWithPage  begin "+ AppUtil.getSystemDate());		
		// A listing file, when present, is returned whole and unpaged, even if it is empty.
		fscanResult_Image r = hasFscanFile_Image(filepath);
		if (r.success) {
			return r.list;
		}
		
		List<Image> videoList = new ArrayList<Image>();
		String mediaext[] = EXTENSION_IMAGE;
		File root = new File(filepath);
		int pageindex = _pageindex;
		int numperpage = _numperpage;
		// Example: page 0 with size 0 becomes page 0 of MAXITEMS, i.e. every item.
		if(numperpage <= 0){
			numperpage = MAXITEMS;
			pageindex = 0;
		}				
		int visibleItemCnt = 0;
		// Resets the budget that hasMediaFile consumes for this folder.
		scanned = 0;
		if (root.exists() && root.isDirectory()) {
			File[] fs = root.listFiles();
			if (fs == null) {
				return null;
			}
			boolean skipdir = false;
			// Stops as soon as the last item of the requested page has been counted.
			for (int i = 0; i < fs.length  && visibleItemCnt < (pageindex + 1) * numperpage; i++) {
				Image video = new Image();
				video.setName(fs[i].getName());
				video.setPath(fs[i].getPath());
				if (!fs[i].isHidden() && fs[i].isDirectory() && !fs[i].getName().equals("LOST.DIR")) {
					// Once the budget is spent, remaining subfolders are neither checked nor
					// counted, though files are still taken.
					if (skipdir == true) {
						continue;
					}
					if (DirectoryUtil.hasMediaFile(1, fs[i], mediaext)) {
						video.setType(0);
						visibleItemCnt++;
						// Items are counted from 1, so page 1 of size 20 keeps items 21 to 40;
						// items before the page are counted but not added.
						if (visibleItemCnt > pageindex
							* numperpage
							&&
							visibleItemCnt <=
							(pageindex + 1)
							* numperpage) {

							// Inserting at the front puts folders before files, in reverse of
							// listing order.
							videoList.add(0, video);

						}

					}
					// Checked after each folder, so the folder that crosses the budget is still
					// shown if it had media.
					if (scanned > UPITEMS) {
						skipdir = true;
					}
				} else if (isNeedFile(fs[i].getName(), mediaext)) {
					visibleItemCnt++;
					if (visibleItemCnt > pageindex
						* numperpage
						&&
						visibleItemCnt <=
						(pageindex + 1)
						* numperpage) {

						video.setType(1);
						// The modification time is stored as text so getAddIndex can order images
						// by comparing strings.
						Date date = new Date(fs[i].lastModified());
						SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
						String createTime = df.format(date);
						video.setCreateTime(createTime);
						// Keeps files sorted newest first while folders stay at the front.
						int index = getAddIndex(video, videoList);
						videoList.add(index, video);

					}

				}

			}
			Log.i("HomeMedia","agan angetDirOrImageByPathWithPage  end "+ AppUtil.getSystemDate());
			// Null here means nothing at all was visible, not just nothing on this page.
			if (visibleItemCnt == 0) {
				Log.i("HomeMedia","agan has no item in this page"+ pageindex);
				return null;
			}

		} else {
			TCLLog.d("HomeMedia", root.exists() + "");
			Log.i("HomeMedia","agan getDirOrImageByPathWithPage  end "+ AppUtil.getSystemDate());
			return null;
		}
		return videoList;

	}

	public static List<Music> getDirOrMusicByPath(String filepath) {
		return getDirOrMusicByPathWithPage(filepath, EXTENSION_MUSIC, 0, 0);
	}

	/**
	 * Same paging and folder rules as the image version, but files are appended in listing order
	 * with their byte size instead of a time.
	 */
	public static List<Music> getDirOrMusicByPathWithPage(String filepath,
		String[] mediatype, int _pageindex,int _numperpage) {
		fscanResult_Music r = hasFscanFile_Music(filepath);
		if (r.success) {
			return r.list;
		}
		List<Music> videoList = new ArrayList<Music>();
		String mediaext[] = EXTENSION_MUSIC;
		File root = new File(filepath);
		int pageindex = _pageindex;
		int numperpage = _numperpage;
		if(numperpage <= 0){
			numperpage = MAXITEMS;
			pageindex = 0;
		}				
		int visibleItemCnt = 0;
		scanned = 0;
		if (root.exists() && root.isDirectory()) {
			File[] fs = root.listFiles();
			if (fs == null) {
				return null;
			}
			boolean skipdir = false;
			for (int i = 0; i < fs.length  && visibleItemCnt < (pageindex + 1) * numperpage; i++) {
				Music video = new Music();
				video.setName(fs[i].getName());
				video.setPath(fs[i].getPath());
				if (!fs[i].isHidden() && fs[i].isDirectory() && !fs[i].getName().equals("LOST.DIR")) {
					if (skipdir == true) {
						continue;
					}
					if (DirectoryUtil.hasMediaFile(1, fs[i], mediaext)) {
						video.setType(0);
						visibleItemCnt++;
						if (visibleItemCnt > pageindex
							* numperpage
							&&
							visibleItemCnt <=
							(pageindex + 1)
							* numperpage) {

							videoList.add(0, video);
						}

					}
					if (scanned > UPITEMS) {
						skipdir = true;
					}
				} else if (isNeedFile(fs[i].getName(), mediaext)) {
					visibleItemCnt++;
					if (visibleItemCnt > pageindex
						* numperpage
						&&
						visibleItemCnt <=
						(pageindex + 1)
						* numperpage) {

						video.setType(1);
						video.setSize(fs[i].length());

						// Appended after any folders, which are inserted at the front.
						videoList.add(video);
					}

				}
			}
			if (visibleItemCnt == 0) {
				Log.i("HomeMedia","agan has no item in this page"+ pageindex);
				return null;
			}

		} else {
			TCLLog.d("HomeMedia", root.exists() + "");
			return null;
		}
		return videoList;

	}

	public static List<Video> getDirOrVideoByPath(String filepath) {

		return getDirOrVideoByPathWithPage(filepath, EXTENSION_VIDEO, 0, 0);

	}

	/**
	 * Reads "a.fscan_video" in the folder; each line is a number, a space, then a name, and
	 * becomes one Video under that folder.
	 */
	private static fscanResult_Video hasFscanFile_Video(String _filepath) {
		String filepath = _filepath;
		fscanResult_Video r = new fscanResult_Video();
		r.list = new ArrayList<Video>();
		if (!filepath.endsWith("/")) {
			filepath += "/";
		}
		try {
			FileReader f = new FileReader(new File(filepath + "/" + "a.fscan_video")); //$NON-NLS-1$
			LineNumberReader br = new LineNumberReader(f);
			String aline;
			int isfile;
			while ((aline = br.readLine()) != null) {
				// The leading number must parse as an int; parsing is not wrapped, so a line
				// without one ends the read with an exception.
				Scanner s = new Scanner(aline).useDelimiter(" ");
				isfile = s.nextInt();
				String name = "";
				try {
					// Skips the number and its space, so only a one-character number is handled:
					// "0 clip.mp4" gives the name "clip.mp4".
					name = aline.substring(2);
					String path;
					if (filepath.endsWith("/")) {
						path = filepath + name;
					} else {
						path = filepath + "/" + name;
					}
					Video m = new Video();
					// A leading 1 becomes type 0 (folder) and a leading 0 becomes type 1 (file).
					m.setType(1 - isfile);
					m.setPath(path);
					m.setName(name);
					r.list.add(m);
				} catch (IndexOutOfBoundsException e) {
					// line too short to hold a name; skip it
				}
			}
			// Reached even for an empty file, so the caller returns an empty list instead of
			// scanning.
			r.success = true;
		} catch (FileNotFoundException e) {
			r.success = false;
		} catch (IOException e) {
			r.success = false;
		}
		return r;
	}

	/**
	 * Same format and rules as hasFscanFile_Video, read from "a.fscan_audio".
	 */
	private static fscanResult_Music hasFscanFile_Music(String _filepath) {
		String filepath = _filepath;
		fscanResult_Music r = new fscanResult_Music();
		r.list = new ArrayList<Music>();
		if (!filepath.endsWith("/")) {
			filepath += "/";
		}
		try {
			FileReader f = new FileReader(new File(filepath + "/" + "a.fscan_audio")); //$NON-NLS-1$
			LineNumberReader br = new LineNumberReader(f);
			String aline;
			int isfile;
			while ((aline = br.readLine()) != null) {
				Scanner s = new Scanner(aline).useDelimiter(" ");
				isfile = s.nextInt();
				String name = "";
				try {
					name = aline.substring(2);
					String path;
					if (filepath.endsWith("/")) {
						path = filepath + name;
					} else {
						path = filepath + "/" + name;
					}
					Music m = new Music();
					m.setType(1 - isfile);
					m.setPath(path);
					m.setName(name);
					r.list.add(m);
				} catch (IndexOutOfBoundsException e) {
					// line too short to hold a name; skip it
				}
			}
			r.success = true;
		} catch (FileNotFoundException e) {
			r.success = false;
		} catch (IOException e) {
			r.success = false;
		}
		return r;
	}

	/**
	 * Same format and rules as hasFscanFile_Video, read from "a.fscan_picture".
	 */
	private static fscanResult_Image hasFscanFile_Image(String _filepath) {
		String filepath = _filepath;
		fscanResult_Image r = new fscanResult_Image();
		r.list = new ArrayList<Image>();
		if (!filepath.endsWith("/")) {
			filepath += "/";
		}
		try {
			FileReader f = new FileReader(new File(filepath + "/" + "a.fscan_picture")); //$NON-NLS-1$
			LineNumberReader br = new LineNumberReader(f);
			String aline;
			int isfile;
			while ((aline = br.readLine()) != null) {
				Scanner s = new Scanner(aline).useDelimiter(" ");
				isfile = s.nextInt();
				String name = "";
				try {
					name = aline.substring(2);
					String path;
					if (filepath.endsWith("/")) {
						path = filepath + name;
					} else {
						path = filepath + "/" + name;
					}
					Image m = new Image();
					m.setType(1 - isfile);
					m.setPath(path);
					m.setName(name);
					r.list.add(m);
				} catch (IndexOutOfBoundsException e) {
					// line too short to hold a name; skip it
				}
			}
			r.success = true;
		} catch (FileNotFoundException e) {
			r.success = false;
		} catch (IOException e) {
			r.success = false;
		}
		return r;
	}

	/**
	 * Returns true once a matching file is found anywhere under root, searching depth first from
	 * the last entry backwards; it returns false on hitting the depth limit, the shared scanned
	 * budget, or more than ten files that do not count.
	 */
	private static boolean hasMediaFile(int dirlevel, File root, String[] mediaext) {
		boolean result = false;
		String path = root.getPath();
		boolean skip_cache_tcl_onlinevideo_pic = false;
		if (path.endsWith("cache/tcl/personal_center/") ||
			path.endsWith("cache/tcl/onlinevideo/") ||
			path.endsWith("cache/tcl/onlinevideo") ||
			path.endsWith("cache/tcl/personal_center") ||
			path.endsWith("cache/tcl")) {
			skip_cache_tcl_onlinevideo_pic = true;
		}
		// Image scans treat these cache folders as empty.
		if ("jpg".equals(mediaext[0]) && skip_cache_tcl_onlinevideo_pic) {
			return false;
		}
		// The level is tested before it increases and the recursive call adds one more, so it goes
		// 1, 3, 5, 7, 9: the given folder and three nested levels are listed, and a folder reached
		// at 9 returns false.
		if (dirlevel++ > 8) {
			return false;
		}

		File[] fs = root.listFiles();
		if (fs == null) {
			return result;
		}
		// Example: at 1990 a folder of 50 entries is still listed and scanned becomes 2041; every
		// later call then returns false.
		if (scanned++ < UPITEMS) {
			scanned = scanned + fs.length;
		} else {
			return false;
		}
		int nonessaryfile = 0;
		// Subfolders are searched before any later files are checked, and the first hit returns at
		// once.
		for (int i = fs.length - 1; i >= 0; i--) {
			if (fs[i].isDirectory()) {
				result = hasMediaFile(dirlevel + 1, fs[i], mediaext);
				if (result) {
					return result;
				}
			} else {
				// After ten files that do not count in this folder, the next file ends the search
				// with false, even if unvisited subfolders remain.
				if (nonessaryfile < 10) {
					result = isNeedFile(fs[i].getName(), mediaext);
					if (result) {
						// In a video scan a matching file under 500000 bytes counts as not found.
						if ("avi".equals(mediaext[0]) && fs[i].length() < 500000) {
							nonessaryfile++;
						} else {
							return result;
						}
					} else {
						nonessaryfile++;
					}
				} else {
					return false;
				}
			}

		}
		return false;
	}

	/**
	 * Same paging and folder rules as the image version; files are appended with their byte size.
	 */
	public static List<Video> getDirOrVideoByPathWithPage(String filepath,
		String[] mediatype, int _pageindex,int _numperpage) {
		fscanResult_Video r = hasFscanFile_Video(filepath);
		if (r.success) {
			return r.list;
		}
		List<Video> videoList = new ArrayList<Video>();
		String mediaext[] = EXTENSION_VIDEO;
		File root = new File(filepath);
		int pageindex = _pageindex;
		int numperpage = _numperpage;
		if(numperpage <= 0){
			numperpage = MAXITEMS;
			pageindex = 0;
		}				
		int visibleItemCnt = 0;
		scanned = 0;
		if (root.exists() && root.isDirectory()) {
			File[] fs = root.listFiles();
			if (fs == null) {
				return null;
			}
			boolean skipdir = false;
			for (int i = 0; i < fs.length  && visibleItemCnt < (pageindex+1)*numperpage; i++) {
				Video video = new Video();
				video.setName(fs[i].getName());
				video.setPath(fs[i].getPath());
				if (!fs[i].isHidden() && fs[i].isDirectory() && !fs[i].getName().equals("LOST.DIR")) {
					if (skipdir == true) {
						continue;
					}
					if (DirectoryUtil.hasMediaFile(1, fs[i], mediaext)) {
						video.setType(0);
						visibleItemCnt++;
						if (visibleItemCnt > pageindex
							* numperpage
							&&
							visibleItemCnt <=
							(pageindex + 1)
							* numperpage) {

							videoList.add(0, video);
						}

					}
					if (scanned > UPITEMS) {
						skipdir = true;
					}
				} else if (isNeedFile(fs[i].getName(), mediaext)) {
					// Video files of 2000000 bytes or less are neither shown nor counted.
					if (fs[i].length() > 2000000) {
						visibleItemCnt++;
						if (visibleItemCnt > pageindex
							* numperpage
							&&
							visibleItemCnt <=
							(pageindex + 1)
							* numperpage) {


							video.setType(1);
							video.setSize(fs[i].length());

							videoList.add(video);
						}
					}
				}
			}
			if (visibleItemCnt == 0) {
				return null;
			}
		} else {
			return null;
		}
		return videoList;
	}

	/**
	 * Compares the text after the last dot, lowercased and trimmed, with each extension; a name
	 * with no dot is compared whole, so a file named "MP3" matches music.
	 */
	private static boolean isNeedFile(String fileName, String[] exName) {
		String prefix = fileName.substring(fileName.lastIndexOf(".") + //$NON-NLS-1$
			1).toLowerCase().trim();
		for (int i = 0; i < exName.length; i++) {
			if (prefix.equals(exName[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts entries of type 0, casting each to Media; a null list gives 0.
	 */
	public static int getDirNum(List<?> mList) {
		int dirNum = 0;
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				int type = ((Media) mList.get(i)).getType();
				if (type == 0) {
					dirNum++;
				}
			}
			return dirNum;
		} else {
			return 0;
		}

	}
	/**
	 * Returns the position of the first file entry whose time compares lower than img's, or the
	 * end of the list; folders, which get no time here, are skipped, and equal times go after
	 * existing entries.
	 */
	private static int getAddIndex(Image img, List<Image> imgList) {
		int index = imgList.size();
		String createTime = img.getCreateTime();
		if(imgList.size() == 0 ){
			return  index;
		}
		for (int i = 0; i < imgList.size(); i++) {
			int type = imgList.get(i).getType();
			String time = imgList.get(i).getCreateTime();
			if (type == 1) {
				if (createTime.compareTo(time) > 0) {
					index = i;
					break;
				}
			}
		}
		return index;

	}

	/**
	 * Returns a list holding at most one image: the first image file directly in path, otherwise
	 * the first found depth first through its subfolders; it is empty when none is found.
	 */
	public static List<Image> getFirstNImageByPath(String path) {
		Log.d(TAG, "input path" + path);
		List<Image> imageList = new ArrayList<Image>();
		File root = new File(path);
		if (root.exists() && root.isDirectory()) {
			File[] fs = root.listFiles();
			if (fs == null) {
				Log.i(TAG, "is empty");
				return imageList;
			}
			for (int i = 0; i < fs.length; i++) {
				if (!fs[i].isDirectory() && isNeedFile(fs[i].getName(), EXTENSION_IMAGE)) {
					Image image = new Image();
					image.setType(1);
					image.setName(fs[i].getName());
					image.setPath(fs[i].getPath());
					imageList.add(image);
					Log.i(TAG, "  type=" + image.getType() + ",path=" + image.getPath());
					return imageList;
				}
			}
			// Only reached when this folder has no image file of its own; recursion continues to
			// any depth.
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					Log.i(TAG, "folder's getAbsolutePath() is " + fs[i].getAbsolutePath());
					imageList = getFirstNImageByPath(fs[i].getAbsolutePath());
					if (null != imageList && imageList.size() > 0) {
						Log.d(TAG, "find image file's path is " + imageList.get(0).getPath());
						return imageList;
					}
				}
			}
		}
		return imageList;
	}
}
