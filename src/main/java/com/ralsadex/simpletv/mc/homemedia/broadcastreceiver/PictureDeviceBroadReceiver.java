package com.ralsadex.simpletv.mc.homemedia.broadcastreceiver;

import android.os.Handler;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.scannerdevice.MediaDeviceMonitor;

import java.util.List;

/**继承LocalMediaBrowserDeviceBroadcastReceiver
 * 当捕捉的设备与当前监听的设备匹配一致时，则发送相关消息至
 * UI，更新UI。
 * 
 *
 */
public class PictureDeviceBroadReceiver extends LocalMediaBrowserDeviceBroadcastReceiver {

	private static final String TAG = "PictureDeviceBroadReceiver";
	
	private String mImageFolderPath;	//当前设备对相应的磁盘路径
	
	private Handler mHandler;	//向UI发送相应主题消息Handler
	
	private final int MSG_BROADCAST_UNMOUNT = 1001;	//当设备拔除时广播消息定义
	
	public PictureDeviceBroadReceiver(){
		
	}
	
	/**构造函数
	 * @param imagePath 设备监听的路径
	 * @param handler 接受UI消息通道
	 */
	public PictureDeviceBroadReceiver(String imagePath ,Handler handler){	
		this.mImageFolderPath = imagePath;
		this.mHandler = handler;
	}
	
	
	/**只捕获卸载时的信息匹配，当匹配成功时发送相关
	 * 消息至UI更新界面。
	 */
	@Override
	protected void deviceUNMOUNT(List<MediaDeviceMonitor> devicelist, String path) {

		Log.d(TAG, "hava receive broadCastReceiver!");	//广播消息日志
		
		// The folder shown lies on the device unmounted: its path starts with the device's path.
		if((mImageFolderPath + "/").startsWith(path + "/")){
			mHandler.sendEmptyMessage(MSG_BROADCAST_UNMOUNT);
		}
	}
	@Override
	protected void deviceMOUNTED(String mount) {
		Log.d(TAG, "hava receive broadCastReceiver!");	//广播消息日志
	}
}
