/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server.directory.file;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.upnp.std.av.server.object.Format;
import org.cybergarage.upnp.std.av.server.object.FormatObject;
import org.cybergarage.upnp.std.av.server.object.container.ContainerNode;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.upnp.std.av.server.object.item.ResourceNode;

/**
 * A shared folder of a media server under a name. Its objects' ids are their file paths; the
 * folder itself is a child of the root "0", and each file's resource URL is
 * {@code <base>/content?file=<encoded path>}, to which parameters may be appended with "&".
 */
public class FileDirectory {
	public static final String CONTENT_PATH = "/content?file=";
	private final String mName;
	private final File mRoot;

	public FileDirectory(String name, String path) {
		mName = name;
		mRoot = new File(path).getAbsoluteFile();
	}

	public String getName() {
		return mName;
	}

	public String getPath() {
		return mRoot.getPath();
	}

	/** Tells whether the file is this folder or lies inside it. */
	public boolean contains(File file) {
		try {
			String base = mRoot.getCanonicalPath(), target = file.getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** Lists a folder's entries, sorted by name. */
	public static File[] list(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/** Returns the description of the first format that takes the file, or null. */
	public static FormatObject getFormat(List<Format> formats, File file) {
		for (Format format : formats) {
			if (format.equals(file)) {
				return format.createObject(file);
			}
		}
		return null;
	}

	/** Returns the object of a folder or file of this directory, or null for a file no format takes. */
	public ContentNode getContentNode(File file, List<Format> formats, String urlBase) {
		boolean root = file.equals(mRoot);
		String parentID = root ? "0" : file.getParent();
		if (file.isDirectory()) {
			return new ContainerNode(file.getPath(), parentID, root ? mName : file.getName(), list(file).length);
		}
		FormatObject format = getFormat(formats, file);
		if (format == null) {
			return null;
		}
		String title = format.getTitle() == null || format.getTitle().length() == 0 ? file.getName() : format.getTitle();
		try {
			String url = urlBase + CONTENT_PATH + URLEncoder.encode(file.getPath(), "UTF-8");
			return new ItemNode(file.getPath(), parentID, title, format.getMediaClass(),
					new ResourceNode(url, "http-get:*:" + format.getMimeType() + ":*", format.getAttributeList()));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
