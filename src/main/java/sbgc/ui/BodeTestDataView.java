package sbgc.ui;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sbgc.object.BoardInfo;
import sbgc.service.SerialCommand;
import sbgc.utils.FileUtil;

/**
 * Raw record of a Bode test (file type 12): a 32-byte header starting with the number of
 * samples, then one (input, output) pair of floats per control cycle
 */
class BodeTestDataView extends DataPlotView {

	public BodeTestDataView() {
	}

	@Override
	protected String getTitle() {
		return "Bode test data";
	}

	@Override
	protected String getXLabel() {
		return "Time, ms";
	}

	@Override
	protected String getYLabel() {
		return "Input, output";
	}

	@Override
	protected void parseFile() throws Exception {
		byte[] data = FileUtil.readBytes(getFilePath(fileName));
		SerialCommand cmd = new SerialCommand(0, data);
		XYSeries in_s = new XYSeries("Input");
		XYSeries out_s = new XYSeries("Output");

		int sample_num = cmd.readWordUnsigned();
		// skip the rest of the 32-byte header
		cmd.skipBytes(32 - cmd.getBytesRead());
		int i = 0;
		while (cmd.getBytesAvailable() >= 8) {
			float t = i++ * BoardInfo.CYCLE_TIME_US / 1000f;
			in_s.add(t, cmd.readFloat());
			out_s.add(t, cmd.readFloat());
		}

		XYSeriesCollection ds0 = new XYSeriesCollection();
		ds0.addSeries(in_s);
		ds0.addSeries(out_s);
		dataset = new XYDataset[] {ds0};

		// Set file info
		fileInfo = String.format("Number of samples: %d (%d in the file)\n"
				+ "Sample time: %d us", sample_num, i, BoardInfo.CYCLE_TIME_US);
	}
}
