/*
 * Collects the constants the app shares: string message names, int codes for handler messages and
 * request kinds, status and error results, gesture and layout sizes, and audio recording settings.
 * It holds no state and no methods, so every member is read directly as a static field. Many int
 * codes are grouped by range or by their last digit. Several groups reuse the same small numbers,
 * so a bare number does not identify its constant on its own. The two audio format fields take
 * their values from android.media.AudioFormat.
 */
package com.ralsadex.simpletv.mc.online.video.impl;

import android.media.AudioFormat;

public class MessageType {

	/**
	 * Fifteen distinct string message names. They are strings rather than int codes, so comparing
	 * a received value against them needs String.equals, not ==.
	 */
	public static final String START_VERTIFY = "startvertify";
	public static final String INPUT_VERTIFY = "inputvertify";
	public static final String MOUSE_DOWN = "mousedown";
	public static final String MOUSE_MOVE = "mousemove";
	public static final String KEY = "key";
	public static final String VOL_INS = "insvol";
	public static final String VOL_SUB = "subvol";
	public static final String MOUSE_DISP = "mousedisp";
	public static final String GET_VOL = "getvol";
	public static final String SET_VOL = "setvol";
	public static final String VOICE_VOL = "voicevol";
	public static final String VOICE1 = "voice1";
	public static final String VOICE2 = "voice2";
	public static final String VOICE3 = "voice3";
	public static final String VOICE4 = "voice4";

	/**
	 * Consecutive from zero, so left, center and right can index a three-element array directly.
	 */
	public static final int INDEXOFLEFT = 0;
	public static final int INDEXOFCENTER = 1;
	public static final int INDEXOFRIGHT = 2;

	/**
	 * Distance and velocity thresholds are separate constants both set to 80, so either can be
	 * changed without touching the other.
	 */
	public static final int FLING_MIN_DISTANCE = 80;
	public static final int FLING_MIN_VELOCITY = 80;
	public static final int POP_DIALOG_TIME = 2000;

	/**
	 * The units digit of each detailed request code below matches one of these four groups: SOURCE
	 * codes end in 1, PLAYER in 2, DATAGET in 3 and DATASET in 4. For example, DATAGET_GREETING is
	 * 33, and 33 % 10 = 3 = DATAGET; PLAYER_STOP is 12, and 12 % 10 = 2 = PLAYER.
	 * DATAGET_NET_WEIBO_SHARE is 16 and ends in 6, the value of DATAGET_NET.
	 */
	public static final int PLAYER = 2;
	public static final int SOURCE = 1;
	public static final int DATASET = 4;
	public static final int DATAGET = 3;

	/**
	 * Handler reply codes are all multiples of 10 from 0 to 390 and are listed mostly in ascending
	 * order; BACK_START_CALL_SOURCE (40) is declared after 50 and 60.
	 */
	public static final int BACK_START_HANDLER = 0;
	public static final int BACK_END_HANDLER = 10;
	public static final int BACK_START_QUERY = 20;
	public static final int BACK_END_QUERY = 30;
	public static final int BACK_END_CALL_SOURCE = 50;
	public static final int BACK_CALL_SOURCE_FAILED = 60;
	public static final int BACK_START_CALL_SOURCE = 40;
	public static final int BACK_CALL_SOURCE_SUCCESS = 70;
	public static final int BACK_HANDLE_FAILED = 80;
	public static final int BACK_HANDLE_SUCCESS = 90;
	public static final int BACK_GET_ONLINE_IMAGE_FAILED = 100;
	public static final int BACK_GET_ONLINE_IMAGE_SUCCESS = 110;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_VIEW_FAILED = 120;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_VIEW_SUCCESS = 130;
	public static final int BACK_GET_VIDEO_CATEGORY_FAILED = 140;
	public static final int BACK_GET_GREETING_FAILED = 150;
	public static final int BACK_GET_EDITOR_RECOMMEDN_FAILED = 160;
	public static final int BACK_GET_GUESS_YOUR_LOVE_FAILED = 170;
	public static final int BACK_GET_USER_COLLECTIONS_FAILED = 180;
	public static final int BACK_GET_USER_WATCH_RECORD_FAILED = 190;
	public static final int BACK_GET_SEARCH_FAILED = 200;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_HOLDER_SUCCESS = 200;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_HOLDER_FAILED = 210;
	public static final int BACK_GET_HOT_VIDEOS_FAILED = 210;
	public static final int BACK_GET_VIDEO_COMBIN_FAILED = 220;
	public static final int BACK_GET_VIDEO_FILTER_FAILED = 230;
	public static final int BACK_GET_RELATED_RECOMMEND_VIDEOS_FAILED = 240;
	public static final int BACK_GET_VIDEO_SCREEN_FAILED = 250;
	public static final int BACK_SET_PRAISE_FAILED = 260;
	public static final int BACK_SET_DISPRAISE_FAILED = 270;
	public static final int BACK_GET_USER_MARK_FAILED = 280;
	public static final int BACK_SET_COLLECTION_FAILED = 290;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_VIEW_REFLECTED_SUCCESS = 300;
	public static final int BACK_GET_ONLINE_IMAGE_FOR_VIEW_REFLECTED_FAILED = 310;
	public static final int BACK_SET_DELETE_COLLECTION_FAILED = 320;
	public static final int BACK_SET_CANCEL_COLLECTION_SUCCESS = 330;
	public static final int BACK_GET_VIDEOINFO_BY_ID_FAILED = 340;
	public static final int BACK_GET_ONLINE_IMAGE_FLOAT_SUCCESS = 350;
	public static final int BACK_GET_WEIBO_SHARE_FAILED = 360;
	public static final int BACK_DATASET_MARK_FAILED = 370;
	public static final int BACK_DATASET_SHARE_FAILED = 380;
	public static final int CHANGE_BG_VIEW=390;

	public static final int BACK_MESSAGE = 0;

	public static final int MOUSE_POINT_POSITION = 1006;
	public static final int VOLUME_INIT = 100;
	public static final int VOLUME_MAX_VALUE = 15;
	public static final int VOLUME_VIEW_WIDTH = 150;
	public static final int VOLUME_MARGIN_TO_LEFT = 165;
	public static final int MOUSE_AREA_MARGIN_TO_TOP = 50;
	/**
	 * GET_TV_VOLUME and DATAGET_NET both equal 6, as does Left_VOICE_RECORD further down, so at
	 * most one of them can appear as a case label in any single switch.
	 */
	public static final int GET_TV_VOLUME = 6;
	public static final int DATAGET_NET = 6;
	public static final int SET_MOBILE_VOLUME_VIEW = 7;
	public static final int DATAGET_SEARCH = 83;
	public static final int SHARE_TEXT_SUCCESS = 200;
	
	public static final int DATAGET_GREETING = 33;
	public static final int DATASET_DISPRAISE = 34;
	public static final int DATAGET_FILMS_BY_CATEGORY = 73;
	public static final int DATAGET_COLLECTION = 53;
	public static final int DATAGET_NET_WEIBO_SHARE=16;
	public static final int DATASET_DELETE_COLLECTION = 54;
	public static final int DATASET_COLLECTION = 44;
	public static final int DATAGET_EDITOR_RECOMMEND = 13;
	public static final int DATAGET_VIDEO_CATEGORY = 43;
	public static final int DATASET_INITIALIZATION = 14;
	public static final int DATAGET_USER_MARK = 173;
	public static final int DATAGET_WATCH_RECORD = 63;
	public static final int DATASET_MARK = 64;
	public static final int DATASET_SHARE = 74;
	public static final int DATASET_SHARE_TENCENT = 84;
	public static final int DATAGET_FILMS_BY_CATEGORY_NEW = 133;
	public static final int DATAGET_FILMS_BY_CATEGORY_HOT = 153;
	public static final int DATAGET_FILMS_BY_CATEGORY_COMBINATION = 103;
	public static final int DATAGET_FILMS_BY_CATEGORY_FILTER = 113;
	public static final int DATAGET_FILMS_BY_CATEGORY_SCREEN= 123;
	public static final int DATAGET_FILMS_BY_CATEGORY_FAV = 143;
	public static final int DATAGET_GUESS_YOUR_LOVE = 23;
	/**
	 * RESTART_RECORD through VOLUME2_OF_RECORD_TO_TV, together with SEARCH_TV_DEVICES and
	 * MOUSE_POINT_POSITION, fill 1000 to 1010, each value used once.
	 */
	public static final int START_RECORD = 1001;
	public static final int END_RECORD = 1002;
	public static final int VOLUME_OF_RECORD = 1003;
	public static final int CENTER_VOICE_RECORD_INPUT = 1;
	public static final int LEFT_COMMEND__VOICE_RECORD = 2;
	public static final int Left_VOICE_RECORD = 6;
	public static final int RESTART_RECORD = 1000;
	public static final int HAS_SPEAK_OVER = 3;
	public static final int SEARCH_TV_DEVICES = 1004;
	public static final int CONNECT_TV_STATE = 5;
	public static final int CONNECT_NET_STATE = 4;
	public static final int SOURCE_GET_ONLINE_IMAGE = 11;
	public static final int DATAGET_HOT_VIDEOS = 93;
	public static final int VOLUME1_OF_RECORD_TO_TV = 1005;
	public static final int VOLUME1_OF_RECOGNIZED = 1007;
	public static final int VOLUME2_OF_RECOGNIZED = 1008;
	public static final int VOLUME_OF_RECOGNIZED_FAILED = 1009;
	public static final int VOLUME2_OF_RECORD_TO_TV = 1010;
	public static final int RECORD_TIME_OF_WAIT = 10000;
	public static final int SOURCE_GET_ONLINE_IMAGE_FOR_VIEW = 1;
	public static final int SOURCE_GET_IMAGE_FOR_VIEW_REFLECTED=31;
	public static final int PLAYER_PLAY = 2;
	public static final int PLAYER_STOP = 12;
	public static final int PLAYER_NEXT = 22;
	public static final int SOURCE_GET_HOLDER_IMAGE = 21;
	/**
	 * Error and text-check results sit in separate hundreds (500, 700, 800 and 900), so none of
	 * them equals another.
	 */
	public static final int NEED_TO_RE_LOGIN = 900;
	public static final int OTHER_ERROR = 500;
	public static final int REPEAT_TEXT = 700;
	public static final int EMPTY_TEXT = 800;

	/**
	 * Media-browsing status codes ascend from 10001 up to FOLDER_LIST_SUCCESS at 10017, in the
	 * order listed.
	 */
	public static final int DEVICE_LIST_START = 10001;
	public static final int DEVICE_LIST_SUCCESS = 10002;
	public static final int DEVICE_LIST_NULL = 10003;
	public static final int DIRECTORY_LIST_START = 10004;
	public static final int DIRECTORY_LIST_SUCCESS = 10005;
	public static final int DIRECTORY_LIST_SUCCESS_ALL_FILE = 10006;
	public static final int DIRECTORY_LIST_FAILED = 10007;
	public static final int MEDIA_LIST_START = 10007;
	public static final int MEDIA_LIST_SUCCESS = 10008;
	public static final int MEDIA_LIST_FAILED = 10009;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_START = 10010;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_SUCCESS = 10011;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_FAILED = 10012;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_ITEM_START = 10013;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_ITEM_SUCCESS = 10014;
	public static final int MUSIC_PLAY_DIRECTORY_LIST_ITEM_FAILED = 10015;
	public static final int FOLDER_LIST_START = 10016;
	public static final int FOLDER_LIST_SUCCESS = 10017;
	public static final int SINA_WEIBO_SHARE_TYPE_MUSIC=66;
	public static final int SINA_WEIBO_SHARE_TYPE_SERIES=77;
	public static final int SINA_WEIBO_SHARE_TYPE_FILM=88;
	public static final int SINA_WEIBO_SHARE_TYPE_UNKNOWN=99;
	/**
	 * TV music play-list codes run from 18000 to 18008, one value per name.
	 */
	public static final int UPDATE_TV_MUSIC_PLAY_LIST_NAME = 18000;
	public static final int GET_TV_MUSIC_PLAY_LIST = 18001;
	public static final int GET_TV_MUSIC_PLAY_LIST_SUCCESS = 18002;
	public static final int GET_TV_MUSIC_PLAY_LIST_FAIL = 18003;
	public static final int GET_TV_MUSIC_PLAY_LIST_ITEM = 18004;
	public static final int GET_TV_MUSIC_PLAY_LIST_ITEM_SUCCESS = 18005;
	public static final int GET_TV_MUSIC_PLAY_LIST_ITEM_FAIL = 18006;
	public static final int ADD_MUSIC_TO_TV_PLAY_LIST_SUCCESS = 18007;
	public static final int DELETE_MUSIC_SUCCESS = 18008;
	/**
	 * Begins with a separator, so it joins directly onto a parent path that does not end in one.
	 */
	public static final String fileDir = "/zbs";
	public static final int SOURCE_GET_ONLINE_IMAGE_FLOAT = 41;
	public static final int DATAGET_GUESS_YOUR_LOVE_FLOAT = 193;
	public static final int DATASET_PRAISE = 24;
	/**
	 * Three consecutive picture-view gesture codes from 55556, higher than every other int code in
	 * this class.
	 */
	public static final int PICTURE_FILE_VIEW_ACTIVITY_DRAG = 55556;
	public static final int PICTURE_FILE_VIEW_ACTIVITY_CLICK = 55557;
	public static final int PICTURE_FILE_VIEW_ACTIVITY_LONGCLICK = 55558;
	public static final int DATAGET_RELATED_RECOMMEND_VIDEOS = 163;
	public static final int DATAGET_VIDEOINFO_BY_ID = 183;


	/**
	 * Mono, 16-bit PCM: each sample is 2 bytes on one channel. Taking frequency as the sample
	 * rate, one second of audio is 8000 × 2 = 16000 bytes.
	 */
	public static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	public static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	public static final int frequency= 8000;

	public static final int width =80 ;
	public static final int height =80 ;

}
