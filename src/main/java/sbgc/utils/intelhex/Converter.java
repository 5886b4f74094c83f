/*
 * Reads an Intel HEX file line by line and writes each data record into a growing byte array at
 * its absolute address minus the start address. Extended segment and extended linear records set
 * the base that is added to the 16-bit record addresses. Start-address records are ignored, and
 * reading stops at the end-of-file record. The result is cut to the highest byte written.
 */
package sbgc.utils.intelhex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

/**
 * Converts an Intel HEX file into a binary image that starts at the given address.
 * Gaps between the data records are filled with the fill byte.
 */
public class Converter {
	private static final int REC_DATA = 0;
	private static final int REC_EOF = 1;
	private static final int REC_EXT_SEGMENT_ADDR = 2;
	private static final int REC_START_SEGMENT_ADDR = 3;
	private static final int REC_EXT_LINEAR_ADDR = 4;
	private static final int REC_START_LINEAR_ADDR = 5;

	private final byte fillByte;
	private final long startAddress;

	public Converter(short fillByte, int startAddress) {
		this.fillByte = (byte) fillByte;
		// Kept as an unsigned 32-bit value, so an int of 0x80000000 becomes 2147483648 rather than
		// a negative number.
		this.startAddress = startAddress & 0xFFFFFFFFL;
	}

	public byte[] convert(File hexFile) throws Exception {
		byte[] image = new byte[0];
		int size = 0;
		long base = 0;
		boolean eof = false;
		BufferedReader reader = new BufferedReader(new FileReader(hexFile));
		try {
			String line;
			int lineNum = 0;
			while (!eof && (line = reader.readLine()) != null) {
				lineNum++;
				line = line.trim();
				if (line.isEmpty()) continue;
				byte[] rec = parseRecord(line, lineNum);
				int len = rec[0] & 0xFF;
				int addr = ((rec[1] & 0xFF) << 8) | (rec[2] & 0xFF);
				int type = rec[3] & 0xFF;
				switch (type) {
				case REC_DATA:
					long offset = base + addr - startAddress;
					if (offset < 0)
						throw new Exception("Line " + lineNum + ": data below the start address 0x" + Long.toHexString(startAddress));
					// After an extended linear record 0800, a record at 0010 with start address
					// 0x08000000 lands at offset 0x10.
					int end = (int) offset + len;
					if (end > image.length) {
						int oldLen = image.length;
						// The array at least doubles, so many small records do not copy it each
						// time; new bytes are pre-filled so gaps read as the fill byte.
						image = Arrays.copyOf(image, Math.max(end, image.length * 2));
						Arrays.fill(image, oldLen, image.length, fillByte);
					}
					System.arraycopy(rec, 4, image, (int) offset, len);
					// A later record at the same bytes overwrites earlier data, and size only
					// grows.
					size = Math.max(size, end);
					break;
				case REC_EOF:
					eof = true;
					break;
				case REC_EXT_SEGMENT_ADDR:
					// The segment base is the value times 16, so 1000 gives 0x10000.
					base = (((rec[4] & 0xFF) << 8) | (rec[5] & 0xFF)) << 4;
					break;
				case REC_EXT_LINEAR_ADDR:
					base = ((long) (((rec[4] & 0xFF) << 8) | (rec[5] & 0xFF))) << 16;
					break;
				case REC_START_SEGMENT_ADDR:
				case REC_START_LINEAR_ADDR:
					break;
				default:
					throw new Exception("Line " + lineNum + ": unknown record type " + type);
				}
			}
		} finally {
			reader.close();
		}
		if (!eof) throw new Exception("No end-of-file record in " + hexFile.getName());
		return Arrays.copyOf(image, size);
	}

	/**
	 * @return the bytes of the record (length, address, type, data), checksum verified
	 */
	private static byte[] parseRecord(String line, int lineNum) throws Exception {
		// A record needs a colon and an even number of hex digits, at least 10 for length,
		// address, type and checksum.
		if (line.charAt(0) != ':' || line.length() < 11 || (line.length() - 1) % 2 != 0)
			throw new Exception("Line " + lineNum + ": bad record");
		byte[] rec = new byte[(line.length() - 1) / 2];
		int sum = 0;
		for (int i = 0; i < rec.length; i++) {
			int hi = Character.digit(line.charAt(1 + i * 2), 16);
			int lo = Character.digit(line.charAt(2 + i * 2), 16);
			if (hi < 0 || lo < 0) throw new Exception("Line " + lineNum + ": not a hex digit");
			rec[i] = (byte) ((hi << 4) | lo);
			sum += rec[i] & 0xFF;
		}
		// The byte count must be the length byte plus five: one length, two address, one type and
		// one checksum byte.
		if (rec.length != (rec[0] & 0xFF) + 5)
			throw new Exception("Line " + lineNum + ": bad record length");
		// All bytes, the checksum included, must add up to 0 modulo 256.
		if ((sum & 0xFF) != 0)
			throw new Exception("Line " + lineNum + ": checksum error");
		return rec;
	}
}
