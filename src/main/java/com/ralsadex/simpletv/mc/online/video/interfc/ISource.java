/*
 * Describes a content source by URI, type, UI id, context and user data. A caller sets these
 * fields and an INotify callback, and CallSource starts the work. INotify has an OnNotify overload
 * that accepts an ISource. Type codes above 65535 mark image-view, device and folder kinds, apart
 * from the string and image types 1 and 2.
 */
package com.ralsadex.simpletv.mc.online.video.interfc;

import android.content.Context;

public interface ISource {
	public int TYPE_STRING = 1;
	public int TYPE_IMG = 2;
	public int TYPE_IMG_FOR_IMAGEVIEW = 65539;
	
	public int TYPE_LOCAL_IMG_DEV=65540;
	public int TYPE_LOCAL_IMG_FOLDER=65541;
	public int TYPE_SHARED_IMG_DEV=65542;
	public int TYPE_LOCAL_IMG_OTHER_FOLDER=65543;
	public int TYPE_SHARED_IMG_FILE=65544;
	
	public void SetSourceURI(String path);
	public String GetSourceURI();
	public void SetType(int type);
	public int GetType();
	public void SetUIID(int id);
	public int GetUIID();
	public void SetContext(Context context);
	public void SetUserData(Object obj);
	public Object GetUserData();
	public void CallSource();
	public int GetFolderAndSize();
	public void SetAppCallBack(INotify call);
	public INotify GetAppCallBack();
	public Object GetSourceObject();
}
