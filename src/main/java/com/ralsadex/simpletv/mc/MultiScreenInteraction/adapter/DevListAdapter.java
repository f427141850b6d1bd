/*
 * Feeds a list view with msi_device entries, showing for each row the TV name that MSIApplication
 * maps from the device's name. The list may be null or replaced later through setNewDevList; every
 * accessor guards against null and out-of-range positions. A checked index is kept for callers,
 * and rows reuse inflated views through a ViewHolder stored in the view tag.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;

import java.util.List;

public class DevListAdapter extends BaseAdapter {

    private List<msi_device> mDevList;
    private Context mContext;

    public DevListAdapter(Context context,List<msi_device> devList) {
        mContext = context;
        mDevList = devList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving a count of 0.
        return mDevList == null ? 0 : mDevList.size();
    }

    public void setNewDevList(List<msi_device> list){
        this.mDevList = list;
    }

    /**
     * Stored only for callers; getView does not read it.
     */
    private int checkedIndex = 0;

    public void setCheckIndex(int index) {
        this.checkedIndex = index;
    }

    public int getCheckIndex() {
        return this.checkedIndex;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        return mDevList!=null&&mDevList.size()>position?mDevList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public class ViewHolder{
        public TextView tv;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the TextView once per row view; recycled views get the holder back
        // from their tag.
        if (convertView==null) {
            holder = new ViewHolder();
            LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = factory.inflate(R.layout.msi_dev_list_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.dev_list_item_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // If the position is outside the list, a recycled view keeps whatever text it showed
        // before.
        if (mDevList!=null && mDevList.size()>position) {
            String tvDeviceName = mDevList.get(position).getDevName();
            String tvName = MSIApplication.getInstance().getTvNameByDeviceName(tvDeviceName);
            holder.tv.setText(tvName);
        }
        return convertView;
    }
}
