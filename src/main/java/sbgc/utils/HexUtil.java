/*
 * Converts byte arrays to upper-case hex text and back, and finds the lowest set bit of a long.
 */
package sbgc.utils;

/**
 * Hex string conversions
 */
public class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String toHex(byte[] data) {
		if (data == null) return "";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The shift sign-extends a negative byte and the mask keeps four bits, so byte -1
			// gives "FF".
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	/** Each int holds one byte value */
	public static String toHex(int[] data) {
		if (data == null) return "";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int b : data) {
			// Only the low 8 bits of each int appear, so 0x1AB gives "AB".
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] fromHex(String hex) {
		// Only outer whitespace is removed; a space inside fails the digit check below.
		hex = hex.trim();
		// For example "A1B" is rejected.
		if (hex.length() % 2 != 0) throw new IllegalArgumentException("Odd length of the hex string");
		byte[] res = new byte[hex.length() / 2];
		for (int i = 0; i < res.length; i++) {
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) throw new IllegalArgumentException("Not a hex string: " + hex);
			res[i] = (byte) ((hi << 4) | lo);
		}
		return res;
	}

	/**
	 * @return position of the lowest set bit, -1 if none
	 */
	public static int firstBitPos(long val) {
		// For example 12 (binary 1100) gives 2.
		return val == 0 ? -1 : Long.numberOfTrailingZeros(val);
	}
}
