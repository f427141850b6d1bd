/*
 * Holds shared constants: string type tags used as message types for transmission, integer codes
 * for handler messages and list indices, layout sizes, timing values and the audio recording
 * format. Several integer groups reuse the same values; CENTER_VOICE_RECORD_INPUT and
 * INDEXOFCENTER are both 1, for example. Each group is therefore meaningful only within its own
 * context.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.media.AudioFormat;

public class MessageType {
	
	public static final String VOICE1 = "voice1";
	/**
	 * RemoteCommon.transmit compares the type against the literal "voice2", and for this type
	 * alone it skips the device search dialog when no TV is selected.
	 */
	public static final String VOICE2 = "voice2";
	public static final String VOICE3 = "voice3";
	//语音输入结束标志
	public static final String VOICE4 = "voice4";
	public static final String MOUSE_DISP = "mousedisp";
	public static final String MOUSE_MOVE = "mousemove";
	public static final String MOUSE_DOWN = "mousedown";
	public static final String MOUSE_UP = "mouseup";
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleclick";
	public static final String GET_VOL = "getvol";
	public static final String VOICE_VOL = "voicevol";
	public static final String VOL_SUB = "subvol";
	public static final String VOL_INS = "insvol";
	public static final String SET_VOL = "setvol";
	public static final String KEY = "key";
	public static final String DRAG = "drag";
	public static final String MOUSE_ENLARGE = "zoomin";
	public static final String MOUSE_NARROWE = "zoomout";
	public static final String PICTURE_ENLARGE = "piczoomin";
	public static final String PICTURE_NARROW = "piczoomout";
	public static final String PICTURE_RIGHTROTATION = "picrightrotation";
	public static final String PICTURE_LEFTROTATION = "picleftrotation";
	public static final String INPUT_VERTIFY = "inputvertify";
	public static final String START_VERTIFY = "startvertify";
	
	public static final String TOUCH_DOWN = "touchdown";
	public static final String TOUCH_MOVE = "touchmove";
	public static final String TOUCH_UP = "touchup";
	
	
	/**
	 * Codes 1 to 7 are distinct from each other, and the 1000 to 1010 and 8899 to 8901 groups form
	 * separate ranges with no repeats.
	 */
	public static final int CENTER_VOICE_RECORD_INPUT = 1;		//中心波形录制
	public static final int LEFT_COMMEND__VOICE_RECORD = 2;		//左侧指令波形录制
	public static final int HAS_SPEAK_OVER = 3;
	public static final int CONNECT_NET_STATE = 4;
	public static final int CONNECT_TV_STATE = 5;
	
	public static final int GET_TV_VOLUME = 6;
	public static final int SET_MOBILE_VOLUME_VIEW = 7;  	//设置手机端声音为listView指定位置
	/**
	 * Index values 0 to 3 overlap codes 1 to 7 above, so a value alone can't tell an index from a
	 * message code.
	 */
	public static final int INDEXOFLEFT = 0;					// listView左侧选项的索引
	public static final int INDEXOFCENTER = 1;					// listView中间选项的索引
	public static final int INDEXOFRIGHT = 2;					// listView右侧选项的索引
	public static final int INDEXOFRC = 3;						// app遥控mc选项的索引
	public static final int PROCESS_VOICE_CMD = 8901;			//处理语音控制指令
	
	public static final int START_RECORD = 1001;
	public static final int END_RECORD = 1002;
	public static final int RESTART_RECORD = 1000;					//重新录音标识
	 
	public static final int SEARCH_TV_DEVICES = 1004;					// 搜索TV端的UPnP设备
	public static final int VOLUME_OF_RECORD = 1003;
	public static final int VOLUME1_OF_RECORD_TO_TV = 1005;
	public static final int VOLUME2_OF_RECORD_TO_TV = 1010;
	
	public static final int MOUSE_POINT_POSITION = 1006;
	public static final int VOLUME1_OF_RECOGNIZED = 1007;
	public static final int VOLUME2_OF_RECOGNIZED = 1008;
	public static final int VOLUME_OF_RECOGNIZED_FAILED = 1009;
	public static final int SEND_VOICE_TO_TV = 8899;					// 将语音数据发送到服务器，让其进行识别
	public static final int SEND_VOICE_TO_TV_END = 8900;			//发送语音数据完毕
	
	public static final int VOLUME_MAX_VALUE = 15;					// 默认声音的最大值为15
	public static final int VOLUME_INIT = 100;					// 初始时声音位置的横坐标
	public static final int VOLUME_VIEW_WIDTH = 150;				// 声音显示空间的宽度
	public static final int MOUSE_AREA_MARGIN_TO_TOP = 50;		// 横竖向列表和虚拟鼠标窗口之间的距离
	/**
	 * Evaluates to 165, which is the volume view width of 150 plus 15.
	 */
	public static final int VOLUME_MARGIN_TO_LEFT = 150+15;

	public static final int POP_DIALOG_TIME = 2000;
	
	public static final int RECORD_TIME_OF_WAIT = 10000;				//录音结束后等待的时间10秒
	
	public static final int FLING_MIN_DISTANCE = 80;
	public static final int FLING_MIN_VELOCITY = 80;
	 
	//语音录制所用常量
	public static final int frequency = 16000;
	/**
	 * Together with the 16000 sample rate, mono 16-bit PCM yields 16000 × 2 = 32000 bytes of audio
	 * per second.
	 */
	public static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	public static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	public static final String fileDir = "/zbs";
	public static final int width = 80;//头像宽度
	public static final int height = 80;//头像高度
 }
