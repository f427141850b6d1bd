/*
 * Carries one content directory entry across processes as a Parcelable. writeToParcel writes URI,
 * ID, Name, ParentID, MediaType and isItem in that order, and CREATOR reads them back in the same
 * order into an object made with the empty constructor, so both sides must change together.
 */
package com.ralsadex.HomeMediaService;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a media server's content directory: resource URI, object and parent ids, title,
 * UPnP class (MediaType), and isItem (0 = folder, 1 = media item).
 */
public class msi_mediainfo implements Parcelable {
	private String URI;
	private String ID;
	private String Name;
	private String ParentID;
	private String MediaType;
	private int isItem;

	public static final Parcelable.Creator<msi_mediainfo> CREATOR = new Parcelable.Creator<msi_mediainfo>() {
		// A string field that was null when written comes back as null, since writeString and
		// readString carry null through.
		public msi_mediainfo createFromParcel(Parcel in) {
			msi_mediainfo mmi = new msi_mediainfo();
			mmi.URI = in.readString();
			mmi.ID = in.readString();
			mmi.Name = in.readString();
			mmi.ParentID = in.readString();
			mmi.MediaType = in.readString();
			// isItem is read last as an int, matching the final writeInt; it is stored as given,
			// with no check that it is 0 or 1.
			mmi.isItem = in.readInt();
			return mmi;
		}

		public msi_mediainfo[] newArray(int size) {
			return new msi_mediainfo[size];
		}
	};

	public msi_mediainfo() {
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String uRI) {
		URI = uRI;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getMediaType() {
		return MediaType;
	}

	public void setMediaType(String mediaType) {
		MediaType = mediaType;
	}

	public int isItem() {
		return isItem;
	}

	public void setisItem(int item) {
		isItem = item;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(URI);
		out.writeString(ID);
		out.writeString(Name);
		out.writeString(ParentID);
		out.writeString(MediaType);
		out.writeInt(isItem);
	}
}
