/*
 * Binds Folder entries to directory rows with a name, an icon and alternating backgrounds, reusing
 * recycled rows through a ViewHolder kept as the view's tag. The icon depends on whether the
 * application's home media list reports each folder's path as shared. updateView lets a caller
 * change just the icon of a row that already exists.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;

import java.util.ArrayList;

public class DirectoryAdapter extends BaseAdapter {
	private static final String TAG = "SimpleTV - HomeMedia - DirectoryAdapter";
	private LayoutInflater m_Inflater = null;
	private ArrayList<Folder> m_dirList = null;

	public DirectoryAdapter(Context context, ArrayList<Folder> medialist) {
		m_dirList = medialist;
		m_Inflater = LayoutInflater.from(context);
	}

	public void setListItems(ArrayList<Folder> inputDataList) {
		m_dirList = inputDataList;
	}

	@Override
	public Object getItem(int positon) {
		if(m_dirList.get(positon) != null)	{
			return m_dirList.get(positon);
		}
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getCount() {
		return m_dirList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e(TAG, "getview");
		View mView;
		ViewHolder holder;
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			mView = m_Inflater.inflate(R.layout.hmm_directory_list_item, null);
			holder = new ViewHolder();
			holder.m_dirName = (TextView) mView.findViewById(R.id.dir_name);
			holder.m_dirImage = (ImageView) mView.findViewById(R.id.dir_image);
			mView.setTag(holder);
		}
  
		/**
		 * 交替设置列表项背景色
		 **/
    mView.setBackgroundColor(parent.getResources().getColor(R.color.backgroud));
	// Even positions (0, 2, 4 ...) get list_item_single, and odd ones keep the background colour
	// set just above. The reset is needed because a recycled view may still carry the other
	// colour.
	if(position % 2 == 0 && position != 1)
	{
		mView.setBackgroundColor(parent.getResources().getColor(R.color.list_item_single));
	}
	
		holder.m_dirName.setText(m_dirList.get(position).getName());
		// If the sharing check throws, the message is logged and the icon is left as the view
		// already had it.
		try {
			if(MSIApplication.getInstance().getHomemedialist().isSharedDirectory(m_dirList.get(position).getPath())){
				holder.m_dirImage.setImageResource(R.drawable.folder_normal_share);
			}else{
				holder.m_dirImage.setImageResource(R.drawable.folder);
			}
		} catch (Exception e1) {
			Log.d(TAG, "Exception is" + e1.getMessage());
		}
		// This runs after the sharing icon is chosen, so a folder depth of -1 always ends with the
		// other_normal icon.
		if(m_dirList.get(position).getFileDeep() == -1 ){
			Log.d("lgb", "folder deep is -1");
			holder.m_dirImage.setImageResource(R.drawable.other_normal);
		}
		return mView;
	}

	public View updateView(int position, View convertView, ViewGroup parent, boolean isShare){
		View mView;
		ViewHolder holder;
		mView = convertView;
		// convertView must be a row built by getView, since its tag is read as this adapter's
		// ViewHolder; only the icon changes.
		holder = (ViewHolder) mView.getTag();
		if(isShare){
			holder.m_dirImage
			.setImageResource(R.drawable.folder_normal_share);
		}else{
			holder.m_dirImage
			.setImageResource(R.drawable.folder);
		}
		return mView;
	}
	
	private class ViewHolder {
		public TextView m_dirName;
		public ImageView m_dirImage;

	}
}
