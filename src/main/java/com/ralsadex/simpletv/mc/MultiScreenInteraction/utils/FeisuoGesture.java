/*
 * Detects a circular swipe from a stream of touch points. onDown sets the anchor point, and each
 * onMove measures the direction of the latest segment against a reference direction. The
 * listener's left or right callback fires when that turn falls between 60 and 90 degrees, and onUp
 * reports whether any callback fired during the gesture.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.util.Log;

public class FeisuoGesture {
	
	public interface FeisuoKeyListener {
		public void onFeisuoKeyLeft();
		public void onFeisuoKeyRight();
	};
	
	private FeisuoKeyListener mListener = null;
	// 用于记录遥控器输入端的状态信息
	private boolean isFirstMove = true;
	private boolean isFeisuoOperate = false;
	private float start_x = 0;
	private float start_y = 0;
	private float start_angle = 0;
	private float cur_angle = 0;
	
	public void onDown(float x, float y) {
		Log.i("onDown", "x="+x+", y="+y);
		start_x = x;
		start_y = y;
		start_angle = 0;
		
		isFirstMove = true;
		isFeisuoOperate = false;
	}
	
	public boolean onUp(float x, float y) {
		// just return
		return isFeisuoOperate;
	}
	
	public void onMove(float x, float y) {
		Log.i("onMove", "x="+x+", y="+y);
		
		if (isFirstMove) {
			// The first segment runs from the onDown point, and its direction becomes the
			// reference, so delta is zero on this call.
			start_angle = (float) Math.atan2(y-start_y, x-start_x);
			Log.i("start_degree", "start_degree("+(y-start_y)+","+(x-start_x)+") = "+start_angle);
			cur_angle = start_angle;
			start_x = x;
			start_y = y;
			isFirstMove = false;
		}
		else {
			// 通过获取触摸偏移位置来判断顺逆时针关系，atan2 返回值带正负性
			cur_angle = (float) Math.atan2(y-start_y, x-start_x);
			Log.i("cur_degree", "cur_degree("+(y-start_y)+","+(x-start_x)+") = "+cur_angle);
			
			start_x = x;
			start_y = y;
		}
		
		// 将角度差归一化到 -1.5PI ~ 1.5PI 之内
		float delta = 0;
		// start_angle moves only when a turn fires, so small bends add up. With reference 0, a
		// segment at atan2(10,10)=0.785 does nothing, while one at atan2(10,5)=1.107 exceeds PI/3
		// and fires; exactly PI/2 is excluded.
		if (cur_angle - start_angle > Math.PI*1.5)
			delta = (float)(cur_angle - start_angle - Math.PI*2);
		else if (cur_angle - start_angle < - Math.PI*1.5)
			delta = (float)(cur_angle - start_angle + Math.PI*2);
		else
			delta = cur_angle - start_angle;
		
		if (delta > Math.PI/3
				&& delta < Math.PI/2) {
			// 确定为顺时针方向
			if (mListener != null) {
				mListener.onFeisuoKeyLeft();
				isFeisuoOperate = true;
			}
			// 更新基准角度
			start_angle = cur_angle;
		}
		else if (delta < -Math.PI/3
				&& delta > -Math.PI/2) {
			// 确定为逆时针方向
			if (mListener != null) {
				mListener.onFeisuoKeyRight();
				isFeisuoOperate = true;
			}
			// 更新基准角度
			start_angle = cur_angle;
		}
	}
	
	public void setFeisuoKeyListener(FeisuoKeyListener l) {
		mListener = l;
	}
	
	
}
