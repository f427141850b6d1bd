/*
 * Touch-gesture thresholds and screen-geometry helpers. The tunable constants tell clicks, drags
 * and moves apart. The functions scale the screen size into coordinate limits, place a picture
 * relative to a bottom edge, clamp a panel inside the screen, and test for the 80-pixel bottom and
 * right edge strips. The clamp and edge tests read intScreenX and intScreenY, which must hold the
 * screen size first.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

public class EventUtil {
	//事件参数
	public static final float clickDistX = 2.0f;  //长点在这范围内的距离可以算是点击，否则算是拖动
	public static final float clickDistY = 2.0f;
	public static final int immeSendMinPix = 6;  //大于这个值就需要立即发送，小于发到队列
	public static final int immeSendMaxPix = 10;
	public static final int mcMoveMinTotalPix = 15;
    public static long clickInterval = 200; //ms
    public static long dbClickInterval = 300; //ms
    public static long isDragMinInterval = 1000; //ms
	public static final int maxEventThreadNum = 10; 
    public static final int onePointMoveFreq = 7;
    public static final int onePointDragFreq = 3; 
    public static final int onePointPreClickFreq = 5;
    public static int twoPointMoveFreq = 5;
    //屏幕宽高
    public static int intScreenX = 0;
    public static int intScreenY = 0;

	/**
	 * 最大的maxtouch x坐标
	 * @param screenW
	 */
	public static int maxMcX(float screenW) {
		// The upper bound is four times the screen dimension, so a width of 1080 gives 4320. The
		// min helpers below use one times the dimension.
		return (int) (screenW*4);
	}

	/**
	 * 最大的maxtouch y坐标
	 * @param screenH
	 */
	public static int maxMcY(float screenH) {
		return (int) (screenH*4);
	}

	/**
	 * 最小的maxtouch x坐标
	 * @param screenW
	 */
	public static int minMcX(float screenW) {
		return (int) (screenW*1);
	}

	/**
	 * 最小的maxtouch y坐标
	 * @param screenH
	 */
	public static int minMcY(float screenH) {
		return (int) (screenH*1);
	}

	/**
	 * 参考值
	 * @param bottom
	 */
	public static int picX(float bottom) {
		float x = (float) (bottom - 40);
		return (int) (x);
	}

	/**
	 * 参考值
	 * @param bottom
	 */
	public static int picY(float bottom) {
		// Places the value 130 above the bottom edge, so a bottom of 1920 gives 1790.
		float x = (float) (bottom - 80 - 50);
		return (int) (x);
	}

	/**
	 * 约束在杀出panel的范围
	 * @param screenx
	 */
	public static int screenX(float screenx){
		// With intScreenX at 1080, 1050 becomes 1000, 50 snaps to 0, and 500 stays unchanged.
		// While intScreenX is 0, any non-negative x gives -80.
		if (screenx + 80 > intScreenX) {
			screenx = intScreenX - 80;
		} else if (screenx < 80) {
			screenx = 0;
		}
		return (int) (screenx);
	}

	/**
	 * 约束杀出菜单panel的y坐标
	 * @param screeny
	 */
	public static int screenY(float screeny){
		if (screeny + 80 > intScreenY) {
			screeny = intScreenY - 80;
		} else if (screeny < 80) {
			screeny = 0;
		}
		return (int) (screeny);
	}

	/**
	 * 判断是否滑到下方
	 * @param x
	 * @param y
	 */
	public static boolean inBottom(float x, float y){
		// True in the bottom 80-pixel strip, left of the right 80-pixel column. inRight covers
		// that column above the strip, so the bottom-right corner square belongs to neither test,
		// apart from its edges.
		if ((x >= 0) && (x <= intScreenX - 80) && (y >= intScreenY - 80)
				&& (y <= intScreenY)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否滑到最右边
	 * @param x
	 * @param y
	 */
	public static boolean inRight(float x, float y){
		if ((x >= intScreenX - 80) && (x <= intScreenX) && (y >= 0)
				&& (y <= intScreenY - 80)) {
			return true;
		}
		return false;
	}
}
