/*
 * Stand-in for the gimbal controller board: the serial framing of the board side (V1 and V2 frames).
 * Written independently of the desktop program's classes, so that the program's framing is checked
 * against a second implementation.
 */
package board;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Frame codec: '>' id size hcs data bcs (V1) and '$' id size hcs data crcLo crcHi (V2). */
public class Frames {
	public static final int V1 = 1;
	public static final int V2 = 2;
	public static final int START_V1 = '>';
	public static final int START_V2 = '$';

	/** One received or sent command. */
	public static class Frame {
		public final int ver;
		public final int id;
		public final byte[] data;

		public Frame(int ver, int id, byte[] data) {
			this.ver = ver;
			this.id = id;
			this.data = data;
		}

		public int u8(int pos) {
			return pos < data.length ? data[pos] & 0xFF : 0;
		}

		public int u16(int pos) {
			return u8(pos) | (u8(pos + 1) << 8);
		}

		public int s16(int pos) {
			return (short) u16(pos);
		}

		public long u32(int pos) {
			return (u16(pos) | ((long) u16(pos + 2) << 16)) & 0xFFFFFFFFL;
		}

		@Override
		public String toString() {
			return "V" + ver + " id=" + id + " len=" + data.length;
		}
	}

	/** CRC16, polynomial 0x8005, bits of each byte fed LSB first into a left-shifting register, init 0. */
	public static int crc16(byte[] buf, int pos, int len, int crc) {
		for (int i = 0; i < len; i++) {
			int b = buf[pos + i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				int dataBit = (b >> bit) & 1;
				int crcBit = (crc >> 15) & 1;
				crc = (crc << 1) & 0xFFFF;
				if (dataBit != crcBit) crc ^= 0x8005;
			}
		}
		return crc;
	}

	public static byte[] encode(int ver, int id, byte[] data) {
		if (data.length > 255) throw new IllegalArgumentException("payload of command " + id + " too long: " + data.length);
		byte[] f = new byte[4 + data.length + (ver == V2 ? 2 : 1)];
		f[0] = (byte) (ver == V2 ? START_V2 : START_V1);
		f[1] = (byte) id;
		f[2] = (byte) data.length;
		f[3] = (byte) (id + data.length);
		System.arraycopy(data, 0, f, 4, data.length);
		if (ver == V2) {
			int crc = crc16(f, 1, 3 + data.length, 0);
			f[4 + data.length] = (byte) crc;
			f[5 + data.length] = (byte) (crc >> 8);
		} else {
			int cs = 0;
			for (byte b : data) cs += b & 0xFF;
			f[4 + data.length] = (byte) cs;
		}
		return f;
	}

	/** Thrown for a frame that fails its header or body check. */
	public static class BadFrameException extends IOException {
		public BadFrameException(String msg) {
			super(msg);
		}
	}

	/**
	 * Reads the next frame. Bytes before a start byte are skipped; returns null at the end of the stream.
	 * A frame with a wrong checksum throws BadFrameException (the caller drops it and reads on).
	 */
	public static Frame read(InputStream in) throws IOException {
		int c;
		do {
			c = in.read();
			if (c < 0) return null;
		} while (c != START_V1 && c != START_V2);
		int ver = c == START_V2 ? V2 : V1;
		int id = readByte(in);
		int size = readByte(in);
		int hcs = readByte(in);
		if (((id + size) & 0xFF) != hcs) throw new BadFrameException("wrong header checksum, id=" + id);
		byte[] data = new byte[size];
		for (int n = 0; n < size; ) {
			int r = in.read(data, n, size - n);
			if (r < 0) throw new IOException("stream closed inside a frame");
			n += r;
		}
		if (ver == V2) {
			byte[] hdr = {(byte) id, (byte) size, (byte) hcs};
			int crc = crc16(data, 0, size, crc16(hdr, 0, 3, 0));
			int lo = readByte(in), hi = readByte(in);
			if (crc != (lo | (hi << 8))) throw new BadFrameException("wrong V2 CRC, id=" + id);
		} else {
			int cs = 0;
			for (byte b : data) cs += b & 0xFF;
			if ((cs & 0xFF) != readByte(in)) throw new BadFrameException("wrong V1 checksum, id=" + id);
		}
		return new Frame(ver, id, data);
	}

	static int readByte(InputStream in) throws IOException {
		int c = in.read();
		if (c < 0) throw new IOException("stream closed inside a frame");
		return c;
	}

	/** Little-endian payload builder. */
	public static class Payload {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public Payload u8(int v) {
			out.write(v & 0xFF);
			return this;
		}

		public Payload u16(int v) {
			return u8(v).u8(v >> 8);
		}

		public Payload u32(long v) {
			return u16((int) v).u16((int) (v >> 16));
		}

		public Payload f32(float v) {
			return u32(Float.floatToIntBits(v) & 0xFFFFFFFFL);
		}

		public Payload f64(double v) {
			long b = Double.doubleToLongBits(v);
			return u32(b & 0xFFFFFFFFL).u32(b >>> 32);
		}

		public Payload bytes(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		public Payload bytes(byte[] b, int off, int len) {
			out.write(b, off, len);
			return this;
		}

		public Payload zeros(int n) {
			for (int i = 0; i < n; i++) out.write(0);
			return this;
		}

		public int size() {
			return out.size();
		}

		public byte[] get() {
			return out.toByteArray();
		}
	}
}
