/*
 * Hold-to-talk voice control screen: pressing the record button starts a RecordTask recording,
 * releasing it stops it, and volume levels that the task posts to mHandler set the level of the
 * volume image. Recognition results arrive as UDP messages at receiver, which opens a list dialog
 * to pick among several results, opens a shut-down confirmation, or closes the open dialog. The
 * chosen index, -1 for back, or the shut-down answer goes back to the same RecordTask.
 * setUDPReceiver registers receiver on a socket. The task is built in onCreate, refreshed on each
 * onStart and released in onDestroy.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SearchTVDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RecordTask;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.RemoteCommon;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.TV_Mob_util;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UDPReceiver;
import com.ralsadex.simpletv.mc.R;

import org.json.JSONArray;
import org.json.JSONException;

public class VoiceControlFragment extends Fragment implements View.OnTouchListener {
	private View mView;
	/**
	 * The most recently shown dialog, either the result list or the shut-down prompt; closeDialog
	 * dismisses only this one, so showing a new dialog drops the reference to any earlier one.
	 */
	private Dialog dialog;
	private static final String TAG = "VoiceControlFragment";
	private ImageView mVolumeImg;
	private ImageView mRecordBtn;

	private RecordTask mTask;
	
	// 语音识别发来的各种消息的类型
	static final String TYPE_MULTI_COMMAND = "VOICE_RECOGNIZE_MULTI_RESULT"; // 多条结果
	static final String TYPE_RECOGNIZE_ERROR = "VOICE_RECOGNIZE_ERROR:"; // 识别出错的消息，错误代码在后面
	static final String TYPE_CLOSE_DIALOG = "VOICE_RECOGNIZE_CLOSE_DIALOG"; // 关闭对话框的消息
	static final String TYPE_SIGLE_COMMAND = "VOICE_RECOGNIZE_SINGLE_COMMAND"; // 单条识别结果
	static final String VOICE_INPUT_SHOW_SHUT_DOWN_DLG = "voice_input_show_shut_down_dlg";

	/**
	 * Bound to the looper of the thread that constructs the fragment; message code 0 carries a
	 * volume level in arg1 that becomes the drawable level of mVolumeImg, and other codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				mVolumeImg.setImageLevel(msg.arg1);
				break;
			}
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The task gets mHandler so it can post volume updates; it is created before onCreateView,
		// and onTouch relies on it being non-null.
		mTask = new RecordTask(mHandler);
	}

	@Override
	public void onStart() {
		super.onStart();
		mTask.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The sequence counter is restarted when the view is built, and again at each press in
		// onTouch.
		TV_Mob_util.reset_seq();
		mView = inflater.inflate(R.layout.msi_control_main_left, container,
				false);
		mVolumeImg = (ImageView) mView.findViewById(R.id.pronunciation_default);
		mRecordBtn = (ImageView) mView.findViewById(R.id.record_btn);
		mRecordBtn.setOnTouchListener(this);

		return mView;
	}
	
    @Override  
    public boolean onTouch(View v, MotionEvent event) {        
       if (event.getAction() == MotionEvent.ACTION_DOWN) {  
    	   TV_Mob_util.reset_seq();
    	   
           // Stops a scrolling or paging parent from taking over the gesture while the button is
           // held, so the release still reaches this listener and stopRecord runs.
           mRecordBtn.getParent().requestDisallowInterceptTouchEvent(true);
			// When the task is not ready, a device search dialog is shown and nothing is recorded;
			// the later release still calls stopRecord.
			if (!mTask.getReady()) {
				SearchTVDialog searchDialog = new SearchTVDialog(getActivity());
				searchDialog.show();
			} else {
				mTask.startRecord();
				RemoteCommon.getInstance(getActivity()).vibrate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// ACTION_CANCEL is handled like a release, so recording also stops when the gesture is
			// aborted.
			mRecordBtn.getParent().requestDisallowInterceptTouchEvent(false);
			mTask.stopRecord();
		}

		// 描述事件是否从onTouch事件中继续传递
		return false;
	}

	@Override
	public void onDestroy() {
		if (mTask != null) {
			// The null check guards against onCreate not having created the task.
			mTask.release();
		}

		super.onDestroy();
	}

	private void showMultilResultDlg(String jsonResult) {
		// A null or empty payload shows nothing.
		if (null == jsonResult || "".equals(jsonResult)) {
			return;
		}

		Log.e(TAG, "jsonResult = " + jsonResult);
		JSONArray ja;
		String[] items;
		// Expects a JSON array of strings, e.g. ["a","b"] gives two items; a parse failure logs
		// and returns without showing a dialog.
		try {
			ja = new JSONArray(jsonResult);
			items = new String[ja.length()];
			for (int i = 0; i < ja.length(); i++) {
				Log.d("json", ja.getString(i));
				items[i] = ja.getString(i);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		final String[] itemsCopy = items;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("语音导航");
		// Item 0 starts checked; a tap passes the tapped index, not the item text, to selectResult
		// and closes the list.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.e(TAG, itemsCopy[which]);
						if (null != dialog) {
							mTask.selectResult(which);
							dialog.dismiss();
						}
					}
				});
		
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
            	Log.e(TAG, "onKey(DialogInterface dialog, int keyCode,KeyEvent event)");
            	// Back reports index -1 to the task; because the listener returns true for every
            	// key, the dialog's own key handling, including its default back cancel, never
            	// runs.
            	if (keyCode == KeyEvent.KEYCODE_BACK) { 
            		mTask.selectResult(-1);
                    Log.e(TAG, "selected id, back.............");
                    dialog.dismiss();
            	}
            	
                return true;
            }
        };
        
		dialog = builder.create();
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
	}

	/**
	 * 描述：提示是否关机的对话框
	 */
	private void showShutDownDlg() {
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes answers 0, while no and the back key both answer 1.
				mTask.shutDownOrNot(0);
				Log.e(TAG, "yes...............");
			}
		};

		DialogInterface.OnClickListener n = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTask.shutDownOrNot(1);
				Log.e(TAG, "no......................");
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setMessage("您确定要关机吗？").setPositiveButton("是", l)
				.setNegativeButton("否", n);

		// 按返回键表示选择“否”。
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
            	if (keyCode == KeyEvent.KEYCODE_BACK) { 
                    mTask.shutDownOrNot(1);
                    Log.e(TAG, "shut down, back.............");
                    dialog.dismiss();
            	}
            	
                return true;
            }
        };
		
		dialog = builder.create();
		dialog.setOnKeyListener(onKeyListener);
		dialog.show();
	}
	
	public void setUDPReceiver(UDPReceiver udpSocket) {
		// Registers receiver on the given socket; without this call, no UDP message from that
		// socket reaches the dialog logic here.
		udpSocket.addOnReceive(receiver);
	}
	
	UDPReceiver.IOnUDPReceive receiver = new UDPReceiver.IOnUDPReceive() {
		@Override
		public void onReceive(String result) {
        	// resolveJSON yields [type, value] or null; null and any type not matched below, such
        	// as the error or single-command types, are ignored.
        	String[] res = UDPReceiver.resolveJSON(result);
        	if(null != res) {
        		String type = res[0];
        		String value = res[1];
        		if (TYPE_MULTI_COMMAND.equals(type)) {
        			showMultilResultDlg(value);					
        		} else if (TYPE_CLOSE_DIALOG.equals(type)) {
        			closeDialog();
        		} else if (VOICE_INPUT_SHOW_SHUT_DOWN_DLG.equals(type)) {
        			showShutDownDlg();
        		} 				
        	}
		}
	};
	
	private void closeDialog() {
		// Null before any dialog has been shown.
		if (null != dialog) {
			dialog.dismiss();
		}
	}
}
