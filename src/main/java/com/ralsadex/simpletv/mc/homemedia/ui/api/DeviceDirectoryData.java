/*
 * Builds the folder entries that a media browser shows: top-level device entries and, for a chosen
 * entry, its sub-folders plus at most one "other" entry for media lying directly in it. Local
 * SD/USB devices come from the static MediaDeviceInfo.deviceList and are browsed on disk by
 * matching sub-folders against the application's full video or music list. Shared devices come
 * from HomeMediaList and are browsed by server file IDs. getDeviceList produces depth-0 roots, and
 * any Folder it or getDirectoryList returns can be passed back to getDirectoryList to go one level
 * deeper, with fileDeep counting the depth.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceInfo;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.homemedia.utils.MediaFileAndDirctoryUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceDirectoryData {

  private static final String TAG = "DeviceDirectoryData";

  /**
   * Both lists are fetched again from MSIApplication at the start of each local scan, so they
   * carry nothing from one call to the next.
   */
  private List<Music> mMusicList;
  private List<Video> mVideoList;

  private Context mContext = null;

  /**
   * Source of shared servers and their contents. It is null with the Context-only constructor, and
   * then getDeviceList returns local devices only.
   */
  private HomeMediaList mHomeMediaList;

  /**
   * Replaced at each local scan by a new helper built on the scanned folder's path.
   */
  private MediaFileAndDirctoryUtil mediaUtil;

  /**
   * Leaves mHomeMediaList null, so this instance only ever lists local devices.
   */
  public DeviceDirectoryData(Context context) {
    this.mContext = context;
  }

  /**
   * 构造函数.
   * 
   * @param context Context
   * @param hmList HomeMediaList
   */
  public DeviceDirectoryData(Context context, HomeMediaList hmList) {
    this.mContext = context;
    this.mHomeMediaList = hmList;
  }

  /**
   * 构造函数.
   * 
   * @param hmList HomeMediaList
   */
  public DeviceDirectoryData(HomeMediaList hmList) {
    // mContext stays null here, yet getDeviceList still passes it to
    // CommonFunctions.isWifiConnected and MacAddress.
    this.mHomeMediaList = hmList;
  }

  /**
   * 得到本地存储设备列表.
   * 
   * @return 返回文件夹列表
   */
  public ArrayList<Folder> getLocalDeviceList() {
    // The result is always a new list. It is empty when deviceList is null or has no entries.
    ArrayList<Folder> devList = new ArrayList<Folder>();

    // 得到本地存储设备列表
    MediaDeviceInfo.getCurrentDeviceInfo();

    // deviceList is a static list read right after getCurrentDeviceInfo returns. When it is null,
    // the method only logs an error.
    if (MediaDeviceInfo.deviceList != null) {
      TCLLog.i(TAG, "MediaDeviceInfo.deviceList.size = "
          + MediaDeviceInfo.deviceList.size());

      for (int index = 0; index < MediaDeviceInfo.deviceList.size(); index++) {

        TCLLog.i(TAG, "deviceList.(" + index + ").Name = "
            + MediaDeviceInfo.deviceList.get(index).name());

      }

    if (MediaDeviceInfo.deviceList.size() > 0) {
      for (int index = 0; index < MediaDeviceInfo.deviceList.size(); index++) {
        // Each device becomes a root Folder at depth 0 carrying its name, path and mType.
        // getDirectoryList later compares that mType with LOCALDEV_SD and LOCALDEV_USB to choose
        // the disk scan.
        Folder temp = new Folder();
        temp.setName(MediaDeviceInfo.deviceList.get(index).name());
        temp.setPath(MediaDeviceInfo.deviceList.get(index).path());
        temp.setDevType(MediaDeviceInfo.deviceList.get(index).mType);
        temp.setFileDeep(0);
        devList.add(temp);

        TCLLog.i(TAG, "->>" + MediaDeviceInfo.deviceList.get(index).name());
        TCLLog.i(TAG, "->>" + MediaDeviceInfo.deviceList.get(index).path());
        TCLLog.i(TAG, "->>" + MediaDeviceInfo.deviceList.get(index).mType);
      }
    }
    } else {
      TCLLog.e(TAG, "MediaDeviceInfo.deviceList is null !");
    }
    return devList;
  }
  /**
   * 得到设备列表.
   * 
   * @return 返回设备列表
   */
  public ArrayList<Folder> getDeviceList() {
    ArrayList<Folder> devList = new ArrayList<Folder>();

    List<msi_device> misDevList = new ArrayList<msi_device>();

    // The empty list created above is replaced by the local-device list, so local devices always
    // come first and shared servers are appended after them.
    devList = getLocalDeviceList();

    // Servers are queried only when a HomeMediaList exists and CommonFunctions reports Wi-Fi
    // connected. Otherwise the local list is returned as is.
    if (mHomeMediaList != null && CommonFunctions.isWifiConnected(mContext)) {

      // A failing query is logged and leaves misDevList as the empty list made above. A null
      // answer is also replaced by an empty list, so the loops below never see null.
      try {
        misDevList = mHomeMediaList.getallServerDeviceList();
      } catch (Exception e) {
        TCLLog.e(TAG, "mHomeMediaList.getDeviceList is err !");
      }

      if (misDevList == null || misDevList.size() == 0) {
        TCLLog.e(TAG, "HomeMediaList misDevList is null !");
        misDevList = new ArrayList<msi_device>();
      }

      TCLLog.i(TAG, "mHomeMediaList misDevList.size = " + misDevList.size());

      for (int index = 0; index < misDevList.size(); index++) {

        TCLLog.i(TAG, "misDevList.(" + index + ").getDevName = "
            + misDevList.get(index).getDevName());

      }
     
      final Build version = new Build();
      // A server whose name equals this string, Build.MODEL joined by a dash to the MAC address
      // from CommonFunctions, is left out by the name check below.
      String deviceModel = version.MODEL + "-" + CommonFunctions.MacAddress(mContext);
      Log.d(TAG, "device net'name is " + deviceModel);

      if (misDevList.size() > 0) {

        for (int index = 0; index < misDevList.size(); index++) {

          Folder temp = new Folder();

          temp.setName(misDevList.get(index).getDevName());
          Log.e(TAG, "name:" + temp.getName());
          temp.setUuID(misDevList.get(index).getDevID());

          // Shared roots get SHAREDEV_OTHER, file and parent ID "0", depth 0 and the server name
          // plus "/" as path. getMsiMediaFileList appends each child's name and "/" to this path,
          // so a server "Srv" with child "Music" gives "Srv/Music/".
          temp.setDevType(TypeDefine.SHAREDEV_OTHER);
          temp.setFileID("0");
          temp.setParentID("0");

          temp.setFileDeep(0);
          temp.setPath(misDevList.get(index).getDevName() + "/");

          if (!temp.getName().equals(deviceModel)) {
            devList.add(temp);
          }
        }
      }

      TCLLog.i(TAG, "devList.size = " + devList.size());
    } else {
      TCLLog.e(TAG, "mHomeMediaList is null || wifi not open !");
      Log.e(TAG, "wifi is not open");
      return devList;
    }

    return devList;
  }

  /**
   * 得到设备下的文件列表.
   * 
   * @param shareDevType 共享的类型，2为视频，其他为音乐
   * @param folder 传入的对象
   * @return 返回文件夹列表
   */
  public ArrayList<Folder> getDirectoryList(int shareDevType,
      Folder folder) {

    ArrayList<Folder> dirList = new ArrayList<Folder>();

    int devType = folder.getDevType();

    // shareDevType 2 picks the video disk scan for SD/USB entries, and any other value picks the
    // music scan. Every other devType, such as SHAREDEV_OTHER, goes to the network lookup, which
    // receives shareDevType unchanged.
    if (shareDevType == 2) {
      if (devType == TypeDefine.LOCALDEV_SD
          || devType == TypeDefine.LOCALDEV_USB) {
        dirList = getVideoDiriceList(folder, dirList);
      } else {
        dirList = getMsiMediaFileList(shareDevType, folder, dirList);
      }
    } else {
      if (devType == TypeDefine.LOCALDEV_SD
          || devType == TypeDefine.LOCALDEV_USB) {
        dirList = getMusicDiriceList(folder, dirList);
      } else {
        dirList = getMsiMediaFileList(shareDevType, folder, dirList);
      }
    }
    return dirList;
  }

  /**
   * 向网络申请下层目录.
   * 
   * @param shareDevType 共享的类型
   * @param folder 传入的对象
   * @param dirList 返回的列表
   * @return 返回文件夹列表
   */
  public ArrayList<Folder> getMsiMediaFileList(int shareDevType,
      Folder folder, ArrayList<Folder> dirList) {
    List<msi_mediainfo> msiMediaList = null;

    Folder mFolder = folder;
    int mfileDeep = mFolder.getFileDeep();

    // The caller's list is reused: it is cleared here, so its old contents are lost.
    if (!dirList.isEmpty()) {
      dirList.clear();
    }

    // The server is asked for the children of folder's fileID on the device named by its UuID. Any
    // exception, including one from a null mHomeMediaList, is logged and leaves msiMediaList null,
    // so an empty list is returned.
    try {
      msiMediaList = mHomeMediaList.getMediaFileList(shareDevType,
          mFolder.getUuID(), mFolder.getFileID());
    } catch (Exception e) {
      TCLLog.e(TAG, "mHomeMediaList.getMediaFileList is err !");
    }

    if (msiMediaList != null) {
      TCLLog.i(TAG, "msiMediaList.size = " + msiMediaList.size());

      for (int index = 0; index < msiMediaList.size(); index++) {

        TCLLog.i(TAG, "msiMediaList.get(" + index + ").getName = "
            + msiMediaList.get(index).getName());

      }

      if (msiMediaList.size() > 0) {

        boolean otherFlag = false;
        boolean folderFlag = false;
        Folder otherTemp = new Folder();

        // Entries whose isItem() is 0 are sub-folders. They become entries one level deeper, with
        // the server's ID as fileID and this folder's fileID as parentID. The loop stops at the
        // first entry with a nonzero isItem(), so any folder listed after it is not added.
        for (int index = 0; index < msiMediaList.size(); index++) {
          Folder temp = new Folder();
          if (msiMediaList.get(index).isItem() == 0) {
            temp.setDevType(TypeDefine.SHAREDEV_OTHER);
            temp.setName(msiMediaList.get(index).getName());
            temp.setUuID(mFolder.getUuID());
            temp.setFileID(msiMediaList.get(index).getID());
            temp.setParentID(mFolder.getFileID());
            temp.setFileDeep(mfileDeep + 1);
            temp.setPath(mFolder.getPath()
                + msiMediaList.get(index).getName() + "/");
            folderFlag = true;
            dirList.add(temp);
          } else {
            // The first non-folder entry makes an "other" entry at depth -1 that points at this
            // folder's own fileID and path. This happens when the folder is a root (depth 0), or
            // is deeper and a folder came before it. otherFlag is still false here, because the
            // loop breaks at the first such entry. At depth 1, [A, B, file] gives A, B, then
            // "other"; [file, A] gives nothing.
            if (mfileDeep == 0 || mfileDeep > 0 && index > 0 && !otherFlag) {
              temp.setName(MSIApplication.getInstance().getOtherFolderName());
              temp.setDevType(TypeDefine.SHAREDEV_OTHER);
              temp.setUuID(mFolder.getUuID());
              temp.setFileID(mFolder.getFileID());
              temp.setFileDeep(-1);
              temp.setPath(mFolder.getPath());
              otherFlag = true;
              otherTemp = temp;
            }
             break;
          }
        }
        // When both kinds exist, the other entry goes after the folders. On its own it is kept
        // only for a root, so a root holding only files shows just the other entry. At depth -1
        // neither test above holds, so no other entry is made.
        if (otherFlag && folderFlag) {
          dirList.add(otherTemp);
        } else if (otherFlag && !folderFlag && mfileDeep == 0) {
          dirList.add(otherTemp);
        }
      }
      TCLLog.i(TAG, "dirList.size = " + dirList.size());
    } else {
      TCLLog.e(TAG, "get msiMediaList is null!");
    }
    return dirList;
  }

  /**
   * 根据路径得到文件夹列表（视频）.
   * 
   * @param folder 传入的对象
   * @param dirList 返回列表
   * @return 文件夹列表
   */
  public ArrayList<Folder> getVideoDiriceList(Folder folder,
      ArrayList<Folder> dirList) {
    // The application's full video list is read on each call. With no videos, the cleared dirList
    // is returned empty before the disk is read.
    mVideoList = MSIApplication.getInstance().getAllVideoList();

    Folder mFolder = folder;
    int mfileDeep = mFolder.getFileDeep();

    if (!dirList.isEmpty()) {
      dirList.clear();
    }

    if (mVideoList == null || mVideoList.size() == 0) {
      TCLLog.e(TAG, "get video list is null!");
      return dirList;
    }

    mediaUtil = new MediaFileAndDirctoryUtil(mFolder.getPath());

    TCLLog.i(TAG, "mVideoList.size = " + mVideoList.size());

    for (int index = 0; index < mVideoList.size(); index++) {

      TCLLog.i(TAG, "mVideoList.get(" + index + ").getName = "
          + mVideoList.get(index).getName());

    }

    // A sub-folder is listed only if some video's path starts with its absolute path plus "/". The
    // slash keeps /usb/Movie from matching /usb/Movies/a.mp4. The inner break adds each sub-folder
    // at most once.
    for (File tempFolder : mediaUtil.getFolders()) {
      for (Video tempVideo : mVideoList) {
        if (tempVideo.getPath().startsWith(tempFolder.getAbsolutePath() + "/")) {
          Folder temp = new Folder();
          temp.setName(tempFolder.getName());
          temp.setPath(tempFolder.getAbsolutePath());
          temp.setDevType(mFolder.getDevType());
          temp.setFileDeep(mfileDeep + 1);
          boolean flag = false;
          // childFileIsFolder is set when any direct subdirectory of this sub-folder has a video
          // somewhere beneath it. The scan stops at the first such subdirectory.
          for (File childFile : tempFolder.listFiles()) {
            if (childFile.isDirectory()) {
              for (Video mus : mVideoList) {
                if (mus.getPath().startsWith(
                    childFile.getAbsolutePath() + "/")) {
                  flag = true;
                  temp.setChildFileIsFolder(true);
                  break;
                }
              }
            }
            if (flag) {
              break;
            }
          }
          dirList.add(temp);
          break;
        }
      }
    }

    // One other entry, at depth -1 with the current folder's path, is appended when any file from
    // getFiles ends with a video extension. exitFlag ends both loops at the first match, so at
    // most one is added, always after the sub-folders.
    int len = MediaFileAndDirctoryUtil.EXTENSION_VIDEO.length;
    boolean exitFlag = false;
    for (File tempFile : mediaUtil.getFiles()) {
      for (int index = 0; index < len; index++) {
        if (tempFile.getAbsolutePath().toString()
            .endsWith(MediaFileAndDirctoryUtil.EXTENSION_VIDEO[index])) {
          Folder temp = new Folder();
          temp.setName(MSIApplication.getInstance().getOtherFolderName());
          temp.setPath(mFolder.getPath());
          temp.setDevType(mFolder.getDevType());
          temp.setFileDeep(-1);
          exitFlag = true;
          dirList.add(temp);
          break;
        }
      }
      if (exitFlag) {
        break;
      }
    }

    TCLLog.e(TAG, "dirList.size = " + dirList.size());

    return dirList;
  }

  /**
   * 根据路径得到文件夹列表（音乐）.
   * 
   * @param folder 传入的对象
   * @param dirList 返回的列表
   * @return 文件夹列表
   */
  public ArrayList<Folder> getMusicDiriceList(Folder folder,
      ArrayList<Folder> dirList) {

    Folder mFolder = folder;
    // Follows the same walk as getVideoDiriceList, but checks the music list and EXTENSION_MUSIC,
    // so a folder shows only when music lies beneath it.
    mMusicList = MSIApplication.getInstance().getAllMusicList();
    int mfileDeep = mFolder.getFileDeep();

    if (!dirList.isEmpty()) {
      dirList.clear();
    }

    if (mMusicList == null || mMusicList.size() == 0) {
      TCLLog.e(TAG, "get music list is null!");
      return dirList;
    }
    Log.d("DirDebug", mFolder.getPath());
    mediaUtil = new MediaFileAndDirctoryUtil(mFolder.getPath());
    TCLLog.i(TAG, "mMusicList.size = " + mMusicList.size());

    for (int index = 0; index < mMusicList.size(); index++) {

      TCLLog.i(TAG, "mMusicList.get(" + index + ").getName = "
          + mMusicList.get(index).getName());
      Log.i("DirDebug", "mMusicList.get(" + index + ").getName = "
          + mMusicList.get(index).getName());

    }
    Log.d("DirDebug", "folder size:" + mediaUtil.getFolders());
    for (File tempFolder : mediaUtil.getFolders()) {
      for (Music mus : mMusicList) {
        // The trailing "/" stops a sibling whose name merely begins with this folder's name from
        // matching: music under /usb/Songs2 does not list /usb/Songs.
        if (mus.getPath().startsWith(tempFolder.getAbsolutePath() + "/")) {
          Folder temp = new Folder();
          temp.setName(tempFolder.getName());
          temp.setPath(tempFolder.getAbsolutePath());
          temp.setDevType(mFolder.getDevType());
          temp.setFileDeep(mfileDeep + 1);
          boolean flag = false;

          for (File childFile : tempFolder.listFiles()) {
            if (childFile.isDirectory()) {
              for (Music mus1 : mMusicList) {
                if (mus1.getPath().startsWith(
                    childFile.getAbsolutePath() + "/")) {
                  flag = true;
                  temp.setChildFileIsFolder(true);
                  break;
                }
              }
            }
            if (flag) {
              break;
            }
          }
          dirList.add(temp);
          break;
        }
      }
    }

    // At most one other entry is added, after the sub-folders, when a file directly in this folder
    // has a music extension.
    int len = MediaFileAndDirctoryUtil.EXTENSION_MUSIC.length;
    boolean exitFlag = false;
    for (File tempFile : mediaUtil.getFiles()) {
      for (int index = 0; index < len; index++) {
        if (tempFile.getAbsolutePath().toString()
            .endsWith(MediaFileAndDirctoryUtil.EXTENSION_MUSIC[index])) {
          Folder temp = new Folder();
          temp.setName(MSIApplication.getInstance().getOtherFolderName());
          temp.setPath(mFolder.getPath());
          temp.setDevType(mFolder.getDevType());
          temp.setFileDeep(-1);
          exitFlag = true;
          dirList.add(temp);
          break;
        }
      }
      if (exitFlag) {
        break;
      }
    }
    TCLLog.e(TAG, "dirList.size = " + dirList.size());
    return dirList;
  }

}
