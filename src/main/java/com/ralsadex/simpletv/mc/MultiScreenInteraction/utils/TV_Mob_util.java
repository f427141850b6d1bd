package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Frames the UDP packets sent to the TV on port 8899. The caller fills a buffer whose first 16
 * bytes are the header (byte 6 the voice sub-type, byte 7 the packet type) and whose payload
 * starts at offset 16; process_udp_data fills in the rest of the header, all big-endian:
 * <pre>
 *  0-3   sequence number, counted from reset_seq
 *  4     format version (1)
 *  5     flags: bit 0 set when the payload is deflate-compressed
 *  6     sub-type (set by the caller)
 *  7     packet type (set by the caller)
 *  8-11  payload length before compression
 *  12-15 payload length as sent
 * </pre>
 */
public class TV_Mob_util {

	public static final int HEADER_LEN = 16;
	public static final byte VERSION = 1;
	public static final byte FLAG_COMPRESSED = 1;

	/**
	 * This is shared by every packet. reset_seq and process_udp_data are synchronized on the
	 * class, so no number is handed out twice.
	 */
	private static int sSeq = 0;

	/**
	 * Restarts the sequence numbers at 0, e.g. at the start of an utterance.
	 */
	public static synchronized void reset_seq() {
		sSeq = 0;
	}

	/**
	 * Writes the int big-endian at pos; does nothing when the four bytes don't fit.
	 */
	public static void IntToBytes(int value, byte[] bytes, int pos) {
		// A buffer that is too short is left unchanged rather than throwing.
		if (bytes.length < pos + 4) {
			return;
		}
		bytes[pos] = (byte) (value >>> 24);
		bytes[pos + 1] = (byte) (value >>> 16);
		bytes[pos + 2] = (byte) (value >>> 8);
		bytes[pos + 3] = (byte) value;
	}

	/**
	 * Frames the buffer with a compressed payload.
	 */
	public static byte[] compress(byte[] data) {
		return process_udp_data(data, true);
	}

	/**
	 * Returns a new packet: the header of data completed with the next sequence number and the
	 * lengths, then the payload (data from offset 16), deflated when compress is set.
	 */
	public static synchronized byte[] process_udp_data(byte[] data, boolean compress) {
		// Data shorter than the 16-byte header throws here. A buffer of exactly 16 bytes gives an
		// empty payload.
		int len = data.length - HEADER_LEN;
		byte[] payload = new byte[len];
		System.arraycopy(data, HEADER_LEN, payload, 0, len);
		if (compress) {
			Deflater deflater = new Deflater();
			deflater.setInput(payload);
			deflater.finish();
			// Deflate can make small or random input longer, so the buffer has room beyond len.
			ByteArrayOutputStream out = new ByteArrayOutputStream(len + 16);
			byte[] chunk = new byte[1024];
			while (!deflater.finished()) {
				out.write(chunk, 0, deflater.deflate(chunk));
			}
			deflater.end();
			payload = out.toByteArray();
		}
		byte[] packet = new byte[HEADER_LEN + payload.length];
		// After Integer.MAX_VALUE packets the number wraps to negative.
		IntToBytes(sSeq++, packet, 0);
		packet[4] = VERSION;
		packet[5] = compress ? FLAG_COMPRESSED : 0;
		packet[6] = data[6];
		packet[7] = data[7];
		// For example, 320 payload bytes deflated to 200 put 320 at byte 8 and 200 at byte 12.
		IntToBytes(len, packet, 8);
		IntToBytes(payload.length, packet, 12);
		System.arraycopy(payload, 0, packet, HEADER_LEN, payload.length);
		return packet;
	}
}
