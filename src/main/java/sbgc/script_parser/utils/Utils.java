/*
 * Parses script numbers after trimming spaces. The is-methods return false on any failure,
 * including null; the to-methods throw instead.
 */
package sbgc.script_parser.utils;

/**
 * Number checks and conversions for script text.
 */
public class Utils {

	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int toInteger(String s) {
		return Integer.parseInt(s.trim());
	}

	public static boolean isFloat(String s) {
		try {
			Float.parseFloat(s.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static float toFloat(String s) {
		return Float.parseFloat(s.trim());
	}
}
