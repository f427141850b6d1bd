/*
 * Holds the app-wide constants in one class made only of static final fields: thread pool sizes,
 * timer timing, bit-flag network error codes, screen and player command ids, and the string codes,
 * page numbers and page sizes used in requests. Page numbers, page sizes and type codes are kept
 * as strings, so they can go into request text without conversion. Ids and error codes are ints
 * that callers compare or combine.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

public class CommonConstants {
	
	// !!!以下常量用于线程池参数配置
    public static final int THREAD_POOL_CORE_NUM = 1;               // 核心线程数量
    public static final int THREAD_POOL_RUNING_MAX = 2;             // 线程池最大可以使用的线程数量
    public static final int THREAD_POOL_QUEUE_NUM = 5;              // 等待队列大小
    /**
     * Image requests have their own, larger limits: 4 core threads growing to 6, with 20 tasks
     * queued.
     */
    public static final int THREAD_POOL_IMAGE_CORE_NUM = 4;          // 核心线程数量(图片请求)
    public static final int THREAD_POOL_IMAGE_RUNNING_MAX = 6;       // 线程池最大可以使用的线程数量
    public static final int THREAD_POOL_IMAGE_QUEUE_NUM = 20;         // 等待队列大小

    /**
     * 定时器延迟开始后，每隔多久执行一次  
     */
	public static final int TIMER_DELAY = 2000;
	public static final int TIMER_PERIOD = 6000;
	
	/**
	 * 网络请求错误类型
	 */
	public static final int ERROR_TYPE_NO_ERROR = 0;
	//IOException
	public static final int ERROR_TYPE_IO_EXCEPTION = 1;
	//ClientProtocolException
	public static final int ERROR_TYPE_CLIENT_PROTOCOL = 2;
	//UnsupportedEncoding
	public static final int ERROR_TYPE_UNSUPPORTED_ENCODING = 4;
	//传入的参数错误
	public static final int ERROR_TYPE_INVALID_INPUT_PARAMETER = 8;
	//创建对象失败
	public static final int ERROR_TYPE_ALLOCATE_OBJECT_FAILED = 0x10;
	//解析过程
	public static final int ERROR_TYPE_PARSE_PROCESS_ERROR = 0x20;
	//配置
	public static final int ERROR_TYPE_PARSE_CONFIGURATION = 0x40;
	//解析
	public static final int ERROR_TYPE_SAX = 0x80;
	public static final int ERROR_TYPE_PARSE_IO = 0x100;
	public static final int ERROR_TYPE_PARSE_SAX = 0x200;
	//内容错误
	public static final int ERROR_TYPE_BAD_RESPONSE_CONTENT = 0x400;
	//超时
	public static final int ERROR_TYPE_SOCKET_TIMEOUT = 0x800;
	//无法解析地址错误
	public static final int ERROR_TYPE_UNKNOWN_HOST = 0x1000;
	//socket错误
	public static final int ERROR_TYPE_SOCKET_ERROR = 0x2000;

	//未知错误
	public static final int ERROR_TYPE_UNKNOWN_ERROR = 0x80000000;
	
	/**
	 * Screen ids run from 1 to 8 with no gaps, and a new id must not reuse one of these values.
	 */
	public static final int ACTIVITY_RECOMMENDER = 1;
	public static final int ACTIVITY_CATEGORY_VIDEOS = 2;
	public static final int ACTIVITY_TYPECONTENT = 3;
	public static final int ACTIVITY_CONTROL = 4;
	public static final int ACTIVITY_MESSAGE = 5;
	public static final int ACTIVITY_PLAYLIST = 6;
	public static final int ACTIVITY_PLAYER = 7;
	public static final int ACTIVITY_DISMISS = 8;
	
	/**
	 * 推荐视频子栏目使用
	 */
	public static final String MAP_KEY_HOT = "HOT";
	public static final String MAP_KEY_FAV = "FAV";
	public static final String MAP_KEY_NEW = "NEW";
	public static final String MAP_KEY_DATA = "DATA";
	
	/**
	 * 排序方式：按播放量、按添加时间
	 */
	public static final String TYPE_CONTENT_ORDER_BY_HOT = "1";
	public static final String TYPE_CONTENT_ORDER_BY_NEW = "2";
	/**按距离最近*/
	public static final String TYPE_CONTENT_ORDER_BY_FAR = "3";

	/**类型*/
	public static final String TYPE_CONTENT_SCRREN_TYPE = "分类";
	/**地区*/
	public static final String TYPE_CONTENT_SCRREN_AREA = "地区";
	/**时间*/
	public static final String TYPE_CONTENT_SCRREN_DATA = "时间";

	public static final int SHOW_ITEM_COUNT = 11;
	/*搜索推荐热门数据的数量*/
	public static final String SEARCH_RECOMMD_HOT_VIDEO_SIZE = "8";

	/** 向导条规定的热门(猜你喜欢) */
	public static final String TYPE_HOT_VIDEOS = "1";
	public static final String TYPE_GUESS_YOUR_LOVE = "2";

	/** 获得猜你喜欢的第一页以及条目数量 */
	public static final String FIRST_PAGE_GUESS_YOUR_LOVE = "1";
	public static final String GUESS_YOUR_LOVE_SIZE = "10";
	
	/** 个人中心详情列表 第1页、显示5个 */
	public static final String PERCENTER_FIRST_PAGE = "1";
	public static final String PERCENTER_PAGE_SIZE = "5";

	/** 个人中心：我的收藏、观看记录*/
	public static final int PERCENTER_FAV_TYPE = 0;
	public static final int PERCENTER_HIS_TYPE = 1;
	/** 个人中心好友发来的*/
	public static final int PERCENTER_SHARE_TYPE = 2;
	public static final int PERCENTER_FRIEND_TYPE = 3;
	
	/** 播放器控制位置 */
	public static final int PLAYER_PLAY = 1001;
	public static final int PLAYER_PAUSE = 1002;
	public static final int PLAYER_STOP = 1003;
	public static final int PLAYER_NEXT = 1004;
	public static final int PLAYER_PRE = 1005;
	public static final int PLAYER_PRAISE = 1006;
	public static final int PLAYER_DISPRAISE = 1007;
	public static final int PLAYER_MARK = 1008;
	public static final int PLAYER_SHARE = 1009;
	public static final int PLAYER_PHONE = 1010;
	public static final int PLAYER_PLAY_URL = 1011;//设置播放路径
	public static final int PLAYER_PROGRESS = 1012;//调整进度
	public static final int PLAYER_UPDATE_PROGRESSBAR = 1013;//更新进度条

	/** 播放相关视频*/
	public static final String PLAYER_RELATED_FIRST_PAGE = "1";
	public static final String PLAYER_RELATED_PAGE_SIZE = "12";
	/** 播放剧集*/
	public static final String PLAYER_EPISOEDS_FIRST_PAGE = "1";
	public static final String PLAYER_EPISODES_PAGE_SIZE = "10";
	/** 播放器收藏*/
	public static final String PLAYER_COLLECT_FIRST_PAGE = "1";
	public static final String PLAYER_COLLECT_PAGE_SIZE = "12";

	/**  视频详细页了解更多，第一页 */
	public static final String VIDEO_DETAIL_RELATED_RECOMMEND_DEFAULT_PAGE = "1";
	public static final String VIDEO_DETAIL_RELATED_RECOMMEND_PAGE_SIZE = "6";
	

	/** key to record current choosed video from list*/
	public static final String KEY_CURRENT_VIDEO_PICKED_URL = "KEY_CURRENT_VIDEO_PICKED_URL";
	/** key to pass video detail info of current item*/
	public static final String KEY_VIDEO_DETAIL = "KEY_VIDEO_DETAIL";
	/** key to pass video category info*/
	public static final String KEY_VIDEO_CATEGORY_ID_LIST = "KEY_VIDEO_CATEGORY_ID_LIST";
	/** type get video list */
	public static final String TYPE_LISTE_GET_VIDEO = "GET_VIDEO";
	
	/** 主题图片比例，替换这里可以缩放比例*/
    public static final float RADIUS = 200.0F; 
    public static final float TITLE_FONT_SIZE = 24.0F;
    public static final float TITLE_LEFT = 450.0F;
    public static final float ITEM_ANGLE = 18.0F;
    /**
     * Android color int in ARGB order: alpha 0xff is fully opaque, and red, green and blue are
     * each 0x99, a mid gray.
     */
    public static final int COLOR_TEXT_NORMAL = 0xff999999;
    
    /** 接口请求：视频 缩略图size选项，小 */
    public final static String POSTER_SIZE_SMALL = "small";
    public final static String POSTER_SIZE_BIG = "big";
	public final static String POSTER_SIZE_MAX = "max";
	
	public static final String SP_GREETING = "GREETING";

	/**
	 * Praise and dispraise are sent as "1" and "0".
	 */
	public static final String PRAISE = "1";
	public static final String DISPRAISE = "0";

	/**
	 * Watch record and collection both use "1", so the value alone does not tell them apart; only
	 * the request or field they go into does.
	 */
	public static final String TYPE_USER_WATCH_RECORD = "1";
	public static final String TYPE_USER_COLLECTION = "1";
	public static final String TYPE_USER_MARK = "2";


	/**
	 * TYPE_RECOMMEND and TYPE_COMMIT_PRAISE_OR_DISPRAISE are also both "1". TYPE_COLLECT shares
	 * "2" with TYPE_USER_MARK and TYPE_GUESS_YOUR_LOVE.
	 */
	public static final String TYPE_RECOMMEND = "1";
	public static final String TYPE_COLLECT = "2";
	public static final String TYPE_COMMIT_PRAISE_OR_DISPRAISE = "1";

	public static final String TYPE_ALL_VIDEO_CATEGORIED = "0";
	public static final String RECOMMEND_SIZE = "5";
}
