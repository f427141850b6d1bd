/*
 * Parcelable playlist item carrying an int id, a display name and a URI string, passed as an
 * argument and returned as a result in MusicPlayList calls. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them: ItemID, Name, URI.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareMusic implements Parcelable {
	/**
	 * Defaults of 0 and null are what a ShareMusic built with the no-argument constructor sends
	 * until its setters are called.
	 */
	private int ItemID = 0;
	private String Name = null;
	private String URI = null;

	public ShareMusic() {
	};

	/**
	 * Called by CREATOR; reading out of order would swap Name and URI, or misread the int.
	 */
	public ShareMusic(Parcel pl) {
		this.ItemID = pl.readInt();
		this.Name = pl.readString();
		this.URI = pl.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ItemID);
		dest.writeString(this.Name);
		dest.writeString(this.URI);

	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int id) {
		this.ItemID = id;
	}

	public String getName() {
		return this.Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getURI() {
		return this.URI;
	}

	public void setURI(String suri) {
		this.URI = suri;
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		return " item : " + this.getItemID() + " name: " + this.getName()
				+ " url : " + this.getURI();
	}

	/**
	 * Stub and Proxy use CREATOR to rebuild items from a Parcel, one at a time or as a typed list.
	 */
	public static final Parcelable.Creator<ShareMusic> CREATOR = new Parcelable.Creator<ShareMusic>() {
		public ShareMusic createFromParcel(Parcel source) {
			return new ShareMusic(source);
		}

		public ShareMusic[] newArray(int size) {
			return new ShareMusic[size];
		}
	};

}
