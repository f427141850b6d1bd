/*
 * Receives HomeMediaList's binding result: true on connect, false on disconnect.
 */
package com.ralsadex.HomeMediaService;

public interface HomeMediaConnectCallback {    //接口定义方法作为远程调用的回调的事件处理
	void onConnected(boolean issuccess);
}
