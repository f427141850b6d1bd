package com.ralsadex.simpletv.mc.MultiScreenInteraction.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.activity.RemoteControlMain;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.datastruct.Image;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.MediaListActivity;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.PicturePlayActivity;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.tvstub.TvStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pushing the phone's media to the stand-in TV and controlling it there from the media
 * page of RemoteControlMain, with the TV chosen as the start does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class PushToTvTest {
	private TvStandIn mTv;
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	private File mDir;

	@Before
	public void setUp() throws Exception {
		AppHost.updates();
		AppHost.start();
		// The suffix comes from the nanosecond clock and ranges from 0 to 99999, so the name
		// differs from run to run.
		mTv = AppHost.tv("Push-TV-" + System.nanoTime() % 100000);
		// Media files go into the rule's temporary folder, which JUnit deletes after each test.
		mDir = mFolder.getRoot();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with meta state 0, in the coordinates of whichever view it is
		// dispatched to.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** The music folder of the phone with two songs; drags the first onto the TV, at the screen's bottom. */
	private Activity dragFirstSongOntoTheTv(Activity home) throws Exception {
		// a.mp3 holds 4096 zero bytes and b.mp3 none, so the fetch check for the first song
		// expects "200 4096 bytes".
		Files.write(new File(mDir, "a.mp3").toPath(), new byte[4096]);
		new File(mDir, "b.mp3").createNewFile();
		// The extras point the media list at the temporary folder as the music folder, with
		// media_type 1 and device_type 0.
		home.startActivity(new Intent(home, MediaListActivity.class).putExtra("media_type", 1)
				.putExtra("device_type", 0).putExtra("media_folder_name", "music")
				.putExtra("current_path", mDir.getPath()));
		Activity songs = AppHost.next(home);
		ListView list = (ListView) songs.findViewById(R.id.videoaudiogridview);
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2, 5000));
		View row = list.getChildAt(0);
		// The middle of the first row, in the list's own coordinates, since the events are
		// dispatched to the list.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		AppHost.advance(1000); // held: the row lifts
		// The move and the release land at the display's full height, its bottom edge.
		int bottom = songs.getWindowManager().getDefaultDisplay().getHeight();
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, bottom));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, bottom));
		// The drop starts the next activity; it is polled for up to 10 s before being opened.
		assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
				10000));
		return AppHost.next(songs);
	}

	private File song(String name) {
		return new File(mDir, name);
	}

	/** The address the TV is handed for a file of the phone: on the phone's media server, as the first push gave it. */
	private String address(File file) throws Exception {
		return mTv.getRendered().get(0).replaceFirst("SetAVTransportURI (.*/content\\?file=).*", "$1")
				+ URLEncoder.encode(file.getPath(), "UTF-8");
	}

	/** Waits until the TV has fetched all the file's bytes at that address, followed by the parameters. */
	private void fetched(File file, String parameters) throws Exception {
		// The expected log entry is status 200, the file's length in bytes, its address and then
		// the query parameters; on failure the message lists every fetch so far.
		String got = "200 " + file.length() + " bytes " + address(file) + parameters;
		assertTrue(got + " in " + mTv.getFetched(), AppHost.waitFor(() -> mTv.getFetched().contains(got), 5000));
	}

	@Test
	public void songDraggedOntoTheTvPlaysThereAndItsMediaPageOpens() throws Exception {
		Activity remote = dragFirstSongOntoTheTv(AppHost.homeWithTv(mTv.getName()));
		assertTrue(remote instanceof RemoteControlMain);
		// The first action points the TV at a server on the local host; the second plays it with
		// the audio item class.
		assertTrue(mTv.getRendered().get(0), mTv.getRendered().get(0).startsWith("SetAVTransportURI http://127.0.0.1:"));
		assertEquals("Play object.item.audio", mTv.getRendered().get(1));
		fetched(song("a.mp3"), "");
		// Page index 3 is the media page; its title is text_tv_is_playing, a full-width colon, and
		// the song's name without its extension.
		assertEquals(3, ((ViewPager) remote.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(remote.getString(R.string.text_tv_is_playing) + "：a",
				((TextView) remote.findViewById(R.id.remote_control_media_name)).getText().toString());
	}

	/** Waits until the TV's renderer has received the action. */
	private void rendered(String action) throws Exception {
		// The whole action list is searched, so a matching action from earlier in the test also
		// satisfies the wait.
		assertTrue(action + " in " + mTv.getRendered(), AppHost.waitFor(() -> mTv.getRendered().contains(action), 5000));
	}

	@Test
	public void mediaPageControlsWhatTheTvPlays() throws Exception {
		Activity remote = dragFirstSongOntoTheTv(AppHost.homeWithTv(mTv.getName()));
		// The first click pauses and the second resumes; a Play found after index 1, where the
		// first Play sits, shows the resume.
		remote.findViewById(R.id.remote_control_pause_btn).performClick();
		rendered("Pause");
		remote.findViewById(R.id.remote_control_pause_btn).performClick();
		assertTrue(AppHost.waitFor(() -> mTv.getRendered().lastIndexOf("Play object.item.audio") > 1, 5000));

		Thread.sleep(1500); // the seek bar has read the song's length, 4 minutes
		View seekBar = remote.findViewById(R.id.remote_control_music_seekbar);
		seekBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 25));
		seekBar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 240, 25)); // half way
		// The seek target is sent as hours, minutes and seconds: half of 4:00 is 00:02:00.
		rendered("Seek 00:02:00");

		remote.findViewById(R.id.remote_control_volume_btn).performClick();
		// The volume button opens a popup window; touches go straight to its content view, and a
		// tap at (30, 130) gives volume 50.
		View volume = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		volume.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 130));
		volume.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 130));
		rendered("SetVolume 50");
		// a drag that ends below the slider sets no volume at all
		volume.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 130));
		volume.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 400));
		volume.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 400));
		rendered("SetVolume 0");

		remote.findViewById(R.id.remote_control_next_btn).performClick();
		// Next loads b.mp3 at the address derived from the first push.
		rendered("SetAVTransportURI " + address(song("b.mp3")));

		remote.findViewById(R.id.remote_control_stop_btn).performClick();
		// Stop asks for confirmation; button1 of that dialog confirms it, after which the TV gets
		// Stop and the remote finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		rendered("Stop");
		assertTrue(remote.isFinishing());
		// The action right after b.mp3's URI must be Play, so the next song actually started.
		assertEquals("Play object.item.audio", mTv.getRendered().get(mTv.getRendered().indexOf("SetAVTransportURI "
				+ address(song("b.mp3"))) + 1));
	}

	/** The scale at which the view draws its picture. */
	private static float drawnScale(View view) {
		// Draws the view onto a small bitmap and reads, by reflection on the field "scaleX", the
		// horizontal scale that Robolectric's canvas shadow recorded.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return (Float) ReflectionHelpers.getField(Shadow.extract(canvas), "scaleX");
	}

	@Test
	public void pushedPictureTurnsOnTheTvAndIsSavedThere() throws Exception {
		File picture = new File(mDir, "p.png"); // a panorama, wider than the page's 800 x 480
		// A 1200 by 60 all-black PNG.
		ImageIO.write(new BufferedImage(1200, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
		Activity home = AppHost.homeWithTv(mTv.getName());
		// the picture grid's choice, shown full size, whose "push" control sends it
		Image image = new Image();
		image.setName("p.png");
		image.setPath(picture.getPath());
		// The application's static list of current pictures is set to this single image so the
		// player shows it.
		MSIApplication.setM_currImageFileList(new ArrayList<Image>(Arrays.asList(image)));
		home.startActivity(new Intent(home, PicturePlayActivity.class).putExtra("Path", mDir.getPath()));
		Activity player = AppHost.next(home);
		// This control pushes the picture; the remote is polled for up to 10 s and then opened.
		player.findViewById(R.id.pic_ctrl_bar_music).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null,
				10000));
		Activity remote = AppHost.next(player);
		// The remote is started with control_type 3.
		assertEquals(3, remote.getIntent().getIntExtra("control_type", 0));
		rendered("Play object.item.image");
		fetched(picture, "");
		// the page shows it shrunk to fit, and still zooms it from there
		View shown = remote.findViewById(R.id.msi_remote_picplay);
		// Fit scale 800 / 1200 ≈ 0.667; one enlarge multiplies it by 1.25 to ≈ 0.833 while the TV
		// gets "piczoomin ".
		assertEquals(800f / 1200, drawnScale(shown), 0.001f);
		remote.findViewById(R.id.remote_control_enlarge_btn).performClick();
		assertTrue(AppHost.waitFor(() -> mTv.getTransmits().contains("piczoomin "), 5000));
		assertEquals(800f / 1200 * 1.25f, drawnScale(shown), 0.001f);

		remote.findViewById(R.id.remote_control_right_btn).performClick();
		assertTrue(AppHost.waitFor(() -> mTv.getTransmits().contains("picrightrotation "), 5000));
		assertEquals(90, mTv.getRotation());

		remote.findViewById(R.id.btn_save_to_tv).performClick();
		// Saving makes the TV fetch the same file again with &save_image=true appended.
		fetched(picture, "&save_image=true");
	}
}
