package com.ralsadex.simpletv.mc.homemedia.scannerdevice;

/**
 * One mounted storage volume: its name, its root path and its type (TypeDefine.LOCALDEV_SD or
 * TypeDefine.LOCALDEV_USB).
 */
public class MediaDeviceMonitor {
    /**
     * These fields are set once by the constructor; name() and path() return the same values.
     */
    public String mName;
    public String mPath;
    public int mType;

    public MediaDeviceMonitor(String name, String path, int type) {
        mName = name;
        mPath = path;
        mType = type;
    }

    public String name() {
        return mName;
    }

    public String path() {
        return mPath;
    }
}
