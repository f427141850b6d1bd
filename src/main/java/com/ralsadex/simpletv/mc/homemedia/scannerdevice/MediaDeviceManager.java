/*
 * Holds one shared instance, created on first request, whose constructor scans the volumes at
 * once. Getters receive the list from the last scan. freshDeviceList builds a new list and swaps
 * it in whole, so a list a caller already holds is not changed by a later scan.
 */
package com.ralsadex.simpletv.mc.homemedia.scannerdevice;

import android.os.Environment;

import com.ralsadex.simpletv.mc.homemedia.ui.api.TypeDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the list of mounted local volumes: the SD card (the external storage) and each USB
 * volume, a folder of "usb" beside the SD card's folder (/mnt/sdcard, /mnt/usb/sda1).
 * freshDeviceList reads them again.
 */
public class MediaDeviceManager {
    private static MediaDeviceManager mInstance;
    private List<MediaDeviceMonitor> mDeviceList = new ArrayList<MediaDeviceMonitor>();

    private MediaDeviceManager() {
        freshDeviceList();
    }

    public static synchronized MediaDeviceManager obtinInstance() {
        if (mInstance == null) {
            mInstance = new MediaDeviceManager();
        }
        return mInstance;
    }

    public synchronized void freshDeviceList() {
        List<MediaDeviceMonitor> list = new ArrayList<MediaDeviceMonitor>();
        File sd = Environment.getExternalStorageDirectory();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            list.add(new MediaDeviceMonitor(sd.getName(), sd.getPath(), TypeDefine.LOCALDEV_SD));
        }
        // The usb folder is looked for next to the external storage folder. listFiles gives null
        // when it is missing, and then only the SD card is listed.
        File[] usbs = new File(sd.getParentFile(), "usb").listFiles();
        if (usbs != null) {
            // Sorting by path keeps the USB order stable from one scan to the next, e.g. sda1
            // before sdb1.
            Arrays.sort(usbs);
            for (File usb : usbs) {
                if (usb.isDirectory()
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(usb))) {
                    list.add(new MediaDeviceMonitor(usb.getName(), usb.getPath(), TypeDefine.LOCALDEV_USB));
                }
            }
        }
        mDeviceList = list;
    }

    public synchronized List<MediaDeviceMonitor> getDeviceList() {
        return mDeviceList;
    }
}
