package com.ralsadex.HomeMediaService;

/**
 * Device kinds reported in msi_device.DevType. Callers add a DLNA role to an IGRS kind, so each
 * value is its own bit: every sum stays distinct, and none is 0 (the type of an unmatched device).
 */
public class msi_devicetype {
	/**
	 * Powers of two. For example, a TV that is also a media renderer has type 8 + 2 = 10.
	 */
	public static final int DLNA_MEDIA_SERVER = 1;
	public static final int DLNA_MEDIA_RENDER = 2;
	public static final int DLNA_MEDIA_TV = 4;
	public static final int IGRS_DEVICE_TYPE_TV = 8;
	public static final int IGRS_DEVICE_TYPE_MOBILEPHONE = 16;
}
