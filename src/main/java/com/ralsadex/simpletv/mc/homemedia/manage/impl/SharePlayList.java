/*
 * Parcelable playlist header holding an int id and a name, returned by list_playlist in
 * MusicPlayList. writeToParcel and the Parcel constructor must agree on the field order: ListID,
 * then Name.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePlayList implements Parcelable {
	private int ListID = 0;
	private String Name = null;

	public SharePlayList() {
	};

	/**
	 * A null Name written by writeString comes back as null here.
	 */
	public SharePlayList(Parcel pl) {
		this.ListID = pl.readInt();
		this.Name = pl.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ListID);
		dest.writeString(this.Name);
	}

	public int getListID() {
		return this.ListID;
	}

	public void setListID(int id) {
		this.ListID = id;
	}

	public String getName() {
		return this.Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		return " item: " + this.getListID() + " listName: " + this.getName();
	}

	/**
	 * Proxy.list_playlist passes CREATOR to createTypedArrayList to rebuild each element.
	 */
	public static final Parcelable.Creator<SharePlayList> CREATOR = new Parcelable.Creator<SharePlayList>() {
		public SharePlayList createFromParcel(Parcel source) {
			return new SharePlayList(source);
		}

		public SharePlayList[] newArray(int size) {
			return new SharePlayList[size];
		}
	};
}
