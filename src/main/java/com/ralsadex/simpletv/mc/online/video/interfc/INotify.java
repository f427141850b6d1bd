/*
 * Callback taking either a source, or a type code with a message and extras.
 */
package com.ralsadex.simpletv.mc.online.video.interfc;

import java.util.List;

public interface INotify {
	public int OnNotify(ISource src);
	public int OnNotify(int type, long message, Object obj2, List<Object> extObj);

}
