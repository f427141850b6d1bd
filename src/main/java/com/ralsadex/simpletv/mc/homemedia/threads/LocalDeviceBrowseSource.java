/*
 * Builds a sorted list of image folders on local storage from the system image index. CallSource
 * refreshes the device list and then, per device, fetches all indexed images and publishes them on
 * the application object. It groups images by the path segment below the mount point and keeps one
 * entry per folder name, using the first image found as its thumbnail. Images lying directly in
 * the mount root are gathered under one extra entry with a localized name. GetUserData returns the
 * folder list and GetFolderAndSize its size.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceManager;
import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;
import com.ralsadex.simpletv.mc.homemedia.utils.GetMediaStoreImageUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocalDeviceBrowseSource implements ISource {
    private final String TAG = "LocalDeviceBrowseSource";
    private INotify mNotify;
    private Activity mContext;
    private int mType;
    private List<Image> ImageList = new ArrayList<Image>();
    /**
     * Never cleared in CallSource, so a repeat call matches new images against entries already
     * present.
     */
    private List<ImageFolderInfo> FolderList = new ArrayList<ImageFolderInfo>();

    /**
     * Needs an Activity because CallSource queries images through it and reads a string resource
     * from it.
     */
    public LocalDeviceBrowseSource(INotify cbf, Activity context) {
        mNotify = cbf;
        this.SetType(0x00010004);
        mContext = context;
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
        mType = nType;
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
        Log.d(TAG, "get image list start");
        MediaDeviceManager mDeviceManager = MediaDeviceManager.obtinInstance();
        // The list is refreshed before it is read, so devices mounted since the last call are
        // included.
        mDeviceManager.freshDeviceList();
        List<MediaDeviceMonitor> localDevLst = mDeviceManager.getDeviceList();
        GetMediaStoreImageUtil mGetMediaStoreImageUtil = new GetMediaStoreImageUtil(mContext);
        ImageFolderInfo folderinfo = null;
        if (localDevLst != null) {
            boolean otherAdded = false;
            for (MediaDeviceMonitor tmp : localDevLst) {
                Log.i(TAG, "found local device: path=" + tmp.mPath);
                String[] pathdivider = null;
                List<Image> lst = null;
                // The full image list is fetched on every device pass, not filtered by device.
                lst = mGetMediaStoreImageUtil.getAllImageList();// 取得所有的子项
                MSIApplication.getInstance().setAllImageList(lst);
                Log.d(TAG, "folder list size:" + lst.size());
                int i = 0;
                boolean hasOtherFolder = false;
                for (i = 0; i < lst.size(); i++) {
                    boolean hasSave = false;
                    // With a leading slash the first element is empty:
                    // "/storage/sdcard0/DCIM/Camera/a.jpg" gives six parts, so index 3 is "DCIM",
                    // the folder directly under the mount.
                    pathdivider = lst.get(i).getPath().split("/");
                    // More than four parts means the image is inside at least one folder below the
                    // mount; more than five means that folder holds subfolders.
                    if (pathdivider.length > 4) {
                        for (ImageFolderInfo folder : FolderList) {
                            // Folders match by name alone, so same-named folders on different
                            // mounts share one entry.
                            if (pathdivider[3].equals(folder.getName())) {
                                hasSave = true;
                                if (pathdivider.length > 5) { // 里面有文件夹
                                    folder.setChildIsFolder(true);
                                }
                                break;
                            }
                        }
                        if (hasSave == false) { // 一个文件夹只保存一次
                            folderinfo = new ImageFolderInfo();
                            folderinfo.setName(pathdivider[3]);
                            // Rebuilds the folder path from the first three segments; for the
                            // example above this gives "/storage/sdcard0/DCIM/".
                            folderinfo.setPath("/" + pathdivider[1] + "/" + pathdivider[2] + "/"
                                    + pathdivider[3] + "/");
                            folderinfo.setDeviceName(tmp.mName);
                            folderinfo.setType(0);
                            // The first image met for a folder becomes its thumbnail; later images
                            // in that folder are not recorded.
                            Image smallImgs = new Image();
                            if (pathdivider.length > 5) { // 里面有文件夹
                                folderinfo.setChildIsFolder(true);
                            }
                            smallImgs.setPath(lst.get(i).getPath());
                            smallImgs.set_id(lst.get(i).get_id());
                            folderinfo.setSmallImgs(smallImgs);
                            FolderList.add(folderinfo);
                        }
                    } else if (pathdivider.length == 4 && !hasOtherFolder) {
                        hasOtherFolder = true;
                    }
                }

                ComparatorString comparator = new ComparatorString(); // 把文件夹拍一下序
                if (FolderList.size() > 0) {
                    // Sorting happens before the root entry is added, so at the end of the pass
                    // that entry follows the named folders.
                    Collections.sort(FolderList, comparator); // 把文件夹拍一下序
                }

                // otherAdded allows at most one root entry per call, even when several devices
                // hold root-level images; its path is the device's mount path.
                if (hasOtherFolder && !otherAdded) {
                    otherAdded = true;
                    folderinfo = new ImageFolderInfo();
                    folderinfo.setType(0);
                    folderinfo.setDeviceName(tmp.name());
                    folderinfo.setName(mContext.getResources().getString(R.string.hmm_file));
                    folderinfo.setOtherFlag();
                    folderinfo.setType(0);
                    folderinfo.setPath(tmp.mPath);
                    FolderList.add(folderinfo);
                }
            }
        }
        Log.d(TAG, "get image list over");
    }

    private class ComparatorString implements Comparator<ImageFolderInfo> {
        @Override
        public int compare(ImageFolderInfo object1, ImageFolderInfo object2) {
            int flag = 0;
            ImageFolderInfo folderInfo1 = object1;
            ImageFolderInfo folderInfo2 = object2;
            // Chinese-locale collation orders names by that locale's rules rather than by raw
            // character codes.
            Collator collator = Collator.getInstance(Locale.CHINA);
            flag = collator.compare(folderInfo1.getName(), folderInfo2.getName());

            return flag;
        }
    }

    @Override
    public int GetFolderAndSize() {
        // Counts folder entries, including the root entry when one was added.
        return FolderList.size();
    }
}
