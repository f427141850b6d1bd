/*
 * Lists the subfolders of one shared-device folder. CallSource asks HomeMediaList for the children
 * of the folder, passing the folder's uuid as the device and its parentId as the parent. It keeps
 * only entries whose isItem() is 0, turning each into an ImageFolderInfo of type 2 that carries
 * the same device uuid. Each new entry can be passed into another instance of this class to browse
 * one level deeper. Callers read the result through GetUserData; ImageList is never filled.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.util.Log;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;

public class SharedImageFileBrowseSource implements ISource {

    private final String TAG = "SharedDeviceBrowseSource";
    private int mType;
    private INotify mNotify;
    private List<Image> ImageList = new ArrayList<Image>();
    private List<ImageFolderInfo> FolderList = new ArrayList<ImageFolderInfo>();
    private HomeMediaList mHomeMediaList;
    private ImageFolderInfo mFolder;
    private int startindex;
    private int count;
    /**
     * Becomes true as soon as CallSource adds at least one subfolder, and is never reset.
     */
    private boolean isItem =false;

    public boolean isItem() {
        return isItem;
    }

    /**
     * The folder must be non-null, since CallSource reads its uuid, parentId and path.
     */
    public SharedImageFileBrowseSource(INotify cbf,HomeMediaList ho_list,ImageFolderInfo folder,int index,int count) {
        this.mNotify = cbf;
        mFolder = folder;
        this.SetType(65544);
        mHomeMediaList = ho_list;
        startindex = index;
        this.count = count;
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
    }

    @Override
    public void SetAppCallBack(INotify cbf) {
        mNotify = cbf;
    }

    @Override
    public void CallSource() {
        // Both early returns leave FolderList empty. SourceProcessThread still notifies the
        // callback afterwards.
        if(mHomeMediaList == null){
            Log.e(TAG, "mHomeMediaList is null");
            return;
        }
        List<msi_mediainfo> medias_info = mHomeMediaList.getMediaFileList(0,mFolder.getUuid(), mFolder.getParentId());
        if(medias_info == null){
            Log.e(TAG, "medias_info == null");
            return ;
        }
        if(medias_info!=null){
            for(msi_mediainfo tmp1:medias_info){
                // only containers are collected as folders
                if(tmp1.isItem()==0){
                    ImageFolderInfo folderinfo = new ImageFolderInfo();
                    folderinfo.setName(tmp1.getName());
                    folderinfo.setType(2);
                    // The child's path is the parent path with the child name and a slash
                    // appended, so deeper levels keep extending it.
                    folderinfo.setPath(mFolder.getPath()+tmp1.getName()+"/");
                    // The child's own id becomes its parentId, so a later CallSource on this entry
                    // fetches that child's contents from the same device.
                    folderinfo.setParentId(tmp1.getID());
                    folderinfo.setUuid(mFolder.getUuid());
                    isItem = true;
                    FolderList.add(folderinfo);
                }
            }
            Log.e(TAG, "FolderList size is "+FolderList.size());
        }
    }

    @Override
    public int GetFolderAndSize() {
        return 1;
    }

}
