/*
 * Receives a picture shared by another app as the EXTRA_STREAM Uri, shows it from the Uri, and
 * turns the Uri into a file path with getPath. The send button then acts on that path. With no
 * path it closes. With no connected device it asks for one and stays open. Otherwise it hands the
 * path to RemoteControlUtil and closes.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.utils.RemoteControlUtil;

/**
 * The "share" target for pictures of other apps (the gallery): shows the picture and pushes it to
 * the chosen TV through RemoteControlUtil; with no TV it offers to choose one, and comes back here.
 */
public class SharePictureToTVActivity extends Activity {
	private static final String TAG = "SharePictureToTVActivity";
	private String mPath;
	private RemoteControlUtil mRemoteControlUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_share_image_to_tv);
		mRemoteControlUtil = new RemoteControlUtil();
		Uri uri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		// The path is worked out once, before any click. A missing stream or an unresolvable Uri
		// leaves null here, and then the send button only closes the activity.
		mPath = getPath(uri);
		Log.d(TAG, "picture to share: " + mPath);
		// The preview is loaded from the Uri itself, so a picture can show even when getPath found
		// no file path for it.
		if (uri != null) {
			((ImageView) findViewById(R.id.img)).setImageURI(uri);
		}
		findViewById(R.id.send_to_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPath == null) {
					finish();
				} else if (mRemoteControlUtil.getRemoteMisDevice() == null) {
					// finish is not called on this branch, so once a device is connected the user
					// can press send again on the same screen.
					mRemoteControlUtil.ShowSetConnectConfirmDialog(SharePictureToTVActivity.this);
				} else {
					// The TV is given the file path, not the Uri. The 0 is passed through as is.
					mRemoteControlUtil.sendToTv(0, mPath);
					Toast.makeText(SharePictureToTVActivity.this, R.string.push_to_tv, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The file path of a shared file:// or content:// picture, or null. */
	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor;
		try {
			// Any other scheme is asked for the media store's DATA column. A provider that rejects
			// that projection throws IllegalArgumentException, which is caught below and gives
			// null.
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "no file path for " + uri, e);
			return null;
		}
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// getColumnIndex gives -1 when the provider has no such column, and an empty cursor
			// fails moveToFirst. Either case returns null rather than throwing.
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
