/*
 * Small stand-in replacement for the UPnP AV part of the CyberLink library (org.cybergarage.upnp.std.av),
 * which no registry serves, written for this project on top of the served UPnP core.
 */
package org.cybergarage.upnp.std.av.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.http.HTTPStatus;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.std.av.AVDevice;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.upnp.std.av.server.object.Format;
import org.cybergarage.upnp.std.av.server.object.FormatObject;
import org.cybergarage.upnp.std.av.server.object.container.ContainerNode;
import org.cybergarage.xml.Node;

/**
 * A UPnP AV media server: ContentDirectory Browse and Search (DIDL-Lite, paged) over its content
 * directories, and HTTP serving of their files at the URLs it lists, and of the phone's files
 * pushed to a TV (getPushURL). The folders shared through addShareDirectory are kept in the app's
 * preferences and shared again by the next server.
 */
public class MediaServer extends AVDevice implements ActionListener {
	private static final String TAG = "MediaServer";
	private static final int MAX_DEPTH = 8;
	private static final Pattern CLAUSE = Pattern.compile("(upnp:class|dc:title)\\s+(contains|derivedfrom|=)\\s+\"([^\"]*)\"");
	private final List<FileDirectory> mDirs = new CopyOnWriteArrayList<FileDirectory>();
	private final List<String> mShares = new CopyOnWriteArrayList<String>();
	private final List<Format> mFormats = new CopyOnWriteArrayList<Format>();
	private final ThreadLocal<String> mURLBase = new ThreadLocal<String>();
	private final SharedPreferences mPrefs;
	/** The phone's files pushed to a TV, served beyond the content folders (also by a server started after). */
	private static final Set<String> sPushed = new CopyOnWriteArraySet<String>();
	/** The server started last, which serves the pushed files. */
	private static volatile MediaServer sRunning;

	public MediaServer(Context context) {
		super("MediaServer", new String[] {"ContentDirectory",
				"Browse:ObjectID,BrowseFlag,Filter,StartingIndex,RequestedCount,SortCriteria:Result,NumberReturned,TotalMatches,UpdateID",
				"Search:ContainerID,SearchCriteria,Filter,StartingIndex,RequestedCount,SortCriteria:Result,NumberReturned,TotalMatches,UpdateID"});
		setActionListener(this);
		mPrefs = context.getSharedPreferences("MediaServer.shares", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
			addContentDirectory(new FileDirectory(String.valueOf(e.getValue()), e.getKey()));
			mShares.add(e.getKey());
		}
	}

	private static String norm(String path) {
		return new File(path).getAbsolutePath();
	}

	/** Adds a folder to the content, replacing one of the same path. */
	public void addContentDirectory(FileDirectory dir) {
		for (FileDirectory old : mDirs) {
			if (old.getPath().equals(dir.getPath())) {
				mDirs.remove(old);
			}
		}
		mDirs.add(dir);
	}

	/** Marks a content folder as shared by the user; it stays shared across restarts. */
	public void addShareDirectory(String path) {
		path = norm(path);
		if (!mShares.contains(path)) {
			mShares.add(path);
		}
		for (FileDirectory dir : mDirs) {
			if (dir.getPath().equals(path)) {
				mPrefs.edit().putString(path, dir.getName()).commit();
			}
		}
	}

	/** Removes the content folders of this name or path, and their sharing. */
	public void removeContentDirectory(String nameOrPath) {
		for (FileDirectory dir : mDirs) {
			if (dir.getName().equals(nameOrPath) || dir.getPath().equals(norm(nameOrPath))) {
				mDirs.remove(dir);
				mShares.remove(dir.getPath());
				mPrefs.edit().remove(dir.getPath()).commit();
			}
		}
	}

	public boolean isSharedDirectory(String path) {
		return mShares.contains(norm(path));
	}

	public void printList() {
		for (FileDirectory dir : mDirs) {
			Log.i(TAG, dir.getName() + " " + dir.getPath() + (isSharedDirectory(dir.getPath()) ? " shared" : ""));
		}
	}

	@Override
	public boolean start() {
		sRunning = this;
		return super.start();
	}

	@Override
	public boolean stop() {
		if (sRunning == this) {
			sRunning = null;
		}
		return super.stop();
	}

	/**
	 * Returns the address at which the running server serves a file of the phone to a device that
	 * reaches the phone at host, and serves it from then on; null when no server runs.
	 */
	public static String getPushURL(String path, String host) {
		MediaServer server = sRunning;
		if (server == null) {
			return null;
		}
		sPushed.add(norm(path));
		try {
			return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getHTTPPort()
					+ FileDirectory.CONTENT_PATH + URLEncoder.encode(norm(path), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addPlugIn(Format format) {
		mFormats.add(format);
	}

	/** The content folder holding an object id (a path), preferring the folder that is that path. */
	private FileDirectory findDirectory(String id) {
		FileDirectory found = null;
		File file = new File(id);
		for (FileDirectory dir : mDirs) {
			if (file.isAbsolute() && dir.contains(file) && (found == null || dir.getPath().equals(id))) {
				found = dir;
			}
		}
		return found;
	}

	private ContentNode getContentNode(String id) {
		if (id.equals("0")) {
			return new ContainerNode("0", "-1", "root", mDirs.size());
		}
		FileDirectory dir = findDirectory(id);
		return dir == null ? null : dir.getContentNode(new File(id), mFormats, mURLBase.get());
	}

	/** Adds the children of a container (all its descendants to the given depth) that match. */
	private void addChildren(String id, String criteria, int depth, List<ContentNode> out) {
		List<ContentNode> children = new ArrayList<ContentNode>();
		if (id.equals("0")) {
			for (FileDirectory dir : mDirs) {
				children.add(getContentNode(dir.getPath()));
			}
		} else if (findDirectory(id) != null) {
			FileDirectory dir = findDirectory(id);
			for (File file : FileDirectory.list(new File(id))) {
				ContentNode node = dir.getContentNode(file, mFormats, mURLBase.get());
				if (node != null) {
					children.add(node);
				}
			}
		}
		for (ContentNode node : children) {
			if (matches(node, criteria)) {
				out.add(node);
			}
			if (depth > 1 && !node.isItemNode()) {
				addChildren(node.getID(), criteria, depth - 1, out);
			}
		}
	}

	/** Tells whether an object meets every (upnp:class|dc:title) (contains|derivedfrom|=) "value" clause. */
	private static boolean matches(ContentNode node, String criteria) {
		// Every clause must hold, so clauses joined by "or" are treated like "and", and clauses on
		// other properties are skipped. CyberLink's ContentDirectory applies the and/or between
		// criteria.
		Matcher m = CLAUSE.matcher(criteria);
		while (m.find()) {
			String value = (m.group(1).equals("dc:title") ? node.getTitle() : node.getUPnPClass()).toLowerCase();
			String wanted = m.group(3).toLowerCase();
			if (m.group(2).equals("contains") ? !value.contains(wanted)
					: m.group(2).equals("derivedfrom") ? !value.startsWith(wanted) : !value.equals(wanted)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean actionControlReceived(Action action) {
		boolean search = action.getName().equals("Search");
		String id = action.getArgumentValue(search ? "ContainerID" : "ObjectID");
		ContentNode object = getContentNode(id);
		if (object == null) {
			action.setStatus(701, "No such object");
			return false;
		}
		List<ContentNode> found = new ArrayList<ContentNode>();
		if (search) {
			addChildren(id, action.getArgumentValue("SearchCriteria"), MAX_DEPTH, found);
		} else if (action.getArgumentValue("BrowseFlag").equals("BrowseMetadata")) {
			found.add(object);
		} else {
			addChildren(id, "", 1, found);
		}
		// SortCriteria is ignored, so objects keep the folder listing order. CyberLink's
		// ContentDirectory sorts the results by SortCriteria.
		int start = Math.max(0, action.getArgumentIntegerValue("StartingIndex"));
		int count = action.getArgumentIntegerValue("RequestedCount");
		int end = count > 0 ? Math.min(found.size(), start + count) : found.size();
		Node didl = new Node("DIDL-Lite");
		didl.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
		didl.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
		didl.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
		for (int i = start; i < end; i++) {
			didl.addNode(found.get(i).toNode());
		}
		action.setArgumentValue("Result", didl.toString());
		action.setArgumentValue("NumberReturned", Math.max(0, end - start));
		action.setArgumentValue("TotalMatches", found.size());
		// Always 0 in this stub. CyberLink's ContentDirectory reports its system update id here,
		// which rises as the content changes.
		action.setArgumentValue("UpdateID", 0);
		return true;
	}

	/**
	 * Serves the files of the content folders, ignoring parameters after the file; a control request
	 * notes the address it came to, for the URLs.
	 */
	@Override
	public void httpRequestRecieved(HTTPRequest request) {
		String uri = request.getURI();
		if (!uri.startsWith(FileDirectory.CONTENT_PATH)) {
			String host = request.getLocalAddress();
			mURLBase.set("http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + request.getLocalPort());
			super.httpRequestRecieved(request);
			return;
		}
		InputStream in = null;
		try {
			String query = uri.substring(FileDirectory.CONTENT_PATH.length());
			String path = URLDecoder.decode(query.split("&")[0], "UTF-8");
			File file = new File(path);
			boolean served = findDirectory(path) != null || sPushed.contains(norm(path));
			FormatObject format = !served || !file.isFile() ? null : FileDirectory.getFormat(mFormats, file);
			if (format == null) {
				request.returnResponse(HTTPStatus.NOT_FOUND);
				return;
			}
			in = new FileInputStream(file);
			HTTPResponse response = new HTTPResponse();
			response.setStatusCode(HTTPStatus.OK);
			response.setContentType(format.getMimeType());
			response.setContentLength(file.length());
			response.setContentInputStream(in);
			request.post(response);
		} catch (IOException | IllegalArgumentException e) {
			request.returnBadRequest();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
