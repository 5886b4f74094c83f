/*
 * Formats and parses dates with a SimpleDateFormat pattern.
 */
package sbgc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting helpers
 */
public class DateUtil {

	public static String format(Date date, String pattern) {
		// A new formatter per call means no formatter is shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parse(String value, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(value);
	}
}
