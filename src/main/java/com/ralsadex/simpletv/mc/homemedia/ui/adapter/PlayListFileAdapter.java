/*
 * Shows a list of Music tracks and highlights the row at mPosition as the one playing, unless
 * identifyFlag is set. setListItems replaces the context, the list and the highlighted position
 * together. getView restores each row's default colour, icon and play marker before applying the
 * highlight, so a recycled row drops an earlier highlight.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;

import java.util.List;

public class PlayListFileAdapter extends BaseAdapter {
	private LayoutInflater m_Inflater = null;
	private Context mContext = null;
	private List<Music> m_dirList = null;
	/**
	 * Starts at 0, so row 0 is highlighted while identifyFlag is false and no setListItems call
	 * has set another position.
	 */
	private int mPosition;
	private boolean identifyFlag = false;

	/**
	 * mContext is set here and replaced by each setListItems call; getView needs it.
	 */
	public PlayListFileAdapter(Context context, List<Music> medialist) {
		mContext = context;
		m_dirList = medialist;
		m_Inflater = LayoutInflater.from(context);
	}
	
	public void setListItems(Context context,List<Music> inputDataList,int musicposition,boolean flag){
		mContext = context;
		m_dirList = inputDataList;
		mPosition = musicposition;
		identifyFlag = flag;
	}

	/**
	 * Leaves identifyFlag as it was, so a true value set by the four-argument form keeps the
	 * highlight off.
	 */
	public void setListItems(Context context,List<Music> inputDataList,int musicposition){
		mContext = context;
		m_dirList = inputDataList;
		mPosition = musicposition;
	}
	
	@Override
	public Object getItem(int positon) {
		if(m_dirList.get(positon) != null){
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
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			holder = new ViewHolder();
			mView = m_Inflater.inflate(R.layout.hmm_audio_item, null);
			if (mView != null) {

				holder.m_dirName = (TextView) mView
						.findViewById(R.id.media_name);
				holder.m_dirImage = (ImageView) mView
						.findViewById(R.id.media_image);
				holder.m_dirPlay = (ImageView) mView
						.findViewById(R.id.media_playimage);
				mView.setTag(holder);
			}
		}

		mView.setBackgroundColor(parent.getResources().getColor(R.color.backgroud));
		if (position % 2 == 0 && position != 1) {
			mView.setBackgroundColor(parent.getResources().getColor(R.color.list_item_single));
		}
		
		// The default look is applied on every bind: black text, a hidden play marker and the
		// normal music icon.
		holder.m_dirName.setTextColor(Color.BLACK);
		holder.m_dirPlay.setVisibility(View.INVISIBLE);
		holder.m_dirImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.muisc_normal));
		// 高亮当前播放的曲目
		if (mPosition == position && !identifyFlag) {
			// For example, with mPosition 3 and identifyFlag false, only position 3 gets the
			// 0xff996633 text colour, the music_white_on icon and a visible play marker, with its
			// name width capped at 270 pixels.
			holder.m_dirName.setTextColor(0xff996633);
			holder.m_dirName.setMaxWidth(270);
			holder.m_dirImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.music_white_on));
			holder.m_dirPlay.setVisibility(View.VISIBLE);

		}
		holder.m_dirName.setText(m_dirList.get(position).getName());
		
		return mView;

	}

	private class ViewHolder {
		public TextView m_dirName;
		public ImageView m_dirImage;
		public ImageView m_dirPlay;

	}
}
