package com.ralsadex.simpletv.tvstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Part of the TV stand-in (stubs/, used by the tests and the README's TV command): decodes the
 * UDP packets that the phone sends to the TV's port 8899, in the framing written by the app's
 * TV_Mob_util (16-byte big-endian header: sequence 0-3, version 4, flags 5 with bit 0 for a
 * deflated payload, sub-type 6, type 7, payload length 8-11, sent length 12-15; payload after).
 */
public final class UdpPacketDecoder {

	/** Packet types of byte 7, as the app's senders set them. */
	public static final int VOICE_START = 0, VOICE_DATA = 1, VOICE_END = 2, VOICE_SELECT = 3,
			VOICE_SHUTDOWN = 4, KEY = 5, TEXT = 6, BACK_KEY = 7, MOUSE = 8;

	/** One decoded packet. */
	public static final class Packet {
		public int seq;
		public int subType;
		public int type;
		public boolean compressed;
		public byte[] payload;

		/** Big-endian int of the payload at off (the key code at 0, mouse fields at 0..24). */
		public int intAt(int off) {
			return ByteBuffer.wrap(payload, off, 4).getInt();
		}

		/** One line telling what the packet carries. */
		@Override
		public String toString() {
			String head = "seq=" + seq + " ";
			switch (type) {
			case KEY:
				return head + "key code=" + intAt(0);
			case TEXT:
				return head + "text=\"" + new String(payload, StandardCharsets.UTF_8) + "\"";
			case MOUSE:
				return head + "mouse action=" + intAt(8) + " x1=" + intAt(12) + " y1=" + intAt(16)
						+ " x2=" + intAt(20) + " y2=" + intAt(24) + " (seq " + intAt(4) + ")";
			case VOICE_START:
			case VOICE_DATA:
				return head + "voice " + (type == VOICE_START ? "start" : "data") + " kind="
						+ subType + " bytes=" + payload.length;
			case VOICE_END:
				return head + "voice end kind=" + subType;
			case VOICE_SELECT:
				return head + "voice select-result which=" + payload[0];
			case VOICE_SHUTDOWN:
				return head + "voice shut-down choice=" + payload[0];
			case BACK_KEY:
				return head + "back-key response";
			default:
				return head + "type=" + type + " bytes=" + payload.length;
			}
		}
	}

	private UdpPacketDecoder() {
	}

	/** Decodes the first length bytes of data; throws IOException on a malformed packet. */
	public static Packet decode(byte[] data, int length) throws IOException {
		if (length < 16 || data[4] != 1) {
			throw new IOException("not a TV packet (" + length + " bytes)");
		}
		ByteBuffer b = ByteBuffer.wrap(data, 0, length);
		Packet p = new Packet();
		p.seq = b.getInt(0);
		p.compressed = (data[5] & 1) != 0;
		p.subType = data[6];
		p.type = data[7];
		int plain = b.getInt(8);
		int sent = b.getInt(12);
		if (sent != length - 16 || plain < 0) {
			throw new IOException("bad length: header says " + sent + ", got " + (length - 16));
		}
		if (p.compressed) {
			Inflater inflater = new Inflater();
			inflater.setInput(data, 16, sent);
			ByteArrayOutputStream out = new ByteArrayOutputStream(plain);
			byte[] chunk = new byte[1024];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(chunk);
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						throw new IOException("truncated payload");
					}
					out.write(chunk, 0, n);
				}
			} catch (DataFormatException e) {
				throw new IOException(e);
			} finally {
				inflater.end();
			}
			p.payload = out.toByteArray();
		} else {
			p.payload = new byte[sent];
			System.arraycopy(data, 16, p.payload, 0, sent);
		}
		if (p.payload.length != plain) {
			throw new IOException("payload " + p.payload.length + " bytes, header says " + plain);
		}
		return p;
	}
}
