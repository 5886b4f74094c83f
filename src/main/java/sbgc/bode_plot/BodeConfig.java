/*
 * Shared constants for spectral analysis and Bode plots. The 2048-point FFT at 1250 Hz sampling
 * gives the bin width FREQ_MULT, and HR_FREQ_MULT is five times finer. The Hamming window, 50 %
 * overlap and Gaussian weights shape the spectrum, while the axis ranges, phase-wrap threshold,
 * colors and strokes control drawing.
 */
package sbgc.bode_plot;

import ddf.minim.analysis.FourierTransform;
import ddf.minim.analysis.WindowFunction;

import java.awt.BasicStroke;
import java.awt.Color;

public class BodeConfig {



    // Amount of FFT fragments and calc response
    public static final int FFT_SIZE = 2048;
    /**
     * 1024 bins, half of the FFT length. Bin k sits at k × FREQ_MULT = k × 1250 / 2048 ≈ k ×
     * 0.6104 Hz.
     */
    public static final int RESPONSE_SIZE = FFT_SIZE / 2;
    public static final int HR_RESPONSE_SIZE = RESPONSE_SIZE;


    // Sampling frequency and FFT method
    public static final float SAMPLING_FREQUENCY = 1250; // Hz
    public static final float OVERLAP_COEFF = 0.5f; // 50 %
    /**
     * Weights of the symmetric 7-tap kernel in BodeResult.calcSmoothPoint: the center weight
     * counts once and the others twice, summing to 0.3830 + 2 × 0.3090 = 1.001.
     */
    public final static float[] gaussCoeff  = {0.3830f, 0.2420f, 0.0610f, 0.0060f};// Gauss coefficients
    public static final WindowFunction WINDOW_FUNCTION = FourierTransform.HAMMING;

    // Constants to graph
    public static final float FREQ_MULT = SAMPLING_FREQUENCY / FFT_SIZE;
    // high resolution mult
    public static final float HR_FREQ_MULT = SAMPLING_FREQUENCY / (FFT_SIZE * 5);
    public static final double NUMBER_TICK_UNIT = 30;
    public static final float GAIN_AXIS_LOWER_RANGE = -70f;
    public static final float GAIN_AXIS_UPPER_RANGE = 20f;
    public static final float PHASE_AXIS_LOWER_RANGE = -185f;
    public static final float PHASE_AXIS_UPPER_RANGE = 185f;
    /**
     * Adjacent phase samples that differ by more than 180 degrees count as a wrap in unwrapPhase
     * and calcPhaseCycling.
     */
    public static final double PHASE_WRAP_THRESHOLD = 180;
    // Max frequency value for dependency
    public static final int MAX_FREQ = 500;

    public static final Color [] colorGainList =  {new Color(30, 98, 181),  new Color(117, 93, 226),
                    new Color(13, 13, 132),  new Color(0, 129, 234), new Color(0, 0, 255)};
    public static final Color [] colorSensList =  {new Color(78, 181, 98),   new Color(38, 127, 0),
                    new Color(0, 165, 118),  new Color(122, 145, 29), new Color(0, 81, 21) };
    public static final Color [] colorPhaseList = {new Color(218, 67, 44),  new Color(247, 93, 89),
                    new Color(150, 31, 31),  new Color(226, 54, 100), new Color(255, 0, 0) };
    /**
     * Step along x between samples in BodeResult.calcPhaseCycling.
     */
    public static final float PLOT_WIDTH = 1;
    /**
     * Dashes of 10 units on and 3 off; the dotted stroke below alternates 2 on and 2 off.
     */
    public static final BasicStroke CROSSCHAIR_DASHED_STROKE = new BasicStroke(1f,
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f, 3.0f}, 0.0f);
    public static final BasicStroke CROSSCHAIR_DOTTED_STROKE = new BasicStroke(1,
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {2.0f, 2.0f}, 0.0f);
}
