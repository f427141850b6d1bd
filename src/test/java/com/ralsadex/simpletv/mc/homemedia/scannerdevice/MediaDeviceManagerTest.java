/*
 * Builds a mount tree in a temporary folder, with an SD card and two USB volumes under usb, and
 * sets each volume's state through ShadowEnvironment. MediaDeviceManager is expected to list the
 * mounted SD card first and then each mounted USB volume by folder name, leaving out the removed
 * one. Once the SD card is unmounted, the next freshDeviceList must drop it.
 */
package com.ralsadex.simpletv.mc.homemedia.scannerdevice;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.ralsadex.simpletv.mc.homemedia.ui.api.TypeDefine;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The local volumes that the home media screens list: a mounted SD card and mounted USB volumes. */
@RunWith(RobolectricTestRunner.class)
public class MediaDeviceManagerTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    public void listsOnlyMountedSdCardAndUsbVolumes() throws Exception {
        File mnt = mTmp.newFolder("mnt");
        File sd = new File(mnt, "sdcard");
        File sda1 = new File(mnt, "usb/sda1");
        File sdb1 = new File(mnt, "usb/sdb1");
        sd.mkdirs();
        sda1.mkdirs();
        sdb1.mkdirs();
        // The SD path set here is the path that the first listed entry must report.
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(sda1, Environment.MEDIA_MOUNTED);
        // sdb1 exists on disk but is marked removed, so it must be left out even though its folder
        // is present.
        ShadowEnvironment.setExternalStorageState(sdb1, Environment.MEDIA_REMOVED);

        MediaDeviceManager manager = MediaDeviceManager.obtinInstance();
        // The list is read only after freshDeviceList, which is expected to rebuild it from the
        // current volume states.
        manager.freshDeviceList();
        List<MediaDeviceMonitor> list = manager.getDeviceList();
        assertEquals(2, list.size());
        assertEquals(sd.getPath(), list.get(0).path());
        assertEquals(TypeDefine.LOCALDEV_SD, list.get(0).mType);
        assertEquals("sda1", list.get(1).name());
        assertEquals(sda1.getPath(), list.get(1).mPath);
        assertEquals(TypeDefine.LOCALDEV_USB, list.get(1).mType);

        // SD card taken out: only the USB volume is left after the next refresh
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        manager.freshDeviceList();
        assertEquals(1, manager.getDeviceList().size());
        assertEquals("sda1", manager.getDeviceList().get(0).name());
    }
}
