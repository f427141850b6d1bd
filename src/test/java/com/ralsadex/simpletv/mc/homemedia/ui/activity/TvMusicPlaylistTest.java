package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.DeviceChooseActivity;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Folder;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The TV's music playlists, against the stand-in TV, from a phone music folder's menu:
 * without a TV the menu asks for one; with it a playlist is added, renamed, filled with two songs
 * of a phone folder, loses one song, and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class TvMusicPlaylistTest {
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	/**
	 * Static because Robolectric creates the provider from its class; set before the provider is
	 * registered.
	 */
	private static File sMusic;

	/** Android's media store: the songs of the phone's Music folder. */
	public static class Songs extends AppHost.MediaStore {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only audio queries return rows. Every file in Music counts as a song; other media
			// get none.
			return rows(projection, Arrays.asList(uri.getPath().contains("/audio/") ? sMusic.listFiles() : new File[0]));
		}
	}

	@Before
	public void setUp() throws Exception {
		// The storage lies at <tmp>/mnt/sdcard, like a phone's path.
		File storage = mTmp.newFolder("mnt", "sdcard");
		sMusic = new File(storage, "Music");
		sMusic.mkdirs();
		new File(sMusic, "a.mp3").createNewFile();
		new File(sMusic, "b.mp3").createNewFile();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The TV starts before the app, so it is already there for the app's searches.
		AppHost.tv("Playlist-TV");
		AppHost.start();
		Robolectric.setupContentProvider(Songs.class, "media");
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private static void waitFor(BooleanSupplier cond) throws Exception {
		assertTrue(AppHost.waitFor(cond, 20000));
	}

	/** Opens the screen the app started last, as the given class. */
	private <T extends Activity> T next(Class<T> cls) throws Exception {
		return AppHost.open(AppHost.started(), cls);
	}

	/** Back to the screen below the given one, which finished: that one stops and starts again. */
	private void back(Activity top, Activity below) {
		// The screen below was left resumed when the top one opened, so it is paused and stopped
		// before restarting.
		AppHost.controller(top).pause().stop().destroy();
		AppHost.controller(below).pause().stop().restart().resume();
	}

	private static void key(Activity a, int code) {
		// Only the down event is sent; the screens react to it.
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Opens the folder "Music" of the phone's storage from a device list. */
	private <T extends Activity> T openMusicFolder(DeviceDirectoryListActivity devices, Class<T> cls) throws Exception {
		AdapterView<?> dirs = (AdapterView<?>) devices.findViewById(R.id.dir_list);
		// The directory list fills in the background.
		waitFor(() -> dirs.getAdapter() != null && dirs.getAdapter().getCount() > 0);
		// Clicks every row named Music. With no such row nothing starts, and next fails on
		// "nothing started".
		for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
			if ("Music".equals(((Folder) dirs.getAdapter().getItem(i)).getName())) {
				dirs.performItemClick(null, i, 0);
			}
		}
		return next(cls);
	}

	/** Types a name into the playlist name dialog that shows and confirms it. */
	private static void name(String name) {
		// The name dialog must be the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_playlist_edittext)).setText(name);
		dialog.findViewById(R.id.button_ok).performClick();
	}

	/** Clicks (or long-presses) a row of a list after the screen has laid it out. */
	private static void row(Activity a, int listId, int i, boolean longPress) {
		ListView list = (ListView) a.findViewById(listId);
		// Without measure and layout, the list has no child rows to click.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		if (longPress) {
			// Calls the listener directly, so the list must have a long-click listener.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
		} else {
			list.performItemClick(list.getChildAt(i), i, i);
		}
	}

	@Test
	public void playlistIsAddedRenamedFilledFromThePhoneEmptiedOfOneSongAndDeleted() throws Exception {
		Activity hub = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeMediaMobileMainActivity.class),
				HomeMediaMobileMainActivity.class);
		hub.findViewById(R.id.linearLayout01).performClick();
		MediaListActivity songs = openMusicFolder(next(DeviceDirectoryListActivity.class), MediaListActivity.class);

		// no TV chosen: "TV playlists" of the folder's menu asks for a TV and opens nothing
		key(songs, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu2).performClick();
		assertEquals(songs.getString(R.string.disconnect_device), ShadowToast.getTextOfLatestToast());
		// Asks the application, through which the screens' starts are recorded.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the TV is chosen, as from the settings' chooser
		Activity chooser = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), DeviceChooseActivity.class),
				DeviceChooseActivity.class);
		ShadowDialog.getLatestDialog().onBackPressed(); // the first-run guide
		AppHost.chooseTv(chooser, "Playlist-TV");

		key(songs, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu2).performClick();
		ManageTvMusicPlayListActivity lists = next(ManageTvMusicPlayListActivity.class);
		lists.findViewById(R.id.play_list_text).performClick();
		name("Party");
		// A row shows the playlist's name and its song count.
		waitFor(() -> AppHost.show(lists).contains("- Party(0)"));

		row(lists, R.id.play_list_file, 0, true);
		ShadowDialog.getLatestDialog().findViewById(R.id.llist_item_2).performClick();
		name("Dance");
		// The old name is gone as well, so the playlist was renamed, not a second one added.
		waitFor(() -> AppHost.show(lists).contains("- Dance(0)") && !AppHost.show(lists).contains("Party"));

		// two songs of the phone's Music folder are added through the playlist's menu
		row(lists, R.id.play_list_file, 0, false);
		ManageTvMusicFileActivity files = next(ManageTvMusicFileActivity.class);
		key(files, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu).performClick();
		DeviceDirectoryListActivity pick = next(DeviceDirectoryListActivity.class);
		AddMusicToTvPlaylistActivity add = openMusicFolder(pick, AddMusicToTvPlaylistActivity.class);
		waitFor(() -> ((ListView) add.findViewById(R.id.play_list_file)).getAdapter().getCount() == 2);
		add.findViewById(R.id.select_all).performClick();
		add.findViewById(R.id.btn_save_to_tv).performClick();
		// The picker finished after saving; the folder list below comes back.
		back(add, pick);
		key(pick, KeyEvent.KEYCODE_BACK);
		back(pick, files);
		// Rows show each song's title, the name without its extension, in the form "- a | - b |".
		waitFor(() -> AppHost.show(files).contains("- a | - b |"));

		// one song is deleted: the other stays
		key(files, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu2).performClick();
		DeleteTvMusicFileActivity delSongs = next(DeleteTvMusicFileActivity.class);
		// b is ticked and unticked again, so only a goes
		row(delSongs, R.id.videoaudiogridview, 1, false);
		row(delSongs, R.id.videoaudiogridview, 1, false);
		row(delSongs, R.id.videoaudiogridview, 0, false);
		delSongs.findViewById(R.id.sel_share_button_ok).performClick();
		// The screen finishes once the deletion is done.
		waitFor(delSongs::isFinishing);
		back(delSongs, files);
		waitFor(() -> AppHost.show(files).contains("- b |") && !AppHost.show(files).contains("- a |"));

		// back on the playlists, the playlist is deleted
		key(files, KeyEvent.KEYCODE_BACK);
		back(files, lists);
		// One song left in the playlist.
		waitFor(() -> AppHost.show(lists).contains("- Dance(1)"));
		key(lists, KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu2).performClick();
		DeleteTvMusicPlaylistActivity delLists = next(DeleteTvMusicPlaylistActivity.class);
		row(delLists, R.id.play_list_file, 0, false);
		delLists.findViewById(R.id.sel_share_button_ok).performClick();
		waitFor(() -> lists.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
		// The cancel button closes the screen.
		delLists.findViewById(R.id.sel_share_button_cancel).performClick();
		back(delLists, lists);
		waitFor(() -> !AppHost.show(lists).contains("Dance"));
	}
}
