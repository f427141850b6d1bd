/*
 * Queries the external images MediaStore once, in the constructor, excluding the buckets
 * "onlinevideo" and "personal_center", and wraps each row as an Image of type 1 with its path,
 * title as name, display name and row id. getAllImageList returns that same list, so later changes
 * to the store are not seen and callers share one list. The query uses managedQuery, so the
 * Activity manages the cursor.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;

import java.util.ArrayList;
import java.util.List;

public class GetMediaStoreImageUtil {
	
	// All images found in the media store
	private List<Image> allImageList = new ArrayList<Image>();
	/**
	 * The two placeholders are filled by initImageUtil with the bucket names to exclude.
	 */
	private String imageSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "!=?" + " AND " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "!=?";
	private String[] imageSelectionArgs = new String[2];
	private String[] thumbColumns = { MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID };
	

	private String[] mediaColumns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME};
	
	private Activity mContext;
	public GetMediaStoreImageUtil(Activity context){
		mContext = context;
		initImageUtil();
	}
	
	
	private void initImageUtil() {
		Cursor cursor = null;
		imageSelectionArgs = new String[2];
		imageSelectionArgs[0] = "onlinevideo";
		imageSelectionArgs[1] = "personal_center";

		cursor = mContext.managedQuery(
		            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		            mediaColumns,
		            imageSelection,
		            imageSelectionArgs,
		            null);

		// An empty result leaves the list empty; columns are looked up by name on each row, and
		// getColumnIndexOrThrow throws if one is absent.
		if (cursor != null && cursor.moveToFirst()) {
			int _id;																									
			String image_path;
			String title;
			String _display_name;
			do {
				Image info = new Image();
				image_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
				_display_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
				info.setPath(image_path);
				info.setName(title);
				info.setDisplayName(_display_name);
				info.setType(1);
				Log.d("lgb","==========="+image_path);
				_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				info.set_id(_id);
				allImageList.add(info);
			} while (cursor.moveToNext());
		}
	}
	
	public List<Image> getAllImageList(){
		return allImageList;
	}

}
