/*
 * Carries a music entry, with its size and playlist name, through a Parcel. writeToParcel writes
 * the four Media fields and then size and playlistName, and the Parcel constructor reads them back
 * in the same order. A field added to one must be added at the same position in the other.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music file entry, Parcelable so that lists of it cross the MusicPlayList binder. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
public class Music extends Media implements Parcelable {
	private long size;
	private String playlistName;

	public Music() {
		super();
	}

	/**
	 * Reads name, path, type, display name, size and playlist name. One read out of order would
	 * shift every later field.
	 */
	public Music(Parcel pl) {
		super();
		setName(pl.readString());
		setPath(pl.readString());
		setType(pl.readInt());
		setDisplayName(pl.readString());
		size = pl.readLong();
		playlistName = pl.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getPath());
		dest.writeInt(getType());
		dest.writeString(getDisplayName());
		dest.writeLong(size);
		dest.writeString(playlistName);
	}

	public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

		@Override
		public Music createFromParcel(Parcel source) {
			return new Music(source);
		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}

	};

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPlaylistName() {
		return playlistName;
	}

	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}
}
