/*
 * Process-wide helper that vibrates for touch feedback and forwards typed string messages to the
 * selected TV through the application's remote service. transmit runs the call on a TransTask off
 * the main thread. From onPostExecute on the main thread, it then hands any non-null reply back to
 * the caller's Handler.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SearchTVDialog;

public class RemoteCommon {
	private Vibrator vibrator;
	private Context mContext;
    private static final String TAG = "RemoteCommon";

	private static RemoteCommon instance;
	
	private RemoteCommon() {
		super();
	}
	
	private RemoteCommon(Context context) {
		super();

		mContext = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public static RemoteCommon getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteCommon(context);
		}
		
		// The context is replaced on every call, so the search dialog uses the latest caller,
		// while the vibrator stays bound to the first context.
		instance.mContext = context;
		return instance;
	}
	
	public void vibrate() {
		//震动
		if (MSIApplication.getInstance().isEnableTouchFeedback()) {
			// Vibrates for 100 milliseconds, and only when the application reports touch feedback
			// as enabled.
			vibrator.vibrate(100L);
		}
	}
	
	public void transmit(String type, String data) {
		transmit(type, data, null);
	}
	
	//调用服务的方法
    public void transmit(String type, String data,  Handler handler){
    	String devid = MSIApplication.getInstance().getSelectedTVDeviceId();
    	// With no TV selected, nothing is sent. Every type except voice2 also opens the TV search
    	// dialog, but only if the current context is an Activity.
    	if (devid == null || devid == "") {
    		if (type.equals("voice2") == false) {
    			Log.e("user@mail.example", "type="+type+";data="+data);
				if (mContext instanceof Activity) {
					SearchTVDialog searchDialog = new SearchTVDialog(mContext);
					searchDialog.show();
				}
    		}
    		return;
    	}
    	
    	// A new task is created per call, since an AsyncTask instance can run only once.
    	TransTask task = new TransTask(handler);
    	try {
    		task.execute(devid, type, data);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void handleResult(String result, Handler handler ) {
		if (handler != null) {
			Log.d(TAG, "send back [result = " + result + "]");
			// Delivers the reply as message what 0, with the string in obj.
			handler.obtainMessage(0, result).sendToTarget();
		}
    }

    private class TransTask extends AsyncTask<String, Void, Void> {
        String returnStr = null;
        Handler mHandler = null;
       
        public TransTask(Handler handler) {
        	mHandler = handler;
        }

        @Override
        protected Void doInBackground(String... param) {
            try {
        		Log.d(TAG, "start transmit [ type= " + param[1] + ", data = " + param[2] + "]");
                returnStr = MSIApplication.getInstance().getRemoteService().msi_transmitChannel(param[0], param[1], param[2]);
        		Log.d(TAG, "end transmit [ type= " + param[1] + " resultStr = " + returnStr + "]");
            }
            catch (Exception e){
                // Any failure leaves returnStr null, so the handler receives nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (returnStr != null) {
                handleResult(returnStr, mHandler);
            } 
        }
    }
}
