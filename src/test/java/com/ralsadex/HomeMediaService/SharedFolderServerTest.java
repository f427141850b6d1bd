/*
 * Starts the media service with loopback Wi-Fi through start, which can be called again after
 * destroy to build a new instance. The binder is used directly, without a marshalling wrapper. The
 * test shares a folder and waits for its own server UDN to appear in the server list. It then
 * checks the folder's resource count, paged audio search, the refusal of a file outside the share,
 * and that two later service instances still report the folder as shared.
 */
package com.ralsadex.HomeMediaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.net.HostInterface;
import com.ralsadex.simpletv.mc.host.AppHost;

import org.junit.After;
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
 * The phone's media server on loopback, through the service's binder: a shared folder's child
 * count, paged search through its subfolders, no file served from outside the shared folders,
 * and the sharing kept by the servers that the service makes next.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedFolderServerTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private ServiceController<IMPHomeMediaService> mService;

	@After
	public void tearDown() {
		AppHost.awaitMediaServiceStart();
		mService.destroy();
	}

	/**
	 * Sets mService each time it runs, so tearDown always destroys the latest instance. It polls
	 * at most 100 times at 100 ms.
	 */
	private IMPHomeMediaService start() throws Exception {
		HostInterface.setInterface("127.0.0.1");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		mService = Robolectric.buildService(IMPHomeMediaService.class).create();
		for (int i = 0; i < 100 && mService.get().mediaserver == null; i++) {
			Thread.sleep(100);
		}
		return mService.get();
	}

	private static boolean found(List<msi_device> devices, String udn) {
		for (msi_device device : devices) {
			if (device.getDevID().equals(udn)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> names(List<msi_mediainfo> list) {
		List<String> names = new ArrayList<String>();
		for (msi_mediainfo info : list) {
			names.add(info.getName());
		}
		return names;
	}

	@Test
	public void sharedFolderIsCountedSearchedInPagesAndKept() throws Exception {
		File dir = mTmp.newFolder("share");
		new File(dir, "sub").mkdir();
		for (String name : new String[] {"a.mp3", "b.mp3", "c.jpg", "sub/d.mp3"}) {
			new File(dir, name).createNewFile();
		}
		File secret = mTmp.newFile("secret.mp3");
		String serverID = new HomeMediaUtils().readMSUDN(RuntimeEnvironment.getApplication());
		// Since this is the service's own local stub, asInterface returns it as is and the calls
		// are not marshalled.
		msi_media media = msi_media.Stub.asInterface(start().onBind(new Intent()));
		media.msi_add_mediadirectory("share", dir.getPath());
		// Sends a search and waits 250 ms on each pass, and fails on the 41st check, after about
		// 10 s.
		for (int i = 0; !found(media.msi_get_allserverdevlist(), serverID); i++) {
			if (i == 40) {
				fail("own media server not found");
			}
			media.msi_device_search();
			Thread.sleep(250);
		}

		assertEquals(4, media.msi_get_resource_count(serverID, dir.getPath()));
		// Type 1 returns the three mp3 files, including d.mp3 inside sub, but not c.jpg. They come
		// in the order a, b, d.
		List<msi_mediainfo> audio = media.msi_search_media_resource(serverID, "0", 1, 0, 10);
		assertEquals("[a.mp3, b.mp3, d.mp3]", names(audio).toString());
		// Start 1 with count 1 gives only the second match of the list above, b.mp3.
		assertEquals("[b.mp3]", names(media.msi_search_media_resource(serverID, "0", 1, 1, 1)).toString());
		// Replaces everything from "file=" onward in a served URI with the encoded path of
		// secret.mp3. That file sits beside the shared folder, not inside it.
		String outside = audio.get(0).getURI().replaceAll("file=.*", "file=" + URLEncoder.encode(secret.getPath(), "UTF-8"));
		try {
			// HttpURLConnection's openStream throws FileNotFoundException on a not-found status.
			// Any successful open reaches fail instead.
			new URL(outside).openStream().close();
			fail("served a file outside the shared folders");
		} catch (FileNotFoundException expected) {
		}

		// Two restarts show that the sharing is kept by each new instance, not only by the first
		// one made after this test's instance.
		for (int restart = 0; restart < 2; restart++) {
			AppHost.awaitMediaServiceStart();
			mService.destroy();
			assertTrue(start().mediaserver.isSharedDirectory(dir.getPath()));
		}
	}
}
