package com.ralsadex.simpletv.tvstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the TV stand-in (stubs/, used by the tests and the README's TV command): the TV's music
 * playlists, kept in memory, and its answers to the playlist Transmit commands that the phone sends
 * (listplaylist, listplayitem, addplaylist, renameplaylist, delplaylist, addplayitem, delplayitem).
 * Lists are answered as "|record|record": listplaylist records are "ListID,ItemID,Name,Size,URI",
 * listplayitem records "playlistName,name,path"; the other commands answer "".
 */
public class TvPlaylists {
	/** One playlist: its name and its songs' paths. */
	private static class Playlist {
		String mName;
		final List<String> mPaths = new ArrayList<String>();
	}

	private final Map<String, Playlist> mLists = new LinkedHashMap<String, Playlist>();
	private int mNextId = 1;

	/** True for the commands that this part answers. */
	public static boolean handles(String type) {
		return type != null && type.matches("listplaylist|listplayitem|addplaylist|renameplaylist|delplaylist"
				+ "|addplayitem|delplayitem");
	}

	/** Answers one playlist command; data as the phone sends it ("" or null where none). */
	public synchronized String answer(String type, String data) {
		data = data == null ? "" : data;
		StringBuilder sb = new StringBuilder();
		if ("listplaylist".equals(type)) {
			for (Map.Entry<String, Playlist> e : mLists.entrySet()) {
				Playlist p = e.getValue();
				sb.append('|').append(e.getKey()).append(",0,").append(p.mName).append(',')
						.append(p.mPaths.size()).append(",playlist:").append(e.getKey());
			}
		} else if ("listplayitem".equals(type)) {
			Playlist p = mLists.get(data.trim());
			for (int i = 0; p != null && i < p.mPaths.size(); i++) {
				String path = p.mPaths.get(i);
				String name = path.substring(path.lastIndexOf('/') + 1);
				sb.append('|').append(p.mName).append(',')
						.append(name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name)
						.append(',').append(path);
			}
		} else if ("addplaylist".equals(type) && data.length() > 0) {
			Playlist p = new Playlist();
			p.mName = data;
			mLists.put(String.valueOf(mNextId++), p);
		} else if ("renameplaylist".equals(type)) {
			// "<list id>,<new name>"
			int comma = data.indexOf(',');
			Playlist p = comma < 0 ? null : mLists.get(data.substring(0, comma));
			if (p != null) {
				p.mName = data.substring(comma + 1);
			}
		} else if ("delplaylist".equals(type)) {
			// "|id|id"
			for (String id : data.split("\\|")) {
				mLists.remove(id);
			}
		} else {
			// addplayitem, delplayitem: "|id,path|id,path"
			for (String item : data.split("\\|")) {
				int comma = item.indexOf(',');
				Playlist p = comma < 0 ? null : mLists.get(item.substring(0, comma));
				if (p == null) {
					continue;
				}
				String path = item.substring(comma + 1);
				if ("addplayitem".equals(type)) {
					p.mPaths.add(path);
				} else {
					p.mPaths.remove(path);
				}
			}
		}
		return sb.toString();
	}
}
