/*
 * Lists the top-level shared media entries of every server device known to HomeMediaList, except
 * the device this code runs on. CallSource walks the device list, skips any device whose name
 * begins with Build.MODEL, and asks each remaining device for its media list under parent id "0".
 * Each returned entry becomes an ImageFolderInfo of type 2 that records the device name, a display
 * path, the entry id as parent id and the device id as uuid. Callers read the result through
 * GetUserData; ImageList is never filled here.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;

public class SharedDeviceBrowseSource implements ISource {

    private final String TAG = "SharedDeviceBrowseSource";
    private int mType;
    private INotify mNotify;
    private List<Image> ImageList = new ArrayList<Image>();
    private List<ImageFolderInfo> FolderList = new ArrayList<ImageFolderInfo>();
    private HomeMediaList mHomeMediaList;
    private Context mContext;

    public SharedDeviceBrowseSource(INotify cbf,HomeMediaList ho_list) {
        this.mNotify = cbf;
        // The type is fixed at construction, so callers do not need to call SetType.
        this.SetType(65542);
        mHomeMediaList = ho_list;
        // The callback object doubles as the Context, so cbf must be a Context or this cast throws
        // ClassCastException.
        this.SetContext((Context)cbf);
    }
    
    @Override
    public int GetUIID() {
        return 0;
    }

    @Override
    public String GetSourceURI() {
        return null;
    }

    @Override
    public void SetUIID(int nUIID) {

    }

    @Override
    public void SetSourceURI(String szURI) {

    }

    @Override
    public int GetType() {
        return mType;
    }

    @Override
    public void SetType(int nType) {
        this.mType = nType;
    }

    @Override
    public void SetUserData(Object obj) {

    }

    @Override
    public Object GetUserData() {
        return FolderList;
    }

    public Object GetUserData2() {
        return ImageList;
    }

    @Override
    public INotify GetAppCallBack() {
        return mNotify;
    }

    @Override
    public Object GetSourceObject() {
        return null;
    }

    @Override
    public void SetContext(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void SetAppCallBack(INotify cbf) {
        mNotify = cbf;
    }

    @Override
    public void CallSource() {
        // Any null along the way (the HomeMediaList, the device list, or a device's media list)
        // just leaves fewer or no folders, without an error.
        if(mHomeMediaList!=null){
            List<msi_device> devs_info = mHomeMediaList.getallServerDeviceList();
            String localdevName = Build.MODEL;
            if(devs_info!=null){
                for(msi_device tmp:devs_info){
                    // skip this device's own server
                    if(tmp.getDevName().startsWith(localdevName)){
                        continue;
                    }
                    List<msi_mediainfo> medias_info = mHomeMediaList.getMediaFileList(0, tmp.getDevID(), "0");
                    if(medias_info!=null){
                        for(msi_mediainfo tmp1:medias_info){
                            ImageFolderInfo folderinfo = new ImageFolderInfo();
                            folderinfo.setName(tmp1.getName());
                            folderinfo.setType(2);
                            folderinfo.setDeviceName(tmp.getDevName());
                            Log.e(TAG,"name:"+folderinfo.getDeviceName());
                            // The path is the device name, a slash and the entry name, e.g. device
                            // "Box" and entry "Photos" give "Box/Photos".
                            folderinfo.setPath(tmp.getDevName()+"/"+tmp1.getName());
                            // The entry id stored as parent id, together with the device id stored
                            // as uuid, is what SharedImageFileBrowseSource later passes back to
                            // getMediaFileList to list this entry's children.
                            folderinfo.setParentId(tmp1.getID());
                            folderinfo.setUuid(tmp.getDevID());
                            FolderList.add(folderinfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int GetFolderAndSize() {
        // Counts only the folder entries gathered by CallSource, so it is 0 before CallSource
        // runs.
        return FolderList.size();
    }


}
