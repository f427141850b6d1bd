package com.ralsadex.simpletv.mc.homemedia.datastruct;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * A video entry. Its cover is the thumbnail of the local file, made once on first request; a
 * video without one (a shared URI) may carry the address of a poster image instead.
 */
public class Video extends Media {
	private long size;
	private Bitmap videoCover;
	private boolean coverTried = false;
	private String videoImageURL;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Bitmap getVideoCover() {
		// Only local paths starting with "/" get a thumbnail. It is tried once, so a failed
		// attempt stays null without retrying.
		if (!coverTried && getPath() != null && getPath().startsWith("/")) {
			coverTried = true;
			videoCover = ThumbnailUtils.createVideoThumbnail(getPath(),
					MediaStore.Images.Thumbnails.MINI_KIND);
		}
		return videoCover;
	}

	public String getVideoImageURL() {
		return videoImageURL;
	}
}
