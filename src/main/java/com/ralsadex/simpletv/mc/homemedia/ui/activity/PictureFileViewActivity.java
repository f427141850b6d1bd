/*
 * Shows a grid of picture thumbnails for one folder, either a local folder (Type extra 17, list
 * taken from MSIApplication) or a shared source whose items are fetched through HomeMediaList in
 * pages of 21 on a background FutureTask. Worker tasks (ProgressThread for local thumbnails and
 * page fetches, ImageViewSource via OnNotify for shared thumbnails) post results to mHandler, and
 * only the handler touches views on the main thread. imageBitmap caches thumbnails by the same
 * index as mImgLst. Grid events posted to the handler, media unmount and device removal broadcasts
 * also arrive there. Receivers are registered in onStart and unregistered in onStop, which also
 * cancels a running fetch.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.HomeMediaService.HomeMediaConnectCallback;
import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.HomeMediaService.msi_mediainfo;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SendToTVGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.PushedMediaEntry;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.PictureDeviceBroadReceiver;
import com.ralsadex.simpletv.mc.homemedia.broadcastreceiver.SharedDeviceOnOffReceiver;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.threads.ImageViewSource;
import com.ralsadex.simpletv.mc.homemedia.threads.SourceProcessThread;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.DragGridView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyImageView;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.MyProgressBarDLable;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ShowMenu2ButtonDialog;
import com.ralsadex.simpletv.mc.homemedia.utils.AppUtil;
import com.ralsadex.simpletv.mc.homemedia.utils.BitmapUtils;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;
import com.ralsadex.simpletv.mc.online.video.interfc.INotify;
import com.ralsadex.simpletv.mc.online.video.interfc.ISource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PictureFileViewActivity extends Activity implements INotify {
	private final static String TAG = "PictureFileViewActivity";

	private TextView mWindowsTitle;
	private DragGridView fileView;
	private PictureFileAdapter adapter;
	/**
	 * Stays 0 in the shown code; it is only sent as the "Page" extra when an item is opened.
	 */
	private int curPage = 0;
	/**
	 * Static so the static menu helpers can read it; it is assigned only on the local-folder path
	 * of init_data.
	 */
	private static String mImageFolderPath;
	private String mIangeFolderName;
	private String mDeviceName;
	public List<Image> mImgLst;
	private Button positionButton;
	/**
	 * Set as the last step of init_data; the static menu helpers go through it, so calling them
	 * before that point dereferences null.
	 */
	private static PictureFileViewActivity mContext = null;
	private static msi_media remoteService = null;
	private RemoteControlUtil mRemoteControlUtil;
	private ImageView linkFlag;
	private SharedDeviceOnOffReceiver receiver;
	private String pushDevId;
	/**
	 * Static so show_guang_quan and dismiss_guang_quan can reach it; both check for null first.
	 */
	private static RelativeLayout guang_quan = null;

	private final int MSG_LOCAL_PIC_FILE_VIEW_INIT = 10001;
	private final int MSG_SHARED_PIC_FILE_VIEW = 10002;
	private final int MSG_LOCAL_PIC_FILE_UPDATA_VIEW = 10003;
	/**
	 * Size of the thumbnail window: when position p above 200 is bound without a cached bitmap (or
	 * for any shared item), the bitmap at p - 200 is recycled, e.g. binding 250 recycles slot 50.
	 */
	private final int MAX_BITMAP_LISTSIZE = 200;
	/**
	 * Target thumbnail size; larger bitmaps are scaled to exactly 150x115 in
	 * BigBitmapToSmallThenRecyleOld.
	 */
	public final int MINI_BITMAP_WIDTH = 150;
	public final int MINI_BITMAP_HEIGHT = 115;
	public final int FILESLIDE = 1001;
	public final int SETTING = 1002;
	public final int SHARE = 1003;
	/**
	 * 17 selects the local folder branch; any other value takes the shared branch, and paging on
	 * scroll runs only when it is 16.
	 */
	private int browserType = 17;
	private MyProgressBarDLable mWaittingDialog = null;
	/**
	 * Same value as FILESLIDE, but used only as the handler message code for returning to the
	 * folder list.
	 */
	private final int MSG_BROADCAST_UNMOUNT = 1001;
	private HomeMediaList homeMediaList = null;
	/**
	 * Thumbnail cache indexed like mImgLst; each new PictureFileAdapter appends one null slot per
	 * item it holds, and set(pos) relies on that slot existing.
	 */
	private List<Bitmap> imageBitmap = new ArrayList<Bitmap>();
	private ImageFolderInfo folder;
	/**
	 * True while a page fetch started by scrolling is in flight, so a second idle scroll at the
	 * end does not start a duplicate request.
	 */
	private boolean isDataBack;
	/**
	 * One past the last visible grid index, updated on every scroll; it triggers paging and is
	 * reused to restore the selection after a page arrives.
	 */
	private int lastItem = 0;
	public static final int GET_SHARE_IMAGE_SIZE = 21;
	/**
	 * Most recent fetch task; onStop cancels it if it has not finished.
	 */
	private FutureTask<Object> future;

	/**
	 * Runs once a newly created HomeMediaList has connected; on success it builds the folder from
	 * the intent extras and starts the first page, as init_data does when a list already exists.
	 * This path sets up no scroll listener for paging.
	 */
	HomeMediaConnectCallback mCallback = new HomeMediaConnectCallback() {
		@Override
		public void onConnected(boolean issucess) {
			Log.i(TAG, "callback success");
			if (issucess) {
				folder = new ImageFolderInfo();
				folder.setName(getIntent().getStringExtra("Name"));
				folder.setType(browserType);
				folder.setPath(getIntent().getStringExtra("Path"));
				folder.setUuid(getIntent().getStringExtra("Uuid"));
				folder.setParentId(getIntent().getStringExtra("Parentid"));
				Log.i(TAG, "Browser folder name = " + folder.getName());
				Log.i(TAG, "Browser folder uuid = " + folder.getUuid());
				Log.i(TAG, "Browser folder parentId = " + folder.getParentId());
				mWaittingDialog.show();
				future = new FutureTask<Object>(new ProgressThread(mHandler, MSG_SHARED_PIC_FILE_VIEW, folder,
						homeMediaList, 0, GET_SHARE_IMAGE_SIZE));
				new Thread(future).start();
			}
		}
	};

	/**
	 * Main-thread dispatcher for all worker results; the whole switch sits in one try, so a
	 * failure in any case is logged and that message is dropped.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			try {
				switch(msg.what) {
					case 1037 : 
						linkFlag.setImageResource(R.drawable.unlink);
						break;
					// Results of ImageViewSource tasks forwarded by OnNotify, whose message code
					// is the source's own type; the bitmap is shrunk here and stored back into the
					// source before it is applied.
					case 65539:
					case 65544:
						ImageViewSource ivs = (ImageViewSource) msg.obj;
						Bitmap miniBitmap = BigBitmapToSmallThenRecyleOld((Bitmap) ivs.GetUserData());
						ivs.SetUserData(miniBitmap);
						int pos = ivs.getPosition();
						View conView = ivs.getConvertView();
						int conposition = fileView.getPositionForView(conView);
						// Grid cells are recycled, so the image is applied only if the cell still
						// shows the position the request was made for; the cache is updated either
						// way.
						if (pos == conposition) {
							ivs.ApplyToImageView(null);					
						}
						imageBitmap.set(pos, miniBitmap);
						break;
						
					// A page of shared images: the first non-empty page becomes mImgLst itself,
					// later pages are appended. The adapter is rebuilt on every page and the
					// selection is moved to lastItem so the grid does not jump to the top.
					case MSG_SHARED_PIC_FILE_VIEW:
						List<Image> templist = (List<Image>) msg.obj;
						// An empty page leaves mImgLst and isDataBack unchanged; with isDataBack
						// still true after a scroll-triggered fetch, no further page is requested.
						if (templist != null && templist.size() != 0) {
							if (mImgLst == null || mImgLst.size() == 0) {
								mImgLst = templist;
							} else {
								synchronized (mImgLst) {
									mImgLst.addAll(templist);
								}
							}
							mWindowsTitle.setText(getIntent().getStringExtra("DeviceName") + ":"
									+ getIntent().getStringExtra("Name") + "(" + mImgLst.size() + ")");
							Log.i(TAG, "SHARED file list size = " + String.format("%d", mImgLst.size()));
							MSIApplication.setM_currImageFileList(mImgLst);
							adapter = new PictureFileAdapter(PictureFileViewActivity.this, mImgLst);
							fileView.setAdapter(adapter);
							fileView.setSelection(lastItem);
							isDataBack = false;
						}
						// Dismissed for empty and non-empty pages alike, so the first fetch always
						// clears the waiting dialog when its message arrives.
						if (mWaittingDialog.isShowing()) {
							mWaittingDialog.dismiss();
						}
						break;
						
					case MSG_LOCAL_PIC_FILE_VIEW_INIT:
						Log.i(TAG, "LOCAL file list size = " + String.format("%d", mImgLst.size()));
						// subList(0, size()) is a view over the whole list, not a copy.
						PictureFileAdapter adapter = new PictureFileAdapter(PictureFileViewActivity.this, mImgLst.subList(
							0, mImgLst.size()));
						fileView.setAdapter(adapter);
						break;
						
					// Local thumbnail result from a ProgressThread; arg1 carries the position the
					// thumbnail was loaded for.
					case MSG_LOCAL_PIC_FILE_UPDATA_VIEW:
						UpdataImageView updataImageView = (UpdataImageView) msg.obj;
						if (updataImageView == null) {
							Log.e(TAG, "==============get view fail!========");
							break;
						}
					
						int pos1 = msg.arg1;
						Log.e(TAG, "return get bitmap position:" + pos1);
						Bitmap bm = updataImageView.bitmap;
						MyImageView imageView = (MyImageView) updataImageView.imageView;
						int posforView = fileView.getPositionForView(updataImageView.conView);
						// Same recycled-cell check as above; a null bitmap falls back to the
						// default picture, but only if the cell still belongs to pos1.
						if (posforView == pos1) {
							if(bm != null){							
								imageView.setImageBitmap(bm);
							}else{
								imageView.setImageResource(R.drawable.picture_moren);
							}
						}
						
						break;
						
					// Posted with an Integer grid position in obj (the grid receives this handler
					// in init_data). The push runs on its own thread when a remote device is set;
					// otherwise the connect prompt is shown.
					case 55556:	
						final int position = (Integer) msg.obj;
						System.out.println("======PICTURE_FILE_VIEW_ACTIVITY_DRAG==============" + position);
						if (mRemoteControlUtil.getRemoteMisDevice() != null){
							AppUtil.showCommonToast(PictureFileViewActivity.this, R.string.push_to_tv, Toast.LENGTH_SHORT);
							new PushImageToTV(position).start();
						} else {
							mRemoteControlUtil.ShowSetConnectConfirmDialog(PictureFileViewActivity.this);
						}
						Log.d(TAG, "----------->push");
						break;
						
					// Returns to the folder list with CLEAR_TOP and SINGLE_TOP, so an existing
					// PictureFolderViewActivity is brought forward instead of stacked, then closes
					// this screen.
					case MSG_BROADCAST_UNMOUNT:
						Intent myIntent = new Intent();
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						myIntent.setClass(PictureFileViewActivity.this, PictureFolderViewActivity.class);
						startActivity(myIntent);
						Log.d(TAG, "back--------->PictureFolderViewActivity!");
						finish();
						break;
						
					default:
						break;
				}
			} catch (Exception e) {
	            Log.d(TAG, "Exception is " + e.getMessage());  
			}
		}
	};

	/**
	 * Background job whose msgType picks the branch in call(); the six-argument constructor with
	 * index and count serves list jobs and page fetches, the other serves one local thumbnail.
	 */
	private class ProgressThread implements Callable<Object> {

		private Handler handler;
		private String nPath;
		private ImageView imageView;
		private int position;
		private View convertView;
		private int msgType;
		private Object mObj;
		private Object mObj2;
		private int startindex;
		private int count;
		private Matrix matrix = new Matrix();

		public ProgressThread(Handler handler, int msgType, Object obj, Object obj2, int index, int count) {
			this.handler = handler;
			this.msgType = msgType;
			mObj = obj;
			mObj2 = obj2;
			startindex = index;
			this.count = count;
		}
		
		public ProgressThread(Handler handler, int msgType, String path, int position, ImageView imageView,
				View convertView) {
			this.nPath = path;
			this.imageView = imageView;
			this.handler = handler;
			this.msgType = msgType;
			this.position = position;
			this.convertView = convertView;
		}

		/**
		 * Uses this task's own Matrix instead of the activity's, which the main-thread handler
		 * uses for the same job.
		 */
		private Bitmap BigBitmapToSmallThenRecyleOld(Bitmap bigBitmap) {
			Bitmap bitmap = null;
			if (bigBitmap != null) {
				// Bitmaps at least 150x115 are scaled to exactly that size without keeping the
				// aspect ratio, e.g. 600x400 gives scalex 0.25 and scaley 0.2875; smaller ones,
				// e.g. 100x300, are returned as they are.
				if (bigBitmap.getWidth() >= MINI_BITMAP_WIDTH && bigBitmap.getHeight() >= MINI_BITMAP_HEIGHT) {
					matrix.reset();
					float scalex = MINI_BITMAP_WIDTH / (float) bigBitmap.getWidth();
					float scaley = MINI_BITMAP_HEIGHT / (float) bigBitmap.getHeight();
					matrix.postScale(scalex, scaley);
					bitmap = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight(), matrix,
							true);
					// createBitmap can hand back the source itself, so the source is recycled only
					// when a new bitmap was made.
					if (bitmap != bigBitmap) {
						bigBitmap.recycle();
					}
				} else {
					bitmap = bigBitmap;
				}
			}
			return bitmap;
		}

		@Override
		public Object call() throws Exception {
			try {
				// The handler reads the mImgLst field directly; msg.obj is not used there.
				if (msgType == MSG_LOCAL_PIC_FILE_VIEW_INIT) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_LOCAL_PIC_FILE_VIEW_INIT;
					msg.obj = mImgLst;
					handler.sendMessage(msg);
				} else if (msgType == MSG_LOCAL_PIC_FILE_UPDATA_VIEW) {
					Bitmap bm;
					// Asks MediaStore for its MINI_KIND thumbnail by the image id; when none
					// exists the file path is decoded through BitmapUtils at thumbnail size
					// instead.
					Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), mImgLst
							.get(position).get_id(), MediaStore.Images.Thumbnails.MINI_KIND, null);
					if (bitmap != null) {
						bm = BigBitmapToSmallThenRecyleOld(bitmap);
					} else {
						bm = BitmapUtils.createAlbumBitmap(TAG, MINI_BITMAP_WIDTH, MINI_BITMAP_HEIGHT, nPath);
					}
					// The cache slot is written on this worker thread before the message is
					// posted, so a later getView for this position can reuse it.
					imageBitmap.set(position, bm);
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_LOCAL_PIC_FILE_UPDATA_VIEW;
					UpdataImageView updataImageView = new UpdataImageView();
					updataImageView.bitmap = bm;
					updataImageView.imageView = imageView;
					updataImageView.conView = convertView;
					msg.obj = updataImageView;
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				} else if (msgType == MSG_SHARED_PIC_FILE_VIEW) {
					ImageFolderInfo folder = (ImageFolderInfo) mObj;
					HomeMediaList HMList = (HomeMediaList) mObj2;
					List<Image> imgList = new ArrayList<Image>();
					if (HMList != null) {
						Log.i(TAG, "Browser folder name = " + folder.getName());
						Log.i(TAG, "Browser folder uuid = " + folder.getUuid());
						Log.i(TAG, "Browser folder parentId = " + folder.getParentId());
						// Fetches count entries starting at startindex. A null HomeMediaList still
						// posts an empty list, so the waiting dialog is dismissed; a failed fetch
						// does too, below, and lets the page be asked for again.
						List<msi_mediainfo> msiMediaList = HMList.getMediaFileList(
								0, folder.getUuid(), folder.getParentId(), startindex, count);
						Log.d("zjj","msi media list size:"+msiMediaList.size());
						for(msi_mediainfo msimedia : msiMediaList){
							Image img = new Image();
							img.setName(msimedia.getName());
							img.setType(2);
							img.setPath(msimedia.getURI());
							imgList.add(img);
						}
					}
					// Sent even when HMList is null, with the empty list, so the handler still
					// dismisses the waiting dialog.
					Message msg = handler.obtainMessage();
					msg.what = MSG_SHARED_PIC_FILE_VIEW;
					msg.obj = imgList;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.d(TAG, "Exception is " + e.getMessage());
				// Only the shared fetch reports its failure back; a failed local thumbnail job
				// just logs and leaves the default picture in place.
				if (msgType == MSG_SHARED_PIC_FILE_VIEW) {
					// cleared on the main thread, after the scroll listener has set it
					handler.post(new Runnable() {
						@Override
						public void run() {
							isDataBack = false;
						}
					});
					// An empty page through the normal path keeps the handler's dismissal of the
					// waiting dialog in one place.
					handler.obtainMessage(MSG_SHARED_PIC_FILE_VIEW, new ArrayList<Image>()).sendToTarget();
				}
			}

			return "";
		}
	}

	/**
	 * init_view must run before init_data, which reads the views it looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_picture_file_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		init_view();
		init_data();
	}

	public void onStart() {
		super.onStart();
		registerBroadcastReceiver();
	}

	/**
	 * Refreshed on every resume so the indicator reflects a device chosen in DeviceChooseActivity.
	 */
	protected void onResume() {
		super.onResume();
		if (linkFlag != null) {
			if (MSIApplication.getInstance().getSelectedTVRenderId() != null) {
				linkFlag.setImageResource(R.drawable.link_ok);
			} else {
				linkFlag.setImageResource(R.drawable.unlink);
			}
		}
	}

	/**
	 * Pairs with onStart: receivers are removed here, and a page fetch still running is cancelled
	 * with interruption.
	 */
	public void onStop() {
		super.onStop();
		unregisterBroadcastReceiver();
		if (future !=null && 
			!future.isDone() && 
			!future.isCancelled()) {
			try {
				future.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWaittingDialog.isShowing()) {
			mWaittingDialog.dismiss();
		}
		recycleImageBitmap();
	}

	/**
	 * Skips empty slots and bitmaps already recycled by the 200-slot window; System.gc is only a
	 * hint to the runtime.
	 */
	private void recycleImageBitmap() {
		for (Bitmap temp : imageBitmap) {
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
		Log.d(TAG, "====recycle========");
		System.gc();	
	}

	private void init_view() {
		mWindowsTitle = (TextView) findViewById(R.id.image_title);
		fileView = (DragGridView) findViewById(R.id.pic_file_grid);
		fileView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mWaittingDialog = new MyProgressBarDLable(this);
		linkFlag = (ImageView) findViewById(R.id.link_flag);
		guang_quan = (RelativeLayout) findViewById(R.id.guang_quan);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			ShowMenu2ButtonDialog.CreateDialog(this, R.layout.hmm_picture_file_view_menu).show();
			break;
		default:
			break;

		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	public static void setShareFolderForMenu() {
		mContext.ShowSetShareConfirmDialog();
	}

	/**
	 * Starts the player in autoplay mode from the first picture of the folder in mImageFolderPath.
	 */
	public static void fileSlidePlayForMenu() {
		Intent intent = new Intent(mContext, PicturePlayActivity.class);
		intent.putExtra("Position", 0);
		intent.putExtra("Page", 0);
		intent.putExtra("autoplay", 1);
		intent.putExtra("Path", mImageFolderPath);
		mContext.startActivity(intent);
		return;
	}

	/**
	 * Shows the send-to-TV guide only on the first run, then clears the preference flag so it
	 * never shows again.
	 */
	public void guideDialogShow() {
		if (isFirstUsed()) {
			new SendToTVGuideDialog(this).show();
			finishedFirstUsed();
		}
	}

	private Boolean isFirstUsed() {
		SharedPreferences settings = getSharedPreferences("PictureFileViewActivity",
				Context.MODE_PRIVATE);
		// Defaults to true when the key was never written, which marks the first run.
		Boolean flag = settings.getBoolean("PictureFileViewActivity", true);
		if (flag)
			Log.e(TAG, "firstuse firstuse firstuse------");
		else
			Log.e(TAG, "notfirstuse notfirstuse notfirstuse------");
		return flag;
	}

	private void finishedFirstUsed() {
		SharedPreferences pref = getSharedPreferences("PictureFileViewActivity",
				Context.MODE_PRIVATE);
		Log.e(TAG, "finishedFirstUsed finishedFirstUsed finishedFirstUsed------");
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("PictureFileViewActivity", false);
		editor.commit();
	}

	/**
	 * Branches on the Type extra: 17 binds the list already held by MSIApplication; other values
	 * fetch from the shared source. Listeners common to both, the remote service and mContext are
	 * set afterwards.
	 */
	private void init_data() {
		linkFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PictureFileViewActivity.this, DeviceChooseActivity.class);
				startActivity(intent);
			}
		});
		mRemoteControlUtil = new RemoteControlUtil();
		browserType = getIntent().getIntExtra("Type", 17);
		if (browserType == 17) {
			mImageFolderPath = getIntent().getStringExtra("Path");
			mIangeFolderName = getIntent().getStringExtra("name");
			mDeviceName = getIntent().getStringExtra("DeviceName");
			Log.d(TAG, "PATH IS " + mImageFolderPath + "folder name:" + mIangeFolderName + "  device name:"
					+ mDeviceName);
			// Must be non-null here, since size() is called on it straight away.
			mImgLst = MSIApplication.getM_currImageFileList();
			if (mDeviceName != null && mWindowsTitle != null) {
				mWindowsTitle.setText(mDeviceName + ":" + mIangeFolderName + "(" + mImgLst.size() + ")");
			} else if (mWindowsTitle != null) {
				mWindowsTitle.setText(mIangeFolderName + "(" + mImgLst.size() + ")");
			}
			Log.d(TAG, "title:" + mWindowsTitle.getText());
			adapter = new PictureFileAdapter(this, mImgLst.subList(0, mImgLst.size()));
			fileView.setAdapter(adapter);
		} else {
			// Reuses the application's HomeMediaList when one exists; otherwise a new one is
			// created and mCallback starts the first fetch once it connects.
			homeMediaList = MSIApplication.getInstance().getHomemedialist();
			if (homeMediaList == null) {
				Log.e(TAG, "Get HomeMediaList from MSIApplication, = null");
				homeMediaList = new HomeMediaList(this, mCallback);
			}else {
				folder = new ImageFolderInfo();
				folder.setName(getIntent().getStringExtra("Name"));
				folder.setType(browserType);
				folder.setPath(getIntent().getStringExtra("Path"));
				folder.setUuid(getIntent().getStringExtra("Uuid"));
				folder.setParentId(getIntent().getStringExtra("Parentid"));
				Log.i(TAG, "Browser folder name = " + folder.getName());
				Log.i(TAG, "Browser folder uuid = " + folder.getUuid());
				Log.i(TAG, "Browser folder parentId = " + folder.getParentId());
				mWaittingDialog.show();
				try {
					future = new FutureTask<Object>(new ProgressThread(mHandler, MSG_SHARED_PIC_FILE_VIEW, folder,
							homeMediaList, 0, GET_SHARE_IMAGE_SIZE));
					new Thread(future).start();
				} catch (Exception e) {
		            Log.d(TAG, "Exception is " + e.getMessage());  
				}
				
				// Load the next page of shared images once the list is scrolled to its end
				AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Requests the next page only when scrolling has stopped with the last
						// item visible and no fetch is pending, e.g. 21 items, first visible 12, 9
						// visible gives lastItem 21 and fetches from index 21.
						if (browserType == 16) {
							if (!isDataBack && lastItem == mImgLst.size() && scrollState == SCROLL_STATE_IDLE) {
								try {
									future = new FutureTask<Object>(new ProgressThread(mHandler,
											MSG_SHARED_PIC_FILE_VIEW, folder, homeMediaList, mImgLst.size(),
											GET_SHARE_IMAGE_SIZE));
									new Thread(future).start();
									// Set only after the thread has started; it is cleared when a
									// non-empty page arrives or the fetch fails.
									isDataBack = true;
								} catch (Exception e) {
						            Log.d(TAG, "Exception is " + e.getMessage());  
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						lastItem = firstVisibleItem + visibleItemCount;
					}
				};
				
				fileView.setOnScrollListener(onScrollListener);
			}
		}
		guideDialogShow();
		fileView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(PictureFileViewActivity.this, PicturePlayActivity.class);
				intent.putExtra("Position", position);
				intent.putExtra("autoplay", 0);
				// Passes the grid position directly; the player is given only the position, page
				// and mImageFolderPath.
				intent.putExtra("Page", curPage);
				intent.putExtra("Path", mImageFolderPath);
				startActivity(intent);
			}
		});
		remoteService = MSIApplication.getInstance().getRemoteService();
		// The grid posts its own events, such as code 55556, to this handler.
		fileView.setHander(mHandler);
		mContext = this;
	}

	PictureDeviceBroadReceiver mPictureDeviceBroadReceiver;

	/**
	 * Used only by the outer BigBitmapToSmallThenRecyleOld on the main thread.
	 */
	private Matrix matrix = new Matrix();

	/**
	 * Same scaling rule as in ProgressThread; used by the handler for ImageViewSource results.
	 */
	private Bitmap BigBitmapToSmallThenRecyleOld(Bitmap bigBitmap) {
		Bitmap bitmap = null;
		if (bigBitmap != null) {
			if (bigBitmap.getWidth() >= MINI_BITMAP_WIDTH && bigBitmap.getHeight() >= MINI_BITMAP_HEIGHT) {
				matrix.reset();
				float scalex = MINI_BITMAP_WIDTH / (float) bigBitmap.getWidth();
				float scaley = MINI_BITMAP_HEIGHT / (float) bigBitmap.getHeight();
				matrix.postScale(scalex, scaley);
				bitmap = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight(), matrix, true);
				if (bitmap != bigBitmap) {
					bigBitmap.recycle();
				}
			} else {
				bitmap = bigBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * Binds each Image to a thumbnail cell, serving cached bitmaps and otherwise showing the
	 * default picture while a background load is queued.
	 */
	public class PictureFileAdapter extends BaseAdapter {
		private List<Image> mImgLst;
		private LayoutInflater mInflater = null;
		private int mEmptyPic;

		/**
		 * A null list becomes an empty one; every item gets a null slot appended to imageBitmap so
		 * later set(position) calls stay in range.
		 */
		public PictureFileAdapter(Context context, List<Image> folderLst) {
			if (folderLst == null)
				mImgLst = new ArrayList<Image>();
			else
				mImgLst = folderLst;
			for (int i=0; i< mImgLst.size(); i++) {
				imageBitmap.add(null);
			}
			mInflater = LayoutInflater.from(context);
			mEmptyPic = R.drawable.picture_moren;
		}

		@Override
		public int getCount() {
			return mImgLst.size();
		}

		@Override
		public Object getItem(int position) {
			return (position + 1 < mImgLst.size()) ? mImgLst.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setRandomEmptyImage(ImageView iv) {
			iv.setImageResource(mEmptyPic);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Captured before the view is reused so the queued job keeps the position it was asked
			// for.
			int mPosition = position;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.hmm_picture_file_item, null);
				holder = new ViewHolder();
				holder.picImage = (MyImageView) convertView.findViewById(R.id.image_file_mimi);
			}

			if (mImgLst.get(position).getType() == 1) {
				// A recycled bitmap counts as missing, so an item evicted by the 200-slot window
				// is loaded again when it scrolls back into view.
				if (imageBitmap.get(position) != null && !imageBitmap.get(position).isRecycled()){
					holder.picImage.setImageBitmap(imageBitmap.get(position));
				} else{
					setRandomEmptyImage(holder.picImage);
					MSIApplication.getInstance().getImageViewThreadPool().submit(new ProgressThread(mHandler, 
							MSG_LOCAL_PIC_FILE_UPDATA_VIEW, mImgLst.get(position).getPath(),  mPosition,
							holder.picImage, convertView));
					if (position > MAX_BITMAP_LISTSIZE &&
						imageBitmap.get(position - MAX_BITMAP_LISTSIZE) != null &&
						!imageBitmap.get(position - MAX_BITMAP_LISTSIZE).isRecycled()) {
						imageBitmap.get(position - MAX_BITMAP_LISTSIZE).recycle();
					}
				}
			} else if (mImgLst.get(position).getType() == 2) {
				// For shared items the old slot is checked before the cache lookup on every bind,
				// not only on a cache miss.
				if (position > MAX_BITMAP_LISTSIZE &&
					imageBitmap.get(position - MAX_BITMAP_LISTSIZE) != null &&
					!imageBitmap.get(position - MAX_BITMAP_LISTSIZE).isRecycled()) {
					imageBitmap.get(position - MAX_BITMAP_LISTSIZE).recycle();
				}
				if (imageBitmap.get(position) != null && !imageBitmap.get(position).isRecycled()) {
					holder.picImage.setImageBitmap(imageBitmap.get(position));
				} else {
					setRandomEmptyImage(holder.picImage);
					ISource ivsource = new ImageViewSource(holder.picImage, mImgLst.get(position).getPath(), PictureFileViewActivity.this, mPosition, convertView);
					MSIApplication.getInstance().getImageViewThreadPool().submit(new SourceProcessThread(ivsource)); 
				}
			}
			// Set on every bind, so a freshly inflated cell carries its holder the next time it is
			// reused.
			convertView.setTag(holder);
			return convertView;
		}

		private class ViewHolder {
			MyImageView picImage;
		}
	}

	@Override
	public int OnNotify(ISource src) {
		Log.i(TAG, "OnNotify------------>");
		if (src != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = src.GetType();
			msg.obj = src;
			mHandler.sendMessage(msg);
		}
		return 0;
	}

	@Override
	public int OnNotify(int nMsg, long lParameter, Object ObjParameter, List<Object> listobj) {
		return 0;
	}

	/**
	 * The media actions need the file data scheme, or storage broadcasts would not match. Both
	 * receivers get mHandler, and the media receiver is also given the current folder path.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mFilter.addDataScheme("file");
		mPictureDeviceBroadReceiver = new PictureDeviceBroadReceiver(mImageFolderPath, mHandler);
		registerReceiver(mPictureDeviceBroadReceiver, mFilter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.device.changed.removed");
		receiver = new SharedDeviceOnOffReceiver(this, mHandler);
		registerReceiver(receiver, filter);
	}

	/**
	 * Must pair with registerBroadcastReceiver; each call unregisters the receivers created by the
	 * latest onStart.
	 */
	private void unregisterBroadcastReceiver() {
		unregisterReceiver(mPictureDeviceBroadReceiver);
		unregisterReceiver(receiver);
	}

	/**
	 * The dialog is shown before its content view is set, because its window content is replaced
	 * here after show(). Confirm adds the folder as a shared directory only if the remote service
	 * does not already report it as shared.
	 */
	private void ShowSetShareConfirmDialog() {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(this).create();
		myMsgDialog.show();
		myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);

		final Button btn_confirm = (Button) myMsgDialog.findViewById(R.id.btn_confirm);
		btn_confirm.setText(getString(R.string.confirm));
		final Button btn_cancle = (Button) myMsgDialog.findViewById(R.id.btn_cancle);
		btn_cancle.setText(getString(R.string.cancle));
		TextView txt_content = (TextView) myMsgDialog.findViewById(R.id.txt_content);
		TextView txt_title = (TextView) myMsgDialog.findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.set_share_folder));
		txt_content.setText(getString(R.string.set_share_folder_msg));

		btn_cancle.requestFocus();
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (remoteService != null) {
						if (!remoteService.msi_isSharedDirectory(mImageFolderPath)) {
							remoteService
									.msi_add_mediadirectory(mIangeFolderName, mImageFolderPath); 
							Log.d(TAG, "set share folder success");
						}
					} else {
						Log.d(TAG, "remoteService is null and set share folder fail");
					}
				} catch (RemoteException e) {
					Log.d(TAG, " set share folder fail");
					e.printStackTrace();
				}
				myMsgDialog.dismiss();
			}
		});
	}

	/**
	 * Toggles the static overlay view from outside the instance; nothing happens before init_view
	 * has run.
	 */
	public static void show_guang_quan() {
		if (guang_quan != null) {
			guang_quan.setVisibility(View.VISIBLE);
		}
	}

	public static void dismiss_guang_quan() {
		if (guang_quan != null) {
			guang_quan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Carries a loaded thumbnail with its target image view and cell from a worker to the handler.
	 */
	class UpdataImageView {

		private Bitmap bitmap;
		private ImageView imageView;
		private View conView;
	}
	
	/**
	 * Runs the push off the main thread; it rechecks the device, sends the chosen picture, then
	 * opens RemoteControlMain with every image of the folder as the playlist and the pushed index
	 * as playing_index.
	 */
	private class PushImageToTV extends Thread {

		private int position;

		public PushImageToTV(int mPosition) { 
			this.position = mPosition;
		}

		@Override
		public void run() {
			if (mRemoteControlUtil.getRemoteMisDevice() != null){
				mRemoteControlUtil.sendToTv(0, mImgLst.get(position).getPath()); 
				Intent toControlIntent=new Intent();
				ArrayList<PushedMediaEntry> pushMediaList = new ArrayList<PushedMediaEntry>();
				for (Image temp : mImgLst) {
					PushedMediaEntry tempPushMedia = new PushedMediaEntry();
					tempPushMedia.setMediaImageURL(temp.getPath());
					tempPushMedia.setMediaName(temp.getName());
					tempPushMedia.setMediaURL(temp.getPath());
					pushMediaList.add(tempPushMedia);
				}
				toControlIntent.putExtra("playing_index", this.position); 
				toControlIntent.putExtra("control_type", (int)3);
				toControlIntent.putParcelableArrayListExtra("play_list",pushMediaList);
				toControlIntent.setClass(PictureFileViewActivity.this, RemoteControlMain.class);
				startActivity(toControlIntent);
			} else {
				mRemoteControlUtil.ShowSetConnectConfirmDialog(PictureFileViewActivity.this); 
			}
		}
	}
}
