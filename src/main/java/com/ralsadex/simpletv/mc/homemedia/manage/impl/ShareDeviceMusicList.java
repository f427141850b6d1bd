/*
 * Declares item operations for shared playlists: list the items of a playlist id, add a
 * ShareMusic, delete by URI, and rename by old name.
 */
package com.ralsadex.simpletv.mc.homemedia.manage.impl;

import java.util.List;

//这是删除或添加到playlist中的list	
public interface ShareDeviceMusicList {
	public List<ShareMusic> getShareMusicListItem(int listid);
	
	public void addPlayListItem(ShareMusic sharemusic);
	
	public void deletePlayListItem(String strUri);
	
	public void reNamePlayListItem(String oldname, String newname);

}
