/*
 * Stand-in for a flight controller that has the gimbal controller board on one of its ports and carries the
 * board's protocol inside MAVLink messages (BoardStub -mavlink): it sends a HEARTBEAT every second, unpacks the
 * board commands from TUNNEL (385) and V2_EXTENSION (248) messages and packs the board's answers the same way.
 * The framing (MAVLink v1 and v2 in, v2 out) and the X.25 checksum with its CRC_EXTRA are written here from what
 * the desktop program sends, not taken from its classes. Tunnel payload: [command id + 32767 u16][0, in 248 only]
 * [target system][target component][length][the command's payload].
 */
package board;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import board.Frames.Frame;
import board.Frames.Payload;

public class MavLinkTunnel {
	public static final int HEARTBEAT = 0, V2_EXTENSION = 248, TUNNEL = 385;
	/** The host's own ids; the program takes the system id from its heartbeat. */
	public static final int SYSTEM_ID = 1, COMPONENT_ID = 1;
	static final int PAYLOAD_TYPE_OFFSET = 32767;

	/** Tunnel message and sender (system, component) of the last command: the answers go back the same way. */
	private volatile int tunnelMsg = TUNNEL, peerSys, peerComp;
	private int seq;

	static int crcExtra(int msgId) {
		return msgId == HEARTBEAT ? 50 : msgId == V2_EXTENSION ? 8 : msgId == TUNNEL ? 147 : -1;
	}

	/** CRC-16/MCRF4XX (X.25 polynomial, reflected, initial 0xFFFF) over len bytes, continuing crc. */
	static int crc(byte[] b, int off, int len, int crc) {
		for (int i = off; i < off + len; i++) {
			int t = (b[i] ^ crc) & 0xFF;
			t = (t ^ (t << 4)) & 0xFF;
			crc = ((crc >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4)) & 0xFFFF;
		}
		return crc;
	}

	/** One MAVLink v2 message from the host. */
	synchronized byte[] encode(int msgId, byte[] payload) {
		byte[] m = new byte[12 + payload.length];
		m[0] = (byte) 0xFD;
		m[1] = (byte) payload.length;
		m[4] = (byte) seq++;
		m[5] = SYSTEM_ID;
		m[6] = COMPONENT_ID;
		m[7] = (byte) msgId;
		m[8] = (byte) (msgId >> 8);
		m[9] = (byte) (msgId >> 16);
		System.arraycopy(payload, 0, m, 10, payload.length);
		int crc = crc(m, 1, 9 + payload.length, 0xFFFF);
		crc = crc(new byte[] {(byte) crcExtra(msgId)}, 0, 1, crc);
		m[10 + payload.length] = (byte) crc;
		m[11 + payload.length] = (byte) (crc >> 8);
		return m;
	}

	byte[] heartbeat() {
		return encode(HEARTBEAT, new byte[] {0, 0, 0, 0, 2, 0, 0, 4, 3}); // quadrotor, generic autopilot, active, MAVLink 3
	}

	/**
	 * A board command or answer packed into the tunnel message the program uses, addressed to the program; nothing
	 * (noted on stderr) for one whose payload does not fit the 255 bytes of a message.
	 */
	byte[] wrap(int id, byte[] data) {
		int msg = tunnelMsg, h = msg == V2_EXTENSION ? 6 : 5;
		if (h + data.length > 255) {
			System.err.println("Board stand-in: command " + id + " of " + data.length + " bytes does not fit a tunnel message, dropped");
			return new byte[0];
		}
		byte[] p = new Payload().u16(id + PAYLOAD_TYPE_OFFSET).zeros(h - 5).u8(peerSys).u8(peerComp).u8(data.length).bytes(data).get();
		return encode(msg, p);
	}

	/**
	 * Reads MAVLink messages until one tunnels a board command and returns that command; returns null at the end of
	 * the stream. A message with a wrong checksum throws BadFrameException (the caller drops it and reads on).
	 */
	Frame read(InputStream in) throws IOException {
		while (true) {
			int c;
			do {
				c = in.read();
				if (c < 0) return null;
			} while (c != 0xFD && c != 0xFE);
			boolean v2 = c == 0xFD;
			byte[] h = readFully(in, v2 ? 9 : 5);
			if (h == null) return null;
			int len = h[0] & 0xFF, sys = h[v2 ? 4 : 2] & 0xFF, comp = h[v2 ? 5 : 3] & 0xFF;
			int msgId = v2 ? (h[6] & 0xFF) | (h[7] & 0xFF) << 8 | (h[8] & 0xFF) << 16 : h[4] & 0xFF;
			byte[] p = readFully(in, len + 2);
			if (p == null) return null;
			int crc = crc(p, 0, len, crc(h, 0, h.length, 0xFFFF));
			if (crcExtra(msgId) < 0) continue; // a message the host does not know
			crc = crc(new byte[] {(byte) crcExtra(msgId)}, 0, 1, crc);
			if (crc != ((p[len] & 0xFF) | (p[len + 1] & 0xFF) << 8)) throw new Frames.BadFrameException("wrong MAVLink checksum, message " + msgId);
			if (msgId == HEARTBEAT) continue;
			int o = msgId == V2_EXTENSION ? 1 : 0;
			byte[] d = new byte[len + 6]; // v2 may drop trailing zeros of a payload
			System.arraycopy(p, 0, d, 0, len);
			int id = ((d[0] & 0xFF) | (d[1] & 0xFF) << 8) - PAYLOAD_TYPE_OFFSET;
			if (id < 1 || id > 255) continue; // raw data (0x100) has no place on the board's command link
			tunnelMsg = msgId;
			peerSys = sys;
			peerComp = comp;
			return new Frame(Frames.V2, id, Arrays.copyOfRange(d, 5 + o, 5 + o + (d[4 + o] & 0xFF)));
		}
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int i = 0; i < n; ) {
			int r = in.read(b, i, n - i);
			if (r < 0) return null;
			i += r;
		}
		return b;
	}
}
