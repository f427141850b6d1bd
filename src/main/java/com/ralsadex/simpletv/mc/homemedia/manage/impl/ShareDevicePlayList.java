/*
 * Declares shared playlist operations: list every playlist, create one by name, delete by id, and
 * rename by id.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import java.util.List;

//删除或者添加到playlist中的list
public interface ShareDevicePlayList {
	public List<SharePlayList>getShareDevicePlayList();
	
	public void addPlayList(String listname);
	
	public void deletePlayList(int listid);
	
	public void reNamePlayList(int listid, String newname);

}
