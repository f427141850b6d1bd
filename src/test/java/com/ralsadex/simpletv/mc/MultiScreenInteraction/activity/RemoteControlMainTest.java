package com.ralsadex.simpletv.mc.MultiScreenInteraction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.MouseControlGuideDialog;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.myview.SearchTVDialog;
import com.ralsadex.simpletv.mc.R;
import com.ralsadex.simpletv.mc.host.AppHost;
import com.ralsadex.simpletv.mc.host.ShadowLegacyContextImpl;
import com.ralsadex.simpletv.tvstub.TvStandIn;
import com.ralsadex.simpletv.tvstub.UdpPacketDecoder;

import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/**
 * The remote control screen, opened from the home menu with the stand-in TV chosen as
 * the start does: keys, the touch pad and text, voice.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MSIApplication.class, shadows = ShadowLegacyContextImpl.class)
public class RemoteControlMainTest {
	private static final String TV = "Remote-TV";
	private TvStandIn mTv;

	@Before
	public void setUp() throws Exception {
		AppHost.updates();
		AppHost.start();
		mTv = AppHost.tv(TV);
	}

	@After
	public void tearDown() {
		AppHost.stop();
		// The audio source set by the voice test is held statically by the shadow, so it is
		// cleared here to keep later tests from reading the tone.
		ShadowAudioRecord.clearSource();
	}

	/** Launcher -> splash -> chooser (first-run guide closed); choose the TV or skip -> home -> remote. */
	private Activity openRemote(boolean chooseTv) throws Exception {
		Activity chooser = AppHost.toChooser();
		if (!chooseTv) {
			// Skipping leaves no TV chosen; the first test relies on that so that a key press
			// opens the search dialog instead of sending.
			chooser.findViewById(R.id.button_skip).performClick();
			return remoteFromHome(AppHost.next(chooser));
		}
		return remoteFromChooser(chooser);
	}

	private Activity remoteFromChooser(Activity chooser) throws Exception {
		AppHost.chooseTv(chooser, TV);
		return remoteFromHome(AppHost.next(chooser));
	}

	private static Activity remoteFromHome(Activity home) throws Exception {
		// Any activity other than RemoteControlMain started by the home screen's remote entry
		// fails the assertion here.
		home.findViewById(R.id.tv_remote_control_entry).performClick();
		Activity remote = AppHost.next(home);
		assertTrue(remote instanceof RemoteControlMain);
		return remote;
	}

	/** The packets of the given types that the TV has decoded, in order. */
	private List<UdpPacketDecoder.Packet> received(int... types) {
		List<UdpPacketDecoder.Packet> list = new ArrayList<UdpPacketDecoder.Packet>();
		// Packets keep the TV's decoding order, and the inner loop adds a packet once per matching
		// entry in types, so a type passed twice lists its packets twice.
		for (UdpPacketDecoder.Packet p : mTv.getPackets()) {
			for (int t : types) {
				if (p.type == t) {
					list.add(p);
				}
			}
		}
		return list;
	}

	@Test
	public void keysReachTheTvWhichShowsItsVolumeAndWithoutTvTheSearchDialogOpens() throws Exception {
		Activity remote = openRemote(false);
		AppHost.advance(2000); // the search prompt of the opening query closes by itself
		// No packet from this power click is counted later: the list checked below holds exactly
		// the 13 keys clicked after the TV is chosen through the search dialog's Wi-Fi setting
		// button and the chooser.
		remote.findViewById(R.id.ButtonPower).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search instanceof SearchTVDialog && search.isShowing());
		search.findViewById(R.id.button_wifi_setting).performClick();
		remote = remoteFromChooser(AppHost.next(remote));

		// One click per id in order; volume up is listed twice so the TV's volume rises two steps
		// before the single step down.
		int[] ids = {R.id.ButtonPower, R.id.ButtonHome, R.id.ButtonMenu, R.id.ButtonBack, R.id.ButtonUp,
				R.id.ButtonDown, R.id.ButtonLeft, R.id.ButtonRight, R.id.ButtonOk, R.id.ButtonMute,
				R.id.ButtonVolumeIncrease, R.id.ButtonVolumeIncrease, R.id.ButtonVolumeDecrease};
		for (int id : ids) {
			remote.findViewById(id).performClick();
		}
		// Android KeyEvent codes, in click order: power 26, home 3, menu 82, back 4, up, down,
		// left and right 19 to 22, OK 23, mute 91, volume up 24 twice, volume down 25.
		List<Integer> expected = Arrays.asList(26, 3, 82, 4, 19, 20, 21, 22, 23, 91, 24, 24, 25);
		List<Integer> codes = new ArrayList<Integer>();
		// Reading only starts once exactly 13 key packets have arrived; the first int of each
		// payload is the key code.
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.KEY).size() == expected.size(), 5000));
		for (UdpPacketDecoder.Packet p : received(UdpPacketDecoder.KEY)) {
			codes.add(p.intAt(0));
		}
		assertEquals(expected, codes);
		// the TV answers each volume key with its volume: 31, 32, then 31
		TextView value = (TextView) remote.findViewById(R.id.VolumeValue);
		// After all three volume keys the last answer, 31, is the value shown; the indicator image
		// then has level 3, and the value hides again after the 2-second advance.
		assertTrue(AppHost.waitFor(() -> "31".equals(value.getText().toString()), 5000));
		assertEquals(View.VISIBLE, value.getVisibility());
		assertEquals(3, ((ImageView) remote.findViewById(R.id.LinearLayoutVolume)).getDrawable().getLevel());
		AppHost.advance(2000);
		assertEquals(View.INVISIBLE, value.getVisibility());
	}

	/** A touch at these points (x, y pairs) of the view, given to its window as the screen does. */
	private static void touch(View v, int action, float... xy) {
		// Coordinates are taken relative to the view and shifted by its place in the window, so
		// dispatching on the root view lets normal hit testing route the event to the view.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer i gets id i; an odd number of xy values drops the last one, since n is the
			// length divided by 2.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[0] + xy[2 * i];
			coords[i].y = at[1] + xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// A single timestamp serves as down and event time; meta state, button state, device, edge
		// flags, source and flags are 0, and the precision is 1 by 1.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** The files, sockets among them, that this process has open. */
	private static long openFiles() {
		// Works only where the JVM's operating-system bean is the Unix variant; on other hosts the
		// cast throws ClassCastException.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	public void touchPadTextAndMouseButtonsReachTheTv() throws Exception {
		Activity remote = openRemote(true);
		((ViewPager) remote.findViewById(R.id.viewpager)).setCurrentItem(0, false); // swiped there
		AppHost.idle();
		// Once the switch to page 0 is processed, the newest dialog is the pad's first-use guide,
		// which must be closed before the pad gets touches.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MouseControlGuideDialog);
		ShadowDialog.getLatestDialog().dismiss();

		View pad = remote.findViewById(R.id.mouse_control_view);
		float w = pad.getWidth(), h = pad.getHeight();
		assertTrue(w > 0 && h > 0);
		pad.draw(new Canvas(Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888))); // the screen draws it
		// A one-finger drag from (w/4, h/2) to (w/2, h/2), then a two-finger gesture: the first
		// finger held at (w/4, h/4) while the second goes down at (w/2, h/2), moves twice and
		// lifts.
		touch(pad, MotionEvent.ACTION_DOWN, w / 4, h / 2);
		touch(pad, MotionEvent.ACTION_MOVE, w / 2, h / 2);
		touch(pad, MotionEvent.ACTION_UP, w / 2, h / 2);
		touch(pad, MotionEvent.ACTION_DOWN, w / 4, h / 4);
		touch(pad, MotionEvent.ACTION_POINTER_2_DOWN, w / 4, h / 4, w / 2, h / 2);
		touch(pad, MotionEvent.ACTION_MOVE, w / 4, h / 4, w * 3 / 4, h / 2); // every 2nd move goes
		touch(pad, MotionEvent.ACTION_MOVE, w / 4, h / 4, w * 3 / 4, h * 3 / 4);
		touch(pad, MotionEvent.ACTION_POINTER_2_UP, w / 4, h / 4, w * 3 / 4, h * 3 / 4);
		touch(pad, MotionEvent.ACTION_UP, w / 4, h / 4);
		// Each entry is the int at offset 8 followed by one point, and a second point for values 9
		// and up; points are the touches scaled as if the pad spanned 1280 by 720, e.g. w/4 gives
		// 320, h/2 gives 360, 3w/4 gives 960.
		List<String> expected = Arrays.asList("3 320,360", "5 640,360", "4 640,360", "3 320,180",
				"9 320,180 640,360", "11 320,180 960,540", "10 320,180 960,540", "4 320,180");
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.MOUSE).size() == expected.size(), 5000));
		List<String> moves = new ArrayList<String>();
		for (UdpPacketDecoder.Packet p : received(UdpPacketDecoder.MOUSE)) {
			moves.add(p.intAt(8) + " " + p.intAt(12) + "," + p.intAt(16)
					+ (p.intAt(8) >= 9 ? " " + p.intAt(20) + "," + p.intAt(24) : ""));
		}
		assertEquals(expected, moves);

		EditText input = (EditText) remote.findViewById(R.id.EditTextInput);
		// Setting the text sends one text packet whose payload is the whole string in UTF-8.
		input.setText("hello");
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.TEXT).size() == 1, 5000));
		assertEquals("hello", new String(received(UdpPacketDecoder.TEXT).get(0).payload, "UTF-8"));
		// each edit sends the whole text again, in order, and leaves no socket of its own open
		long files = openFiles();
		// One text packet per append: 1 + 30 = 31 in all, the last (index 30) carrying "hello" and
		// thirty exclamation marks. The check allows fewer than 10 new descriptors, so one socket
		// left open per edit (30) would fail it.
		for (int i = 0; i < 30; i++) {
			input.append("!");
		}
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.TEXT).size() == 31, 5000));
		assertEquals("hello" + "!".repeat(30), new String(received(UdpPacketDecoder.TEXT).get(30).payload, "UTF-8"));
		assertTrue(openFiles() < files + 10);

		remote.findViewById(R.id.mouse_left_btn).performClick();
		remote.findViewById(R.id.mouse_right_btn).performClick();
		assertTrue(AppHost.waitFor(() -> mTv.getTransmits().contains("key 23") && mTv.getTransmits().contains("key 4"), 10000));
	}

	@Test
	public void heldVoiceButtonStreamsAudioAndTheChosenResultGoesBack() throws Exception {
		// the phone's microphone: 20 ms (640 bytes) of a tone per read, in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// An interrupted sleep reports 0 bytes read rather than throwing.
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				// Only even offsets are written: bytes 0 to 30 of each 64 get 0x20 and 32 to 62
				// get 0xe0, so every read starts with 0x20; odd bytes keep what the buffer held.
				for (int i = 0; i < 640; i += 2) {
					data[offset + i] = (byte) (i % 64 < 32 ? 0x20 : 0xe0);
				}
				return 640;
			}
		});
		Activity remote = openRemote(true);
		ViewPager pager = (ViewPager) remote.findViewById(R.id.viewpager);
		pager.setCurrentItem(2, false); // swiped there
		AppHost.idle();
		View button = remote.findViewById(R.id.record_btn);
		// The down touch holds the button and starts streaming; the up touch comes only after at
		// least three data packets have arrived.
		touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2, button.getHeight() / 2);
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.VOICE_DATA).size() >= 3, 5000));
		touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2, button.getHeight() / 2);

		// On release the TV's results come back as a list dialog with one row per VOICE_RESULTS
		// entry; clicking row 1 must send exactly one VOICE_SELECT.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = choice.getListView();
		assertEquals(TvStandIn.VOICE_RESULTS.length, items.getAdapter().getCount());
		assertEquals(TvStandIn.VOICE_RESULTS[1], items.getAdapter().getItem(1));
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.VOICE_SELECT).size() == 1, 5000));

		// All voice packets in order: VOICE_START first, carrying one full 640-byte read that
		// starts with the tone's 0x20; VOICE_END second to last; VOICE_SELECT last, whose first
		// byte is the row picked, 1.
		List<UdpPacketDecoder.Packet> voice = received(UdpPacketDecoder.VOICE_START, UdpPacketDecoder.VOICE_DATA,
				UdpPacketDecoder.VOICE_END, UdpPacketDecoder.VOICE_SELECT);
		assertEquals(UdpPacketDecoder.VOICE_START, voice.get(0).type);
		assertEquals(640, voice.get(0).payload.length);
		assertEquals(0x20, voice.get(0).payload[0]);
		assertEquals(UdpPacketDecoder.VOICE_END, voice.get(voice.size() - 2).type);
		assertEquals(1, voice.get(voice.size() - 1).payload[0]);
		assertTrue(!choice.isShowing());

		// voice input of the touch pad page: the record dialog until "done", then the TV's text
		pager.setCurrentItem(0, false); // swiped there
		AppHost.idle();
		ShadowDialog.getLatestDialog().dismiss(); // the pad's first-use guide
		// The pad page's recording button opens the record dialog and streams; more data packets
		// than the whole first session's list (voice.size()) show that this second stream has
		// begun.
		remote.findViewById(R.id.ButtonRecording).performClick();
		AlertDialog record = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.VOICE_DATA).size() > voice.size(), 5000));
		// The positive button ends the recording; the second VOICE_END, from this path, carries
		// subType 1.
		record.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> received(UdpPacketDecoder.VOICE_END).size() == 2, 5000));
		assertEquals(1, received(UdpPacketDecoder.VOICE_END).get(1).subType);
		// the page's input field shows the TV's text and sends it back as the text typed
		EditText input = (EditText) remote.findViewById(R.id.EditTextInput);
		assertTrue(AppHost.waitFor(() -> TvStandIn.VOICE_TEXT.equals(input.getText().toString()), 5000));
		assertTrue(AppHost.waitFor(() -> {
			List<UdpPacketDecoder.Packet> texts = received(UdpPacketDecoder.TEXT);
			// The payload is decoded with the platform's default charset; only the newest text
			// packet is compared.
			return !texts.isEmpty() && TvStandIn.VOICE_TEXT.equals(new String(texts.get(texts.size() - 1).payload));
		}, 5000));
	}
}
