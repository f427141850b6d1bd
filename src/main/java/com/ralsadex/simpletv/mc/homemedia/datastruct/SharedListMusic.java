/*
 * Carries a track name and path that can be passed through an Android Parcel. setMusicName runs
 * the name through AppUtil.getOperator, while setMusicPath stores the path unchanged.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;

public class SharedListMusic implements Parcelable{

	private String musicName;
	private String musicPath;
	private String musicAuther;
	private String musitTotalTime;
	private String musicType;
	private int musicNum;
	public SharedListMusic() {
		super();
	}
	/**
	 * Reads name then path, the same order writeToParcel writes them; only these two fields cross
	 * the parcel. They are assigned directly, so getOperator is not applied on restore.
	 */
	public SharedListMusic(Parcel pl) {
		super();
		this.musicName = pl.readString();
		this.musicPath = pl.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(musicName);
		dest.writeString(musicPath);
	}
	/**
	 * createFromParcel delegates to the Parcel constructor; newArray returns a null-filled array
	 * of the requested size.
	 */
	public static final Parcelable.Creator<SharedListMusic> CREATOR = new Parcelable.Creator<SharedListMusic>() {

		@Override
		public SharedListMusic createFromParcel(Parcel source) {
			return new SharedListMusic(source);
		}

		@Override
		public SharedListMusic[] newArray(int size) {
			return new SharedListMusic[size];
		}

	};
	public String getMusicName() {
		return musicName;
	}
	public void setMusicName(String musicName) {
		this.musicName = AppUtil.getOperator(musicName);
	}
	public String getMusicPath() {
		return musicPath;
	}
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	@Override
	public String toString() {
		return "  MusicName :  " + getMusicName()  + "  MusicPath : "
		+ getMusicPath();
	}
	
}
