/*
 * Stand-in for the gimbal controller board: the MCU's UART bootloader as the desktop program's
 * sbgc/STM32/STM32Boot.java speaks to it (sync 0x7F, get version, get id, read, erase / extended erase,
 * write memory, write unprotect, go). What is written is kept in a FLASH memory map.
 */
package board;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Bootloader {
	public static final int ACK = 0x79;
	public static final int NACK = 0x1F;
	public static final long FLASH_START = 0x08000000L;
	public static final int PAGE_SIZE = 2048;
	public static final int BOOT_VERSION = 0x31;
	public static final int CHIP_ID = 0x0413;
	/** Commands listed by GET_VER, sorted (the program looks them up with a binary search). */
	static final int[] COMMANDS = {0x00, 0x01, 0x02, 0x11, 0x21, 0x31, 0x44, 0x73};

	final byte[] flash;
	/** Address given to the last GO command, -1 if none. */
	public volatile long goAddress = -1;
	public volatile int writeCount = 0;
	public volatile int eraseCount = 0;

	public Bootloader(int flashSize) {
		flash = new byte[flashSize];
		Arrays.fill(flash, (byte) 0xFF);
	}

	/** Copy of FLASH contents at an absolute address (0x08000000 based). */
	public synchronized byte[] readFlash(long addr, int len) {
		int o = (int) (addr - FLASH_START);
		return Arrays.copyOfRange(flash, o, o + len);
	}

	public int flashSize() {
		return flash.length;
	}

	/**
	 * Serves the bootloader protocol until GO (returns true) or the end of the stream (returns false).
	 * Bytes before the first sync byte 0x7F are ignored, as the bootloader does before its baud detection.
	 */
	public boolean serve(InputStream in, OutputStream out) throws IOException {
		boolean synced = false;
		while (true) {
			int c = in.read();
			if (c < 0) return false;
			if (c == 0x7F) {
				synced = true;
				send(out, ACK);
				continue;
			}
			if (!synced) continue;
			int cc = read(in);
			if ((c ^ cc) != 0xFF) {
				send(out, NACK);
				continue;
			}
			switch (c) {
			case 0x00: {
				byte[] r = new byte[COMMANDS.length + 4];
				r[0] = (byte) ACK;
				r[1] = (byte) COMMANDS.length;
				r[2] = (byte) BOOT_VERSION;
				for (int i = 0; i < COMMANDS.length; i++) r[3 + i] = (byte) COMMANDS[i];
				r[r.length - 1] = (byte) ACK;
				out.write(r);
				out.flush();
				break;
			}
			case 0x01:
				out.write(new byte[]{(byte) ACK, (byte) BOOT_VERSION, 0, 0, (byte) ACK});
				out.flush();
				break;
			case 0x02:
				out.write(new byte[]{(byte) ACK, 1, (byte) (CHIP_ID >> 8), (byte) CHIP_ID, (byte) ACK});
				out.flush();
				break;
			case 0x11: {
				send(out, ACK);
				long addr = readAddress(in);
				if (addr < 0) { send(out, NACK); break; }
				send(out, ACK);
				int n = read(in), nc = read(in);
				if ((n ^ nc) != 0xFF || !inFlash(addr, n + 1)) { send(out, NACK); break; }
				send(out, ACK);
				out.write(readFlash(addr, n + 1));
				out.flush();
				break;
			}
			case 0x21: {
				send(out, ACK);
				long addr = readAddress(in);
				if (addr < 0) { send(out, NACK); break; }
				send(out, ACK);
				goAddress = addr;
				return true;
			}
			case 0x31: {
				send(out, ACK);
				long addr = readAddress(in);
				if (addr < 0) { send(out, NACK); break; }
				send(out, ACK);
				int n = read(in);
				byte[] data = new byte[n + 1];
				int cs = n;
				for (int i = 0; i <= n; i++) {
					data[i] = (byte) read(in);
					cs ^= data[i] & 0xFF;
				}
				if (cs != read(in) || !inFlash(addr, n + 1)) { send(out, NACK); break; }
				synchronized (this) {
					int o = (int) (addr - FLASH_START);
					for (int i = 0; i <= n; i++) flash[o + i] &= data[i]; // FLASH bits can only be cleared
				}
				writeCount++;
				send(out, ACK);
				break;
			}
			case 0x43: {
				send(out, ACK);
				int n = read(in);
				if (n == 0xFF) {
					read(in);
					eraseAll();
				} else {
					int cs = n;
					int[] pages = new int[n + 1];
					for (int i = 0; i <= n; i++) {
						pages[i] = read(in);
						cs ^= pages[i];
					}
					if (cs != read(in)) { send(out, NACK); break; }
					for (int p : pages) erasePage(p);
				}
				send(out, ACK);
				break;
			}
			case 0x44: {
				send(out, ACK);
				int hi = read(in), lo = read(in);
				int n = (hi << 8) | lo;
				if (n == 0xFFFF) {
					read(in);
					eraseAll();
				} else if (n >= 0xFFF0) {
					read(in);
					send(out, NACK);
					break;
				} else {
					int cs = hi ^ lo;
					int[] pages = new int[n + 1];
					for (int i = 0; i <= n; i++) {
						int ph = read(in), pl = read(in);
						cs ^= ph ^ pl;
						pages[i] = (ph << 8) | pl;
					}
					if (cs != read(in)) { send(out, NACK); break; }
					for (int p : pages) erasePage(p);
				}
				send(out, ACK);
				break;
			}
			case 0x73:
				out.write(new byte[]{(byte) ACK, (byte) ACK});
				out.flush();
				synced = false; // the MCU resets; the program syncs again with 0x7F
				break;
			default:
				send(out, NACK);
			}
		}
	}

	synchronized void eraseAll() {
		Arrays.fill(flash, (byte) 0xFF);
		eraseCount++;
	}

	synchronized void erasePage(int page) {
		int o = page * PAGE_SIZE;
		if (o < flash.length) Arrays.fill(flash, o, Math.min(flash.length, o + PAGE_SIZE), (byte) 0xFF);
		eraseCount++;
	}

	boolean inFlash(long addr, int len) {
		return addr >= FLASH_START && addr + len <= FLASH_START + flash.length;
	}

	/** Reads a big-endian address and its XOR checksum; -1 when the checksum is wrong. */
	static long readAddress(InputStream in) throws IOException {
		int b0 = read(in), b1 = read(in), b2 = read(in), b3 = read(in), cs = read(in);
		if ((b0 ^ b1 ^ b2 ^ b3) != cs) return -1;
		return ((long) b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
	}

	static int read(InputStream in) throws IOException {
		int c = in.read();
		if (c < 0) throw new IOException("connection closed");
		return c;
	}

	static void send(OutputStream out, int b) throws IOException {
		out.write(b);
		out.flush();
	}
}
