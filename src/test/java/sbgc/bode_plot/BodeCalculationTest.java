/*
 * Writes a measured-data file for a known first-order low-pass and checks that the Bode plot panel
 * reads it back with the expected gain and phase. It also checks that the CSV reader refuses a
 * non-numeric row and too little data, and that the sensitivity, PID response and notch formulas
 * give closed-form values.
 */
package sbgc.bode_plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sbgc.ui.BodePlotJPanel;
import sbgc.utils.DataLogger;

public class BodeCalculationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final float CORNER_FREQ = 20; // Hz

	/*
	 * Writes a test file as BodeTest does (DataLogger, header, "in;out" rows): a first-order low-pass
	 * (bilinear transform, exact -3 dB / -45 deg at CORNER_FREQ) driven by white noise.
	 */
	File writeFirstOrderTest() throws Exception {
		File f = new File(tmp.getRoot(), "first_order.csv");
		// ENGLISH symbols fix '.' as the decimal separator whatever the default locale, so the
		// file is written the same way on any machine.
		DecimalFormat fmt = new DecimalFormat("0.#####E0", new DecimalFormatSymbols(Locale.ENGLISH));
		// With k = tan(pi*fc/fs), b = k/(1+k) and a = (k-1)/(1+k), the DC gain 2b/(1+a) works out
		// to exactly 1 (0 dB), which the 2 Hz check relies on.
		double k = Math.tan(Math.PI * CORNER_FREQ / BodeConfig.SAMPLING_FREQUENCY);
		double b = k / (1 + k), a = (k - 1) / (1 + k);
		// The fixed seed makes the noise, and so the file and its estimated response, repeat on
		// each run.
		Random rnd = new Random(1);
		DataLogger log = new DataLogger(f.getAbsolutePath(), false);
		// system 0x44: plant without filters, axis 1, white noise, gain 100, 1..300 Hz
		log.setHeader(Arrays.asList("%sbgc_test_data", "68", "1", "1", "100", "1", "300"));
		double xPrev = 0, y = 0;
		for (int i = 0; i < 12500; i++) {
			double x = rnd.nextGaussian();
			// Difference equation y[n] = b*(x[n] + x[n-1]) - a*y[n-1]; xPrev must be updated only
			// after y has used it.
			y = b * x + b * xPrev - a * y;
			xPrev = x;
			log.logData(fmt.format(x) + ";" + fmt.format(y));
		}
		log.finish();
		return f;
	}

	@Test
	public void plotFileOfFirstOrderSystemGivesMinus3dBAtCorner() throws Exception {
		File f = writeFirstOrderTest();
		BodePlotJPanel panel = new BodePlotJPanel();
		panel.setIsAmpShown(true);
		panel.setIsPhaseShown(true);
		panel.setIsSensitivityShown(true);
		panel.plotDataFromFile(f.getPath());

		BodeResult r = panel.getBodeDataList().get(0);
		assertEquals(0x44, r.system);
		assertEquals(1, r.axis);
		assertTrue(r.isPlant());
		// -3.01 dB is 20*log10(1/sqrt(2)), and at 10*fc the magnitude is about 1/sqrt(1+100),
		// giving -20.04 dB. The tolerances are loose because the response is estimated from finite
		// noise.
		assertEquals(-3.01, BodeResult.getValAtFreq(CORNER_FREQ, r.getGain()), 0.3);
		assertEquals(-45, r.getGluePhaseAtFreq(CORNER_FREQ), 3);
		assertEquals(0, BodeResult.getValAtFreq(2, r.getGain()), 0.3);
		// -20 dB/decade above the corner
		assertEquals(-20.04, BodeResult.getValAtFreq(10 * CORNER_FREQ, r.getGain()), 1);
	}

	@Test
	public void readerRejectsBadRowsAndShortData() throws Exception {
		TestDataReader reader = new TestDataReaderCSVImpl(new StringReader("%sbgc_test_data;5;2;1;100;1;300\n1E0;x\n"));
		try {
			new BodeCalculation(new BodeData("bad", reader)).calcBode(reader);
			fail("bad row accepted");
		} catch (java.io.IOException expected) {
			assertTrue(expected.getMessage().contains("line 2"));
		}

		reader = new TestDataReaderCSVImpl(new StringReader("%sbgc_test_data;5;2;1;100;1;300\n1E0;2E0\n"));
		// BodeData reads the header from the same reader, since the system is known before
		// calcBode, and calcBode then reads the rows that follow, so the constructor must come
		// first.
		BodeData data = new BodeData("short", reader);
		assertEquals(5, data.getBodeResult().system);
		try {
			// A single data row is far from enough, so calcBode throws with the "Not enough test
			// data" message.
			new BodeCalculation(data).calcBode(reader);
			fail("too short data accepted");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().startsWith("Not enough test data"));
		}
	}

	@Test
	public void sensitivityAndControllerResponse() {
		// |1/(1+GC)|: GC = 1 -> -6.02 dB, GC = -0.5 -> +6.02 dB
		float[] s = BodeCalculation.calcSensitivity(new Complex[] {new Complex(1, 0), new Complex(-0.5, 0)});
		assertEquals(-6.02, s[0], 0.01);
		assertEquals(6.02, s[1], 0.01);

		// PID v2 with the D-term filter at its max. effective frequency (= not used), no LPF, no notches:
		// C(jw) = Kp + Ki/(jw) + Kd*jw, delayed by TIME_DELAY
		ControllerParams p = new ControllerParams(2, 0);
		p.setKp(100);
		p.setKi(200);
		p.setKd(2);
		p.setDLpfFreq(ControllerParams.LPF_FREQ_MAX_EFFECTIVE + 1);
		p.setLpfFreq(ControllerParams.LPF_FREQ_MAX_EFFECTIVE + 1);
		float f = 10;
		double w = 2 * Math.PI * f;
		Complex c = ControllerOptimizer.getControllerResp(p, new float[] {f})[0];
		// The imaginary part is Kd*w - Ki/w. At 10 Hz, w is about 62.83, so it is about 125.66 -
		// 3.18 = 122.48, and |C| is about hypot(100, 122.48), roughly 158.1.
		assertEquals(Math.hypot(100, 2 * w - 200 / w), c.abs(), 0.01);
		// The delay only shifts the phase, by -w*TIME_DELAY, leaving the magnitude as it is.
		assertEquals(Math.atan2(2 * w - 200 / w, 100) - w * ControllerParams.TIME_DELAY, c.phase(), 1e-4);

		// a notch gives its depth at its frequency
		p.setNotchFreq(0, 50);
		p.setNotchWidth(0, 20);
		p.setNotchGain(0, 20);
		// The notch is evaluated at its own centre, 2*pi*50 rad/s, where a notch gain of 20 is
		// expected to appear as -20 dB once |n| is converted with 20*log10.
		Complex n = p.notch_to_SFunc2(0).getVal((float)(2 * Math.PI * 50));
		assertEquals(-20, 20 * Math.log10(n.abs()), 0.1);
	}
}
