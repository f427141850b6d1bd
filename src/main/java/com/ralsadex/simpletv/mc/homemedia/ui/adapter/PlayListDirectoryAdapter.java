/*
 * Lists playlist directories by their toString text, reusing rows through a ViewHolder kept as the
 * view's tag, and picks each row's icon from its position alone.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

import java.util.List;

public class PlayListDirectoryAdapter extends BaseAdapter {
	private LayoutInflater m_Inflater = null;
	private List<Object> m_dirList = null;

	public PlayListDirectoryAdapter(Context context, List<Object> medialist) {
		m_dirList = medialist;
		m_Inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the list reference; the rows change once the list rebinds.
	 */
	public void setListItems(List<Object> inputDataList){
		m_dirList = inputDataList;
	}

	@Override
	public Object getItem(int positon) {
		if(m_dirList.get(positon)!=null){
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
		View mView;
		ViewHolder holder;
		// A recycled row keeps its ViewHolder as its tag, so the two view lookups run only for
		// newly inflated rows.
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			holder = new ViewHolder();
			mView = m_Inflater.inflate(R.layout.hmm_device_list_item, null);
			holder.m_devName = (TextView) mView
					.findViewById(R.id.dev_name);
			holder.m_devImage = (ImageView) mView
					.findViewById(R.id.dev_image);
			mView.setTag(holder);
		}
		holder.m_devName.setText(m_dirList.get(position).toString());
		// The icon depends only on position: position 0 gets my_select, position 1 gets
		// ico_collect, and every later row gets file_list, whatever the element is.
		if (position == 0) {
			holder.m_devImage.setImageResource(R.drawable.my_select);
		} else if (position == 1) {
			holder.m_devImage.setImageResource(R.drawable.ico_collect);
		} else {
			holder.m_devImage.setImageResource(R.drawable.file_list);
		}
		return mView;
	}

	private class ViewHolder {
		public TextView m_devName;
		public ImageView m_devImage;
	}

}
