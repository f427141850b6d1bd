/*
 * Reuses the music playlist screen, but fills the list from the entries passed in the "play_list"
 * parcelable extra. Tapping an item stops the current player, records the position in
 * MSIApplication, opens MusicPlayerActivity and closes this list.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Music;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.MusicPlayListActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.MusicPlayerActivity;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放列表
 *
 */
public class PushedMusicListActivity extends MusicPlayListActivity 
{	
	
	private final String TAG ="PushedMusicListActivity";
	
	private ArrayList <PushedMediaEntry> pushedList =null;
		
	@Override
	protected void getFileList() 
	{
		showWaitBar();
		// get pushed list
		pushedList = this.getIntent().getParcelableArrayListExtra("play_list");
		
		List<Music> musicList1 = new ArrayList<Music>();
		
		if (pushedList !=null){
		for (PushedMediaEntry e : pushedList){
			Music musicEntry = new Music();
			musicEntry.setPath(e.getMediaURL());
			musicEntry.setName(e.getMediaName());
			musicList1.add(musicEntry);	
		}
		}
		
		mCurFileList = musicList1;
		for (int i = 0; i < mCurFileList.size(); i++) {
			Log.d(TAG, "music name is " + i + "---->"
					+ mCurFileList.get(i).getName());
		}

		mMainHandler.sendEmptyMessage(1028);
	}

	@Override
	protected void InitData() 
	{
		// The superclass sets up play_list_file first; the listener set afterwards replaces any
		// listener the superclass attached.
		super.InitData();
		play_list_file.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
					{
						IMediaPlayerControl ml = MSIApplication.getInstance().getMediaPlayerEngine().getMediaPlayerControl();
						// The engine may have no player control yet; in that case there is nothing
						// to stop.
						if (ml != null){
							ml.stop();
						}
						Intent intent = new Intent(PushedMusicListActivity.this,MusicPlayerActivity.class);
						// The index is sent both as an extra and stored in MSIApplication, and
						// finish() removes this list from the back stack.
						intent.putExtra("where", 0);
						intent.putExtra("current_media_index",position);
						MSIApplication.getInstance().setPlayingPostion(position);
						startActivity(intent);
						finish();
					}
		});
	}
}
