/*
 * Binds a list of Folder entries to rows that show a name and a device-type icon. getCount,
 * getItem and getView read whichever list was last given to the constructor or setListItems.
 * getView chooses the row layout from the entry count, so a change in count changes the layout of
 * every row. It also stores the row built for position 0 in the static firstView.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
	private static final String TAG = "SimpleTV - HomeMedia - DeviceAdapter";
	private LayoutInflater m_Inflater = null;
	private ArrayList<Folder> m_devList = null;

	public DeviceAdapter(Context context, ArrayList<Folder> medialist) {
		m_devList = medialist;
		m_Inflater = LayoutInflater.from(context);
	}

	public void setListItems(ArrayList<Folder> inputDataList) {
		m_devList = inputDataList;
	}

	@Override
	public Object getItem(int position) {
		if(m_devList.get(position)!=null){
			return m_devList.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public int getCount() {
		return m_devList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item layout depends on how many devices are listed
		View mView = null;
// Every call inflates a fresh view and never reads convertView. The layout follows getCount: one
// entry uses hmm_device_list_item_1, two use hmm_device_list_item_2, and three or more use
// hmm_device_list_item.
if(getCount() == 1){
			mView = m_Inflater.inflate(R.layout.hmm_device_list_item_1, null);
			Log.d("lgb","1111111111");
			}else if(getCount() == 2){
				mView = m_Inflater.inflate(R.layout.hmm_device_list_item_2, null);
			}
		else if(getCount()>= 3){
		mView = m_Inflater.inflate(R.layout.hmm_device_list_item, null);
			}
		ViewHolder holder = new ViewHolder();
		holder.m_devName = (AlwaysMarqueeTextView)mView.findViewById(R.id.dev_name);
		holder.m_devImage = (ImageView)mView.findViewById(R.id.dev_image);
		mView.setTag(holder);
		// An error while setting up the name is printed, and the row is still returned with the
		// icon logic below applied.
		try {
		holder.m_devName.setText(m_devList.get(position).getName());	
				holder.m_devName.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());
				holder.m_devName.setFocusable(true);
				holder.m_devName.setFocusableInTouchMode(true);
				// The single-line transformation with MARQUEE ellipsizing lets a long device name
				// scroll instead of wrapping, and the focusable flags let the view take focus.
				holder.m_devName.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Type 0 gets the sd icon, 1 the USB icon and 2 the shared-device icon, each with a
		// matching string tag on the image; any other type keeps the layout's default image and no
		// tag.
		if (m_devList.get(position).getDevType() == 0) {
			holder.m_devImage.setTag("sd");
			holder.m_devImage.setImageResource(R.drawable.sd);
		} else if (m_devList.get(position).getDevType() == 1) {
			holder.m_devImage.setTag("usb");
			holder.m_devImage
					.setImageResource(R.drawable.usb_device);
		} else if(m_devList.get(position).getDevType() == 2){
			holder.m_devImage.setTag("sharedDevice");
			holder.m_devImage
					.setImageResource(R.drawable.equipment);
		}
		if (position == 0 && mView != null) {
			firstView = mView;
			if (firstView == null) {
				Log.e(TAG, "first is null......\t");
			}
		}
		return mView;
	}
	/**
	 * Written by getView; holds a view, and through it a context, until the next row 0 is built
	 * or DeviceDirectoryListActivity is destroyed.
	 */
	public static View firstView;
	private class ViewHolder {
		public TextView m_devName;
		public ImageView m_devImage;
	}
}
