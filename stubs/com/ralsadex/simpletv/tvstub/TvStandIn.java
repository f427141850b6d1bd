package com.ralsadex.simpletv.tvstub;

import android.os.RemoteCallbackList;

import com.ralsadex.HomeMediaService.TVNameCallback;
import com.ralsadex.HomeMediaService.msi_transCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.std.av.AVDevice;
import org.cybergarage.upnp.std.av.TVserver.TVserver;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;

/**
 * A stand-in for the TV (stubs/, used by the tests and the README's TV command): advertises on
 * 127.0.0.1 a UPnP TV device (the project's own TVserver, answering its Transmit action through a
 * msi_transCallback) and a media renderer (the std.av replacement) under one friendly name;
 * answers the Transmit commands from its own state (mobileconnect; pairing: startvertify shows a
 * code, inputvertify echoes it when it matches; the music playlists kept by TvPlaylists;
 * querypushedmedia and pullvideo from what was pushed to its renderer; the picture commands turn
 * and zoom the picture shown); its renderer plays what the phone pushes, printing and recording
 * each action, and fetches each address it is given, printing the answer's status and byte count;
 * receives the phone's UDP packets on port 8899,
 * decodes them with TV_Mob_util's framing (UdpPacketDecoder) and prints each; sends JSON replies
 * to the phone's port 8898. It uses Android classes (Binder, Log), so it runs under an Android
 * host: the README's command runs main() under Robolectric (src/test/java TvStandInRun).
 */
public class TvStandIn {
	public static final String DEFAULT_NAME = "StandIn-TV";
	public static final int TV_UDP_PORT = 8899;
	public static final int PHONE_UDP_PORT = 8898;

	private String mName;
	private TVserver mTv;
	private MediaRenderer mRenderer;
	private DatagramSocket mUdp;
	private volatile InetAddress mPhone;
	private final Random mRandom = new Random();

	/** State the TV keeps: the phone that connected, the pairing code shown, the pushed media. */
	private volatile String mConnectedMac;
	private volatile String mPairingCode;
	private volatile boolean mPaired;
	private volatile String mUri;
	private volatile String mTransportState = "NO_MEDIA_PRESENT";
	/** The TV's music playlists (TvPlaylists answers their commands). */
	private final TvPlaylists mPlaylists = new TvPlaylists();
	/** What the renderer plays (MediaType of Play, e.g. object.item.audio), where, turned and zoomed how. */
	private volatile String mMediaType;
	private volatile String mRelTime = "00:00:00";
	private volatile int mRotation;
	private volatile int mZoom;
	/** Each renderer action but the polls, in order (for tests): "Name value", e.g. "Play object.item.audio". */
	private final List<String> mRendered = new CopyOnWriteArrayList<String>();

	private final msi_transCallback mTransmit = new msi_transCallback.Stub() {
		@Override
		public String transmitCallback(String data, String type, String mac) {
			String answer = answer(type, data, mac);
			mTransmits.add(type + " " + data);
			System.out.println("TV " + mName + ": Transmit " + type + " \"" + data + "\" from " + mac
					+ " -> \"" + answer + "\"");
			return answer;
		}
	};

	public TvStandIn(String name) {
		mName = name;
	}

	/** Answers one Transmit command from the TV's state; "" where the TV has nothing to say. */
	String answer(String type, String data, String mac) {
		if ("mobileconnect".equals(type)) {
			mConnectedMac = mac;
			return "ok";
		} else if ("startvertify".equals(type)) {
			mPairingCode = String.valueOf(1000 + mRandom.nextInt(9000));
			mPaired = false;
			System.out.println("TV " + mName + ": shows pairing code " + mPairingCode);
			return "";
		} else if ("inputvertify".equals(type)) {
			if (mPairingCode != null && mPairingCode.equals(data)) {
				mPaired = true;
				return data;
			}
			if ("cancel".equals(data)) {
				mPairingCode = null;
			}
			return "";
		} else if ("querypushedmedia".equals(type)) {
			return mMediaType == null || "STOPPED".equals(mTransportState) ? "none" : mMediaType.contains("audio")
					? "music" : mMediaType.contains("image") ? "photo" : "video";
		} else if ("pullvideo".equals(type)) {
			return mMediaType != null && mMediaType.contains("video") && !"STOPPED".equals(mTransportState)
					? "path=" + mUri + ";position=" + seconds(mRelTime) * 1000 + ";" : "";
		} else if (TvPlaylists.handles(type)) {
			return mPlaylists.answer(type, data);
		} else if (type.startsWith("pic")) {
			mRotation = (mRotation + ("picrightrotation".equals(type) ? 90 : "picleftrotation".equals(type) ? 270 : 0)) % 360;
			mZoom += "piczoomin".equals(type) ? 1 : "piczoomout".equals(type) ? -1 : 0;
			System.out.println("TV " + mName + ": picture turned " + mRotation + ", zoom " + mZoom);
		}
		return "";
	}

	private static int seconds(String time) {
		String[] hms = time.split(":");
		return hms.length < 3 ? 0 : Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	/** Advertises the TV device and its renderer on 127.0.0.1 and listens on UDP port 8899. */
	public void start() throws Exception {
		HostInterface.USE_LOOPBACK_ADDR = true;
		HostInterface.USE_ONLY_IPV4_ADDR = true;
		HostInterface.setInterface("127.0.0.1");
		RemoteCallbackList<msi_transCallback> callbacks = new RemoteCallbackList<msi_transCallback>();
		callbacks.register(mTransmit);
		mTv = new TVserver() {
			@Override
			public void deviceSearchReceived(SSDPPacket packet) {
				super.deviceSearchReceived(AVDevice.interfaceAddressed(packet));
			}
		};
		mTv.setContext(null, callbacks, new TVNameCallback() {
			@Override
			public String getName() {
				return mName;
			}

			@Override
			public void setName(String name) {
				mName = name;
				mTv.setFriendlyName(name);
				mRenderer.setFriendlyName(name);
			}
		});
		mTv.setFriendlyName(mName);
		mTv.setDeviceType("TVDevice");
		mTv.setUDN("uuid:standin-tv-device-" + mName);
		mTv.start();

		mRenderer = new MediaRenderer();
		mRenderer.setFriendlyName(mName);
		mRenderer.setDeviceType("TVMediaRender");
		mRenderer.setUDN("uuid:standin-tv-render-" + mName);
		mRenderer.setActionListener(new ActionListener() {
			@Override
			public boolean actionControlReceived(Action action) {
				return render(action);
			}
		});
		mRenderer.start();

		mUdp = new DatagramSocket(TV_UDP_PORT, InetAddress.getByName("127.0.0.1"));
		Thread receiver = new Thread("TvStandIn-udp") {
			@Override
			public void run() {
				byte[] buf = new byte[65536];
				while (!mUdp.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					try {
						mUdp.receive(packet);
					} catch (IOException e) {
						break;
					}
					mPhone = packet.getAddress();
					try {
						UdpPacketDecoder.Packet p = UdpPacketDecoder.decode(packet.getData(), packet.getLength());
						System.out.println("TV " + mName + ": UDP " + p);
						react(p);
					} catch (IOException e) {
						System.out.println("TV " + mName + ": UDP undecodable, " + e.getMessage());
					}
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
		System.out.println("TV " + mName + ": advertised on 127.0.0.1 (TV device and renderer), UDP port "
				+ TV_UDP_PORT);
	}

	/** The renderer's AVTransport and RenderingControl actions, kept in the TV's state. */
	private boolean render(Action action) {
		String name = action.getName();
		if ("SetAVTransportURI".equals(name)) {
			mUri = action.getArgumentValue("CurrentURI");
			mTransportState = "STOPPED";
			mRelTime = "00:00:00";
			mRendered.add(name + " " + mUri);
			fetch(mUri);
		} else if ("Play".equals(name)) {
			mTransportState = "PLAYING";
			mMediaType = action.getArgumentValue("MediaType");
			mRendered.add(name + " " + mMediaType);
		} else if ("Pause".equals(name)) {
			mTransportState = "PAUSED_PLAYBACK";
			mRendered.add(name);
		} else if ("Stop".equals(name)) {
			mTransportState = "STOPPED";
			mRendered.add(name);
		} else if ("Seek".equals(name)) {
			mRelTime = action.getArgumentValue("Target");
			mRendered.add(name + " " + mRelTime);
		} else if ("SetVolume".equals(name)) {
			mVolume = Integer.parseInt(action.getArgumentValue("DesiredVolume"));
			mRendered.add(name + " " + mVolume);
		} else if ("GetVolume".equals(name)) {
			action.setArgumentValue("CurrentVolume", mVolume);
		} else if ("GetTransportInfo".equals(name)) {
			action.setArgumentValue("CurrentTransportState", mTransportState);
			action.setArgumentValue("CurrentTransportStatus", "OK");
			action.setArgumentValue("CurrentSpeed", "1");
		} else if ("GetPositionInfo".equals(name)) {
			action.setArgumentValue("Track", "1");
			action.setArgumentValue("TrackURI", mUri == null ? "" : mUri);
			action.setArgumentValue("TrackDuration", mUri == null ? "00:00:00" : "00:04:00");
			action.setArgumentValue("RelTime", mRelTime);
		}
		System.out.println("TV " + mName + ": renderer " + name + " -> " + mTransportState
				+ (mUri == null ? "" : " " + mUri));
		return true;
	}

	/** Fetches an address as a TV would, in the background, and records the answer's status and byte count. */
	private void fetch(final String uri) {
		Thread fetcher = new Thread("TvStandIn-fetch") {
			@Override
			public void run() {
				String got;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
					int status = connection.getResponseCode();
					long bytes = 0;
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					byte[] buf = new byte[8192];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						bytes += n;
					}
					connection.disconnect();
					got = status + " " + bytes + " bytes";
				} catch (IOException | RuntimeException e) {
					got = "not fetched: " + e;
				}
				mFetched.add(got + " " + uri);
				System.out.println("TV " + mName + ": fetched " + uri + " -> " + got);
			}
		};
		fetcher.setDaemon(true);
		fetcher.start();
	}

	/** Sends one JSON reply, e.g. {"type":"SET_VOLUME","value":"30"}, to the phone's port 8898. */
	public void sendReply(String json) throws IOException {
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		InetAddress phone = mPhone == null ? InetAddress.getByName("127.0.0.1") : mPhone;
		mUdp.send(new DatagramPacket(data, data.length, phone, PHONE_UDP_PORT));
		System.out.println("TV " + mName + ": reply " + json);
	}

	/** What the TV received, in order (for tests): decoded UDP packets, Transmit commands as "type data". */
	private final List<UdpPacketDecoder.Packet> mPackets = new CopyOnWriteArrayList<UdpPacketDecoder.Packet>();
	private final List<String> mTransmits = new CopyOnWriteArrayList<String>();
	/** What the TV got for each address it fetched (for tests): "200 1234 bytes address". */
	private final List<String> mFetched = new CopyOnWriteArrayList<String>();
	/** The TV's volume, 0-100, moved by the volume keys. */
	private volatile int mVolume = 30;
	/** What the TV's recogniser makes of any utterance: a voice command's candidates; voice-typed text. */
	public static final String[] VOICE_RESULTS = {"Open music", "Open video", "Open pictures"};
	public static final String VOICE_TEXT = "hello tv";

	/** The TV's own replies: its volume after a volume key, the recognised results after an utterance. */
	private void react(UdpPacketDecoder.Packet p) throws IOException {
		mPackets.add(p);
		if (p.type == UdpPacketDecoder.KEY && (p.intAt(0) == 24 || p.intAt(0) == 25)) {
			mVolume = Math.max(0, Math.min(100, mVolume + (p.intAt(0) == 24 ? 1 : -1)));
			sendReply("{\"type\":\"SET_VOLUME\",\"value\":\"" + mVolume + "\"}");
		} else if (p.type == UdpPacketDecoder.VOICE_END && p.subType == 1) {
			sendReply("{\"type\":\"voice_input_recognize_succeed\",\"value\":\"" + VOICE_TEXT + "\"}");
		} else if (p.type == UdpPacketDecoder.VOICE_END) {
			sendReply("{\"type\":\"VOICE_RECOGNIZE_MULTI_RESULT\",\"value\":[\""
					+ String.join("\",\"", VOICE_RESULTS) + "\"]}");
		} else if (p.type == UdpPacketDecoder.VOICE_SELECT && p.payload[0] >= 0 && p.payload[0] < VOICE_RESULTS.length) {
			System.out.println("TV " + mName + ": runs voice command \"" + VOICE_RESULTS[p.payload[0]] + "\"");
		}
	}

	public List<UdpPacketDecoder.Packet> getPackets() {
		return mPackets;
	}

	public List<String> getTransmits() {
		return mTransmits;
	}

	public List<String> getRendered() {
		return mRendered;
	}

	public List<String> getFetched() {
		return mFetched;
	}

	public String getUri() {
		return mUri;
	}

	public int getRotation() {
		return mRotation;
	}

	public void stop() {
		if (mUdp != null) {
			mUdp.close();
		}
		if (mRenderer != null) {
			mRenderer.stop();
		}
		if (mTv != null) {
			mTv.stop();
		}
	}

	public String getName() {
		return mName;
	}

	public String getConnectedMac() {
		return mConnectedMac;
	}

	public String getPairingCode() {
		return mPairingCode;
	}

	public boolean isPaired() {
		return mPaired;
	}

	/**
	 * Runs the TV until the process ends. Arguments: [friendly name [seconds]]; 0 seconds (the
	 * default) runs until killed.
	 */
	public static void main(String[] args) throws Exception {
		TvStandIn tv = new TvStandIn(args.length > 0 ? args[0] : DEFAULT_NAME);
		tv.start();
		long seconds = args.length > 1 ? Long.parseLong(args[1]) : 0;
		Thread.sleep(seconds > 0 ? seconds * 1000 : Long.MAX_VALUE);
		tv.stop();
	}
}
