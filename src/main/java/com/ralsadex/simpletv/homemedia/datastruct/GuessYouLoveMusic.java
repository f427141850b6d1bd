/*
 * Holds one recommended track's name, path, artist, total time, type and number, and carries it
 * between processes as a Parcelable; MusicPlayList.getGuessYouLoveFromDb returns lists of it. The
 * Parcel constructor and writeToParcel must agree on field order, and the name and artist setters
 * normalize their input before storing it.
 */
package com.ralsadex.simpletv.homemedia.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

public class GuessYouLoveMusic implements Parcelable{

	private String musicName;
	private String musicPath;
	private String musicAuther;
	private String musitTotalTime;
	private String musicType;
	private int musicNum;
	
	public GuessYouLoveMusic () {	
	 }

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, five strings then the int;
	 * reordering either side shifts every later field.
	 */
	public GuessYouLoveMusic (Parcel pl) {
		musicName = pl.readString();
		musicPath = pl.readString();
		musicAuther = pl.readString();
		musitTotalTime = pl.readString();
		musicType = pl.readString();
		musicNum = pl.readInt();
	}
	
	 /**
	  * Used by Parcel.createTypedArrayList on the proxy side to rebuild each element of a received
	  * list.
	  */
	 public static final Parcelable.Creator<GuessYouLoveMusic> CREATOR = new Creator<GuessYouLoveMusic>() {
			@Override
			public GuessYouLoveMusic createFromParcel(Parcel source) {
				return new GuessYouLoveMusic(source);
			}

			@Override
			public GuessYouLoveMusic[] newArray(int size) {
				return new GuessYouLoveMusic[size];
			}
		};	
		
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
	
	public String getMusicName() {
		return musicName;
	}
	public void setMusicName(String musicName) {
		// Goes through getOperator, so "My Song" is stored as "MySong"; setMusicAuther does the
		// same, while the path, time and type setters store values unchanged.
		this.musicName = getOperator(musicName);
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
		this.musicAuther = getOperator(musicAuther);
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
		StringBuffer sb = new StringBuffer();
		sb.append("  MusicName :  " + getMusicName() + "  MusicPath : " + getMusicPath());
		sb.append( " MusicAuther : "  +  getMusicAuther() + "  MusitTotalTime  : " + getMusitTotalTime());
		sb.append(" MusicType :  " + getMusicType() + " MusicNum : " + getMusicNum());

		return sb.toString();
	}

	// Strips spaces and single quotes
	public static String getOperator(String date) {
		// Only the plain space character and the apostrophe are removed, so tabs pass through; for
		// example "Rock 'n' Roll" becomes "RocknRoll". A null argument throws
		// NullPointerException.
		date = 
		 	date.replace(" ", "").replace("'", "");
		return date;
	}
	
}
