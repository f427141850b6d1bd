/*
 * Carries one playlist item, an int id with a name and a URI, between processes as a Parcelable;
 * MusicPlayList sends it to add_playlistitem and returns lists of it from list_playlistitem. An
 * unset item has id 0 and null strings. The Parcel constructor reads the int and the two strings
 * in the same order that writeToParcel writes them.
 */
package com.ralsadex.simpletv.homemedia.manage.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareMusic implements Parcelable{
	private int ItemID = 0;
	private String Name = null;
	private String URI = null;
	
	public ShareMusic () {	
	 }

	public ShareMusic (Parcel pl) {
		ItemID = pl.readInt();
		Name = pl.readString();
		URI = pl.readString();
	}
	
	 public static final Parcelable.Creator<ShareMusic> CREATOR = new Creator<ShareMusic>() {
			@Override
			public ShareMusic createFromParcel(Parcel source) {
				return new ShareMusic(source);
			}

			@Override
			public ShareMusic[] newArray(int size) {
				return new ShareMusic[size];
			}
		};	
		
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ItemID);
		dest.writeString(Name);
		dest.writeString(URI);		
	}
	
	public int getItemID() {
		return ItemID;
	}
	public void setItemID(int name) {
		this.ItemID = name;
	}
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
	
	public String getURI() {
		return URI;
	}

	public void setURI(String suri) {
		this.URI = suri;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null name or URI prints as "null" through string concatenation.
		sb.append(" item : " + getItemID() + " name: " + getName() + " url : " + getURI());

		return sb.toString();
	}
}
