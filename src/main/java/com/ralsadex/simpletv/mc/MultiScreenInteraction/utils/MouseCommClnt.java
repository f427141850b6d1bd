/*
 * Sends remote mouse, two-point touch and rotation commands to one host over UDP. The constructor
 * stores the destination and stamps the magic header, and init opens the socket and resolves the
 * address. Every snd method funnels into sndCommand, which fills a reusable 28-byte record, wraps
 * it in a 44-byte packet and sends it. Calls made before a successful init, or after destroy, are
 * dropped silently.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MouseCommClnt {
	
	public static final int COMM_UDP_PORT = 8899;
	public static final int MAGIC_NUMBER = 0x12345678;
	
    private DatagramSocket cnltSock = null;
    private InetAddress destAddr = null;
    private int destPort;
    private String ipStr;  
    private byte[] sndbuf;
    private int packetSeq;
    int moveCnt = 0;
    
    public MouseCommClnt(String ip, int port) {
    	ipStr = ip;
    	destPort = port;
    	// The record is seven big-endian ints: magic at 0, sequence at 4, action at 8, then x1,
    	// y1, x2, y2 at 12 to 24. Only the magic is written here; the rest is written on each
    	// send.
    	sndbuf = new byte[28];
    	IntToBytes(MAGIC_NUMBER, sndbuf, 0);
    	packetSeq = 0;
    }

    public int init() {
        try {
        	cnltSock = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    	
        try {
			destAddr = InetAddress.getByName(ipStr);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
    	
		// Either failure yields -1, but a socket opened before an address lookup fails stays open
		// until destroy.
		return ((cnltSock == null || destAddr == null)? -1:0);
    }
    
    public void destroy() {
    	if (cnltSock != null) {
        	cnltSock.close();
        	cnltSock = null;
    	}
    }
    
    public void sndMouseDisp() {
        sndCommand(1, 0, 0, 0, 0);
    }
    
    public void sndMouseDismiss() {
        sndCommand(2, 0, 0, 0, 0);
    }
    
    public void sndMouseDown(int x, int y) {
        sndCommand(3, x, y, 0, 0);
    }
    
    public void sndMouseUp(int x, int y) {
        sndCommand(4, x, y, 0, 0);
    }
    
    public void sndMouseMove(int x, int y) {
    	// move 发送减少为 1/2
    	if (moveCnt%2 == 0) {
    		sndCommand(5, x, y, 0, 0);
    	}
    	moveCnt++;
    }
    
    public void sndMouseClick(int x, int y) {
        sndCommand(6, x, y, 0, 0);
    }

    public void sndMouseDoubleClick(int x, int y) {
        sndCommand(7, x, y, 0, 0);
    }

    public void sndTouchDown(int x1, int y1, int x2, int y2) {
        sndCommand(9, x1, y1, x2, y2);
    }
    
    public void sndTouchUp(int x1, int y1, int x2, int y2) {
        sndCommand(10, x1, y1, x2, y2);
    }
    
    public void sndTouchMove(int x1, int y1, int x2, int y2) {
    	// move 发送减少为 1/2
    	if (moveCnt%2 == 0) {
    		sndCommand(11, x1, y1, x2, y2);
    	}
    	moveCnt++;
    }

	public void sndFeisuoLeft() {
		Log.e("feisuo","sndFeisuoLeft()");
        sndCommand(12, 0, 0, 0, 0);
	}

	public void sndFeisuoRight() {
		Log.e("feisuo","sndFeisuoRight()");
        sndCommand(13, 0, 0, 0, 0);
	}

    private void sndCommand(int action, int x1, int y1, int x2, int y2) {
        if (cnltSock == null || destAddr == null)
            return;
        
        // The sequence wraps from Integer.MAX_VALUE back to 0, so it never goes negative, and the
        // first packet carries 1.
        if (packetSeq == 0x7FFFFFFF)
        	packetSeq = 0;
        else
        	packetSeq++;
        
        IntToBytes(packetSeq, sndbuf, 4);
        IntToBytes(action, sndbuf, 8);
        IntToBytes(x1, sndbuf, 12);
        IntToBytes(y1, sndbuf, 16);
        IntToBytes(x2, sndbuf, 20);
        IntToBytes(y2, sndbuf, 24);
        
        try {
        	Log.w("MouseCommClnt", "sending request........"+"action=" + action + 
        			" x1=" + x1 + ", y1=" + y1);
            byte[] data = new byte[44];

            // Header byte 7 marks a control command, and the 28-byte record fills bytes 16 to 43
            // exactly.
            data[7] = 8; // 数据类型: 控制命令
            System.arraycopy(sndbuf, 0, data, 16, sndbuf.length); 
        	byte [] compress_data=TV_Mob_util.process_udp_data(data, false);
            cnltSock.send(new DatagramPacket(compress_data, compress_data.length,
            		destAddr, destPort));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void IntToBytes(int Int, byte[] Bytes, int pos) {
		// Skips the write unless four bytes fit at pos; for the 28-byte buffer the highest usable
		// pos is 24.
		if (Bytes.length <= pos+3)
			return;

		int tmp = Int;
		// Writes big-endian, so 0x12345678 becomes 12 34 56 78. Negative values also work, because
		// only the low byte is kept at each shift.
		Bytes[pos+3] = (byte)(tmp & 0xff);
		tmp >>= 8;
		Bytes[pos+2] = (byte)(tmp & 0xff);
		tmp >>= 8;
		Bytes[pos+1] = (byte)(tmp & 0xff);
		tmp >>= 8;
		Bytes[pos] = (byte)(tmp & 0xff);
	}

}
