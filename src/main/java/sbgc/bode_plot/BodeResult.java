/*
 * Holds one measured frequency response as complex values per FFT bin and derives from it the gain
 * in dB, the phase in degrees and an unwrapped ("glued") phase. setResponseAtFreq first resamples
 * values taken at arbitrary frequencies onto the BodeConfig bin grid; setResponse then computes
 * gain and phase, and setPhase keeps the glued copy in step. Static helpers interpolate between
 * bins, smooth, unwrap and rewrap phase, find extremes and threshold crossings, and build plot
 * points that break the phase curve at ±180 degrees.
 */
package sbgc.bode_plot;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import sbgc.object.BodeTest;

public class BodeResult implements Cloneable {

    // system: BodeTest.BT_SYS_FLAG_* bits
    public int system = -1;
    /**
     * True only with the PLANT bit set and the CTRL bit clear; canGetPhaseGainMargin needs both
     * bits set instead.
     */
    public boolean isPlant() {
        return (system & BodeTest.BT_SYS_FLAG_PLANT) > 0 && (system & BodeTest.BT_SYS_FLAG_CTRL) == 0;
    }

    // control
    // bit 4: stimulus gain
    // bit 3: stimulus
    // bit 2: axis
    // bit 1: standby flag
    public int axis = -1;
    public int stimulus = -1;
    public int stimulus_gain = 0;

    /**
     * Defaults to 1 Hz and 300 Hz; 300 Hz falls in bin floor(300 / 0.6104) = 491.
     */
    public float startFreq = 1;
    public float endFreq = 300;


    private Complex response[]; // complex response
    private float gain[];
    private float phase []; // resulted phase
    /**
     * Every setPhase recomputes this from phase, and smoothPhase replaces it with a smoothed copy,
     * so after smoothing it no longer equals the unwrapped phase.
     */
    private float gluePhase[]; // glued phase
    private String systemName;

    public float[] getGluePhase() {
        return gluePhase;
    }

    /**
     * Linear interpolation between bins i and i+1. For 1.0 Hz, i = 1, f1 ≈ 0.6104 and the fraction
     * is ≈ 0.638. freq must stay below the last bin's frequency so that i+1 exists.
     */
    public float getGluePhaseAtFreq(float freq) {
        float phase[] = getGluePhase();
        int i = (int)Math.floor(freq / BodeConfig.FREQ_MULT);
        float f1 = i * BodeConfig.FREQ_MULT;
        return phase[i] + (phase[i+1] - phase[i]) * (freq - f1) / BodeConfig.FREQ_MULT;
    }

    public void setGain(float[] g) {
        gain = g;
    }

    public void setPhase(float[] phaseList) {
        phase = phaseList;
        gluePhase = unwrapPhase(phase);
    }

    // calc gain and phase data responses at frequencies interval
    public static Complex[] getResponseAtFreq(Complex r[], float freqArr[]) {
        Complex resp[] = new Complex[BodeConfig.RESPONSE_SIZE];
        int prev_idx = -1;
        int first_idx = 0;
        Complex acc = null;
        double acc_mod = 0;
        int acc_cnt = 0;
        for(int i=0; i<r.length; ++i) {
            // + 0.5f - round value instead of floor
            int idx = getIdxByFreq(freqArr[i] + 0.5f);
            // Stops at the first value whose shifted frequency reaches 1024 × 0.6104 = 625 Hz,
            // i.e. a raw frequency of 624.5 Hz or more.
            if (idx >= resp.length)
                break;
            // Same bin as the previous value: the complex values are summed and their moduli
            // summed separately.
            if (idx==prev_idx && acc != null) {
                acc.inc(r[i]);
                acc_mod += r[i].abs();
                acc_cnt += 1;
            } else {
                // assign prev value to empty positions
                // (linear interpolation needed)
                if (prev_idx >= 0) {
                    // The direction comes from the vector sum, while the modulus becomes the mean
                    // modulus, e.g. moduli 2 and 4 give 3.
                    if (acc_cnt > 1) {
                        // use average module
                        acc.setModule(acc_mod / acc_cnt);
                    }
                    // Copies are used so that later changes to one bin cannot reach another.
                    for (int j=prev_idx; j<idx; ++j)
                        resp[j] = new Complex(acc); // use a copy
                } else
                    first_idx = idx;
                // start new avg. accumulating
                acc = new Complex(r[i]);
                acc_mod = r[i].abs();
                acc_cnt = 1;
            }
            prev_idx = idx;
        }
        // assign last value to all remaining positions
        // (linear interpolation needed)
        if (prev_idx >= 0) {
            if (acc_cnt > 1)
                acc.setModule(acc_mod / acc_cnt);
            // Only the last occupied bin gets a value here; the loop below extends it to the end.
            resp[prev_idx] = new Complex(acc); // use a copy
        }
        // Each empty bin from prev_idx on copies the bin before it.
        for(int j=prev_idx; j<resp.length; ++j)
            if (resp[j]==null)
                resp[j] = new Complex(resp[j-1]);
        // set the first response value
        for(int j=first_idx; j>0; --j)
            resp[j-1] = resp[j];
        // Bins below first_idx now all refer to the same Complex object as bin first_idx, not to
        // copies.
        return resp;
    }

    public void setResponseAtFreq(Complex r[], float freqArr[]) {
        setResponse(getResponseAtFreq(r, freqArr));
    }

    /**
     * Gain is 20·log10|r|, e.g. modulus 0.1 gives -20 dB. Phase is converted from radians to
     * degrees.
     */
    public void setResponse(Complex r[]) {
        response = r;
        float new_gain[] = new float[r.length];
        float new_phase[] = new float[r.length];
        for(int i=0; i<r.length; ++i) {
            double abs = r[i].abs();
            // A zero modulus has no logarithm, so its gain becomes NaN and its phase 0;
            // calcExtremum skips such NaN values.
            if (abs > 0) {
                new_gain[i] = 20 * (float) Math.log10(abs);
                new_phase[i] = (float)r[i].phase() * (float)(180.0 / Math.PI);
            } else {
                new_gain[i] = Float.NaN;
                new_phase[i] = 0;
            }
        }
        setGain(new_gain);
        setPhase(new_phase);
    }

    public Complex[] getResponse() {
        return response;
    }


    /**
     * Each call smooths the already smoothed glued phase again and returns it rewrapped into ±180
     * degrees.
     */
    public float [] smoothPhase() {
        gluePhase = calcGaussSmooth(gluePhase);
        return wrapPhase(gluePhase);
    }

    public float[] getGain() {
        return gain;
    }

    /**
     * Floors to the bin below, e.g. 300 Hz is 491.52 bins and gives 491.
     */
    public static int getIdxByFreq(float freq) {
        return (int)Math.floor(freq / BodeConfig.FREQ_MULT);
    }

    public static float getValAtFreq(float freq, float []values) {
        int i = getIdxByFreq(freq);
        float f1 = i * BodeConfig.FREQ_MULT;
        // Same interpolation as getGluePhaseAtFreq, so values must have an entry at i+1.
        return values[i] + (values[i+1] - values[i]) * (freq - f1) / BodeConfig.FREQ_MULT;
    }

    /**
     * Widths under 3 bins (about 1.83 Hz) interpolate between two bins; wider ones average every
     * bin in the window, keeping the summed direction and the mean modulus.
     */
    public static Complex getValAtFreq(float freq, float freq_width, Complex []values) {
        if (freq_width < BodeConfig.FREQ_MULT*3) {
            int i = getIdxByFreq(freq);
            float f1 = i * BodeConfig.FREQ_MULT;
            float interpolCoeff = (freq - f1) / BodeConfig.FREQ_MULT;
            return Complex.interpolate(values[i], values[i + 1], interpolCoeff);
        } else {
            int i1 = Math.max(0, getIdxByFreq(freq - freq_width/2));
            // For 20 Hz with a width of 5 Hz, i1 = floor(17.5 / 0.6104) = 28 and i2 = 36, so bins
            // 28..35 are averaged.
            int i2 = Math.min(values.length, getIdxByFreq(freq + freq_width/2));
            Complex avg = new Complex();
            double mod_sum = 0;
            int cnt = 0;
            for(int i=i1; i<i2; ++i, ++cnt) {
                avg.inc(values[i]);
                mod_sum += values[i].abs();
            }
            // When i1 >= i2 no bin is summed, and avg is returned without setting its module.
            if (cnt > 0) avg.setModule(mod_sum / cnt);
            return avg;
        }
    }

    /**
     * The extra 0.001 Hz makes getIdxByFreq map the result back to i even when float rounding
     * makes i × FREQ_MULT slightly low.
     */
    public static float getFreqAtIndex(float i) {
        return i * BodeConfig.FREQ_MULT + 0.001f;
    }

    public float[] getPhase() {
        return phase;
    }

    public void setName(String name) {
        systemName = name;
    }


    public String getName() {
        return systemName;
    }

    @Override
    public String toString() {
        return systemName;
    }

    /**
     * Returns a new array; the input is left unchanged.
     */
    public static float[] calcGaussSmooth(float func[]) {
        float newPointList[] = new float [func.length];
        for(int i=0; i<func.length; i++)
            newPointList[i] = calcSmoothPoint(func, i);
        return newPointList;
    }

    /* Calculates new value for the position pos, using Gaussian smoothing */
    private static float calcSmoothPoint(float []func, int pos) {
        // Sums the center tap once and each outer tap on both sides, using the
        // BodeConfig.gaussCoeff weights.
        float sum = 0;
        for(int i = 0; i< BodeConfig.gaussCoeff.length; i++) {
            // protect from out of bounds
            int idx = Math.min(pos+i, func.length-1);
            sum += BodeConfig.gaussCoeff[i] * func[idx];
            // protect from out of bounds
            if (i>0) {
                idx = Math.max(pos-i, 0);
                sum += BodeConfig.gaussCoeff[i] * func[idx];
            }
        }
        return sum;
    }

    /* Calculate extremum of function, skipping NaN values */
    public static Extremum calcExtremum(float[] func) {
        // Requires at least one element. If func[0] is NaN, the isNaN checks let the first real
        // value replace it, and an all-NaN array returns NaN for both.
        float min = func[0];
        float max = func[0];
        for (float point: func)
            if (!Float.isNaN(point)) {
                if (point > max || Float.isNaN(max))
                    max = point;
                if (point < min || Float.isNaN(min))
                    min = point;
            }
        return new Extremum(max, min);
    }

    /**
     * Builds polyline points with the bin index as x. At a jump of more than 180 degrees, it adds
     * the point, then two points at the same x on opposite ±180 edges, so the drawn line leaves
     * one edge and re-enters at the other.
     */
    public static List<Point2D.Float> calcPhaseCycling(float[] phaseFunc) {
        List<Point2D.Float> pointsList = new ArrayList<>();
        float phaseWrapThreshold = (float)BodeConfig.PHASE_WRAP_THRESHOLD;
        for (int i = 0; i<phaseFunc.length-1; i++) {
            float pointsDiff = phaseFunc[i] - phaseFunc[i+1];
            // A jump between the first two samples is not split.
            if (i>0 && Math.abs(pointsDiff) > phaseWrapThreshold) {
                // modify current point
                float newX = 0;
                pointsList.add(new Point2D.Float(i, phaseFunc[i]));
                // add other two points
                if (pointsDiff > 0) {
                    // Example: phase[i] = 170 and phase[i+1] = -170 give a difference of 340, and
                    // newX = 10 / (-340) + i + 1 ≈ i + 0.97.
                    newX = (phaseWrapThreshold-phaseFunc[i])/
                            (phaseFunc[i+1]-phaseFunc[i])
                            * BodeConfig.PLOT_WIDTH
                            + (i+1);
                    pointsList.add(new Point2D.Float(newX, phaseWrapThreshold));
                    pointsList.add(new Point2D.Float(newX, -phaseWrapThreshold));
                } else {
                    // Mirror case for an upward jump: the line leaves at -180 and re-enters at
                    // +180.
                    newX = (phaseWrapThreshold+phaseFunc[i])/
                            (phaseFunc[i]-phaseFunc[i+1])
                            * BodeConfig.PLOT_WIDTH
                            + (i+1);
                    pointsList.add(new Point2D.Float(newX, -phaseWrapThreshold));
                    pointsList.add(new Point2D.Float(newX, phaseWrapThreshold));
                }
            } else {
                pointsList.add(new Point2D.Float(i, phaseFunc[i]));
            }
        }
        return pointsList;
    }

    /**
     * Return unwrapped function to remove discontinuity and get a continuous curve.
     * Add offset to function, next after point when function crosses discontinuity.
     * */
    public static float[] unwrapPhase (float []func) {
        // A jump is corrected from the following sample onward by adding ∓360 to the running
        // offset. For [170, -170, -160], the difference of -340 gives the result [170, 190, 200].
        float offset = 0;
        float []glueFunc = new float[func.length];
        for (int i=0; i<func.length; ++i) {
            glueFunc[i] = func[i] + offset;
            if (i<func.length-1) {
                // add or subtract offset
                float diff = func[i+1]-func[i];
                if (diff > BodeConfig.PHASE_WRAP_THRESHOLD)
                    offset -= 360; // negative
                else if (diff < -BodeConfig.PHASE_WRAP_THRESHOLD)
                    offset += 360; // positive
            }
        }
        return glueFunc;
    }

    /**
     * Java's % keeps the sign of the dividend, so each sign gets its own shift. 200 gives 380 %
     * 360 = 20, hence -160; -200 gives -20, hence 160; 0 gives 180, hence 0.
     */
    private static float[] wrapPhase(float [] func) {
        float []splitFunc = new float[func.length];
        for (int i=0; i<func.length; ++i) {
            // calc phase modulo 360 (preserving sign and range +-180)
            float x = (func[i] + 180) % 360;
            if (x >= 0) x -= 180;
            else x += 180;
            splitFunc[i] = x;
        }
        return splitFunc;
    }

    /** get crossing point of the func at threshold level.
     * Return null if not crossed.
     */
    public static Float getCrossing(float []func, float threshold) {
        // Finds the first strictly downward crossing and interpolates it in bins, then converts to
        // Hz. For gain [3, -1] at threshold 0 it returns 0.75 × 0.6104 ≈ 0.458 Hz; samples exactly
        // at the threshold never count.
        for(int i=0; i<func.length-1; ++i)
            if (func[i] > threshold && func[i+1] < threshold)
                return BodeConfig.FREQ_MULT*(i + (func[i] - threshold) / (func[i] - func[i+1]));
        return null;
    }

    /**
     * Needs both the PLANT and the CTRL bits set.
     */
    public boolean canGetPhaseGainMargin() {
        return (system & BodeTest.BT_SYS_FLAG_PLANT) > 0 && (system & BodeTest.BT_SYS_FLAG_CTRL) > 0;
    }

    /**
     * Object.clone copies fields shallowly, so the copy and the original share the response, gain
     * and phase arrays.
     */
    @Override
    public BodeResult clone() {
        BodeResult copy;
        try {
            copy = (BodeResult)super.clone();
        } catch (CloneNotSupportedException ignore) {
            return null; // should not happen
        }
        return copy;
    }
}
