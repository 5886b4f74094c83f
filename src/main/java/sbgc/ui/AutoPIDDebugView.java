/*
 * Plots an Auto-PID debug dump read from a binary file. It reuses the parent's log-frequency chart
 * but reads a different layout: a 32-byte header holding the slot count and best cost, then one
 * record per frequency with weight, gain, phase and sensitivity.
 */
package sbgc.ui;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sbgc.service.SerialCommand;
import sbgc.utils.FileUtil;

class AutoPIDDebugView extends BodeRespDataView{

	public AutoPIDDebugView() {
	}
	
	@Override
	protected String getTitle() {
		return "Auto-PID debug";
	}
	
	@Override
	protected String getXLabel() {
		return "Frequency, Hz";
	}

	@Override
	protected String getYLabel() {
		return "dB, deg.";
	}
	
	@Override
	protected void parseFile() throws Exception{
		byte[] data = FileUtil.readBytes(getFilePath(fileName));
		SerialCommand cmd = new SerialCommand(0, data);
		XYSeries gain_s = new XYSeries("P.Gain");
		XYSeries phase_s = new XYSeries("P.Phase");
		XYSeries sens_s = new XYSeries("Sensitivity");
		XYSeries weight_s = new XYSeries("Weight");

		int freq_num = cmd.readWordUnsigned();
		// Best cost is stored in tenths, so a raw 125 becomes 12.5.
		float best_cost = cmd.readWord() * 0.1f;
		// skip the rest of the 32-byte header
		cmd.skipBytes(32 - cmd.getBytesRead());
		// Reads whole records until the data is used up. Frequency is in hundredths of a hertz
		// (1250 gives 12.5 Hz), phase is in 2-degree steps (-45 gives -90), and weight is divided
		// by 20 and then plotted times 100 (a raw 10 gives 50).
		while(cmd.getBytesAvailable()>0){
			float freq = (float)cmd.readWordUnsigned() * 0.01f;
			float weight = (float)cmd.readByte() / 20.0f;
			float gain = (float)cmd.readWord() * 0.01f;
			int phase = cmd.readByteSigned() * 2;
			float sens = (float)cmd.readWord() * 0.01f;
			gain_s.add(freq, gain);
			phase_s.add(freq, phase);
			weight_s.add(freq, weight * 100.0f);
			sens_s.add(freq, sens);
		}
		
		XYSeriesCollection ds0 = new XYSeriesCollection();
		ds0.addSeries(gain_s);
		ds0.addSeries(sens_s);
		XYSeriesCollection ds1 = new XYSeriesCollection(); 
		ds1.addSeries(phase_s);
		ds1.addSeries(weight_s);
		// Gain and sensitivity go in the first collection and phase and weight in the second; the
		// array index keeps that order.
		dataset = new XYDataset[] {ds0, ds1};
		
		// Set file info
		fileInfo = String.format("Frequency slots: %d\nBest cost: %.2f\n", freq_num, best_cost);
	}
}
