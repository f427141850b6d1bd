/*
 * Static helpers and constants for the open-network browsing screens. It holds intent-extra and
 * preference keys, control and media type codes, and URL patterns that classify a page as a video
 * page. It also keeps preference-backed first-use and visited-site flags and a confirmation dialog
 * that leads to device selection. getCommonSiteList reads the flags that addOpenSiteVisitCount
 * writes, both in the OpennetworkSites preference file keyed by site display name.
 * isOpennetworkFirstUsed and finishedOpennetworkFirstUsed share the same file and key.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.R;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
	//SharedPreferences相关
	public static final String OPN_PAGE_URL						= 	"opennetwork_pageurl";
	public static final String OPN_PLAY_LIST					=	"opennetwork_playlist";
	public static final String OPN_PUSH_DEV_ID					=	"opennetwork_deviceid";		//在开放平台中被推送到的tv的设备id
	public static final String OPN_VIDEO_TITLE					=	"opennetwork_videotitle";
	public static final String MEDIA_TYPE						=	"media_type";				//媒体类型
	public static final String DEVICE_TYPE						= 	"device_type";				//设备类型
	public static final String INTENT_OPENNETWORK_VIDEO_NAME	=	"opennetwork_video_name";	
	public static final String INTENT_CONTROL_TYPE				= 	"control_type";				//跳转到遥控界面时需要的控制类型
	public static final String INTENT_OPENNETWORK_PAGE_URL		= 	"opennetwork_page_url";		//跳转到遥控界面时跳转页的url
	public static final String INTENT_PLAYLIST					= 	"play_list";				//跳转到遥控界面时需要的播放列表
	public static final String INTENT_PLAYING_INDEX				= 	"playing_index";			//正在播放的index
			
	public static final int DEVICE_OPEN_NETWORK					= 	3;							//设备类型
	
	//跳转到遥控界面时需要的控制类型
	public static final int CONTROL_TYPE_HOMEMEDIA_VIDEO 		= 	1;
	public static final int CONTROL_TYPE_HOMEMEDIA_AUDIO 		= 	2;
	public static final int CONTROL_TYPE_HOMEMEDIA_PIC 			= 	3;
	public static final int CONTROL_TYPE_ONLINEMEDIA 			= 	4;
	/**
	 * SendToTVDialog sends this in the INTENT_CONTROL_TYPE extra together with
	 * INTENT_OPENNETWORK_PAGE_URL.
	 */
	public static final int CONTROL_TYPE_OPENNETWORK 			= 	5;
	
	//媒体类型
	public static final int MEDIA_TYPE_IMAGE					=	0;
	/**
	 * These values pick the item class string that SendToTVDialog pushes with; any value outside 0
	 * to 2 pushes nothing there.
	 */
	public static final int MEDIA_TYPE_AUDIO					=	1;
	public static final int MEDIA_TYPE_VIDEO					=	2;
	
	//============================================================================================
	public static final String SELECTED_TVDEVICE_ID				= 	"selected_tvdevice_id";					// 选择tv的deviceID
	public static final String SELECTED_TVRENDER_ID				= 	"selected_tvrender_id";					// 选择tv的renderID
	public static final String SELECTED_TV_NAME					= 	"selected_tv_name"; 					// 默认绑定的TV名称
	
	//视频网站列表
	static String videoUrlPatterns[] = {		//匹配这个路径的判定为视频页
			"(.*youku\\.com/v_show.*)|(.*youku\\.com/v_playlist.*)",
			"(.*tudou\\.com/playlist.*)|(.*tudou\\.com/program.*)", 
			".*tudou\\.letv\\.com/playlist.*",
			".*video\\.sina\\.com\\.cn/.*\\.html",
			"(.*v\\.qq\\.com/.*vid=.*)|(.*v\\.qq\\.com/.*cover.*\\.html)", 
			".*tv\\.sohu\\.com/.*/n\\d+\\.shtml.*",
			".*\\.letv\\.com/ptv/[pv]play/.*\\.html.*", 
			".*youtube\\.com/.*\\watch\\?.*", 
			".*www\\.iqiyi\\.com/\\w+/\\d+/.*\\.html.*", 
			".*v\\.pptv\\.com/show/.*\\.html.*", 
			"(.*v\\.ku6\\.com/show/.*\\.html)|(.*v\\.ku6\\.com/special/show_\\w+/.*\\.html)",
			"(.*www\\.56\\.com/.*/v_\\w+\\.html)|(.*www\\.56\\.com/.*play_album.\\.html)", 
			".*bugu\\.cntv\\.cn/live_.*\\.s?html", 
			".*tv\\.tom\\.com/.*video_id=\\w+", 
			"(.*www\\.yinyuetai\\.com/video/\\d+)|(.*www\\.yinyuetai\\.com/playlist/\\d+)", 
			"(.*www\\.m1905\\.com/vod/.*\\.s?html)|(.*www\\.m1905\\.com/video/.*\\.s?html)",
			""		
	};
	
	/**
	 * Checked before videoUrlPatterns in isVideoPage, so a URL matching both lists is classed as
	 * not a video page.
	 */
	static String notVideoUrlPatterns[] = {		//匹配这个路径的判定为非视频页
			".*www\\.tudou\\.com/playlist/album/.*",
			".*v\\.qq\\.com/video/play\\.html\\?vid=.*",
	};
	//===============================================================================================
	
	/**
	 * 视频是否能在手机上播放
	 * @param pageUrl
	 * @param videoUrl
	 * @return
	 */
	public static boolean videoCanPlayInMobile(String pageUrl , String videoUrl) {		//在页面中嗅探到的视频url
		// Both arguments must be non-null. contains is a plain substring test, not a host check.
		// The page test wins: a page URL with that substring returns false even when videoUrl
		// holds mp4.
		if(pageUrl.contains("tudou")) {		//如果是土豆的视频，手机上无法播放
			return false;
		} 
		// Any occurrence of mp4 counts, including in a path or query, so a video URL like
		// x.mp4?k=1 returns true. Every other case returns false.
		if(videoUrl.contains("mp4")) {		//找到的url资源不是mp4的是检测到的是视频页链接，用遥控器播放
			return true;
		}
		return false;
	}
	
	/**
	 * 判断开放平台页面第一次使用
	 * @param context
	 * @return
	 */
	public static Boolean isOpennetworkFirstUsed(Context context){
		Boolean flag = true;
		// A missing key defaults to true, so a fresh install reports first use until
		// finishedOpennetworkFirstUsed writes false.
		SharedPreferences pref = context.getSharedPreferences("isOpennetworkFirstUse", Context.MODE_PRIVATE);
		flag = pref.getBoolean("isOpennetworkFirstUse", true);
		return flag;
	}
	
	/**
	 * 记录开放平台页面第一次使用之后完成使用
	 * @param context
	 */
	public static void finishedOpennetworkFirstUsed(Context context){
		SharedPreferences pref = context.getSharedPreferences("isOpennetworkFirstUse", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isOpennetworkFirstUse",false);
		// commit stores the flag before returning. From then on, isOpennetworkFirstUsed returns
		// false for this app's data.
		editor.commit();
	}
	
	/**
	 * 得到常用网站列表
	 * @param context
	 * @return
	 */
	public static List<SiteInfo> getCommonSiteList(Context context){
		List<SiteInfo> list = new ArrayList<SiteInfo>();
		// A site is listed when its display-name key holds a non-zero int; absent keys read as 0.
		// The list follows this fixed code order, not visit order, and is empty when no site has
		// been recorded.
		SharedPreferences pref = context.getSharedPreferences("OpennetworkSites", Context.MODE_PRIVATE);
		if(pref.getInt(context.getResources().getString(R.string.text_tencent), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_tencent),"http://v.qq.com",R.drawable.drawable_vedio_tengxun);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_youku), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_youku),"http://www.youku.com",R.drawable.drawable_vedio_youku);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_tudou), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_tudou),"http://www.tudou.com",R.drawable.drawable_vedio_tudou);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_sina), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_sina),"http://video.sina.com.cn",R.drawable.drawable_vedio_sina);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_sohu), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_sohu),"http://tv.sohu.com",R.drawable.drawable_vedio_sohu);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_letv), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_letv),"http://www.letv.com",R.drawable.drawable_vedio_leshi);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_youtube), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_youtube),"http://www.youtube.com",R.drawable.drawable_vedio_youku);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_iqiyi), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_iqiyi),"http://www.iqiyi.com",R.drawable.drawable_vedio_qiyi);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_pptv), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_pptv),"http://v.pptv.com",R.drawable.drawable_vedio_pptv);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_ku6), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_ku6),"http://www.ku6.com",R.drawable.drawable_vedio_ku6);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_56), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_56),"http://www.56.com",R.drawable.drawable_vedio_v56);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_yinyuetai), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_yinyuetai),"http://www.yinyuetai.com",R.drawable.drawable_vedio_yinyuetai);
			list.add(site);
		}
		if(pref.getInt(context.getResources().getString(R.string.text_m1905), 0) != 0){
			SiteInfo site = new SiteInfo(context.getResources().getString(R.string.text_m1905),"http://www.m1905.com",R.drawable.drawable_vedio_dianyingwang);
			list.add(site);
		}	
		return list;
	}
	
	/**
	 * 记录网站已访问
	 * @param context
	 * @param websiteName
	 */
	public static void addOpenSiteVisitCount(Context context,String websiteName){
		SharedPreferences pref = context.getSharedPreferences("OpennetworkSites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        // Writes 1 rather than incrementing, so the value acts as a visited flag. websiteName must
        // equal the site's string resource text for getCommonSiteList to find it; any other name
        // is stored but never read there.
        editor.putInt(websiteName, 1);
        editor.commit();
	}
	
	/**
	 * 判断是否是视频播放页
	 * @param url
	 * @return
	 */	
	public static boolean isVideoPage(String url) {
		// A null URL is never a video page.
		if (url == null) {
			return false;
		}
		for (String i : notVideoUrlPatterns) {
			// String.matches must match the whole URL, which is why each pattern begins with .* to
			// allow any scheme and prefix.
			boolean isNotVideoPage = url.matches(i);
			if (isNotVideoPage) {
				return false;
			}
		}
		for (String j : videoUrlPatterns) {
			// The first match returns true, and every match gives the same answer, so the order of
			// the inclusion patterns does not change the result.
			boolean isVideoPage = url.matches(j);
			if (isVideoPage) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 切换连接设备
	 */
	public static void ShowSetConnectConfirmDialog(final Context context){
    	final AlertDialog myMsgDialog = new AlertDialog.Builder(context).create();
    	// show comes before setContentView on the window because the AlertDialog installs its own
    	// content when first shown, which would replace a layout set earlier.
    	myMsgDialog.show();
		myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);
		// Views are looked up on the dialog only after the custom layout is in place; the ids must
		// exist in hmm_msg_dialog.
		final Button btn_confirm = (Button)myMsgDialog.findViewById(R.id.btn_confirm);
		btn_confirm.setText(context.getString(R.string.confirm));
		Button btn_cancle = (Button)myMsgDialog.findViewById(R.id.btn_cancle);
		btn_cancle.setText(context.getString(R.string.cancle));
		TextView txt_content = (TextView)myMsgDialog.findViewById(R.id.txt_content);
		TextView txt_title = (TextView)myMsgDialog.findViewById(R.id.txt_title);
		txt_title.setText(context.getString(R.string.send_to_tv));
		txt_content.setText(context.getString(R.string.disconnect_tv));
		// Focus starts on cancel, so a key press without navigation dismisses the dialog instead
		// of switching devices.
		btn_cancle.requestFocus();
		//取消dialog按钮
		btn_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
		
    	//确定dialog按钮
		btn_confirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The context must be an Activity because of the cast. Request code 1 comes back
				// to that activity's onActivityResult when the device chooser finishes.
				Intent intent = new Intent(context, DeviceChooseActivity.class);
				((Activity)context).startActivityForResult(intent, 1);
				myMsgDialog.dismiss();
			}
		});
		//取消dialog按钮
		btn_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
	}
}
