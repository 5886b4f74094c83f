/*
 * Reads a binary frequency-response dump and plots gain and phase against a logarithmic frequency
 * axis spanning 2 to 500 Hz. parseFile fills dataset and fileInfo, and customizeChart swaps in the
 * log domain axis and two range axes; both are hooks of DataPlotView. AutoPIDDebugView inherits
 * customizeChart and replaces only the parsing.
 */
package sbgc.ui;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sbgc.service.SerialCommand;
import sbgc.utils.FileUtil;

class BodeRespDataView extends DataPlotView{

	public BodeRespDataView() {
	}
	
	@Override
	protected String getTitle() {
		return "Bode System Response in logarithmic scale";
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
	protected void customizeChart() {
		LogarithmicAxis logarithmicAxis = new LogarithmicAxis(""); 
		// Turning off the strict flag lets the log axis accept zero or negative values instead of
		// rejecting them.
		logarithmicAxis.setStrictValuesFlag(false);
		// set the range for the x axis
		logarithmicAxis.setRange(2, 500);
		// The chart must already exist when this runs, since the plot is taken from it.
		XYPlot plot = (XYPlot)chart.getXYPlot(); 
		plot.setDomainAxis(logarithmicAxis);
		
		// Range axis 0 is fixed to -100..20 dB and axis 1 to ±185 with 30-unit ticks, each with
		// its own renderer.
		NumberAxis gainAxis = new NumberAxis("dB"); 
		gainAxis.setRange(-100.0, 20.0);
		plot.setRangeAxis(0, gainAxis);
		plot.setRenderer(0, new StandardXYItemRenderer());
		
		NumberAxis phaseAxis  = new NumberAxis(null); 
		phaseAxis.setRange(-185.0, 185.0);
		phaseAxis.setTickUnit(new NumberTickUnit(30.0));
		plot.setRangeAxis(1, phaseAxis);
		plot.setRenderer(1, new StandardXYItemRenderer());
	}
	
	@Override
	protected void parseFile() throws Exception{
		byte[] data = FileUtil.readBytes(getFilePath(fileName));
		
		SerialCommand cmd = new SerialCommand(0, data);
		XYSeries gain_s = new XYSeries("Gain");
		XYSeries phase_s = new XYSeries("Phase");
	
		// Header: point count, FFT time in ms, then input min/max and output min/max as floats;
		// the rest of the 32 bytes is skipped based on how much has been read so far.
		int freq_num = cmd.readWordUnsigned();
		int fft_time = cmd.readWordUnsigned();
		float in_minMax[] = cmd.readFloatArr(2);
		float out_minMax[] = cmd.readFloatArr(2);
		// skip the rest of the 32-byte header
		cmd.skipBytes(32 - cmd.getBytesRead());
		while(cmd.getBytesAvailable()>0){
			// Each record holds frequency in hundredths of a hertz, gain in hundredths (a raw -350
			// becomes -3.5) and phase in 2-degree steps.
			float freq = (float)cmd.readWordUnsigned() * 0.01f;
			float gain = (float)cmd.readWord() * 0.01f;
			int phase = cmd.readByteSigned() * 2;
			gain_s.add(freq, gain);
			phase_s.add(freq, phase);
		}
		
		XYSeriesCollection ds0 = new XYSeriesCollection();
		ds0.addSeries(gain_s);
		XYSeriesCollection ds1 = new XYSeriesCollection(); 
		ds1.addSeries(phase_s);
		// Gain is placed in collection 0 and phase in collection 1.
		dataset = new XYDataset[] {ds0, ds1};
		
		// Set file info
		fileInfo = String.format("FFT compute time: %d ms.\n"
				+ "Number of points: %d\n"
				+ "Input range: (%.2f .. %.2f)\n"
				+ "Output range: (%.2f .. %.2f)"
				, fft_time, freq_num, in_minMax[0], in_minMax[1], out_minMax[0], out_minMax[1]);
	}
}
