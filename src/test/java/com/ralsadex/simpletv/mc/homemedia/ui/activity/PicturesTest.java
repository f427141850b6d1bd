package com.ralsadex.simpletv.mc.homemedia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.HomeMediaService.HomeMediaList;
import com.ralsadex.HomeMediaService.msi_device;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.ImageFolderInfo;
import com.ralsadex.simpletv.mc.homemedia.ui.myview.ScaleAndRotateImageView;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.mediaplayer.msi.MsiCallbackService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pictures, from the hub's photo tile on pictures the test makes: two folders on the
 * phone's storage (a phone's /mnt/sdcard: two levels below the root) and one that another phone's
 * media server shares on this machine. Folders, grid, full view with swipe and rotate, the
 * slideshow from the grid's menu, unmounting the storage, a shared picture, a pushed picture.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = {ShadowLegacyContextImpl.class})
public class PicturesTest {
	@Rule
	public TemporaryFolder mStorage = new TemporaryFolder(new File("/tmp"));
	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private static File sStorage;
	private final List<ActivityController<? extends Activity>> mOpen = new ArrayList<ActivityController<? extends Activity>>();
	private MediaServer mServer;

	/** Android's media store over the phone's storage: its pictures (.png). */
	public static class MediaStoreProvider extends AppHost.MediaStore {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<File> found = new ArrayList<File>();
			for (File dir : sStorage.listFiles()) {
				for (File f : dir.listFiles()) {
					found.add(f);
				}
			}
			Collections.sort(found);
			return rows(projection, found);
		}
	}

	/** A picture whose width tells it apart. */
	private static void picture(File dir, String name, int width) throws Exception {
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
	}

	@Before
	public void setUp() throws Exception {
		sStorage = mStorage.getRoot();
		picture(new File(sStorage, "DCIM"), "a.png", 40);
		picture(new File(sStorage, "DCIM"), "b.png", 50);
		picture(new File(sStorage, "DCIM"), "c.png", 60);
		picture(new File(sStorage, "Screenshots"), "s.png", 70);
		ShadowEnvironment.setExternalStorageDirectory(sStorage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.start();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@After
	public void tearDown() {
		AppHost.stop();
		if (mServer != null) {
			mServer.stop();
		}
	}

	/** Opens the screen that the intent names on top of the others, which stop. */
	private <T extends Activity> T open(Intent intent, Class<T> cls) {
		if (!mOpen.isEmpty()) {
			mOpen.get(mOpen.size() - 1).pause().stop();
		}
		T activity = AppHost.open(intent, cls);
		mOpen.add(AppHost.controller(activity));
		return activity;
	}

	/**
	 * Closes the screens above the one that the intent names (back, or a CLEAR_TOP start), which
	 * comes back with the intent.
	 */
	private void back(Intent intent) {
		ActivityController<? extends Activity> top = mOpen.remove(mOpen.size() - 1);
		top.pause().stop().destroy();
		top = mOpen.get(mOpen.size() - 1);
		if (intent != null && !top.get().getClass().getName().equals(intent.getComponent().getClassName())) {
			back(intent);
			return;
		}
		top.restart();
		if (intent != null) {
			top.newIntent(intent);
		}
		top.resume();
	}

	private static void waitFor(BooleanSupplier cond) throws Exception {
		assertTrue(AppHost.waitFor(cond, 20000));
	}

	private static Object field(Object o, String name) {
		try {
			Field f = ScaleAndRotateImageView.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The width of the picture the player shows (each test picture has its own), 0 for none. */
	private static int shown(Activity player) {
		Bitmap b = (Bitmap) field(player.findViewById(R.id.pic_play), "mBitmap");
		return b == null || b.isRecycled() ? 0 : b.getWidth();
	}

	/** The widths of the pictures that the grid's cells show (each test picture has its own). */
	private static String thumbnails(AdapterView<?> grid) {
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		List<Integer> widths = new ArrayList<Integer>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			widths.add(((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.image_file_mimi))
					.getDrawable()).getBitmap().getWidth());
		}
		return widths.toString();
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/**
	 * The folders listed, by the name shown, with their place: the phone's own and those of the
	 * test's server (other programs on this machine may share folders too).
	 */
	private static TreeMap<String, Integer> folders(AdapterView<?> grid) {
		TreeMap<String, Integer> names = new TreeMap<String, Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ImageFolderInfo folder = (ImageFolderInfo) grid.getAdapter().getItem(i);
			if (folder.getType() != 2 || "Pics phone".equals(folder.getDeviceName())) {
				View item = grid.getAdapter().getView(i, null, grid);
				names.put(((TextView) item.findViewById(R.id.pic_folder_item_text)).getText().toString(), i);
			}
		}
		return names;
	}

	/** The width of the picture that a folder shows (each test picture has its own). */
	private static int thumbnail(AdapterView<?> grid, int i) {
		View item = grid.getAdapter().getView(i, null, grid);
		return ((BitmapDrawable) ((ImageView) item.findViewById(R.id.image_folder_mimi1)).getDrawable()).getBitmap().getWidth();
	}

	private static String title(Activity files) {
		return ((TextView) files.findViewById(R.id.image_title)).getText().toString();
	}

	@Test
	public void foldersGridFullViewSlideshowUnmountSharedAndPushedPictures() throws Exception {
		File shared = mTmp.newFolder("den");
		picture(shared, "x.png", 80);
		picture(shared, "y.png", 90);
		mServer = new MediaServer(RuntimeEnvironment.getApplication());
		mServer.setFriendlyName("Pics phone");
		mServer.addPlugIn(new DefaultFormat());
		mServer.addContentDirectory(new FileDirectory("Holiday", shared.getPath()));
		mServer.start();
		final HomeMediaList media = MSIApplication.getInstance().getHomemedialist();
		final long[] search = {0};
		waitFor(() -> {
			if (System.currentTimeMillis() - search[0] > 2000) {
				search[0] = System.currentTimeMillis();
				media.device_search();
			}
			List<msi_device> servers = media.getallServerDeviceList();
			for (int i = 0; servers != null && i < servers.size(); i++) {
				if (servers.get(i).getDevName().equals("Pics phone")) {
					return true;
				}
			}
			return false;
		});

		// the hub's photo tile: the folders of the storage and of the server, by name, local ones
		// with their first picture
		HomeMediaMobileMainActivity hub = open(new Intent(RuntimeEnvironment.getApplication(),
				HomeMediaMobileMainActivity.class), HomeMediaMobileMainActivity.class);
		hub.findViewById(R.id.linearLayout02).performClick();
		PictureFolderViewActivity folders = open(AppHost.started(), PictureFolderViewActivity.class);
		final AdapterView<?> folderGrid = (AdapterView<?>) folders.findViewById(R.id.pic_folder_grid);
		waitFor(() -> folders(folderGrid).size() == 3);
		assertEquals("[DCIM, Holiday, Screenshots]", folders(folderGrid).keySet().toString());
		assertEquals(40, thumbnail(folderGrid, folders(folderGrid).get("DCIM")));
		assertEquals(70, thumbnail(folderGrid, folders(folderGrid).get("Screenshots")));

		// a local folder: its grid of pictures with their thumbnails
		int dcim = folders(folderGrid).get("DCIM");
		folderGrid.performItemClick(null, dcim, dcim);
		PictureFileViewActivity files = open(AppHost.started(), PictureFileViewActivity.class);
		assertTrue(title(files), title(files).endsWith(":DCIM(3)"));
		final AdapterView<?> grid = (AdapterView<?>) files.findViewById(R.id.pic_file_grid);
		waitFor(() -> thumbnails(grid).equals("[40, 50, 60]"));

		// a picture full size; swipe left for the next, right for the previous; rotate
		grid.performItemClick(null, 1, 1);
		final Activity player = open(AppHost.started(), PicturePlayActivity.class);
		assertEquals(50, shown(player));
		View picture = player.findViewById(R.id.pic_play);
		swipe(picture, 400, 50);
		waitFor(() -> shown(player) == 60);
		swipe(picture, 50, 400);
		waitFor(() -> shown(player) == 50);
		player.findViewById(R.id.pic_ctrl_bar_rrot).performClick();
		assertEquals(90f, field(picture, "mRotateDegrees"));
		player.findViewById(R.id.pic_ctrl_bar_lrot).performClick();
		player.findViewById(R.id.pic_ctrl_bar_lrot).performClick();
		assertEquals(-90f, field(picture, "mRotateDegrees"));
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		back(null);

		// the grid's menu starts the slideshow from the first picture; it moves on every 4 s
		files.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_mainmenu).performClick();
		final Activity show = open(AppHost.started(), PicturePlayActivity.class);
		assertEquals(40, shown(show));
		waitFor(() -> shown(show) == 50);

		// unmounting the storage closes the viewer and returns to the folders, now those shared
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(sStorage)));
		AppHost.idle();
		assertTrue(show.isFinishing());
		back(AppHost.started());
		waitFor(() -> folders(folderGrid).keySet().toString().equals("[Holiday]"));

		// a shared folder: its pictures downloaded into the grid, and one shown full size
		int holiday = folders(folderGrid).get("Holiday");
		folderGrid.performItemClick(null, holiday, holiday);
		PictureFileViewActivity sharedFiles = open(AppHost.started(), PictureFileViewActivity.class);
		final AdapterView<?> sharedGrid = (AdapterView<?>) sharedFiles.findViewById(R.id.pic_file_grid);
		waitFor(() -> sharedGrid.getAdapter() != null && thumbnails(sharedGrid).equals("[80, 90]"));
		assertEquals("Pics phone:Holiday(2)", title(sharedFiles));
		sharedGrid.performItemClick(null, 0, 0);
		final Activity sharedPlayer = open(AppHost.started(), PicturePlayActivity.class);
		waitFor(() -> shown(sharedPlayer) == 80);

		// a picture that another device pushes to the phone
		Intent pushed = new Intent(MsiCallbackService.MSI_CALLBACK_IMAGE_PLAY_ACTION)
				.setClass(RuntimeEnvironment.getApplication(), PicturePlayActivity.class)
				.putExtra(MsiCallbackService.MSI_INTENT_URL, sharedFiles.mImgLst.get(1).getPath());
		final Activity pushedPlayer = open(pushed, PicturePlayActivity.class);
		waitFor(() -> shown(pushedPlayer) == 90);

		// a shared folder whose server has left: its waiting dialog closes all the same
		PictureFileViewActivity goneFiles = open(new Intent(RuntimeEnvironment.getApplication(),
				PictureFileViewActivity.class).putExtra("Type", 16).putExtra("Uuid", "uuid:gone")
				.putExtra("Name", "Holiday"), PictureFileViewActivity.class);
		waitFor(() -> !((Dialog) ReflectionHelpers.getField(goneFiles, "mWaittingDialog")).isShowing());
	}
}
