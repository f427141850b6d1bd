/*
 * Turns device-added broadcasts into a debounced refresh. Each broadcast reschedules a message on
 * a private background thread, which refreshes the application's DLNA device list and then sends
 * MSGTYPE_REFRESH_DEVLIST to the UI handler that was passed in.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

public class DeviceAddBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance notifies the handler from the most recently constructed receiver.
     */
    private static Handler mHandler = null;

    private Handler refreshHandler;

    public DeviceAddBroadcastReceiver() {

    }

    /**
     * 注册的时候需要把login或者main页面的handler穿进来
     * 
     * @param handler
     */
    public DeviceAddBroadcastReceiver(Handler handler) {
        mHandler = handler;
        // Each handler-taking constructor starts its own looper thread. onReceive depends on this
        // constructor, because refreshHandler is set only here.
        HandlerThread thread = new HandlerThread("refreshList");
        thread.start();

        refreshHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MSIApplication.getInstance().reflashDlanDeviesList();
                mHandler.sendEmptyMessage(AppUtil.MSGTYPE_REFRESH_DEVLIST);
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      
            if (intent.getAction().equals("com.ralsadex.device.changed.added")) {
                Log.d("DeviceAddBroadcastReceiver","add onReceive " + intent.getStringExtra("dev"));
                // coalesce bursts of additions into a single delayed refresh
                refreshHandler.removeMessages(0);
                // For example, three additions 50 ms apart produce a single refresh 200 ms after
                // the last one.
                refreshHandler.sendEmptyMessageDelayed(0, 200);
            }
      
    }
}
