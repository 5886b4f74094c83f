/*
 * Wraps a log4j Logger, passing plain messages through and building pattern messages with
 * MessageFormat. The trace, debug and info pattern overloads skip formatting when that level is
 * off, while warn and error always format. Static helpers turn a stack trace, a time interval or
 * the current time into text and join strings.
 */
package sbgc.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Thin wrapper around a log4j Logger, with MessageFormat-style arguments
 */
public class Log {
	private final Logger logger;

	public Log(Logger logger) {
		this.logger = logger;
	}

	public static Log getLogger(String name) {
		return new Log(Logger.getLogger(name));
	}

	public void trace(String message) {
		logger.trace(message);
	}

	public void trace(String pattern, Object... args) {
		// Checking the level first avoids formatting a message that would be dropped; "{0} of {1}"
		// with 3 and 5 gives "3 of 5", and a single quote in the pattern must be doubled.
		if (logger.isTraceEnabled()) logger.trace(MessageFormat.format(pattern, args));
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String pattern, Object... args) {
		if (logger.isDebugEnabled()) logger.debug(MessageFormat.format(pattern, args));
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String pattern, Object... args) {
		if (logger.isInfoEnabled()) logger.info(MessageFormat.format(pattern, args));
	}

	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String pattern, Object... args) {
		logger.warn(MessageFormat.format(pattern, args));
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String pattern, Object... args) {
		logger.error(MessageFormat.format(pattern, args));
	}

	public void error(String message, Throwable e) {
		// log4j receives the throwable itself and prints its stack trace after the message.
		logger.error(message, e);
	}

	public void stackTrace(Throwable e) {
		logger.error(formatStackTrace(e));
	}

	public static String formatStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		// printStackTrace writes the whole trace, including causes, into the StringWriter.
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Formats a time interval in milliseconds as [h:]mm:ss.mmm
	 */
	public static String formatTimeMs(int ms) {
		// For example 3723456 ms gives h=1, m=2, s=3 and "1:02:03.456", while 83456 ms has no
		// hours and gives "01:23.456".
		int h = ms / 3600000;
		int m = (ms / 60000) % 60;
		int s = (ms / 1000) % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d.%03d", h, m, s, ms % 1000);
		}
		return String.format("%02d:%02d.%03d", m, s, ms % 1000);
	}

	public static String formatCurTime() {
		// Uses the local time zone and builds a new formatter each call.
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
	}

	public static String join(ArrayList<String> list, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// For example ["a","b"] with ", " gives "a, b".
			if (i > 0) sb.append(sep);
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
