/*
 * Carries four strings describing a pushed media item (name, URL, image URL and ID), all starting
 * as null. It lets Android pass the item between components as a Parcelable.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PushedMediaEntry implements Parcelable {
	private String mediaName = null;
	private String mediaURL = null;
	private String mediaImageURL = null;
	private String mediaID = null;
	
	public PushedMediaEntry() {
	}
	
	/**
	 * Reads in the same order that writeToParcel writes: name, URL, image URL, ID. Changing either
	 * order without the other swaps fields.
	 */
	public PushedMediaEntry(Parcel in) {
		mediaName = in.readString();
		mediaURL = in.readString();
		mediaImageURL = in.readString();
		mediaID = in.readString();
	}
	
    /**
     * Android requires this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<PushedMediaEntry> CREATOR = new Parcelable.Creator<PushedMediaEntry>() {
        public PushedMediaEntry createFromParcel(Parcel in) {
            return new PushedMediaEntry(in);
        }

        public PushedMediaEntry[] newArray(int size) {
            return new PushedMediaEntry[size];
        }
    };

	public void setMediaName(String name) {
		mediaName = name;
	}
	
	public String getMediaName() {
		return mediaName;
	}
	
	public void setMediaURL(String url) {
		mediaURL = url;
	}
	
	public String getMediaURL() {
		return mediaURL;
	}

	public void setMediaImageURL(String imageURL) {
		mediaImageURL = imageURL;
	}
	
	public String getMediaImageURL() {
		return mediaImageURL;
	}

	public void setMediaID(String id) {
		mediaID = id;
	}
	
	public String getMediaID() {
		return mediaID;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are held, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mediaName);
		dest.writeString(mediaURL);
		dest.writeString(mediaImageURL);
		dest.writeString(mediaID);
	}
}
