package sbgc.utils;

/**
 * Receives log messages of a long operation
 */
public interface ILogListener {
	void trace(String message);

	/** Appends a part of a line (without a line break) */
	void append(String part);

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);
}
