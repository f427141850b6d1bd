/*
 * Static wrappers around the shared HuanInterface singleton. Each one stamps a request type onto
 * the caller's RequestDataInfo and then forwards all three arguments unchanged.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.MediaInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;
import com.ralsadex.simpletv.protocol.interfc.HuanInterface;
import com.ralsadex.simpletv.protocol.net.HuanInterfaceImpl;

import java.util.ArrayList;

public class GetPortalDataLogicUtil {

	// 获取HuanInterface接口实现类实例
	private static HuanInterface huanInterface = HuanInterfaceImpl.getInstance();

	/**
	 * Overwrites the type on the caller's rdi. If the same object is reused for
	 * GetRecommendVideos, that call sets the type back to "1".
	 */
	public static ArrayList<MediaInfo> GetUserCollections(
			RequestDataInfo rdi, ErrorMessageInfo errorMsg,DataInfo dataInfo) {
		//type:“1”代表推荐 type:“2”猜你喜欢
		rdi.setType("2");		
		return huanInterface.getMediaListByUser(rdi, errorMsg,dataInfo);
	}
	
	/**
	 * Same pattern as GetUserCollections, with the type forced to "1" and a different interface
	 * method.
	 */
	public static ArrayList<MediaInfo> GetRecommendVideos(
			RequestDataInfo rdi, ErrorMessageInfo errorMsg,DataInfo dataInfo) {
		//type:“1”代表推荐 type:“2”猜你喜欢
		rdi.setType("1");
		return huanInterface.getRecommendMedia(rdi, errorMsg,dataInfo);	
	}
}
