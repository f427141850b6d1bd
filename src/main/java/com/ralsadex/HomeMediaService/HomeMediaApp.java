/*
 * Process-wide static flags; DEBUG gates the per-device logging in HomeMediaList.
 */
package com.ralsadex.HomeMediaService;

/*自定义的一些全局标志或变量在这里申明
*/
public class HomeMediaApp{
	public static boolean servicerunning=false;
	public static boolean servicestarted=false;
	public static boolean DEBUG = false;
	
};
