/*
 * Holds the app's shared constants in one class: key strings for extras and stored values, integer
 * message and request codes, media and device type numbers, layout sizes, paging sizes kept as
 * strings, and error bit flags. Other code refers to these fields by name, so a sender and its
 * receiver must use the same field. Every field except CURR_MEDIA_TYPE is static final with a
 * constant initializer, so the Java compiler copies its value into each class that uses it, and
 * changing one means recompiling every user. CURR_MEDIA_TYPE is the only writable shared state,
 * and it is read at run time.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

/**
 * 存放公用常量的类
 *
 */
public class CommonConstants {

    /**
     * The key strings in this group all have different values, so each can label its own extra or
     * stored entry without clashing.
     */
    public static final String PAGE_KEY = "page_key";
    public static final String CURRENT_MEDIA_INDEX = "current_media_index";
    public static final String CURRENT_PATH = "current_path";
    public static final String PLAY_PATH_DEFAULT = "play_path_default";
    public static final String PLAY_PATH_SHARED = "play_path_shared";

    /**
     * The value reads media_list_to_play even though the field name says MAIN, so anything that
     * compares the raw string must use that value.
     */
    public static final String MEDIA_MAIN_TO_PLAY = "media_list_to_play";
    public static final String MEDIA_LIST_CLASSED_TO_PLAY_TITLE_KEY = "media_list_classed_to_play_title_key";
    public static final String MEDIA_LIST_CLASSED_PLAYlIST_TITLE = "media_list_classed_playlist_title";
    public static final String MEDIA_LIST_CLASSED_SHAREDEVICE_TITLE_ = "media_list_classed_title_";
    public static final String MEDIA_LIST_CLASSED_GUESSYOULOVE_TITLE = "media_list_classed_guessyoulove_title";


    /**
     * 设备类型
     */
    public static final int DEVICE_U_DISK = 1;
    /**
     * Device type numbers run from 0 to 3 with no gaps: SD cards 0, U disk 1, share 2 and open
     * network 3. DEVICE_TYPE below is the key string that goes with them.
     */
    public static final int DEVICE_SDCARDS = 0;

    public static final int DEVICE_SHARE = 2;
    public static final int DEVICE_OPEN_NETWORK = 3;
    public static final String DEVICE_TYPE = "device_type";

    /**
     * 媒体类型
     */
    // 图片
    public static final int MEDIA_TYPE_IMAGE = 0;
    // 音乐
    public static final int MEDIA_TYPE_AUDIO = 1;
    // 视频
    public static final int MEDIA_TYPE_VIDEO = 2;
    // 当前播放歌曲的时间
    public static final String CURR_PLAYING_MUSIC_TIME_LONG = "time";
    // 文件归类目录
    public static final String MEDIA_FOLDER_NAME = "media_folder_name";
    public static final String MEDIA_NAME = "media_name";
    public static final String MEDIA_TYPE = "media_type";
    /**
     * This field is not final, unlike its neighbours: any code may reassign it, and every reader
     * sees the latest value. It starts as MEDIA_TYPE_AUDIO, which is 1.
     */
    public static int CURR_MEDIA_TYPE = MEDIA_TYPE_AUDIO;

    /**
     *下拉选项卡
     */
    public static final String TYPE_CONTENT_SCRREN_DATA = "时间";
    public static final String TYPE_CONTENT_SCRREN_TYPE = "分类";
    public static final String TYPE_CONTENT_SCRREN_AREA = "地区";
    
    /**
     *列表排序方式
     */
    public static final String TYPE_CONTENT_ORDER_BY_HOT = "1";
    /**
     * The order codes are the strings 1 to 3. The hot-videos and guess-your-love types below reuse
     * 1 and 2, so the string alone cannot tell an order code from a list type.
     */
    public static final String TYPE_CONTENT_ORDER_BY_NEW = "2";

    public static final String TYPE_CONTENT_ORDER_BY_FAR = "3";
    public static final String TYPE_HOT_VIDEOS = "1";
    public static final String TYPE_GUESS_YOUR_LOVE = "2";

    /**
     *猜你喜欢请求传递的字段
     */
    public static final String TYPE_LISTE_GET_VIDEO = "GET_VIDEO";
    public static final String FIRST_PAGE_GUESS_YOUR_LOVE = "1";
    /**
     * Counts such as this page size of ten are kept as decimal strings rather than ints.
     */
    public static final String GUESS_YOUR_LOVE_SIZE = "10";

    /**
     *全部视频
     */
    public static final String TYPE_ALL_VIDEO_CATEGORIED = "0";


    /**
     *推荐电影（猜您喜欢）
     */
    public static final String TYPE_RECOMMEND = "1";
    /**
     * 接口查询列表条数
     */
    public static final int PLAY_LIST_SHOW_NUMBER = 20;

    //搜索界面的推荐热门视频
    public static final String SEARCH_RECOMMD_HOT_VIDEO_SIZE = "8";
    /**
     * 本地视频请求信息
     */
    public static final int ACTIVITY_RECOMMENDER = 1;
    /**
     * The activity numbers run from 1 to 8 in steps of one. RECOMMEND_SIZE is a separate count
     * held as a string.
     */
    public static final int ACTIVITY_CATEGORY_VIDEOS = 2;
    public static final int ACTIVITY_TYPECONTENT = 3;
    public static final int ACTIVITY_CONTROL = 4;
    public static final int ACTIVITY_MESSAGE = 5;
    public static final int ACTIVITY_PLAYLIST = 6;
    public static final int ACTIVITY_PLAYER = 7;
    public static final int ACTIVITY_DISMISS = 8;
    public static final String RECOMMEND_SIZE = "5";

    /**
     * MUSIC_PLAY_FAIL has the value 10001, the same as MANAGE_TV_PLAY_LIST_REQUEST_CODE, so the
     * value alone cannot tell them apart.
     */
    public static final int MUSIC_PLAY_FAIL = 10001;
    public static final int MUSIC_PLAY_COMPLETED = 10002;
    /**
     *视频分类进入大图展示标签
     */
    public static final int DISPLAY_CENTER_TAB = 10003;
    /**
     * Both values are floats. As plain arithmetic, 360 / 18 = 20 steps of this angle make a full
     * turn.
     */
    public static final float RADIUS = 200f;//圆半径
    public static final float ITEM_ANGLE = 18f;//相对与中心的顺时针角度
    public static final int LAYOUT_WINDTH = 480;
    public static final int LAYOUT_HEIGHT = 70;
    public static final int SHOW_ITEM_COUNT = 11;

    /**
     * The button edges agree with its size: 294 - 185 = 109 = BUTTON_WIDTH and 800 - 680 = 120 =
     * BUTTON_HEIGHT. Editing one pair without the other breaks that agreement.
     */
    public static final int BUTTON_LEFT = 185;
    public static final int BUTTON_TOP = 680;
    public static final int BUTTON_RIGHT = 294;
    public static final int BUTTON_BOTTOM = 800;
    public static final int BUTTON_WIDTH = 109;
    public static final int BUTTON_HEIGHT = 120;

    public static final int POP_W = 180;
    public static final int POP_H = 240;

    /**
     * The int literal 450 is widened to 450.0f.
     */
    public static final float TITLE_LEFT = 450;
    public static final float TITLE_FONT_SIZE = 24;
    /**
     * Read as ARGB, the top byte 0xff is fully opaque and 0x99 in each colour channel gives a mid
     * grey. As a Java int the value is negative because its top bit is set.
     */
    public static final int COLOR_TEXT_NORMAL = 0xff999999;

    public static final String LIST_ID = "ListID";

    public static final String ITEM_ID = "ItemID";
    public static final String NAME = "Name";
    public static final String SIZE = "Size";
    public static final String URI = "URI";


    //--------跳转代码----------
    public static final int MEDIA_TO_PLAYER = 0;
    public static final int PLAYLIST_TO_PLAYER = 1;
    public static final int GUESS_LOVE_TO_PLAYER = 2;
    public static final int PUASE_TO_PLAYER = 3;
    public static final int SHARE_DEVICE_TO_PLAYER = 4;

    // 图片宽高
    public static final int IMAGE_WIDTH = 147;
    public static final int IMAGE_HEIGHT = 116;
    // 背景
    public static final int REFRESH_BG = 100;
    public static final String SELECTED_TVDEVICE_ID = "selected_tvdevice_id";
    public static final String SELECTED_TVRENDER_ID = "selected_tvrender_id";

    public static final int SHOW_PROGRESS = 102;
    public static final int REFRESH_BUTTON_STATE = 103;
    public static final int UPDATE_PLAY_BUTTON_STATE = 104;
    public static final int REFRESH_MUSIC_TIME_TAB = 105;
    public static final int TOAST_SHOW = 106;
    public static final int MSG_HIDE_VOL_BAR = 5;
    


    // 跳转播放页面和查找push设备的标示
    public static final String PUSH_INDEX_FILE_LIST = "index";


    // 播放audio/video list
    public static final int UPDATE_PLAY_FILE_LIST = 1028;
    public static final String INTENT_PLAYING_INDEX = "playing_index";
    public static final String INTENT_PLAYING_POSITION = "playing_position";
    public static final String INTENT_PLAYLIST = "play_list";
    public static final String INTENT_CONTROL_TYPE = "control_type";

    /**
     * The control types cover 1 to 5, with open network last at 5.
     */
    public static final int CONTROL_TYPE_OPENNETWORK = 5;
    public static final int CONTROL_TYPE_HOMEMEDIA_VIDEO = 1;
    public static final int CONTROL_TYPE_HOMEMEDIA_AUDEO = 2;
    public static final int CONTROL_TYPE_HOMEMEDIA_PIC = 3;
    public static final int CONTROL_TYPE_ONLINEMEDIA = 4;


    // songlist中的歌曲信息
    public static final String MUSIC_LIST_TO_PLAY_INFO_KEY = "music_list_to_play_info";
    public static final String MUSIC_PLAY_FROM_MAIN_INFO_KEY = "music_play_from_main_info";
    public static final String MUSIC_MAIN_TO_PLAY_INFO_KEY = "music_main_to_play_info";
    // tv端itemplay
    public static final String ADD_TV_MUSIC_PLAY_LIST = "addplaylist";
    public static final String ADD_TV_MUSIC_PLAY_LIST_ITEM = "addplayitem";
    public static final String DEL_TV_MUSIC_PLAY_LIST = "delplaylist";
    public static final String DEL_TV_MUSIC_PLAY_LIST_ITEM = "delplayitem";
    public static final String GET_TV_MUSIC_PLAY_LIST = "listplaylist";
    public static final String GET_TV_MUSIC_PLAY_LIST_ITEM = "listplayitem";
    public static final String REN_TV_MUSIC_PLAY_LIST = "renameplaylist";
    public static final String REN_TV_MUSIC_PLAY_LIST_ITEM = "renameplayitem";
    // tvplaylist id&name
    public static final String TV_MUSIC_PLAY_LIST_ID = "id";
    public static final String TV_MUSIC_PLAY_LIST_NAME = "name";
    // tvhot网络设置界面标记
    public static final String FROM_SHARE_INDEX = "index";
    public static final String SHAREDDEVICE = "sharedDevice";
    // popupwindow来源标记
    public static final String FROM_WHERE_TO_PLAY = "where";

    // 跳转代码
    public static final int FROM_MEDIA_TO_ADAPTER = 8001;
    public static final int FROM_ADDMUSIC_TO_ADAPTER = 0x1f42;
    public static final int FROM_DELMUSIC_TO_ADAPTER = 0x1f43;
    public static final int FROM_DELMUSICLIST_TO_ADAPTER = 0x1f44;

    public static final String IS_SELECTED_MUSIC = "selected";
    public static final String OPN_VIDEO_TITLE = "opennetwork_videotitle";
    public static final String OPN_PUSH_DEV_ID = "opennetwork_deviceid";
    public static final String OPN_PAGE_URL = "opennetwork_pageurl";
    public static final String OPN_PLAY_LIST = "opennetwork_playlist";
    public static final String PUSH_DEV_ID = "devId";
    public static final int GET_FOLDER_LIST = 1032;

    public static final String SHARE_DEVICE_UUID = "share_device_uuid";
    public static final String SHARE_FOLDER_ID = "share_folder_id";
    public static final String KEY_VIDEO_DETAIL = "KEY_VIDEO_DETAIL";
    public static final String KEY_VIDEO_CATEGORY_ID_LIST = "KEY_VIDEO_CATEGORY_ID_LIST";
    // 海报尺寸
    public static final String POSTER_SIZE_BIG = "big";
    public static final String POSTER_SIZE_MAX = "max";
    public static final String POSTER_SIZE_SMALL = "small";
    /**
     * This is 10001, the same as MUSIC_PLAY_FAIL. The three activity codes after it are 11001 to
     * 11003.
     */
    public static final int MANAGE_TV_PLAY_LIST_REQUEST_CODE = 10001;
    public static final int ManageTvMusicFileActivity = 11001;
    public static final int DeviceDirectoryListActivity = 11002;
    public static final int AddMusicToTvPlaylistActivity = 11003;

    /**
     * Several strings here share values. Commit, praise, watch record and collection are all 1,
     * and collect and mark are both 2, so only the place where a value is used gives it meaning.
     */
    public static final String TYPE_COMMIT_PRAISE_OR_DISPRAISE = "1";
    public static final String PRAISE = "1";//赞
    public static final String DISPRAISE = "0";//踩
    public static final String TYPE_USER_WATCH_RECORD = "1";//观看历史
    public static final String TYPE_USER_COLLECTION = "1";//收藏列表
    public static final String TYPE_COLLECT = "2";//收藏
    public static final String TYPE_USER_MARK = "2";//点赞
    /**
     * The PERCENTER type numbers run from 0 to 3 and are ints, while the PERCENTER page size and
     * first page are strings.
     */
    public static final int PERCENTER_HIS_TYPE = 1;//观看历史
    public static final int PERCENTER_FAV_TYPE = 0;//收藏
    public static final int PERCENTER_SHARE_TYPE = 2;//分享
    public static final int PERCENTER_FRIEND_TYPE = 3;//好友
    public static final String PERCENTER_PAGE_SIZE = "5";//分页数据
    public static final String PERCENTER_FIRST_PAGE = "1";//分页数据
    /**
     * The player commands run from 1001 to 1013 in steps of one, below the 1024 to 1037 range used
     * further down.
     */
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
    public static final int PLAYER_PLAY_URL = 1011;
    public static final int PLAYER_PROGRESS = 1012;
    public static final int PLAYER_UPDATE_PROGRESSBAR = 1013;
    
    
    /**
     * Page sizes of 12, 10 and 12 and first pages of 1 are all kept as strings.
     */
    public static final String PLAYER_COLLECT_PAGE_SIZE = "12";//分页数据
    public static final String PLAYER_EPISODES_PAGE_SIZE = "10";//分页数据
    public static final String PLAYER_RELATED_PAGE_SIZE = "12";//分页数据
    public static final String PLAYER_COLLECT_FIRST_PAGE = "1";//分页数据
    public static final String PLAYER_EPISOEDS_FIRST_PAGE = "1";//分页数据
    public static final String PLAYER_RELATED_FIRST_PAGE = "1";//分页数据
    public static final String FILE = "file";
    public static final String FILE_CH = "文件";

    public static final String VIDEO_DETAIL_RELATED_RECOMMEND_PAGE_SIZE = "6";
    public static final String VIDEO_DETAIL_RELATED_RECOMMEND_DEFAULT_PAGE = "1";
    /**
     * This is a compile-time false constant, so code guarded by it can be left out by the
     * compiler, and changing it means recompiling the classes that use it.
     */
    public static final boolean isDebug = false;
    //----------线程池tag---------- 
    public static final int THREAD_POOL_RUNING_MAX = 5;//最大可执行线程数目
    public static final int THREAD_POOL_QUEUE_NUM = 30;//缓冲队列
    public static final int THREAD_POOL_CORE_NUM = 0;
    
    public static final int THREAD_POOL_IMAGE_RUNNING_MAX = 6;//最大可执行线程数目
    public static final int THREAD_POOL_IMAGE_QUEUE_NUM = 50;//缓冲队列
    public static final int THREAD_POOL_IMAGE_CORE_NUM = 0;
    
    public static final String KEY_CURRENT_VIDEO_PICKED_URL = "KEY_CURRENT_VIDEO_PICKED_URL";

    public static final String SP_GREETING = "GREETING";


    //----------第一次遥控器回退的时间长度2s
    public static final int TIMER_DELAY = 2000; 
    public static final int TIMER_PERIOD = 6000; 

    public static final int BACK_TIME = 10000; 
    public static final int BACK_TIME_VIDEO = 5000; 
    public static final int DISTANCE_DELETE_DB = 2;//删除distance数据库的天数


    //-----TV端编辑界面键值-----
    public static final int START_MEDIA_LIST = 1028; //启动媒体列表
    public static final int UPDATE_DEV_LIST = 1026; //通过ip获取的局域网设备
    public static final int UPDATE_DIR_LIST = 1027; //TV端获取的文件夹内文件
    public static final int GET_DEV_LIST = 1024; //首次触发获取设备列表
    public static final int GET_DIR_LIST = 1025; //首次触发获取媒体文件列表
    public static final int DEVICE_LIST_IS_NULL = 1034; //设备列表为空
    public static final int DIR_LIST_IS_NULL = 1031; //文件列表为空
    public static final int UPDATE_FOLDER_LIST = 1033; //获取文件夹列表
    public static final int UPDATE_LISTVIEW_ITEM =1036; 
    public static final int UPDATE_DEVICE_VIEW_BACKGROUND = 1035; 


    public static final int HOME_MEDIA_CONNECT = 1029; 
    //TV端断开
    public static final int TV_DISCONNECT = 1037; 

    /**
     * The map keys are short uppercase words, and each one is distinct.
     */
    public static final String MAP_KEY_HOT = "HOT";//最热
    public static final String MAP_KEY_NEW= "NEW";//最新
    public static final String MAP_KEY_FAV= "FAV";//最好看
    public static final String MAP_KEY_DATA= "DATA";//所有
    
    public static final String SDCARD = "";
    public static final String USB = "usb";
    public static final String SD = "sd";

    //右键
    public static final int KEYCODE_FEISUO_RIGHT = 30;
    //左键
    public static final int KEYCODE_FEISUO_LEFT = 29;

    //错误代码
    public static final int ERROR_TYPE_NO_ERROR = 0;
    public static final int ERROR_TYPE_IO_EXCEPTION = 1;
    public static final int ERROR_TYPE_CLIENT_PROTOCOL = 2;
    public static final int ERROR_TYPE_UNSUPPORTED_ENCODING = 4;
    public static final int ERROR_TYPE_INVALID_INPUT_PARAMETER = 8;
    public static final int ERROR_TYPE_ALLOCATE_OBJECT_FAILED = 16;
    public static final int ERROR_TYPE_PARSE_PROCESS_ERROR = 32;
    public static final int ERROR_TYPE_PARSE_CONFIGURATION = 64;
    public static final int ERROR_TYPE_SAX = 128;
    public static final int ERROR_TYPE_PARSE_IO = 256;
    public static final int ERROR_TYPE_PARSE_SAX = 512;
    public static final int ERROR_TYPE_BAD_RESPONSE_CONTENT = 1024;
    public static final int ERROR_TYPE_SOCKET_TIMEOUT = 2048;
    public static final int ERROR_TYPE_UNKNOWN_HOST = 4096;
    public static final int ERROR_TYPE_SOCKET_ERROR = 8192;
    public static final int ERROR_TYPE_UNKNOWN_ERROR = 0x80000000;

    /**
     * In two's complement 0xffffffff is -1, which matches the trailing comment, and
     * RESULT_CANCELED is 0.
     */
    public static final int RESULT_OK = 0xffffffff;// -1
    public static final int RESULT_CANCELED = 0;

    /**
     * Each request code is the number in its name minus one, giving 0, 1 and 2.
     */
    public static final int REQUEST_CODE_1 = 0;////启动HomeMediaServer时的RequestCode 1
    public static final int REQUEST_CODE_2 = 1;////启动HomeMediaServer时的RequestCode 2

    public static final int REQUEST_CODE_3 = 2;////启动HomeMediaServer时的RequestCode 3
    
}
