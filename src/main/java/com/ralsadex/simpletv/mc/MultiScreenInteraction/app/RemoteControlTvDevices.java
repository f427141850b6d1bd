/*
 * Lazily created, process-wide holder shared across screens for the HomeMediaList, the TV device
 * list, the selected device index and three plain string fields. The selected device's id and name
 * are read from the list at the selected index. If no list was set, the first of those reads pulls
 * it from HomeMediaList and caches it, so later reads use that same list until setTVDevicesList
 * replaces it.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.app;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;

import java.util.List;

public class RemoteControlTvDevices {
	private HomeMediaList mHomeMediaList = null;
	private static RemoteControlTvDevices pthis = null;
	private List<msi_device> mDevList = null;
	private String id;
	private String name;
	private String voiceRecord;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getVoiceRecord() {
		return voiceRecord;
	}
	public void setVoiceRecord(String voiceRecord) {
		this.voiceRecord = voiceRecord;
	}
	public static RemoteControlTvDevices getInstance() {
        if (pthis == null) {
        	pthis = new RemoteControlTvDevices();
        }
        return pthis;
    }

	public void setHomeMediaList(HomeMediaList homeMediaList){
		this.mHomeMediaList = homeMediaList;
	}
	public HomeMediaList getHomeMediaList(){
		return mHomeMediaList;
	}

	public void setTVDevicesList(List<msi_device> list){
		this.mDevList = list;
	};

	public List<msi_device> getTVDevicesList(){
		return mDevList;
	}

	/**
	 * Not range-checked when set; the getters return null when it lies beyond the list.
	 */
	private int mSelectedDeviceIndex = 0;
    public void setSelectedDeviceIndex(int i){
        mSelectedDeviceIndex = i;
    }
	private String mSelectedDeviceId = null;
    private String mSelectedDeviceName = null;
    public String getSelectedDeviceId(){
        // Only fills the list while it is null; once cached it is not refreshed from
        // HomeMediaList.
        if (mDevList == null && mHomeMediaList != null)
            mDevList = mHomeMediaList.getTVDeviceList();
    	// Example: with a two-device list and index 2, the size check fails and null is returned.
    	return mDevList!=null&& mDevList.size()>mSelectedDeviceIndex ? mDevList.get(mSelectedDeviceIndex).getDevID() : null;
    }
    public String getSelectedDeviceName(){
        if (mDevList == null && mHomeMediaList != null){
            mDevList = mHomeMediaList.getTVDeviceList();
        }
        return mDevList!=null&& mDevList.size()>mSelectedDeviceIndex ? mDevList.get(mSelectedDeviceIndex).getDevName() : null;
    }



}
