package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on a UDP port for the TV's JSON replies ({"type": ..., "value": ...}) and hands each one,
 * as text, to the registered listeners on the main thread; also sends packets to the TV.
 */
public class UDPReceiver {
	private static final String TAG = "UDPReceiver";

	/** Receives one reply of the TV, on the main thread. */
	public interface IOnUDPReceive {
		void onReceive(String result);
	}

	/** One sender thread keeps the packets in order and off the main thread. */
	private static final ExecutorService sSender = Executors.newSingleThreadExecutor();
	/**
	 * This socket is created lazily on the sender thread and only used there.
	 */
	private static DatagramSocket sSendSocket;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private DatagramSocket mSocket;
	private Thread mThread;
	private volatile boolean mRunning;
	private final List<IOnUDPReceive> mListeners = new CopyOnWriteArrayList<IOnUDPReceive>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UDPReceiver(int port) throws SocketException {
		mSocket = new DatagramSocket(port);
	}

	public void addOnReceive(IOnUDPReceive listener) {
		mListeners.add(listener);
	}

	public void start() {
		mRunning = true;
		mThread = new Thread(TAG) {
			@Override
			public void run() {
				// Every packet uses this one buffer; the text is decoded before the next receive
				// overwrites it. Datagrams longer than 8192 bytes are cut.
				byte[] buf = new byte[8192];
				while (mRunning) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					try {
						mSocket.receive(packet);
					} catch (IOException e) {
						// release() closes the socket, which ends the loop
						break;
					}
					final String result = new String(packet.getData(), 0, packet.getLength(), UTF8);
					Log.d(TAG, "receive " + result);
					// A listener added while replies are being delivered does not disturb the
					// loop, because the list is copy-on-write.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (IOnUDPReceive listener : mListeners) {
								listener.onReceive(result);
							}
						}
					});
				}
			}
		};
		mThread.start();
	}

	/**
	 * The interrupt does not end a blocking receive. The loop only exits after the next packet
	 * arrives, or when release closes the socket.
	 */
	public void stop() {
		mRunning = false;
		if (mThread != null) {
			mThread.interrupt();
		}
	}

	public void release() {
		mRunning = false;
		mListeners.clear();
		mSocket.close();
	}

	/**
	 * Returns {type, value} of a reply such as {"type":"SET_VOLUME","value":"30"}, or null when it
	 * is not such a JSON object; a value that is an array or object comes back as its JSON text.
	 */
	public static String[] resolveJSON(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// "type" is required, while a missing "value" gives an empty string.
			return new String[] { object.getString("type"), object.optString("value") };
		} catch (Exception e) {
			Log.e(TAG, "bad reply " + json);
			return null;
		}
	}

	/**
	 * Sends the first length bytes of data to ip:port from a background thread.
	 */
	public static void sendUDP(byte[] data, int length, final String ip, final int port) {
		// The data is copied so the caller may reuse its buffer as soon as this returns.
		final byte[] copy = new byte[length];
		System.arraycopy(data, 0, copy, 0, length);
		sSender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (sSendSocket == null) {
						sSendSocket = new DatagramSocket();
					}
					sSendSocket.send(new DatagramPacket(copy, copy.length, InetAddress.getByName(ip), port));
				} catch (IOException e) {
					Log.e(TAG, "send to " + ip + ":" + port + " failed: " + e);
				}
			}
		});
	}
}
