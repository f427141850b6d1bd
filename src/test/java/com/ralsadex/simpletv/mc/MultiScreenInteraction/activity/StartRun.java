/*
 * Drives the app twice through its start and prints each screen instead of asserting. The update
 * URL is handed to the app through a system property before TvStandIn and AppHost start. Only the
 * second pass gets a newer update entry, so only it should meet an update dialog, answered with
 * Cancel. Each pass dismisses any guide, picks the TV by name, waits for a connection, then leaves
 * the home menu through the exit dialog. The finally block stops everything and clears the
 * property even when a step throws.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.tvstub.TvStandIn;
import com.ralsadex.simpletv.updatestub.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (its name keeps it out of `mvn test`): the README's start command,
 * `mvn -q test -Dtest=StartRun`. Runs the app from its launcher under Robolectric, with the
 * stand-in TV and update server on this machine, and prints what each screen shows: a first
 * launch whose update check finds nothing, then a second one offered a newer version.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartRun {

	private static void print(String screen, String text) {
		System.out.println("== " + screen + ": " + text);
	}

	/**
	 * Returns the latest dialog only when it is a different one from before and is showing, else
	 * null; comparing by identity ignores a dialog left over from an earlier step.
	 */
	private static Dialog dialog(Dialog before) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != before && d != null && d.isShowing() ? d : null;
	}

	@Test
	public void run() throws Exception {
		UpdateServer update = new UpdateServer(0);
		System.setProperty(UpdateUtil.UPDATE_URL_PROPERTY, update.getUrl());
		TvStandIn tv = new TvStandIn(System.getProperty("tv.name", TvStandIn.DEFAULT_NAME));
		tv.start();
		AppHost.start();
		try {
			for (int launch = 1; launch <= 2; launch++) {
				if (launch == 2) {
					// versionCode + 1 makes the entry newer than the running app; an installed
					// code of 3, for example, yields an entry of 4.
					update.setEntry(UpdateUtil.getVersionCode(RuntimeEnvironment.getApplication()) + 1,
							"A newer remote", "http://127.0.0.1:1/simpletv.apk");
				}
				System.out.println("==== launch " + launch);
				// The latest dialog before launching is the baseline that dialog() compares
				// against.
				Dialog before = ShadowDialog.getLatestDialog();
				Activity splash = AppHost.launch();
				print("splash", AppHost.show(splash));
				AppHost.waitFor(() -> dialog(before) != null, 3000);
				Dialog asked = dialog(before);
				AppHost.advance(3000);
				if (asked != null) {
					print("update dialog", AppHost.show(asked) + "  -> Cancel");
					asked.findViewById(R.id.button2).performClick();
				}
				Activity chooser = AppHost.next(splash);
				// The baseline is the update dialog when one was shown, so that dialog is not
				// taken again for the guide.
				Dialog guide = dialog(asked == null ? before : asked);
				if (guide != null) {
					print("first-run guide", AppHost.show(guide) + "  -> Back");
					guide.onBackPressed();
				}
				int row = AppHost.listedTv(chooser, tv.getName());
				print("TV chooser", AppHost.show(chooser) + "  -> " + tv.getName());
				((ListView) chooser.findViewById(R.id.dev_choose_listview)).performItemClick(null, row, 0);
				// Taken right after the tap and before the wait, so it is the dialog that the tap
				// opened.
				Dialog tip = ShadowDialog.getLatestDialog();
				AppHost.waitFor(() -> tv.getConnectedMac() != null, 10000);
				print("tip", AppHost.show(tip));
				AppHost.advance(1200);
				Activity home = AppHost.next(chooser);
				print("home menu", AppHost.show(home) + "  -> Back");
				home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				Dialog exit = ShadowDialog.getLatestDialog();
				print("exit dialog", AppHost.show(exit) + "  -> OK");
				exit.findViewById(R.id.button_ok).performClick();
				AppHost.idle();
				print("home menu", home.isFinishing() ? "closed" : "still open");
			}
		} finally {
			AppHost.stop();
			tv.stop();
			update.stop();
			System.clearProperty(UpdateUtil.UPDATE_URL_PROPERTY);
		}
	}
}
