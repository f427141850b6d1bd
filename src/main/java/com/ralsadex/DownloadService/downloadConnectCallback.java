/*
 * Lets downloadCall report its binding state: true on connect, false on disconnect.
 */
package com.ralsadex.DownloadService;

//提供给外部使用的绑定接口
public interface downloadConnectCallback{
	
	void onConnected(boolean mSuccess);
}
