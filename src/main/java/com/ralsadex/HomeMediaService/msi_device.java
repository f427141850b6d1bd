/*
 * Carries one discovered device's name, id, type and IP address as a Parcelable so it can cross
 * process boundaries or ride in an Intent. writeToParcel puts the four fields in a fixed order,
 * and CREATOR reads them back in that same order into a fresh object made with the empty
 * constructor.
 */
package com.ralsadex.HomeMediaService;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A UPnP device found by the media service: name, UDN, msi_devicetype sum and IP address.
 */
public class msi_device implements Parcelable {
	private String DevName;
	private String DevID;
	private int DevType;
	private String IP;

	/**
	 * Android finds this field by its name when it rebuilds a msi_device from a parcel.
	 */
	public static final Parcelable.Creator<msi_device> CREATOR = new Parcelable.Creator<msi_device>() {
		// Reads name, id, type, then IP, the order writeToParcel writes them; change both sides
		// together or every later field is read from the wrong slot.
		public msi_device createFromParcel(Parcel in) {
			msi_device md = new msi_device();
			md.DevName = in.readString();
			md.DevID = in.readString();
			md.DevType = in.readInt();
			md.IP = in.readString();
			return md;
		}

		public msi_device[] newArray(int size) {
			return new msi_device[size];
		}
	};

	public msi_device() {
	}

	public String getDevName() {
		return DevName;
	}

	public void setDevName(String devName) {
		DevName = devName;
	}

	public String getDevID() {
		return DevID;
	}

	public void setDevID(String devID) {
		DevID = devID;
	}

	public int getDevType() {
		return DevType;
	}

	public void setDevType(int devType) {
		DevType = devType;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(DevName);
		out.writeString(DevID);
		out.writeInt(DevType);
		out.writeString(IP);
	}
}
