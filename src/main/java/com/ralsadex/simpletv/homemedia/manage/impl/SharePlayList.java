/*
 * Carries one playlist's int id and name between processes as a Parcelable;
 * MusicPlayList.list_playlist returns lists of it, and an unset playlist has id 0 and a null name.
 */
package com.ralsadex.simpletv.homemedia.manage.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class SharePlayList implements Parcelable{
	private int ListID = 0;
	private String Name = null;
	
	public SharePlayList () {	
	 }

	/**
	 * Reads the id and then the name, the order writeToParcel writes them; changing one side
	 * without the other misreads both fields.
	 */
	public SharePlayList (Parcel pl) {
		ListID = pl.readInt();
		Name = pl.readString();
	}
	
	 public static final Parcelable.Creator<SharePlayList> CREATOR = new Creator<SharePlayList>() {
			@Override
			public SharePlayList createFromParcel(Parcel source) {
				return new SharePlayList(source);
			}

			@Override
			public SharePlayList[] newArray(int size) {
				return new SharePlayList[size];
			}
		};	
		
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ListID);
		dest.writeString(Name);
	}
	
	public int getListID() {
		return ListID;
	}
	public void setListID(int name) {
		this.ListID = name;
	}
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" item: " + getListID() + " listName: "+ getName());

		return sb.toString();
	}
}
