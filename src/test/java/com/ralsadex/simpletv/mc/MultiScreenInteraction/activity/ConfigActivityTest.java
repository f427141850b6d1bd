/*
 * Runs ConfigActivity under Robolectric with MSIApplication and a shadowed context, and checks
 * each setting by clicking its views. One test checks that the checkbox state is stored in the
 * MsiConfig preferences and read back by a new activity. Another points update checks at a local
 * UpdateServer through a system property, then compares the result for the same version code and
 * for a higher one. The last starts AppHost and a separate MediaController, which browses the
 * phone's server while a folder is shared and then unshared.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaUtils;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MsiGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SelectShareDirDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.ShareFile;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.updatestub.UpdateServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.container.ContainerNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the guide, change TV, the key-vibration switch, About with the update check against the
 * update server's stand-in, and a folder shared and unshared through the share dialog as a second
 * control point browses the phone's media server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class ConfigActivityTest {
	/**
	 * These fields stay null or false unless a test starts what they hold, and tearDown checks
	 * each one before stopping it.
	 */
	private UpdateServer mUpdate;
	private MediaController mControlPoint;
	private boolean mHosted;

	@After
	public void tearDown() {
		if (mControlPoint != null) {
			// The control point stops first and then the host. The update property is cleared so a
			// later test does not read this server's URL.
			mControlPoint.stop();
		}
		if (mHosted) {
			AppHost.stop();
		}
		if (mUpdate != null) {
			mUpdate.stop();
			System.clearProperty(UpdateUtil.UPDATE_URL_PROPERTY);
		}
	}

	@Test
	public void settingsOpenGuideAndChooserAndKeepVibrationSwitchOverRestart() {
		ActivityController<ConfigActivity> first = Robolectric.buildActivity(ConfigActivity.class).setup();
		CheckBox box = (CheckBox) first.get().findViewById(R.id.checkbox_key_sound);
		// The box starts checked, so one click unchecks it.
		assertTrue(box.isChecked());
		box.performClick();
		first.get().findViewById(R.id.ll_guide).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MsiGuideDialog);
		first.get().findViewById(R.id.button_change_device).performClick();
		assertEquals(DeviceChooseActivity.class.getName(),
				shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
		// The first activity is fully destroyed before the second is built, so the second can only
		// get the unchecked state from stored preferences.
		first.pause().stop().destroy();

		ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_key_sound)).isChecked());
		// The default of true means a false result can only come from a value actually written
		// under "isEnableTouchFeedback".
		assertFalse(again.getSharedPreferences("MsiConfig", Context.MODE_PRIVATE)
				.getBoolean("isEnableTouchFeedback", true));
	}

	@Test
	public void aboutShowsVersionAndOffersNewerVersionOnly() throws Exception {
		mUpdate = new UpdateServer(0);
		// The server's URL is read back with getUrl and placed in the system property named by
		// UpdateUtil.UPDATE_URL_PROPERTY.
		System.setProperty(UpdateUtil.UPDATE_URL_PROPERTY, mUpdate.getUrl());
		ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		settings.findViewById(R.id.ll_about).performClick();
		// The About activity is built from the intent that the settings click started.
		Activity about = Robolectric.buildActivity(ConfigAboutActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(about.getString(R.string.about_app_version) + UpdateUtil.getVersionName(about),
				((TextView) about.findViewById(R.id.about_version)).getText().toString());
		int current = UpdateUtil.getVersionCode(about);
		// Clears earlier dialogs so the null and non-null checks below see only dialogs from the
		// update clicks.
		ShadowDialog.reset();

		// An entry with the same version code must give the no-update toast and no dialog. waitFor
		// polls for up to 5000 ms.
		mUpdate.setEntry(current, "Same", "http://127.0.0.1:1/app.apk");
		about.findViewById(R.id.about_update).performClick();
		assertTrue(AppHost.waitFor(() -> about.getString(R.string.app_no_update).equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(ShadowDialog.getLatestDialog());

		// current + 1 is newer than the installed version, so a dialog appears showing the entry's
		// text "Faster remote" as its message.
		mUpdate.setEntry(current + 1, "Faster remote", "http://127.0.0.1:1/app.apk");
		about.findViewById(R.id.about_update).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("Faster remote", ((TextView) update.findViewById(R.id.message)).getText().toString());
	}

	/** The titles of the media server's top folders, as a second control point browses them. */
	private List<String> browse(String udn) throws Exception {
		Device server = null;
		// Makes up to 60 passes at 250 ms, sending a search when i is 0, 8, 16 and so on, and asks
		// for the device after each sleep.
		for (int i = 0; server == null && i < 60; i++) {
			if (i % 8 == 0) {
				mControlPoint.search();
			}
			Thread.sleep(250);
			server = mControlPoint.getDevice(udn);
		}
		ContainerNode root = mControlPoint.browse(server, "0", false);
		List<String> titles = new ArrayList<String>();
		// Only the titles of the root's direct content nodes are collected.
		for (int i = 0; i < root.getNContentNodes(); i++) {
			titles.add(root.getContentNode(i).getTitle());
		}
		return titles;
	}

	/** Opens the share dialog, ticks the folder's row and confirms. */
	private void toggleShare(ConfigActivity settings, String name) throws Exception {
		// Resets first so the wait below is met only by a share dialog opened by this click.
		ShadowDialog.reset();
		settings.findViewById(R.id.ll_set_share_dir).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectShareDirDialog, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.sel_share_listview);
		// The test creates only Movies under external storage, so the dialog lists a single row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(name, ((ShareFile) list.getAdapter().getItem(0)).getName());
		// Clicking the row toggles its tick. OK then opens a confirmation whose btn_confirm
		// applies the change, and AppHost.idle runs the resulting work.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog.findViewById(R.id.sel_share_button_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		AppHost.idle();
	}

	@Test
	public void folderSharedInSettingsIsBrowsedByAControlPointUntilUnshared() throws Exception {
		AppHost.start();
		mHosted = true;
		// External storage is marked mounted so the share dialog can list its folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
		movies.mkdirs();
		String udn = new HomeMediaUtils().readMSUDN(RuntimeEnvironment.getApplication());
		ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		// Waits until the application has its remote service before the control point browses.
		assertTrue(AppHost.waitFor(() -> MSIApplication.getInstance().getRemoteService() != null, 5000));
		mControlPoint = new MediaController();
		mControlPoint.start();
		// Nothing is shared yet, so the server's root has no folders.
		assertEquals(new ArrayList<String>(), browse(udn));

		toggleShare(settings, "Movies");
		assertTrue(AppHost.waitFor(() -> MSIApplication.getInstance().getHomemedialist().isSharedDirectory(movies.getPath()), 5000));
		// The shared folder appears at the root titled by its full path.
		assertEquals("[" + movies.getPath() + "]", browse(udn).toString());

		// A second toggle unticks the same row, which unshares the folder, and the root is empty
		// again.
		toggleShare(settings, "Movies");
		assertTrue(AppHost.waitFor(() -> !MSIApplication.getInstance().getHomemedialist().isSharedDirectory(movies.getPath()), 5000));
		assertEquals("[]", browse(udn).toString());
	}
}
