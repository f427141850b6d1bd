/*
 * Builds the media service under Robolectric with Wi-Fi pinned to loopback. It wraps the service's
 * binder so every call goes through the AIDL proxy and parcel marshalling. setUp reads the server
 * and renderer UDNs, binds, and polls until the service's mediaserver field has been set by the
 * service's own thread. Each test first calls find, which repeats device searches until the wanted
 * UDN appears in a device list, and only then acts on that device. tearDown calls
 * AppHost.awaitMediaServiceStart before it destroys the controller.
 */
package com.ralsadex.HomeMediaService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.std.av.TVserver.TVserver;
import com.ralsadex.simpletv.mc.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The media service in its own process, driven through its binder on loopback: it finds its own
 * media server and renderer, shares a folder, relays renderer actions to a player callback, and
 * sends Transmit to a TV.
 */
@RunWith(RobolectricTestRunner.class)
public class IMPHomeMediaServiceTest {
	/**
	 * TemporaryFolder gives each test a fresh directory for the shared files and deletes it after
	 * the test.
	 */
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private final Application mApp = RuntimeEnvironment.getApplication();
	private ServiceController<IMPHomeMediaService> mController;
	private msi_media mMedia;
	private String mServerID;
	private String mRenderID;

	/** A binder of another process: it has no local interface, so asInterface gives the marshalling Proxy. */
	private static IBinder remote(final IBinder local) {
		// The returned Binder has no attached interface, so queryLocalInterface gives null and
		// Stub.asInterface builds a Proxy. Each call is then written to a Parcel and handed on
		// through transact to the real stub.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
	}

	@Before
	public void setUp() throws Exception {
		HostInterface.setInterface("127.0.0.1");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		// This fixed MAC is the one the TV callback test expects back in its answer.
		shadowOf(info).setMacAddress("02:00:00:00:00:42");
		shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		HomeMediaUtils hmu = new HomeMediaUtils();
		// These IDs are later matched against getDevID of the listed devices, so they must be read
		// from the same application context the service uses.
		mServerID = hmu.readMSUDN(mApp);
		mRenderID = hmu.readMRUDN(mApp);
		mController = Robolectric.buildService(IMPHomeMediaService.class).create();
		// Binding through remote makes the tests exercise the marshalling path rather than direct
		// calls on the stub.
		mMedia = msi_media.Stub.asInterface(remote(mController.get().onBind(new Intent("com.IMPHomeMediaService.action"))));
		// the service starts its UPnP devices on its Wi-Fi thread
		for (int i = 0; i < 100 && mController.get().mediaserver == null; i++) {
			// Polls at most 100 times at 50 ms, about 5 s. If mediaserver is still null, setUp
			// does not fail here; the later find calls fail instead.
			Thread.sleep(50);
		}
	}

	@After
	public void tearDown() {
		AppHost.awaitMediaServiceStart();
		mController.destroy();
	}

	/** Searches until the list holds the device of this UDN. */
	private msi_device find(Callable<List<msi_device>> list, String udn) throws Exception {
		// Makes up to 120 passes at 250 ms, about 30 s. A new search goes out when i is 0, 16, 32
		// and so on through 112, which is 8 searches in all.
		for (int i = 0; i < 120; i++) {
			if (i % 16 == 0) {
				mMedia.msi_device_search();
			}
			List<msi_device> devices = list.call();
			// The null check makes a null list count as empty, so the loop simply waits for the
			// next pass.
			for (int j = 0; devices != null && j < devices.size(); j++) {
				if (devices.get(j).getDevID().equals(udn)) {
					return devices.get(j);
				}
			}
			Thread.sleep(250);
		}
		fail("not found: " + udn);
		// fail throws, so this return is never reached; it is there only because the method must
		// return a value.
		return null;
	}

	private static byte[] fetch(String url) throws Exception {
		// try-with-resources closes the stream, and readAllBytes returns the whole response body.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void findsOwnDevicesAndServesSharedFolder() throws Exception {
		String ip = find(() -> mMedia.msi_get_allrenderdevlist(), mRenderID).getIP();
		// The renderer's advertised IP must belong to a local interface, which here means the
		// loopback address pinned in setUp.
		assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
		find(() -> mMedia.msi_get_allserverdevlist(), mServerID);
		File dir = mTmp.newFolder("share");
		Files.write(new File(dir, "a.mp3").toPath(), "audio bytes".getBytes());
		Files.write(new File(dir, "b.mp4").toPath(), "video bytes".getBytes());
		String path = dir.getPath();
		// The same string is passed both as the share's name and as its path.
		mMedia.msi_add_mediadirectory(path, path);
		assertTrue(mMedia.msi_isSharedDirectory(path));

		// Browsing the root "0" gives the shared folder as its first entry, a container with
		// isItem 0. Its children are the two files, each with isItem 1.
		msi_mediainfo folder = mMedia.msi_get_media_resource(mServerID, "0").get(0);
		assertEquals(0, folder.isItem());
		List<msi_mediainfo> items = mMedia.msi_get_media_resource(mServerID, folder.getID());
		assertEquals(2, items.size());
		for (msi_mediainfo item : items) {
			assertEquals(1, item.isItem());
			// The item's name picks the file on disk, and its bytes must equal what its URI serves
			// over HTTP.
			assertArrayEquals(Files.readAllBytes(new File(dir, item.getName()).toPath()), fetch(item.getURI()));
		}
		// Searches from the root, starting at 0 and returning at most 10 results. With type 1 only
		// a.mp3 matches, and with type 2 only b.mp4.
		List<msi_mediainfo> audio = mMedia.msi_search_media_resource(mServerID, "0", 1, 0, 10);
		assertEquals(1, audio.size());
		assertEquals("a.mp3", audio.get(0).getName());
		assertEquals("b.mp4", mMedia.msi_search_media_resource(mServerID, "0", 2, 0, 10).get(0).getName());

		mMedia.msi_remove_mediadirectory(path);
		assertFalse(mMedia.msi_isSharedDirectory(path));
	}

	@Test
	public void renderActionsReachPlayerCallback() throws Exception {
		final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
		// Each setter appends a line to the queue and returns add's true result. The getters
		// return fixed values, so the read path can be checked too.
		msi_playercallback player = new msi_playercallback.Stub() {
			public boolean setplayuri(String uri) { return calls.add("uri " + uri); }
			public boolean play(String mediatype) { return calls.add("play " + mediatype); }
			public boolean pause() { return calls.add("pause"); }
			public boolean stop() { return calls.add("stop"); }
			public boolean seek(String time) { return calls.add("seek " + time); }
			public String getplayduration() { return "00:03:00"; }
			public String getplaycurtime() { return "00:01:00"; }
			public boolean setmute(boolean mute) { return calls.add("mute " + mute); }
			public boolean getmute() { return false; }
			public int getplayvolume() { return 40; }
			public boolean setplayvolume(int volume) { return calls.add("volume " + volume); }
			public String getTransportInfo() { return "PLAYING"; }
		};
		// The callback is also registered through remote, so the service's calls to it cross a
		// marshalling proxy as well.
		mMedia.registerCallback(msi_playercallback.Stub.asInterface(remote(player.asBinder())));
		find(() -> mMedia.msi_get_allrenderdevlist(), mRenderID);

		// The URI only comes back as a string in the recorded "uri" call.
		String url = "http://127.0.0.1:9/v.mp4";
		assertTrue(mMedia.msi_push_media_resource(mRenderID, url, "video"));
		assertTrue(mMedia.msi_play(mRenderID));
		assertTrue(mMedia.msi_pause(mRenderID));
		mMedia.msi_seek(mRenderID, "00:01:05");
		mMedia.msi_set_playvolume(mRenderID, 30);
		assertTrue(mMedia.msi_stop(mRenderID));
		// The calls must arrive in exactly this order. poll waits up to 5 s for each and gives
		// null on timeout, which fails the assertEquals.
		for (String call : new String[] {"uri " + url, "play video", "pause", "seek 00:01:05", "volume 30", "stop"}) {
			assertEquals(call, calls.poll(5, TimeUnit.SECONDS));
		}
		// 40 and PLAYING are the callback's fixed answers, so these getters are also answered by
		// the player callback.
		assertEquals(40, mMedia.msi_get_playvolume(mRenderID));
		assertEquals("PLAYING", mMedia.msi_get_playstate(mRenderID));
	}

	@Test
	public void transmitChannelReturnsTvCallbackAnswer() throws Exception {
		// The TV's callback list holds one transCallback, which answers with "type=data from mac".
		RemoteCallbackList<msi_transCallback> callbacks = new RemoteCallbackList<msi_transCallback>();
		callbacks.register(msi_transCallback.Stub.asInterface(remote(new msi_transCallback.Stub() {
			public String transmitCallback(String data, String type, String mac) {
				return type + "=" + data + " from " + mac;
			}
		})));
		// A second UPnP device is started inside the test. It is found under the DLNA_MEDIA_TV
		// list by its UDN "uuid:test-tv".
		TVserver tv = new TVserver();
		tv.setContext(mApp, callbacks, null);
		tv.setDeviceType("TVDevice");
		tv.setUDN("uuid:test-tv");
		tv.start();
		try {
			find(() -> mMedia.msi_get_devlist(msi_devicetype.DLNA_MEDIA_TV), "uuid:test-tv");
			// Traced through the callback: type "connect", data "hello" and the MAC set on the
			// shadowed Wi-Fi in setUp give "connect=hello from 02:00:00:00:00:42".
			assertEquals("connect=hello from 02:00:00:00:00:42", mMedia.msi_transmitChannel("uuid:test-tv", "connect", "hello"));
		} finally {
			// finally stops the TV even when find or the assertion fails.
			tv.stop();
		}
	}
}
