/*
 * Builds one level of a local image folder view from the application-wide list of all images.
 * CallSource keeps the images whose path lies under this folder: images inside a subfolder become
 * one ImageFolderInfo entry per subfolder name, and images directly in the folder become Image
 * entries. Callers read the folders through GetUserData and the images through GetUserData2, so
 * CallSource must run first. Folders are sorted by name. An extra "other" entry is then appended
 * when direct images exist. Neither list is ever cleared, so each further CallSource appends to
 * what is already there.
 */
package com.ralsadex.simpletv.mc.homemedia.threads;

import android.content.Context;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.utils.MediaFileAndDirctoryUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocalImageFileBrowseSource implements ISource {

    private int mType;
    private INotify mNotify;
    private ImageFolderInfo mDest;
    private String mPath;
    private Context mContext;
    /**
     * Filled by CallSource with images lying directly in mPath; handed out by GetUserData2.
     */
    private List<Image> ImageList = new ArrayList<Image>();
    /**
     * Filled by CallSource with one entry per subfolder and the optional "other" entry; handed out
     * by GetUserData. The constructor replaces this initial list with a new empty one.
     */
    private List<ImageFolderInfo> FolderList = new ArrayList<ImageFolderInfo>();
    /**
     * Set to 1 once any image lies in a subfolder of mPath; stays 0 when every match is a direct
     * file or nothing matches.
     */
    private int folderType = 0;
    private static final String TAG = "LocalImageFileBrowseSource" ;
    
    
    /**
     * The folder must be non-null, since its path is read here and its device name is read later
     * in CallSource.
     */
    public LocalImageFileBrowseSource(ImageFolderInfo folder, INotify cbf,
            Context con,int type) {
        this.mDest = folder;
        this.mNotify = cbf;
        this.mPath = folder.getPath();
        this.mContext = con;
        FolderList = new ArrayList<ImageFolderInfo>();
        this.SetType(type);
        if(type == 65541 )
            Log.d(TAG,"TYPE_LOCAL_IMG_FOLDER");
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

    public int getFolderType() {
        return folderType;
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
        return mDest;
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
        Log.d(TAG,"=====folder path is "+mPath);
        new MediaFileAndDirctoryUtil(mPath);
        // When the application has no image list, only an error is logged and both result lists
        // stay empty.
        List<Image> Images = MSIApplication.getInstance().getAllImageList();
        if (Images == null) {
            Log.e(TAG,"========imagelist is null===========");
        } else {
            // The trailing slash makes startsWith match only entries inside this folder. Without
            // it, "/a/pic" would also match "/a/pictures/x.jpg".
            if(!mPath.endsWith("/")){
                mPath = mPath+"/";
            }
            // Java's split keeps the leading empty segment and drops trailing ones. So "/sd/DCIM/"
            // gives ["", "sd", "DCIM"] and pathlength 3, and psplit[pathlength] is always the
            // first name below mPath.
            String[] fatherfolder = mPath.split("/");
            int pathlength = fatherfolder.length ;
            // Becomes true once any image is found directly in mPath; it decides whether the
            // "other" entry is added.
            boolean hasotherfolder = false;
            for(Image tempi:Images){
                boolean hassavefolder = false;
                String path = tempi.getPath();
                if(path.startsWith(mPath)){
                    String psplit[] = path.split("/");
                    Log.d(TAG,"mpath:"+mPath+" "+pathlength);
                    Log.d(TAG,"path:"+path+" size:"+psplit.length);
                    //是文件夹
                    if(psplit.length>pathlength+1){
                        folderType = 1 ;
                        // A linear search by name keeps one entry per subfolder. A later image
                        // that lies at least two levels deeper still marks an existing entry as
                        // having child folders.
                        for(ImageFolderInfo infolder:FolderList){
                            if(psplit[pathlength].equals(infolder.getName())){
                                hassavefolder = true;
                                if(psplit.length>pathlength+2){
                                    infolder.setChildIsFolder(true);
                                }
                                break;
                            }
                        }
                        if(!hassavefolder){
                            // The first image met under a new subfolder is copied in as that
                            // folder's setSmallImgs image. The entry's path is mPath plus the
                            // subfolder name and a slash.
                            ImageFolderInfo imgf = new ImageFolderInfo();
                            imgf.setName(psplit[pathlength]);
                            imgf.setPath(mPath+psplit[pathlength]+"/");
                            Log.d(TAG,"folder path:"+imgf.getPath());
                            imgf.setType(0);
                            imgf.setDeviceName(mDest.getDeviceName());
                            Image temp = new Image() ;
                            temp.set_id(tempi.get_id());
                            temp.setPath(tempi.getPath());
                            imgf.setSmallImgs(temp);
                            // More than pathlength+2 parts means the image sits at least two
                            // levels down, e.g. "/sd/DCIM/Cam/sub/z.jpg" with 6 parts.
                            if(psplit.length>pathlength+2){
                                imgf.setChildIsFolder(true);
                            }
                            FolderList.add(imgf);
                        }
                    }
                    //是文件
                    else if(psplit.length==pathlength+1){
                        Log.d(TAG,"image path:"+path);
                        hasotherfolder = true;
                        Image imageTmp = new Image();
                        imageTmp.setType(1);
                        imageTmp.setPath(path);
                        imageTmp.set_id(tempi.get_id());
                        imageTmp.setName(psplit[pathlength]);
                        ImageList.add(imageTmp);
                    }
                }
            }
            
            ComparatorString mComparator = new ComparatorString();
            if(FolderList.size()>0){
                Collections.sort(FolderList,mComparator);
            }
            // The "other" entry is appended after sorting, so it always stays last. It uses the
            // unmodified folder path from mDest, not the slash-terminated mPath.
            if(hasotherfolder){
                ImageFolderInfo other = new ImageFolderInfo();
                other.setType(0);
                other.setDeviceName(mDest.getDeviceName());
                other.setName(mContext.getResources().getString(R.string.hmm_file));
                other.setOtherFlag();
                other.setType(0);
                other.setPath(mDest.getPath());
                FolderList.add(other);
            }
        }

    }

    @Override
    public int GetFolderAndSize() {
        return FolderList.size();
    }

    /**
     * Orders folders by name using the Collator for Locale.CHINA, fetching a collator on each
     * comparison.
     */
    private class ComparatorString implements Comparator<ImageFolderInfo> {
        @Override
        public int compare(ImageFolderInfo info1, ImageFolderInfo info2) {
            int flag;
            ImageFolderInfo folderInfo1 = info1;
            ImageFolderInfo folderInfo2 = info2;
            
            Comparator comparator = Collator.getInstance(Locale.CHINA);

            flag = ((Collator) comparator).compare(folderInfo1.getName(), folderInfo2.getName());

            return flag;
        }
    }


}
