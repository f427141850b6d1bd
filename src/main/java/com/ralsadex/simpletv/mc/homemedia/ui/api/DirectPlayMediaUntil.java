/*
 * Loads the media of one chosen folder and publishes it as the application's current play list.
 * The constructor stores the media type, device type, folder path and, for shared devices, the
 * device and folder IDs. getMediaFile builds the argument list and calls getMediaList directly on
 * a new GetMediaListThread. It casts each returned element to the type that device kind yields,
 * then hands the list to MSIApplication. Local lists are passed as they are, shared music is
 * converted to Music objects, and shared video is stored as server media info.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.api;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.threads.GetMediaListThread;

import java.util.ArrayList;
import java.util.List;

public class DirectPlayMediaUntil {
  private static final String TAG = "DirectPlayMediaUntil";
  /**
   * 1 means music and 2 means video. Any other value loads nothing, and its empty video lists are
   * still published.
   */
  private int mMediaType;
  private int mDeviceType;
  private String mFolderName;
  private String mFolderPath;
  private String mSharedeviceid = null;
  private String mSharefolderid = null;
  private List<Object> mCurrentList = new ArrayList<Object>();
  private List<Object> mediaList = new ArrayList<Object>();
  private List<Music> m_audiolist = new ArrayList<Music>();
  private List<Video> m_videolist = new ArrayList<Video>();
  private List<msi_mediainfo> m_shareaudiolist = new ArrayList<msi_mediainfo>();
  private List<msi_mediainfo> m_sharevideolist = new ArrayList<msi_mediainfo>();
  private GetMediaListThread mGetMediaListThread;
  
  public DirectPlayMediaUntil(int mediaType, int deviceType, String folderName, String folderPath,
                              String uuid,String fileid) {
    this.mMediaType = mediaType;
    this.mDeviceType = deviceType;
    this.mFolderName = folderName;
    this.mFolderPath = folderPath;
    this.mSharedeviceid = uuid;
    this.mSharefolderid = fileid; 
  }
  
  /**
   * 选择目录名称时初始化列表（媒体类型：1为音乐，2为视频）.
   * 
   */
  public void getMediaFile(){
    mGetMediaListThread = new GetMediaListThread();
    mCurrentList.clear();
    // Local devices pass [path] and share devices pass [path, deviceId, folderId, start, count],
    // as GetMediaListThread reads them; count 0 asks the server for all items.
    if(mDeviceType == TypeDefine.LOCALDEV_SD || mDeviceType == TypeDefine.LOCALDEV_USB) {
      mCurrentList.add(mFolderPath);//获取本地设备列表
    }
    else {
      mCurrentList.add(mFolderPath);
      mCurrentList.add(mSharedeviceid);
      mCurrentList.add(mSharefolderid);//获取共享设备列表
      mCurrentList.add(0);
      mCurrentList.add(0);
    }
    mediaList = mGetMediaListThread.getMediaList(mMediaType, mDeviceType,
        mCurrentList);
    
    // The casts assume local devices return Music or Video objects and shared devices return
    // msi_mediainfo. Any other element type would throw ClassCastException.
    if(mMediaType == 1){
      if(mDeviceType == TypeDefine.LOCALDEV_SD || mDeviceType == TypeDefine.LOCALDEV_USB){
        for(int m=0;m<mediaList.size();m++){
          m_audiolist.add((Music)mediaList.get(m));
        }
      }else{
        for(int m=0;m<mediaList.size();m++){
          m_shareaudiolist.add((msi_mediainfo)mediaList.get(m));
        }
      }
    }else if(mMediaType == 2){
      if(mDeviceType == TypeDefine.LOCALDEV_SD || mDeviceType == TypeDefine.LOCALDEV_USB){
        for(int m=0;m<mediaList.size();m++){
          m_videolist.add((Video)mediaList.get(m));
        }
      }else{
        for(int m=0;m<mediaList.size();m++){
          m_sharevideolist.add((msi_mediainfo)mediaList.get(m));
        }
      }
    }
    
    if(mMediaType == 1){
      if(mDeviceType == TypeDefine.LOCALDEV_SD || mDeviceType == TypeDefine.LOCALDEV_USB){
        if(m_audiolist != null){
          MSIApplication.getInstance().setCurrpathmusicplaylist(m_audiolist);
        }
      }else{
        if(m_shareaudiolist != null){
          // Shared music is rebuilt as Music objects with the item's URI as path, so the music
          // play list holds one element type for both device kinds.
          List<Music> tempList = new ArrayList<Music>();
          for(msi_mediainfo temp:m_shareaudiolist){
          Music  music =new Music();
          music.setPath(temp.getURI());
          music.setName(temp.getName());
          tempList.add(music);
          }
          MSIApplication.getInstance()
          .setCurrpathmusicplaylist(tempList);
        }
      }
    }else{
      if(mDeviceType == TypeDefine.LOCALDEV_SD || mDeviceType == TypeDefine.LOCALDEV_USB){
        if(m_videolist != null){
          MSIApplication.getInstance()
            .setCurrpathvideoplaylist(m_videolist);
        }
      }else{
        // Shared video stays as msi_mediainfo and goes to its own shared-path play list.
        if(m_sharevideolist != null){
          MSIApplication.getInstance()
          .setSharepathvideoplaylist(m_sharevideolist);
        }
      }
    }
  }

}
