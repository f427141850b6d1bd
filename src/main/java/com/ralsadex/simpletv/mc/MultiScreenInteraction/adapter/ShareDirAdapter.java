package com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.ShareFile;
import com.ralsadex.simpletv.mc.R;

import java.util.List;

/**
 * One row per folder for SelectShareDirDialog: the folder's name and a check box that shows
 * whether it is (to be) shared. The row, not the box, takes the tap; the dialog flips isShared.
 */
public class ShareDirAdapter extends BaseAdapter {
	private List<ShareFile> mShareFileList;
	private LayoutInflater mInflater;

	public ShareDirAdapter(Context context, List<ShareFile> shareFileList) {
		mShareFileList = shareFileList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mShareFileList == null ? 0 : mShareFileList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShareFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both the name and the check box are set on every call; a reused
		// row never keeps another folder's state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msi_select_share_dir_item, parent, false);
		}
		ShareFile file = mShareFileList.get(position);
		((TextView) convertView.findViewById(R.id.sel_share_item_name)).setText(file.getName());
		((CheckBox) convertView.findViewById(R.id.sel_share_item_checkbox)).setChecked(file.isShared);
		return convertView;
	}
}
