package sbgc.bode_plot;

import java.io.IOException;

/*
 * Source of a system test: its parameters (from the header) and the in/out samples.
 * The parameters are -1 when not known.
 */
public interface TestDataReader {
	int getSystem();
	int getAxis();
	int getStimulus();
	int getStimulusGain();
	float getStartFreq();
	float getEndFreq();

	/*
	 * Reads the next sample into inOut[0] (input) and inOut[1] (output).
	 * Returns false at the end of data.
	 */
	boolean readNext(float[] inOut) throws IOException;

	void close() throws IOException;
}
