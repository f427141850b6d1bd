/*
 * A dialog that lists the renderer devices from a HomeMediaList. Tapping a device pushes the
 * stored URL to that device, tagged image, audio or video by mMediaType, and starts playback. It
 * also passes the device id to an optional listener and closes the dialog. MakeTCLDialog builds
 * the instance, keeps it in the static mThis used by the click handler, and sets the window to dim
 * lightly and sit on the right. The device list is fetched in onCreate, so it reflects the devices
 * known when the dialog is first shown.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.R;

import java.util.List;

public class TvListDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private ListView tvList = null;
	private List<msi_device> devList = null;
	private HomeMediaList mHomeMediaList = null;
	/**
	 * Set by each MakeTCLDialog call; onItemClick reads the device list and dismisses through this
	 * field rather than the current instance, so the dialog must come from the factory.
	 */
	private static TvListDialog mThis = null;

	private Context mContext;

	private String mUrl = null;
	private int mMediaType = 0;

	/**
	 * Static id of the last device picked; it is only updated when a click listener has been set.
	 */
	public static String m_currdevid = null;
	private onDialogItemClickListener mListener = null;

	public interface onDialogItemClickListener {
		public void onDiaLogItemClick(String devid);
	}

	public TvListDialog(Context context, HomeMediaList l_MediaList) {
		super(context, R.style.Mytipdialog);
		mContext = context;
		mHomeMediaList = l_MediaList;
	}

	protected TvListDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmm_tv_list_dialog);
		tvList = (ListView) findViewById(R.id.totv_pop_dlg_lst);
		tvList.setOnItemClickListener(this);
		// Without a HomeMediaList the list stays null, and the adapter then reports zero rows.
		if (mHomeMediaList != null) {
			devList = mHomeMediaList.getallRenderDeviceList();
		} else {
			devList = null;
		}
		// The adapter receives the same list reference, so click positions index the list that
		// onItemClick reads.
		tvList.setAdapter(new tvListAdapter(mContext, devList));
	}

	/**
	 * MediaType 0 sends an image, 1 audio and 2 video; any other value lists devices but pushes
	 * nothing.
	 */
	public static TvListDialog MakeTCLDialog(Context ctx,
			HomeMediaList l_MediaList, String UrlToPush, int MediaType) {
		mThis = new TvListDialog(ctx, l_MediaList);
		mThis.mUrl = UrlToPush;
		mThis.mMediaType = MediaType;
		setBackgroundWindow();
		return mThis;
	}

	public void setonDialogItemClickListener(onDialogItemClickListener ol) {
		mListener = ol;
	}

	private static void setBackgroundWindow() {
		Window window = mThis.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// dimAmount runs from 0 (no dimming) to 1 (opaque), so 0.1 darkens the screen behind only
		// slightly; setAttributes applies the changed parameters to the window.
		lp.dimAmount = 0.1f;
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// With a null list the click only closes the dialog.
		if (devList != null) {
			// sendToTv returns early when the URL is null, but the listener still receives the
			// chosen device id.
			sendToTv(mUrl, mThis.devList.get(position));

			if (mListener != null) {
				mListener.onDiaLogItemClick(mThis.devList.get(position)
						.getDevID());
				m_currdevid = mThis.devList.get(position).getDevID();

			}
		}

		mThis.dismiss();
	}

	private void sendToTv(String url, msi_device dev) {
		if (url == null || dev == null)
			return;
		// For example, type 1 pushes the URL with the "object.item.audio" class, then calls play
		// on the same device id.
		switch (mMediaType) {
		case 0:
			mHomeMediaList.push_media_resource(dev.getDevID(), url,
					"object.item.image");
			mHomeMediaList.play(dev.getDevID());
			break;
		case 1:
			Log.d("Test", "push_media_resource");
			mHomeMediaList.push_media_resource(dev.getDevID(), url,
					"object.item.audio");
			mHomeMediaList.play(dev.getDevID());
			break;
		case 2:
			mHomeMediaList.push_media_resource(dev.getDevID(), url,
					"object.item.video");
			mHomeMediaList.play(dev.getDevID());
			break;

		default:
			break;
		}
	}

	/**
	 * Shows one text row per device, using the device name.
	 */
	class tvListAdapter extends BaseAdapter {
		private List<msi_device> devList;
		private LayoutInflater mInflater = null;

		public tvListAdapter(Context context, List<msi_device> devList) {
			this.devList = devList;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list gives zero rows, so getView and getItem are not reached.
			return devList == null ? 0 : devList.size();
		}

		public Object getItem(int position) {
			// Positions past the end yield null instead of throwing.
			return position < devList.size() ? devList.get(position) : null;
		}

		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on the position instead.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, which avoids another
			// findViewById.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.hmm_tv_list_dlg_item,
						null);
				holder = new ViewHolder();
				holder.devName = (TextView) convertView
						.findViewById(R.id.tv_list_dlg_item_text);
				convertView.setTag(holder);
			}
			// recycled rows must show the name of the device at this position
			if (devList != null) {
				holder.devName.setText(devList.get(position).getDevName());
			}
			return convertView;
		}

		private class ViewHolder {
			TextView devName;
		}

	}

}
