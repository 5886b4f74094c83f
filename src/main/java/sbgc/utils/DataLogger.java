/*
 * Opens a buffered writer on a log file when constructed and writes each list of values as one
 * line joined by ';'. setHeader stores the column names and writes them as a row at once, so it
 * must be called before any data rows. Write errors are logged rather than thrown. Lines may stay
 * in the buffer until flush or finish, and finish closes the writer, so later writes only produce
 * logged errors.
 */
package sbgc.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes ';'-separated CSV logs. A bare file name is placed in the working directory.
 */
public class DataLogger {
	private static final Log logger = new Log(Logger.getLogger(DataLogger.class.getName()));
	public static final String SEPARATOR = ";";

	private final File file;
	private final BufferedWriter writer;
	private List<String> header = new ArrayList<String>();

	public DataLogger(String fileName, boolean append) throws IOException {
		// The path comes from logFileByName; with append false an existing file is truncated.
		file = new File(logFileByName(fileName));
		writer = new BufferedWriter(new FileWriter(file, append));
	}

	/**
	 * @return the path of a log file: fileName itself if absolute, else in the working directory
	 */
	public static String logFileByName(String fileName) {
		File f = new File(fileName);
		// An absolute name is kept as is, while "gyro.csv" becomes the result of
		// Settings.getWorkingDirectory(), a separator, then "gyro.csv".
		if (f.isAbsolute()) return f.getPath();
		return Settings.getWorkingDirectory() + File.separatorChar + fileName;
	}

	public void setHeader(List<String> header) {
		this.header = header;
		// The header is written immediately as an ordinary row.
		logData(header);
	}

	public List<String> getHeader() {
		return header;
	}

	public void logData(List<String> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			// The separator goes only between values, so ["a","b","c"] gives "a;b;c" and an empty
			// list gives an empty line.
			if (i > 0) sb.append(SEPARATOR);
			sb.append(values.get(i));
		}
		logData(sb.toString());
	}

	public void logData(String line) {
		try {
			writer.write(line);
			writer.newLine();
		} catch (IOException e) {
			// The failure is only logged, so the caller carries on.
			logger.error("Error writing log " + file + ": " + e.toString());
		}
	}

	public void flush() {
		try {
			writer.flush();
		} catch (IOException e) {
			logger.error("Error writing log " + file + ": " + e.toString());
		}
	}

	public void finish() {
		try {
			writer.close();
		} catch (IOException e) {
			logger.error("Error writing log " + file + ": " + e.toString());
		}
	}

	public String getLogFileName() {
		return file.getAbsolutePath();
	}

	public File getLogFile() {
		return file;
	}
}
