/*
 * Shows playlist names using a layout resource chosen by the caller. When that layout is
 * hmm_del_tv_music_playlist_item, each row also gets a checkbox, and its ticks are kept by
 * position in the public state map. layoutId comes from the three-argument constructor or from
 * setListItems; the two-argument constructor leaves it at 0 until setListItems supplies one.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.R;

import java.util.HashMap;
import java.util.List;

public class TvMusicPlayListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	private List<String> playlistName;
	private int layoutId;
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>(); // 记录被勾选的条目位置

	public TvMusicPlayListAdapter(Context context, List<String> inputDataList,
			int id) {
		this.layoutId = id;
		mLayoutInflater = LayoutInflater.from(context);
		playlistName = inputDataList;
	}

	public TvMusicPlayListAdapter(Context context, List<String> inputDataList) {
		mLayoutInflater = LayoutInflater.from(context);
		playlistName = inputDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem likewise returns null for it.
		return playlistName != null ? playlistName.size() : 0;
	}

	public void setListItems(List<String> inputDataList, int id) {
		this.layoutId = id;
		playlistName = inputDataList;
	}

	@Override
	public Object getItem(int position) {
		return (playlistName != null && playlistName.get(position) != null) ? playlistName
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		final int mPosition = position;
		View mView = null;
		// A recycled view reuses its tagged ViewHolder. The holder is set as the tag again at the
		// end, which also covers newly inflated rows.
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			mView = mLayoutInflater.inflate(layoutId, null);
			if (mView != null) {
				holder.m_listName = (TextView) mView
						.findViewById(R.id.playlist_name);

			}

		}
		if (playlistName != null && holder != null) {
			holder.m_listName.setText(playlistName.get(position));
		}
		if (layoutId == R.layout.hmm_del_tv_music_playlist_item) {
			holder.checkBox = (CheckBox) mView
					.findViewById(R.id.playlist_image);
			// The listener is replaced before setChecked, so a recycled checkbox does not write
			// the restored value to the position it showed before. A position with no state entry
			// shows unticked.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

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
			holder.checkBox.setChecked(Boolean.TRUE.equals(state.get(mPosition)));
		}

		mView.setBackgroundColor(parent.getResources().getColor(R.color.backgroud));
		// Even positions such as 0 and 2 get list_item_single, and odd ones get the plain
		// background.
		if (position % 2 == 0 && position != 1) {
			mView.setBackgroundColor(parent.getResources().getColor(R.color.list_item_single));
		}

		mView.setTag(holder);
		return mView;
	}

	public final class ViewHolder {
		public TextView m_listName = null;
		public ImageView m_listImage = null;
		public CheckBox checkBox = null;
	}
}
