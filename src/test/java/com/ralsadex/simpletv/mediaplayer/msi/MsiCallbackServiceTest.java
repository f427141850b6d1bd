/*
 * Runs the phone's renderer under Robolectric and drives it from a second UPnP control point. The
 * test starts the host and then MsiCallbackService from the intent the app asked for, and wires
 * its binder to the player's bind. It then finds the renderer by UDN and pushes a video, a picture
 * and a song to it. play turns each push into a started intent, builds VideoPlayerActivity from
 * it, fakes its surface, confirms its dialog and waits for MediaPlayerFsm to play. The control
 * point's pause, seek, volume and stop are checked against the FSM, the audio stream and the
 * transport state the renderer reports back.
 */
package com.ralsadex.simpletv.mediaplayer.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralsadex.HomeMediaService.HomeMediaUtils;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.homemedia.ui.activity.PicturePlayActivity;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.mediaplayer.media.MediaPlayerFsm;
import com.ralsadex.simpletv.msimediaplayer.mobile.video.VideoPlayerActivity;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone as a renderer: a second control point pushes a video to the phone's
 * renderer and plays it; the player opens with that URL, and the control point's pause, seek,
 * volume and stop reach it; a picture opens the picture viewer; a song opens the same player.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class MsiCallbackServiceTest {
	/**
	 * A control point separate from the app's renderer; it is started in the test and stopped in
	 * tearDown.
	 */
	private MediaController mControlPoint;
	private ServiceController<MsiCallbackService> mCallbackService;

	@After
	public void tearDown() {
		// Null checks cover a test that failed before these were made.
		if (mControlPoint != null) {
			mControlPoint.stop();
		}
		if (mCallbackService != null) {
			mCallbackService.destroy();
		}
		AppHost.stop();
	}

	/** The next activity intent the app started with this action, or null. */
	private static Intent nextStarted(Application app, String action) {
		// Drains the app's queue of started activities until one has the action. Intents with
		// other actions are consumed on the way, and null means the queue ran out.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	/** Pushes the address to the phone's renderer and plays it there; returns the player this opens, playing. */
	private VideoPlayerActivity play(Application app, Device renderer, String url, String type, String action) throws Exception {
		// ShadowMediaPlayer prepares only the sources registered here: this one lasts 60000 ms
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		assertTrue(mControlPoint.msi_seturi(renderer, url));
		assertTrue(mControlPoint.msi_play(renderer, type));
		Intent play = nextStarted(app, action);
		assertNotNull(play);
		// Resolves the intent to the activity that handles it and sets that component, as Android
		// does when it starts one.
		play.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(play, 0).activityInfo.name));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		assertEquals(url, player.getIntent().getStringExtra(MsiCallbackService.MSI_INTENT_URL));
		// Reports a 640x360 frame, so the player is given a surface with a real size.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Rect getSurfaceFrame() {
				return new Rect(0, 0, 640, 360);
			}
		};
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface_view);
		// Calls surfaceCreated on every callback the player registered, since Robolectric never
		// creates a surface.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Playback reaches PLAYING off the test thread, so the state is polled for up to 5 s.
		assertTrue(AppHost.waitFor(() -> MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus() == MediaPlayerFsm.FSM_STATUS_PLAYING, 5000));
		return player;
	}

	@Test
	public void mediaPlayedOnThePhonesRendererOpensItsPlayerAndTheControlsReachIt() throws Exception {
		AppHost.start();
		Application app = RuntimeEnvironment.getApplication();
		// read before the media service starts its renderer, which reads (or makes) the same UDN
		String udn = new HomeMediaUtils().readMRUDN(app);
		// Runs the posted work, so the media service starts and asks for the callback service.
		AppHost.idle();
		// MsiReceiver asked for the callback service when HomeMediaService was created; the host
		// starts it and hands its binder to the player's bind.
		Intent start = null;
		// Keeps the last started-service intent with the MSI_START action.
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			if (MsiCallbackService.MSI_START.equals(intent.getAction())) {
				start = intent;
			}
		}
		assertNotNull(start);
		// Creates the service from that intent and delivers one start command, with flags 0 and
		// start id 1.
		mCallbackService = Robolectric.buildService(MsiCallbackService.class, start).create().startCommand(0, 1);
		MsiCallbackService service = mCallbackService.get();
		Intent bind = new Intent(app, MsiCallbackService.class).setAction(MsiCallbackService.MSI_CALLBACK_BINDER);
		// Registers the service's binder for the MSI_CALLBACK_BINDER intent. Without this,
		// Robolectric hands null to the player's bind, and ShadowLegacyContextImpl then sends no
		// onServiceConnected.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, MsiCallbackService.class), service.onBind(bind));
		AppHost.idle();

		// Nothing is fetched from this URL; it serves only as the key for the media info that play
		// registers.
		String url = "http://127.0.0.1:9/movie.mp4";
		mControlPoint = new MediaController();
		mControlPoint.start();
		Device renderer = null;
		// Polls up to 80 times at 250 ms, about 20 s, and searches on every 8th round, every 2 s.
		// Each round sleeps in real time for the network threads and advances the host's clock by
		// the same 250 ms.
		for (int i = 0; renderer == null && i < 80; i++) {
			if (i % 8 == 0) {
				mControlPoint.search();
			}
			Thread.sleep(250);
			AppHost.advance(250);
			renderer = mControlPoint.getDevice(udn);
		}
		VideoPlayerActivity player = play(app, renderer, url, "object.item.video", MsiCallbackService.MSI_CALLBACK_VIDEO_PLAY_ACTION);
		assertEquals("PLAYING", mControlPoint.getTransport(renderer));

		assertTrue(mControlPoint.pause(renderer));
		assertEquals(MediaPlayerFsm.FSM_STATUS_PAUSED, MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus());
		assertEquals("PAUSED_PLAYBACK", mControlPoint.getTransport(renderer));
		assertTrue(mControlPoint.seek(renderer, "00:00:10"));
		// A seek to "00:00:10" shows up as position 10000 ms.
		assertTrue(AppHost.waitFor(() -> MediaPlayerFsm.getMediaPlayerFsm().getCurrentPosition() == 10000, 2000));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(mControlPoint.setplayvolume(renderer, 50));
		// 50 of 100 scales to the stream's maximum, rounded up: with a maximum of 15, (15 * 50 +
		// 99) / 100 = 849 / 100 = 8.
		assertEquals((audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 + 99) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(mControlPoint.stop(renderer));
		assertEquals(MediaPlayerFsm.FSM_STATUS_IDLE, MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus());
		// Stop also finishes the player.
		assertTrue(player.isFinishing());

		String picture = "http://127.0.0.1:9/photo.jpg";
		assertTrue(mControlPoint.msi_seturi(renderer, picture));
		assertTrue(mControlPoint.msi_play(renderer, "object.item.image"));
		// A picture is sent with the image action, resolves to PicturePlayActivity and carries its
		// URL in the same extra.
		Intent show = nextStarted(app, MsiCallbackService.MSI_CALLBACK_IMAGE_PLAY_ACTION);
		assertEquals(PicturePlayActivity.class.getName(), app.getPackageManager().resolveActivity(show, 0).activityInfo.name);
		assertEquals(picture, show.getStringExtra(MsiCallbackService.MSI_INTENT_URL));

		// A song opens the same VideoPlayerActivity through the audio action.
		VideoPlayerActivity song = play(app, renderer, "http://127.0.0.1:9/song.mp3", "object.item.audio",
				MsiCallbackService.MSI_CALLBACK_AUDIO_PLAY_ACTION);
		assertTrue(mControlPoint.pause(renderer));
		assertEquals(MediaPlayerFsm.FSM_STATUS_PAUSED, MediaPlayerFsm.getMediaPlayerFsm().getMediaPlayerStatus());
		assertTrue(mControlPoint.stop(renderer));
		assertTrue(song.isFinishing());
	}
}
