/*
 * Robolectric tests of the app's start through AppHost, which each test starts and stops around
 * itself. The first test follows the path without an update. It checks the splash version label,
 * the chooser with its guide dialog, the connection to TvStandIn, the home title, and the exit
 * dialog that Back brings up without closing the home menu. The second test adds a newer entry to
 * the update server and checks that the splash holds until the update dialog is cancelled.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.ExitMsiDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MsiGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.tvstub.TvStandIn;
import com.ralsadex.simpletv.updatestub.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, from the launcher, with the stand-in TV on this machine: splash with the version and
 * the update check, the TV chooser listing the TV, the home menu connected to it, the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {
	private UpdateServer mUpdate;

	@Before
	public void setUp() throws Exception {
		// Fetched before start() so a test can put entries on the update server that AppHost uses.
		mUpdate = AppHost.updates();
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void splashChooserConnectsTheTvAndHomeMenuAsksBeforeExit() throws Exception {
		TvStandIn tv = AppHost.tv("StandIn-TV");
		Activity splash = AppHost.launch();
		assertEquals("Ver " + UpdateUtil.getVersionName(splash),
				((TextView) splash.findViewById(R.id.app_version_name)).getText().toString());

		Activity chooser = AppHost.afterSplash(splash);
		assertTrue(chooser instanceof DeviceChooseActivity);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof MsiGuideDialog);
		guide.onBackPressed();
		AppHost.chooseTv(chooser, "StandIn-TV");
		// waitFor returns whether the condition came true within 10000 ms; the TV must report
		// exactly the phone address that AppHost uses.
		assertTrue(AppHost.waitFor(() -> AppHost.PHONE_MAC.equals(tv.getConnectedMac()), 10000));
		Activity home = AppHost.next(chooser);
		assertTrue(home instanceof MainActivity);
		// The title is the connected text followed by the TV name in curly quotes.
		assertEquals(home.getString(R.string.text_connected_to) + "”StandIn-TV”",
				((TextView) home.findViewById(R.id.main_activity_title)).getText().toString());

		// Both down and up are sent; the test expects the exit dialog to show and the activity not
		// to be finishing, so Back alone does not close the home menu.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExitMsiDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void newerVersionAsksForTheUpdateAndCancelGoesOnToTheChooser() throws Exception {
		mUpdate.setEntry(UpdateUtil.getVersionCode(RuntimeEnvironment.getApplication()) + 1,
				"Faster remote", "http://127.0.0.1:1/app.apk");
		Activity splash = AppHost.launch();
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000);
		AppHost.advance(3000);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("Faster remote", ((TextView) update.findViewById(R.id.message)).getText().toString());
		// While the update dialog is up, no next screen is expected, even after 3000 ms were
		// advanced.
		assertTrue(AppHost.next(splash) == null);

		// button2 is Cancel here; after it the splash is expected to go on to the chooser.
		update.findViewById(R.id.button2).performClick();
		assertTrue(AppHost.next(splash) instanceof DeviceChooseActivity);
	}
}
