/*
 * Shows the app's version and lets the user check for a newer release. A tap on the update button
 * runs UpdateTask, which fetches entry info off the UI thread. The result is then compared with
 * the installed version code, and the user is asked whether to download only when the result is
 * newer.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.AlertDialogBuilder;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;

public class ConfigAboutActivity extends Activity {

	public static final String TAG = "ConfigAboutActivity";
	private TextView mVersion;
	private Button update;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_about_view);
		mVersion = (TextView) findViewById(R.id.about_version);
		// Appends to the label's existing text, so the layout's prefix stays in front of the
		// version name.
		mVersion.append(UpdateUtil.getVersionName(this));

		update = (Button) findViewById(R.id.about_update);
		update.setOnClickListener(updateListener);
	}

	private View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(ConfigAboutActivity.this,
					R.string.app_update_checking, Toast.LENGTH_SHORT).show();
			// The button stays disabled until onPostExecute runs, so repeated taps cannot start
			// overlapping checks.
			v.setEnabled(false);
			new UpdateTask().execute(new Void[] {});

		}

	};

	/**
	 * The download button passes the update entry's url to UpdateUtil.startUpdate. Cancel has no
	 * listener and only closes the dialog.
	 */
	private void askforUpdate(final UpdateUtil.EntryInfo result) {
		new AlertDialogBuilder(ConfigAboutActivity.this)
				.setTitle(R.string.app_update).setMessage(result.info)
				.setPositiveButton(R.string.app_update_download,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UpdateUtil.startUpdate(
										ConfigAboutActivity.this, result.url);
							}
						}).setNegativeButton(R.string.cancle, null).show();

	}

	/**
	 * checkUpdate runs in doInBackground, off the main thread. onPostExecute then handles the
	 * result on the main thread, where touching views is allowed.
	 */
	private class UpdateTask extends
			AsyncTask<Void, Void, UpdateUtil.EntryInfo> {

		@Override
		protected com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil.EntryInfo doInBackground(
				Void... params) {
			return UpdateUtil.checkUpdate();
		}

		@Override
		protected void onPostExecute(UpdateUtil.EntryInfo result) {
			update.setEnabled(true);
			// A null result is treated as a failed check and reported as a network error. The
			// button has already been re-enabled, so the user can try again.
			if (result == null) {
				Toast.makeText(ConfigAboutActivity.this,
						R.string.txt_net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			Log.d(TAG, result.toString());
			// Only a strictly greater version code prompts the user. For example, remote 12
			// against installed 12 shows the no-update toast.
			if (result.versionCode > UpdateUtil
					.getVersionCode(ConfigAboutActivity.this))
				askforUpdate(result);
			else{
				Toast.makeText(ConfigAboutActivity.this,R.string.app_no_update, Toast.LENGTH_SHORT).show();
			}
				
		}

	};
}
