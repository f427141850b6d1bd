/*
 * Sends a media URL to the TV renderer chosen in MSIApplication, and offers a dialog that leads to
 * DeviceChooseActivity. getRemoteMisDevice refreshes pushDevId from the application and returns it
 * only if the current render-device list contains that ID. sendToTv first sends a small UDP packet
 * to the selected TV's IP, then pushes the URL and calls play on pushDevId. pushDevId is read once
 * at construction and refreshed only by getRemoteMisDevice. A selection changed after construction
 * therefore reaches sendToTv only once getRemoteMisDevice has run.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.TV_Mob_util;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.SharePictureToTVActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 远程控制种媒体文件的推送工具类。
 */
public class RemoteControlUtil {

	private static final String TAG = "RemoteControlUtil";
	/**
	 * Captured once when the object is built. getRemoteMisDevice refreshes it; sendToTv does not.
	 */
	private String pushDevId = MSIApplication.getInstance()
			.getSelectedTVRenderId();
	private List<msi_device> devList = null;
	private HomeMediaList mHomeMediaList = MSIApplication.getInstance()
			.getHomemedialist();

	public void ShowSetConnectConfirmDialog(final Context context) {
		final AlertDialog myMsgDialog = new AlertDialog.Builder(context)
				.create();
		// show installs the dialog's default content first, so the custom layout must be set after
		// show to replace it.
		myMsgDialog.show();
		myMsgDialog.getWindow().setContentView(R.layout.hmm_msg_dialog);
		myMsgDialog.getWindow().setGravity(Gravity.CENTER);
		Button btn_confirm = (Button) myMsgDialog.findViewById(R.id.btn_confirm);// 断开重连
		Button btn_cancle = (Button) myMsgDialog.findViewById(R.id.btn_cancle);// 取消
		TextView txt_content = (TextView) myMsgDialog
				.findViewById(R.id.txt_content);
		TextView txt_title =  (TextView) myMsgDialog
				.findViewById(R.id.txt_title);
		txt_title.setText(context.getString(R.string.send_to_tv));
		txt_content.setText(context.getString(R.string.disconnect_tv));
		
		// Cancel gets the initial focus, so a stray confirm key press dismisses the dialog instead
		// of opening device selection.
		btn_cancle.requestFocus();// 焦点置于取消按钮
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "click setting");
				Intent intent = new Intent(context, DeviceChooseActivity.class);
							
				try{
				  // If the context is not an Activity, the cast throws and the exception is
				  // swallowed. The intent then starts without the isFromGallery extra.
				  if (((Activity) context).getLocalClassName().endsWith(
						  SharePictureToTVActivity.class.getSimpleName())) {
					   Log.d(TAG, "is from gallery");
					   intent.putExtra("isFromGallery", true);
				  }
				} catch (Exception e) {
				}
				context.startActivity(intent);
				myMsgDialog.dismiss();
			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myMsgDialog.dismiss();
			}
		});
	}

	/**
	 * Returns the stored renderer ID only when a device in the current list has exactly that ID.
	 * It returns null for a missing HomeMediaList, a null or empty list, a null selection or no
	 * match. For example, selection "A" with device IDs ["B", "A"] returns "A".
	 */
	public String getRemoteMisDevice() {
		if (mHomeMediaList != null) {
			devList = mHomeMediaList.getallRenderDeviceList();
			pushDevId = MSIApplication.getInstance().getSelectedTVRenderId();
			Log.d(TAG, "pushDevId is " + pushDevId);

			if (devList == null || devList.size() == 0) {
				return null;
			}
			// This loop only logs. The match is done in the loop below.
			for (msi_device msiDevice : devList) {
				Log.d(TAG, "msiDevice is " + msiDevice.getDevID());
				Log.d(TAG, "msiDevice is " + msiDevice.getDevName());

			}
			for (int i = 0; i < devList.size(); i++) {
				Log.d(TAG, "msiDevice is " + devList.get(i).getDevID());
				Log.d(TAG, "msiDevice is " + devList.get(i).getDevName());

				if (pushDevId != null && pushDevId.equals(devList.get(i).getDevID())) {
					return pushDevId;
				}
			}

		} else {
			Log.e(TAG, "HomeMediaList is null");
		}
		return null;
	}

	/**
	 * mediaType 0 is image, 1 is audio and 2 is video, and each maps to its object.item class
	 * string. Any other value still sends the UDP packet but pushes nothing. A null url or a
	 * missing HomeMediaList returns before anything is sent.
	 */
	public void sendToTv(int mediaType, String url) {
		mHomeMediaList = MSIApplication.getInstance().getHomemedialist();
		if (url == null || mHomeMediaList == null) {
			return;
		}

		// The UDP packet goes out before the push. Its failures are swallowed, so the push still
		// happens.
		sendUdpForBackKeyResponse();

		switch (mediaType) {
		case 0:
			Log.d(TAG, "========MEDIA_TYPE_IMAGE========");

			// Uses pushDevId as last set, by construction or by getRemoteMisDevice. It is not
			// re-read here.
			mHomeMediaList.push_media_resource(pushDevId, url,
					"object.item.image");
			mHomeMediaList.play(pushDevId);
			break;
		case 1:
			Log.d(TAG, "========MEDIA_TYPE_AUDIO========");

			mHomeMediaList.push_media_resource(pushDevId, url,
					"object.item.audio");
			mHomeMediaList.play(pushDevId);
			break;
		case 2:
			Log.d(TAG, "========MEDIA_TYPE_VIDEO========");

			mHomeMediaList.push_media_resource(pushDevId, url,
					"object.item.video");
			mHomeMediaList.play(pushDevId);
			break;
		}

	}

	/**
	 * Builds a zeroed 24-byte buffer with index 7 set to 7 and passes it through
	 * TV_Mob_util.process_udp_data. The result is sent to port 8899 at the IP held by
	 * MSIApplication. Each exception is printed and swallowed.
	 */
	private void sendUdpForBackKeyResponse() {
		try {
			DatagramSocket socket = new DatagramSocket();
			byte[] info = new byte[24];
			info[7] = 7;
			info = TV_Mob_util.process_udp_data(info, false);
			DatagramPacket pack = new DatagramPacket(info,
					0,
					info.length,
					InetAddress.getByName(MSIApplication.getInstance()
							.getSelevtedTvIp()), 8899);
			socket.send(pack);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
