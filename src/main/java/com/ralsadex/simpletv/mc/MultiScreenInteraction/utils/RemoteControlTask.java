package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mediaplayer.interfc.IMediaPlayerControl;
import com.ralsadex.simpletv.protocol.datastruct.DataInfo;
import com.ralsadex.simpletv.protocol.datastruct.ErrorMessageInfo;
import com.ralsadex.simpletv.protocol.datastruct.RequestDataInfo;

/**
 * Runs one command on the media pushed to the TV, off the UI thread:
 * execute(IMediaPlayerControl, Integer command[, argument]). Commands: 1 pause, 2 resume,
 * 3 seekTo(ms), 4 play(url), 5 stop, 6 setvolume(0..100), 8 praise and 9 trample the portal media
 * (media id), 10 share the playing media, 11 a picture command (picrightrotation, picleftrotation,
 * piczoomin, piczoomout) sent to the TV.
 */
public class RemoteControlTask extends AsyncTask<Object, Void, Void> {
	private static final String TAG = "RemoteControlTask";

	@Override
	protected Void doInBackground(Object... params) {
		IMediaPlayerControl control = (IMediaPlayerControl) params[0];
		int command = (Integer) params[1];
		// The argument is optional; commands 1, 2, 5 and 10 take none, and it stays null.
		Object arg = params.length > 2 ? params[2] : null;
		Log.d(TAG, "command " + command + " " + arg);
		// Any failure, including an argument of the wrong type, is logged and dropped; the task
		// returns nothing.
		try {
			switch (command) {
			case 1:
				control.pause();
				break;
			case 2:
				control.resume();
				break;
			case 3:
				control.seekTo((Integer) arg);
				break;
			case 4:
				control.play((String) arg);
				break;
			case 5:
				control.stop();
				break;
			case 6:
				control.setvolume((Integer) arg);
				break;
			case 8:
			case 9:
				// 点赞 praise "1", 点砸 "0"
				RequestDataInfo request = new RequestDataInfo();
				request.setMediaid((String) arg);
				request.setPraise(command == 8 ? "1" : "0");
				ErrorMessageInfo error = new ErrorMessageInfo();
				MSIApplication.getInstance().GetPortalInterface()
						.reportUserMediaAction(request, error, new DataInfo());
				break;
			case 10:
				share();
				break;
			case 11:
				MSIApplication app = MSIApplication.getInstance();
				// The picture command is sent as the channel name, with empty data, to the
				// selected TV.
				app.getRemoteService().msi_transmitChannel(app.getSelectedTVDeviceId(), (String) arg, "");
				break;
			default:
				Log.e(TAG, "unknown command " + command);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Offers the playing media's name and address to the phone's share targets.
	 */
	private void share() {
		Context context = MSIApplication.getInstance();
		PushedMediaEntry media = MSIApplication.getInstance().getRemoteControlPlaylist().getCurrMediaInfo();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, media.getMediaName() + " " + media.getMediaURL());
		Intent chooser = Intent.createChooser(send, null);
		// The application context has no task of its own, so the chooser must start in a new one.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
