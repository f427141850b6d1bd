/*
 * Lists the immediate children of one directory when the object is constructed. Subdirectories go
 * to folders and every other entry goes to files, and any entry named exactly "cache" is skipped.
 * Both lists are sorted by name with a Chinese-locale Collator. The extension tables are public
 * constants that the listing itself never consults.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaFileAndDirctoryUtil {

	private List<File> files = new ArrayList<File>();
	private List<File> folders = new ArrayList<File>();
	private File currDirectory;
	public static final String[] EXTENSION_MUSIC = { "mp3", "aac", "ape",
			"flac", "mp2", "ogg", "wav", "wma", "m4a", "amr", "mid", "rm", "ac3",
			"dts", "gue" };
	public static final String[] EXTENSION_VIDEO = { "avi", "rmvb", "vob",
			"3gp", "asf", "asx", "dat", "flv", "m2ts", "m2v", "mkv", "mov",
			"mp4", "mpg", "mpeg", "m2t", "rm", "swf", "tp", "trp", "ts", "wmv" };
	public static final String[] EXTENSION_IMAGE = { "jpg", "bmp", "gif",
			"jpeg", "pcx", "png", "psd", "pxr", "raw", "tga", "tiff", "tif",
			"wbmp", "JPG" };

	public MediaFileAndDirctoryUtil(String mPath) {
		super();
		Log.d("MediaFileAndDirctoryUtil", "====MediaFileAndDirctoryUtil====");
		getFile(mPath);
	}

	public List<File> getFiles() {
		return files;
	}

	public List<File> getFolders() {
		return folders;
	}

	/**
	 * Only the exact string "/mnt/sdcard/", trailing slash included, maps to the external storage
	 * directory. "/mnt/sdcard" without the slash goes through new File instead. A null path throws
	 * inside the try and returns with both lists empty.
	 */
	private void getFile(String path) {

		try {
			if (path.equals("/mnt/sdcard/")) {
				currDirectory = Environment.getExternalStorageDirectory();
			}else {
				currDirectory = new File(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
			// A missing path or a regular file fails this check and leaves both lists empty.
			if (currDirectory.isDirectory()) { // 是否为标准目录
			File[] tempFolders = currDirectory.listFiles();
			// 目录无法读取时listFiles返回null
			if (tempFolders == null) {
				return;
			}
			for (File temp : tempFolders) {
				// The "cache" test is exact and case-sensitive. It drops a regular file of that
				// name as well as a directory.
				if (temp.isDirectory()
						&& !temp.getName().equals("cache")) {
					folders.add(temp);
				} else {
					if (!temp.getName().equals("cache")) {
						files.add(temp);
					}
				}
			}

			// Sorting uses the display name only. For example, "b" and "a" in folders come out as
			// "a", "b".
			ComparatorFile comparator = new ComparatorFile();
			if (folders.size() > 0) {
				Collections.sort(folders, comparator);
			}
			if (files.size() > 0) {
				Collections.sort(files, comparator);
			}
		}
	}

	private class ComparatorFile implements Comparator<File> {
		public int compare(File file1, File file2) {
			// A new Collator is fetched on every comparison. Its locale decides how Chinese and
			// Latin names interleave.
			Collator collator = Collator.getInstance(Locale.CHINA);// 比较方法
			int flag = collator.compare(file1.getName(), file2.getName());
			return flag;
		}
	}
}
