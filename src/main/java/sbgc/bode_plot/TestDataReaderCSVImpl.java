/*
 * Reads a test file. The constructor takes an optional first line starting with '%' as the header
 * and parses its parameters. Each readNext call then parses the row already held in nextLine and
 * reads ahead. readLine skips blank lines but counts them in lineNum, so error messages name the
 * physical line.
 */
package sbgc.bode_plot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/*
 * Reads the ';'-separated test file written by BodeTest:
 * header "%sbgc_test_data;system;axis;stimulus;gain;startFreq;endFreq", then "in;out" rows.
 */
public class TestDataReaderCSVImpl implements TestDataReader {
	public static final String HEADER_MARK = "%sbgc_test_data";

	private final BufferedReader reader;
	private String nextLine;
	private int lineNum = 0;
	/**
	 * -1 means unknown, as the interface defines, and stays when there is no header or the header
	 * is shorter.
	 */
	private int system = -1, axis = -1, stimulus = -1, stimulusGain = -1;
	private float startFreq = -1, endFreq = -1;

	public TestDataReaderCSVImpl(Reader r) throws IOException {
		reader = new BufferedReader(r);
		nextLine = readLine();
		// A first line starting with '%' must be the header, and any other first line is data;
		// "%sbgc_test_data;1;2" sets system 1 and axis 2 and leaves the rest at -1.
		if (nextLine != null && nextLine.startsWith("%")) {
			String[] token = nextLine.split(";");
			if (!token[0].trim().equals(HEADER_MARK)) {
				throw new IOException("Unknown file format: " + token[0]);
			}
			try {
				if (token.length > 1) system = Integer.parseInt(token[1].trim());
				if (token.length > 2) axis = Integer.parseInt(token[2].trim());
				if (token.length > 3) stimulus = Integer.parseInt(token[3].trim());
				if (token.length > 4) stimulusGain = Integer.parseInt(token[4].trim());
				if (token.length > 5) startFreq = Float.parseFloat(token[5].trim());
				if (token.length > 6) endFreq = Float.parseFloat(token[6].trim());
			} catch (NumberFormatException e) {
				throw new IOException("Wrong header at line 1: " + e.getMessage());
			}
			nextLine = readLine();
		}
	}

	private String readLine() throws IOException {
		String line;
		do {
			line = reader.readLine();
			// Counts every line read, including blank ones and the final null.
			lineNum++;
		} while (line != null && line.trim().isEmpty());
		return line;
	}

	@Override
	public boolean readNext(float[] inOut) throws IOException {
		if (nextLine == null) return false;
		String[] token = nextLine.split(";");
		// Extra columns are ignored; a row with fewer than two values is an error.
		if (token.length < 2) throw new IOException("Wrong data at line " + lineNum + ": " + nextLine);
		try {
			inOut[0] = Float.parseFloat(token[0].trim());
			inOut[1] = Float.parseFloat(token[1].trim());
		} catch (NumberFormatException e) {
			throw new IOException("Wrong data at line " + lineNum + ": " + nextLine);
		}
		// Reads ahead to the next non-blank line, so the next error message uses its line number.
		nextLine = readLine();
		return true;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

	@Override
	public int getSystem() { return system; }
	@Override
	public int getAxis() { return axis; }
	@Override
	public int getStimulus() { return stimulus; }
	@Override
	public int getStimulusGain() { return stimulusGain; }
	@Override
	public float getStartFreq() { return startFreq; }
	@Override
	public float getEndFreq() { return endFreq; }
}
