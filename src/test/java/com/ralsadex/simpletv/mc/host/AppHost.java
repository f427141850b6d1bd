package com.ralsadex.simpletv.mc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

import java.net.InetAddress;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cybergarage.net.HostInterface;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
	public static final String PHONE_MAC = "02:00:00:00:00:01";
	private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

	private static final Map<Activity, ActivityController<? extends Activity>> sControllers =
			new IdentityHashMap<Activity, ActivityController<? extends Activity>>();

	private AppHost() {
	}

	/** Creates the app with its services bound, on a Wi-Fi network of this machine. */
	public static Application start() throws Exception {
		System.setProperty(BIND_REAL_SERVICES, "true");
		HostInterface.USE_LOOPBACK_ADDR = true;
		HostInterface.USE_ONLY_IPV4_ADDR = true;
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setMacAddress(PHONE_MAC);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		return app;
	}

	/** Ends the app's service bindings (its services then stop) and the host's settings. */
	public static void stop() {
		for (ActivityController<? extends Activity> c : sControllers.values()) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		sControllers.clear();
		MSIApplication app = MSIApplication.getInstance();
		if (app.getHomemedialist() != null) {
			app.getHomemedialist().unbindServices();
			app.unbindHomeMediaServices();
			app.unbindMsiService();
		}
		idle();
		System.clearProperty(BIND_REAL_SERVICES);
	}

	/** Runs what is due on the main thread now. */
	public static void idle() {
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
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Moves from the given screen to the next one the app started; null when it started none. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ActivityController<? extends Activity> prev = sControllers.get(from);
		prev.pause();
		Activity next = open(intent);
		prev.stop();
		if (from.isFinishing()) {
			prev.destroy();
		}
		return next;
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		sControllers.put(c.get(), c);
		return c.get();
	}

	/** The TV chooser's row of the TV of that name, or -1 (other TVs on the network may be listed). */
	public static int tvRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((msi_device) list.getAdapter().getItem(i)).getDevName())) {
				return i;
			}
		}
		return -1;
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
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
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
			sb.append(v instanceof Button ? "[" + text + "]" : text).append(" | ");
		}
	}
}
