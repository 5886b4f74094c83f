/*
 * Pairs a TestDataReader with the BodeResult computed from its samples; the constructor names the
 * result and copies the test parameters from the reader's header into it.
 */
package sbgc.bode_plot;

/*
 * A named test data source and the result calculated from it.
 */
public class BodeData {
	private final TestDataReader dataReader;
	private final BodeResult bodeResult = new BodeResult();

	public BodeData(String name, TestDataReader dataReader) {
		this.dataReader = dataReader;
		bodeResult.setName(name);
		bodeResult.system = dataReader.getSystem();
		bodeResult.axis = dataReader.getAxis();
		bodeResult.stimulus = dataReader.getStimulus();
		// Gain and frequencies are copied only when known (gain >= 0, frequency > 0), otherwise
		// BodeResult keeps its own values; system, axis and stimulus are copied even when -1.
		if (dataReader.getStimulusGain() >= 0) bodeResult.stimulus_gain = dataReader.getStimulusGain();
		if (dataReader.getStartFreq() > 0) bodeResult.startFreq = dataReader.getStartFreq();
		if (dataReader.getEndFreq() > 0) bodeResult.endFreq = dataReader.getEndFreq();
	}

	public TestDataReader getDataReader() {
		return dataReader;
	}

	public BodeResult getBodeResult() {
		return bodeResult;
	}
}
