/*
 * Holds one download's record (URL, total and downloaded sizes, file name, integer state and an
 * extra text field) and passes it between processes as a Parcelable. The parcel constructor reads
 * the fields back in the order writeToParcel writes them.
 */
package com.ralsadex.DownloadService;

import android.os.Parcel;
import android.os.Parcelable;

public class dl_info implements Parcelable {
	private String sURL = null;
	private long totalSize;
	private String fileName = null;
	private long downloadSize;
	private int state ;
	private String others;
	
	/**
	 * The Parcelable machinery uses this to rebuild instances, including each element of a list
	 * returned across the binder.
	 */
	public static final Parcelable.Creator<dl_info> CREATOR
    = new Parcelable.Creator<dl_info>() {
		public dl_info createFromParcel(Parcel in) {
			return new dl_info(in);
		}

		public dl_info[] newArray(int size) {
			return new dl_info[size];
		}
    };
    
    public dl_info() {
	}
	
	/**
	 * Must read the same types in the same order that writeToParcel writes them: String, long,
	 * String, long, int, String. Adding or reordering a field means changing both methods
	 * together.
	 */
	public dl_info(Parcel in) {
		sURL = in.readString();
		totalSize = in.readLong();
		fileName = in.readString();
		downloadSize = in.readLong();
		state = in.readInt();
		others = in.readString();
	}
       
	/**
	 * 0 is the flag mask for a parcel holding no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(sURL);
		out.writeLong(totalSize);
		out.writeString(fileName);
		out.writeLong(downloadSize);
		out.writeInt(state);
		out.writeString(others);
	}
	
	public String getURL(){
		return sURL;
	}
	
	public void setURL(String url){
		sURL = url;
	}
	
	public long getTotalSize(){
		return totalSize ;
	}
	
	public void setTotalSize(long size){
		totalSize = size;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public void setFileName(String fname){
		fileName = fname;
	}
	
	public long getDownloadSize(){
		return downloadSize;
	}
	
	public void setDownloadSize(long size){
		downloadSize = size;
	}
	
	public int getState(){
		return state;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	public String getOthers(){
		return others;
	}
	
	public void setOthers(String others){
		this.others = others;
	}
	
}
