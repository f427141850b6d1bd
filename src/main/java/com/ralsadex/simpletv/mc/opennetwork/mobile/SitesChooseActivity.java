/*
 * Lists video sites in a grid with two tabs: common sites read from AppUtil, and a fixed
 * recommended list of twelve. onResume may close the screen based on an exit marker shared through
 * MainActivity, and it refreshes the connection icon from the application's selected renderer.
 * Tapping a site's icon records a visit and opens WebViewActivity with the device id and the site
 * URL.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.MainActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MyTipDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ShortCut;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.AppUtil;
import com.ralsadex.simpletv.mc.opennetwork.mobile.utils.SiteInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SitesChooseActivity extends Activity {
	private static final String TAG = "SitesChooseActivity";
	private GridView mGridView = null;
	private List<SiteInfo> mCommonSites;
	private List<SiteInfo> mRecommendSites;
	private Button mButtonCommon = null;
	private Button mButtonRecommend = null;
	private ImageView mConnectionView;
	/**
	 * Set from the intent in init_data, then replaced in onResume, which always follows onCreate;
	 * it is passed on to WebViewActivity as DEVID.
	 */
	private String mSelectedDeviceId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onm_sites_choose);
		
		init_view();
		init_data();
		
		ShortCut sc = new ShortCut(this);
		getWindow().addContentView(sc,sc.getLayoutParams());
	}

	@Override
	protected void onResume() {
		super.onResume();
		String mExitString = MainActivity.getExitFrom();
		// If the marker holds one of these four values, compared ignoring case, this screen sets
		// its own marker and finishes.
		if( mExitString!= "" && (mExitString.equalsIgnoreCase("ExitFromHomeMedia") || mExitString.equalsIgnoreCase("ExitFromRemoteCtrl")
				|| mExitString.equalsIgnoreCase("ExitFromQQArea") || mExitString.equalsIgnoreCase("ExitFromSites")) )
		{
			MainActivity.setExitFrom("ExitFromSites");
			finish();
		}	
		// This is read on every resume, so the icon follows the application's current selection
		// rather than the intent extra.
		mSelectedDeviceId = MSIApplication.getInstance().getSelectedTVRenderId();
        if(mSelectedDeviceId != null)
        {
            mConnectionView.setImageResource(R.drawable.link_ok);
        }
        else
        {
            mConnectionView.setImageResource(R.drawable.unlink);
        }	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This records for MainActivity's exit marker that the user left this screen with back.
		MainActivity.setExitFrom("ExitFromSites");
	}
	
	public void init_view()
	{
		mGridView = (GridView) findViewById(R.id.sites_gridview);
		mButtonCommon = (Button) findViewById(R.id.button_common);
		mButtonRecommend = (Button) findViewById(R.id.button_recommend);
        mConnectionView = (ImageView) findViewById(R.id.connection_flag);
	}

	public void init_data()
	{
		// This may give an empty or null list; the check further down chooses the recommended tab
		// in either case.
		mCommonSites = AppUtil.getCommonSiteList(this);

		SiteInfo[] sites = new SiteInfo[] {
			new SiteInfo(getResources().getString(R.string.text_tencent), "http://v.qq.com", R.drawable.drawable_vedio_tengxun),
			new SiteInfo(getResources().getString(R.string.text_youku), "http://www.youku.com", R.drawable.drawable_vedio_youku),
			new SiteInfo(getResources().getString(R.string.text_tudou), "http://www.tudou.com", R.drawable.drawable_vedio_tudou),
			new SiteInfo(getResources().getString(R.string.text_sina), "http://video.sina.com.cn", R.drawable.drawable_vedio_sina),
			new SiteInfo(getResources().getString(R.string.text_sohu), "http://tv.sohu.com", R.drawable.drawable_vedio_sohu),
			new SiteInfo(getResources().getString(R.string.text_iqiyi), "http://www.iqiyi.com", R.drawable.drawable_vedio_qiyi),
			new SiteInfo(getResources().getString(R.string.text_pptv), "http://v.pptv.com", R.drawable.drawable_vedio_pptv),
			new SiteInfo(getResources().getString(R.string.text_ku6), "http://www.ku6.com", R.drawable.drawable_vedio_ku6),
			new SiteInfo(getResources().getString(R.string.text_56), "http://www.56.com",  R.drawable.drawable_vedio_v56),
			new SiteInfo(getResources().getString(R.string.text_yinyuetai), "http://www.yinyuetai.com",  R.drawable.drawable_vedio_yinyuetai),
			new SiteInfo(getResources().getString(R.string.text_m1905), "http://www.m1905.com", R.drawable.drawable_vedio_dianyingwang),
			new SiteInfo(getResources().getString(R.string.text_bugutv), "http://video.baidu.com", R.drawable.baidu_normal)
		};
		
		// The array order is the order the grid shows.
		mRecommendSites = new ArrayList<SiteInfo>();
		for(SiteInfo site : sites) {
			mRecommendSites.add(site);
		}

		mButtonCommon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read again on every tap instead of reusing the one loaded at start.
				mCommonSites = AppUtil.getCommonSiteList(SitesChooseActivity.this);
				
				mGridView.setAdapter(new SitesAdapter(mCommonSites));
				mButtonCommon.setBackgroundResource(R.drawable.tab1_press);
				mButtonRecommend.setBackgroundResource(R.drawable.tab1_normal);
				
				// An empty list still replaces the adapter, so the grid goes blank and the tip
				// dialog is shown.
				if(mCommonSites.size() == 0) {
					MyTipDialog.CreateDialog(SitesChooseActivity.this, SitesChooseActivity.this.getResources().getString(R.string.text_no_common_website), 2000).show();
				}
			}
		});

		mButtonRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGridView.setAdapter(new SitesAdapter(mRecommendSites));
				mButtonRecommend.setBackgroundResource(R.drawable.tab1_press);
				mButtonCommon.setBackgroundResource(R.drawable.tab1_normal);
			}
		});

		Intent intent = getIntent();
		mSelectedDeviceId = intent.getStringExtra("selected_tvrender_id");

		// The screen opens on the common tab only when it has entries, otherwise on the
		// recommended tab; the pressed background marks the active tab.
		if(mCommonSites != null && mCommonSites.size()>0) {
			mGridView.setAdapter(new SitesAdapter(mCommonSites));
			mButtonCommon.setBackgroundResource(R.drawable.tab1_press);
			mButtonRecommend.setBackgroundResource(R.drawable.tab1_normal);
		} else {
			mGridView.setAdapter(new SitesAdapter(mRecommendSites));
			mButtonRecommend.setBackgroundResource(R.drawable.tab1_press);
			mButtonCommon.setBackgroundResource(R.drawable.tab1_normal);
		}
		
        if(mSelectedDeviceId != null)
        {
            mConnectionView.setImageResource(R.drawable.link_ok);
        }
        else {
            mConnectionView.setImageResource(R.drawable.unlink);
        }
		
	}

	/**
	 * A new adapter is made on every tab switch and holds the given list by reference.
	 */
	public class SitesAdapter extends BaseAdapter {
		private List<SiteInfo> mSites;

		public SitesAdapter(List<SiteInfo> sites) {
			mSites = sites;
		}
		public int getCount() {
			return mSites.size();
		}

		public Object getItem(int position) {
			// Positions past the end give null, which the click handler checks before it opens a
			// site.
			return mSites.size() > position ? mSites.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final int pos = position;
			SitesGirdViewHolder holder;
			// A cell is inflated only when none is recycled, and its holder rides on the view's
			// tag so a recycled cell can find it.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.onm_sites_gridview_item, null);
				holder = new SitesGirdViewHolder();
				convertView.setTag(holder);
			}
			else {
				holder = (SitesGirdViewHolder) convertView.getTag();
			}

			// The views are looked up and the listener is replaced on every bind, so a recycled
			// cell opens the site at its new position.
			holder.iv = (ImageView) convertView.findViewById(R.id.webs_gridview_item_image);
			holder.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The site is read through the grid's current adapter at the position captured
					// at bind time.
					SiteInfo site = (SiteInfo)mGridView.getAdapter().getItem(pos);
					if(site != null) {
						AppUtil.addOpenSiteVisitCount(SitesChooseActivity.this, site.getName());
				        Intent intent = new Intent(SitesChooseActivity.this, WebViewActivity.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        intent.putExtra("DEVID", mSelectedDeviceId);
				        intent.putExtra("URL", site.getURL());
				        startActivity(intent);
			        }					
				}
			});
			holder.tv = (TextView) convertView.findViewById(R.id.webs_gridview_item_text);
			// If the position is past the end of the list, the cell keeps whatever image and text
			// it showed before.
			if(mSites.size() > position) {
				SiteInfo site = mSites.get(position);
				holder.iv.setImageResource(site.getIconResId());
				holder.tv.setText(site.getName());
			}

			return convertView;
		}
		
	}

	/**
	 * Static, so it keeps no reference to the activity.
	 */
	public static class SitesGirdViewHolder {
		ImageView iv;
		TextView tv;
	}

	/**
	 * Downloads an image from the URL string in an ImageView's tag and sets it as that view's
	 * background. doInBackground does the network work off the UI thread, and the view is changed
	 * only in onPostExecute.
	 */
	private class GetImageTask extends AsyncTask<ImageView, Void, Bitmap> {
		private ImageView gView;
		@Override
		protected Bitmap doInBackground(ImageView... params) {
			Bitmap bitmap = null;
			ImageView imgView = params[0];
			gView = imgView;
			HttpURLConnection conn = null;
			// Without a tag no request is made and a null bitmap is returned.
			if(imgView.getTag() != null) {

				try {
					URL url;

					try {
						url = new URL(imgView.getTag().toString());
					} catch (Exception e) {
						Log.v(TAG, e.getMessage());
						return null;
					}

					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();

					InputStream instream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(instream);
					instream.close();
				} catch(Exception e) {
					Log.v(TAG, e.getMessage());
					return null;
				} finally{
					// The connection is disconnected on every way out of the try, including the
					// early returns.
					if(conn != null) {
						conn.disconnect();
					}
				}
			}

			Log.v(TAG, "Get&Set IMG");
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap bmp) {
			// On a null bitmap nothing changes and the view reference is kept.
			if(bmp != null) {
				gView.setBackgroundDrawable(new BitmapDrawable(bmp));
				gView = null;
			}
		}
	}
}
