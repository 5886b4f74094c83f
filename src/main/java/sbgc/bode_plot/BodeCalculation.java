/*
 * Estimates the frequency response of a tested system from its samples. calcBode loads every
 * input/output pair from the TestDataReader into growing arrays. It then walks overlapping
 * FFT_SIZE segments, adding up the cross spectrum conj(X)*Y and the input power |X|^2 for each
 * bin. The ratio of these sums becomes the response stored in the BodeResult of the BodeData
 * passed to the constructor. calcSensitivity separately turns an open-loop response into the
 * closed-loop sensitivity in dB.
 */
package sbgc.bode_plot;

import java.util.Arrays;

import ddf.minim.analysis.FFT;

/*
 * Frequency response of a tested system from its input/output samples:
 * averaged cross spectrum / input power spectrum (Welch method, see BodeConfig).
 */
public class BodeCalculation {
	private final BodeData bodeData;

	public BodeCalculation(BodeData bodeData) {
		this.bodeData = bodeData;
	}

	public void calcBode(TestDataReader reader) throws Exception {
		// Buffers start at eight FFT lengths and double each time they fill.
		float[] in = new float[BodeConfig.FFT_SIZE * 8];
		float[] out = new float[in.length];
		int n = 0;
		try {
			float[] inOut = new float[2];
			while (reader.readNext(inOut)) {
				if (n == in.length) {
					in = Arrays.copyOf(in, n * 2);
					out = Arrays.copyOf(out, n * 2);
				}
				in[n] = inOut[0];
				out[n] = inOut[1];
				n++;
			}
		} finally {
			// The reader is closed even when reading throws.
			reader.close();
		}
		if (n < BodeConfig.FFT_SIZE) {
			throw new Exception(String.format("Not enough test data: %d samples, %d needed", n, BodeConfig.FFT_SIZE));
		}

		FFT fft = new FFT(BodeConfig.FFT_SIZE, BodeConfig.SAMPLING_FREQUENCY);
		fft.window(BodeConfig.WINDOW_FUNCTION);
		double[] sxyRe = new double[BodeConfig.RESPONSE_SIZE];
		double[] sxyIm = new double[BodeConfig.RESPONSE_SIZE];
		double[] sxx = new double[BodeConfig.RESPONSE_SIZE];
		float[] buf = new float[BodeConfig.FFT_SIZE];
		// Distance between segment starts: an overlap coefficient of 0.5 would give half of
		// FFT_SIZE.
		int step = Math.round(BodeConfig.FFT_SIZE * (1 - BodeConfig.OVERLAP_COEFF));
		// Only whole segments are used; trailing samples that don't fill one are dropped.
		for (int start = 0; start + BodeConfig.FFT_SIZE <= n; start += step) {
			System.arraycopy(in, start, buf, 0, BodeConfig.FFT_SIZE);
			fft.forward(buf);
			// The input spectrum is copied because the same fft object is used next for the
			// output, and the copies keep X for the sums.
			float[] xRe = fft.getSpectrumReal().clone();
			float[] xIm = fft.getSpectrumImaginary().clone();
			System.arraycopy(out, start, buf, 0, BodeConfig.FFT_SIZE);
			fft.forward(buf);
			float[] yRe = fft.getSpectrumReal();
			float[] yIm = fft.getSpectrumImaginary();
			for (int k = 0; k < BodeConfig.RESPONSE_SIZE; k++) {
				// conj(X)*Y
				sxyRe[k] += (double)xRe[k] * yRe[k] + (double)xIm[k] * yIm[k];
				sxyIm[k] += (double)xRe[k] * yIm[k] - (double)xIm[k] * yRe[k];
				sxx[k] += (double)xRe[k] * xRe[k] + (double)xIm[k] * xIm[k];
			}
		}

		Complex[] response = new Complex[BodeConfig.RESPONSE_SIZE];
		for (int k = 0; k < response.length; k++) {
			response[k] = new Complex(sxyRe[k] / sxx[k], sxyIm[k] / sxx[k]);
		}
		bodeData.getBodeResult().setResponse(response);
	}

	/*
	 * Sensitivity of the closed loop with the open-loop response GC: |1/(1+GC)|, dB
	 */
	public static float[] calcSensitivity(Complex[] GC) {
		float[] sens = new float[GC.length];
		for (int i = 0; i < GC.length; i++) {
			// -20*log10|1+GC|: for example |1+GC| = 0.5 gives about +6 dB, and |1+GC| = 2 gives
			// about -6 dB.
			sens[i] = -20 * (float)Math.log10(Complex.complex1.plus(GC[i]).abs());
		}
		return sens;
	}
}
