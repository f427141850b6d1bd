/*
 * Shows a splash screen with the app version, then opens DeviceChooseActivity. If more than a day
 * has passed since the stored check time, it runs an update check in the background and arms a
 * 3-second timeout; otherwise it simply launches after 2 seconds. The flags cancelled and waiting
 * coordinate the timeout with the check: a result arriving after the timeout is ignored, and a
 * timeout firing while the update dialog is open does not launch. The dialog's buttons either
 * start the update and close the splash, or save the check time and continue.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.AlertDialogBuilder;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;

public class SplashActivity extends Activity {
    private Handler mHandler;
    private TextView mTextViewVersion;

    private Runnable launch = new Runnable() {

        @Override
        public void run() {
            launchMain();
        }
    };

    /**
     * Set by the timeout; once true, onPostExecute ignores any late check result.
     */
    private boolean cancelled;
    private Runnable timeout = new Runnable() {

        @Override
        public void run() {
            cancelled = true;
            if (!waiting) {
                launchMain();
            }
        }
    };
    /**
     * Set only when the update dialog is shown, so the timeout does not open the next screen over
     * it.
     */
    private boolean waiting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msi_splash_screen);
        mHandler = new Handler();
        mTextViewVersion = (TextView) findViewById(R.id.app_version_name);
        mTextViewVersion.setText("Ver " + UpdateUtil.getVersionName(this));
        SharedPreferences prefs = this.getSharedPreferences(
                "UpdatePrefsFile", 0);
        long currTime = System.currentTimeMillis();
        long lastTime = prefs.getLong("CheckTime", 0);
        // The threshold is 86,400,000 ms. With no stored value lastTime is 0, so the first launch
        // always checks; a check saved 1 hour ago skips to the 2-second launch.
        if (currTime - lastTime > 24*60*60*1000l) {
            new UpdateTask().execute();
            // Caps the wait for the check at 3 seconds; the task result may still arrive later and
            // is then dropped.
            mHandler.postDelayed(timeout, 3000);
        } else {
            mHandler.postDelayed(launch, 2000);
        }
    }

    private class UpdateTask extends AsyncTask<Void, Void, UpdateUtil.EntryInfo> {

        @Override
        protected UpdateUtil.EntryInfo doInBackground(Void... params) {
            return UpdateUtil.checkUpdate();
        }

        @Override
        protected void onPostExecute(UpdateUtil.EntryInfo result) {
            // A null result, such as a failed check, saves nothing, so the timeout launches main
            // and the next start checks again.
            if (result != null && !cancelled ) {
                if (result.versionCode > UpdateUtil.getVersionCode(SplashActivity.this)) {
                    waiting = true;
                    askforUpdate(result);
                } else {
                    // No newer version: the time is saved, but launching still waits for the
                    // 3-second timeout.
                    saveCheckTime();
                }
            }
        }
    }

    /**
     * The "splash" extra tells the target it was opened from here; finish() drops the splash from
     * the back stack.
     */
    private void launchMain() {
        Intent intent = new Intent(this, DeviceChooseActivity.class);
        intent.putExtra("splash", true);
        startActivity(intent);
        finish();
    }

    private void askforUpdate(final UpdateUtil.EntryInfo result) {
        new AlertDialogBuilder(this)
        .setTitle(R.string.app_update)
        .setMessage(result.info)
        .setPositiveButton(R.string.app_update_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUtil.startUpdate(SplashActivity.this, result.url);
                // The check time is saved only when the user answers the dialog or no newer version
                // is found, so a failed or timed-out check is retried on the next launch.
                saveCheckTime();
                // Finishes without launchMain, so the app leaves the splash without opening the
                // device list.
                SplashActivity.this.finish();
            }
        })
        .setNegativeButton(R.string.cancle, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel records the check so the prompt is not repeated within a day, then
                // continues normally.
                saveCheckTime();
                launchMain();
            }
        })
        .show();
    }

    private void saveCheckTime() {
        SharedPreferences.Editor editor = SplashActivity.this
                .getSharedPreferences("UpdatePrefsFile", 0).edit();// save the time
        editor.putLong("CheckTime", System.currentTimeMillis());
        // commit() writes synchronously, so the value is stored before the next screen starts.
        editor.commit();
    }
}
