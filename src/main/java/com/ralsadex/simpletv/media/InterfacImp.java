/*
 * Keeps one shared converter that packs a MediaDownloadOthers record into a single pipe-separated
 * string and parses such a string back. addOther joins id, author, name and icon URL in that
 * order, and getOther reads the four fields back in the same order, so the two must change
 * together.
 */
package com.ralsadex.simpletv.media;

import android.util.Log;

public class InterfacImp implements Interfac {

	private String TAG = InterfacImp.class.getName();
	
	private static InterfacImp interfac = null;
	
	private InterfacImp(){
	}
	
	public static synchronized InterfacImp getInstance(){
		
		if(interfac == null){
			interfac = new InterfacImp();
		}
		
		return interfac;
	}
	
	@Override
	public String addOther(MediaDownloadOthers media) {
		
		Log.i(TAG,"  =  addOther  ======  "+media);
		
		String str = "";
		
		if(media != null){
			// A null field is written as the text null and reads back as that text.
			str += media.getMediaId()+"|";
			str += media.getAuther()+"|";
			str += media.getMediaName()+"|";
			str += media.getIconUrl();
		}
		return str;
	}

	@Override
	public MediaDownloadOthers getOther(String str) {
		
		Log.i(TAG,"  =  getOther  ======  "+str);
		
		MediaDownloadOthers media = new MediaDownloadOthers();
		
		String[] da = str.split("\\|", -1);
		
		// Split keeps trailing empty strings; the empty string from a null media gives fewer
		// than four parts and returns null.
		if(da.length == 4){
			media.setMediaId(da[0]);
			media.setAuther(da[1]);
			media.setMediaName(da[2]);
			media.setIconUrl(da[3]);
		}else{
			media = null;
		}
		
		return media;
	}

}
