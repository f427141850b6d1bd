/*
 * Carries one device's name, path and type, and keeps a static snapshot of the device list taken
 * from the MediaDeviceManager singleton.
 */
package com.ralsadex.simpletv.mc.homemedia.scannerdevice;

import java.util.List;

public class MediaDeviceInfo {
    public String mName;
    public String mPath;
    public int mType;
    public static List<MediaDeviceMonitor> deviceList = null;

    public MediaDeviceInfo() {

    }

    public String getPathName() {
        return mPath;
    }
    public void setPathName(String pathName) {
        mPath = pathName;
    }

    public int getType() {
        return mType;
    }
    public void setType(int Type) {
        this.mType = Type;
    }

    public static void getCurrentDeviceInfo() {
        MediaDeviceManager mDeviceManager = MediaDeviceManager.obtinInstance();
        // The refresh call comes before the list is read, and the result replaces any earlier
        // snapshot in deviceList.
        mDeviceManager.freshDeviceList();
        deviceList = mDeviceManager.getDeviceList();

    }
}
