/*
 * Carries one music entry (name, path, artist, total time, type and a number) that can be written
 * to and rebuilt from an Android Parcel. The setters for name and artist run the value through
 * AppUtil.getOperator before storing it, while the other setters store values unchanged. Parcel
 * transfer moves all six fields in a fixed order: writeToParcel writes them and the Parcel
 * constructor reads them back in that same order.
 */
package com.ralsadex.simpletv.mc.homemedia.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;

public class GuessYouLoveMusic implements Parcelable{

	private String musicName;
	private String musicPath;
	private String musicAuther;
	private String musitTotalTime;
	private String musicType;
	private int musicNum;
	public GuessYouLoveMusic() {
		super();
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them, five strings then one int;
	 * reordering either side shifts every value. Fields are assigned directly, so getOperator is
	 * not applied again on restore.
	 */
	public GuessYouLoveMusic(Parcel pl) {
		super();
		this.musicName = pl.readString();
		this.musicPath = pl.readString();
		this.musicAuther = pl.readString();
		this.musitTotalTime = pl.readString();
		this.musicType = pl.readString();
		this.musicNum = pl.readInt();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(musicName);
		dest.writeString(musicPath);
		dest.writeString(musicAuther);
		dest.writeString(musitTotalTime);
		dest.writeString(musicType);
		dest.writeInt(musicNum);
	}
	/**
	 * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
	 * returns a null-filled array of the requested size.
	 */
	public static final Parcelable.Creator<GuessYouLoveMusic> CREATOR = new Parcelable.Creator<GuessYouLoveMusic>() {

		@Override
		public GuessYouLoveMusic createFromParcel(Parcel source) {
			return new GuessYouLoveMusic(source);
		}

		@Override
		public GuessYouLoveMusic[] newArray(int size) {
			return new GuessYouLoveMusic[size];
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
	public String getMusicAuther() {
		return musicAuther;
	}
	public void setMusicAuther(String musicAuther) {
		this.musicAuther = AppUtil.getOperator(musicAuther);
	}
	public String getMusitTotalTime() {
		return musitTotalTime;
	}
	public void setMusitTotalTime(String musitTotalTime) {
		this.musitTotalTime = musitTotalTime;
	}
	public String getMusicType() {
		return musicType;
	}
	public void setMusicType(String musicType) {
		this.musicType = musicType;
	}
	public int getMusicNum() {
		return musicNum;
	}
	public void setMusicNum(int musicNum) {
		this.musicNum = musicNum;
	}
	@Override
	public String toString() {
		return "  MusicName :  " + getMusicName()  + "  MusicPath : "
		+ getMusicPath() + " MusicAuther : "
		+ getMusicAuther() +
		"  MusitTotalTime  : " + getMusitTotalTime() + " MusicType :  " + getMusicType()
		+ " MusicNum : " + getMusicNum();
	}
	
}
