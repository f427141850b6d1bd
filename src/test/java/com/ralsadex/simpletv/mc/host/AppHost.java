package com.ralsadex.simpletv.mc.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.IMPHomeMediaService;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.utils.UpdateUtil;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.tvstub.TvStandIn;
import com.ralsadex.simpletv.updatestub.UpdateServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cybergarage.net.HostInterface;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Android host's part in running the app under Robolectric, and a user's: the host binds the
 * app's services to their intents (Robolectric's real bound services) and gives the phone a Wi-Fi
 * network on 127.0.0.1; the user opens the app from its launcher, moves to each screen the app
 * starts and reads what it shows. The test class must load its application lazily
 * (@LazyApplication(ON)), so that start() comes before the app's onCreate binds its services.
 */
public final class AppHost {
	/**
	 * The phone's Wi-Fi MAC, as the app reads it from WifiInfo.
	 */
	public static final String PHONE_MAC = "02:00:00:00:00:01";
	/**
	 * Robolectric reads this property to run real services on bind.
	 */
	private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

	/** The screens opened, in order; stop() closes those still open, the last first. */
	private static final List<ActivityController<? extends Activity>> sControllers =
			new ArrayList<ActivityController<? extends Activity>>();
	/** The stand-ins a test asked for; stop() stops them. */
	private static TvStandIn sTv;
	private static UpdateServer sUpdate;

	private AppHost() {
	}

	/** Creates the app with its services bound, on a Wi-Fi network of this machine. */
	public static Application start() throws Exception {
		// Must be set before the app's onCreate binds its services.
		System.setProperty(BIND_REAL_SERVICES, "true");
		// The UPnP library uses IPv4 loopback only, so devices on this machine find each other.
		HostInterface.USE_LOOPBACK_ADDR = true;
		HostInterface.USE_ONLY_IPV4_ADDR = true;
		HostInterface.setInterface("127.0.0.1");
		Application app = RuntimeEnvironment.getApplication();
		// as on a phone, unbinding a service does not report it disconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// The same connected Wi-Fi is set both as the Wi-Fi entry and as the active network.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Matches the UPnP interface set above.
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setMacAddress(PHONE_MAC);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		return app;
	}

	/**
	 * Closes the screens still open, ends the app's service bindings (its services then stop),
	 * stops the stand-ins started here and ends the host's settings.
	 */
	public static void stop() {
		// Last first, skipping screens a test has already destroyed.
		for (int i = sControllers.size() - 1; i >= 0; i--) {
			if (!sControllers.get(i).get().isDestroyed()) {
				sControllers.get(i).pause().stop().destroy();
			}
		}
		sControllers.clear();
		// Must come before unbinding; see awaitMediaServiceStart.
		awaitMediaServiceStart();
		MSIApplication app = MSIApplication.getInstance();
		// Null when the app never created its list, so there is nothing to unbind.
		if (app.getHomemedialist() != null) {
			app.getHomemedialist().unbindServices();
			app.unbindHomeMediaServices();
			app.unbindMsiService();
		}
		// Runs the work the unbinding posted before the property is cleared.
		idle();
		System.clearProperty(BIND_REAL_SERVICES);
		if (sTv != null) {
			sTv.stop();
			sTv = null;
		}
		if (sUpdate != null) {
			sUpdate.stop();
			sUpdate = null;
			// Cleared only together with the server, which set it.
			System.clearProperty(UpdateUtil.UPDATE_URL_PROPERTY);
		}
	}

	/** Starts the stand-in TV of that name on this machine; stop() stops it. */
	public static TvStandIn tv(String name) throws Exception {
		sTv = new TvStandIn(name);
		sTv.start();
		return sTv;
	}

	/** Starts the stand-in update server, which the app's update check then asks; stop() stops it. */
	public static UpdateServer updates() throws IOException {
		// Port 0 takes any free port; getUrl carries the one chosen.
		sUpdate = new UpdateServer(0);
		System.setProperty(UpdateUtil.UPDATE_URL_PROPERTY, sUpdate.getUrl());
		return sUpdate;
	}

	/**
	 * Waits until the media service's Wi-Fi thread has started the service's UPnP devices (as a user
	 * doesn't quit within that second): a service ended while the thread starts them stops them
	 * before they run, and they would then run on, answering the next tests' searches.
	 */
	public static void awaitMediaServiceStart() {
		// At most 10 s in all, across every thread.
		long end = System.currentTimeMillis() + 10000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Waits while the thread is alive and not yet in its sleep. Once asleep, it has
			// finished starting the devices.
			while (t instanceof IMPHomeMediaService.checkWifiThread && t.isAlive() && !sleeping(t)
					&& System.currentTimeMillis() < end) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set and stops waiting.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Whether the thread sleeps in its own loop (the frame above its run() is Thread.sleep). */
	private static boolean sleeping(Thread t) {
		StackTraceElement[] stack = t.getStackTrace();
		// Starts at 1 so the frame above run() exists. A thread with no run() frame, or an empty
		// stack, counts as not sleeping.
		for (int i = 1; i < stack.length; i++) {
			if (stack[i].getMethodName().equals("run")) {
				return stack[i - 1].getClassName().equals(Thread.class.getName());
			}
		}
		return false;
	}

	/** Runs what is due on the main thread now. */
	public static void idle() {
		// Only tasks due at the looper's current time run; later ones wait for advance.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass on the main thread's clock. */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Lets time pass, the app's clock along with the real one, until cond holds or ms have passed.
	 */
	public static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		// The deadline is in real time. The app clock moves along with it, so delayed posts and
		// real threads both make progress. Returns false instead of failing, so callers must
		// assert.
		long end = System.currentTimeMillis() + ms;
		idle();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
			advance(50);
		}
		return true;
	}

	/** Opens the app as its launcher icon does. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the package has no launcher activity.
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Moves from the given screen to the next one the app started; null when it started none. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ActivityController<? extends Activity> prev = controller(from);
		// Android's order: the old screen pauses, the new one opens fully, then the old one stops,
		// and is destroyed only if it finished.
		prev.pause();
		Activity next = open(intent);
		prev.stop();
		if (from.isFinishing()) {
			prev.destroy();
		}
		return next;
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent must name its component.
		return open(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
	}

	/** Opens the screen that the intent names, which must be of that class, over the others (which stay as they are). */
	public static <T extends Activity> T open(Intent intent, Class<T> cls) {
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen and makes it visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		sControllers.add(c);
		return c.get();
	}

	/** The controller of a screen opened here. */
	public static ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> c : sControllers) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	/** The next screen the app started, within 10 s; null when it started none. */
	public static Intent started() throws InterruptedException {
		// waitFor's result is ignored: after 10 s with nothing started, this returns null.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits out the splash's update check (its answer, then its 3 s timeout): the screen it opens next. */
	public static Activity afterSplash(Activity splash) throws Exception {
		// A dialog is expected within 1.5 s. The 3 s advance then runs the splash past its
		// timeout.
		waitFor(() -> ShadowDialog.getLatestDialog() != null, 1500);
		advance(3000);
		return next(splash);
	}

	/** Launcher -> splash -> the TV chooser, its first-run guide closed. */
	public static Activity toChooser() throws Exception {
		Activity chooser = afterSplash(launch());
		ShadowDialog.getLatestDialog().onBackPressed();
		return chooser;
	}

	/**
	 * Waits until the TV chooser lists the TV of that name, as a user does: the chooser lists what
	 * the app finds while it shows, so when the TV was found before (or its answer lost), Refresh
	 * searches anew. The TV's row, or -1.
	 */
	public static int listedTv(Activity chooser, String name) throws Exception {
		ListView list = (ListView) chooser.findViewById(R.id.dev_choose_listview);
		// Waits 5 s for the current list, then refreshes and waits up to 20 s.
		if (!waitFor(() -> tvRow(list, name) >= 0, 5000)) {
			chooser.findViewById(R.id.button_refresh2).performClick();
			waitFor(() -> tvRow(list, name) >= 0, 20000);
		}
		return tvRow(list, name);
	}

	/** Chooses the TV of that name in the chooser (listed as listedTv waits) and lets the chooser close. */
	public static void chooseTv(Activity chooser, String name) throws Exception {
		int row = listedTv(chooser, name);
		assertTrue("TV not listed: " + name, row >= 0);
		ListView list = (ListView) chooser.findViewById(R.id.dev_choose_listview);
		list.performItemClick(list.getChildAt(row), row, row);
		// Runs the app's clock on so the chooser's delayed work after the choice, its closing,
		// happens.
		advance(1200);
	}

	/** Launcher -> splash -> chooser -> the TV of that name chosen: the home menu. */
	public static Activity homeWithTv(String name) throws Exception {
		Activity chooser = toChooser();
		chooseTv(chooser, name);
		return next(chooser);
	}

	/** The TV chooser's row of the TV of that name, or -1 (other TVs on the network may be listed). */
	public static int tvRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// name.equals, so a device with a null name is skipped rather than throwing.
			if (name.equals(((msi_device) list.getAdapter().getItem(i)).getDevName())) {
				return i;
			}
		}
		return -1;
	}

	/** Android's media store as a test fills it: its rows come from query() alone. */
	public abstract static class MediaStore extends ContentProvider {
		/**
		 * The rows of these files as the store keeps them: _id from 1, _data the path, title the
		 * name without its extension, any other column the name.
		 */
		protected static Cursor rows(String[] projection, List<File> files) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < files.size(); i++) {
				String name = files.get(i).getName();
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					// _id counts from 1. The title strips only the last extension: "a.mp3" gives
					// "a", "x.tar.gz" gives "x.tar", and "README" stays "README".
					row[j] = projection[j].equals("_id") ? (Object) (i + 1) : projection[j].equals("_data")
							? files.get(i).getPath() : projection[j].equals("title") ? name.replaceFirst("\\.[^.]*$", "") : name;
				}
				c.addRow(row);
			}
			return c;
		}

		/**
		 * Creation always succeeds, and writes change nothing: the rows come from query() alone.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The texts a screen shows, buttons in brackets, list rows as "- row". */
	public static String show(Activity activity) {
		return show(activity.getWindow().getDecorView());
	}

	public static String show(Dialog dialog) {
		return show(dialog.getWindow().getDecorView());
	}

	private static String show(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		// Trims only the final space, so the text ends with "|", e.g. "Title | [OK] |".
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// Views that are invisible or gone are left out, together with their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Checked before ViewGroup: lists are read through their adapter, so every row counts,
		// including rows off screen or never laid out. A row showing "a" reads "- a | ".
		if (v instanceof AbsListView) {
			Adapter adapter = ((AbsListView) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				sb.append("- ").append(show(adapter.getView(i, null, (ViewGroup) v))).append(" ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString();
			// Button is a TextView, so it is told apart inside this branch.
			sb.append(v instanceof Button ? "[" + text + "]" : text).append(" | ");
		}
	}
}
