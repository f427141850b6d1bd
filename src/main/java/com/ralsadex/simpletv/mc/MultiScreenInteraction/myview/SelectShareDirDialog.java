/*
 * Lets the user pick which directories under the SD card path are shared through the HomeMediaList
 * held by the application. On create it loads the candidate directories, optionally narrows them
 * to the paths given through setShowList, and binds them to a ShareDirAdapter. Taps flip each
 * entry's shared and changed flags. OK opens a confirmation dialog, and its confirm button starts
 * a background thread that shares or removes each entry whose changed flag is set. The list and
 * the HomeMediaList are used both by the UI thread and by that worker thread.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.myview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter.ShareDirAdapter;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.AppUtil;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.ShareFile;
import com.ralsadex.simpletv.mc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectShareDirDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final String TAG = "SelectShareDirDialog";
	private Context mContext;
	private ListView mListView;
	private Button mButtonOK;
	private Button mButtonCancel;
	private ShareDirAdapter mAdapter = null;
	private HomeMediaList mHomeMediaList;
	private List<ShareFile> mShareFileList;
	/**
	 * Paths to keep in the list; null or empty means every directory found is shown.
	 */
	private List<String> showList = null;

	public SelectShareDirDialog(Context context) {
		super(context, R.style.Mytipdialog);
		mContext = context;
	}

	public SelectShareDirDialog(Context context, int theme) {
		super(context, R.style.Mytipdialog);
		mContext = context;
	}

	protected SelectShareDirDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_select_share_dir);
		init_view();
		init_data();
	}

	private void init_view() {
		mListView = (ListView) findViewById(R.id.sel_share_listview);
		mButtonOK = (Button) findViewById(R.id.sel_share_button_ok);
		mButtonCancel = (Button) findViewById(R.id.sel_share_button_cancel);
	}

	private void init_data() {
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		mShareFileList = AppUtil.getShareDiretories(
				AppUtil.getSdcardPath(), mHomeMediaList);
		updateShowList();
		mListView.setOnItemClickListener(this);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectShareDirDialog.this.dismiss();
			}
		});
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty list there is nothing to confirm, so a two-second tip is shown
				// instead. The tip is shown only for an Activity context, because MyTipDialog's
				// constructor casts its context to Activity.
				if(mShareFileList!=null && mShareFileList.size()>0){
					ShowSetShareConfirmDialog(mContext);
				} else {
					if(mContext instanceof Activity ){
						MyTipDialog.CreateDialog((Activity) mContext, mContext.getResources().getString(R.string.null_share_dir),2000).show();
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		if(mShareFileList!=null && mShareFileList.size() > position){
			// Both flags flip together, so a second tap restores both; an entry's isChanged
			// differs from its starting value only after an odd number of taps.
			mShareFileList.get(position).isShared = !mShareFileList.get(position).isShared;
			mShareFileList.get(position).isChanged = !mShareFileList.get(position).isChanged;
			mAdapter.notifyDataSetChanged();
		}
	}
	public void ShowSetShareConfirmDialog(Context context) {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, because the AlertDialog
		// installs its own content when shown. The buttons and texts are looked up only after the
		// custom layout is in place.
		myMsgDialog.show();
		myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);
		final Button btn_confirm = (Button) myMsgDialog.findViewById(R.id.btn_confirm);
		btn_confirm.setText(context.getString(R.string.confirm));
		final Button btn_cancle = (Button) myMsgDialog.findViewById(R.id.btn_cancle);
		btn_cancle.setText(context.getString(R.string.cancle));
		TextView txt_content = (TextView) myMsgDialog.findViewById(R.id.txt_content);
		TextView txt_title = (TextView) myMsgDialog.findViewById(R.id.txt_title);
		txt_title.setText(context.getString(R.string.set_share_folder));
		txt_content.setText(context.getString(R.string.set_share_folder_msg));
		// Focus starts on cancel rather than confirm.
		btn_cancle.requestFocus();
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The directory changes run on a separate thread, and both dialogs close right
				// away without waiting for that thread to finish.
				new ProcessSharedListThread().start();
				Toast.makeText(getContext(), R.string.shared_dir, Toast.LENGTH_SHORT).show();
				myMsgDialog.dismiss();
				SelectShareDirDialog.this.dismiss();
			}
		});
	}
	
	/**
     * 处理共享文件夹
     * 
     */
	public class ProcessSharedListThread extends Thread {

		public void run() {
			// Returns without doing anything if either list was not loaded.
			if(mShareFileList == null || mHomeMediaList == null){
				return;
			}
            for(ShareFile sf : mShareFileList){
                // Entries whose changed flag is unset are skipped; changed ones are shared or
                // deleted according to their current shared flag.
                if(sf.isChanged){
                   	if (sf.isShared) {
                   		mHomeMediaList.shareDirectory(sf.getPath());
					} else {
						mHomeMediaList.deleteDirectory(sf.getPath());
					}
                }
                
            }
		}
	}
	
	/**
	 * Takes effect only if called before the dialog is first created, since updateShowList applies
	 * the filter once, from onCreate.
	 */
	public void setShowList(List<String> list){
		showList = list;
	}
	
	private void updateShowList(){
		if(showList!=null&& showList.size()>0){
			List<ShareFile> show = new ArrayList<ShareFile>();
			// Kept entries follow the order of mShareFileList, not of showList. The break keeps
			// each directory once even when showList repeats a path, and paths are compared as
			// File objects rather than as raw strings.
			for(ShareFile file:mShareFileList){
				for(String path : showList){
					if(new File(file.getPath()).equals(new File(path))){
						show.add(file);
						break;
					}
				}
			}
			mShareFileList = show;
		}
		mAdapter = new ShareDirAdapter(mContext, mShareFileList);
		mListView.setAdapter(mAdapter);
	}
}
