/*
 * Runs MSIApplication's DLNA device refresh on an AsyncTask background thread; the Handler
 * arguments given to execute are not read.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.os.AsyncTask;
import android.os.Handler;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

public class RefreshTvTask extends AsyncTask<Handler, Void, Void> {

	@Override
	protected Void doInBackground(Handler... params) {
		MSIApplication.getInstance().refreshDlnaDevices();
		return null;
	}

}
