/*
 * Shows the hosting VideoActivity's video list as a horizontal strip that plays the chosen item
 * and closes itself after a spell of inactivity. After inflation it registers with the activity,
 * fills its list from either the activity's local videos or its shared media entries, and starts a
 * 10-second timer that is stored on the activity. Each key press, touch or click sets operateFlag.
 * The timer task clears the flag, or, if it was already clear, posts BACK so that MyHandler closes
 * the view. Cover images are loaded on the application thread pool and come back through OnNotify,
 * which hands them to MyHandler to set on the row's ImageView.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Video;
import com.ralsadex.simpletv.mc.homemedia.threads.GetImageThread;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.VideoActivity;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.TCLLog;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDownView extends LinearLayout implements INotify {
	private String TAG = VideoDownView.class.getName();
	private VideoActivity mContext;
	/**
	 * Set by each user interaction and by initView, and cleared by the timer task, so it is
	 * written from both the main thread and the timer thread.
	 */
	private boolean operateFlag;
	PlayerListAdapter playerListAdapter;
	HorizontalListView HorizontalListView_Play_List;
	boolean leftHasFocus = true;
	boolean rightHasFocus;
	private static final int UPDATE_LIST = 8888;
	private static final int BACK = 8890;
	MyHandler mHandler = new MyHandler();
	DownDownViewListener DownDownViewListener = new DownDownViewListener();
	private LinearLayout GridView_Layout_width;
	int xoff, yoff;
	DataSetObserver observer;
	private List<Video> myPlayListInfoList;

	public VideoDownView(Context context) {
		super(context);
		// The context must be a VideoActivity, or this cast throws ClassCastException; the same
		// holds for the two-argument constructor.
		mContext = (VideoActivity) context;

	}

	public VideoDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (VideoActivity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The adapter must exist before initView runs, because initView calls notifyDataSetChanged
		// on it.
		findAndInitViews();
		operateFlag = true;
		mContext.setVideoDownView(this);
		initView();
	}

	public void initView() {
		setRelatedInfoList();
		playerListAdapter.notifyDataSetChanged();
		operateFlag = true;
		// Each call puts a new Timer on the activity, with its first tick after 10 s and then one
		// every 10 s.
		timeComputer();
	}

	private void setRelatedInfoList() {
		// When this is true, the activity's own list is used by reference. Otherwise each shared
		// entry is copied into a new Video that gets only its name and its URI as path.
		if (AppUtil.getSDAndUsbType()) {
			myPlayListInfoList = mContext.m_videolist;
		} else {
			List<msi_mediainfo> m_sharevideolist = mContext.m_sharevideolist;
			// If the shared list is null, the previous list stays, or null on the first call, for
			// which getCount reports 0.
			if (m_sharevideolist != null) {
				myPlayListInfoList = new ArrayList<Video>();
				for (int i = 0; i < m_sharevideolist.size(); i++) {
					Video video = new Video();
					video.setName(m_sharevideolist.get(i).getName());
					video.setPath(m_sharevideolist.get(i).getURI());
					myPlayListInfoList.add(video);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		operateFlag = true;
		// Every key counts as interaction and is consumed by returning true; only BACK asks the
		// activity to close the view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mContext.setCloseViewStub();
		}
		return true;

	}

	private void timeComputer() {
		mContext.setTimer(new Timer());
		mContext.getTimer().schedule(new MyTaskDown(), 1000 * 10, 1000 * 10);
	}

	private void findAndInitViews() {
		playerListAdapter = new PlayerListAdapter();
		// The list view field is read only when onChanged runs, so registering the observer before
		// the list is looked up still reaches it.
		observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				HorizontalListView_Play_List.invalidate();
			}
		};
		playerListAdapter.registerDataSetObserver(observer);
		HorizontalListView_Play_List = (HorizontalListView) findViewById(R.id.HorizontalListView_Play_List);
		HorizontalListView_Play_List.setAdapter(playerListAdapter);
		HorizontalListView_Play_List
				.setOnItemClickListener(DownDownViewListener);
		HorizontalListView_Play_List.setOnTouchListener(DownDownViewListener);
	}

	public class PlayerListAdapter extends BaseAdapter {
		public PlayerListAdapter() {
			Log.i(TAG, "PlayerListListAdapter()");
		}

		@Override
		public int getCount() {
			return myPlayListInfoList == null ? 0 : myPlayListInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			Log.i(TAG, "getItem()");
			// Returns the position itself rather than the Video, just as getItemId does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			Log.i(TAG, "getItemId()");
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Log.i(TAG, "getView---position" + position);
			final int pos = position;
			PlayerListViewHolder holder;
			// A row is inflated only when no recycled convertView is given, and its views are
			// cached in a PlayerListViewHolder tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.hmm_gridview_play_playlist_item, null);

				holder = new PlayerListViewHolder();

				ImageView iv_item = (ImageView) convertView
						.findViewById(R.id.ImageView_Play_List_Item);
				TextView tv_item = (TextView) convertView
						.findViewById(R.id.TextView_Play_List_Item);
				holder.iv = iv_item;
				holder.tv = tv_item;
				convertView.setTag(holder);
			} else {
				holder = (PlayerListViewHolder) convertView.getTag();
			}
			// A null entry returns the row without updating it, so a recycled row keeps what it
			// showed before.
			if (myPlayListInfoList != null
					&& myPlayListInfoList.get(pos) != null) {
				holder.tv.setText(myPlayListInfoList.get(pos).getName());
				// An in-memory cover is shown first; failing that, a cover URL starts a background
				// load, and otherwise the placeholder is set.
				if (myPlayListInfoList.get(pos).getVideoCover() != null) {
					holder.iv.setImageBitmap(myPlayListInfoList.get(pos)
							.getVideoCover());
				} else {
					if (myPlayListInfoList.get(pos).getVideoImageURL() != null) {
						// The URL is stored as the ImageView's tag before the ImageView goes to
						// GetImageThread with type 1, index 0 and this view as the INotify target.
						holder.iv.setTag(myPlayListInfoList.get(pos)
								.getVideoImageURL());
						int type = 1;
						MSIApplication.getInstance().GetThreadPool()
								.execute(new GetImageThread(type, 0, holder.iv, VideoDownView.this));
					} else {
						holder.iv.setImageResource(R.drawable.video_no_cover);
					}
				}
			}
			return convertView;
		}
	}

	static class PlayerListViewHolder {
		TextView tv;
		ImageView iv;
		Bitmap bmp;
	}

	// Closes the view when no interaction happened since the previous tick.
	class MyTaskDown extends TimerTask {
		/**
		 * Example: initView sets the flag, so the tick at 10 s only clears it and, with no input,
		 * the tick at 20 s posts BACK. Input at 15 s is cleared at 20 s and the view closes at 30
		 * s, so it closes 10 to 20 s after the last interaction.
		 */
		public void run() {
			if (operateFlag) {
				operateFlag = false;
			} else {
				mHandler.sendEmptyMessage(BACK);
			}
		}
	}

	class DownDownViewListener implements AdapterView.OnItemClickListener, OnTouchListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TCLLog.i(TAG, "onClick--arg2=" + arg2);
			operateFlag = true;
			int position = arg2;
			// The position is stored even when the path is null and nothing is played.
			MSIApplication.getInstance().setPlayingPostion(position);
			String mCurrentPath = myPlayListInfoList.get(position).getPath();
			if (mCurrentPath != null) {
				TCLLog.i(TAG, "onTouch--position=" + position
						+ "--mCurrentPath=" + mCurrentPath);
				// BACK is only queued here, so the view closes after this method has called play.
				mHandler.sendEmptyMessage(BACK);
				// A playing player is stopped before the new path is passed to play.
				if (mContext.getMediaPlayer().isPlaying()) {
					mContext.getMediaPlayer().stop();
					mContext.play(mCurrentPath);
				} else {
					mContext.play(mCurrentPath);
				}
			}
		}

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			TCLLog.i(TAG, "onTouch--event.getAction()=" + event.getAction());
			operateFlag = true;
			// Returning false leaves the touch to the list, so scrolling and item clicks still
			// work.
			return false;
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 130: // image loaded successfully
				Log.v(TAG,
						"==========>MyHandler----->BACK_GET_ONLINE_IMAGE_FOR_VIEW_SUCCESS<==========");
				// Code 130 comes from OnNotify, whose holder carries only the target ImageView and
				// the bitmap.
				PlayerListViewHolder vh = (PlayerListViewHolder) msg.obj;
				vh.iv.setImageBitmap(vh.bmp);
				break;
			case BACK:
				mContext.setCloseViewStub();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int OnNotify(ISource source) {
		return 0;
	}

	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter,
			List<Object> listobj) {
		Log.v(TAG, "==============>OnNotify<====================" + nMsg);
		Message msg = new Message();
		switch (nMsg) {
		// A failed load is only logged, so the row keeps its current image.
		case 120: // image load failed
			Log.v(TAG,
					"==========>BACK_GET_ONLINE_IMAGE_FOR_VIEW_FAILED<==========");

			break;
		case 130: // image loaded successfully
			Log.v(TAG,
					"==========>BACK_GET_ONLINE_IMAGE_FOR_VIEW_SUCCESS<==========");
			PlayerListViewHolder vh = new PlayerListViewHolder();
			vh.bmp = (Bitmap) ObjParameter;
			// ObjParameter must be the Bitmap and the first element of listobj the ImageView to
			// fill; other types throw ClassCastException.
			vh.iv = (ImageView) listobj.get(0);
			msg.what = nMsg;
			msg.obj = vh;
			// The view is changed in MyHandler, not here; this method only packs the bitmap and
			// ImageView into a message.
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
		return 0;
	}

}
