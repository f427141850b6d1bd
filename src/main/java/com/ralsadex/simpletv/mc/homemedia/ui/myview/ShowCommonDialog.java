/*
 * Shows two yes/no dialogs over a shared message layout, one to stop sharing a folder and one to
 * share it. Confirming starts RemoteServiceThread, which asks the remote media service to add or
 * remove the folder's path. It then dismisses the dialog and sends the caller's Handler a message
 * with what 1036, the list position in arg1, the clicked view in obj, and arg2 set to 1 for cancel
 * or 0 for share.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;

import java.util.ArrayList;

/*
 * 公用对话框
 */
public class ShowCommonDialog {
	private static final String TAG = "SimpleTV-HomeMediaMobile-ShowSettingShareFileCommonDialog";
	/**
	 * Read once when this object is created; every thread it starts uses this value, and a null
	 * service makes them only log.
	 */
	private msi_media remoteService = MSIApplication.getInstance().getRemoteService();
	/**
	 * 取消共享文件夹对话框
	 */
	public void ShowCancelFolderShareDialog(Context context, final int position, 
			final ArrayList<Folder> mcurDirList, final Handler handler, final View view) {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(context).create();
		 // show comes first so the AlertDialog has built its window; setContentView on that window
		 // then replaces its default content with the custom layout that findViewById searches.
		 myMsgDialog.show();   
		 myMsgDialog.getWindow().setGravity(Gravity.CENTER); 
	     myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);   
	     
	     final Handler mHandler = handler;
	     final View mView = view;
	     final Button btn_confirm = (Button)myMsgDialog.findViewById(R.id.btn_confirm);
	     Button btn_cancle = (Button)myMsgDialog.findViewById(R.id.btn_cancle);
	     TextView txt_content = (TextView)myMsgDialog.findViewById(R.id.txt_content);
	     txt_content.setText(context.getString(R.string.cancel_share_folder_msg));
	     // Focus starts on the cancel button, so an immediate select key press only closes the
	     // dialog.
	     btn_cancle.requestFocus();
	     btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
	     final int mPosition = position;
	     btn_confirm.setOnClickListener(new View.OnClickListener() {
	    	 
			@Override
			public void onClick(View v) {
				// position is read at click time, so mcurDirList must still hold that index when
				// the user confirms.
				new RemoteServiceThread(mcurDirList.get(position).getPath(), 
						mcurDirList.get(position).getName(), false).start();
				myMsgDialog.dismiss();
				
				// Sent right after the thread starts, without waiting for the remote call; arg2 1
				// marks a cancelled share.
				Message msg = new Message();	 // 通知UI更新
				msg.arg1 = mPosition;
				msg.arg2 = 1;
				msg.obj = mView;
				msg.what = 1036;
				mHandler.sendMessage(msg);
			}
		});	     
	}
	
	/**
	 * 共享文件夹对话框
	 */
	public void ShowSetShareConfirmDialog(Context context, final int position, 
			final ArrayList<Folder> mcurDirList, final Handler handler, final View view) {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(context).create();
		myMsgDialog.show();   
		myMsgDialog.getWindow().setGravity(Gravity.CENTER); 
		myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);   
		
		 final Handler mHandler = handler;  
		 final View mView = view;
		 final Button btn_confirm = (Button)myMsgDialog.findViewById(R.id.btn_confirm);
	     Button btn_cancle = (Button)myMsgDialog.findViewById(R.id.btn_cancle);
	     TextView txt_content = (TextView)myMsgDialog.findViewById(R.id.txt_content);
	     txt_content.setText(context.getString(R.string.set_share_folder_msg));
	     btn_cancle.requestFocus();
	     btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
	     
	    final int mPosition = position;
	     btn_confirm.setOnClickListener(new View.OnClickListener() {
	    	 
			@Override
			public void onClick(View v) {
				new RemoteServiceThread(mcurDirList.get(position).getPath(), 
						mcurDirList.get(position).getName(), true).start();
				
				myMsgDialog.dismiss();
				// The message is skipped when no Handler was passed.
				if (mHandler != null) {
					Message msg = new Message();	 // 通知UI更新
					msg.arg1 = mPosition;
					msg.arg2 = 0;
					msg.obj = mView;
					msg.what = 1036;
					mHandler.sendMessage(msg);
				}
			}
		});	
	}
	
	/**
	 * 设置共享文件夹和取消共享
	 */
	class RemoteServiceThread extends Thread {
		private String nPath = null;
		private String nName = null;
		private boolean nFlag = false;
		
		public RemoteServiceThread(String path, String name, boolean flag) {
			nPath = path;
			nName = name;
			nFlag = flag;
		}

		@Override
		public void run() {
			// Errors from the remote calls are logged and swallowed, ending the thread.
			try {
				Log.d(TAG, "name=============" + nName);
				Log.d(TAG, "path=============" + nPath);
				if (nFlag) {
					if (remoteService != null) {
						// Adds the path only if the service does not already list it as shared,
						// passing the path for both arguments.
						if (!remoteService.msi_isSharedDirectory(nPath)){
							// 加入到服务器
							remoteService.msi_add_mediadirectory(nPath, nPath);
							Log.d(TAG, "set share folder success");
						}
					} else {
						Log.d(TAG, "remoteService is null and set share folder fail");
					}
				} else {
					if (remoteService != null) {
						Log.d(TAG, "cancel share folder success");
						remoteService.msi_remove_mediadirectory(nPath);	// 从服务器移除
					} else {
						Log.d(TAG, "remoteService is null and set share folder fail");
					}
				}
			} catch (RemoteException e) {
				Log.d(TAG, " set share folder fail");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "Exception");
				e.printStackTrace();
			}
		}
	}
}
