package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Media;
import com.ralsadex.simpletv.mc.homemedia.ui.adapter.DeviceAdapter;
import com.ralsadex.simpletv.mc.homemedia.utils.CommonFunctions;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;
import com.ralsadex.simpletv.mediaplayer.msi.MsiCallbackService;
import com.ralsadex.simpletv.msimediaplayer.mobile.video.VideoPlayerActivity;
import com.ralsadex.simpletv.tvstub.TvStandIn;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.format.DefaultFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home media, from the hub on small files the test makes: a folder of songs and one
 * of videos on the phone's storage, and a folder of videos shared by another phone's media server on
 * this machine. Browsing devices, folders and files; the music player's play mode and resume point;
 * the video player, its list strip, its hand-over to a TV, a shared video; and the hub without
 * storage or server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = {ShadowLegacyContextImpl.class, HomeMediaTest.ShadowRealSleep.class})
public class HomeMediaTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	// Static so that the static nested provider, which Robolectric creates, can read the storage
	// root set in setUp.
	private static File sStorage;
	private MediaServer mServer;

	/** Android's media store over the phone's storage: its songs (.mp3) and videos (.mp4). */
	public static class MediaStoreProvider extends AppHost.MediaStore {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<File> found = new ArrayList<File>();
			// Any URI whose path contains "/audio/" lists songs and every other URI lists videos;
			// selection, arguments and sort order are ignored, and the rows come from the whole
			// tree under the storage root.
			collect(sStorage, uri.getPath().contains("/audio/") ? ".mp3" : ".mp4", found);
			return rows(projection, found);
		}

		private static void collect(File dir, String ext, List<File> out) {
			// listFiles returns null for a non-directory or on an I/O error, and the loop
			// condition then skips it.
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					collect(files[i], ext, out);
				} else if (files[i].getName().endsWith(ext)) {
					out.add(files[i]);
				}
			}
		}
	}

	/**
	 * The host's clock for a thread that sleeps, as on a phone: a background thread's
	 * SystemClock.sleep waits in real time (Robolectric's would move the app's clock at once, and the
	 * music player's five-second ticker thread would then spin).
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class ShadowRealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long ms) {
			// Main-thread sleeps still move the paused clock; every other thread really sleeps,
			// and an interrupt restores the flag so the sleeping thread's loop can see it.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowPausedSystemClock.sleep(ms);
			} else {
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private static File file(File dir, String name, String content) throws Exception {
		File f = new File(dir, name);
		// Missing parent folders are created first; content is written with the platform's default
		// charset.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes());
		return f;
	}

	@Before
	public void setUp() throws Exception {
		sStorage = mTmp.newFolder("mnt", "sdcard");
		for (String name : new String[] {"Music/a.mp3", "Music/b.mp3", "Music/c.mp3", "Movies/v1.mp4", "Movies/v2.mp4"}) {
			// "%-200s" pads each name with spaces to 200 characters, e.g. "media Music/a.mp3" (17
			// characters) plus 183 spaces, so every file is 200 bytes.
			file(sStorage, name, String.format("%-200s", "media " + name));
		}
		// Storage is reported as mounted at the temporary root before the host starts.
		ShadowEnvironment.setExternalStorageDirectory(sStorage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.start();
		// The provider is registered under the authority "media", the media store's authority.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Every source reports a 60000 ms duration and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		AppHost.stop();
		// Only the first test starts a server, so it is null otherwise.
		if (mServer != null) {
			mServer.stop();
		}
	}

	private static void waitFor(BooleanSupplier cond) throws Exception {
		// Every wait in this class gets a 20-second limit and fails the test when it runs out.
		assertTrue(AppHost.waitFor(cond, 20000));
	}

	private static String row(AdapterView<?> list, int i) {
		Object item = list.getAdapter().getItem(i);
		// Any item that is not a Folder is cast to Media, so any other type would throw
		// ClassCastException.
		return item instanceof Folder ? ((Folder) item).getName() : ((Media) item).getName();
	}

	private static List<String> rows(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		// A list without an adapter yields an empty list rather than throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(row(list, i));
		}
		return names;
	}

	/** Opens the hub and its music (R.id.linearLayout01) or video (linearLayout03) entry. */
	private DeviceDirectoryListActivity openDevices(int entry) throws Exception {
		HomeMediaMobileMainActivity hub = AppHost.open(new Intent(RuntimeEnvironment.getApplication(),
				HomeMediaMobileMainActivity.class), HomeMediaMobileMainActivity.class);
		hub.findViewById(entry).performClick();
		// The device list is opened from the intent the entry click started.
		return AppHost.open(AppHost.started(), DeviceDirectoryListActivity.class);
	}

	/** Opens a folder of the device shown and waits for its files. */
	private MediaListActivity openFolder(DeviceDirectoryListActivity devices, String folder, int files) throws Exception {
		final AdapterView<?> dirs = (AdapterView<?>) devices.findViewById(R.id.dir_list);
		waitFor(() -> rows(dirs).contains(folder));
		// The wait is for the folder's row, not its position, because devices and folders load
		// asynchronously; the click uses the row's index.
		dirs.performItemClick(null, rows(dirs).indexOf(folder), 0);
		MediaListActivity list = AppHost.open(AppHost.started(), MediaListActivity.class);
		final AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.videoaudiogridview);
		waitFor(() -> rows(rows).size() == files);
		return list;
	}

	private static String playing() {
		// An empty string while the player isn't playing, so suffix checks on it fail until
		// playback starts.
		return MediaPlayerFsm.getMediaPlayerFsm().isPlaying() ? source() : "";
	}

	/**
	 * The host creates the video view's surface, on which the player opens the video: Robolectric's
	 * holder with the frame that a phone's holder reports (Robolectric's reports none).
	 */
	private static void createSurface(Activity activity) {
		final SurfaceView view = (SurfaceView) activity.findViewById(R.id.surface_view);
		final ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
		// Every SurfaceHolder call goes to Robolectric's holder, except getSurfaceFrame, which
		// answers with a frame the size of the view.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurfaceFrame")
						? new Rect(0, 0, view.getWidth(), view.getHeight()) : method.invoke(fake, args));
		// Iterates a copy, so a callback that adds or removes callbacks during surfaceCreated
		// cannot break the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(fake.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	/** The path or URL that the player was given. */
	private static String source() {
		DataSource source = shadowOf((MediaPlayer) MediaPlayerFsm.getMediaPlayerFsm()).getDataSource();
		// The source string is read by reflection from the DataSource's field "dataSource"; no
		// source yet gives "".
		return source == null ? "" : (String) ReflectionHelpers.getField(source, "dataSource");
	}

	@Test
	public void hubListsStorageAndSharedServerTheirFoldersAndFilesAndPlaysASharedVideo() throws Exception {
		File shared = mTmp.newFolder("den");
		file(shared, "s1.mp4", "shared video one");
		file(shared, "s2.mp4", "shared video two");
		// A UPnP media server named "Den phone" shares the "den" folder as "Clips".
		mServer = new MediaServer(RuntimeEnvironment.getApplication());
		mServer.setFriendlyName("Den phone");
		mServer.addPlugIn(new DefaultFormat());
		mServer.addContentDirectory(new FileDirectory("Clips", shared.getPath()));
		mServer.start();
		final HomeMediaList media = MSIApplication.getInstance().getHomemedialist();
		// searches anew (each search restarts the list) once the service answers, then every 8 s
		final long[] search = {0};
		// search[0] starts at 0, so the first time the list exists a search runs at once and
		// returns false; later searches run 8 s apart until a server named "Den phone" appears,
		// within 45 s.
		assertTrue(AppHost.waitFor(() -> {
			List<msi_device> servers = media.getallServerDeviceList();
			if (servers != null && System.currentTimeMillis() - search[0] > 8000) {
				search[0] = System.currentTimeMillis();
				media.device_search();
				return false;
			}
			for (int i = 0; servers != null && i < servers.size(); i++) {
				if (servers.get(i).getDevName().equals("Den phone")) {
					return true;
				}
			}
			return false;
		}, 45000));

		DeviceDirectoryListActivity devices = openDevices(R.id.linearLayout03);
		assertEquals(devices.getString(R.string.media_video), ((TextView) devices.findViewById(R.id.title)).getText().toString());
		final AdapterView<?> devs = (AdapterView<?>) devices.findViewById(R.id.dev_list);
		waitFor(() -> rows(devs).size() == 2);
		// Storage shows under its folder's name, "sdcard", ahead of the shared server.
		assertEquals("[sdcard, Den phone]", rows(devs).toString());
		MediaListActivity movies = openFolder(devices, "Movies", 2);
		// Local videos are listed without extension, while the server's clips below keep ".mp4".
		assertEquals("[v1, v2]", rows((AdapterView<?>) movies.findViewById(R.id.videoaudiogridview)).toString());

		devs.performItemClick(devs.getChildAt(1), 1, 1);
		MediaListActivity clips = openFolder(devices, "Clips", 2);
		AdapterView<?> files = (AdapterView<?>) clips.findViewById(R.id.videoaudiogridview);
		assertEquals("[s1.mp4, s2.mp4]", rows(files).toString());

		// Row 1 is s2.mp4; the player gets a local-host URL, and reading it must return that
		// file's exact bytes.
		files.performItemClick(null, 1, 1);
		VideoActivity video = AppHost.open(AppHost.started(), VideoActivity.class);
		createSurface(video);
		waitFor(() -> source().startsWith("http://127.0.0.1"));
		try (InputStream in = new URL(source()).openStream()) {
			assertArrayEquals("shared video two".getBytes(), in.readAllBytes());
		}

		// the server gone from the network: the device list no longer opens it
		devices.sendBroadcast(new Intent("com.ralsadex.device.changed.removed").putExtra("dev", "Den phone"));
		AppHost.idle();
		devs.performItemClick(devs.getChildAt(1), 1, 1);
		assertEquals(devices.getString(R.string.device_unconnect), ShadowToast.getTextOfLatestToast());

		// closed, the device list leaves none of its rows behind
		AppHost.controller(devices).pause().stop().destroy();
		// The adapter's static firstView must be cleared once the activity is destroyed.
		assertEquals(null, DeviceAdapter.firstView);
	}

	/** The threads of music players that tick their volume bar's countdown. */
	private static Set<Thread> tickers() {
		Set<Thread> found = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matched by class name, since the player's nested ProgressThread class is private to
			// it.
			if (t.getClass().getName().endsWith("MusicPlayerActivity$ProgressThread")) {
				found.add(t);
			}
		}
		return found;
	}

	@Test
	public void songPlaysNextAndPreviousFollowThePlayModeAndReopeningResumes() throws Exception {
		// Play mode 4 must be set before the player opens.
		MSIApplication.getInstance().setPlaymode(4);
		MediaListActivity songs = openFolder(openDevices(R.id.linearLayout01), "Music", 3);
		AdapterView<?> rows = (AdapterView<?>) songs.findViewById(R.id.videoaudiogridview);
		assertEquals("[a, b, c]", rows(rows).toString());
		// Row 2 is c.mp3, the last song, so next and previous must wrap.
		rows.performItemClick(null, 2, 2);
		Intent song = AppHost.started();
		// Tickers already running belong to other players; only those started from here on have to
		// end.
		Set<Thread> others = tickers();
		MusicPlayerActivity player = AppHost.open(song, MusicPlayerActivity.class);
		waitFor(() -> playing().endsWith("c.mp3"));

		// list repeat (mode 4): next from the last song wraps to the first, previous wraps back
		player.findViewById(R.id.linearLayout11).performClick();
		waitFor(() -> playing().endsWith("a.mp3"));
		player.findViewById(R.id.linearLayout9).performClick();
		waitFor(() -> playing().endsWith("c.mp3"));

		// After 7 s of playing, back and destroy must stop playback and save a resume point of at
		// least 7000 ms for c.mp3 in the history.
		AppHost.advance(7000);
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.controller(player).pause().stop().destroy();
		assertTrue(!MediaPlayerFsm.getMediaPlayerFsm().isPlaying());
		waitFor(() -> others.containsAll(tickers())); // its ticker has ended
		assertTrue(Integer.parseInt(CommonFunctions.getHistory(new File(sStorage, "Music/c.mp3").getPath())) >= 7000);

		// Reopening with the same intent resumes c.mp3 from the saved point, 7000 ms or more.
		player = AppHost.open(song, MusicPlayerActivity.class);
		waitFor(() -> playing().endsWith("c.mp3") && MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition() >= 7000);

		// the folder's play list: the song picked there plays
		player.findViewById(R.id.linearLayout13).performClick();
		Intent pick = AppHost.started();
		MusicPlayListActivity list = AppHost.open(pick, MusicPlayListActivity.class);
		AdapterView<?> songsThere = (AdapterView<?>) list.findViewById(R.id.play_list_file);
		waitFor(() -> rows(songsThere).size() == 3);
		songsThere.performItemClick(null, 1, 1);
		// The list returns RESULT_OK for the song picked; its result is handed to the player by
		// hand, and row 1, b.mp3, then plays.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(player).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		waitFor(() -> playing().endsWith("b.mp3"));
	}

	@Test
	public void videoPlaysAndItsListStripShowsTheFolderVideos() throws Exception {
		MediaListActivity movies = openFolder(openDevices(R.id.linearLayout03), "Movies", 2);
		((AdapterView<?>) movies.findViewById(R.id.videoaudiogridview)).performItemClick(null, 0, 0);
		VideoActivity video = AppHost.open(AppHost.started(), VideoActivity.class);
		createSurface(video);
		// playing, with its controls shown; back closes them and down opens the list strip
		waitFor(() -> playing().endsWith("Movies/v1.mp4") && video.isViewStub);
		// Back hides the controls, then down opens the strip; each strip item's text must show a
		// video name without extension.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		video.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		AdapterView<?> strip = (AdapterView<?>) video.findViewById(R.id.HorizontalListView_Play_List);
		assertEquals(2, strip.getAdapter().getCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			names.add(((TextView) strip.getAdapter().getView(i, null, strip).findViewById(R.id.TextView_Play_List_Item)).getText().toString());
		}
		assertEquals("[v1, v2]", names.toString());

		// the storage taken out while playing: with no device left the player gives way to the notice
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted and its broadcast sent, the player starts the notice screen with
		// media_type 2 and finishes.
		video.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(sStorage)));
		assertEquals(2, AppHost.open(AppHost.started(), DisConnectDeviceInfoActivity.class).getIntent().getIntExtra("media_type", 0));
		assertTrue(video.isFinishing());
	}

	@Test
	public void videoPlayingOnThePhoneGoesToTheTvAndItsMediaPageOpens() throws Exception {
		TvStandIn tv = AppHost.tv("Video-TV-" + System.nanoTime() % 100000);
		// The home screen is opened with this TV chosen, so the video player's TV button has a
		// target.
		AppHost.homeWithTv(tv.getName());
		MediaListActivity movies = openFolder(openDevices(R.id.linearLayout03), "Movies", 2);
		((AdapterView<?>) movies.findViewById(R.id.videoaudiogridview)).performItemClick(null, 0, 0);
		VideoActivity video = AppHost.open(AppHost.started(), VideoActivity.class);
		createSurface(video);
		waitFor(() -> playing().endsWith("Movies/v1.mp4") && video.isViewStub);
		video.findViewById(R.id.Button_TV).performClick();
		// Handing over stops local playback and opens the remote on page 3; the TV's first action
		// must name v1.mp4, followed by a Play with the video item class.
		assertTrue(!MediaPlayerFsm.getMediaPlayerFsm().isPlaying());
		Activity remote = AppHost.open(AppHost.started(), RemoteControlMain.class);
		assertEquals(3, ((ViewPager) remote.findViewById(R.id.viewpager)).getCurrentItem());
		waitFor(() -> tv.getRendered().contains("Play object.item.video"));
		assertTrue(tv.getRendered().get(0), tv.getRendered().get(0).endsWith("v1.mp4"));
	}

	@Test
	public void videoHandedToThePhoneAsRendererPlaysOnceAccepted() throws Exception {
		String url = new File(sStorage, "Movies/v2.mp4").getPath();
		// Only a plain file path is passed as the URL; the player must end up using it as given.
		Intent pushed = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra(MsiCallbackService.MSI_INTENT_URL, url);
		VideoPlayerActivity player = AppHost.open(pushed, VideoPlayerActivity.class);
		createSurface(player);
		// The player first asks whether to accept the video; the source is set only after the
		// positive button is clicked.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> source().equals(url));
	}

	@Test
	public void hubWithNoStorageAndNoServerShowsTheDisconnectedScreen() throws Exception {
		// Storage unmounted and no server started: the video entry goes straight to the notice
		// screen with media_type 2, titled media_video.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		HomeMediaMobileMainActivity hub = AppHost.open(new Intent(RuntimeEnvironment.getApplication(),
				HomeMediaMobileMainActivity.class), HomeMediaMobileMainActivity.class);
		hub.findViewById(R.id.linearLayout03).performClick();
		Intent next = AppHost.started();
		assertEquals(2, next.getIntExtra("media_type", 0));
		Activity info = AppHost.open(next, DisConnectDeviceInfoActivity.class);
		assertEquals(info.getString(R.string.media_video), ((TextView) info.findViewById(R.id.disconn_title)).getText().toString());
	}
}
