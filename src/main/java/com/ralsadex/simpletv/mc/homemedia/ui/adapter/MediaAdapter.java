/*
 * Shows media items in one of two row styles chosen at construction by layoutType: 8001 gives
 * plain audio or video rows, and 8002 or 8003 give audio rows with a checkbox. Each element is
 * cast to Media or Music to read its name, so the list contents must match the chosen style. For
 * checkable rows, the public state map records which positions are ticked, and each bind rebuilds
 * the checkbox from that map so ticks survive row recycling.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Media;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.HashMap;
import java.util.List;

public class MediaAdapter extends BaseAdapter {

	private LayoutInflater m_Inflater = null;
	private List<Object> m_medialist = null;
	/**
	 * A value of 1 selects the audio row layout in the 8001 style; any other value selects the
	 * video layout.
	 */
	private int m_mediatype;
	private int layoutType; // 表明传入的是哪种类型的布局
	/**
	 * Holds only ticked positions, each mapped to true; unticking removes the key. Keys are
	 * positions, not items.
	 */
	public HashMap<Integer, Boolean> state; // 记录被勾选的条目位置

	private static final String TAG = "MediaAdapter";
	
	public final class ViewHolder {
		public TextView m_medianame = null;
		public ImageView m_mediaimage = null;
		public CheckBox chbox = null;
	}

	public MediaAdapter(Context context, List<Object> medialist, int mediatype,
			int msgType) {
		this.m_medialist = medialist;
		this.m_Inflater = LayoutInflater.from(context);
		m_mediatype = mediatype;
		layoutType = msgType;
		state = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return m_medialist.size();
	}

	@Override
	public Object getItem(int position) {
		if(m_medialist.get(position)!=null){
			return m_medialist.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View mView = null;
		final int mPosition = position;
		switch (layoutType) {
		case 8001: // 媒体列表
			holder = new ViewHolder();
			// A recycled view brings its own tagged ViewHolder, which replaces the one just
			// created.
			if (convertView != null) {
				mView = convertView;
				holder = (ViewHolder) mView.getTag();
			} else {
				if (m_mediatype == 1) {
					mView = m_Inflater.inflate(R.layout.hmm_audio_item, null);
				} else {
					mView = m_Inflater.inflate(R.layout.hmm_video_item, null);
				}
				if (mView != null) {
					holder.m_medianame = (TextView) mView
							.findViewById(R.id.media_name);
				}
				holder.m_mediaimage = (ImageView) mView
						.findViewById(R.id.media_image);
				mView.setTag(holder);
			}

			Media temp = new Media();
            mView.setBackgroundColor(parent.getResources().getColor(R.color.backgroud));			
			
			// Even positions get list_item_single and odd ones the plain background. Both are set
			// on every bind, since a recycled row may hold either colour.
			if(position % 2 == 0 && position != 1)
			{
				mView.setBackgroundColor(parent.getResources().getColor(R.color.list_item_single));
			}
			temp = (Media) m_medialist.get(position);
			holder.m_medianame.setText(temp.getName());
			Log.d(TAG,"FROM_MEDIA_TO_ADAPTER");
			break;
		case 8002: // 可勾选的音乐列表
		case 8003:
			holder = new ViewHolder();
			if (convertView != null) {
				mView = convertView;
				holder = (ViewHolder) mView.getTag();
			} else {
				mView = m_Inflater.inflate(R.layout.hmm_selected_audio_item,
						null);
				if (mView != null) {
					holder.m_medianame = (TextView) mView
							.findViewById(R.id.media_name);
					holder.m_mediaimage = (ImageView) mView
							.findViewById(R.id.media_image);
					mView.setTag(holder);
				}
			}
			holder.chbox = (CheckBox) mView.findViewById(R.id.playlist_image);
			// The listener is replaced before setChecked, so restoring the box on a recycled view
			// writes to this row's position and not to the position the view showed before.
			holder.chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						state.put(mPosition, isChecked);
					} else {
						state.remove(mPosition);
					}
				}
			});
			// A position with no entry in state shows unticked.
			holder.chbox.setChecked(Boolean.TRUE.equals(state.get(mPosition)));

            mView.setBackgroundColor(parent.getResources().getColor(R.color.backgroud));			
			
			if(position % 2 == 0 && position != 1)
			{
				mView.setBackgroundColor(parent.getResources().getColor(R.color.list_item_single));
			}
			Music temp2 = new Music();
			
			// Elements must be Music here; any other type fails the cast.
			temp2 = (Music) m_medialist.get(position);
			holder.m_medianame.setText(temp2.getName());
			Log.d(TAG,"FROM_ADDMUSIC_TO_ADAPTER");
			break;

		default:
			break;
		}
		return mView;

	}
	
	
	

}
