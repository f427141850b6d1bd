/*
 * Checks both sides of the TV link. UDPReceiver.resolveJSON turns a reply into a type and value
 * pair: numbers and arrays come back as text, a missing value as an empty string, and unparsable
 * text or a missing type as null. TV_Mob_util's framing is checked by decoding its packets with
 * UdpPacketDecoder. The decoder must read back the sequence numbers TV_Mob_util assigned, counting
 * from zero after reset_seq.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralsadex.simpletv.tvstub.UdpPacketDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV link's rules: the TV's JSON replies and the framing of the packets sent to the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {

    @Test
    public void resolveJsonGivesTypeAndValueOrNull() {
        assertArrayEquals(new String[] {"SET_VOLUME", "30"},
                UDPReceiver.resolveJSON("{\"type\":\"SET_VOLUME\",\"value\":30}"));
        // a voice result list arrives as a JSON array, handed on as its text
        String[] multi = UDPReceiver.resolveJSON(
                "{\"type\":\"VOICE_RECOGNIZE_MULTI_RESULT\",\"value\":[\"a\",\"b\"]}");
        assertEquals("[\"a\",\"b\"]", multi[1]);
        assertEquals("", UDPReceiver.resolveJSON("{\"type\":\"media_play_key_back\"}")[1]);
        assertNull(UDPReceiver.resolveJSON("not json"));
        assertNull(UDPReceiver.resolveJSON("{\"value\":\"1\"}"));
    }

    @Test
    public void framedPacketsDecodeOnTheTvSide() throws Exception {
        // Resets the sequence counter so the three packets below get 0, 1 and 2.
        TV_Mob_util.reset_seq();
        byte[] key = new byte[24];
        key[7] = 5;
        // Writes 19 at byte 16, which the decoder is expected to report as the payload's first
        // int, so the payload begins after 16 header bytes.
        TV_Mob_util.IntToBytes(19, key, 16);
        // A 16-byte header plus 1000 payload bytes; the marker in the last byte checks that
        // nothing is cut from the end.
        byte[] voice = new byte[16 + 1000];
        voice[6] = 1;
        voice[16 + 999] = 42;
        byte[] k = TV_Mob_util.compress(key);
        byte[] v = TV_Mob_util.process_udp_data(voice, true);
        byte[] t = TV_Mob_util.process_udp_data(new byte[] {0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 'o', 'k'}, false);

        UdpPacketDecoder.Packet pk = UdpPacketDecoder.decode(k, k.length);
        assertEquals(0, pk.seq);
        assertEquals(5, pk.type);
        assertEquals(19, pk.intAt(0));
        UdpPacketDecoder.Packet pv = UdpPacketDecoder.decode(v, v.length);
        assertEquals(1, pv.seq);
        assertEquals(1, pv.subType);
        assertEquals(1000, pv.payload.length);
        assertEquals(42, pv.payload[999]);
        assertEquals("seq=2 text=\"ok\"", UdpPacketDecoder.decode(t, t.length).toString());
        // After a second reset the count is expected to restart at 0.
        TV_Mob_util.reset_seq();
        byte[] again = TV_Mob_util.compress(key);
        assertEquals(0, UdpPacketDecoder.decode(again, again.length).seq);
    }
}
