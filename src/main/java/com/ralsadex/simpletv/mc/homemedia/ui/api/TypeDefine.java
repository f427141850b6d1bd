/*
 * Int codes for device types (local SD, USB, shared) and for media types. The two sets reuse the
 * same numbers.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.api;

public class TypeDefine {
  // 本机设备类型
  public static final int LOCALDEV_SD = 0;

  public static final int LOCALDEV_USB = 1;

  // 共享设备类型
  public static final int SHAREDEV_OTHER = 2;

  // 媒体类型
  public static final int VIDEO_TYPE = 1;

  public static final int MUSIC_TYPE = 0;

  public static final int IMAGE_TYPE = 2;
}
