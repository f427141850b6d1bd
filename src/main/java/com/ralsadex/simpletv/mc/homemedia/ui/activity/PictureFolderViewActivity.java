/*
 * Runs each listing as an ISource on the application's thread pool. The source calls OnNotify on
 * its worker thread, which passes it to the main thread's handler, and onSourceDone then acts on
 * the source type. mFolders is the level shown in the grid; showSubfolders pushes the level being
 * left onto mHistory, and back pops it, so the first level is shown exactly when mHistory is
 * empty. Local and shared device sources both add to the first level. Their results are dropped
 * once the user has gone deeper.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.threads.LocalDeviceBrowseSource;
import com.ralsadex.simpletv.mc.homemedia.threads.LocalImageFileBrowseSource;
import com.ralsadex.simpletv.mc.homemedia.threads.SharedDeviceBrowseSource;
import com.ralsadex.simpletv.mc.homemedia.threads.SharedImageFileBrowseSource;
import com.ralsadex.simpletv.mc.homemedia.threads.SourceProcessThread;
import com.ralsadex.simpletv.mc.homemedia.utils.BitmapUtils;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The picture folders grid of home media. It lists the picture folders of the phone's devices and
 * of the shared servers, opens subfolders in place (back returns), and opens PictureFileViewActivity
 * on a folder of pictures: local ones after MSIApplication.setM_currImageFileList (Type 17), shared
 * ones by server and container id, paged there (Type 16).
 */
public class PictureFolderViewActivity extends Activity implements INotify {
	private static final String TAG = "PictureFolderViewActivity";
	private static final int MSG_SOURCE_DONE = 1;

	private GridView mFolderGrid;
	private List<ImageFolderInfo> mFolders = new ArrayList<ImageFolderInfo>();
	/**
	 * Levels above the shown one, the most recent on top.
	 */
	private Stack<List<ImageFolderInfo>> mHistory = new Stack<List<ImageFolderInfo>>();
	private FolderAdapter mAdapter;
	private HomeMediaList mHomeMediaList;
	/** The shared folder being browsed, and the server it is on. */
	private ImageFolderInfo mSharedFolder;
	/**
	 * Kept apart from mSharedFolder because only entries that carry a device name replace it.
	 * Deeper shared folders without one keep the last name seen.
	 */
	private String mSharedDeviceName;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SOURCE_DONE) {
				onSourceDone((ISource) msg.obj);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_picture_folder_view);
		mFolderGrid = (GridView) findViewById(R.id.pic_folder_grid);
		mAdapter = new FolderAdapter();
		mFolderGrid.setAdapter(mAdapter);
		mFolderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFolder(mFolders.get(position));
			}
		});
		browseDevices();
	}

	/** Back from the file grid after its device went away: list the devices again. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		browseDevices();
	}

	@Override
	public void onBackPressed() {
		// An empty history means the first level is shown, so back leaves the activity.
		if (mHistory.isEmpty()) {
			super.onBackPressed();
		} else {
			mFolders = mHistory.pop();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void browseDevices() {
		mHistory.clear();
		// Starts from a new empty list. Each device source appends to it when it finishes, in
		// whatever order they finish.
		mFolders = new ArrayList<ImageFolderInfo>();
		mAdapter.notifyDataSetChanged();
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		run(new LocalDeviceBrowseSource(this, this));
		// Shared servers are listed only when the application holds a HomeMediaList.
		if (mHomeMediaList != null) {
			run(new SharedDeviceBrowseSource(this, mHomeMediaList));
		}
	}

	private void run(ISource source) {
		MSIApplication.getInstance().GetThreadPool().submit(new SourceProcessThread(source));
	}

	private void openFolder(ImageFolderInfo folder) {
		// Type 2 is a shared folder. Its result decides later whether it holds subfolders or
		// pictures.
		if (folder.getType() == 2) {
			if (folder.getDeviceName() != null) {
				mSharedDeviceName = folder.getDeviceName();
			}
			mSharedFolder = folder;
			run(new SharedImageFileBrowseSource(this, mHomeMediaList, folder, 0,
					PictureFileViewActivity.GET_SHARE_IMAGE_SIZE));
		} else if (folder.isOtherFolder() || !folder.isChildIsFolder()) {
			// A folder with no child folders, or an "other" folder, is listed as its pictures.
			// Otherwise the else branch lists its subfolders.
			run(new LocalImageFileBrowseSource(folder, this, this, ISource.TYPE_LOCAL_IMG_OTHER_FOLDER));
		} else {
			run(new LocalImageFileBrowseSource(folder, this, this, ISource.TYPE_LOCAL_IMG_FOLDER));
		}
	}

	/** Runs on the UI thread with a source that has done its work. */
	@SuppressWarnings("unchecked")
	private void onSourceDone(ISource src) {
		switch (src.GetType()) {
		case ISource.TYPE_LOCAL_IMG_DEV:
		case ISource.TYPE_SHARED_IMG_DEV:
			// Local and shared devices make up the first level together.
			if (mHistory.isEmpty()) {
				// Only reached on the first level. A device result that arrives after the user
				// opened a folder would otherwise be mixed into a deeper level.
				mFolders.addAll((List<ImageFolderInfo>) src.GetUserData());
				mAdapter.notifyDataSetChanged();
			}
			break;
		case ISource.TYPE_LOCAL_IMG_FOLDER:
			showSubfolders((List<ImageFolderInfo>) src.GetUserData());
			break;
		case ISource.TYPE_LOCAL_IMG_OTHER_FOLDER: {
			LocalImageFileBrowseSource source = (LocalImageFileBrowseSource) src;
			ImageFolderInfo folder = (ImageFolderInfo) source.GetSourceObject();
			List<Image> images = (List<Image>) source.GetUserData2();
			// An empty folder shows a toast and the grid stays where it is.
			if (images.isEmpty()) {
				Toast.makeText(this, R.string.curr_folder_is_null, Toast.LENGTH_SHORT).show();
				break;
			}
			// The picture list reaches PictureFileViewActivity through a static of MSIApplication
			// rather than the intent. Type 17 marks this local case.
			MSIApplication.setM_currImageFileList(images);
			Intent intent = new Intent(this, PictureFileViewActivity.class);
			intent.putExtra("Type", 17);
			intent.putExtra("Path", folder.getPath());
			intent.putExtra("name", folder.getName());
			intent.putExtra("DeviceName", folder.getDeviceName());
			startActivity(intent);
			break;
		}
		case ISource.TYPE_SHARED_IMG_FILE:
			// isItem means the shared container held folders, which are shown as a new level.
			// Otherwise its pictures are opened by server and container id with Type 16.
			if (((SharedImageFileBrowseSource) src).isItem()) {
				showSubfolders((List<ImageFolderInfo>) src.GetUserData());
			} else {
				Intent intent = new Intent(this, PictureFileViewActivity.class);
				intent.putExtra("Type", 16);
				intent.putExtra("Name", mSharedFolder.getName());
				intent.putExtra("Path", mSharedFolder.getPath());
				intent.putExtra("Uuid", mSharedFolder.getUuid());
				intent.putExtra("Parentid", mSharedFolder.getParentId());
				intent.putExtra("DeviceName", mSharedDeviceName);
				startActivity(intent);
			}
			break;
		default:
			Log.d(TAG, "unknown source type " + src.GetType());
			break;
		}
	}

	private void showSubfolders(List<ImageFolderInfo> folders) {
		// The level being left is pushed before it is replaced, so onBackPressed can restore it.
		mHistory.push(mFolders);
		mFolders = folders;
		mAdapter.notifyDataSetChanged();
	}

	/** Called on the source's worker thread. */
	@Override
	public int OnNotify(ISource src) {
		// Moves the finished source from the worker thread to the main thread as msg.obj.
		mHandler.obtainMessage(MSG_SOURCE_DONE, src).sendToTarget();
		return 0;
	}

	@Override
	public int OnNotify(int type, long message, Object obj2, List<Object> extObj) {
		return 0;
	}

	private class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFolders.size();
		}

		@Override
		public Object getItem(int position) {
			return mFolders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PictureFolderViewActivity.this).inflate(
						R.layout.hmm_picture_folder_item, parent, false);
			}
			ImageFolderInfo folder = mFolders.get(position);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.image_folder_mimi1);
			// Set on every call because a reused convertView may still show another folder's
			// thumbnail.
			thumb.setImageResource(folder.getType() == 2 ? R.drawable.folder_normal_share : R.drawable.folder_normal);
			// A local folder shows its first picture, decoded small (BitmapUtils keeps it cached).
			if (folder.getSmallImgs() != null) {
				// The first picture is decoded at 150 by 115 and replaces the folder icon.
				thumb.setImageBitmap(BitmapUtils.createAlbumBitmap(150, 115, folder.getSmallImgs().getPath()));
			}
			((TextView) convertView.findViewById(R.id.pic_folder_item_text)).setText(folder.getName());
			return convertView;
		}
	}
}
