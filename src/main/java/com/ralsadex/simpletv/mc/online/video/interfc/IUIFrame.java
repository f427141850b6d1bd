/*
 * UI frame that exposes its own INotify and accepts the application's callback.
 */
package com.ralsadex.simpletv.mc.online.video.interfc;

public interface IUIFrame {
	
	public INotify GetSysCallBack();
	public void SetAppCallBack(INotify appCallBack);
}
